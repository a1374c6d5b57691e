// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): the colour key of a chart, placed by alignment and orientation.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class Legend {

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    /** One key: a colour square and its label. */
    public static class LegendEntry {
        final String label;
        final int color;

        public LegendEntry(String label, int color) {
            this.label = label == null ? "" : label;
            this.color = color;
        }
    }

    private boolean enabled = true;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    // all in dp
    private float xEntrySpace = 6f, yEntrySpace = 0f, xOffset = 5f, yOffset = 3f, textSize = 10f, formSize = 8f, formToTextSpace = 4f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { horizontalAlignment = alignment; }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { verticalAlignment = alignment; }

    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }

    /** Drawn over the chart instead of beside it. */
    public void setDrawInside(boolean drawInside) { this.drawInside = drawInside; }

    /** Space between entries on a line, dp. */
    public void setXEntrySpace(float space) { xEntrySpace = space; }

    /** Space between lines, dp. */
    public void setYEntrySpace(float space) { yEntrySpace = space; }

    /** Distance from the top or bottom edge, dp. */
    public void setYOffset(float offset) { yOffset = offset; }

    /** In dp. */
    public void setTextSize(float size) { textSize = size; }

    public void setTextColor(int color) { textColor = color; }

    private Paint paint(float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize * density);
        paint.setColor(textColor);
        return paint;
    }

    /** Lines of entries; a horizontal legend wraps at maxWidth. */
    private List<List<LegendEntry>> lines(List<LegendEntry> entries, Paint paint, float density, float maxWidth) {
        List<List<LegendEntry>> lines = new ArrayList<>();
        List<LegendEntry> line = new ArrayList<>();
        float width = 0f;
        for (LegendEntry e : entries) {
            float w = entryWidth(e, paint, density);
            if (!line.isEmpty() && (orientation == LegendOrientation.VERTICAL || width + xEntrySpace * density + w > maxWidth)) {
                lines.add(line);
                line = new ArrayList<>();
                width = 0f;
            }
            width += (line.isEmpty() ? 0 : xEntrySpace * density) + w;
            line.add(e);
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * The gap between square and label is 4 dp here; the library's default is 5 dp.
     */
    private float entryWidth(LegendEntry e, Paint paint, float density) {
        return (formSize + formToTextSpace) * density + paint.measureText(e.label);
    }

    private float lineWidth(List<LegendEntry> line, Paint paint, float density) {
        float w = 0f;
        for (LegendEntry e : line) {
            w += entryWidth(e, paint, density);
        }
        return w + xEntrySpace * density * (line.size() - 1);
    }

    private float lineHeight(Paint paint, float density) {
        return Math.max(paint.getFontSpacing(), formSize * density);
    }

    /** Takes the legend's room out of content when it is drawn beside the chart. */
    public void reserveSpace(RectF content, List<LegendEntry> entries, float density, float viewWidth) {
        if (!enabled || drawInside || entries.isEmpty()) {
            return;
        }
        Paint paint = paint(density);
        List<List<LegendEntry>> lines = lines(entries, paint, density, viewWidth - 2 * xOffset * density);
        float height = lines.size() * lineHeight(paint, density) + (lines.size() - 1) * yEntrySpace * density;
        float width = 0f;
        for (List<LegendEntry> line : lines) {
            width = Math.max(width, lineWidth(line, paint, density));
        }
        // The side is chosen by vertical alignment first here; the library chooses by orientation,
        // so its vertical legend aligned left or right takes width from that side even when
        // aligned top or bottom, and a horizontal one takes height.
        if (verticalAlignment == LegendVerticalAlignment.TOP) {
            content.top += height + yOffset * density;
        } else if (verticalAlignment == LegendVerticalAlignment.BOTTOM) {
            content.bottom -= height + yOffset * density;
        } else if (horizontalAlignment == LegendHorizontalAlignment.LEFT) {
            content.left += width + xOffset * density;
        } else if (horizontalAlignment == LegendHorizontalAlignment.RIGHT) {
            content.right -= width + xOffset * density;
        }
    }

    public void draw(Canvas canvas, List<LegendEntry> entries, float density) {
        if (!enabled || entries.isEmpty()) {
            return;
        }
        Paint paint = paint(density);
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
        float viewWidth = canvas.getWidth(), viewHeight = canvas.getHeight();
        List<List<LegendEntry>> lines = lines(entries, paint, density, viewWidth - 2 * xOffset * density);
        float lineHeight = lineHeight(paint, density);
        float height = lines.size() * lineHeight + (lines.size() - 1) * yEntrySpace * density;
        float y;
        if (verticalAlignment == LegendVerticalAlignment.TOP) {
            y = yOffset * density;
        } else if (verticalAlignment == LegendVerticalAlignment.BOTTOM) {
            y = viewHeight - yOffset * density - height;
        } else {
            y = (viewHeight - height) / 2f;
        }
        for (List<LegendEntry> line : lines) {
            float width = lineWidth(line, paint, density);
            float x;
            if (horizontalAlignment == LegendHorizontalAlignment.LEFT) {
                x = xOffset * density;
            } else if (horizontalAlignment == LegendHorizontalAlignment.RIGHT) {
                x = viewWidth - xOffset * density - width;
            } else {
                x = (viewWidth - width) / 2f;
            }
            float centerY = y + lineHeight / 2f;
            for (LegendEntry e : line) {
                form.setColor(e.color);
                float size = formSize * density;
                canvas.drawRect(x, centerY - size / 2f, x + size, centerY + size / 2f, form);
                x += size + formToTextSpace * density;
                canvas.drawText(e.label, x, centerY - (paint.ascent() + paint.descent()) / 2f, paint);
                x += paint.measureText(e.label) + xEntrySpace * density;
            }
            y += lineHeight + yEntrySpace * density;
        }
    }
}

// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting): the small text in a chart's lower right corner.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Description {
    private boolean enabled = true;
    private String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** An empty text draws nothing. */
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void draw(Canvas canvas, float density) {
        if (!enabled || text == null || text.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dark grey here; the library's component text defaults to black.
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(8f * density);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, canvas.getWidth() - 5f * density, canvas.getHeight() - 5f * density, paint);
    }
}

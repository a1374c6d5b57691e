package com.obdetix.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter side bar of a list sorted by pinyin: it shows the first letters of the names, and touching
 * a letter scrolls the list to the first name with that letter. The touched letter is drawn in a
 * bubble that bulges out to the left of the bar.
 */
public class WaveSideBarView extends View {

    /**
     * Gives the name of a list item.
     */
    public interface NameGetter<T> {
        String getName(T item);
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * letters and firstItems run in parallel: firstItems.get(i) is the list index of the first
     * item under letters.get(i).
     */
    private final List<String> letters = new ArrayList<>();
    /** For each letter, how many items come before its first item. */
    private final List<Integer> firstItems = new ArrayList<>();
    private int offset;
    private boolean offsetGroupSize = false;
    private RecyclerView recyclerView;
    private OnTouchLetterChangeListener listener;
    /**
     * choose is the index of the touched letter, or -1 when no letter is touched.
     */
    private int choose = -1;

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels, so the letters follow the user's font scale.
        letterPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        bubblePaint.setColor(0xFF2D7CF6);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Whether each letter's group title is a row of the list too, so that the rows before a letter
     * also count the titles of the letters before it.
     */
    public void setOffsetGroupSize(boolean offsetGroupSize) {
        this.offsetGroupSize = offsetGroupSize;
    }

    /**
     * The list's items in list order, how to get their names, and how many rows come before the
     * first item (a header).
     */
    public <T> void setData(List<T> data, NameGetter<T> nameGetter, int offset) {
        this.offset = offset;
        letters.clear();
        firstItems.clear();
        for (int i = 0; i < data.size(); i++) {
            // Letters are kept in order of first appearance, so the bar is alphabetical only when
            // data is sorted by pinyin.
            String pinyin = PinYinUtil.getPinyin(nameGetter.getName(data.get(i))).toUpperCase();
            // An empty name goes under "#". Any other character without a reading is used as it
            // is, so "1号" gives "1".
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            if (!letters.contains(letter)) {
                letters.add(letter);
                firstItems.add(i);
            }
        }
        // The selection is cleared because its index may point into the old letters.
        choose = -1;
        invalidate();
    }

    /**
     * The letters shown, in list order.
     */
    public List<String> getLetters() {
        return letters;
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls the list so that the first row of letter is at its top.
     */
    public void scrollToLetter(String letter) {
        int index = letters.indexOf(letter);
        // letter must be in letters, and recyclerView must be set with a LinearLayoutManager. For
        // example, with offset 1, letters A, B, C and first items 0, 3, 5, C goes to row 1+5+2=8
        // when group titles are counted, and to row 6 when they are not.
        int position = offset + firstItems.get(index) + (offsetGroupSize ? index : 0);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    private float letterHeight() {
        // Returns 0 when there are no letters, instead of dividing by a count of zero.
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        // Lifting the finger clears the highlight, but the list stays where it scrolled.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        // Stops a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Clamped, so dragging above or below the bar picks the first or last letter.
        int index = (int) ((event.getY() - getPaddingTop()) / letterHeight());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        // Only a change of letter scrolls the list and notifies the listener, not every move
        // event.
        if (index != choose) {
            choose = index;
            scrollToLetter(letters.get(index));
            if (listener != null) {
                listener.onLetterChange(letters.get(index));
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = letterHeight();
        // Letters are centred one text size in from the right padding.
        float barX = getWidth() - getPaddingRight() - letterPaint.getTextSize();
        for (int i = 0; i < letters.size(); i++) {
            // Baseline that centres each glyph in its slot. ascent is negative, so subtracting the
            // mean of descent and ascent moves y down.
            float y = getPaddingTop() + h * i + h / 2 - (letterPaint.descent() + letterPaint.ascent()) / 2;
            letterPaint.setColor(i == choose ? 0xFF2D7CF6 : 0xFF666666);
            canvas.drawText(letters.get(i), barX, y, letterPaint);
        }
        if (choose >= 0) {
            float cy = getPaddingTop() + h * choose + h / 2;
            float radius = letterPaint.getTextSize() * 1.5f;
            // For example, a 36px text size gives a radius of 54 and a bubble centre 135px left of
            // the letters.
            float cx = barX - radius * 2.5f;
            // No bubble is drawn when it would cross the left edge of the view.
            if (cx - radius >= 0) {
                canvas.drawCircle(cx, cy, radius, bubblePaint);
                // letterPaint turns white here, and the loop above sets its colour again on every
                // draw.
                letterPaint.setColor(Color.WHITE);
                canvas.drawText(letters.get(choose), cx, cy - (letterPaint.descent() + letterPaint.ascent()) / 2, letterPaint);
            }
        }
    }
}

package com.me.support.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Picker wheel: a column of visibleItems rows taken from the adapter, the current item in the
 * middle row between two lines. Dragging or flinging turns it; it always settles on a whole item,
 * and every change of the current item is reported to the changing listeners. The item views are
 * not children: they are measured and drawn row by row.
 */
public class WheelView extends FrameLayout {

    /**
     * Wheel changed listener: called whenever the current item changes, by setCurrentItem or while
     * the wheel is turned.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    /**
     * Supplies the wheel's item views.
     */
    public interface WheelViewAdapter {
        int getItemsCount();

        /**
         * The view of item index; convertView is an earlier view of this adapter to reuse, or null.
         */
        View getItem(int index, View convertView, ViewGroup parent);

        /**
         * The view shown in rows past either end of a non-cyclic wheel, or null for none.
         */
        View getEmptyItem(View convertView, ViewGroup parent);

        void registerDataSetObserver(DataSetObserver observer);

        void unregisterDataSetObserver(DataSetObserver observer);
    }

    /**
     * Number of rows shown until setVisibleItems is called.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the glide back onto a whole item.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private boolean cyclic = false;
    /**
     * Iterated through a copy in changeCurrent, so a listener may add or remove listeners from
     * inside onChanged.
     */
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    private boolean fontScale = false;
    private int selectedFontSize;
    private int unSelectedFontSize;

    /**
     * How far the wheel is turned past the current item, in pixels; positive towards the next
     * items. Kept within half a row: past that the next item becomes the current one.
     */
    private int scrollOffset = 0;
    private final Scroller scroller;
    /**
     * The scroller's y at the previous frame. turnBy gets the difference. It is reset to 0 before
     * every fling and settle, because both start at y 0.
     */
    private int lastScrollerY;
    /**
     * While the finger is down, computeScroll must not settle the wheel.
     */
    private boolean touching = false;
    private float lastTouchY;
    private VelocityTracker velocityTracker;

    /**
     * One pool per kind of row, indexed by draw slot. An item view is never handed to getEmptyItem
     * as convertView, and an empty view is never handed to getItem.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final List<View> emptyViews = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final Paint shadePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw by default, and all rows are drawn there.
        setWillNotDraw(false);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFCCCCCC);
        // At least one pixel wide, e.g. density 3 gives 3 px.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    //-- setup

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregisters from the old adapter so its later changes stop resetting this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The old adapter's views must not be passed to the new one as convertView.
        itemViews.clear();
        emptyViews.clear();
        onDataChanged();
    }

    public void setVisibleItems(int count) {
        // Kept at least 1 because getItemHeight divides the height by it.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * With font scale on, the middle row's text is drawn at the selected size and the others at the
     * unselected size (both in pixels).
     */
    public void setFontScale(boolean fontScale) {
        this.fontScale = fontScale;
        invalidate();
    }

    public void setSelectedFontSize(int size) {
        selectedFontSize = size;
        invalidate();
    }

    public void setUnSelectedFontSize(int size) {
        unSelectedFontSize = size;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    //-- current item

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into 0..count-1, e.g. with 12 items -1 gives 11 and 25 gives 1.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            // e.g. a listener setting the item the wheel is being turned to: the turn goes on
            return;
        }
        // Stops any fling or settle and drops the partial turn, so the new item sits exactly in
        // the middle row.
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    /**
     * Reports only a real change, once, with the old and new index.
     */
    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void onDataChanged() {
        // A shorter list moves the current item to its last entry without a change report, as the
        // item it stood on is gone.
        int count = getItemsCount();
        if (currentItem >= count) {
            // E.g. item 9 with 5 items left becomes 4; with no items it becomes 0.
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    //-- measuring and drawing

    private int measuredItemHeight() {
        View v = itemView(0, 0);
        if (v == null) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        }
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    private int getItemHeight() {
        // Once laid out, the rows split the height evenly, e.g. 500 px over 5 rows gives 100. The
        // minimum of 1 keeps the loops in turnBy finite.
        if (getHeight() > 0) {
            return Math.max(1, getHeight() / visibleItems);
        }
        return Math.max(1, measuredItemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is used as given. Otherwise it is rows times item height, capped by an
        // AT_MOST limit.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : measuredItemHeight() * visibleItems;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only an unspecified width takes item 0's natural width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            View v = itemView(0, 0);
            if (v != null) {
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = v.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The view of item index for the slot-th row drawn, reusing that row's view of the last draw.
     */
    private View itemView(int index, int slot) {
        if (viewAdapter == null) {
            return null;
        }
        boolean empty = index < 0 || index >= viewAdapter.getItemsCount();
        List<View> pool = empty ? emptyViews : itemViews;
        View convert = slot < pool.size() ? pool.get(slot) : null;
        View v = empty ? viewAdapter.getEmptyItem(convert, this) : viewAdapter.getItem(index, convert, this);
        if (v != null) {
            // Pads the pool with nulls so that slot exists.
            while (pool.size() <= slot) {
                pool.add(null);
            }
            pool.set(slot, v);
        }
        return v;
    }

    /**
     * The first TextView depth-first, the item itself included; this is the one font scaling
     * resizes.
     */
    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int width = getWidth();
        // Top of the middle row, e.g. height 500 and item height 100 give 200.
        float centerTop = (getHeight() - itemHeight) / 2f;
        if (count > 0) {
            // One extra row beyond each edge, so the rows sliding in during a turn are already
            // drawn, e.g. 5 visible rows draw rows -3..3.
            int half = visibleItems / 2 + 1;
            int itemSlot = 0;
            int emptySlot = 0;
            for (int row = -half; row <= half; row++) {
                int index = currentItem + row;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                }
                // On a non-cyclic wheel, rows past either end get the empty view.
                boolean empty = index < 0 || index >= count;
                // Separate slot counters let each row reuse the view it had in the previous frame.
                View v = itemView(index, empty ? emptySlot++ : itemSlot++);
                if (v == null) {
                    continue;
                }
                TextView text = findText(v);
                if (fontScale && text != null) {
                    int size = row == 0 ? selectedFontSize : unSelectedFontSize;
                    // A size of 0 or less leaves the view's own text size.
                    if (size > 0) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    }
                }
                // Every row is forced to the full width and exactly one row height.
                v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                v.layout(0, 0, width, itemHeight);
                canvas.save();
                // E.g. row 1 with centerTop 200, item height 100 and offset 30 is drawn at 270.
                canvas.translate(0, centerTop + row * itemHeight - scrollOffset);
                v.draw(canvas);
                canvas.restore();
            }
        }
        // shade towards both ends, and the two lines around the middle row
        int shade = (int) centerTop;
        // The shades cover everything above and below the middle row, so there are none when that
        // row fills the view.
        if (shade > 0) {
            shadePaint.setShader(new LinearGradient(0, 0, 0, shade, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, shade, shadePaint);
            shadePaint.setShader(new LinearGradient(0, getHeight() - shade, 0, getHeight(), 0x00FFFFFF, 0xDDFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - shade, width, getHeight(), shadePaint);
        }
        // The lines stay fixed while the items move beneath them.
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
    }

    //-- turning

    /**
     * Turns the wheel by dy pixels, making each item it passes the current one. A non-cyclic wheel
     * stops at its first and last items.
     */
    private void turnBy(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        int index = currentItem;
        // Integer half row, so the loops stop with the offset within about half a row of 0.
        while (scrollOffset > itemHeight / 2) {
            scrollOffset -= itemHeight;
            index++;
        }
        while (scrollOffset < -itemHeight / 2) {
            scrollOffset += itemHeight;
            index--;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index <= 0 || index >= count - 1) {
            // At a non-cyclic end, the index is clamped. Any pull beyond the end is dropped and a
            // running fling is stopped.
            index = Math.max(0, Math.min(count - 1, index));
            if ((index == 0 && scrollOffset < 0) || (index == count - 1 && scrollOffset > 0)) {
                scrollOffset = 0;
                scroller.forceFinished(true);
            }
        }
        // One report per call even when several items were passed, e.g. 5 to 7.
        changeCurrent(index);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to the wheel; the item views never receive any.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // A disabled or empty wheel still consumes the touch but does not turn.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A new touch catches a running fling or settle.
                scroller.forceFinished(true);
                touching = true;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which turns towards the next items.
                turnBy((int) (lastTouchY - event.getY()));
                // Only the whole pixels turned are consumed, so the fraction carries into the next
                // move.
                lastTouchY -= (int) (lastTouchY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                velocityTracker.computeCurrentVelocity(1000);
                // Pixels per second, negated so that positive matches scrollOffset's direction.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                // Above 300 px/s the wheel flings; slower releases glide straight to the nearest
                // item. The fling bounds are wide because turnBy stops a non-cyclic wheel at its
                // ends.
                if (Math.abs(velocity) > 300) {
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    settle();
                }
                invalidate();
                break;
        }
        return true;
    }

    private void settle() {
        lastScrollerY = 0;
        if (scrollOffset != 0) {
            // Scrolls by -scrollOffset so the offset ends at 0, e.g. offset 30 glides back 30 px
            // in 200 ms.
            scroller.startScroll(0, 0, 0, -scrollOffset, SETTLE_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Feeds only the change since the last frame to turnBy.
            turnBy(y - lastScrollerY);
            lastScrollerY = y;
            // When a fling runs out, the wheel glides onto a whole item.
            if (scroller.isFinished() && !touching) {
                settle();
            }
            postInvalidate();
        } else if (!touching && scrollOffset != 0) {
            settle();
        }
    }
}

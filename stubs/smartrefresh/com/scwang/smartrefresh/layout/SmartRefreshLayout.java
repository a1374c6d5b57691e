// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a pull-to-refresh / pull-up-to-load
// layout around one content view. Pulling down past the header height (or autoRefresh) calls
// onRefresh, pulling up at the end of the content calls onLoadMore; finishRefresh/finishLoadMore
// slide the content back and hide the header/footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, PULLING_DOWN = 1, PULLING_UP = 2, REFRESHING = 3, LOADING = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;
    private View content;
    private View header;
    private View footer;
    private int state = IDLE;
    private float offset;
    private float downY;
    private float maxDragRate = 2.5f;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private int primaryColor = 0;
    private int accentColor = 0;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;

    private final RecyclerView.OnScrollListener autoLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = Math.round(60 * density);
        footerHeight = Math.round(50 * density);
    }

    /**
     * Takes the first added child that is not the current header or footer as the content, even if
     * it implements RefreshHeader; the library instead recognises header and footer views placed
     * in the layout file.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // the first other child (from the layout file) is the content
        if (content == null && child != header && child != footer) {
            content = child;
            if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(autoLoadMore);
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) removeView(header);
        header = (View) refreshHeader;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        applyColors(header);
        updateOffset(offset);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        if (footer != null) removeView(footer);
        footer = (View) refreshFooter;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        applyColors(footer);
        if (!manualLoadMore) enableLoadMore = true;
        updateOffset(offset);
        return this;
    }

    /** The first colour fills the header and footer, the second colours their text. */
    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) primaryColor = ContextCompat.getColor(getContext(), colorIds[0]);
        if (colorIds.length > 1) accentColor = ContextCompat.getColor(getContext(), colorIds[1]);
        applyColors(header);
        applyColors(footer);
        return this;
    }

    private void applyColors(View view) {
        if (view == null) return;
        view.setBackgroundColor(primaryColor);
        if (accentColor != 0 && view instanceof TextView) ((TextView) view).setTextColor(accentColor);
    }

    /** How far the header can be dragged, as a multiple of its height. */
    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        maxDragRate = rate;
        return this;
    }

    /** Whether reaching the end of a scrolled list starts loading more by itself. */
    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /** Turns the pull-down gesture on or off; autoRefresh still refreshes. */
    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = true;
        return this;
    }

    /** Shows the header and calls onRefresh on the next main-loop turn; false while busy. */
    @Override
    public boolean autoRefresh() {
        if (state == REFRESHING || state == LOADING) return false;
        state = REFRESHING;
        updateOffset(headerHeight);
        handler.post(() -> {
            if (state == REFRESHING && refreshListener != null) refreshListener.onRefresh(this);
        });
        return true;
    }

    /**
     * Moves the content back at once with no animation, while the library animates it back after a
     * short delay.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING || state == PULLING_DOWN) {
            state = IDLE;
            updateOffset(0);
        }
        return this;
    }

    /**
     * Like finishRefresh, this jumps back at once, while the library animates the footer away.
     */
    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING || state == PULLING_UP) {
            state = IDLE;
            updateOffset(0);
        }
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        updateOffset(headerHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!enableLoadMore || state != IDLE && state != PULLING_UP) return;
        state = LOADING;
        updateOffset(footer != null ? -footerHeight : 0);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void updateOffset(float value) {
        offset = value;
        if (content != null) content.setTranslationY(offset);
        if (header != null) {
            header.setTranslationY(offset);
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.setTranslationY(offset);
            footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(event.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == PULLING_DOWN) {
                    // Follows the finger at a fixed half rate up to a hard cap, while the library
                    // damps the drag more the further it goes.
                    updateOffset(Math.max(0, Math.min(dy / 2, headerHeight * maxDragRate)));
                } else if (state == PULLING_UP) {
                    updateOffset(Math.min(0, Math.max(dy / 2, -footerHeight * maxDragRate)));
                } else {
                    startDrag(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING_DOWN) {
                    if (offset >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                    else finishRefresh();
                } else if (state == PULLING_UP) {
                    if (-offset >= footerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) startLoadMore();
                    else finishLoadMore();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float dy) {
        if (state != IDLE) return state == PULLING_DOWN || state == PULLING_UP;
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            state = PULLING_DOWN;
        } else if (dy < -touchSlop && enableLoadMore && (content == null || !content.canScrollVertically(1))) {
            state = PULLING_UP;
        }
        return state != IDLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int inner = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        if (header != null) header.measure(inner, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        if (footer != null) footer.measure(inner, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
        if (content != null) content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        if (header != null) header.layout(left, top - headerHeight, right, top);
        if (footer != null) footer.layout(left, bottom, right, bottom + footerHeight);
    }
}

/*
 * Wraps a HorizontalInfiniteCycleViewPager in a RelativeLayout with a row of indicator images and
 * a full-size touch-blocking view, and drives them as one banner. The card and indicator-style
 * setters only store values, so they must be called before buildUpBanner, which reads them to
 * build the ViewPagerCycleAdapter, the indicator row and the page-change listener. Touch handlers
 * on the pager and in the adapter set userInterrupted, and the auto-play handler checks it before
 * advancing one real item per tick. Page selection restyles the indicators and reports the real
 * index, while scroll-state changes show or hide the touch mask.
 */
package com.me.support.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.me.support.R;
import com.me.support.adapter.ViewPagerCycleAdapter;
import com.me.support.entity.ICBVConfig;
import com.me.support.entity.MultiTypeBannerItem;
import com.me.support.utils.DensityUtils;

import java.util.ArrayList;

public class InfiniteCycleBannerView3D extends RelativeLayout {
    private HorizontalInfiniteCycleViewPager viewPager;
    private LinearLayout indicatorContainer;
    private Context mContext;
    private OnPageChangeCallback mOnPageChangeCallback;
    private OnItemClickCallback mOnItemClickCallback;
    private OnScrollStateListener mOnScrollStateListener;
    private int prevPageIndex = -1;
    /**
     * Placement codes accepted by setIndicatorPlace; any other value leaves the indicator gravity
     * unchanged.
     */
    public static final int BOTTOM_LEFT = 0;
    public static final int BOTTOM_MIDDLE = 1;
    public static final int BOTTOM_RIGHT = 2;
    public static final int TOP_LEFT = 3;
    public static final int TOP_MIDDLE = 4;
    public static final int TOP_RIGHT = 5;
    /**
     * Tint of the selected dot when the multi-colour mode is off; unselected dots then carry no
     * colour filter.
     */
    private int indicatorColor=Color.rgb(250, 73, 104);
    private int indicatorNormalColor;
    private int indicatorSelectedColor;
    /**
     * Once setMultiIndicatorColor is called this stays true, because no shown code resets it.
     */
    private boolean enableMultiIndicatorColor=false;
    /**
     * Added last in initView, so it sits above the pager and indicators and catches touches
     * whenever it is visible.
     */
    private View touchMask;
    /**
     * Set while a finger is down on the pager or a page, cleared on lift; it pauses auto-advance
     * and lets onPageScrolled suspend autoPlay.
     */
    private boolean userInterrupted = false;
    private boolean autoPlay=false;
    /**
     * Read at every reschedule, so a new value takes effect from the next scheduled tick.
     */
    private int autoPlayInterval = 3000;
    private ArrayList<MultiTypeBannerItem> dataSets;
    private boolean useLineIndicator = false;
    /**
     * Drawable for every indicator image; read only when buildUpBanner builds the row.
     */
    private int indicatorRes= R.drawable.indicator_dot;
    private int cardBorderWidth = 0;
    private int cardBorderRes = -1;
    private boolean useCardView = false;
    private float cardViewRadius = 8;
    private float cardElevation = 16;
    private float maxCardElevation = 20f;
    // Advances to the next page every autoPlayInterval ms unless the user is touching the banner
    private Handler autoPlayHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // 1000 is the only message code posted, removed or handled by this view.
            if(msg.what==1000){
                if(autoPlay&&!userInterrupted){
                    // With no data there is nothing to advance, but the loop keeps polling so it
                    // starts once items arrive.
                    if(dataSets==null||dataSets.size()==0){
                        autoPlayHandler.sendEmptyMessageDelayed(1000,autoPlayInterval);
                        return true;
                    }
                    // Next index is the pager's real item plus one.
                    int nextPage = viewPager.getRealItem()+1;
                    // Inside an Activity the page only advances while its window has focus; the
                    // tick is still rescheduled either way.
                    if ((mContext instanceof Activity)) {
                        if (((Activity) mContext).hasWindowFocus()) {
                            viewPager.setCurrentItem(nextPage,true);
                        }
                    }else {
                        viewPager.setCurrentItem(nextPage,true);
                    }
                }
                // onPageScrolled clears autoPlay on a scroll while the user is touching the pager.
                // Setting it back here means a tick that follows a user swipe only
                // reschedules, so auto-play resumes one interval later.
                autoPlay=true;
                autoPlayHandler.sendEmptyMessageDelayed(1000,autoPlayInterval);
            }
            return true;
        }
    });

    public InfiniteCycleBannerView3D(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public InfiniteCycleBannerView3D(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public InfiniteCycleBannerView3D(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Builds the three children once and sets the pager's scaling and scroll behaviour; the data
     * and listeners come later from buildUpBanner.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        viewPager = new HorizontalInfiniteCycleViewPager(mContext);
        indicatorContainer=new LinearLayout(mContext);
        touchMask = new View(mContext);
        this.addView(viewPager);
        this.addView(indicatorContainer);
        this.addView(touchMask);
        // getLayoutParams is non-null only because addView above assigned default RelativeLayout
        // params, so these lines must stay after the addView calls.
        this.viewPager.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.viewPager.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.viewPager.setInterpolator(new AccelerateDecelerateInterpolator());
        this.viewPager.setScrollDuration(250);
        // Scale offsets are given as fractions of the screen width via
        // DensityUtils.widthPercentToPix, so they scale with the device.
        this.viewPager.setCenterPageScaleOffset(DensityUtils.widthPercentToPix(0.0375d));
        this.viewPager.setMinPageScaleOffset(DensityUtils.widthPercentToPix(0.00625d));
        this.viewPager.setMaxPageScale(0.8f);
        this.viewPager.setMinPageScale(0.55f);
        this.viewPager.setMediumScaled(false);
        // Returns false so the pager still receives and handles every event; this listener only
        // tracks whether the user is holding it.
        this.viewPager.setOnTouchListener((v, event) -> {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    userInterrupted=true;
                    break;

                case MotionEvent.ACTION_UP:
                    userInterrupted=false;
                    break;

                // CANCEL leaves userInterrupted as it was here; the adapter's onTouch clears it on
                // CANCEL.
                case MotionEvent.ACTION_CANCEL:
                default:
                    break;
            }
            return false;
        });

        this.indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.indicatorContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.indicatorContainer.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        // Default placement, the same gravity that BOTTOM_MIDDLE sets.
        this.indicatorContainer.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        this.indicatorContainer.setPadding(5,5,5,5);

        // Blocks touches while the pager is settling
        this.touchMask.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.touchMask.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        this.touchMask.setVisibility(GONE);
        // Being clickable makes the mask consume touches when shown, so taps during settling never
        // reach the pager or its pages.
        this.touchMask.setClickable(true);

    }

    public void setIndicatorDotColor(int indicatorColor) {
        this.indicatorColor=indicatorColor;
    }

    /**
     * The top placements omit a vertical gravity, leaving the dots at the top edge of the
     * full-size container.
     */
    public void setIndicatorPlace(int place){
        switch (place){
            case BOTTOM_LEFT:
                this.indicatorContainer.setGravity(Gravity.START | Gravity.BOTTOM);
                break;

            case BOTTOM_MIDDLE:
                this.indicatorContainer.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                break;

            case BOTTOM_RIGHT:
                this.indicatorContainer.setGravity(Gravity.END | Gravity.BOTTOM);
                break;

            case TOP_LEFT:
                this.indicatorContainer.setGravity(Gravity.START);
                break;

            case TOP_MIDDLE:
                this.indicatorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;

            case TOP_RIGHT:
                this.indicatorContainer.setGravity(Gravity.END);
                break;
        }
    }

    public void enableIndicator(boolean enable){
        this.indicatorContainer.setVisibility(enable?VISIBLE:GONE);
    }

    /**
     * Existing ticks are removed first so repeated calls never stack several loops; the first
     * advance comes one full interval after the call.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        autoPlayHandler.removeMessages(1000);
        if (autoPlay)autoPlayHandler.sendEmptyMessageDelayed(1000,autoPlayInterval);
    }

    /**
     * Returns 0 before buildUpBanner, whereas getBannerCount returns -1 in that state.
     */
    public int getItemCount(){
        if(dataSets==null){
            return 0;
        }

        return dataSets.size();
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        super.setClipChildren(clipChildren);
        viewPager.setClipChildren(clipChildren);
    }

    public void setAutoPlayInterval(int mils) {
        this.autoPlayInterval = mils;
    }

    public void setUseCardView(boolean useCardView) {
        this.useCardView = useCardView;
    }

    public void setUseLineIndicator(boolean useLineIndicator){
        this.useLineIndicator = useLineIndicator;
    }

    public void setIndicatorRes(int resId){
        this.indicatorRes=resId;
    }

    /**
     * Colours are applied as ImageView colour filters: normal on every dot, selected on the
     * current one.
     */
    public void setMultiIndicatorColor(int indicatorNormalColor, int indicatorSelectedColor) {
        this.indicatorNormalColor = indicatorNormalColor;
        this.indicatorSelectedColor = indicatorSelectedColor;
        this.enableMultiIndicatorColor=true;
    }

    public void setCardBorder(int cardBorderWidth, int cardBorderRes) {
        this.cardBorderWidth = cardBorderWidth;
        this.cardBorderRes = cardBorderRes;
    }

    public void setCardViewRadius(float cardViewRadius) {
        this.cardViewRadius = cardViewRadius;
    }

    public void setCardViewMaxElevation(float maxCardElevation) {
        this.maxCardElevation = maxCardElevation;
    }

    public void setEnableAlphaTransformer(boolean enableAlphaTransformer) {
        this.viewPager.setEnableAlphaTransformer(enableAlphaTransformer);
    }

    public void setCardViewElevation(float elevation) {
        this.cardElevation = elevation;
    }

    /**
     * Installs the data, rebuilds the indicator row and page listener, then shows item 0; dataSets
     * must be non-null because its size is read directly.
     */
    public void buildUpBanner(ArrayList<MultiTypeBannerItem>  dataSets) {
        this.dataSets=dataSets;
        // The config is created from the current card fields, so card setters called after this
        // take effect only on the next buildUpBanner.
        viewPager.setAdapter(new ViewPagerCycleAdapter(dataSets, mContext,
                new ICBVConfig(useCardView,cardViewRadius,cardElevation,maxCardElevation)
                        .setCardBorder(cardBorderWidth,cardBorderRes),new ViewPagerCycleAdapter.OnItemClickCallback() {
            @Override
            public void onTouch(String BannerType, View view, MotionEvent v, int position, MultiTypeBannerItem item) {
                switch (v.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        userInterrupted=true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userInterrupted=false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                    default:
                        break;
                }
            }


            @Override
            public void onClick(String BannerType, View view, int position, MultiTypeBannerItem item) {
                if(mOnItemClickCallback!=null){
                    mOnItemClickCallback.onClick(BannerType,view,position,item);
                }
            }
        }));

        // Clears the previous row so calling buildUpBanner again does not duplicate dots.
        indicatorContainer.removeAllViews();
        // A single item gets no dots, and onPageSelected then skips restyling because the child
        // count is not above 1.
        if(this.dataSets.size()>1){
            int margin = DensityUtils.widthPercentToPix(0.02d);
            for(int i=0;i<this.dataSets.size();i++){
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(indicatorRes);
                if(enableMultiIndicatorColor){
                    imageView.setColorFilter(indicatorNormalColor);
                }
                // Added before its params are touched, since addView supplies the
                // LinearLayout.LayoutParams cast on the next line.
                indicatorContainer.addView(imageView);
                ((LinearLayout.LayoutParams)imageView.getLayoutParams()).setMargins(margin,margin,margin,margin);
                // Dots are square at 1.25% of the width; the selected line indicator is four times
                // wider at 5%.
                imageView.getLayoutParams().width=DensityUtils.widthPercentToPix(0.0125d);
                imageView.getLayoutParams().height=DensityUtils.widthPercentToPix(0.0125d);
                // The first dot is styled as selected because the pager is set to item 0 at the
                // end of this method.
                if(i==0){
                    if(useLineIndicator){
                        imageView.getLayoutParams().width= DensityUtils.widthPercentToPix(0.05d);
                        if(enableMultiIndicatorColor){
                            imageView.setColorFilter(indicatorSelectedColor);
                        }
                    }else if(enableMultiIndicatorColor){
                        imageView.setColorFilter(indicatorSelectedColor);
                    }else {
                        imageView.setColorFilter(indicatorColor);
                    }
                }
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // A scroll while the user holds the pager suspends auto-advance; the next handler
                // tick turns autoPlay back on.
                if(userInterrupted)autoPlay=false;
            }

            @Override
            public void onPageSelected(int position) {
                // One child per data item, so indexing by the pager's real item picks the matching
                // dot.
                int count=indicatorContainer.getChildCount();
                if(count>1){
                    // Every dot is first reset to the unselected size and colour, then only the
                    // current one is restyled below.
                    for(int i=0;i<count;i++){
                        if(useLineIndicator){
                            indicatorContainer.getChildAt(i).getLayoutParams().width= DensityUtils.widthPercentToPix(0.0125d);
                            if(enableMultiIndicatorColor){
                                ((ImageView)indicatorContainer.getChildAt(i)).setColorFilter(indicatorNormalColor);
                            }
                        }else {
                            if(enableMultiIndicatorColor){
                                ((ImageView)indicatorContainer.getChildAt(i)).setColorFilter(indicatorNormalColor);
                            }else {
                                ((ImageView)indicatorContainer.getChildAt(i)).setColorFilter(null);
                            }
                        }
                    }

                    if(useLineIndicator){
                        indicatorContainer.getChildAt(viewPager.getRealItem()).getLayoutParams().width= DensityUtils.widthPercentToPix(0.05d);
                        if(enableMultiIndicatorColor){
                            ((ImageView)indicatorContainer.getChildAt(viewPager.getRealItem()))
                                    .setColorFilter(indicatorSelectedColor);
                        }
                    }else if(enableMultiIndicatorColor){
                        ((ImageView)indicatorContainer.getChildAt(viewPager.getRealItem()))
                                .setColorFilter(indicatorSelectedColor);
                    }else {
                        ((ImageView)indicatorContainer.getChildAt(viewPager.getRealItem()))
                                .setColorFilter(indicatorColor);
                    }

                    // Widths changed in place, so a layout pass is requested for the line
                    // indicator to resize.
                    indicatorContainer.requestLayout();
                    indicatorContainer.invalidate();
                }
                // Records the real index of the page just selected.
                prevPageIndex = viewPager.getRealItem();

                if(mOnPageChangeCallback!=null){
                    // The BannerType reported comes from the data item at the real index, not from
                    // the listener's position argument.
                    mOnPageChangeCallback.onPageChanged(dataSets.get(viewPager.getRealItem()).BannerType,viewPager.getRealItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(mOnScrollStateListener!=null){
                    mOnScrollStateListener.onStateChanged(state);
                }

                // The mask shows while the pager settles and hides at idle; a DRAGGING state
                // leaves it as it was.
                if(state== ViewPager.SCROLL_STATE_SETTLING){
                    touchMask.setVisibility(VISIBLE);
                }else if(state== ViewPager.SCROLL_STATE_IDLE){
                    touchMask.setVisibility(GONE);
                }
            }
        });
        // Jumps without animation so the pager matches the first dot styled above.
        viewPager.setCurrentItem(0,false);
    }

    /**
     * Returns -1 rather than 0 before any data is set, letting callers tell "not built" from
     * "built empty".
     */
    public int getBannerCount() {
        if(dataSets==null){
            return -1;
        }
        return dataSets.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped so they cannot fire after detach. The handler is kept, so a
        // later setAutoPlay call on this view restarts the loop.
        autoPlayHandler.removeCallbacksAndMessages(null);
    }

    public void setOnPageChangeCallback(OnPageChangeCallback mOnPageChangeCallback) {
        this.mOnPageChangeCallback = mOnPageChangeCallback;
    }

    public void setOnItemClickCallback(OnItemClickCallback mOnItemClickCallback) {
        this.mOnItemClickCallback = mOnItemClickCallback;
    }

    public void setOnScrollStateListener(OnScrollStateListener mOnScrollStateListener) {
        this.mOnScrollStateListener = mOnScrollStateListener;
    }

    /**
     * Passed straight to the pager with no mapping of the index.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item,smoothScroll);
    }

    /**
     * Receives the selected item's BannerType and its real index after the indicators are updated.
     */
    public interface OnPageChangeCallback{
        void onPageChanged(String BannerType,int position);
    }

    public interface OnItemClickCallback{
        void onClick(String BannerType, View view, int position, MultiTypeBannerItem item);
    }

    /**
     * Receives every ViewPager scroll state before the touch mask reacts to it.
     */
    public interface OnScrollStateListener{
        void onStateChanged(int state);
    }
}

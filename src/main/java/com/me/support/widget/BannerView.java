/*
 * Shows a swipeable banner of image, video and custom-view pages in a ViewPager, with a row of dot
 * or line indicators and a full-size touch mask stacked over it. Callers set options through the
 * setters, then call buildUpBanner, which wraps each item in a padded box (optionally inside a
 * CardView), adds copy pages at both ends in recycle mode, fills the pager and installs the page
 * listener. That listener moves the indicator highlight, pauses the video being left, prepares the
 * one arriving, reports the item index and resumes a paused auto-play. Auto-play is a Runnable
 * reposted on one Handler that also carries the delayed long-press check; attaching restarts the
 * loop and detaching clears every pending callback. Card, scale, padding and recycle settings are
 * read while pages are built, so they belong before buildUpBanner.
 */
package com.me.support.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.me.support.R;
import com.me.support.adapter.ViewPagerAdapter;
import com.me.support.entity.MultiTypeBannerItem;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.x;

public class BannerView extends RelativeLayout {

    /**
     * Each constructor keeps the context, which auto-play later uses to decide whether to check
     * window focus, and then builds the three child views.
     */
    public BannerView(Context context){
        super(context);
        mContext=context;
        initView();
    }
    public BannerView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext=context;
        initView();
    }
    public BannerView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        mContext=context;
        initView();
    }

    /**
     * Indicator positions accepted by setIndicatorPlace; any other value leaves the current
     * gravity unchanged.
     */
    public static final int BOTTOM_LEFT=0;
    public static final int BOTTOM_MIDDLE=1;
    public static final int BOTTOM_RIGHT=2;
    public static final int TOP_LEFT=3;
    public static final int TOP_MIDDLE=4;
    public static final int TOP_RIGHT=5;

    /**
     * Checked with instanceof Activity on every auto-play tick: only an Activity context makes the
     * tick depend on window focus.
     */
    private Context mContext;
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    /**
     * Boxed page views in pager order. In recycle mode the list has two more entries than
     * dataSets, so page p shows item p-1; with 3 items there are 5 pages, numbered 0 to 4.
     */
    private ArrayList<View> pages = new ArrayList<>();
    private ArrayList<MultiTypeBannerItem> dataSets;
    /**
     * Last page handed to onPageSelected, or -1 before the first selection; it is used to find and
     * pause the video on the page being left.
     */
    private int prevPageIndex = -1;

    /**
     * Tint for the selected indicator when multi colours are off; unselected indicators then have
     * their filter cleared and show the drawable as it is.
     */
    private int indicatorColor = Color.rgb(250,73,104);
    private int indicatorNormalColor;
    private int indicatorSelectedColor;
    /**
     * Computed once at construction and applied to both sides of each indicator;
     * setIndicatorMargin changes the container's margins, not this gap.
     */
    private int indicatorMargin = DensityUtils.widthPercentToPix(0.02);
    private boolean enableMultiIndicatorColor = false;
    /**
     * Per-tick flag: when false, the next auto-play tick skips its advance and sets it true again.
     */
    private boolean mAutoPlay=false;
    /**
     * What the caller asked for through setAutoPlay; page selection and video completion check it
     * before restarting the loop.
     */
    private boolean mSetting_AutoPlay=false;
    /**
     * Set while a video started from its cover holds auto-play; page selection clears it through
     * setAutoPlay(true).
     */
    private boolean mAutoPlayPause=false;
    private int autoPlayInterval = 3000;
    private boolean useCardView = false;
    private boolean useLineIndicator= false;
    private int indicatorRes= R.drawable.indicator_dot;
    private int videoPlayIcon=R.drawable.icon_play_video;
    /**
     * Adds the copy pages and the page-to-item offset of one; it is read during building and in
     * every listener call, so it must not change after buildUpBanner.
     */
    private boolean isRecycle=false;
    private float cardViewRadius=8;
    private float cardElevation=16;
    private float maxCardElevation=20;
    private ImageView.ScaleType bannerScaleType=ImageView.ScaleType.CENTER_CROP;
    /**
     * Padding that wrapByBox applies on all four sides of each page.
     */
    private int boxPadding;
    /**
     * Added last, so it sits above the pager; being clickable, it absorbs touches while it is
     * visible during settling.
     */
    private View touchMask;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used for the 8-pixel movement threshold.
     */
    private float downX,downY;
    /**
     * The touch listeners set both flags on ACTION_DOWN; movement, cancel, or the long press
     * itself clears them, and they decide what ACTION_UP reports.
     */
    private boolean isItemClick=false;
    private boolean isItemLongClick=false;
    private MultiTypeBannerItem longClick_data;
    private View longClick_view;
    private int longClick_index;
    private String longClick_type;
    /**
     * Runs 750 ms after ACTION_DOWN unless removed first. Clearing isItemClick keeps the later
     * ACTION_UP from also reporting a click, and onLongClick fires only if the press was not moved
     * or cancelled.
     */
    private Runnable longClickRunnable=new Runnable(){
        @Override
        public void run(){
            isItemClick=false;
            if(isItemLongClick){
                if(mOnItemClickCallback!=null) mOnItemClickCallback.onLongClick(longClick_type,longClick_view,longClick_index,longClick_data);
            }
        }
    };
    /**
     * A single runnable takes no arguments, so the pressed page's data is parked in fields; each
     * new press overwrites them. Posting on autoPlayHandler is fine because
     * removeCallbacks(longClickRunnable) removes only this runnable.
     */
    private void postLongClickRunnable(String type,View view,int index,MultiTypeBannerItem data){
        this.longClick_type=type;
        this.longClick_view=view;
        this.longClick_index=index;
        this.longClick_data=data;
        autoPlayHandler.postDelayed(longClickRunnable,750);
    }
    private OnPageChangeCallback mOnPageChangeCallback;
    private OnItemClickCallback mOnItemClickCallback;
    private OnScrollStateListener mOnScrollStateListener;
    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the view.
     * Message 1000 performs the same advance-and-reschedule step as autoPlayRunnable, but
     * reschedules itself as a message rather than a posted runnable.
     */
    private Handler autoPlayHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg){
            if(msg.what==1000){
                // Returning without rescheduling ends the message loop while the view is off
                // screen.
                if(!isAttachedToWindow()) return true;
                if(mAutoPlay){
                    if(dataSets==null){
                        mAutoPlay=true;
                        autoPlayHandler.sendEmptyMessageDelayed(1000,autoPlayInterval);
                        return true;
                    }
                    if(dataSets.size()==0){
                        mAutoPlay=true;
                        autoPlayHandler.sendEmptyMessageDelayed(1000,autoPlayInterval);
                        return true;
                    }
                }
                // In recycle mode there is no wrap here: with 3 items on page 3, next is page 4,
                // the copy of item 0, and the idle jump in the listener then moves to page 1.
                // Without recycle, 3 items on item 2 give 3, which wraps to 0.
                int nextIndex=viewPager.getCurrentItem()+1;
                if(!isRecycle&&nextIndex>=dataSets.size()) nextIndex=0;
                if(mAutoPlay){
                    // With an Activity context, a tick that arrives while another window has focus
                    // advances nothing but still reschedules.
                    if(mContext instanceof Activity){
                        if(((Activity)mContext).hasWindowFocus()){
                            viewPager.setCurrentItem(nextIndex,true);
                        }
                    }else{
                        viewPager.setCurrentItem(nextIndex,true);
                    }
                }
                // mAutoPlay is cleared when the user starts dragging, so a manual scroll skips
                // exactly one tick; it is set again here so the following tick advances.
                mAutoPlay=true;
                autoPlayHandler.sendEmptyMessageDelayed(1000,autoPlayInterval);
            }
            return true;
        }
    });
    /**
     * The loop that setAutoPlay actually starts. Removing itself first guarantees at most one
     * pending copy, even when it is also posted from elsewhere.
     */
    private Runnable autoPlayRunnable=new Runnable(){
        @Override
        public void run(){
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
            // Detached: the loop stops without reposting; onAttachedToWindow, setAutoPlay(true) or
            // a page change while paused starts it again. Without data it keeps waiting.
            if(!isAttachedToWindow()){ mAutoPlay=true; return; }
            // With no items yet it keeps polling every interval, so auto-play enabled before
            // buildUpBanner starts moving once data arrives.
            if(dataSets==null||dataSets.size()==0){ mAutoPlay=true; autoPlayHandler.postDelayed(autoPlayRunnable,autoPlayInterval); return; }
            int nextIndex=viewPager.getCurrentItem()+1;
            if(!isRecycle&&nextIndex>=dataSets.size()) nextIndex=0;
            if(mAutoPlay){
                if(mContext instanceof Activity){
                    if(((Activity)mContext).hasWindowFocus()){
                        viewPager.setCurrentItem(nextIndex,true);
                    }
                }else{
                    viewPager.setCurrentItem(nextIndex,true);
                }
            }
            // Re-armed after every tick, so a drag that cleared the flag costs exactly one skipped
            // advance.
            mAutoPlay=true;

            autoPlayHandler.postDelayed(autoPlayRunnable,autoPlayInterval);
        }
    };
    /**
     * The order of addView sets the stacking: pager at the bottom, indicators over it, mask on
     * top. addView assigns default layout params, which is why getLayoutParams can be edited right
     * after.
     */
    private void initView(){
        viewPager=new ViewPager(mContext);
        indicatorContainer=new LinearLayout(mContext);
        touchMask=new View(mContext);

        this.addView(viewPager);
        this.addView(indicatorContainer);
        this.addView(touchMask);

        viewPager.getLayoutParams().width=LayoutParams.MATCH_PARENT;
        viewPager.getLayoutParams().height=LayoutParams.MATCH_PARENT;
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);

        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.getLayoutParams().width=LayoutParams.MATCH_PARENT;
        indicatorContainer.getLayoutParams().height=LayoutParams.MATCH_PARENT;
        // The same placement as BOTTOM_MIDDLE, so an unset position means bottom centre.
        indicatorContainer.setGravity(Gravity.CENTER|Gravity.BOTTOM);
        indicatorContainer.setPadding(5,5,5,5);

        touchMask.getLayoutParams().width=LayoutParams.MATCH_PARENT;
        touchMask.getLayoutParams().height=LayoutParams.MATCH_PARENT;
        // Hidden until the pager starts settling; see onPageScrollStateChanged.
        touchMask.setVisibility(GONE);
        touchMask.setClickable(true);
    }
    /**
     * Read when indicators are built and on each selection, so a change shows at the next page
     * change.
     */
    public void setIndicatorDotColor(int color){
        indicatorColor=color;
    }
    /**
     * The container fills the banner, so its gravity places the indicator row inside it. The TOP_
     * cases set only horizontal gravity and rely on the row's default top position.
     */
    public void setIndicatorPlace(int gravity){
        switch(gravity){
            case BOTTOM_LEFT:
                indicatorContainer.setGravity(Gravity.START|Gravity.BOTTOM);
                break;
            case BOTTOM_MIDDLE:
                indicatorContainer.setGravity(Gravity.CENTER|Gravity.BOTTOM);
                break;
            case BOTTOM_RIGHT:
                indicatorContainer.setGravity(Gravity.END|Gravity.BOTTOM);
                break;
            case TOP_LEFT:
                indicatorContainer.setGravity(Gravity.START);
                break;
            case TOP_MIDDLE:
                indicatorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case TOP_RIGHT:
                indicatorContainer.setGravity(Gravity.END);
                break;
        }
    }
    /**
     * The cast holds because params created by this RelativeLayout extend MarginLayoutParams;
     * requestLayout makes the new margins take effect.
     */
    public void setIndicatorMargin(int margin){
        ((MarginLayoutParams)indicatorContainer.getLayoutParams()).setMargins(margin,margin,margin,margin);
        indicatorContainer.requestLayout();
    }
    public void setIndicatorMargins(int left,int top,int right,int bottom){
        ((MarginLayoutParams)indicatorContainer.getLayoutParams()).setMargins(left,top,right,bottom);
        indicatorContainer.requestLayout();
    }
    public void enableIndicator(boolean enable){
        indicatorContainer.setVisibility(enable?VISIBLE:GONE);
    }
    /**
     * Any pending run is removed first, so repeated calls never stack loops, and the first advance
     * comes one full interval later. Passing false only cancels and records the setting; it leaves
     * mAutoPlayPause as it was.
     */
    public void setAutoPlay(boolean autoPlay){
        mSetting_AutoPlay=autoPlay;
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        if(autoPlay){
            mAutoPlayPause=false;
            mAutoPlay=true;
            autoPlayHandler.postDelayed(autoPlayRunnable,autoPlayInterval);
        }
    }
    /**
     * Returns 0 before any data, while getBannerCount returns -1 in that case.
     */
    public int getItemCount(){
        if(dataSets==null) return 0;
        return dataSets.size();
    }
    public void setBannerScaleType(ImageView.ScaleType type){
        bannerScaleType=type;
    }
    /**
     * Stops the loop and records the pause, so onAttachedToWindow will not restart it. The next
     * page selection or video completion resumes it through setAutoPlay(true).
     */
    private void pauseAutoPlay(){
        mAutoPlayPause=true;
        if(autoPlayHandler!=null) autoPlayHandler.removeCallbacks(autoPlayRunnable);
    }
    /**
     * Read each time a tick reschedules, so a new value applies from the next scheduling, not to
     * the tick already pending.
     */
    public void setAutoPlayInterval(int intervalMilliseconds){
        this.autoPlayInterval=intervalMilliseconds;
    }
    public void setMultiIndicatorColor(int normalColor,int selectedColor){
        indicatorNormalColor=normalColor;
        indicatorSelectedColor=selectedColor;
        enableMultiIndicatorColor=true;
    }
    public void setUseCardView(boolean useCardView){
        this.useCardView=useCardView;
    }
    public void setUseLineIndicator(boolean useLineIndicator){
        this.useLineIndicator=useLineIndicator;
    }
    public void setIndicatorRes(int resId){
        indicatorRes=resId;
    }
    public void setVideoPlayIcon(int resId){
        videoPlayIcon=resId;
    }
    public void setBoxPadding(int padding){
        boxPadding=padding;
    }
    public void setCardViewRadius(float radius){
        cardViewRadius=radius;
    }
    public void setCardViewMaxElevation(float mElevation){
        maxCardElevation=mElevation;
    }
    /**
     * Takes an item index and maps it to a page: in recycle mode item 0 is page 1, skipping the
     * leading copy.
     */
    public void setCurrentItem(int index,boolean smoothScroll){
        viewPager.setCurrentItem(isRecycle?index+1:index,false);
    }
    /**
     * Returns the raw pager page; in recycle mode the item index is this value minus one.
     */
    public int getCurrentItem(){
        return viewPager.getCurrentItem();
    }
    /**
     * Must be set before buildUpBanner, because copy pages, index mapping and indicator selection
     * all depend on it.
     */
    public void setRecycle(boolean recycle){
        isRecycle=recycle;
    }
    /**
     * Only views go; dataSets and the indicators stay, so the count methods still report the
     * previous items.
     */
    public void clearPages(){
        viewPager.removeAllViews();
        pages.clear();
        if(viewPager.getAdapter()!=null) viewPager.getAdapter().notifyDataSetChanged();
    }
    public void setCardViewElevation(float elevation){
        cardElevation=elevation;
    }
    /**
     * Every entry in pages is one of these boxes; onPageSelected casts pages to ViewGroup when
     * searching them for a VideoView.
     */
    private RelativeLayout wrapByBox(View view){
        RelativeLayout box=new RelativeLayout(mContext);
        box.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        box.setPadding(boxPadding,boxPadding,boxPadding,boxPadding);
        box.addView(view);
        return box;
    }
    /**
     * Null or empty input returns at once and leaves the current banner as it is. The list is kept
     * by reference, so the caller's later changes alter the indexes and the data passed to
     * callbacks.
     */
    public void buildUpBanner(ArrayList<MultiTypeBannerItem> _dataSets){
        if(_dataSets==null) return;
        if(_dataSets.size()<=0) return;

        this.dataSets=_dataSets;

        // The old listener is detached first, so swapping the adapter does not run it against
        // half-built pages.
        viewPager.setOnPageChangeListener(null);
        pages.clear();

        // One params instance is shared by every page view built in this call.
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        // In recycle mode a copy of the last item is placed before the first page
        if(isRecycle){
            // Leading copy of the last item. It starts as an ImageView; a view item replaces it
            // with a fresh content view, and a video or other type gets a black placeholder
            // instead of a player. Copies get no touch listener, so they never report clicks.
            View iv=new ImageView(mContext);
            iv.setLayoutParams(lp);
            switch(dataSets.get(dataSets.size()-1).BannerType){
                case "view":
                    iv = dataSets.get(dataSets.size() - 1).getContentView(mContext);
                    iv.setLayoutParams(lp);
                    break;
                case "image":
                    if (dataSets.get(dataSets.size() - 1).ResourceUrl != null) {
                        x.image().bind((ImageView) iv, dataSets.get(dataSets.size() - 1).ResourceUrl, BitmapUtils.getBannerImageOptions(bannerScaleType));
                    } else if (dataSets.get(dataSets.size() - 1).ResourceId != -1) {
                        ((ImageView) iv).setImageResource(dataSets.get(dataSets.size() - 1).ResourceId);
                        ((ImageView) iv).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    break;
                default:
                    iv.setBackgroundColor(Color.BLACK);
                    break;
            }
            // The copy sits in an extra RelativeLayout inside the card, the same way view pages
            // are built.
            if(useCardView){
                CardView card=new CardView(mContext);
                card.setRadius(cardViewRadius);
                card.setMaxCardElevation(maxCardElevation);
                card.setCardElevation(cardElevation);
                card.setPreventCornerOverlap(false);
                card.setUseCompatPadding(true);
                card.setLayoutParams(lp);
                RelativeLayout container=new RelativeLayout(mContext);
                container.setLayoutParams(lp);
                card.addView(container);

                container.addView(iv);
                pages.add(wrapByBox(card));
            }else pages.add(wrapByBox(iv));
        }
        // Each page view is tagged with its item index ix, not its page index, so the touch
        // listeners pass the correct data item in recycle mode too.
        for(int ix=0;ix<dataSets.size();ix++){
            switch(dataSets.get(ix).BannerType){
                case "image":
                    {
                        ImageView iv=new ImageView(mContext);
                        iv.setTag(ix);
                        iv.setLayoutParams(lp);
                        // A URL takes precedence and uses options built from bannerScaleType;
                        // otherwise a ResourceId other than -1 is shown centre-cropped; with
                        // neither set, the image stays empty.
                        if(dataSets.get(ix).ResourceUrl!=null) x.image().bind(iv,dataSets.get(ix).ResourceUrl,BitmapUtils.getBannerImageOptions(bannerScaleType));
                        else if(dataSets.get(ix).ResourceId!=-1){
                            iv.setImageResource(dataSets.get(ix).ResourceId);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        if(useCardView){
                            CardView card=new CardView(mContext);
                            card.setRadius(cardViewRadius);
                            card.setMaxCardElevation(maxCardElevation);
                            card.setCardElevation(cardElevation);
                            card.setPreventCornerOverlap(false);
                            card.setUseCompatPadding(true);
                            card.setLayoutParams(lp);
                            card.addView(iv);
                            pages.add(wrapByBox(card));
                        }
                        else pages.add(wrapByBox(iv));
                        // Returns true for every event so the image receives the full gesture. The
                        // pager can still take over a drag by intercepting it, which delivers
                        // ACTION_CANCEL here and clears both flags.
                        iv.setOnTouchListener(new OnTouchListener(){
                            @Override
                            public boolean onTouch(View view, MotionEvent event){
                                switch(event.getAction()){
                                    case MotionEvent.ACTION_DOWN:
                                        autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                        isItemClick=true;
                                        isItemLongClick=true;
                                        downX=event.getRawX();
                                        downY=event.getRawY();
                                        postLongClickRunnable("image",view,(int)view.getTag(),dataSets.get((int)view.getTag()));
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        // For example, a press at (100, 200) that moves to (105,
                                        // 210) has a vertical offset of 10, which is over 8, so
                                        // neither a click nor a long press is reported.
                                        if(Math.abs(downX-event.getRawX())>8||Math.abs(downY-event.getRawY())>8){
                                            autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                            isItemClick=false;
                                            isItemLongClick=false;
                                        }
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                        autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                        isItemClick=false;
                                        isItemLongClick=false;
                                        break;
                                    // A click is reported only if the long press has not fired,
                                    // since that clears isItemClick, and the finger stayed within
                                    // the threshold.
                                    case MotionEvent.ACTION_UP:
                                        isItemLongClick=false;
                                        autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                        if(isItemClick){
                                            if(mOnItemClickCallback!=null) mOnItemClickCallback.onClick("image",view,(int)view.getTag(),dataSets.get((int)view.getTag()));
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                    }
                    break;
                case "video":
                    {
                        // The VideoView is the box's first child and the optional cover its
                        // second; the cover tap and onPageSelected find them by those positions.
                        VideoView video=new VideoView(mContext);
                        RelativeLayout video_box=new RelativeLayout(mContext);
                        video_box.setGravity(Gravity.CENTER);
                        video_box.setLayoutParams(lp);
                        video.setTag(ix);
                        video.setLayoutParams(lp);
                        video.setVideoURI(Uri.parse(dataSets.get(ix).ResourceUrl));
                        // When playback ends, auto-play resumes if the caller enabled it, clearing
                        // the pause set by the cover tap.
                        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer mp){
                                if(mSetting_AutoPlay) setAutoPlay(true);
                            }
                        });
                        video_box.addView(video);
                        // A non-empty thumbnail URL adds a cover with a centred play icon sized
                        // from the screen width; without one, the video starts as soon as its page
                        // is selected.
                        if(!dataSets.get(ix).VideoThumbUrl.equals("")){
                            RelativeLayout cover_box=new RelativeLayout(mContext);
                            cover_box.setLayoutParams(lp);
                            ImageView video_cover=new ImageView(mContext);
                            video_cover.setLayoutParams(lp);
                            ImageView video_icon=new ImageView(mContext);
                            video_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            video_icon.setImageResource(videoPlayIcon);
                            x.image().bind(video_cover,dataSets.get(ix).VideoThumbUrl,BitmapUtils.getBannerImageOptions(bannerScaleType));
                            cover_box.addView(video_cover);
                            cover_box.addView(video_icon);
                            ((RelativeLayout.LayoutParams)video_icon.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                            ((RelativeLayout.LayoutParams)video_icon.getLayoutParams()).height=DensityUtils.widthPercentToPix(0.125);
                            ((RelativeLayout.LayoutParams)video_icon.getLayoutParams()).width=DensityUtils.widthPercentToPix(0.125);
                            video_box.addView(cover_box);
                            // Tapping the cover hides it and starts the video underneath
                            cover_box.setOnClickListener(new OnClickListener(){
                                @Override
                                public void onClick(View v){
                                    // Auto-play is paused so the banner does not slide away
                                    // mid-video; child 0 of the cover's parent is the VideoView
                                    // added first.
                                    v.setVisibility(GONE);
                                    pauseAutoPlay();
                                    ((VideoView)((ViewGroup)v.getParent()).getChildAt(0)).start();
                                }
                            });
                        }
                        if(useCardView){
                            CardView card=new CardView(mContext);
                            card.setRadius(cardViewRadius);
                            card.setMaxCardElevation(maxCardElevation);
                            card.setCardElevation(cardElevation);
                            card.setPreventCornerOverlap(false);
                            card.setUseCompatPadding(true);
                            card.setLayoutParams(lp);
                            card.addView(video_box);
                            pages.add(wrapByBox(card));
                        }else pages.add(wrapByBox(video_box));

                    }
                    break;
                // Items whose type matches none of the three cases get no page.
                case "view":
                    {
                        View bv = dataSets.get(ix).getContentView(mContext);
                        bv.setTag(ix);
                        bv.setLayoutParams(lp);
                        if(useCardView){
                            CardView card=new CardView(mContext);
                            card.setRadius(cardViewRadius);
                            card.setMaxCardElevation(maxCardElevation);
                            card.setCardElevation(cardElevation);
                            card.setPreventCornerOverlap(false);
                            card.setUseCompatPadding(true);
                            card.setLayoutParams(lp);
                            RelativeLayout container=new RelativeLayout(mContext);
                            container.setLayoutParams(lp);
                            card.addView(container);
                            container.addView(bv);
                            pages.add(wrapByBox(card));
                        }
                        else pages.add(wrapByBox(bv));
                        // Same press, move and release logic as image pages, reporting the type
                        // "view".
                        bv.setOnTouchListener(new OnTouchListener(){
                            @Override
                            public boolean onTouch(View view, MotionEvent event){
                                switch(event.getAction()){
                                    case MotionEvent.ACTION_DOWN:
                                        autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                        isItemClick=true;
                                        isItemLongClick=true;
                                        downX=event.getRawX();
                                        downY=event.getRawY();
                                        postLongClickRunnable("view",view,(int)view.getTag(),dataSets.get((int)view.getTag()));
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        if(Math.abs(downX-event.getRawX())>8||Math.abs(downY-event.getRawY())>8){
                                            autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                            isItemClick=false;
                                            isItemLongClick=false;
                                        }
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                        autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                        isItemClick=false;
                                        isItemLongClick=false;
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        isItemLongClick=false;
                                        autoPlayHandler.removeCallbacks(longClickRunnable,null);
                                        if(isItemClick){
                                            if(mOnItemClickCallback!=null) mOnItemClickCallback.onClick("view",view,(int)view.getTag(),dataSets.get((int)view.getTag()));
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                    }
                    break;
            }
        }

        // In recycle mode a copy of the first item is placed after the last page
        if(isRecycle){
            View iv=new ImageView(mContext);
            iv.setLayoutParams(lp);
            switch(dataSets.get(0).BannerType){
                case "view":
                    iv = dataSets.get(0).getContentView(mContext);
                    iv.setLayoutParams(lp);
                    break;
                case "image":
                    if (dataSets.get(0).ResourceUrl != null) {
                        x.image().bind((ImageView) iv, dataSets.get(0).ResourceUrl, BitmapUtils.getBannerImageOptions(bannerScaleType));
                    } else if (dataSets.get(0).ResourceId != -1) {
                        ((ImageView) iv).setImageResource(dataSets.get(0).ResourceId);
                        ((ImageView) iv).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    break;
                default:
                    iv.setBackgroundColor(Color.BLACK);
                    break;
            }
            if(useCardView){
                CardView card=new CardView(mContext);
                card.setRadius(cardViewRadius);
                card.setMaxCardElevation(maxCardElevation);
                card.setCardElevation(cardElevation);
                card.setPreventCornerOverlap(false);
                card.setUseCompatPadding(true);
                card.setLayoutParams(lp);
                RelativeLayout container=new RelativeLayout(mContext);
                container.setLayoutParams(lp);
                card.addView(container);

                container.addView(iv);
                pages.add(wrapByBox(card));
            }else pages.add(wrapByBox(iv));
        }
        viewPager.setAdapter(new ViewPagerAdapter(pages));

        // Indicators are rebuilt from scratch; a single item gets none, and onPageSelected skips
        // indicator work when there are fewer than two.
        indicatorContainer.removeAllViews();
        if(dataSets.size()>1){
            for(int i=0;i<dataSets.size();i++){
                ImageView indicator=new ImageView(mContext);
                indicator.setImageResource(indicatorRes);
                if(enableMultiIndicatorColor) indicator.setColorFilter(indicatorNormalColor);
                indicatorContainer.addView(indicator);
                ((LinearLayout.LayoutParams)indicator.getLayoutParams()).setMargins(indicatorMargin,0,indicatorMargin,0);
                // Indicators are square at 0.0125 of width; the line style widens the selected one
                // to 0.05, four times as wide. The first indicator starts selected to match the
                // start page.
                indicator.getLayoutParams().width=DensityUtils.widthPercentToPix(0.0125);
                indicator.getLayoutParams().height=DensityUtils.widthPercentToPix(0.0125);
                if(i==0){
                    if(useLineIndicator){
                        indicator.getLayoutParams().width=DensityUtils.widthPercentToPix(0.05);
                        if(enableMultiIndicatorColor) indicator.setColorFilter(indicatorSelectedColor);
                    }else{
                        if(enableMultiIndicatorColor) indicator.setColorFilter(indicatorSelectedColor);
                        else indicator.setColorFilter(indicatorColor);
                    }

                }
            }
        }
        // A local variable, so it can be installed and also called directly for the start page
        // below.
        ViewPager.OnPageChangeListener pageListener=new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrollStateChanged(int state){
                    // The raw pager scroll state is forwarded before the banner acts on it.
                    if(mOnScrollStateListener!=null) mOnScrollStateListener.onStateChanged(state);
                    // A user drag marks the current tick to be skipped by the auto-play loop.
                    if(state==ViewPager.SCROLL_STATE_DRAGGING) mAutoPlay=false;
                    // Taps are absorbed while the pager animates into place and let through again
                    // once it is idle.
                    if(state==ViewPager.SCROLL_STATE_SETTLING){
                        touchMask.setVisibility(VISIBLE);
                    }else if(state==ViewPager.SCROLL_STATE_IDLE){
                        touchMask.setVisibility(GONE);
                    }
                    // Jump from the padding copies back to the real pages
                    if(isRecycle&&state==ViewPager.SCROLL_STATE_IDLE){
                        // With 3 items there are pages 0 to 4: idle on page 0 jumps to page 3, the
                        // real last item, and idle on page 4 jumps to page 1. The jump has no
                        // animation and triggers another onPageSelected for the real page.
                        int i=viewPager.getCurrentItem();
                        if(i==0) viewPager.setCurrentItem(pages.size()-2,false);
                        else if(i==pages.size()-1) viewPager.setCurrentItem(1,false);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
                    // A user drag marks the current tick to be skipped; see
                    // onPageScrollStateChanged.
                }

                @Override
                public void onPageSelected(int position){
                    // All indicators are first reset to unselected (the normal width in line
                    // mode), then one is marked for the item on screen.
                    int count = indicatorContainer.getChildCount();
                    if (count > 1) {
                        for(int i=0;i<count;i++){
                            if(useLineIndicator){
                                indicatorContainer.getChildAt(i).getLayoutParams().width=DensityUtils.widthPercentToPix(0.0125);
                                if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(i)).setColorFilter(indicatorNormalColor);
                            }else{
                                if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(i)).setColorFilter(indicatorNormalColor);
                                else ((ImageView)indicatorContainer.getChildAt(i)).setColorFilter(null);
                            }
                        }
                        // Page p marks indicator p-1, the leading copy marks the last indicator
                        // and the trailing copy marks the first; with 3 items, page 0 marks 2 and
                        // page 4 marks 0.
                        if(isRecycle){
                            if(position!=0&&position!=pages.size()-1){
                                if(useLineIndicator){
                                    indicatorContainer.getChildAt(position-1).getLayoutParams().width=DensityUtils.widthPercentToPix(0.05);
                                    if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(position-1)).setColorFilter(indicatorSelectedColor);
                                }else{
                                    if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(position-1)).setColorFilter(indicatorSelectedColor);
                                    else ((ImageView)indicatorContainer.getChildAt(position-1)).setColorFilter(indicatorColor);
                                }
                            }
                            else if(position==0){
                                if(useLineIndicator){
                                    indicatorContainer.getChildAt(dataSets.size()-1).getLayoutParams().width=DensityUtils.widthPercentToPix(0.05);
                                    if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(dataSets.size()-1)).setColorFilter(indicatorSelectedColor);
                                }else{
                                    if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(dataSets.size()-1)).setColorFilter(indicatorSelectedColor);
                                    else ((ImageView)indicatorContainer.getChildAt(dataSets.size()-1)).setColorFilter(indicatorColor);
                                }

                            }
                            else if(position==pages.size()-1){
                                if(useLineIndicator){
                                    indicatorContainer.getChildAt(0).getLayoutParams().width=DensityUtils.widthPercentToPix(0.05);
                                    if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(0)).setColorFilter(indicatorSelectedColor);
                                }else{
                                    if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(0)).setColorFilter(indicatorSelectedColor);
                                    else ((ImageView)indicatorContainer.getChildAt(0)).setColorFilter(indicatorColor);
                                }

                            }
                        }else{
                            if(useLineIndicator){
                                indicatorContainer.getChildAt(position).getLayoutParams().width=DensityUtils.widthPercentToPix(0.05);
                                if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(position)).setColorFilter(indicatorSelectedColor);
                            }else{
                                if(enableMultiIndicatorColor) ((ImageView)indicatorContainer.getChildAt(position)).setColorFilter(indicatorSelectedColor);
                                else ((ImageView)indicatorContainer.getChildAt(position)).setColorFilter(indicatorColor);
                            }

                        }
                        // A new layout pass is needed because line mode changes indicator widths,
                        // not just colours.
                        indicatorContainer.requestLayout();
                        indicatorContainer.invalidate();
                    }
                    // prevPageIndex is a page index and is bounded by the page count.
                    if((prevPageIndex!=-1)&&(prevPageIndex<pages.size())){
                        // Copy pages hold no VideoView, so they are skipped. Pausing also shows
                        // the cover again, the second child of the VideoView's parent, so
                        // returning to the page needs a fresh tap.
                        if(isRecycle){
                            if(prevPageIndex!=0&&prevPageIndex!=pages.size()-1){
                                if(dataSets.get(prevPageIndex-1).BannerType.equals("video")){
                                    LogUtils.i("video-"+(prevPageIndex-1)+":pause()");
                                    VideoView prevVideo=ViewUtils.findVideoView((ViewGroup)pages.get(prevPageIndex));
                                    prevVideo.pause();
                                    if(!dataSets.get(prevPageIndex-1).VideoThumbUrl.equals("")) ((ViewGroup)prevVideo.getParent()).getChildAt(1).setVisibility(VISIBLE);
                                }
                            }
                        }else{
                            if(dataSets.get(prevPageIndex).BannerType.equals("video")){
                                LogUtils.i("video-"+prevPageIndex+":pause()");
                                VideoView prevVideo=ViewUtils.findVideoView((ViewGroup)pages.get(prevPageIndex));
                                prevVideo.pause();
                                if(!dataSets.get(prevPageIndex).VideoThumbUrl.equals("")) ((ViewGroup)prevVideo.getParent()).getChildAt(1).setVisibility(VISIBLE);
                            }
                        }
                    }
                    // The URI is set again on each arrival so playback restarts; without a cover
                    // the video starts now, and with one it waits for a tap.
                    if(isRecycle){
                        if(position!=0&&position!=pages.size()-1){
                            if(dataSets.get(position-1).BannerType.equals("video")){
                                LogUtils.i("video-"+(position-1)+":play()");
                                VideoView cVideo=ViewUtils.findVideoView((ViewGroup)pages.get(position));
                                cVideo.setVideoURI(Uri.parse(dataSets.get(position-1).ResourceUrl));
                                if(dataSets.get(position-1).VideoThumbUrl.equals("")) cVideo.start();
                                else ((ViewGroup)cVideo.getParent()).getChildAt(1).setVisibility(VISIBLE);
                            }
                        }
                    }else{
                        if(dataSets.get(position).BannerType.equals("video")){
                            LogUtils.i("video-"+position+":play()");
                            VideoView cVideo=ViewUtils.findVideoView((ViewGroup)pages.get(position));
                            cVideo.setVideoURI(Uri.parse(dataSets.get(position).ResourceUrl));
                            if(dataSets.get(position).VideoThumbUrl.equals("")) cVideo.start();
                            else ((ViewGroup)cVideo.getParent()).getChildAt(1).setVisibility(VISIBLE);
                        }
                    }
                    // Updated only after the previous video is handled, so the next call pauses
                    // this page.
                    prevPageIndex=position;
                    // Reports item indexes. In recycle mode copy pages report nothing; the idle
                    // jump that follows reports the real page.
                    if(mOnPageChangeCallback!=null){
                        if(isRecycle){
                            if(position!=0&&position!=pages.size()-1){
                                mOnPageChangeCallback.onPageChanged(dataSets.get(position-1).BannerType,position-1);
                            }
                        }else mOnPageChangeCallback.onPageChanged(dataSets.get(position).BannerType,position);
                    }
                    // Leaving a page ends a pause started by a cover tap and restarts the loop
                    // with a full interval.
                    if(mSetting_AutoPlay){
                        if(mAutoPlayPause) setAutoPlay(true);
                    }
                }
            };
        viewPager.setOnPageChangeListener(pageListener);
        // Starts on the first real item, which is page 1 in recycle mode. The listener is already
        // attached, so item 0 gets its indicator and video handling here; when the pager is
        // already on that page it reports no selection, so the listener is called directly.
        int startPage=isRecycle?1:0;
        // Read before the move, because setCurrentItem to the current page reports no selection.
        boolean alreadyOnStart=viewPager.getCurrentItem()==startPage;
        viewPager.setCurrentItem(startPage,false);
        if(alreadyOnStart) pageListener.onPageSelected(startPage);

    }

    /**
     * Restarts the loop only if the caller enabled it and no video holds it paused.
     */
    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        if(mSetting_AutoPlay&&!mAutoPlayPause) setAutoPlay(true);
    }

    /**
     * Removes every pending message and runnable, including a waiting long press and both forms of
     * the auto-play loop.
     */
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        autoPlayHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Passed straight to the pager; it can be called before or after buildUpBanner.
     */
    public void setOffscreenPageLimit(int limit){
        if(viewPager!=null) viewPager.setOffscreenPageLimit(limit);
    }
    /**
     * Installs the transformer with reverse drawing order set to true.
     */
    public void setPageTransformer(ViewPager.PageTransformer transformer){
        if(viewPager!=null) viewPager.setPageTransformer(true,transformer);
    }
    public void setOnPageChangeCallback(OnPageChangeCallback callback){
        mOnPageChangeCallback=callback;
    }
    public void setOnItemClickCallback(OnItemClickCallback callback){
        mOnItemClickCallback=callback;
    }
    public void setOnScrollStateListener(OnScrollStateListener listener){
        mOnScrollStateListener=listener;
    }
    /**
     * Returns -1 when no data has been stored, unlike getItemCount.
     */
    public int getBannerCount(){
        if(dataSets==null) return-1;
        return dataSets.size();
    }
    /**
     * Counts items, not pages, so recycle copies are excluded; it needs dataSets stored by
     * buildUpBanner.
     */
    public int getVideoCount(){
        int count=0;
        for(int ix=0;ix<dataSets.size();ix++){
            if(dataSets.get(ix).BannerType.equals("video")) count++;
        }
        return count;
    }
    /**
     * Counts items whose type is exactly "image"; view and video items are not counted.
     */
    public int getImageCount(){
        int count=0;
        for(int ix=0;ix<dataSets.size();ix++){
            if(dataSets.get(ix).BannerType.equals("image")) count++;
        }
        return count;
    }

    /**
     * index is the item index in the list given to buildUpBanner, already corrected for recycle
     * copies.
     */
    public interface OnPageChangeCallback{
        void onPageChanged(String type,int index);
    }
    /**
     * type is "image" or "view": only those pages get touch listeners, so video pages and copy
     * pages never call these methods.
     */
    public interface OnItemClickCallback{
        void onClick(String type,View view,int index,MultiTypeBannerItem data);
        void onLongClick(String type,View view,int index,MultiTypeBannerItem data);
    }
    /**
     * Receives the raw ViewPager scroll state on each change.
     */
    public interface OnScrollStateListener{
        void onStateChanged(int state);
    }

}

/*
 * Builds the pages of a ViewPager banner from a copied list of MultiTypeBannerItem. Each item's
 * BannerType picks the page: an image from a URL or a drawable resource, a view the item supplies,
 * or a looping video. Each page can be wrapped in a CardView, and optionally a bordered
 * CircleClipLayout, according to ICBVConfig. Every page gets a touch listener that tells a tap
 * from a drag using raw coordinates and an 8-pixel threshold, calls onClick on a tap and passes
 * each touch event to onTouch. The tap flag and down coordinates are fields shared by all pages,
 * so one gesture at a time is tracked. Pages are added to the container in instantiateItem and
 * removed in destroyItem.
 */
package com.me.support.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.me.support.entity.ICBVConfig;
import com.me.support.entity.MultiTypeBannerItem;
import com.me.support.utils.BitmapUtils;
import com.me.support.widget.CircleClipLayout;

import java.util.ArrayList;

import org.xutils.x;

/**
 * viewpager的适配器
 */

public class ViewPagerCycleAdapter extends PagerAdapter {
    /**
     * 广告图片资源
     */
    private ArrayList<MultiTypeBannerItem> mData;
    /**
     * 是item的点击事件还是滑动
     */
    private boolean isItemClick = false;

    private Context mContext;
    private OnItemClickCallback callback;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on any page; every page's listener writes
     * them and compares each ACTION_MOVE against them.
     */
    private float downX;
    private float downY;
    /**
     * Read each time a page is built, so changes to its fields reach only pages created
     * afterwards.
     */
    private ICBVConfig config;
    //实现此接口 对item点击和滑动动作进行监听
    public interface OnItemClickCallback {
        //onTouch 监听控件的滑动事件
        void onTouch(String type,View view, MotionEvent event,int tag,MultiTypeBannerItem dataList);
        //单击事件的监听
        void onClick(String type,View view,int tag,MultiTypeBannerItem dataList);
    }

    public ViewPagerCycleAdapter(ArrayList<MultiTypeBannerItem> mData, Context mContext, ICBVConfig config, OnItemClickCallback callback) {
        // ArrayList.clone is shallow: later adds or removals on the caller's list don't change the
        // page count, but the item objects are shared.
        this.mData = (ArrayList<MultiTypeBannerItem>) mData.clone();
        this.mContext = mContext;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // One page per item, with no extra pages; an empty list gives zero pages.
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final MultiTypeBannerItem dataItem = mData.get(position);
        View view = null;
        // One params object is shared by every view built for this page, each filling its parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Switching on a String throws NullPointerException if BannerType is null.
        switch (dataItem.BannerType) {
            case "image":
                ImageView imageView = new ImageView(mContext);
                // The position is stored as the tag so the listener can recover the index and item
                // when it reports touches.
                imageView.setTag(position);
                imageView.setLayoutParams(layoutParams);
                // A URL wins over a local resource; a ResourceId of -1 means there is no drawable,
                // and the image is left empty. CENTER_CROP is set only on the resource path.
                if (mData.get(position).ResourceUrl != null) {
                    x.image().bind(imageView,mData.get(position).ResourceUrl, BitmapUtils.getBannerImageOptions());
                }else if (mData.get(position).ResourceId != -1){
                    imageView.setImageResource(mData.get(position).ResourceId);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Card layout is CardView > RelativeLayout > optional CircleClipLayout >
                // ImageView; without a card, the bare ImageView is the page.
                if (config.useCardView) {
                    CardView cardView = new CardView(mContext);
                    view = cardView;
                    cardView.setRadius(config.cardViewRadius);
                    cardView.setMaxCardElevation(config.maxCardElevation);
                    cardView.setCardElevation(config.cardElevation);
                    cardView.setPreventCornerOverlap(false);
                    // Compat padding reserves room for the shadow inside the card's bounds, and
                    // preventing corner overlap is off, so content is not inset for the corners.
                    cardView.setUseCompatPadding(true);
                    cardView.setLayoutParams(layoutParams);
                    RelativeLayout contentView = new RelativeLayout(mContext);
                    contentView.setLayoutParams(layoutParams);
                    if (config.enableCardBorder) {
                        // Padding of cardBorderWidth on every side leaves the cardBorderRes
                        // background showing as a frame around the content.
                        contentView.setPadding(config.cardBorderWidth, config.cardBorderWidth, config.cardBorderWidth, config.cardBorderWidth);
                        contentView.setBackgroundResource(config.cardBorderRes);
                        CircleClipLayout circleClipLayout = new CircleClipLayout(mContext);
                        circleClipLayout.setLayoutParams(layoutParams);
                        // The inner clip radius shrinks by half the border, using integer
                        // division: a radius of 20 with a border of 5 gives 20 - 2 = 18.
                        circleClipLayout.setRoundLayoutRadius(config.cardViewRadius - config.cardBorderWidth / 2);
                        cardView.addView(contentView);
                        contentView.addView(circleClipLayout);
                        circleClipLayout.addView(imageView);
                    } else {
                        cardView.addView(contentView);
                        contentView.addView(imageView);
                    }
                } else {
                    view = imageView;
                }

                // The listener sits on the ImageView, not the card, so callbacks get the ImageView
                // and its position tag.
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isItemClick = true;
                                downX = event.getRawX();
                                downY = event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // A move of more than 8 px on either axis turns the gesture into a
                                // drag for good. For example, a down at (100,200) and a move to
                                // (105,209) give dy = 9, so no onClick follows.
                                if (Math.abs(downX - event.getRawX()) > 8 || Math.abs(downY - event.getRawY()) > 8) {
                                    isItemClick = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // On a tap, onClick runs before onTouch for the same ACTION_UP.
                                if (isItemClick && callback != null) {
                                    callback.onClick("image", v, (int) v.getTag(), mData.get((int) v.getTag()));
                                }
                                break;
                            default:
                                break;
                        }
                        if (callback != null) {
                        // onTouch gets every event of the gesture (down, move, up and any other
                        // action), whether or not it was a tap.
                        callback.onTouch("image", v, event, (int) v.getTag(), mData.get((int) v.getTag()));
                        }
                        // Returning true consumes the DOWN, so this listener keeps receiving the
                        // later MOVE and UP events.
                        return true;
                    }
                });
                break;
            case "view":
                // The item builds its own view; the tag and layout params are set on that view
                // directly.
                view = mData.get(position).getContentView(mContext);
                view.setTag(position);
                view.setLayoutParams(layoutParams);
                // contentView keeps the item's own view while view may be replaced by the card, so
                // the listener and tag stay on the inner view.
                View contentView = view;
                if (config.useCardView) {
                    CardView cardView = new CardView(mContext);
                    cardView.setRadius(config.cardViewRadius);
                    cardView.setMaxCardElevation(config.maxCardElevation);
                    cardView.setCardElevation(config.cardElevation);
                    cardView.setPreventCornerOverlap(false);
                    cardView.setUseCompatPadding(true);
                    cardView.setLayoutParams(layoutParams);
                    RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    relativeLayout.setLayoutParams(layoutParams);
                    if (config.enableCardBorder) {
                        relativeLayout.setPadding(config.cardBorderWidth, config.cardBorderWidth, config.cardBorderWidth, config.cardBorderWidth);
                        relativeLayout.setBackgroundResource(config.cardBorderRes);
                        CircleClipLayout circleClipLayout = new CircleClipLayout(mContext);
                        circleClipLayout.setLayoutParams(layoutParams);
                        circleClipLayout.setRoundLayoutRadius(config.cardViewRadius - config.cardBorderWidth / 2);
                        cardView.addView(relativeLayout);
                        relativeLayout.addView(circleClipLayout);
                        circleClipLayout.addView(contentView);
                    } else {
                        cardView.addView(relativeLayout);
                        relativeLayout.addView(contentView);
                    }
                    // Card layout here mirrors the image case: CardView > RelativeLayout >
                    // optional CircleClipLayout > item view.
                    view = cardView;
                }
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isItemClick = true;
                                downX = event.getRawX();
                                downY = event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (Math.abs(downX - event.getRawX()) > 8 || Math.abs(downY - event.getRawY()) > 8) {
                                    isItemClick = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (isItemClick && callback != null) {
                                    callback.onClick("view", view, (int) view.getTag(), mData.get((int) view.getTag()));
                                }
                                break;
                            default:
                                break;
                        }
                        if (callback != null) {
                        callback.onTouch("view", view, event, (int) view.getTag(), mData.get((int) view.getTag()));
                        }
                        return true;
                    }
                });
                break;
            case "video":
                // Video pages are CardView > LinearLayout > VideoView, or just the LinearLayout,
                // with no border or clip layer.
                VideoView videoView = new VideoView(mContext);
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams);

                // The tag goes on the VideoView, which the listener reaches as child 0 of the
                // layout.
                videoView.setTag(position);
                videoView.setLayoutParams(layoutParams);
                videoView.setVideoURI(Uri.parse(mData.get(position).ResourceUrl));
                // Looping is set once the player is prepared; the completion listener below also
                // restarts playback.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(true);
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                linearLayout.addView(videoView);
                if (config.useCardView) {
                    CardView cardView = new CardView(mContext);
                    cardView.setRadius(config.cardViewRadius);
                    cardView.setMaxCardElevation(config.maxCardElevation);
                    cardView.setCardElevation(config.cardElevation);
                    cardView.setPreventCornerOverlap(false);
                    cardView.setUseCompatPadding(true);
                    cardView.setLayoutParams(layoutParams);
                    cardView.addView(linearLayout);
                    view = cardView;
                }else {
                    view = linearLayout;
                }
                // Here the handler's view is the LinearLayout, and getChildAt(0) is the VideoView
                // added above.
                linearLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isItemClick = true;
                                downX = event.getRawX();
                                downY = event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (Math.abs(downX - event.getRawX()) > 8 || Math.abs(downY - event.getRawY()) > 8) {
                                    isItemClick = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // Nothing else calls start before this, so playback begins only
                                // after a tap; each tap sets the URI again and starts from the
                                // beginning.
                                if (isItemClick) {
                                    ((VideoView) ((ViewGroup) view).getChildAt(0))
                                            .setVideoURI(Uri.parse(
                                                    mData.get(position)
                                                            .ResourceUrl));
                                    ((VideoView) ((ViewGroup) view).getChildAt(0)).start();
                                    if (callback != null) {
                                        // The callback gets the VideoView, not the layout that
                                        // received the touch.
                                        callback.onClick("video", ((LinearLayout) view).getChildAt(0), (int) ((LinearLayout) view).getChildAt(0).getTag(), mData.get((int) ((LinearLayout) view).getChildAt(0).getTag()));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        if (callback != null) {
                        callback.onTouch("video", ((LinearLayout) view).getChildAt(0), event, (int) ((LinearLayout) view).getChildAt(0).getTag(), mData.get((int) ((LinearLayout) view).getChildAt(0).getTag()));
                        }
                        return true;
                    }
                });
                break;
        }
        // The returned view is also the key that isViewFromObject and destroyItem receive.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView there.
        container.removeView((View) object);
    }
}

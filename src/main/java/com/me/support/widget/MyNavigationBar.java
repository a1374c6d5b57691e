/*
 * Builds a horizontally scrollable tab bar from items created in code. An item is icon-plus-text,
 * text-only with an underline indicator, or an icon that swaps to a Lottie animation when chosen,
 * and icon items carry a count badge. Callers set options through the chained setters, add items
 * with addItem or addLottieItem, then call build, which puts the items into the inner
 * LinearLayout, selects one and fires the callback. Sizes and widths are read when an item is
 * created, so they must be set before adding items, while colours and flags are also read again on
 * each selection. The click listeners, setCurrentItem and resetAllItems all share selectedIndex
 * and the items list.
 */
package com.me.support.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.me.support.R;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.x;

/*
    有文字、图标图片、图标动画三种项目、有数字标签
    动画为Lottie、因此需要依赖airbnb的lottie类库
    配置属性
        指示器颜色、大小；图标颜色、大小；文字大小、颜色
        点击动画；文字加粗；是否可以重复点击；
        整个导航条的高度；是充满父类还是可滑动（当items超过能呈现的宽度时生效）、
    数据
        icon id、icon 加载 url、文字、数字标签、回调接口
        动画布局只在GONE和VISIBLE之间切换，选中时显示动画布局并隐藏icon布局。

 */

public class MyNavigationBar extends HorizontalScrollView {
    /*
       导航条高度
     */
    private int barHeight = DensityUtils.widthPercentToPix(0.105);


    /*
        文字
     */
    private int itemTextSize = DensityUtils.percentToPixWithFontScale(0.02); //文字大小
    /**
     * Text size used instead of itemTextSize by the String-icon methods when no icon is given, so
     * text-only tabs get larger text.
     */
    private int itemOnlyTextSize = DensityUtils.percentToPixWithFontScale(0.03); //纯文字大小
    /**
     * Width and height of the square icon container, which holds the icon, the optional Lottie
     * view and the badge.
     */
    private int imgSideSize = DensityUtils.widthPercentToPix(0.06); //图片宽高
    /*
        指示器
     */
    private int onlyTextIndicatorWidth = -1; //文字宽度不一 使用match_parent
    /**
     * Also used negated as the indicator's top margin, so the bar overlaps the bottom of the text
     * instead of sitting below it.
     */
    private int onlyTextIndicatorHeight = DensityUtils.widthPercentToPix(0.005);//指示器高度
    /**
     * Read on each selection of a text-only item; unselected indicators are set to transparent.
     */
    private int onlyTextIndicatorSelectedColor = getResources().getColor(R.color.colorAccent); //指示器选中颜色


    /**
     * When true, clicking the item that is already selected runs the reset and select steps and
     * the callback again.
     */
    private boolean duplicateClick = false;
    /**
     * When false, icons are never tinted; selection instead calls setEnabled(false) on the icon
     * view and reset calls setEnabled(true).
     */
    private boolean changeIconColor = true; //选中后的图标颜色改变
    /**
     * When true, selection adds FAKE_BOLD_TEXT_FLAG, and resetAllItems sets the paint flags back
     * to ANTI_ALIAS_FLAG alone.
     */
    private boolean selectedTextBold = false;
    /**
     * Only the click listeners of non-Lottie icon items start the pulse; build and setCurrentItem
     * never do.
     */
    private boolean clickPulseAnimate = false;
    /**
     * Mirrors setEnabled; the click listeners check it, while setCurrentItem, setCurrentItemByTag
     * and build do not.
     */
    private boolean isEnable = true;

    /**
     * Read when an item is created (text colour, initial icon tint) and again by resetAllItems for
     * every unselected item.
     */
    private int normalColor = Color.parseColor("#ffcbcbcb"); //图标/文字颜色
    private int selectedColor = getResources().getColor(R.color.colorAccent); //选中图标/文字颜色

    /**
     * Receives the position of the item in items and the tag passed when that item was added.
     */
    public interface OnItemSelectedCallback {
        void onSelected(int index, Object tag);
    }

    /**
     * The only child of this scroll view; build fills it with the item views in list order.
     */
    private LinearLayout container;
    private OnItemSelectedCallback callback;
    /**
     * One LayoutParams instance is given to every item added until setItemWidth replaces it; by
     * default each item is widthPercentToPix(0.2) wide and fills the bar's height.
     */
    private LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(DensityUtils.widthPercentToPix(0.2), ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Holds every added item, whether or not build has shown it yet; list positions are the
     * indexes used by selection, badges and callbacks.
     */
    private ArrayList<ViewGroup> items = new ArrayList<>();
    /**
     * Stays -1 until build or a selection; build treats -1 or any index past the end as 0.
     */
    private int selectedIndex = -1;

    //---------------------------创建方法--------------------------------------
    public MyNavigationBar(Context context) {
        super(context);
        // Each constructor ends here so the container exists before any item is added or any
        // setter touches it.
        initBaseViews();
    }

    public MyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseViews();
    }

    public MyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBaseViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBaseViews();
    }

    private void initBaseViews() {
        // Removes the edge glow when the user scrolls past either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
        //滚动条隐藏
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView takes one direct child, so all items go into this LinearLayout
        // rather than into the scroll view.
        container = new LinearLayout(getContext());
        addView(container);
        // getLayoutParams is only non-null after addView, so the size is set after adding;
        // WRAP_CONTENT width lets the row grow past the screen and scroll.
        container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The minimum width lets Gravity.CENTER centre the items when their total width is
        // smaller; setItemLayoutGravity(Gravity.LEFT) sets it to 0.
        container.setMinimumWidth(DensityUtils.widthPercentToPix(1));
        container.setGravity(Gravity.CENTER);
        //禁止触摸事件分发给多个子项

        container.setMotionEventSplittingEnabled(false);
        // Items are laid out left to right in the order they were added.
        container.setOrientation(LinearLayout.HORIZONTAL);

    }

    /**
     * Needs this view to have layout params already (inflated from XML or added to a parent),
     * otherwise getLayoutParams returns null here. Calling it again rebuilds the row from items.
     */
    public void build() {
        //先设置高度再build
        getLayoutParams().height = barHeight;

        // With no items only the height is applied; selection and callback are skipped.
        if (items.size() == 0) return;

        // Clearing first lets repeated builds re-add the same item views, since adding a view that
        // already has a parent throws IllegalStateException.
        container.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            container.addView(items.get(i));
        }
        // Each build shows the row from its left end.
        this.scrollTo(0, 0);
        // Example: after removeAllItems with selectedIndex 3 and two new items, 3 >= 2, so item 0
        // is selected.
        if (selectedIndex == -1 || selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        // A RelativeLayout at child 0 marks an icon item; text-only items hold their TextView at 0
        // and the indicator view at 1.
        if (items.get(selectedIndex).getChildAt(0) instanceof RelativeLayout) {
            if (changeIconColor) {
                // A remote icon may still be loading and have no drawable; its onSuccess callback
                // tints it later by checking selectedIndex.
                if (((ImageView) ((ViewGroup) items.get(selectedIndex).getChildAt(0)).getChildAt(0)).getDrawable()!=null) {
                    ((ImageView) ((ViewGroup) items.get(selectedIndex).getChildAt(0)).getChildAt(0)).getDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                (((ViewGroup) items.get(selectedIndex).getChildAt(0))).getChildAt(0).setEnabled(false);
            }

            ((TextView) items.get(selectedIndex).getChildAt(1)).setTextColor(selectedColor);
            // Icon items hold their text at child 1, so it is styled through that index.
            if (selectedTextBold) {
                ((TextView) items.get(selectedIndex).getChildAt(1)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            }
        } else {
            ((TextView) items.get(selectedIndex).getChildAt(0)).setTextColor(selectedColor);
            // Text-only items hold their text at child 0 instead.
            if (selectedTextBold) {
                ((TextView) items.get(selectedIndex).getChildAt(0)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            }

            // Shows the indicator bar under the selected text-only item.
            items.get(selectedIndex).getChildAt(1).setBackgroundColor(onlyTextIndicatorSelectedColor);
        }

        if (callback != null) {
            // Fires on every build that gets this far, even if the selected index did not change.
            callback.onSelected(selectedIndex, items.get(selectedIndex).getTag());
        }
    }

    /**
     * Creates an icon item from a drawable resource: a vertical LinearLayout holding the icon
     * container at child 0 and the label at child 1. The item is only stored; build shows it.
     */
    public MyNavigationBar addItem(int normalIcon, String tabText, Object tag) {

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Shares the current itemLayoutParam instance, so setItemWidth only affects items added
        // later.
        layout.setLayoutParams(itemLayoutParam);

        //图标与标签的容器
        RelativeLayout iconContainer = new RelativeLayout(getContext());
        layout.addView(iconContainer);
        // Set after addView because the layout params only exist once the container has a parent.
        iconContainer.getLayoutParams().height = imgSideSize;
        iconContainer.getLayoutParams().width = imgSideSize;

        ImageView iconView = new ImageView(getContext());
        // Selection and reset code find the icon through this id.
        iconView.setId(R.id.mnb_icon); //给图标 设置id R.id.mnb_icon
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        iconView.setImageResource(normalIcon);
        if (changeIconColor) {
            // Starts in the unselected tint; selection changes it later.
            iconView.setColorFilter(normalColor);
        }
        // Two pixels of padding on each side keep the icon off the container edges.
        iconView.setPadding(2, 2, 2, 2);
        iconContainer.addView(iconView);
        iconView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        iconView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

        TextView mnb_badge = new TextView(getContext());
        mnb_badge.setId(R.id.mnb_badge);
        mnb_badge.setGravity(Gravity.CENTER);
        // Badge sizes follow itemTextSize; for example 40px gives 8px side padding, 30px text and
        // a 40x40 minimum size.
        mnb_badge.setPadding(itemTextSize / 5, 0 , itemTextSize / 5, 0);
        mnb_badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize * 0.75f);
        mnb_badge.setTextColor(getContext().getResources().getColor(R.color.WHITE));
        mnb_badge.setBackgroundResource(R.drawable.round_warn_color);
        mnb_badge.setMinWidth(itemTextSize);
        mnb_badge.setMinHeight(itemTextSize);

        iconContainer.addView(mnb_badge);
        ((RelativeLayout.LayoutParams)mnb_badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Hidden until setBadge or setBadgeByTag sets a count above zero.
        mnb_badge.setVisibility(View.INVISIBLE);
        //text
        TextView textView = new TextView(getContext());
        textView.setId(R.id.mnb_text);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);

        // Long labels are cut to one line ending in an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(normalColor);

        textView.setGravity(Gravity.CENTER);
        textView.setText(tabText);
        textView.setMaxLines(1);
        layout.addView(textView);
        textView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // tabText must not be null, as isEmpty is called on it; an empty label is GONE so the icon
        // is centred alone.
        if (tabText.isEmpty()) {
            textView.setVisibility(GONE);
        }

        // setCurrentItemByTag, hasTag and setBadgeByTag call equals on each stored tag, so those
        // lookups need non-null tags.
        layout.setTag(tag);
        //click事件
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保当前没有选中 || 可以重复选中
                if ((duplicateClick || selectedIndex != items.indexOf((ViewGroup) v)) && isEnable) {
                    // Clears the old selection first so that only one item ever shows as selected.
                    resetAllItems();
                    // Every item variant shares this listener body, so it checks the item's
                    // structure instead of assuming it.
                    if (((ViewGroup) v).getChildAt(0) instanceof RelativeLayout) {
                        if (changeIconColor) {
                            ((ImageView) v.findViewById(R.id.mnb_icon)).setColorFilter(selectedColor);
                        } else {
                            v.findViewById(R.id.mnb_icon).setEnabled(false);
                        }
                        // Only runs for items that have a real icon view, since the pulse scales
                        // the mnb_icon view.
                        if (clickPulseAnimate) startScaleAnimator(((ImageView) v.findViewById(R.id.mnb_icon)));
                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    } else {
                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

                        // In text-only items the mnb_icon view is the underline indicator, so it
                        // is coloured rather than tinted.
                        v.findViewById(R.id.mnb_icon).setBackgroundColor(onlyTextIndicatorSelectedColor);
                    }
                    // Updated after styling so the callback receives the new index.
                    selectedIndex = items.indexOf(v);
                    if (callback != null) {
                        callback.onSelected(selectedIndex, items.get(selectedIndex).getTag());
                    }
                }
            }
        });

        // The item is only stored here; build adds it to the visible row.
        items.add(layout);

        // Returns this so calls can be chained before build.
        return this;
    }

    /**
     * Same item as the resource variant, but the icon comes from a Drawable object.
     */
    public MyNavigationBar addItem(Drawable normalIcon, String tabText, Object tag) {

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(itemLayoutParam);

        //图标与标签的容器
        RelativeLayout iconContainer = new RelativeLayout(getContext());
        layout.addView(iconContainer);
        iconContainer.getLayoutParams().height = imgSideSize;
        iconContainer.getLayoutParams().width = imgSideSize;

        ImageView iconView = new ImageView(getContext());
        iconView.setId(R.id.mnb_icon); //给图标 设置id R.id.mnb_icon
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The given Drawable is set directly as the icon image.
        iconView.setImageDrawable(normalIcon);
        if (changeIconColor) {
            iconView.setColorFilter(normalColor);
        }
        iconView.setPadding(2, 2, 2, 2);
        iconContainer.addView(iconView);
        iconView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        iconView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

        TextView mnb_badge = new TextView(getContext());
        mnb_badge.setId(R.id.mnb_badge);
        mnb_badge.setGravity(Gravity.CENTER);
        mnb_badge.setPadding(itemTextSize / 5, 0 , itemTextSize / 5, 0);
        mnb_badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize * 0.75f);
        mnb_badge.setTextColor(getContext().getResources().getColor(R.color.WHITE));
        mnb_badge.setBackgroundResource(R.drawable.round_warn_color);
        mnb_badge.setMinWidth(itemTextSize);
        mnb_badge.setMinHeight(itemTextSize);

        iconContainer.addView(mnb_badge);
        ((RelativeLayout.LayoutParams)mnb_badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mnb_badge.setVisibility(View.INVISIBLE);
        //text
        TextView textView = new TextView(getContext());
        textView.setId(R.id.mnb_text);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);

        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(normalColor);

        textView.setGravity(Gravity.CENTER);
        textView.setText(tabText);
        textView.setMaxLines(1);
        layout.addView(textView);
        textView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        if (tabText.isEmpty()) {
            textView.setVisibility(GONE);
        }

        layout.setTag(tag);
        //click事件
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保当前没有选中 || 可以重复选中
                if ((duplicateClick || selectedIndex != items.indexOf((ViewGroup) v)) && isEnable) {
                    resetAllItems();
                    if (((ViewGroup) v).getChildAt(0) instanceof RelativeLayout) {
                        if (changeIconColor) {
                            ((ImageView) v.findViewById(R.id.mnb_icon)).setColorFilter(selectedColor);
                        } else {
                            v.findViewById(R.id.mnb_icon).setEnabled(false);
                        }
                        if (clickPulseAnimate) startScaleAnimator(((ImageView) v.findViewById(R.id.mnb_icon)));

                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    } else {
                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

                        v.findViewById(R.id.mnb_icon).setBackgroundColor(onlyTextIndicatorSelectedColor);
                    }
                    selectedIndex = items.indexOf(v);
                    if (callback != null) {
                        callback.onSelected(selectedIndex, items.get(selectedIndex).getTag());
                    }
                }
            }
        });

        items.add(layout);

        return this;
    }

    /**
     * Creates an item whose icon is loaded asynchronously through xUtils from normalIcon; a null
     * or empty string yields a text-only item with an underline indicator instead.
     */
    public MyNavigationBar addItem(String normalIcon, String tabText, Object tag) {
        boolean noIcon = normalIcon == null || normalIcon.equals("");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(itemLayoutParam);

        //有图标时为图标，纯文字时作为指示器
        ImageView iconView = new ImageView(getContext());
        iconView.setId(R.id.mnb_icon); //给图标 设置id R.id.mnb_icon

        //图标
        if (!noIcon) {
            //图标与标签的容器
            RelativeLayout iconContainer = new RelativeLayout(getContext());
            layout.addView(iconContainer);
            iconContainer.getLayoutParams().height = imgSideSize;
            iconContainer.getLayoutParams().width = imgSideSize;

            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconView.setPadding(2, 2, 2, 2);

            // The load finishes later, possibly after build or setCurrentItem skipped the empty
            // drawable, so onSuccess tints the result by whether this item is selected at that
            // moment.
            x.image().bind(iconView, normalIcon, BitmapUtils.getIconImageOptions(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // Compares this item's list position with the current selection.
                    if (selectedIndex == items.indexOf(layout)) {
                        result.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        result.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }

                // Errors and cancellations are ignored, leaving the icon area empty.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

            iconContainer.addView(iconView);
            iconView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            iconView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

            TextView mnb_badge = new TextView(getContext());
            mnb_badge.setId(R.id.mnb_badge);
            mnb_badge.setGravity(Gravity.CENTER);
            mnb_badge.setPadding(itemTextSize / 5, 0 , itemTextSize / 5, 0);
            mnb_badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize * 0.75f);
            mnb_badge.setTextColor(getContext().getResources().getColor(R.color.WHITE));
            mnb_badge.setBackgroundResource(R.drawable.round_warn_color);
            mnb_badge.setMinWidth(itemTextSize);
            mnb_badge.setMinHeight(itemTextSize);

            iconContainer.addView(mnb_badge);
            ((RelativeLayout.LayoutParams)mnb_badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mnb_badge.setVisibility(View.INVISIBLE);
        }
        //text
        TextView textView = new TextView(getContext());
        textView.setId(R.id.mnb_text);

        // Text-only tabs use itemOnlyTextSize and icon tabs use itemTextSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, noIcon ? itemOnlyTextSize : itemTextSize);
        textView.setTextColor(normalColor);

        textView.setGravity(Gravity.CENTER);
        textView.setText(tabText);
        textView.setMaxLines(1);
        layout.addView(textView);
        // Text-only labels fill the item's height so the text centres vertically in the bar.
        textView.getLayoutParams().height = noIcon ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        if (tabText.isEmpty()) {
            textView.setVisibility(GONE);
        }

        if (noIcon) {
            // Added after the text, so the indicator is child 1 of a text-only item.
            layout.addView(iconView);
            iconView.getLayoutParams().height = onlyTextIndicatorHeight;
            // The default -1 equals LayoutParams.MATCH_PARENT, so the bar spans the item's width.
            iconView.getLayoutParams().width = onlyTextIndicatorWidth;
            ((LinearLayout.LayoutParams) iconView.getLayoutParams()).topMargin = -onlyTextIndicatorHeight;
            // Transparent until this item is selected.
            iconView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Text-only items get no badge, so setBadge and setBadgeByTag skip them.
        layout.setTag(tag);
        //click事件
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保当前没有选中 || 可以重复选中
                if ((duplicateClick || selectedIndex != items.indexOf((ViewGroup) v)) && isEnable) {
                    resetAllItems();
                    // Icon items tint or disable the icon; text-only items colour the indicator
                    // instead.
                    if (((ViewGroup) v).getChildAt(0) instanceof RelativeLayout) {
                        if (changeIconColor) {
                            ((ImageView) v.findViewById(R.id.mnb_icon)).setColorFilter(selectedColor);
                        } else {
                            v.findViewById(R.id.mnb_icon).setEnabled(false);
                        }
                        // The pulse scales the icon view from its current scale of 1.
                        if (clickPulseAnimate) startScaleAnimator(((ImageView) v.findViewById(R.id.mnb_icon)));
                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    } else {
                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

                        // Colours the indicator bar under the chosen text-only tab.
                        v.findViewById(R.id.mnb_icon).setBackgroundColor(onlyTextIndicatorSelectedColor);
                    }
                    // Stored only after all styling is done.
                    selectedIndex = items.indexOf(v);
                    if (callback != null) {
                        callback.onSelected(selectedIndex, items.get(selectedIndex).getTag());
                    }
                }
            }
        });

        // Not visible until build runs.
        items.add(layout);

        return this;
    }

    /**
     * Creates an icon item that also holds a hidden Lottie view at container index 1; a click
     * hides the static icon and plays the animation once.
     */
    public MyNavigationBar addLottieItem(int normalIcon, String animationUrl, String tabText, Object tag) {

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(itemLayoutParam);

        //图标与标签的容器
        RelativeLayout iconContainer = new RelativeLayout(getContext());
        layout.addView(iconContainer);
        iconContainer.getLayoutParams().height = imgSideSize;
        iconContainer.getLayoutParams().width = imgSideSize;

        ImageView iconView = new ImageView(getContext());
        iconView.setId(R.id.mnb_icon); //给图标 设置id R.id.mnb_icon
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The static icon shows while the item is not selected.
        iconView.setImageResource(normalIcon);
        if (changeIconColor) {
            iconView.setColorFilter(normalColor);
        }
        iconView.setPadding(2, 2, 2, 2);
        iconContainer.addView(iconView);
        iconView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        iconView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

        LottieAnimationView animationView = new LottieAnimationView(getContext());
        animationView.setId(R.id.mnb_lottie_icon); //给动画图标 设置id R.id.mnb_lottie_icon
        animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        animationView.setPadding(2, 2, 2, 2);
        // A repeat count of 0 plays the animation once.
        animationView.setRepeatCount(0); //Not repeated by default
        // animationUrl is passed unchanged to Lottie's setAnimation(String).
        animationView.setAnimation(animationUrl);
        // Hidden until this item is clicked; resetAllItems hides it again.
        animationView.setVisibility(GONE);

        iconContainer.addView(animationView);
        animationView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        animationView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

        TextView mnb_badge = new TextView(getContext());
        mnb_badge.setId(R.id.mnb_badge);
        mnb_badge.setGravity(Gravity.CENTER);
        mnb_badge.setPadding(itemTextSize / 5, 0 , itemTextSize / 5, 0);
        mnb_badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize * 0.75f);
        mnb_badge.setTextColor(getContext().getResources().getColor(R.color.WHITE));
        mnb_badge.setBackgroundResource(R.drawable.round_warn_color);
        mnb_badge.setMinWidth(itemTextSize);
        mnb_badge.setMinHeight(itemTextSize);

        // In this variant the badge is the container's third child, after the icon and the Lottie
        // view.
        iconContainer.addView(mnb_badge);
        ((RelativeLayout.LayoutParams)mnb_badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mnb_badge.setVisibility(View.INVISIBLE);
        //text
        TextView textView = new TextView(getContext());
        textView.setId(R.id.mnb_text);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        textView.setTextColor(normalColor);

        textView.setGravity(Gravity.CENTER);
        textView.setText(tabText);
        textView.setMaxLines(1);
        layout.addView(textView);
        textView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        if (tabText.isEmpty()) {
            textView.setVisibility(GONE);
        }

        layout.setTag(tag);
        //click事件
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保当前没有选中 || 可以重复选中
                if ((duplicateClick || selectedIndex != items.indexOf((ViewGroup) v)) && isEnable) {
                    resetAllItems();
                    // Lottie items are neither tinted nor pulsed on click; the animation is the
                    // selected look.
                    if (((ViewGroup) v).getChildAt(0) instanceof RelativeLayout) {
                        // Hides the static icon so only the playing animation shows.
                        v.findViewById(R.id.mnb_icon).setVisibility(GONE);
                        v.findViewById(R.id.mnb_lottie_icon).setVisibility(VISIBLE);
                        ((LottieAnimationView) v.findViewById(R.id.mnb_lottie_icon)).playAnimation();

                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    } else {
                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

                        // Reached only by text-only items, whose mnb_icon view is the indicator.
                        v.findViewById(R.id.mnb_icon).setBackgroundColor(onlyTextIndicatorSelectedColor);
                    }
                    // Updated before the callback so the listener sees the new index.
                    selectedIndex = items.indexOf(v);
                    if (callback != null) {
                        callback.onSelected(selectedIndex, items.get(selectedIndex).getTag());
                    }
                }
            }
        });

        items.add(layout);

        return this;
    }

    /**
     * Like the resource Lottie variant, but the static icon is loaded from normalIcon; a null or
     * empty string gives a text-only item with no Lottie view, and animationUrl is not used.
     */
    public MyNavigationBar addLottieItem(String normalIcon, String animationUrl, String tabText, Object tag) {
        boolean noIcon = normalIcon == null || normalIcon.equals("");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(itemLayoutParam);

        //有图标时为图标，纯文字时作为指示器
        ImageView iconView = new ImageView(getContext());
        // Becomes the icon or, for a text-only item, the underline indicator.
        iconView.setId(R.id.mnb_icon); //给图标 设置id R.id.mnb_icon

        //图标
        if (!noIcon) {
            //图标与标签的容器
            RelativeLayout iconContainer = new RelativeLayout(getContext());
            layout.addView(iconContainer);
            iconContainer.getLayoutParams().height = imgSideSize;
            iconContainer.getLayoutParams().width = imgSideSize;

            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconView.setPadding(2, 2, 2, 2);

            // onSuccess tints the loaded drawable to match the selection at load time; errors
            // leave the icon empty.
            x.image().bind(iconView, normalIcon, BitmapUtils.getIconImageOptions(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    if (selectedIndex == items.indexOf(layout)) {
                        result.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        result.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

            iconContainer.addView(iconView);
            iconView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            iconView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

            LottieAnimationView animationView = new LottieAnimationView(getContext());
            animationView.setId(R.id.mnb_lottie_icon); //给动画图标 设置id R.id.mnb_lottie_icon
            animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            animationView.setPadding(2, 2, 2, 2);
            // Plays a single time per selection.
            animationView.setRepeatCount(0); //Not repeated by default
            animationView.setAnimation(animationUrl);
            // GONE until a click on this item shows it and plays it.
            animationView.setVisibility(GONE);

            iconContainer.addView(animationView);
            animationView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            animationView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

            TextView mnb_badge = new TextView(getContext());
            mnb_badge.setId(R.id.mnb_badge);
            mnb_badge.setGravity(Gravity.CENTER);
            mnb_badge.setPadding(itemTextSize / 5, 0 , itemTextSize / 5, 0);
            mnb_badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize * 0.75f);
            mnb_badge.setTextColor(getContext().getResources().getColor(R.color.WHITE));
            mnb_badge.setBackgroundResource(R.drawable.round_warn_color);
            mnb_badge.setMinWidth(itemTextSize);
            mnb_badge.setMinHeight(itemTextSize);

            iconContainer.addView(mnb_badge);
            ((RelativeLayout.LayoutParams)mnb_badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mnb_badge.setVisibility(View.INVISIBLE);
        }
        //text
        TextView textView = new TextView(getContext());
        textView.setId(R.id.mnb_text);

        // Larger text for text-only tabs.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, noIcon ? itemOnlyTextSize : itemTextSize);
        textView.setTextColor(normalColor);

        textView.setGravity(Gravity.CENTER);
        textView.setText(tabText);
        textView.setMaxLines(1);
        layout.addView(textView);
        textView.getLayoutParams().height = noIcon ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        if (tabText.isEmpty()) {
            textView.setVisibility(GONE);
        }
        if (noIcon) {
            // The indicator is added as child 1 after the text, the index build and setCurrentItem
            // rely on.
            layout.addView(iconView);
            iconView.getLayoutParams().height = onlyTextIndicatorHeight;
            iconView.getLayoutParams().width = onlyTextIndicatorWidth;
            ((LinearLayout.LayoutParams) iconView.getLayoutParams()).topMargin = -onlyTextIndicatorHeight;
            iconView.setBackgroundColor(Color.TRANSPARENT);
        }

        layout.setTag(tag);
        //click事件
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保当前没有选中 || 可以重复选中
                if ((duplicateClick || selectedIndex != items.indexOf((ViewGroup) v)) && isEnable) {
                    resetAllItems();
                    // Only icon items have the Lottie view; text-only items take the indicator
                    // path.
                    if (((ViewGroup) v).getChildAt(0) instanceof RelativeLayout) {
                        v.findViewById(R.id.mnb_icon).setVisibility(GONE);
                        v.findViewById(R.id.mnb_lottie_icon).setVisibility(VISIBLE);
                        ((LottieAnimationView) v.findViewById(R.id.mnb_lottie_icon)).playAnimation();

                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    } else {
                        ((TextView) v.findViewById(R.id.mnb_text)).setTextColor(selectedColor);
                        if (selectedTextBold)
                            ((TextView) v.findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

                        // Text-only Lottie items behave like plain text-only items.
                        v.findViewById(R.id.mnb_icon).setBackgroundColor(onlyTextIndicatorSelectedColor);
                    }
                    // Set before the callback so the listener sees the new selection.
                    selectedIndex = items.indexOf(v);
                    if (callback != null) {
                        callback.onSelected(selectedIndex, items.get(selectedIndex).getTag());
                    }
                }
            }
        });

        // Stored for the next build.
        items.add(layout);

        return this;
    }

    /**
     * Pulses the view over 150 ms: scale goes linearly from 1.0 to 1.2 at about 75 ms and back to
     * 1.0, on both axes around the view's pivot. Each call starts a new animator.
     */
    private void startScaleAnimator(final ImageView imageView) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator is built with floats, so the animated value is a Float.
                final float scale = (float) animation.getAnimatedValue();
                imageView.setScaleY(scale);
                imageView.setScaleX(scale);
            }
        });
        animator.start();

    }

    /**
     * Puts every item back to the unselected look; each selection path calls it before styling its
     * chosen item.
     */
    private void resetAllItems() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getChildAt(0) instanceof RelativeLayout) {
                // A LottieAnimationView at container index 1 marks a Lottie item; plain icon items
                // have the badge there instead.
                if (((ViewGroup) items.get(i).getChildAt(0)).getChildAt(1) instanceof LottieAnimationView) {
                    items.get(i).findViewById(R.id.mnb_icon).setVisibility(VISIBLE);
                    // Hides the animation and shows the static icon again, and cancelAnimation
                    // stops any run still playing.
                    items.get(i).findViewById(R.id.mnb_lottie_icon).setVisibility(GONE);
                    ((LottieAnimationView) items.get(i).findViewById(R.id.mnb_lottie_icon)).cancelAnimation();
                }
                if (changeIconColor) {
                    // Remote icons that have not loaded yet have no drawable, so they are skipped
                    // here.
                    if (((ImageView) items.get(i).findViewById(R.id.mnb_icon)).getDrawable()!=null) {
                        ((ImageView) items.get(i).findViewById(R.id.mnb_icon)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    // The icon is re-enabled and its scale reset to 1 only when changeIconColor is
                    // false.
                    items.get(i).findViewById(R.id.mnb_icon).setEnabled(true);
                    ((ImageView) items.get(i).findViewById(R.id.mnb_icon)).setScaleX(1.0f);
                    ((ImageView) items.get(i).findViewById(R.id.mnb_icon)).setScaleY(1.0f);
                }
                ((TextView) items.get(i).findViewById(R.id.mnb_text)).setTextColor(normalColor);
                // setPaintFlags replaces all flags, so setting ANTI_ALIAS_FLAG alone removes the
                // fake bold.
                if (selectedTextBold)
                    ((TextView) items.get(i).findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                ((TextView) items.get(i).findViewById(R.id.mnb_text)).setTextColor(normalColor);
                if (selectedTextBold)
                    ((TextView) items.get(i).findViewById(R.id.mnb_text)).setPaintFlags(Paint.ANTI_ALIAS_FLAG);

                // Hides the indicator bar of text-only items.
                items.get(i).findViewById(R.id.mnb_icon).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    //------------------Property Control---------------------
    public void removeAllItems() {
        // selectedIndex is not reset, so the next build keeps it if it is still in range and uses
        // 0 otherwise.
        items.clear();
        container.removeAllViews();
    }

    /**
     * -1 until the first build or selection.
     */
    public int getCurrentIndex() {
        return selectedIndex;
    }

    public int getBarHeight() {
        // Returns the stored value, which reaches the view only on build.
        return barHeight;
    }

    public MyNavigationBar setDuplicateClick(boolean duplicateClick) {
        // Read on each click.
        this.duplicateClick = duplicateClick;
        return this;
    }

    public MyNavigationBar setSelectedTextBold(boolean selectedTextBold) {
        this.selectedTextBold = selectedTextBold;
        return this;
    }

    public MyNavigationBar setClickPulseAnimate(boolean clickPulseAnimate) {
        this.clickPulseAnimate = clickPulseAnimate;
        return this;
    }

    public MyNavigationBar setBarHeight(int barHeight) {
        // Applied to the view only at the next build.
        this.barHeight = barHeight;
        return this;
    }

    public MyNavigationBar setItemWidth(int width) {
        // Replaces the shared instance; items already added keep the old width.
        itemLayoutParam = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        return this;
    }

    public MyNavigationBar setItemTextSize(int textSize) {
        // Read when items are created, so it only affects items added afterwards.
        this.itemTextSize = textSize;
        return this;
    }

    public MyNavigationBar setItemOnlyTextSize(int textSize) {
        // Used by text-only items created after this call.
        this.itemOnlyTextSize = textSize;
        return this;
    }

    public MyNavigationBar setImgSideSize(int imgSideSize) {
        // Used by icon containers created after this call.
        this.imgSideSize = imgSideSize;
        return this;
    }

    public MyNavigationBar setOnlyTextIndicatorWidth(int textIndicatorWidth) {
        // Pixels, or -1 to span the item width; affects text-only items added afterwards.
        this.onlyTextIndicatorWidth = textIndicatorWidth;
        return this;
    }

    public MyNavigationBar setOnlyTextIndicatorHeight(int textIndicatorHeight) {
        // Sets both the bar height and its negative top margin for items added afterwards.
        this.onlyTextIndicatorHeight = textIndicatorHeight;
        return this;
    }

    public MyNavigationBar setOnlyTextIndicatorSelectedColor(int textIndicatorSelectedColor) {
        // Read on each selection, so it affects the next selected indicator.
        this.onlyTextIndicatorSelectedColor = textIndicatorSelectedColor;
        return this;
    }

    public MyNavigationBar setChangeIconColor(boolean changeIconColor) {
        // Read when items are created (initial tint) and on every selection and reset.
        this.changeIconColor = changeIconColor;
        return this;
    }

    public MyNavigationBar setItemLayoutGravity(int gravity) {
        // Dropping the minimum width lets the container shrink to its items, so they start at the
        // left edge; other gravities keep the minimum width.
        if (gravity == Gravity.LEFT) {
            container.setMinimumWidth(0);
        }
        // Gravity positions the items inside the container when they do not fill it.
        container.setGravity(gravity);
        return this;
    }

    public MyNavigationBar setNormalColor(int normalColor) {
        // Affects text and icons created afterwards, and every reset.
        this.normalColor = normalColor;
        return this;
    }

    public MyNavigationBar setSelectedColor(int selectedColor) {
        // Read on each selection and when remote icons finish loading.
        this.selectedColor = selectedColor;
        return this;
    }

    /**
     * Selects the first item whose tag equals the given one; nothing happens when no tag matches.
     */
    public void setCurrentItemByTag(Object tag, boolean callback) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTag().equals(tag)) {
                setCurrentItem(i, callback);
                break;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Click listeners read isEnable, because disabling this view alone does not stop clicks on
        // the item views.
        isEnable = enabled;
        super.setEnabled(enabled);
    }

    /**
     * Stops at the first equal tag; every stored tag must be non-null.
     */
    public boolean hasTag(Object tag) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTag().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects an item from code; callback controls whether the listener is told, and isEnable is
     * not checked.
     */
    public void setCurrentItem(int index, boolean callback) {
        // Reselecting the current index skips restyling and only fires the callback when
        // requested.
        if (selectedIndex == index) {
            if (this.callback != null && callback) {
                this.callback.onSelected(selectedIndex, items.get(selectedIndex).getTag());
            }
            return;
        }
        // Indexes outside 0 to items.size() - 1 are ignored.
        if (index < items.size() && index >= 0) {
            resetAllItems();
            // Styles through child positions: the icon is the container's first child, and text
            // and indicator sit at child 1 or 0 depending on the item type.
            if (items.get(index).getChildAt(0) instanceof RelativeLayout) {
                if (changeIconColor) {
                    // The drawable may still be loading for remote icons; its load callback tints
                    // it once selectedIndex points here.
                    if (((ImageView) ((ViewGroup) items.get(index).getChildAt(0)).getChildAt(0)).getDrawable()!=null) {
                        ((ImageView) ((ViewGroup) items.get(index).getChildAt(0)).getChildAt(0)).getDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    (((ViewGroup) items.get(index).getChildAt(0))).getChildAt(0).setEnabled(false);
                }

                ((TextView) items.get(index).getChildAt(1)).setTextColor(selectedColor);
                if (selectedTextBold) {
                    ((TextView) items.get(index).getChildAt(1)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                }
            } else {
                ((TextView) items.get(index).getChildAt(0)).setTextColor(selectedColor);
                if (selectedTextBold) {
                    ((TextView) items.get(index).getChildAt(0)).setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                }

                items.get(index).getChildAt(1).setBackgroundColor(onlyTextIndicatorSelectedColor);
            }
            // Stored before the callback so getCurrentIndex matches inside the listener.
            selectedIndex = index;

            if (this.callback != null && callback) {
                this.callback.onSelected(index, items.get(selectedIndex).getTag());
            }
        }
    }

    //根据index设置标签内容; 标签位于第0个子View（RelativeLayout容器）中，且在该容器 index = 1 的位置
    public void setBadge(int index, int number) {
        // ArrayList.get throws IndexOutOfBoundsException when index is outside the list.
        ViewGroup viewGroup = items.get(index);
        // Only icon items have a badge; text-only items are skipped.
        if (viewGroup.getChildAt(0) instanceof RelativeLayout) {
            // Counts above 99 show as "99+": 150 gives "99+", 7 gives "7".
            String numThing = number > 99 ? "99+" : number + "";
            ((TextView) viewGroup.findViewById(R.id.mnb_badge)).setText(numThing + "");
            // Zero or negative counts hide the badge without clearing its text.
            viewGroup.findViewById(R.id.mnb_badge).setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    //根据tag设置标签内容; 标签位于第0个子View（RelativeLayout容器）中，且在该容器 index = 1 的位置
    public void setBadgeByTag(Object tag, int number) {
        // Finds the first item whose tag equals the given one.
        ViewGroup target = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTag().equals(tag)) {
                target = items.get(i);
                break;
            }
        }

        // An unknown tag or a text-only item leaves every badge unchanged.
        if (target != null && target.getChildAt(0) instanceof RelativeLayout) {
            // Same display rule as setBadge: 100 shows "99+", 3 shows "3".
            String numThing = number > 99 ? "99+" : number + "";
            ((TextView) target.findViewById(R.id.mnb_badge)).setText(numThing + "");
            // A count of zero hides the badge.
            target.findViewById(R.id.mnb_badge).setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Set callback.
     *
     * @param callback Callback
     */
    public void setOnItemSelectedCallback(OnItemSelectedCallback callback) {
        // Replaces any earlier listener; null stops the notifications, since every call site
        // checks for null first.
        this.callback = callback;
    }
}

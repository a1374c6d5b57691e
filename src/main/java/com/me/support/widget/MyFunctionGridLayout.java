/*
 * Builds a grid of tappable cells as a vertical stack of horizontal rows. The addCell variants
 * each wrap something in a cell and queue it in cells: a resource icon and label, an icon loaded
 * from a URL, or a caller's view. build then deals the queued cells into rows of a given width.
 * Sizes, colours, backgrounds, tinting and long-press handling are read when a cell is added,
 * while padding, item size, row gravity and the row limit are read in build, so each setter must
 * run before the call that reads it. Every cell forwards taps, and long presses where enabled, to
 * one shared listener along with the cell's tag. Icon cells carry a number badge and a red dot
 * over the icon, which setBadge and showRedDot toggle so the two never show together.
 */
package com.me.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DecimalUtils;
import com.me.support.utils.DensityUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 类描述：功能方格， 针对方格显示设置， 显示多行多列
 */

public class MyFunctionGridLayout extends LinearLayout {
    /**
     * Cells in the order they were added. build lays them out from here, so they survive rebuilds
     * until clearCells empties the list, and the positions used by setBadge and showRedDot index
     * into it.
     */
    private ArrayList<ViewGroup> cells = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int sidePadding = 0;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Pixels of padding on every side of the icon inside its square.
     */
    private int iconPadding = 2;

    /**
     * Pixel defaults computed once per instance by DensityUtils from the given fractions; the
     * matching setters replace them for cells added afterward.
     */
    private int iconSideSize = DensityUtils.widthPercentToPix(0.085);
    private int itemLabelSize = DensityUtils.percentToPixWithFontScale(0.025);
    private int iconTextMargin = DensityUtils.widthPercentToPix(0.01);
    private int itemBackgroundRes = R.drawable.transparent_bg;
    private int iconBackgroundRes = R.drawable.transparent_bg;

    /**
     * Row limit for build; zero or any negative value means no limit, since the check only applies
     * when it is positive.
     */
    private int maxLines = -1;
    private int rowGravity = Gravity.START;
    //是否给图标染色
    private boolean tintIcon = false;
    //是否需要为每个item加入长按监听， 默认false
    private boolean needLongClickListen = false;

    /**
     * Opaque black by default; used for label text and, when tintIcon is set, as the icon's colour
     * filter.
     */
    private int normalColor = Color.parseColor("#ff000000");

    public MyFunctionGridLayout(Context context) {
        super(context);
        initSelfAttr();
    }

    public MyFunctionGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelfAttr();
    }

    public MyFunctionGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSelfAttr();
    }

    public MyFunctionGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSelfAttr();
    }

    /**
     * Shared by all constructors: rows stack top to bottom, and touches are not split among
     * children, so a second finger is not dispatched to a different cell.
     */
    private void initSelfAttr() {
        setOrientation(VERTICAL);
        setMotionEventSplittingEnabled(false);
    }

    /**
     * 构建最终视图
     *
     * @param perLine 每行几个
     */
    public void build(int perLine) {
        // Must run before removeAllViews: the cells still sit inside the old rows, and a view that
        // has a parent can't be added to a new row.
        removeCells();
        removeAllViews();

        // perLine must be positive, because zero makes the division throw; for example, 7 cells at
        // 3 per line give 2 full rows here, to which shouldAddOne adds its result.
        int lines = cells.size() / perLine + DecimalUtils.shouldAddOne(cells.size(), perLine);

        for (int i = 0; i < lines; i++) {
            //如果设置了最大行数限制， 直接返回
            if (maxLines > 0 && i >= maxLines) return;

            LinearLayout line;
            line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            // The weight sum equals perLine and each cell gets weight 1, so a short last row keeps
            // the same cell width instead of stretching; for example, 2 cells in a row of 3 take a
            // third each, placed according to rowGravity.
            line.setWeightSum(perLine);
            line.setGravity(rowGravity);
            line.setMotionEventSplittingEnabled(false);
            // Horizontal inset applied to both ends of every row.
            line.setPadding(sidePadding, 0, sidePadding, 0);
            for (int cellIndex = 0; cellIndex < perLine; cellIndex++) {
                int currentIndex = i * perLine + cellIndex;
                // Stops after the last cell, leaving the final row short.
                if (currentIndex >= cells.size()) {
                    break;
                }
                ViewGroup cell = cells.get(currentIndex);
                // The cell has layout params only after this addView, so they are edited
                // afterward; width 0 with weight 1 splits the row evenly. The cell's first child
                // (the inner container, or the caller's view) is then sized to itemWidth and
                // itemHeight.
                line.addView(cell);

                ((LayoutParams) cell.getLayoutParams()).weight = 1f;
                ((LayoutParams) cell.getLayoutParams()).width = 0;

                ((LayoutParams) (cell.getChildAt(0)).getLayoutParams()).width = itemWidth;
                ((LayoutParams) (cell.getChildAt(0)).getLayoutParams()).height = itemHeight;
            }

            addView(line);
        }
    }

    /**
     * Casts each child to ViewGroup; the rows that build adds are LinearLayouts. Emptying them
     * detaches the cells so that build can reuse them.
     */
    private void removeCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).removeAllViews();
        }
    }

    /**
     * Forgets the queued cells but leaves any built rows on screen until the next build.
     */
    public void clearCells() {
        cells.clear();
    }

    /**
     * Outer clickable cell holding a vertical container, which holds a square RelativeLayout for
     * the icon and its overlays followed by a one-line label. label must not be null, because
     * isEmpty is called on it.
     */
    public void addCell(int iconRes, String label, Object tag) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setBackgroundResource(itemBackgroundRes);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // This tag is what the listener receives and what the ByTag methods compare with equals.
        cell.setTag(tag);

        LinearLayout cellContainer = new LinearLayout(getContext());
        cellContainer.setOrientation(LinearLayout.VERTICAL);
        cellContainer.setGravity(Gravity.CENTER);
        cell.addView(cellContainer);

        // The listener is read at tap time, so one set after addCell still works; with no
        // listener, taps do nothing.
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick((ViewGroup) view, view.getTag());
                }
            }
        });
        // Only cells added while needLongClickListen is true get this handler; returning true
        // consumes the press, so no click follows it.
        if (needLongClickListen) {
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemLongClick((ViewGroup) view, view.getTag());
                    }
                    return true;
                }
            });
        }

        RelativeLayout iconContainer = new RelativeLayout(getContext());
        cellContainer.addView(iconContainer);
        // Params exist only after addView into the container, so the square is sized here, at
        // iconSideSize on each side.
        iconContainer.getLayoutParams().height = iconSideSize;
        iconContainer.getLayoutParams().width = iconSideSize;

        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(iconRes);
        if (tintIcon) {
            icon.setColorFilter(normalColor);
        }
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        icon.setBackgroundResource(iconBackgroundRes);
        iconContainer.addView(icon);
        icon.getLayoutParams().width = iconSideSize;
        icon.getLayoutParams().height = iconSideSize;

        TextView labelView = new TextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemLabelSize);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTextColor(normalColor);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label);
        labelView.setMaxLines(1);

        cellContainer.addView(labelView);
        ((MarginLayoutParams) labelView.getLayoutParams()).topMargin = iconTextMargin;
        // An empty label is GONE, so it takes no space below the icon.
        labelView.setVisibility(label.isEmpty() ? GONE : VISIBLE);

        TextView badge = new TextView(getContext());
        // Fixed ids let setBadge and showRedDot find these views with findViewById; cells from
        // addCell(View) have none unless the caller's view does, so those calls change nothing
        // there.
        badge.setId(R.id.badge);
        badge.setGravity(Gravity.CENTER);
        // Sizes scale from itemLabelSize: with 40 px labels, the badge text is 30 px, the side
        // padding 8 px and the minimum width and height 40 px.
        badge.setPadding(itemLabelSize / 5, 0, itemLabelSize / 5, 0);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemLabelSize * 0.75f);
        badge.setTextColor(getContext().getResources().getColor(R.color.WHITE));
        badge.setBackgroundResource(R.drawable.round_warn_color);
        badge.setMinWidth(itemLabelSize);
        badge.setMinHeight(itemLabelSize);
        // Pinned to the top-right corner of the icon square, over the image, and hidden until
        // setBadge gets a positive value.
        iconContainer.addView(badge);
        ((RelativeLayout.LayoutParams) badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badge.setVisibility(INVISIBLE);

        ImageView redDot = new ImageView(getContext());
        redDot.setId(R.id.redDot);
        redDot.setBackgroundResource(R.drawable.round_warn_color);
        // Half the label size, so 20 px for 40 px labels, inset by a quarter of it (10 px) from
        // the corner.
        redDot.setMinimumWidth(itemLabelSize / 2);
        redDot.setMinimumHeight(itemLabelSize / 2);
        iconContainer.addView(redDot);
        ((RelativeLayout.LayoutParams) redDot.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) redDot.getLayoutParams()).setMargins(itemLabelSize / 4
                ,itemLabelSize / 4,itemLabelSize / 4,itemLabelSize / 4);
        redDot.setVisibility(INVISIBLE);

        // Queued only; nothing shows until build.
        cells.add(cell);
    }

    /**
     * Same cell structure as the resource variant, but the icon image is fetched by the xUtils
     * image loader.
     */
    public void addCell(String iconUrl, String label, Object tag) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setBackgroundResource(itemBackgroundRes);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setTag(tag);

        LinearLayout cellContainer = new LinearLayout(getContext());
        cellContainer.setOrientation(LinearLayout.VERTICAL);
        cellContainer.setGravity(Gravity.CENTER);
        cell.addView(cellContainer);

        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick((ViewGroup) view, view.getTag());
                }
            }
        });
        if (needLongClickListen) {
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemLongClick((ViewGroup) view, view.getTag());
                    }
                    return true;
                }
            });
        }

        RelativeLayout iconContainer = new RelativeLayout(getContext());
        cellContainer.addView(iconContainer);
        iconContainer.getLayoutParams().height = iconSideSize;
        iconContainer.getLayoutParams().width = iconSideSize;

        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        icon.setBackgroundResource(iconBackgroundRes);
        // Tint goes on the drawable in onSuccess because the image arrives later, and tintIcon is
        // read at that moment, not when the cell was added. Errors and cancellations are ignored.
        x.image().bind(icon, iconUrl, BitmapUtils.getIconImageOptions(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (tintIcon) {
                    drawable.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        iconContainer.addView(icon);
        icon.getLayoutParams().width = iconSideSize;
        icon.getLayoutParams().height = iconSideSize;

        TextView labelView = new TextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemLabelSize);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTextColor(normalColor);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label);
        labelView.setMaxLines(1);

        cellContainer.addView(labelView);
        ((MarginLayoutParams) labelView.getLayoutParams()).topMargin = iconTextMargin;
        labelView.setVisibility(label.isEmpty() ? GONE : VISIBLE);

        TextView badge = new TextView(getContext());
        badge.setId(R.id.badge);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(itemLabelSize / 5, 0, itemLabelSize / 5, 0);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemLabelSize * 0.75f);
        badge.setTextColor(getContext().getResources().getColor(R.color.WHITE));
        badge.setBackgroundResource(R.drawable.round_warn_color);
        badge.setMinWidth(itemLabelSize);
        badge.setMinHeight(itemLabelSize);
        iconContainer.addView(badge);
        ((RelativeLayout.LayoutParams) badge.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badge.setVisibility(INVISIBLE);



        ImageView redDot = new ImageView(getContext());
        redDot.setId(R.id.redDot);
        redDot.setBackgroundResource(R.drawable.round_warn_color);
        redDot.setMinimumWidth(itemLabelSize / 2);
        redDot.setMinimumHeight(itemLabelSize / 2);
        iconContainer.addView(redDot);
        ((RelativeLayout.LayoutParams) redDot.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) redDot.getLayoutParams()).setMargins(itemLabelSize / 4
                ,itemLabelSize / 4,itemLabelSize / 4,itemLabelSize / 4);
        redDot.setVisibility(INVISIBLE);

        cells.add(cell);
    }

    /**
     * Wraps a caller's view with no icon, label, badge or dot. The view must have no parent,
     * because addView would throw otherwise.
     */
    public void addCell(View view, Object tag) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setBackgroundResource(itemBackgroundRes);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setTag(tag);

        cell.addView(view);
        // These MATCH_PARENT sizes are replaced by itemWidth and itemHeight in build.
        view.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick((ViewGroup) view, view.getTag());
                }
            }
        });
        if (needLongClickListen) {
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemLongClick((ViewGroup) view, view.getTag());
                    }
                    return true;
                }
            });
        }

        cells.add(cell);
    }

    public void setSidePadding(int sidePadding) {
        this.sidePadding = sidePadding;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Read when a cell is added; it also scales that cell's badge and red dot.
     */
    public void setItemLabelSize(int itemLabelSize) {
        this.itemLabelSize = itemLabelSize;
    }

    public void setItemBackgroundRes(int itemBackgroundRes) {
        this.itemBackgroundRes = itemBackgroundRes;
    }

    public void setIconBackgroundRes(int iconBackgroundRes) {
        this.iconBackgroundRes = iconBackgroundRes;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setIconTextMargin(int iconTextMargin) {
        this.iconTextMargin = iconTextMargin;
    }

    /**
     * Applies to cells added afterward.
     */
    public void setIconSideSize(int iconSideSize) {
        this.iconSideSize = iconSideSize;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    /**
     * Zero or negative removes the row limit at the next build.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setRowGravity(int rowGravity) {
        this.rowGravity = rowGravity;
    }

    public int getCellCount() {
        return cells.size();
    }

    /**
     * Applies to resource icons of cells added afterward; URL icons read the flag when their image
     * arrives.
     */
    public void setTintIcon(boolean tintIcon) {
        this.tintIcon = tintIcon;
    }

    /**
     * 动态设置角标数字
     */
    public void setBadge(int position, int value) {
        // Positions past the end are ignored; a negative position would make get throw.
        if (position >= cells.size()) return;
        ViewGroup cell = cells.get(position);
        // Counts above 99 show as 99+; for example, 150 displays "99+" and 5 displays "5".
        String text = "" + (value > 99 ? "99+" : value);
        TextView badgeView = cell.findViewById(R.id.badge);
        if (badgeView != null) {
            badgeView.setText(text);
            // Zero or negative hides the badge; a positive count also hides the red dot, so the
            // two never show together.
            badgeView.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            if(value>0) showRedDot(position,false);
        }
    }
    /**
     * Applies only to the first cell whose tag equals the given one; no match does nothing. Each
     * cell checked must have a non-null tag, because equals is called on it.
     */
    public void setBadgeByTag(Object tag, int value){
        for(int i=0; i<cells.size();i++){
            if(cells.get(i).getTag().equals(tag)){
                setBadge(i,value);
                break;
            }
        }
    }

    /**
     * 显示红点(不带数字)
     */
    public void showRedDot(int position, boolean value) {
        if (position >= cells.size()) return;
        ViewGroup cell = cells.get(position);
        View redDotView =cell.findViewById(R.id.redDot);
        if (redDotView != null) {
            redDotView.setVisibility(value ? VISIBLE : INVISIBLE);
            // Showing the dot clears the badge through setBadge with 0. That call doesn't come
            // back here, because setBadge only calls showRedDot for positive values.
            if(value) setBadge(position,0);
        }
    }

    /**
     * First match only, as in setBadgeByTag.
     */
    public void showRedDotByTag(Object tag, boolean value){
        for(int i=0; i<cells.size();i++){
            if(cells.get(i).getTag().equals(tag)){
                showRedDot(i,value);
                break;
            }
        }
    }

    /**
     * Only affects cells added after this call.
     */
    public void setNeedLongClickListen(boolean needLongClickListen) {
        this.needLongClickListen = needLongClickListen;
    }

    /**
     * Returns the field itself, so changes the caller makes alter what build lays out.
     */
    public ArrayList<ViewGroup> getCells() {
        return cells;
    }

    /**
     * Both methods receive the outer cell and the tag given to addCell; OnItemLongClick fires only
     * for cells added while long-press listening was on.
     */
    public interface OnItemClickListener {
        void OnItemClick(ViewGroup item, Object tag);

        void OnItemLongClick(ViewGroup item, Object tag);
    }

    /**
     * One listener shared by every cell and read at each event.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

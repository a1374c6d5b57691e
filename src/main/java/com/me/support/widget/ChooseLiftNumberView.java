/*
 * A form row that lets the user pick lift numbers and shows them as removable cells in a grid.
 * Every constructor ends in initView, which inflates the row layout, wires a grid adapter over
 * liftNumberList and adds a hidden star for required fields. Tapping the select text opens
 * ChooseLiftNumberActivity through a helper fragment on the top activity, passing mInstallationId.
 * The comma-separated string that comes back replaces the list via processSelectedData and is
 * passed on to mOnSelectedListener. The setters return this so they can be chained after
 * construction.
 */
package com.me.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.fragment.takePicture.WithHelpJumpFragment;
import com.obdetix.service.activity.work.myProject.ChooseLiftNumberActivity;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

public class ChooseLiftNumberView extends PercentRelativeLayout implements IDisenableClick {
    /**
     * Backing list for the grid adapter; processSelectedData replaces its contents and each cell's
     * delete icon removes from it.
     */
    private List<String> liftNumberList = new ArrayList<>();
    private MyGridView gridView;
    private TextView selectLiftTV;
    private TextView titleTV;
    private TextView star;
    private View placeHoldView;
    private BaseBlock.OnSelectedListener mOnSelectedListener;
    private String mInstallationId;
    /**
     * Fraction passed to DensityUtils.widthPercentToPix to size the placeholder view, both in
     * initView and again in setOriginHeight.
     */
    private float originHeight = 0.4f;
    private boolean isRequire;


    public ChooseLiftNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ChooseLiftNumberView(Context context) {
        this(context, null);
    }

    public ChooseLiftNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.synchronize_other_ids_item, null);

        addView(rootView);
        placeHoldView = rootView.findViewById(R.id.placeHoldView);
        placeHoldView.getLayoutParams().height = DensityUtils.widthPercentToPix(originHeight);
        titleTV = rootView.findViewById(R.id.titleTV);
        selectLiftTV = rootView.findViewById(R.id.selectLiftTV);
        gridView = rootView.findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return liftNumberList.size();
            }

            @Override
            public Object getItem(int position) {
                return liftNumberList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not reused, so each
                // delete listener belongs to a freshly created row and its current position.
                convertView = View.inflate(getContext(), R.layout.item_grideview_layout, null);
                convertView.findViewById(R.id.delIV).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by value, so with duplicate numbers the first equal entry goes,
                        // not necessarily the clicked cell; the adapter is then told to refresh.
                        liftNumberList.remove(liftNumberList.get(position));
                        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }
                });
                ((TextView) convertView.findViewById(R.id.liftNumberTV)).setText(liftNumberList.get(position));
                // Measures the row with both specs 0, which is MeasureSpec.UNSPECIFIED, before
                // handing it to the grid.
                convertView.measure(0, 0);
                convertView.requestLayout();
                return convertView;
            }
        });

        selectLiftTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WithHelpJumpFragment) FragmentHelper.createWithHelpJumpFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
                    @Override
                    public void onselectedCallback(Object data) {
                        // The selection only takes effect when the returned object has non-empty
                        // text; for null or empty results nothing changes and the listener is not
                        // called.
                        if (data != null && !TextUtils.isEmpty(data.toString())) {
                            String selectedStr = data.toString();
                            processSelectedData(selectedStr, liftNumberList, gridView);
                            if (mOnSelectedListener != null) mOnSelectedListener.onSelectedCallBack(selectedStr);
                        }
                    }
                })).jumpToChooseLiftNumberActivity(ChooseLiftNumberActivity.class, mInstallationId);
            }
        });
        // The required-field star is created in code and added after the inflated row, so it is
        // drawn above it; it starts GONE until enableStar(true).
        star = new TextView(getContext());
        addView(star);
        star.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        star.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        star.setGravity(Gravity.CENTER_VERTICAL);
        ((ViewGroup.MarginLayoutParams) star.getLayoutParams()).topMargin = DensityUtils.percentToPixWithFontScale(0.0224);
        star.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        star.setPadding(DensityUtils.widthPercentToPix(0.02f), 0, DensityUtils.widthPercentToPix(0.02f), 0);
        star.setText("*");
        star.setTextColor(getContext().getResources().getColor(R.color.highLightColor));
        star.setVisibility(GONE);
    }

    private void processSelectedData(String selectedStr, List<String> liftNumberList, MyGridView gridView) {
        liftNumberList.clear();
        // Without a comma the whole string is one cell; otherwise split with limit -1 keeps empty
        // pieces, so "3,5" gives two cells and "3,5," gives three, the last one empty.
        if (!selectedStr.contains(",")) liftNumberList.add(selectedStr);
        else {
            String[] split = selectedStr.split(",", -1);
            for (int i = 0; i < split.length; i++) {
                liftNumberList.add(split[i]);
            }
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public ChooseLiftNumberView setOriginHeight(float originHeight) {
        this.originHeight = originHeight;
        placeHoldView.getLayoutParams().height = DensityUtils.widthPercentToPix(originHeight);
        return this;
    }

    public ChooseLiftNumberView setInstallationId(String installationId) {
        this.mInstallationId = installationId;
        return this;
    }

    public ChooseLiftNumberView setOnSelectedListener(BaseBlock.OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
        return this;
    }

    public ChooseLiftNumberView setSelectedStr(String selectedStr) {
        // Null or empty input leaves the current list as it is, and unlike a picker result this
        // does not notify mOnSelectedListener.
        if (!TextUtils.isEmpty(selectedStr)) processSelectedData(selectedStr, liftNumberList, gridView);
        return this;
    }

    public ChooseLiftNumberView setTitle(String title) {
        titleTV.setText(title);
        return this;
    }

    public ChooseLiftNumberView setSelectLiftName(String selectLiftName) {
        selectLiftTV.setText(selectLiftName);
        return this;
    }

    public ChooseLiftNumberView enableStar(boolean isRequire) {
        star.setVisibility(isRequire ? VISIBLE : GONE);
        // The title gets left padding only while the star shows, and loses it again when the star
        // is hidden.
        titleTV.setPadding(isRequire ? DensityUtils.widthPercentToPix(0.02f) : 0, 0, 0, 0);
        this.isRequire = isRequire;
        return this;
    }
    @Override
    public void setEnableClick(boolean isEnable) {
        // Only the select text is disabled; the delete icons in the grid stay clickable.
        selectLiftTV.setEnabled(isEnable);
    }
}

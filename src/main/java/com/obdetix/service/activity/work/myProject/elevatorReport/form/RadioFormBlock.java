/*
 * Builds one inspection-report entry inside a white vertical layout from a
 * SubInspectReportRecordBean, and writes each user edit straight back into that bean's value maps.
 * setData picks one of two layouts. Records with children get a bold sn header and one section per
 * child (sub-content grids, radio groups, unit inputs, remarks). Records without children fill the
 * sn/contents row and standard-request row made in initView, then add check-result radios or
 * inputs and a remark box. Every edit callback mutates the bean it was built from and then hands
 * the whole record, with the Item index given to setData, to mDataChangeListener; mEnableOperation
 * is read while views are built, so setEnableOperation must run before setData.
 */
package com.obdetix.service.activity.work.myProject.elevatorReport.form;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportElevatorListActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.SubInspectReportRecordBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.qw.soul.permission.SoulPermission;

import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseBlock. initView adds mLinearLayout as the only view placed directly in this block;
 * every other method adds views to mLinearLayout or to rows nested inside it.
 */
public class RadioFormBlock extends BaseBlock {

    /**
     * Vertical root holding every row. The children path of setData empties it with
     * removeAllViews, which also detaches the two skeleton rows below.
     */
    private PercentLinearLayout mLinearLayout;
    /**
     * Row filled by addStandardRequestView with an order cell labelled "标准要求", a vertical divider
     * and the request text, used only on the path for records without children.
     */
    private PercentLinearLayout mStandardRequestView, runningView;
    /**
     * Row that takes the sn cell and the contents cell on the path for records without children;
     * addContentView(record, kind) centres its children vertically.
     */
    private PercentLinearLayout mContentLinearLayout;
    /**
     * Read at callback time, not at build time, so it may be set before or after setData; every
     * callback checks it for null before use.
     */
    private DataChangeListener mDataChangeListener;
    private CheckResultBeanXChangeListener mCheckResultBeanXChangeListener;
    private ChildrenBeanChangeListener mChildrenBeanChangeListener;
    /**
     * Copied into each input, radio and remark view as it is built, so changing it later leaves
     * existing views unchanged until setData builds them again.
     */
    private boolean mEnableOperation = true;
    /**
     * Set at the start of setData; hasNoItem switches on it, and the radio titles compare it with
     * the escalator kind constant.
     */
    private int mElevatorsKind;

    public RadioFormBlock(Context context) {
        this(context, null);
    }

    public RadioFormBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance, before any
     * data arrives.
     */
    public RadioFormBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Builds the fixed skeleton: the content row, a horizontal divider, the standard-request row,
     * then another divider. divideHorizationView appends to mLinearLayout, so each call must
     * follow its row's addView to sit beneath that row.
     */
    private void initView() {
        mLinearLayout = new PercentLinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mLinearLayout);
        // Layout params are changed only after addView, because the parent creates the default
        // LayoutParams when the view is added; before that getLayoutParams is null.
        mLinearLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        mLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mLinearLayout.setBackgroundColor(Color.WHITE);

        mContentLinearLayout = new PercentLinearLayout(getContext());
        mContentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.addView(mContentLinearLayout);
        mContentLinearLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        mContentLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        divideHorizationView();

        mStandardRequestView = new PercentLinearLayout(getContext());
        mStandardRequestView.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.addView(mStandardRequestView);
        mStandardRequestView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        mStandardRequestView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        divideHorizationView();

    }

    /**
     * Adds a centred TextView of fixed width DensityUtils.widthPercentToPix(0.23) with horizontal
     * padding, used for sn and row labels. The view is returned so callers such as addChildrenFrom
     * can replace the width with 0 and a weight of 1.
     */
    private View addOrderView(ViewGroup parentLayout, String str) {
        TextView orderView = new TextView(getContext());
        parentLayout.addView(orderView);
        orderView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.23);
        orderView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        orderView.setGravity(Gravity.CENTER);
        orderView.setText(str);
        orderView.setTextColor(getContext().getResources().getColor(R.color.textColor));
        orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        orderView.setPadding(DensityUtils.widthPercentToPix(0.04f), 0, DensityUtils.widthPercentToPix(0.04f), 0);
        return orderView;
    }

    private View addEditTextView(ViewGroup parentLayout, String str) {
        EditText orderView = new EditText(getContext());
        parentLayout.addView(orderView);
        orderView.getLayoutParams().width = DensityUtils.widthPercentToPix(0.23);
        orderView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        orderView.setGravity(Gravity.CENTER_VERTICAL);
        orderView.setText(str);
        orderView.setBackground(null);
        orderView.setTextColor(getContext().getResources().getColor(R.color.textColor));
        orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        orderView.setPadding(DensityUtils.widthPercentToPix(0.04f), 0, DensityUtils.widthPercentToPix(0.04f), 0);
        return orderView;
    }

    /**
     * Adds an editable cell with a unit label for one child standard-request entry. item is the
     * entry's index in the child's standard-request list, childrenitem the child's index, and
     * dataArrListdItem the Item value handed back to mDataChangeListener.
     */
    private View addEditTextViewWithUnitByStandardRequest(PercentLinearLayout linearLayout, String str, SubInspectReportRecordBean.ChildrenBean.StandardRequestBeanX data, SubInspectReportRecordBean subInspectReportRecordBean, int item, int childrenitem, final int dataArrListdItem) {
        // The value list must hold at least one map. Only its first map and that map's first key
        // are edited.
        final HashMap<String, Object> bean = data.getValue().get(0);
        final String key = bean.keySet().iterator().next();
        Object obj = bean.get(key);
        final EditText orderView;
        // Wrapper row: the EditText gets width 0 and weight 1, and the unit label a fixed width,
        // so the input takes all space the label leaves.
        PercentLinearLayout percentLinearLayout = new PercentLinearLayout(getContext());
        percentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(percentLinearLayout);
        percentLinearLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        percentLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

        orderView = new EditText(getContext());
        percentLinearLayout.addView(orderView);
        orderView.getLayoutParams().width = 0;
        orderView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        orderView.setGravity(Gravity.CENTER);
        // Text is set before the TextWatcher is attached, so filling in the stored value does not
        // run afterTextChanged and does not report a change.
        orderView.setText(obj + "");
        orderView.setHint("请输入");
        // Enabled state comes from mEnableOperation at build time.
        orderView.setEnabled(mEnableOperation);
        orderView.setBackground(null);
        orderView.setTextColor(getContext().getResources().getColor(R.color.textColor));
        orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        orderView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs on every keystroke, so the map always holds the latest
                // text, stored as a String even when it was a number before.
                bean.put(key, s.toString());
                // bean is the list's first element, so removing index 0 and appending bean leaves
                // a one-map list as it was.
                data.getValue().remove(0);
                data.getValue().add(bean);
                // Puts the entry back at its index in the child's standard-request list before the
                // whole record is reported.
                subInspectReportRecordBean.getChildren().get(childrenitem).getStandardRequestList().set(item, data);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(subInspectReportRecordBean, dataArrListdItem);
                }
            }
        });
        ((LinearLayout.LayoutParams) orderView.getLayoutParams()).weight = 1;
        // addContentView first sets MATCH_PARENT; the width is then replaced with
        // DensityUtils.widthPercentToPix(0.1) so the unit label keeps a fixed size beside the
        // weighted EditText.
        addContentView(percentLinearLayout, str).getLayoutParams().width = DensityUtils.widthPercentToPix(0.1);
        return percentLinearLayout;
    }

    /**
     * Same editable cell with a unit label as addEditTextViewWithUnitByStandardRequest, but for
     * one of a child's check-result entries; item is its index in the child's check-result list.
     */
    private View addEditTextViewWithUnitByCheckResult(PercentLinearLayout linearLayout, String str, SubInspectReportRecordBean.ChildrenBean.CheckResultBeanX checkResultBeanX, SubInspectReportRecordBean subInspectReportRecordBean, int item, int childrenitem, final int dataArrListdItem) {
        // Needs at least one map in the value list; only that first map's first key is edited.
        final HashMap<String, Object> bean = checkResultBeanX.getValue().get(0);
        final String key = bean.keySet().iterator().next();
        Object obj = bean.get(key);
        final EditText orderView;
        PercentLinearLayout percentLinearLayout = new PercentLinearLayout(getContext());
        percentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(percentLinearLayout);
        percentLinearLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        percentLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

        orderView = new EditText(getContext());
        percentLinearLayout.addView(orderView);
        orderView.getLayoutParams().width = 0;
        orderView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        orderView.setGravity(Gravity.CENTER);
        orderView.setText(obj + "");
        orderView.setEnabled(mEnableOperation);
        orderView.setHint("请输入");
        orderView.setBackground(null);
        orderView.setTextColor(getContext().getResources().getColor(R.color.textColor));
        orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        orderView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bean.put(key, s.toString());
                checkResultBeanX.getValue().remove(0);
                checkResultBeanX.getValue().add(bean);
                // Stores the edited entry back at its index in the child's check-result list, then
                // reports the whole record.
                subInspectReportRecordBean.getChildren().get(childrenitem).getCheckResult().set(item, checkResultBeanX);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(subInspectReportRecordBean, dataArrListdItem);
                }
            }
        });
        ((LinearLayout.LayoutParams) orderView.getLayoutParams()).weight = 1;
        addContentView(percentLinearLayout, str).getLayoutParams().width = DensityUtils.widthPercentToPix(0.1);
        return percentLinearLayout;
    }


    /**
     * Adds a padded, white TextView that starts at full width. Callers that place it in a
     * horizontal row set its width to 0 and give it weight so the cells share the row. Overloaded
     * by addContentView(SubInspectReportRecordBean, int), which fills mContentLinearLayout.
     */
    private View addContentView(ViewGroup parentLayout, String str) {
        TextView orderView = new TextView(getContext());
        parentLayout.addView(orderView);
        orderView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        orderView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        orderView.setGravity(Gravity.CENTER_VERTICAL);
        orderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        orderView.setText(str);
        orderView.setTextColor(getContext().getResources().getColor(R.color.textColor));
        orderView.setBackgroundColor(Color.WHITE);
        orderView.setPadding(DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f));
        return orderView;
    }

    /**
     * @param inspectionRecordBean
     * @param Item
     * @param elevatorsKind        加载数据
     */
    public RadioFormBlock setData(final SubInspectReportRecordBean inspectionRecordBean, final int Item, int elevatorsKind) {
        // Stored before any view is built, because hasNoItem and the radio titles read it during
        // building.
        this.mElevatorsKind = elevatorsKind;
        // A null or empty children list sends the record down the flat path; any child at all
        // selects the sectioned layout.
        if (inspectionRecordBean.getChildren() != null && inspectionRecordBean.getChildren().size() > 0) {
            //加载数据到children
            mLinearLayout.removeAllViews();
            // Header goes first so it sits at the top of the cleared root.
            addFromHead(inspectionRecordBean);
            addChildrenFrom(inspectionRecordBean, Item);
        } else {
            // Flat layout in append order: sn/contents row, standard requests (only when flagged),
            // check results, remark box, then a closing separator from InstallStageHelper.
            addContentView(inspectionRecordBean, elevatorsKind);
            if (inspectionRecordBean.isHasStandardRequest()) {
                addStandardRequestView(inspectionRecordBean, Item);
            }
            addAllBaseBlock(inspectionRecordBean, Item);
            addRemarkView(inspectionRecordBean, Item);
            InstallStageHelper.addDevideView(mLinearLayout);

        }
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * @param recordsBean
     * @param Item        加载选项数据
     */
    private void addChildrenFrom(final SubInspectReportRecordBean recordsBean, final int Item) {
        // Builds one section per child in list order. Only the first child is checked for null; if
        // it is null, nothing is added below the header. Each child whose subContents list is
        // non-empty becomes one horizontal grid row. Every other child becomes stacked rows:
        // contents, standard request, check results, remark.
        if (recordsBean.getChildren().get(0) == null) {
            return;
        }
        // The loop index i is passed to every callback as the child's position, so edits are
        // written back to the matching child.
        for (int i = 0; i < recordsBean.getChildren().size(); i++) {
            final SubInspectReportRecordBean.ChildrenBean childrenBean = recordsBean.getChildren().get(i);
            if (childrenBean.getSubContents() != null && childrenBean.getSubContents().size() > 0) {
                // Grid row: contents cell, then one cell per sub-content, standard-request entry
                // and check-result entry, each with width 0 and weight 1 so they share the width
                // equally.
                PercentLinearLayout contentLinearLayout = new PercentLinearLayout(getContext());
                contentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                mLinearLayout.addView(contentLinearLayout);
                contentLinearLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                contentLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

                View contentsView = addOrderView(contentLinearLayout, childrenBean.getContents());
                // Width 0 with weight 1 makes the contents cell one equal share of the row instead
                // of the fixed order width addOrderView set.
                contentsView.getLayoutParams().width = 0;
                ((TextView) contentsView).setGravity(Gravity.CENTER);
                ((LinearLayout.LayoutParams) contentsView.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) contentsView.getLayoutParams()).gravity = Gravity.CENTER;
                divideView(contentLinearLayout);
                for (int b = 0; b < childrenBean.getSubContents().size(); b++) {
                    final SubInspectReportRecordBean.ChildrenBean.SubContentsBeanX data = childrenBean.getSubContents().get(b);
                    View orderView;
                    // Sub-content type "text" and any unknown type both show getData as plain
                    // text; only "radio" builds a RadioGroup.
                    if (childrenBean.getSubContents().get(b).getType().equals("text")) {
                        orderView = addContentView(contentLinearLayout, childrenBean.getSubContents().get(b).getData());
                    } else if (childrenBean.getSubContents().get(b).getType().equals("radio")) {
                        // A radio sub-content with an empty value list gets no cell and no
                        // divider, so the row has one column fewer.
                        if (data.getValue().size() == 0) {
                            continue;
                        }
                        // b and i tell the radio callback which sub-content of which child to
                        // replace.
                        orderView = addChildrenRadio(contentLinearLayout, data, recordsBean, b, i, Item);
                    } else {
                        orderView = addContentView(contentLinearLayout, childrenBean.getSubContents().get(b).getData());
                    }
                    // Equal sharing example: contents plus two sub-contents plus one
                    // standard-request cell gives four cells, each a quarter of the width the
                    // 1-pixel dividers leave.
                    orderView.getLayoutParams().width = 0;
                    // The RadioGroup is not a TextView, so it keeps its own gravity; text cells
                    // are centred both inside and within the row.
                    if (orderView instanceof TextView) {
                        ((TextView) orderView).setGravity(Gravity.CENTER);
                        ((LinearLayout.LayoutParams) orderView.getLayoutParams()).gravity = Gravity.CENTER;
                    }
                    ((LinearLayout.LayoutParams) orderView.getLayoutParams()).weight = 1;
                    divideView(contentLinearLayout);
                }

                // Standard-request cells are added only when the child marks its standard request
                // as a list.
                if (childrenBean.isStandardRequestIsArr()) {
                    for (int standrequest = 0; standrequest < childrenBean.getStandardRequestList().size(); standrequest++) {
                        final SubInspectReportRecordBean.ChildrenBean.StandardRequestBeanX standardRequestBeanX = childrenBean.getStandardRequestList().get(standrequest);
                        View standOrderView;
                        if (standardRequestBeanX.getType().equals("text")) {
                            standOrderView = addContentView(contentLinearLayout, standardRequestBeanX.getData());
                        } else {
                            // Text after the first "}" becomes the unit label; for example "{v}mm"
                            // splits into "{v}" and "mm", giving "mm". With limit -1, "{v}" yields
                            // "{v}" and "", so the unit is empty.
                            String data = standardRequestBeanX.getData();
                            if (data.contains("}")) {
                                data = data.split("\\}", -1)[1];
                            }
                            // standrequest and i let the cell write its edits back to that entry
                            // of that child.
                            standOrderView = addEditTextViewWithUnitByStandardRequest(contentLinearLayout, data, standardRequestBeanX, recordsBean, standrequest, i, Item);
                        }
                        standOrderView.getLayoutParams().width = 0;
                        if (standOrderView instanceof TextView) {
                            ((TextView) standOrderView).setGravity(Gravity.CENTER);
                        }
                        ((LinearLayout.LayoutParams) standOrderView.getLayoutParams()).weight = 1;
                        ((LinearLayout.LayoutParams) standOrderView.getLayoutParams()).gravity = Gravity.CENTER;
                        divideView(contentLinearLayout);
                    }
                }


                // Check-result cells follow the same rule as standard-request cells: "text" is
                // shown as is, and every other type becomes an editable cell with a unit label.
                if (childrenBean.getCheckResult() != null && childrenBean.getCheckResult().size() > 0) {
                    for (int check = 0; check < childrenBean.getCheckResult().size(); check++) {
                        final SubInspectReportRecordBean.ChildrenBean.CheckResultBeanX checkResultBeanX = childrenBean.getCheckResult().get(check);
                        View checkOrderView;
                        if (checkResultBeanX.getType().equals("text")) {
                            checkOrderView = addContentView(contentLinearLayout, checkResultBeanX.getData());
                        } else {
                            // Same unit extraction as for standard requests: only the text between
                            // the first and second "}" is kept.
                            String data = checkResultBeanX.getData();
                            if (data.contains("}")) {
                                data = data.split("\\}", -1)[1];
                            }
                            checkOrderView = addEditTextViewWithUnitByCheckResult(contentLinearLayout, data, checkResultBeanX, recordsBean, check, i, Item);
                        }
                        checkOrderView.getLayoutParams().width = 0;
                        if (checkOrderView instanceof TextView) {
                            ((TextView) checkOrderView).setGravity(Gravity.CENTER);
                        }
                        ((LinearLayout.LayoutParams) checkOrderView.getLayoutParams()).weight = 1;
                        ((LinearLayout.LayoutParams) checkOrderView.getLayoutParams()).gravity = Gravity.CENTER;
                    }
                }
                // One horizontal divider closes the grid row.
                divideHorizationView();
            } else {
                // Stacked layout: the contents row and its divider are kept in variables so an
                // input check result can hide them later.
                View orderView = addContentView(mLinearLayout, childrenBean.getContents());
                View divideView = divideHorizationView();
                // List-form standard requests become input blocks; the single form becomes a
                // labelled text row.
                if (childrenBean.isHasStandardRequest()) {
                    //标准要求
                    if (childrenBean.isStandardRequestIsArr()) {
                        // Only entries whose type is "input" produce views; null entries and other
                        // types are skipped.
                        for (int t = 0; t < childrenBean.getStandardRequestList().size(); t++) {
                            final SubInspectReportRecordBean.ChildrenBean.StandardRequestBeanX standardRequestBeans = childrenBean.getStandardRequestList().get(t);
                            if (standardRequestBeans != null && standardRequestBeans.getType().equals("input")) {
                                addInputViewByChildrenStandardRequest(recordsBean, standardRequestBeans, t, Item);
                            }
                        }
                    } else {
                        // The single-form request gets its own new row, because the clear in
                        // setData has already detached mStandardRequestView.
                        Object standardRequest = childrenBean.getStandardRequest();
                        if (!TextUtils.isEmpty(standardRequest + "")) {
                            PercentLinearLayout standardRequestView = new PercentLinearLayout(getContext());
                            standardRequestView.setOrientation(LinearLayout.HORIZONTAL);
                            mLinearLayout.addView(standardRequestView);
                            standardRequestView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                            standardRequestView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            addOrderView(standardRequestView, "标准要求");
                            divideView(standardRequestView);
                            addContentView(standardRequestView, standardRequest + "");
                            divideHorizationView();
                        }
                    }
                }

                // getCheckResult must be non-null here, since its size is read without a null
                // check.
                if (childrenBean.getCheckResult().size() > 0) {
                    for (int checkResult = 0; checkResult < childrenBean.getCheckResult().size(); checkResult++) {
                        final SubInspectReportRecordBean.ChildrenBean.CheckResultBeanX checkResultBeanX = childrenBean.getCheckResult().get(checkResult);
                        // "radio" entries become a titled RatioBlock and "input" entries become
                        // input blocks; other types add nothing.
                        if (checkResultBeanX.getType().equals("radio")) {
                            //检验结果
                            addChildrenFormRadioView(recordsBean, i, checkResult, Item);
                        } else if ("input".equals(checkResultBeanX.getType())) {
                            // The input blocks use the child's contents as their title, so the
                            // plain contents row and its divider are hidden to avoid showing the
                            // text twice.
                            orderView.setVisibility(View.GONE);
                            divideView.setVisibility(View.GONE);
                            // Copy of the loop index, because the anonymous listener can only
                            // capture an effectively final variable.
                            final int finalI = i;
                            addChildrenFormInputView(childrenBean, checkResultBeanX, checkResult, new CheckResultBeanXChangeListener() {
                                @Override
                                public void onDataChange(SubInspectReportRecordBean.ChildrenBean.CheckResultBeanX data, int item) {
                                    // Removing and re-adding at the same index puts the edited
                                    // entry back at its position in the child's list; the child is
                                    // then put back at its index in the record.
                                    childrenBean.getCheckResult().remove(item);
                                    childrenBean.getCheckResult().add(item, data);
                                    recordsBean.getChildren().remove(finalI);
                                    recordsBean.getChildren().add(finalI, childrenBean);
                                    if (mDataChangeListener != null) {
                                        mDataChangeListener.onDataChange(recordsBean, Item);
                                    }
                                }
                            });
                        }
                    }
                }
                // Remark box only for children whose showRemark flag is set; its callback puts the
                // child back at index i and reports the record.
                if (childrenBean.isShowRemark()) {
                    final int finalI1 = i;
                    addChlidrenRemarkView(childrenBean, new ChildrenBeanChangeListener() {
                        @Override
                        public void onDataChange(SubInspectReportRecordBean.ChildrenBean childrenBean) {
                            // Removing and re-inserting at finalI1 keeps the child's position in
                            // the record list.
                            recordsBean.getChildren().remove(finalI1);
                            recordsBean.getChildren().add(finalI1, childrenBean);
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }

                        }
                    });
                }
                // Separator that closes this child's stacked section.
                InstallStageHelper.addDevideView(mLinearLayout);
            }
        }
    }

    /**
     * Builds a vertical RadioGroup with buttons tagged "1" and "0", plus "-1" when hasNoItem
     * allows it, for one radio sub-content. subContentIndex and childIndex locate the sub-content
     * inside the record for write-back.
     */
    private View addChildrenRadio(PercentLinearLayout contentLinearLayout, SubInspectReportRecordBean.ChildrenBean.SubContentsBeanX data, SubInspectReportRecordBean recordsBean, int subContentIndex, int childIndex, int Item) {
        RadioGroup radioGroup = new RadioGroup(getContext());
        contentLinearLayout.addView(radioGroup);
        radioGroup.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        radioGroup.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        final HashMap<String, Object> bean = data.getValue().get(0);
        final String key = bean.keySet().iterator().next();
        Object obj = bean.get(key);
        // The listener is attached before the buttons are added and before the initial selection,
        // so that selection already runs it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button by its id within this block and maps the button's
                // label, not its tag, to the stored number.
                RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
                String selectedText = radioButton.getText().toString();
                // "是" stores 1, "否" stores 0, "无此项" stores -1, and any other label falls back to
                // 1.
                int selection = "是".equals(selectedText) ? 1 : "否".equals(selectedText) ? 0 : "无此项".equals(selectedText) ? -1 : 1;
                bean.put(key, selection);
                data.getValue().remove(0);
                data.getValue().add(bean);
                // Writes the changed sub-content back at index subContentIndex of child childIndex,
                // then reports the whole record.
                SubInspectReportRecordBean.ChildrenBean childrenBeanSet = recordsBean.getChildren().get(childIndex);
                childrenBeanSet.getSubContents().set(subContentIndex, data);
                recordsBean.getChildren().set(childIndex, childrenBeanSet);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(recordsBean, Item);
                }
            }
        });
        // Each button's tag is what setSelectionByTag matches against the stored value's string
        // form.
        RadioButton radioButtonYes = new RadioButton(getContext());
        radioButtonYes.setText("是");
        radioButtonYes.setTag("1");
        radioGroup.addView(radioButtonYes);
        radioButtonYes.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        radioButtonYes.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        radioButtonYes.setGravity(Gravity.CENTER);
        radioButtonYes.setEnabled(mEnableOperation);
        radioButtonYes.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_2));
        RadioButton radioButtonNo = new RadioButton(getContext());
        radioButtonNo.setText("否");
        radioButtonNo.setTag("0");
        radioGroup.addView(radioButtonNo);
        radioButtonNo.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        radioButtonNo.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        radioButtonNo.setGravity(Gravity.CENTER);
        radioButtonNo.setEnabled(mEnableOperation);
        radioButtonNo.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_2));
        // The third button appears only for sn values that hasNoItem lists for the current
        // elevator kind.
        if (hasNoItem(recordsBean)) {
            RadioButton radioButtonNoItem = new RadioButton(getContext());
            radioButtonNoItem.setText("无此项");
            radioButtonNoItem.setTag("-1");
            radioGroup.addView(radioButtonNoItem);
            radioButtonNoItem.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            radioButtonNoItem.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            radioButtonNoItem.setGravity(Gravity.CENTER);
            radioButtonNoItem.setEnabled(mEnableOperation);
            radioButtonNoItem.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_2));
        }
        // performClick checks the matching button, which runs the group listener, writes the value
        // back and calls mDataChangeListener during setData itself.
        setSelectionByTag(radioGroup, obj + "");
        // An empty stored value defaults to the "1" button; for example, a stored "" ends up as 1
        // in the map once that click runs the listener.
        if (TextUtils.isEmpty(obj + "")) {
            setSelectionByTag(radioGroup, "1");
        }
        return radioGroup;
    }

    /**
     * Returns whether this record's sn is in the fixed list for the current elevator kind. Kinds 1
     * to 4 each have their own list, and any other kind returns false. Matching is exact, leading
     * marks included: "▲2.8.9" matches for kind 1, but "2.8.9" does not. getSn must be non-null.
     */
    private boolean hasNoItem(SubInspectReportRecordBean recordsBean) {
        Log.e("mElevatorsKind-->", mElevatorsKind + "");
        switch (mElevatorsKind) {
            case 1:
                return recordsBean.getSn().equals("★1.3") || recordsBean.getSn().equals("2.1.1") || recordsBean.getSn().equals("▲2.6.4") || recordsBean.getSn().equals("▲2.8.9") || recordsBean.getSn().equals("▲2.8.10") || recordsBean.getSn().equals("3.4") || recordsBean.getSn().equals("3.5") || recordsBean.getSn().equals("3.9.2") || recordsBean.getSn().equals("▲3.16") || recordsBean.getSn().equals("4.3") || recordsBean.getSn().equals("4.6.2") || recordsBean.getSn().equals("▲4.12.3") || recordsBean.getSn().equals("▲4.12.4") || recordsBean.getSn().equals("▲4.12.5") || recordsBean.getSn().equals("5.3.3") || recordsBean.getSn().equals("6.4") || recordsBean.getSn().equals("▲8.5") || recordsBean.getSn().equals("★8.12");
            case 2:
                return recordsBean.getSn().equals("★1.3") || recordsBean.getSn().equals("▲2.6.4") || recordsBean.getSn().equals("▲2.8.8") || recordsBean.getSn().equals("▲2.8.9") || recordsBean.getSn().equals("▲2.8.10") || recordsBean.getSn().equals("3.4") || recordsBean.getSn().equals("3.5") || recordsBean.getSn().equals("3.9.2") || recordsBean.getSn().equals("▲3.16") || recordsBean.getSn().equals("4.3") || recordsBean.getSn().equals("4.6.2") || recordsBean.getSn().equals("▲4.12.3") || recordsBean.getSn().equals("▲4.12.4") || recordsBean.getSn().equals("▲4.12.5") || recordsBean.getSn().equals("5.3.3") || recordsBean.getSn().equals("6.4") || recordsBean.getSn().equals("▲8.5") || recordsBean.getSn().equals("★8.12");
            case 3:
                return recordsBean.getSn().equals("★1.3") || recordsBean.getSn().equals("▲2.8.8") || recordsBean.getSn().equals("▲2.8.9") || recordsBean.getSn().equals("▲3.9.2") || recordsBean.getSn().equals("▲3.16") || recordsBean.getSn().equals("4.3") || recordsBean.getSn().equals("▲4.12.3") || recordsBean.getSn().equals("5.5") || recordsBean.getSn().equals("5.6") || recordsBean.getSn().equals("6.4") || recordsBean.getSn().equals("▲8.5");
            case 4:
                return recordsBean.getSn().equals("★1.3") || recordsBean.getSn().equals("3.6") || recordsBean.getSn().equals("▲6.10") || recordsBean.getSn().equals("9.4");
            default:
                return false;
        }
    }

    /**
     * Clicks the first child whose tag equals the given tag, then stops. Each child needs a
     * non-null tag, since getTag().equals is called on it. The tags set in this class are Strings,
     * so passing an Integer matches nothing.
     */
    public void setSelectionByTag(RadioGroup radioGroup, Object tag) {
        // 遍历 RadioGroup 的子视图
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            LogUtils.e("radioGroup" + i);
            // 标签与指定标签值相匹配时选中该子视图
            if (radioGroup.getChildAt(i).getTag().equals(tag)) {
                LogUtils.e("radioGroup eq" + i);
                radioGroup.getChildAt(i).performClick();
                break;
            }
        }
    }

    /**
     * Header with the record's sn as bold, centred title on the BackgroundColor resource, added
     * before any child section.
     */
    private void addFromHead(SubInspectReportRecordBean recordsBean) {
        TitleBlock titleBlock = new TitleBlock(getContext())
                .setTitle(recordsBean.getSn())
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();

        mLinearLayout.addView(titleBlock);
        titleBlock.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
    }

    /**
     * Adds check-result views for a record without children. Nothing is added when the list is
     * null or empty, or when its first entry, that entry's value list or the value list's first
     * map is missing. Only the first entry is checked this way; later entries go straight to
     * addRadioView or addInputViewByCheckResultBean.
     */
    private void addAllBaseBlock(SubInspectReportRecordBean recordsBean, final int Item) {
        if (recordsBean.getCheckResult() == null || recordsBean.getCheckResult().size() == 0) {
            return;
        }
        if (recordsBean.getCheckResult().get(0) == null || recordsBean.getCheckResult().get(0).getValue() == null || recordsBean.getCheckResult().get(0).getValue().size() == 0) {
            return;
        }
        if (recordsBean.getCheckResult().get(0).getValue().get(0) == null) {
            return;
        }
        // Entry types other than "radio" and "input" are skipped.
        for (int checkResult = 0; checkResult < recordsBean.getCheckResult().size(); checkResult++) {
            final SubInspectReportRecordBean.CheckResultBean checkResultBeanX = recordsBean.getCheckResult().get(checkResult);
            if ("radio".equals(checkResultBeanX.getType())) {
                //检验结果
                addRadioView(recordsBean, checkResultBeanX, checkResult, Item);
            } else if ("input".equals(checkResultBeanX.getType())) {
                //检验结果输入框
                addInputViewByCheckResultBean(recordsBean, checkResultBeanX, checkResult, Item);
            }
        }
    }

    /**
     * Turns a check-result data template into input blocks bound to the entry's value maps. The
     * template is split into segments, and each segment becomes one InputBlock. A segment with
     * "*", "×" or "~" becomes one block with several unit fields; any other segment becomes a
     * single field. Edits replace the map at its index, call setValue on the entry and report the
     * whole record.
     */
    private void addInputViewByCheckResultBean(final SubInspectReportRecordBean recordsBean, final SubInspectReportRecordBean.CheckResultBean checkResultBeanX, int checkResultItem, final int Item) {
        String data = checkResultBeanX.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<HashMap<String, Object>> value = checkResultBeanX.getValue();
        // Only one separator is used, chosen in the order "," then "，" then newline. For example
        // "a,b\nc" splits into "a" and "b\nc".
        String splitString = ",";
        //对字符串截取
        if (data.contains(",")) {
            splitString = ",";
        } else if (data.contains("，")) {
            splitString = "，";
        } else if (data.contains("\n")) {
            splitString = "\n";
        } else {
            splitString = "";
        }
        String[] dataArr = null;
        if (!TextUtils.isEmpty(splitString)) {
            dataArr = data.split(splitString);
        } else {
            dataArr = new String[]{data};
        }
        // Map index shared by every segment, so maps are consumed in template order. For example
        // "A${a}m,B${b}m*{c}m" binds A to map 0, and the two fields of B to maps 1 and 2.
        int hashMapIndex = 0;

        for (int i = 0; i < dataArr.length; i++) {
            LogUtils.e("dataArr[i]-->" + dataArr[i]);
            // Multi-field segment: the title is the text before the first "$", so such a segment
            // must contain "$". The segment is split on "*", and each part becomes one field.
            if (dataArr[i].contains("*")) {
                String[] arr = dataArr[i].split("\\*");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(dataArr[i].substring(0, dataArr[i].indexOf("$")))
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);
                mLinearLayout.addView(inputBlock);
                for (int j = 0; j < arr.length; j++) {
                    // When there are more fields than maps, the extra fields get a null map and an
                    // empty key, show empty text, and their edits are dropped by the null check in
                    // the callback.
                    HashMap<String, Object> stringHashMap = hashMapIndex < value.size() ? value.get(hashMapIndex) : null;
                    String key = hashMapIndex < value.size() ? value.get(hashMapIndex).keySet().iterator().next() : "";
                    final int finalHashMapIndex2 = hashMapIndex;
                    final HashMap<String, Object> finalHashMap1 = stringHashMap;
                    final String finalKey3 = key;
                    // Unit is the text after the first "}": for "Size${w}mm*{h}mm" the parts give
                    // units "mm×" and "mm", since every part but the last gets "×" appended.
                    String s = arr[j].split("\\}").length >= 2 ? arr[j].split("\\}")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    // Initial text is the stored value's string form, or empty when the map or its
                    // value is missing.
                    String text = stringHashMap != null && stringHashMap.get(finalKey3) != null ? stringHashMap.get(finalKey3) + "" : "";
                    final List<HashMap<String, Object>> finalValue2 = value;
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            if (finalHashMap1 == null) return;
                            finalHashMap1.put(finalKey3, str);
                            // Remove then add at the same index returns the edited map to its
                            // slot, so the order of the list is unchanged.
                            finalValue2.remove(finalHashMapIndex2);
                            finalValue2.add(finalHashMapIndex2, finalHashMap1);
                            checkResultBeanX.setValue(finalValue2);
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }
                        }
                    });
                    value = finalValue2;
                    hashMapIndex++;
                }
                // Divider, enabled state, colour and the NextItem IME label are applied after all
                // the segment's fields exist.
                inputBlock.enableDivideLine(true);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            } else if (dataArr[i].contains("×")) {
                String[] arr = dataArr[i].split("\\×");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(dataArr[i].substring(0, dataArr[i].indexOf("$")))
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);
                mLinearLayout.addView(inputBlock);
                for (int j = 0; j < arr.length; j++) {
                    int size = value.size();
                    final List<HashMap<String, Object>> finalValue2 = value;
                    HashMap<String, Object> stringHashMap = hashMapIndex < size ? value.get(hashMapIndex) : null;
                    String key = hashMapIndex < size ? value.get(hashMapIndex).keySet().iterator().next() : "";
                    final int finalHashMapIndex2 = hashMapIndex;
                    final HashMap<String, Object> finalHashMap1 = stringHashMap;
                    final String finalKey1 = key;
                    String s = arr[j].split("\\}").length >= 2 ? arr[j].split("\\}")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    String text = stringHashMap != null && stringHashMap.get(finalKey1) != null ? stringHashMap.get(finalKey1) + "" : "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            if (finalHashMap1 == null) return;
                            finalHashMap1.put(finalKey1, str);
                            finalValue2.remove(finalHashMapIndex2);
                            finalValue2.add(finalHashMapIndex2, finalHashMap1);
                            checkResultBeanX.setValue(finalValue2);
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }
                        }
                    });
                    value = finalValue2;
                    hashMapIndex++;
                }
                inputBlock.enableDivideLine(true);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            } else if (dataArr[i].contains("~")) {
                String[] arr = dataArr[i].split("\\~");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(dataArr[i].substring(0, dataArr[i].indexOf("$")))
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);
                mLinearLayout.addView(inputBlock);
                for (int j = 0; j < arr.length; j++) {
                    int size = value.size();
                    final List<HashMap<String, Object>> finalValue2 = value;
                    HashMap<String, Object> stringHashMap = hashMapIndex < size ? value.get(hashMapIndex) : null;
                    String key = hashMapIndex < size ? value.get(hashMapIndex).keySet().iterator().next() : "";
                    final int finalHashMapIndex2 = hashMapIndex;
                    final HashMap<String, Object> finalHashMap1 = stringHashMap;
                    final String finalKey2 = key;
                    String s = arr[j].split("\\}").length >= 2 ? arr[j].split("\\}")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "~";
                    }
                    String text = stringHashMap != null && stringHashMap.get(finalKey2) != null ? stringHashMap.get(finalKey2) + "" : "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            if (finalHashMap1 == null) return;
                            finalHashMap1.put(finalKey2, str);
                            finalValue2.remove(finalHashMapIndex2);
                            finalValue2.add(finalHashMapIndex2, finalHashMap1);
                            checkResultBeanX.setValue(finalValue2);
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }
                        }
                    });
                    value = finalValue2;
                    hashMapIndex++;
                }
                inputBlock.enableDivideLine(true);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            } else {
                // Single-field segments beyond the number of maps reuse the last map; the value
                // list must hold at least one map here, otherwise the index becomes -1.
                if (hashMapIndex >= value.size()) {
                    hashMapIndex = value.size() - 1;
                }
                final HashMap<String, Object> stringHashMap = value.get(hashMapIndex);
                final String key = value.get(hashMapIndex).keySet().iterator().next();
                // Title is the text before "}", cut further at "$" when present: "Speed${v}m/s"
                // gives title "Speed" and unit "m/s".
                String[] arr = dataArr[i].split("\\}");
                String title = arr != null ? arr[0] : "";
                if (!TextUtils.isEmpty(title)) {
                    if (arr[0].indexOf("$") != -1) {
                        title = arr[0].substring(0, arr[0].indexOf("$"));
                    }
                }
                final int finalHashMapIndex = hashMapIndex;
                final List<HashMap<String, Object>> finalValue = value;
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(title)
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);
                inputBlock.enableDivideLine(true);
                // Shows the stored value, or empty text when it is null.
                inputBlock.setInputString(stringHashMap.get(key) == null ? "" : stringHashMap.get(key) + "");

                inputBlock.addInptUnit(arr.length >= 2 ? arr[1] : "");
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);

                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String str) {

                        // Ignores edits once the captured index no longer fits the list.
                        if (finalHashMapIndex >= finalValue.size()) return;
                        stringHashMap.put(key, str);
                        finalValue.remove(finalHashMapIndex);
                        finalValue.add(finalHashMapIndex, stringHashMap);
                        checkResultBeanX.setValue(finalValue);
                        if (mDataChangeListener != null) {
                            mDataChangeListener.onDataChange(recordsBean, Item);
                        }
                    }
                });
                hashMapIndex++;
            }

        }
    }


    /**
     * Same template parsing and map binding as addInputViewByCheckResultBean, but for a top-level
     * standard-request entry, with setValue called on that entry. This method has no "~" branch,
     * so "~" segments fall through to the single-field case.
     */
    private void addInputViewByStandardRequest(final SubInspectReportRecordBean recordsBean, final SubInspectReportRecordBean.StandardRequestBeanX standardRequestBeanX, int standardRequestItem, final int Item) {
        String data = standardRequestBeanX.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<HashMap<String, Object>> value = standardRequestBeanX.getValue();
        String splitString = ",";
        //对字符串截取
        if (data.contains(",")) {
            splitString = ",";
        } else if (data.contains("，")) {
            splitString = "，";
        } else if (data.contains("\n")) {
            splitString = "\n";
        } else {
            splitString = "";
        }
        String[] dataArr = null;
        if (!TextUtils.isEmpty(splitString)) {
            dataArr = data.split(splitString);
        } else {
            dataArr = new String[]{data};
        }
        int hashMapIndex = 0;
        for (int i = 0; i < dataArr.length; i++) {
            LogUtils.e("dataArr[i]-->" + dataArr[i]);
            if (dataArr[i].contains("*")) {
                String[] arr = dataArr[i].split("\\*");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(dataArr[i].substring(0, dataArr[i].indexOf("$")))
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);

                for (int j = 0; j < arr.length; j++) {
                    // Fields past the end of the value list get a null map; the callback then
                    // returns early, so their edits are not stored.
                    final HashMap<String, Object> stringHashMap = hashMapIndex < value.size() ? value.get(hashMapIndex) : null;
                    final String key = hashMapIndex < value.size() ? value.get(hashMapIndex).keySet().iterator().next() : "";
                    final int finalHashMapIndex = hashMapIndex;
                    final List<HashMap<String, Object>> finalValue = value;
                    // Unit is the text after the first "}" of each part; the last part gets no "×"
                    // suffix.
                    String s = arr[j].split("\\}").length >= 2 ? arr[j].split("\\}")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    String text = stringHashMap != null && stringHashMap.get(key) != null ? stringHashMap.get(key) + "" : "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            if (stringHashMap == null) return;
                            // Writes the new text under the field's key, then puts the map back at
                            // its own index.
                            stringHashMap.put(key, str);
                            finalValue.remove(finalHashMapIndex);
                            finalValue.add(finalHashMapIndex, stringHashMap);
                            standardRequestBeanX.setValue(finalValue);

                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }
                        }
                    });
                    hashMapIndex++;
                }
                inputBlock.enableDivideLine(true);
                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);

            } else if (dataArr[i].contains("×")) {
                String[] arr = dataArr[i].split("\\×");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(dataArr[i].substring(0, dataArr[i].indexOf("$")))
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);

                for (int j = 0; j < arr.length; j++) {
                    int size = value.size();
                    final List<HashMap<String, Object>> finalValue = value;
                    final HashMap<String, Object> stringHashMap = hashMapIndex < size ? value.get(hashMapIndex) : null;
                    final String key = hashMapIndex < size ? value.get(hashMapIndex).keySet().iterator().next() : "";
                    final int finalHashMapIndex = hashMapIndex;
                    String s = arr[j].split("\\}").length >= 2 ? arr[j].split("\\}")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    String text = stringHashMap != null && stringHashMap.get(key) != null ? stringHashMap.get(key) + "" : "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            if (stringHashMap == null) return;
                            stringHashMap.put(key, str);
                            finalValue.remove(finalHashMapIndex);
                            finalValue.add(finalHashMapIndex, stringHashMap);
                            standardRequestBeanX.setValue(finalValue);
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }
                        }
                    });
                    hashMapIndex++;
                }
                inputBlock.enableDivideLine(true);
                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            } else {
                // Clamp to the last map when single-field segments outnumber maps; requires a
                // non-empty value list.
                if (hashMapIndex >= value.size()) {
                    hashMapIndex = value.size() - 1;
                }
                final HashMap<String, Object> stringHashMap = value.get(hashMapIndex);
                final String key = value.get(hashMapIndex).keySet().iterator().next();
                String[] arr = dataArr[i].split("\\}");
                String title = arr != null ? arr[0] : "";
                if (!TextUtils.isEmpty(title)) {
                    if (arr[0].indexOf("$") != -1) {
                        title = arr[0].substring(0, arr[0].indexOf("$"));
                    }
                }
                final int finalHashMapIndex = hashMapIndex;
                final List<HashMap<String, Object>> finalValue = value;
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(title)
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);
                inputBlock.enableDivideLine(true);
                inputBlock.setInputString(stringHashMap.get(key) == null ? "" : stringHashMap.get(key) + "");

                inputBlock.addInptUnit(arr.length >= 2 ? arr[1] : "");
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);

                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String str) {

                        // The guard checks the captured index against the list's current size
                        // before writing.
                        if (finalHashMapIndex >= finalValue.size()) return;
                        stringHashMap.put(key, str);
                        finalValue.remove(finalHashMapIndex);
                        finalValue.add(finalHashMapIndex, stringHashMap);
                        standardRequestBeanX.setValue(finalValue);
                        if (mDataChangeListener != null) {
                            mDataChangeListener.onDataChange(recordsBean, Item);
                        }
                    }
                });
                hashMapIndex++;
            }
        }
    }

    /**
     * Template parsing as in addInputViewByStandardRequest, applied to one "input" entry of a
     * child's standard-request list. Edits call setValue on that child entry and report the whole
     * record to mDataChangeListener with Item; standardRequestItem is not read.
     */
    private void addInputViewByChildrenStandardRequest(final SubInspectReportRecordBean recordsBean, final SubInspectReportRecordBean.ChildrenBean.StandardRequestBeanX standardRequestBeanX, int standardRequestItem, final int Item) {
        String data = standardRequestBeanX.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<HashMap<String, Object>> value = standardRequestBeanX.getValue();
        String splitString = ",";
        //对字符串截取
        if (data.contains(",")) {
            splitString = ",";
        } else if (data.contains("，")) {
            splitString = "，";
        } else if (data.contains("\n")) {
            splitString = "\n";
        } else {
            splitString = "";
        }
        String[] dataArr = null;
        if (!TextUtils.isEmpty(splitString)) {
            dataArr = data.split(splitString);
        } else {
            dataArr = new String[]{data};
        }
        int hashMapIndex = 0;
        for (int i = 0; i < dataArr.length; i++) {
            LogUtils.e("dataArr[i]-->" + dataArr[i]);
            // Multi-field segment: title before "$", one field per "*" part, unit after the first
            // "}".
            if (dataArr[i].contains("*")) {
                String[] arr = dataArr[i].split("\\*");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(dataArr[i].substring(0, dataArr[i].indexOf("$")))
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);

                for (int j = 0; j < arr.length; j++) {
                    // Null map for fields past the end of the value list; such fields show empty
                    // text and ignore edits.
                    final HashMap<String, Object> stringHashMap = hashMapIndex < value.size() ? value.get(hashMapIndex) : null;
                    final String key = hashMapIndex < value.size() ? value.get(hashMapIndex).keySet().iterator().next() : "";
                    final int finalHashMapIndex = hashMapIndex;
                    final List<HashMap<String, Object>> finalValue = value;
                    String s = arr[j].split("\\}").length >= 2 ? arr[j].split("\\}")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    String text = stringHashMap != null && stringHashMap.get(key) != null ? stringHashMap.get(key) + "" : "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            if (stringHashMap == null) return;
                            stringHashMap.put(key, str);
                            finalValue.remove(finalHashMapIndex);
                            finalValue.add(finalHashMapIndex, stringHashMap);
                            standardRequestBeanX.setValue(finalValue);

                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }
                        }
                    });
                    hashMapIndex++;
                }
                inputBlock.enableDivideLine(true);
                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);

            } else if (dataArr[i].contains("×")) {
                // "×" segments behave like "*" segments here as well.
                String[] arr = dataArr[i].split("\\×");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(dataArr[i].substring(0, dataArr[i].indexOf("$")))
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);

                for (int j = 0; j < arr.length; j++) {
                    int size = value.size();
                    final List<HashMap<String, Object>> finalValue = value;
                    final HashMap<String, Object> stringHashMap = hashMapIndex < size ? value.get(hashMapIndex) : null;
                    final String key = hashMapIndex < size ? value.get(hashMapIndex).keySet().iterator().next() : "";
                    final int finalHashMapIndex = hashMapIndex;
                    String s = arr[j].split("\\}").length >= 2 ? arr[j].split("\\}")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    String text = stringHashMap != null && stringHashMap.get(key) != null ? stringHashMap.get(key) + "" : "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            if (stringHashMap == null) return;
                            stringHashMap.put(key, str);
                            finalValue.remove(finalHashMapIndex);
                            finalValue.add(finalHashMapIndex, stringHashMap);
                            standardRequestBeanX.setValue(finalValue);
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, Item);
                            }
                        }
                    });
                    hashMapIndex++;
                }
                inputBlock.enableDivideLine(true);
                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            } else {
                // Single-field segment; the index is clamped to the last map, so the list must not
                // be empty.
                if (hashMapIndex >= value.size()) {
                    hashMapIndex = value.size() - 1;
                }
                final HashMap<String, Object> stringHashMap = value.get(hashMapIndex);
                final String key = value.get(hashMapIndex).keySet().iterator().next();
                // Splitting on "}" yields the title part and the unit part; a missing "}" leaves
                // no unit.
                String[] arr = dataArr[i].split("\\}");
                String title = arr != null ? arr[0] : "";
                if (!TextUtils.isEmpty(title)) {
                    if (arr[0].indexOf("$") != -1) {
                        title = arr[0].substring(0, arr[0].indexOf("$"));
                    }
                }
                final int finalHashMapIndex = hashMapIndex;
                final List<HashMap<String, Object>> finalValue = value;
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(title)
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);
                inputBlock.enableDivideLine(true);
                inputBlock.setInputString(stringHashMap.get(key) == null ? "" : stringHashMap.get(key) + "");

                inputBlock.addInptUnit(arr.length >= 2 ? arr[1] : "");
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);

                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String str) {

                        // Edits whose index no longer fits the list are ignored.
                        if (finalHashMapIndex >= finalValue.size()) return;
                        stringHashMap.put(key, str);
                        finalValue.remove(finalHashMapIndex);
                        finalValue.add(finalHashMapIndex, stringHashMap);
                        standardRequestBeanX.setValue(finalValue);
                        if (mDataChangeListener != null) {
                            mDataChangeListener.onDataChange(recordsBean, Item);
                        }
                    }
                });
                hashMapIndex++;
            }
        }
    }

    /**
     * Remark box for a record without children: prefilled from getRemark, and each confirmed edit
     * calls setRemark and reports the record.
     */
    private void addRemarkView(final SubInspectReportRecordBean recordsBean, final int Item) {
        InputBlock remarkInputBlock = new InputBlock(getContext())
                .setTitle("备注")
                .enableEnterBlocker()
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(recordsBean.getRemark());

        mLinearLayout.addView(remarkInputBlock);
        remarkInputBlock.enableDivideLine(true);
        remarkInputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        remarkInputBlock.setBackgroundColor(Color.WHITE);
        // Divider inset uses the same 0.23 width value as the order column built by addOrderView.
        remarkInputBlock.addDivideLine(DensityUtils.widthPercentToPix(0.23));
        remarkInputBlock.setEnableClick(mEnableOperation);
        remarkInputBlock.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                recordsBean.setRemark(str);

                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(recordsBean, Item);
                }
            }
        });
    }

    /**
     * Builds the titled RatioBlock for one top-level check-result entry. The option set comes from
     * the entry's optionNum. The value list must be non-null (else nothing is added) and
     * non-empty, since its first map holds the selection. checkResultItem is the entry's index in
     * the record's check-result list.
     */
    private void addRadioView(final SubInspectReportRecordBean recordsBean, final SubInspectReportRecordBean.CheckResultBean checkResultBeanX, int checkResultItem, final int Item) {

        if (checkResultBeanX.getValue() == null) return;
        List<HashMap<String, Object>> value = checkResultBeanX.getValue();
        final HashMap<String, Object> bean = value.get(0);
        final String key = bean.keySet().iterator().next();
        Object obj = bean.get(key);
        // Set only in the single-checkbox case, which then skips the label-based selection
        // listener below.
        boolean isLimit = false;
        RatioBlock separateRadio = new RatioBlock(getContext())
                .enableTitle()
                .setTitle(mElevatorsKind == ElevatorReportElevatorListActivity.EXTRA_ELEVATORS_KIND_ESCALATOR ? "检验结论" : "检验结果")
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd();
        mLinearLayout.addView(separateRadio);
        // Always true when called from addAllBaseBlock, which loops over this list.
        if (recordsBean.getCheckResult().size() > 0) {
            if (recordsBean.getCheckResult().get(checkResultItem).isHasOptionNum()) {
                int optionNum = recordsBean.getCheckResult().get(checkResultItem).getOptionNum();
                // 1 gives a lone "无此项" checkbox, 2 gives two buttons, and 3 adds "无此项" as a third;
                // entries without an option number, or with any other number, get no buttons.
                switch (optionNum) {
                    case 1:
                        isLimit = true;
                        separateRadio.addCheckBox("无此项", "-1").setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checked stores -1 and unchecked stores -2, so clearing the box
                                // is stored as its own value.
                                int selection = isChecked ? -1 : -2;
                                bean.put(key, selection);
                                checkResultBeanX.getValue().remove(0);
                                checkResultBeanX.getValue().add(bean);
                                // Writes the entry back at its index in the record's check-result
                                // list before reporting.
                                recordsBean.getCheckResult().set(checkResultItem, checkResultBeanX);
                                if (mDataChangeListener != null) {
                                    mDataChangeListener.onDataChange(recordsBean, Item);
                                }
                            }
                        });
                        break;
                    case 2:
                        separateRadio.addButton("是", "1");
                        separateRadio.addButton("否", "0");
                        break;
                    case 3:
                        separateRadio.addButton("是", "1");
                        separateRadio.addButton("否", "0");
                        separateRadio.addButton("无此项", "-1");
                        break;
                }
            }
        } else {
            separateRadio.addButton("是", "1");
            separateRadio.addButton("否", "0");
        }

        separateRadio.setBackgroundColor(Color.WHITE);
        // The initial selection is the stored value's string form, matched against the button tags
        // "1", "0" or "-1"; it is applied before the selection listener is attached.
        separateRadio.setSelectionByTag(obj + "");
        separateRadio.enableDivideLine(true);
        separateRadio.setEnableClick(mEnableOperation);
        separateRadio.addDivideLine(DensityUtils.widthPercentToPix(0.23));
        if (!isLimit) {
            separateRadio.setOnSelectedListener(new OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    // Same label-to-number rule as the child radios: "是" 1, "否" 0, "无此项" -1, and
                    // anything else 1.
                    int selection = "是".equals(str) ? 1 : "否".equals(str) ? 0 : "无此项".equals(str) ? -1 : 1;
                    bean.put(key, selection);
                    checkResultBeanX.getValue().remove(0);
                    checkResultBeanX.getValue().add(bean);
                    recordsBean.getCheckResult().set(checkResultItem, checkResultBeanX);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataChange(recordsBean, Item);
                    }
                }
            });
        }
    }


    /**
     * List-form requests become input blocks, one per "input" entry; otherwise the single request
     * is shown in mStandardRequestView with a label cell, a divider and the text.
     */
    private void addStandardRequestView(final SubInspectReportRecordBean recordsBean, final int Item) {
        if (recordsBean.isStandardRequestIsArr()) {
            //标准要求
            for (int t = 0; t < recordsBean.getStandardRequestList().size(); t++) {
                final SubInspectReportRecordBean.StandardRequestBeanX standardRequestBeanX = recordsBean.getStandardRequestList().get(t);
                if (standardRequestBeanX != null && standardRequestBeanX.getType().equals("input")) {
                    addInputViewByStandardRequest(recordsBean, standardRequestBeanX, t, Item);
                }
            }
        } else {
            Object standardRequest = recordsBean.getStandardRequest();
            // The request object is turned into text with + "", and the row is added only when
            // that text is non-empty.
            if (!TextUtils.isEmpty(standardRequest + "")) {
                addOrderView(mStandardRequestView, "标准要求");
                divideView(mStandardRequestView);
                addContentView(mStandardRequestView, standardRequest + "");
            }
        }
    }

    /**
     * Fills mContentLinearLayout with the sn cell, a divider and the contents. Contents with a
     * picture are used only for sn "5.1" on non-escalator kinds, and only when a picture path is
     * present.
     */
    private void addContentView(SubInspectReportRecordBean recordsBean, int elevatorsKind) {
        mContentLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        addOrderView(mContentLinearLayout, recordsBean.getSn());
        divideView(mContentLinearLayout);
        if (elevatorsKind != ElevatorReportElevatorListActivity.EXTRA_ELEVATORS_KIND_ESCALATOR && recordsBean.getSn().equals("5.1") && !TextUtils.isEmpty(recordsBean.getPicture())) {
            addContentViewWithPicture(mContentLinearLayout, recordsBean);
        } else {
            addContentView(mContentLinearLayout, recordsBean.getContents());
        }
    }

    /**
     * Splits the contents around the "③" marker: text before it, then the picture, then the text
     * from the marker on, stacked vertically.
     */
    private void addContentViewWithPicture(ViewGroup parentLayout, SubInspectReportRecordBean recordsBean) {
        PercentLinearLayout percentLinearLayout = new PercentLinearLayout(getContext());
        percentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.addView(percentLinearLayout);
        percentLinearLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        percentLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        TextView startOrderView = new TextView(getContext());
        percentLinearLayout.addView(startOrderView);
        startOrderView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        startOrderView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        startOrderView.setGravity(Gravity.CENTER_VERTICAL);
        startOrderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        String contents = recordsBean.getContents();
        // Drops the two characters just before "③": with the marker at index 10, the first text
        // shows characters 0 to 7. contents must contain "③" at index 2 or later, or substring
        // throws.
        startOrderView.setText(contents.substring(0, contents.indexOf("③") - 2));
        startOrderView.setTextColor(getContext().getResources().getColor(R.color.textColor));
        startOrderView.setBackgroundColor(Color.WHITE);
        startOrderView.setPadding(DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f), 0);
        //设置图片
        ImageView endOrderView = new ImageView(getContext());
        percentLinearLayout.addView(endOrderView);
        endOrderView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        endOrderView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        endOrderView.setPadding(DensityUtils.widthPercentToPix(0.02f), 0, DensityUtils.widthPercentToPix(0.02f), 0);
        // Glide loads the picture path or URL asynchronously into the ImageView.
        Glide.with(getContext()).load(recordsBean.getPicture()).into(endOrderView);

        TextView descOrderView = new TextView(getContext());
        percentLinearLayout.addView(descOrderView);
        descOrderView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        descOrderView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        descOrderView.setGravity(Gravity.CENTER_VERTICAL);
        descOrderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        // Second text starts at the marker itself, so "③" is shown.
        descOrderView.setText(contents.substring(contents.indexOf("③")));
        descOrderView.setTextColor(getContext().getResources().getColor(R.color.textColor));
        descOrderView.setBackgroundColor(Color.WHITE);
        descOrderView.setPadding(DensityUtils.widthPercentToPix(0.02f), 0, DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f));

    }

    /**
     * Adds a 1-pixel-wide vertical line that matches its row's height, used between cells.
     */
    private void divideView(ViewGroup parentLayout) {
        TextView divide = new TextView(getContext());
        parentLayout.addView(divide);
        divide.getLayoutParams().width = 1;
        divide.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        divide.setBackgroundColor(getContext().getResources().getColor(R.color.DarkDivideLineColor));
    }

    /**
     * Always appends a 1-pixel horizontal line to mLinearLayout, whatever is being built, and
     * returns it so addChildrenFrom can hide it.
     */
    private View divideHorizationView() {
        TextView divide = new TextView(getContext());
        mLinearLayout.addView(divide);
        divide.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        divide.getLayoutParams().height = 1;
        divide.setBackgroundColor(getContext().getResources().getColor(R.color.DarkDivideLineColor));
        return divide;
    }

    /**
     * Remark box for one child. It sets the child's remark and hands the child to the given
     * listener, which puts it back into the record; the mChildrenBeanChangeListener field is not
     * used here.
     */
    private void addChlidrenRemarkView(final SubInspectReportRecordBean.ChildrenBean childrenBean, final ChildrenBeanChangeListener childrenBeanChangeListener) {
        InputBlock remarkInputBlock = new InputBlock(getContext())
                .setTitle("备注")
                .enableEnterBlocker()
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(childrenBean.getRemark());

        mLinearLayout.addView(remarkInputBlock);
        remarkInputBlock.enableDivideLine(true);
        remarkInputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        remarkInputBlock.setBackgroundColor(Color.WHITE);
        remarkInputBlock.setEnableClick(mEnableOperation);
        remarkInputBlock.addDivideLine(DensityUtils.widthPercentToPix(0.23));
        remarkInputBlock.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                childrenBean.setRemark(str);
                if (childrenBeanChangeListener != null) {
                    childrenBeanChangeListener.onDataChange(childrenBean);
                }
            }
        });
    }

    /**
     * @param childrenBean            children的数据
     * @param childrenResultBeanX     children的checkResult的数据
     * @param item                    index item
     * @param checkResultBeanXChanges 输入数据改变
     */
    private void addChildrenFormInputView(SubInspectReportRecordBean.ChildrenBean childrenBean, final SubInspectReportRecordBean.ChildrenBean.CheckResultBeanX childrenResultBeanX, final int item, final CheckResultBeanXChangeListener checkResultBeanXChanges) {
        // Builds input blocks for an "input" check result of a child, titled with the child's
        // contents. Unlike the other template methods, units come after "$" and the maps are read
        // without bounds checks, so the value list needs one map per field. Edits go to
        // checkResultBeanXChanges with the entry and its index item.
        String data = childrenResultBeanX.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<HashMap<String, Object>> value = childrenResultBeanX.getValue();
        LogUtils.e("data-->" + data);
        // Strips every "{key}" placeholder first; for example, with keys a and b, "{a}$mm*{b}$mm"
        // becomes "$mm*$mm".
        for (int i = 0; i < value.size(); i++) {
            data = data.replaceAll("\\{" + value.get(i).keySet().iterator().next() + "\\}", "");
            LogUtils.e("data-->" + data);
        }
        String splitString = ",";
        //对字符串截取
        if (data.contains(",")) {
            splitString = ",";
        } else if (data.contains("，")) {
            splitString = "，";
        } else {
            splitString = "";
        }
        // A newline overrides the comma choice here, so "a,b\nc" splits into "a,b" and "c", unlike
        // in the other template methods.
        if (data.contains("\n")) {
            splitString = "\n";
        }
        String[] dataArr = null;
        if (!TextUtils.isEmpty(splitString)) {
            dataArr = data.split(splitString);
        } else {
            dataArr = new String[]{data};
        }
        int hashMapIndex = 0;
        for (int i = 0; i < dataArr.length; i++) {
            if (dataArr[i].contains("*")) {
                String[] arr = dataArr[i].split("\\*");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(childrenBean.getContents())
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);
                mLinearLayout.addView(inputBlock);
                for (int j = 0; j < arr.length; j++) {
                    final HashMap<String, Object> stringHashMap = value.get(hashMapIndex);
                    final String key = value.get(hashMapIndex).keySet().iterator().next();
                    LogUtils.e("key-->" + key);
                    final int finalHashMapIndex = hashMapIndex;
                    final List<HashMap<String, Object>> finalValue = value;
                    // Unit is the text after the first "$": "$mm" splits into "" and "mm", giving
                    // "mm", and non-last parts get "×" appended.
                    String s = arr[j].split("\\$").length >= 2 ? arr[j].split("\\$")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    String text = stringHashMap.get(key) == null ? "" : stringHashMap.get(key) + "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            // Replaces the map at its own index, calls setValue on the entry and
                            // passes it up with its index.
                            stringHashMap.put(key, str);
                            finalValue.remove(finalHashMapIndex);
                            finalValue.add(finalHashMapIndex, stringHashMap);
                            childrenResultBeanX.setValue(finalValue);

                            if (checkResultBeanXChanges != null) {
                                checkResultBeanXChanges.onDataChange(childrenResultBeanX, item);
                            }
                        }
                    });
                    hashMapIndex++;
                }
                inputBlock.enableDivideLine(true);

                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);

            } else if (dataArr[i].contains("×")) {
                String[] arr = dataArr[i].split("\\×");
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(childrenBean.getContents())
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);

                for (int j = 0; j < arr.length; j++) {
                    final HashMap<String, Object> stringHashMap = value.get(hashMapIndex);
                    final String key = value.get(hashMapIndex).keySet().iterator().next();
                    LogUtils.e("key-->" + key);
                    final int finalHashMapIndex = hashMapIndex;
                    final List<HashMap<String, Object>> finalValue = value;
                    String s = arr[j].split("\\$").length >= 2 ? arr[j].split("\\$")[1] : "";
                    if (j != arr.length - 1) {
                        s = s + "×";
                    }
                    String text = stringHashMap.get(key) == null ? "" : stringHashMap.get(key) + "";
                    inputBlock.addInputTextWithUnit(s, text, new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            stringHashMap.put(key, str);
                            finalValue.remove(finalHashMapIndex);
                            finalValue.add(finalHashMapIndex, stringHashMap);
                            childrenResultBeanX.setValue(finalValue);

                            if (checkResultBeanXChanges != null) {
                                checkResultBeanXChanges.onDataChange(childrenResultBeanX, item);
                            }
                        }
                    });
                    hashMapIndex++;
                }
                inputBlock.setEnableClick(mEnableOperation);

                inputBlock.enableDivideLine(true);

                inputBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            } else {
                // Single-field segment; there is no clamping here, so hashMapIndex must still fit
                // the value list.
                final HashMap<String, Object> stringHashMap = value.get(hashMapIndex);
                final String key = value.get(hashMapIndex).keySet().iterator().next();
                // Unit is the text after the first "$" of the placeholder-stripped segment.
                String[] arr = dataArr[i].split("\\$");
                final int finalHashMapIndex = hashMapIndex;
                final List<HashMap<String, Object>> finalValue = value;
                final InputBlock inputBlock = new InputBlock(getContext())
                        .setTitle(childrenBean.getContents())
                        .enableEnterBlocker()
                        .enableStar(false)
                        .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                        .setInputType(InputType.TYPE_CLASS_TEXT);

                mLinearLayout.addView(inputBlock);
                inputBlock.enableDivideLine(true);
                inputBlock.setInputString(stringHashMap.get(key) == null ? "" : stringHashMap.get(key) + "");

                inputBlock.addInptUnit(arr.length >= 2 ? arr[1] : "");
                inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);

                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.setEnableClick(mEnableOperation);
                inputBlock.setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String str) {
                        stringHashMap.put(key, str);

                        finalValue.remove(finalHashMapIndex);
                        finalValue.add(finalHashMapIndex, stringHashMap);
                        childrenResultBeanX.setValue(finalValue);

                        if (checkResultBeanXChanges != null) {
                            checkResultBeanXChanges.onDataChange(childrenResultBeanX, item);
                        }
                    }
                });
                hashMapIndex++;
            }
        }
    }

    /**
     * Builds the titled RatioBlock for one radio check result of a child. childrenItem and
     * checkResultItem locate the entry, and Item is passed to mDataChangeListener. Option buttons
     * follow optionNum as in addRadioView.
     */
    private void addChildrenFormRadioView(final SubInspectReportRecordBean recordsBean, final int childrenItem, final int checkResultItem, final int Item) {
        final SubInspectReportRecordBean.ChildrenBean childrenBean = recordsBean.getChildren().get(childrenItem);
        final List<SubInspectReportRecordBean.ChildrenBean.CheckResultBeanX> checkResultBeanXList = childrenBean.getCheckResult();
        final HashMap<String, Object> hashMapBean;

        String key = "";
        Object obj = null;
        // A null value list leaves the map null, the key empty and the stored value null.
        if (checkResultBeanXList.get(checkResultItem).getValue() != null) {
            hashMapBean = checkResultBeanXList.get(checkResultItem).getValue().get(0);
            key = checkResultBeanXList.get(checkResultItem).getValue().get(0).keySet().iterator().next();
            obj = hashMapBean.get(key);
        } else {
            hashMapBean = null;
        }
        boolean isLimit = false;
        RatioBlock separateRadio = new RatioBlock(getContext())
                .enableTitle()
                .setTitle(mElevatorsKind == ElevatorReportElevatorListActivity.EXTRA_ELEVATORS_KIND_ESCALATOR ? "检验结论" : "检验结果")
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd();
        mLinearLayout.addView(separateRadio);
        // The option count is read from the child's own check result at this index, not from the
        // parent record's.
        if (checkResultBeanXList.size() > 0) {
            if (checkResultBeanXList.get(checkResultItem).isHasOptionNum()) {
                int optionNum = checkResultBeanXList.get(checkResultItem).getOptionNum();
                // 1 gives a lone "无此项" checkbox, 2 gives "是"/"否", and 3 adds "无此项"; any other
                // number, or no option number, adds no buttons.
                switch (optionNum) {
                    case 1:
                        isLimit = true;
                        final HashMap<String, Object> finalHashMap = hashMapBean;
                        final String finalKey = key;
                        separateRadio.addCheckBox("无此项", "-1").setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checked stores -1 and unchecked stores -2 in the entry's first
                                // map.
                                int selection = isChecked ? -1 : -2;
                                finalHashMap.put(finalKey, selection);
                                checkResultBeanXList.get(checkResultItem).getValue().remove(0);
                                checkResultBeanXList.get(checkResultItem).getValue().add(finalHashMap);

                                // Sets the child's check-result list again with the same list
                                // object before reporting the record.
                                recordsBean.getChildren().get(childrenItem).setCheckResult(checkResultBeanXList);

                                if (mDataChangeListener != null) {
                                    mDataChangeListener.onDataChange(recordsBean, Item);
                                }
                            }
                        });
                        break;
                    case 2:
                        separateRadio.addButton("是", "1");
                        separateRadio.addButton("否", "0");
                        break;
                    case 3:
                        separateRadio.addButton("是", "1");
                        separateRadio.addButton("否", "0");
                        separateRadio.addButton("无此项", "-1");
                        break;
                }
            }
        } else {
            separateRadio.addButton("是", "1");
            separateRadio.addButton("否", "0");
        }

        separateRadio.setBackgroundColor(Color.WHITE);
        // The initial selection is the stored value's string form matched against the option tags.
        separateRadio.setSelectionByTag(obj + "");
        separateRadio.enableDivideLine(true);
        separateRadio.setEnableClick(mEnableOperation);
        separateRadio.addDivideLine(DensityUtils.widthPercentToPix(0.23));
        if (!isLimit) {
            final HashMap<String, Object> finalHashMap1 = hashMapBean;
            final String finalKey1 = key;
            separateRadio.setOnSelectedListener(new OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    // Entries built without a value list ignore selections.
                    if (finalHashMap1 == null) return;

                    // Label-to-number rule: "是" 1, "否" 0, "无此项" -1, and any other label 1.
                    int selection = "是".equals(str) ? 1 : "否".equals(str) ? 0 : "无此项".equals(str) ? -1 : 1;
                    finalHashMap1.put(finalKey1, selection);
                    checkResultBeanXList.get(checkResultItem).getValue().remove(0);
                    checkResultBeanXList.get(checkResultItem).getValue().add(finalHashMap1);

                    recordsBean.getChildren().get(childrenItem).setCheckResult(checkResultBeanXList);

                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataChange(recordsBean, Item);
                    }
                }
            });
        }
    }

    /**
     * Set this before setData to also receive the reports that the initial radio selection in
     * addChildrenRadio sends during building.
     */
    public RadioFormBlock setDataChangeListener(DataChangeListener changeListener) {
        mDataChangeListener = changeListener;
        return this;
    }

    public RadioFormBlock setmCheckResultBeanXChangeListener(CheckResultBeanXChangeListener changeListener) {
        mCheckResultBeanXChangeListener = changeListener;
        return this;
    }

    public ChildrenBeanChangeListener getmChildrenBeanChangeListener() {
        return mChildrenBeanChangeListener;
    }

    public RadioFormBlock setmChildrenBeanChangeListener(ChildrenBeanChangeListener childrenBeanChangeListener) {
        mChildrenBeanChangeListener = childrenBeanChangeListener;
        return this;
    }

    /**
     * This block returns no fill string; data leaves it through the change listeners instead.
     */
    @Override
    public String getFillStr() {
        return null;
    }

    /**
     * Must be called before setData, because each view copies the flag when it is created.
     */
    public RadioFormBlock setEnableOperation(boolean enableOperation) {
        mEnableOperation = enableOperation;
        return this;
    }

    /**
     * Receives the whole record after any edit; Item is the value given to setData, passed back
     * unchanged.
     */
    public interface DataChangeListener {
        void onDataChange(SubInspectReportRecordBean recordsBean, int Item);
    }

    /**
     * data is the edited child check-result entry and item its index in the child's check-result
     * list.
     */
    public interface CheckResultBeanXChangeListener {
        void onDataChange(SubInspectReportRecordBean.ChildrenBean.CheckResultBeanX data, int item);
    }

    /**
     * Receives the child bean after its remark changed.
     */
    public interface ChildrenBeanChangeListener {
        void onDataChange(SubInspectReportRecordBean.ChildrenBean childrenBeanChanges);
    }
}

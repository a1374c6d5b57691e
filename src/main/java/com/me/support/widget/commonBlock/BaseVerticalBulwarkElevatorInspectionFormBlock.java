/*
 * Builds one inspection-form row: a title block showing the item code and contents with a tappable
 * result mark, above a remark area of input fields. setData fills the row from a record, which
 * must be an InspectionWorkBean.RecordsBean, picks the mark from the result-options list and
 * builds the remark inputs. Tapping the title opens a picker that rewrites the check result.
 * Remark edits are kept in mRemarkList, joined with '|' by getTextStr and written back into the
 * record by getData, and then the DataChangeListener receives the record and the row position.
 * getData and the picker both read the item that setData stores.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.me.support.R;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @描述 坚向：左右结构的块
 */
public class BaseVerticalBulwarkElevatorInspectionFormBlock<T extends BaseFormWithCameraBean> extends BaseBlock implements IDisenableClick {

    private TitleBlock titleBlock;
    private UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock;
    private PercentLinearLayout mRemarBlock;
    /**
     * Result options shown in the picker: each entry's name is the mark text and its id is the
     * check-result value. The list is filled with three defaults when it is empty.
     */
    protected List<MyBaseKVEntity> kvList = new ArrayList<>();
    /**
     * Record given to setData; the picker and remark handlers cast it to
     * InspectionWorkBean.RecordsBean.
     */
    protected T mItemsBean;
    /**
     * Row position, passed back unchanged in every onDataChange call.
     */
    private int mPosition;
    private DataChangeListener mDataChangeListener;
    /**
     * Holds the remark InputBlocks; the picker clears and refills it, and setEnableClick scans it.
     */
    private PercentLinearLayout mChlidVerticalLinearLayout;
    private TextView mRemarkTitle;
    /**
     * One entry per remark input field, in display order; getTextStr joins them to form the
     * record's remark string.
     */
    private List<String> mRemarkList = new ArrayList<>();
    /**
     * Only stored, by setEnableChooseLocalPicture.
     */
    private boolean mIsEnableChooseLocalPicture=true;//是否启用从本地选择图片

    public interface DataChangeListener {
        void onDataChange(InspectionWorkBean.RecordsBean bean, int position);
    }

    public BaseVerticalBulwarkElevatorInspectionFormBlock(Context context) {
        this(context, null);
    }

    public BaseVerticalBulwarkElevatorInspectionFormBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVerticalBulwarkElevatorInspectionFormBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is built in the constructor so titleBlock and mRemarBlock exist before
        // setData or setEnableClick use them.
        addPercentLinearLayout();
    }

    private void addPercentLinearLayout() {
        PercentLinearLayout percentLinearLayout = new PercentLinearLayout(getContext());
        percentLinearLayout.setOrientation(PercentLinearLayout.VERTICAL);
        this.addView(percentLinearLayout);
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT; the layout params exist only once addView has
        // attached the child, so these lines must follow it.
        percentLinearLayout.getLayoutParams().height = -2;
        percentLinearLayout.getLayoutParams().width = -1;
        initView(percentLinearLayout);
    }

    /**
     * 负责UI 初始化
     */
    private void initView(PercentLinearLayout percentLinearLayout) {
        // The title is added first so it sits above the remark area in the vertical layout.
        percentLinearLayout.addView(addTitleBlock());
        addRemarBlock(percentLinearLayout);

    }

    private View addTitleBlock() {
        titleBlock = new TitleBlock(getContext());
        titleBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No right mark exists until setData has added one, so taps before that do
                // nothing.
                if (titleBlock.getRightText() == null)
                    return;
                new BtnSelectorPopWin.Builder(SystemUtils.currentActivity, new BtnSelectorPopWin.OnBtnListener() {
                    @Override
                    public void onBtnClick(Object o) {
                        // o is the label of the chosen button; its position in the names list
                        // equals its position in kvList, because getKVList_values builds the names
                        // in kvList order.
                        titleBlock.setRightTextStrAndColor(kvList.get(getKVList_values().indexOf(o)));
                        // The id string is parsed as the new result, e.g. choosing "X" stores 0.
                        mItemsBean.setBaseCheckResult(Integer.valueOf(kvList.get(getKVList_values().indexOf(o)).getId()));
                        InspectionWorkBean.RecordsBean recordsBean = ((InspectionWorkBean.RecordsBean) mItemsBean);
                        // The listener hears of the new result before the remark area is rebuilt.
                        if (mDataChangeListener != null)
                            mDataChangeListener.onDataChange(((InspectionWorkBean.RecordsBean) mItemsBean), mPosition);
                        // Records with named remark fields keep their inputs whatever result is
                        // chosen.
                        if (!TextUtils.isEmpty(recordsBean.getRemarkName()))
                            return;
                        MyBaseKVEntity myBaseKVEntity = kvList.get(getKVList_values().indexOf(o));
                        // For plain records the single remark field is removed on every choice and
                        // rebuilt only for id "0", so it is shown only while the result is X; the
                        // stored remark text is not cleared here.
                        mRemarBlock.setVisibility(View.GONE);
                        mChlidVerticalLinearLayout.removeAllViews();
                        if (myBaseKVEntity.getId().equals("0")) {
                            addBottomRemark(recordsBean);
                        }
                    }
                }).addBtn(getKVList_values()).build().showPopWin(SystemUtils.currentActivity);
            }
        });
        return titleBlock;
    }

    /**
     * Builds the single unnamed remark input used when the record has no remark names. It writes
     * to slot 0 of mRemarkList, which setData adds on this path.
     */
    private void addBottomRemark(final InspectionWorkBean.RecordsBean recordsBean) {
        // The InputBlock carries its own "备注" title, so the side title is hidden.
        mRemarkTitle.setVisibility(View.GONE);
        PercentLinearLayout bottomPercentLinearLayout = mChlidVerticalLinearLayout;
        InputBlock inputBlock = new InputBlock(bottomPercentLinearLayout.getContext())
                .setTitle("备注")
                .setTitleColor(bottomPercentLinearLayout.getContext().getResources().getColor(R.color.textColor))
                .setInputEtMaxWidth().enableEnterBlocker();
        bottomPercentLinearLayout.addView(inputBlock);
        inputBlock.setBackgroundColor(Color.WHITE);
        inputBlock.enableDivideLine(true);
        inputBlock.setInputString(recordsBean.getRemark());
        inputBlock.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.28f));
        inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem)
                , EditorInfo.IME_ACTION_NEXT);
        inputBlock.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // The remark is set directly, and then getData rebuilds it from mRemarkList; with
                // one slot both give the same text.
                recordsBean.setRemark(str);
                mRemarkList.set(0, str);
                mItemsBean = getData();
                if (mDataChangeListener != null)
                    mDataChangeListener.onDataChange(recordsBean, mPosition);
            }
        });
        // The block is shown only after the input is in place.
        mRemarBlock.setVisibility(View.VISIBLE);
    }

    /**
     * 添加备注
     */
    private View addRemarBlock(PercentLinearLayout percentLinearLayout) {
        // Horizontal row: side title on the left, vertical column of remark inputs on the right.
        percentLinearLayout.addView(mRemarBlock = new PercentLinearLayout(getContext()));
        mRemarBlock.setOrientation(PercentLinearLayout.HORIZONTAL);
        mRemarBlock.getLayoutParams().height = -2;
        mRemarBlock.getLayoutParams().width = -1;
        //Remark的标题
        mRemarBlock.addView(mRemarkTitle = new TextView(getContext()));
        mRemarkTitle.getLayoutParams().width = -2;
        mRemarkTitle.getLayoutParams().height = -1;
        mRemarkTitle.setGravity(Gravity.CENTER_VERTICAL);
        mRemarkTitle.setText("备注");
        mRemarkTitle.setTextColor(getContext().getResources().getColor(R.color.textColor));
        mRemarkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        mRemarkTitle.setBackground(getContext().getDrawable(R.drawable.gray_rectangle_elevator_signal_form_bg));
        mRemarkTitle.setPadding(DensityUtils.widthPercentToPix(0.04f), 0, DensityUtils.widthPercentToPix(0.04f), 0);
        mRemarBlock.addView(mChlidVerticalLinearLayout = new PercentLinearLayout(getContext()));
        mChlidVerticalLinearLayout.setOrientation(PercentLinearLayout.VERTICAL);
        mChlidVerticalLinearLayout.getLayoutParams().height = -2;
        mChlidVerticalLinearLayout.getLayoutParams().width = -1;
        return mRemarBlock;
    }

    /**
     * Fills kvList with three default options only when it is empty, so a list given through
     * setKVList is kept. The order is 〇 with id "1", X with id "0" and / with id "-1".
     */
    protected void initKVList() {
        if (kvList.size() != 0)
            return;
        MyBaseKVEntity kv0 = new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(R.color.PassColor));
        MyBaseKVEntity kv1 = new MyBaseKVEntity().setName("X").setId("0").setColor(getContext().getResources().getColor(R.color.red_app));
        MyBaseKVEntity kv2 = new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(R.color.gray_text));
        kvList.add(kv0);
        kvList.add(kv1);
        kvList.add(kv2);
    }

    /**
     * Returns the option names in kvList order. They serve both as picker labels and as the lookup
     * that maps a pick back to its kvList index. The same defaults as initKVList are added first
     * if the list is empty.
     */
    protected List<String> getKVList_values() {
        List<String> kvList_Key = new ArrayList<>();
        if (getKvListSize() == 0) {
            MyBaseKVEntity kv0 = new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(R.color.PassColor));
            MyBaseKVEntity kv1 = new MyBaseKVEntity().setName("X").setId("0").setColor(getContext().getResources().getColor(R.color.red_app));
            MyBaseKVEntity kv2 = new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(R.color.gray_text));
            kvList.add(kv0);
            kvList.add(kv1);
            kvList.add(kv2);
        }
        for (int i = 0; i < kvList.size(); i++) {
            kvList_Key.add(kvList.get(i).getName());
        }
        return kvList_Key;
    }

    /**
     * Replaces the option list by reference; call it before setData so that getIndex and the
     * picker use it.
     */
    public BaseVerticalBulwarkElevatorInspectionFormBlock setKVList(List<MyBaseKVEntity> kvList) {
        this.kvList = kvList;
        return this;
    }

    public int getKvListSize() {
        return kvList.size();
    }


    /**
     * Fills the row from a record. Any exception inside is printed and the partly built row is
     * still returned. Entries are appended to mRemarkList and to the remark column; nothing here
     * clears them first.
     */
    public BaseVerticalBulwarkElevatorInspectionFormBlock setData(BaseFormWithCameraBean baseFormWithCameraBean, int position) {
        try {
            mItemsBean = (T) baseFormWithCameraBean;
            mPosition = position;
            // The newline puts the contents span on the line below the code.
            titleBlock.setTitle(mItemsBean.getBaseItemCode() + "\n");
            titleBlock.setTitleColor(getContext().getResources().getColor(R.color.common_bg_blue));
            titleBlock.setAppend(com.me.support.utils.TextUtils.blackSpan(mItemsBean.getBaseContents(), 0, mItemsBean.getBaseContents().length()));
            titleBlock.setBackgroundColor(Color.WHITE);
            initKVList();
            int index = getIndex();
            titleBlock.addRightTextView(kvList.get(index).getName(), kvList.get(index).getColor());
            titleBlock.autoBlockHeight();
            // The divider under the title is dropped when getBaseIsPicture() returns 1.
            titleBlock.enableDivideLine(mItemsBean.getBaseIsPicture() == 1 ? false : true);
            InspectionWorkBean.RecordsBean recordsBean = (InspectionWorkBean.RecordsBean) mItemsBean;
            String[] remarkItems;
            // With no remark names there is one unnamed slot, and the remark input appears only
            // when the result is 0 (X).
            if (TextUtils.isEmpty(recordsBean.getRemarkName())) {
                mRemarkList.add("");
                if (recordsBean.getCheckResult() == 0)//c0 x
                    addBottomRemark(recordsBean);
                else
                    mRemarBlock.setVisibility(View.GONE);
            } else {
                mRemarBlock.setVisibility(View.VISIBLE);
                // Remark names are comma-separated, and the -1 limit keeps empty trailing names,
                // e.g. "A,B," gives three fields "A", "B" and "".
                if (recordsBean.getRemarkName().contains(","))
                    remarkItems = recordsBean.getRemarkName().split(",", -1);
                else
                    remarkItems = new String[]{recordsBean.getRemarkName()};
                // Prefills mRemarkList from the stored '|'-joined remark so that field i gets part
                // i.
                putDataToRemarkList(recordsBean.getRemark(), mRemarkList, remarkItems.length);
                for (int i = 0; i < remarkItems.length; i++) {
                    PercentLinearLayout bottomPercentLinearLayout = mChlidVerticalLinearLayout;
                    InputBlock inputBlock = new InputBlock(bottomPercentLinearLayout.getContext())
                            .setTitle(remarkItems[i])
                            .setTitleColor(bottomPercentLinearLayout.getContext().getResources().getColor(R.color.textColor))
                            .setInputEtMaxWidth().enableEnterBlocker();
                    bottomPercentLinearLayout.addView(inputBlock);
                    inputBlock.setBackgroundColor(Color.WHITE);
                    // Each field shows part i of the stored remark, or stays empty.
                    inputBlock.setInputString((mRemarkList != null && !TextUtils.isEmpty(mRemarkList.get(i))) ? mRemarkList.get(i) : "");
                    inputBlock.enableDivideLine(true);
                    inputBlock.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.28f));
                    inputBlock.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem)
                            , EditorInfo.IME_ACTION_NEXT);
                    // Copied into a final local so that each listener updates its own slot.
                    final int remarkIndex = i;
                    inputBlock.setOnSelectedListener(new OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String str) {
                            mRemarkList.set(remarkIndex, str);
                            // getData rewrites the record's remark from all slots before the
                            // listener is told.
                            mItemsBean = getData();
                            if (mDataChangeListener != null)
                                mDataChangeListener.onDataChange((InspectionWorkBean.RecordsBean) mItemsBean, mPosition);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the position of the option whose id equals the stored result as text. If several
     * match, the last one wins; if none match, it returns 0, the first option. E.g. a result of -1
     * with the defaults gives index 2, "/".
     */
    protected int getIndex() {//0 X, 1 〇, -1 /
        int j = 0;
        for (int i = 0; i < kvList.size(); i++) {
            if ((mItemsBean.getBasCheckResult() + "").equals(kvList.get(i).getId()))
                j = i;
        }
        return j;
    }

    /**
     * Must follow setData: casts the stored item to RecordsBean and overwrites its remark with
     * getTextStr().
     */
    public T getData() {
        ((InspectionWorkBean.RecordsBean) mItemsBean).setRemark(getTextStr());
        return mItemsBean;
    }

    /**
     * Joins the slots with '|'. A result made only of separators means every slot is empty, so ""
     * is returned instead. E.g. ["", ""] gives "|" and then "", while ["a", ""] gives "a|".
     */
    public String getTextStr() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mRemarkList.size(); i++) {
            stringBuilder.append(mRemarkList.get(i));
            if (i != mRemarkList.size() - 1)
                stringBuilder.append("|");
        }
        String text = stringBuilder.toString();
        char array[] = text.toCharArray();
        boolean isAll = true;
        for (int i = 0; i < array.length; i++) {
            if (!(array[i] == '|'))
                isAll = false;
        }
        if (isAll) {
            text = "";
        }
        return text;
    }

    /**
     * Adds `length` empty entries so that each named remark field has a slot. When `source` is
     * non-empty, those entries are replaced by its '|'-separated parts, e.g. "a|" gives ["a", ""].
     * The -1 limit keeps the trailing empty part. If there are fewer parts than `length`, empty
     * entries are appended so that each field still has a slot.
     */
    private void putDataToRemarkList(String source, List<String> target, int length) {
        for (int i = 0; i < length; i++) {
            target.add("");
        }
        if (TextUtils.isEmpty(source))
            return;
        // The field is replaced here, so the empty slots added above are discarded. Parts beyond
        // length are all kept, e.g. "a|b|c" with length 2 leaves three entries, and getTextStr
        // later joins all three.
        mRemarkList = new ArrayList<>(Arrays.asList(source.split("[|]", -1)));
        while (mRemarkList.size() < length) {
            mRemarkList.add("");
        }
    }

    public BaseVerticalBulwarkElevatorInspectionFormBlock enableStar(boolean b) {
        titleBlock.enableStar(b);
        return this;
    }

    public BaseVerticalBulwarkElevatorInspectionFormBlock addRightArrow() {
        titleBlock.addRightArrow();
        return this;
    }

    /**
     * Toggles the title picker and every remark InputBlock currently in the column; inputs added
     * later keep their own state.
     */
    @Override
    public void setEnableClick(boolean b) {
        titleBlock.setEnableClick(b);
        titleBlock.setEnabled(b);
        if (mChlidVerticalLinearLayout == null)
            return;
        for (int i = 0; i < mChlidVerticalLinearLayout.getChildCount(); i++) {
            if (mChlidVerticalLinearLayout.getChildAt(i) instanceof InputBlock) {
                ((InputBlock) mChlidVerticalLinearLayout.getChildAt(i)).setEnableClick(b);
            }
        }
    }

    /**
     * Always returns null here.
     */
    @Override
    public String getFillStr() {
        return null;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.mDataChangeListener = dataChangeListener;
    }

    public void setEnableChooseLocalPicture(boolean enableChooseLocalPicture) {
        mIsEnableChooseLocalPicture = enableChooseLocalPicture;
    }
}

/*
 * Renders one checklist item as a vertical stack: a title row above a picture or video upload
 * block, with the item's bean kept in step with both. A setData overload binds the bean and picks
 * the right-side result label by matching the bean's check result against the ids in kvList. It
 * shows the upload block only when getBaseIsPicture() is 1. Tapping the title opens a button
 * picker built from kvList names, and choosing a button or finishing an upload writes into the
 * bean. When a list and position were bound, the bean is then put back at that position and the
 * whole list is handed to OnSelectedCallback.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

public class BaseVerticalElevatorFormWithCameraBlock<T extends BaseFormWithCameraBean> extends BaseBlock implements IDisenableClick {

    private TitleBlock titleBlock;
    private UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock;
    /**
     * Position of mItemsBean inside mDataList, set together with it by the list overloads of
     * setData and used to write the edited bean back.
     */
    private int mPosition;
    /**
     * The caller's own list object: edits are written into it with set before it is handed to
     * mOnSelectedCallback.
     */
    private List<BaseFormWithCameraBean> mDataList;
    /**
     * Choices in picker order. Each entry's name is both the picker label and the right-side text,
     * and its id is compared as a string with the bean's check result.
     */
    protected List<MyBaseKVEntity> kvList = new ArrayList<>();
    private BaseVerticalElevatorFormWithCameraBlock.OnSelectedCallback mOnSelectedCallback;
    protected T mItemsBean;
    /**
     * After construction only setEnableChooseLocalPicture changes this, and that method also
     * pushes the new open type to the already built upload block.
     */
    private boolean mIsEnableChooseLocalPicture = true;

    /**
     * Each constructor ends in the three-argument one, so the title and upload blocks exist before
     * any setter or setData call uses them.
     */
    public BaseVerticalElevatorFormWithCameraBlock(Context context) {
        this(context, null);
    }

    public BaseVerticalElevatorFormWithCameraBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVerticalElevatorFormWithCameraBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addPercentLinearLayout();
    }


    /**
     * Layout params are changed only after addView, because the container has none until its
     * parent assigns them; then the title and upload blocks go inside it.
     */
    private void addPercentLinearLayout() {
        PercentLinearLayout percentLinearLayout = new PercentLinearLayout(getContext());
        percentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(percentLinearLayout);
        percentLinearLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        percentLinearLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        initView(percentLinearLayout);
    }

    /**
     * The order of the two addView calls fixes the layout: the title row on top and the upload
     * block beneath it.
     */
    private void initView(PercentLinearLayout percentLinearLayout) {
        percentLinearLayout.addView(addTitleBlock());
        percentLinearLayout.addView(addUpLoadPictureOrVideoBlock());
    }


    private View addUpLoadPictureOrVideoBlock() {
        upLoadPictureOrVideoBlock = new UpLoadPictureOrVideoBlock(getContext());
        // Field initializers run before this constructor body, so at build time the flag is still
        // true and the CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA branch is taken.
        upLoadPictureOrVideoBlock.setmOpenType(mIsEnableChooseLocalPicture ? UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA : UpLoadPictureOrVideoBlock.OpenType.OPEN_CAMERA_AND_VIDEO);
        upLoadPictureOrVideoBlock.setRequire(true);
        upLoadPictureOrVideoBlock.setNotFillHintStr(getResources().getString(com.me.support.R.string.PleaseUpLoadScenePicture));
        upLoadPictureOrVideoBlock.enableDivideLine(false);
        upLoadPictureOrVideoBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String text) {
                // A picture that arrives before any setData call is dropped, since there is no
                // bean to hold it.
                if (mItemsBean == null) {
                    return;
                }
                mItemsBean.setBasePicture(text);
                // mDataList is only set by the list overloads of setData, so with the single-bean
                // overload the picture is not reported.
                if (mOnSelectedCallback != null && mDataList != null) {
                    mDataList.set(mPosition, mItemsBean);
                    mOnSelectedCallback.onSelectedCallBack(mDataList);
                }
            }
        });

        // Upload errors go through an HttpCallback tied to the current top activity. It replaces
        // the raw error text with the localized Uploading_Failed string.
        upLoadPictureOrVideoBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String error) {
                super.onError(BaseVerticalElevatorFormWithCameraBlock.this.getContext().getResources().getString(com.me.support.R.string.Uploading_Failed));
            }
        });
        upLoadPictureOrVideoBlock.isAddAddressAndTimeWater(true, "");
        return upLoadPictureOrVideoBlock;
    }

    private View addTitleBlock() {
        titleBlock = new TitleBlock(getContext());
        titleBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only once the title has right text, which setData adds through
                // addRightTextView.
                if (titleBlock.getRightText() == null) {
                    return;
                }

                new BtnSelectorPopWin.Builder(SystemUtils.currentActivity, new BtnSelectorPopWin.OnBtnListener() {
                    @Override
                    public void onBtnClick(Object object) {
                        // The chosen label is mapped back to its kvList entry by its position in
                        // getKVList_values, which lists names in kvList order. With duplicate
                        // names the first one wins.
                        titleBlock.setRightTextStrAndColor(kvList.get(getKVList_values().indexOf(object)));
                        // The id is parsed with Integer.valueOf, so ids must be numeric. Choosing
                        // X in the default list finds index 1 and id "0", which stores a check
                        // result of 0.
                        mItemsBean.setBaseCheckResult(Integer.valueOf(kvList.get(getKVList_values().indexOf(object)).getId()));
                        if (mOnSelectedWithObjectListener != null) {
                            mOnSelectedWithObjectListener.onSelectedCallBack(kvList.get(getKVList_values().indexOf(object)));
                        }
                        // Same write-back as the upload listener: only a block bound to a list
                        // reports the change.
                        if (mOnSelectedCallback!=null && mDataList != null){
                            mDataList.set(mPosition, mItemsBean);
                            mOnSelectedCallback.onSelectedCallBack(mDataList);
                        }
                    }
                }).addBtn(getKVList_values())
                        .build().showPopWin(SystemUtils.currentActivity);
            }
        });
        return titleBlock;
    }

    /**
     * 是否显示星号
     */
    public BaseVerticalElevatorFormWithCameraBlock enableStar(boolean b) {
        this.titleBlock.enableStar(b);
        return this;
    }

    public BaseVerticalElevatorFormWithCameraBlock addRightArrow() {
        titleBlock.addRightArrow();
        return this;
    }

    /**
     * Fills three default choices: 〇 with id 1, X with id 0 and / with id -1. It does nothing when
     * kvList already has entries, so a list given through setKVList is kept.
     */
    protected void initKVList() {
        if (kvList.size() != 0) {
            return;
        }

        kvList.add(new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(com.me.support.R.color.PassColor)));
        kvList.add(new MyBaseKVEntity().setName("X").setId("0").setColor(getContext().getResources().getColor(com.me.support.R.color.red_app)));
        kvList.add(new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(com.me.support.R.color.gray_text)));
    }

    /**
     * Fills the same defaults if kvList is still empty, so the picker has choices even if
     * initKVList never ran. It then returns the names in kvList order, which keeps each label's
     * index equal to its entry's index.
     */
    protected List<String> getKVList_values() {

        List<String> list = new ArrayList<>();
        if (getKvListSize() == 0) {
            kvList.add(new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(com.me.support.R.color.PassColor)));
            kvList.add(new MyBaseKVEntity().setName("X").setId("0").setColor(getContext().getResources().getColor(com.me.support.R.color.red_app)));
            kvList.add(new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(com.me.support.R.color.gray_text)));
        }
        for (int i = 0; i < kvList.size(); i++) {
            list.add(kvList.get(i).getName());
        }

        return list;
    }


    /**
     * Stores the given list object itself, so a later default fill of an empty list adds into the
     * caller's list.
     */
    public BaseVerticalElevatorFormWithCameraBlock setKVList(List<MyBaseKVEntity> list) {
        kvList = list;
        return this;
    }

    public int getKvListSize() {
        return kvList.size();
    }

    /**
     * Binds a lone bean with no list or position, so the title is not numbered and picker or
     * upload changes are not reported through mOnSelectedCallback. Any exception is printed and
     * swallowed, keeping whatever was set up before it.
     */
    public BaseVerticalElevatorFormWithCameraBlock setData(BaseFormWithCameraBean bean) {
        try {
            this.mItemsBean = (T) bean;
            titleBlock.setTitle(bean.getBaseItemField());
            titleBlock.setBackgroundColor(Color.WHITE);
            titleBlock.setTitleColor(getContext().getResources().getColor(com.me.support.R.color.textColor));
            initKVList();
            // The right-side label and color come from the kvList entry that getIndex picks for
            // the bean's check result.
            int index = getIndex();
            titleBlock.addRightTextView(kvList.get(index).getName(), kvList.get(index).getColor());

            titleBlock.autoBlockHeight();
            // The title keeps its divider only when no upload block follows it, that is when
            // getBaseIsPicture() is not 1.
            titleBlock.enableDivideLine(mItemsBean.getBaseIsPicture() != 1);
            if (mItemsBean.getBaseIsPicture() != 1) {
                upLoadPictureOrVideoBlock.setVisibility(View.GONE);
            } else {
                upLoadPictureOrVideoBlock.setVisibility(View.VISIBLE);
                // A stored picture string is handed to the upload block to load, and an empty one
                // leaves the block empty.
                if (!TextUtils.isEmpty(mItemsBean.getBasePicture())) {
                    upLoadPictureOrVideoBlock.handlerUrlFromNet(mItemsBean.getBasePicture());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Binds the item at position in dataList and numbers the title from 1: position 2 with field
     * name Brake gives the title 3、Brake.
     */
    public BaseVerticalElevatorFormWithCameraBlock setData(List<BaseFormWithCameraBean> dataList, int position) {
        try {
            this.mDataList = dataList;
            this.mPosition = position;
            this.mItemsBean = (T) dataList.get(position);
            titleBlock.setTitle((position + 1) + "、" + mItemsBean.getBaseItemField());
            titleBlock.setBackgroundColor(Color.WHITE);
            titleBlock.setTitleColor(getContext().getResources().getColor(com.me.support.R.color.textColor));
            initKVList();
            int index = getIndex();
            LogUtils.e("index-->" + index);
            LogUtils.e("index-->--mItemsBean.getBasCheckResult()-->" + mItemsBean.getBasCheckResult());
            titleBlock.addRightTextView(kvList.get(index).getName(), kvList.get(index).getColor());

            titleBlock.autoBlockHeight();
            titleBlock.enableDivideLine(mItemsBean.getBaseIsPicture() != 1);
            if (mItemsBean.getBaseIsPicture() != 1) {
                upLoadPictureOrVideoBlock.setVisibility(View.GONE);
            } else {
                upLoadPictureOrVideoBlock.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mItemsBean.getBasePicture())) {
                    upLoadPictureOrVideoBlock.handlerUrlFromNet(mItemsBean.getBasePicture());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * Like the numbered overload, but the title is unnumbered and the caller's choice list is
     * adopted only if this block has none yet. initKVList is not called here, so if both lists are
     * empty kvList.get throws and the catch leaves the right text unset.
     */
    public BaseVerticalElevatorFormWithCameraBlock setData(List<BaseFormWithCameraBean> dataList, int position, List<MyBaseKVEntity> kvList) {
        try {
            this.mDataList = dataList;
            this.mPosition = position;
            this.mItemsBean = (T) dataList.get(position);
            titleBlock.setTitle(mItemsBean.getBaseItemField());
            titleBlock.setBackgroundColor(Color.WHITE);
            titleBlock.setTitleColor(getContext().getResources().getColor(com.me.support.R.color.textColor));
            if (this.kvList.size() == 0) {
                this.kvList = kvList;
            }
            int index = getIndex();
            titleBlock.addRightTextView(this.kvList.get(index).getName(), this.kvList.get(index).getColor());

            titleBlock.autoBlockHeight();
            titleBlock.enableDivideLine(mItemsBean.getBaseIsPicture() != 1);
            if (mItemsBean.getBaseIsPicture() != 1) {
                upLoadPictureOrVideoBlock.setVisibility(View.GONE);
            } else {
                upLoadPictureOrVideoBlock.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mItemsBean.getBasePicture())) {
                    upLoadPictureOrVideoBlock.handlerUrlFromNet(mItemsBean.getBasePicture());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Compares the check result, turned into a string, with each id and stops at the first hit;
     * with no hit it returns 2. With the default list a result of 0 gives index 1, and 7 matches
     * nothing and gives 2.
     */
    protected int getIndex() {
        int index = 2;
        for (int i = 0; i < kvList.size(); i++) {
            if ((mItemsBean.getBasCheckResult() + "").equals(kvList.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The bean is edited in place by the picker and upload listeners, so this returns it with the
     * latest choices.
     */
    public T getData() {
        return mItemsBean;
    }

    /**
     * Updates the flag and, once the upload block exists, its open type, so the change applies to
     * the next pick.
     */
    public void setEnableChooseLocalPicture(boolean isChooseLocalPicture) {
        mIsEnableChooseLocalPicture = isChooseLocalPicture;
        if (upLoadPictureOrVideoBlock != null) {
            upLoadPictureOrVideoBlock.setmOpenType(isChooseLocalPicture ? UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA : UpLoadPictureOrVideoBlock.OpenType.OPEN_CAMERA_AND_VIDEO);
        }
    }

    @Override
    public void setEnableClick(boolean isEnable) {
        titleBlock.setEnableClick(isEnable);
        titleBlock.setEnabled(isEnable);
        if (upLoadPictureOrVideoBlock != null) {
            upLoadPictureOrVideoBlock.setEnableClick(isEnable);
        }
    }

    @Override
    public String getFillStr() {
        return null;
    }

    public BaseVerticalElevatorFormWithCameraBlock<T> setOnSelectedCallback(BaseVerticalElevatorFormWithCameraBlock.OnSelectedCallback onSelectedCallback) {
        mOnSelectedCallback = onSelectedCallback;
        return this;
    }

    /**
     * Receives the whole bound list after the current item has been written back at its position.
     */
    public interface OnSelectedCallback {
        public <T extends BaseFormWithCameraBean> void onSelectedCallBack(List<T> dataList);
    }
}

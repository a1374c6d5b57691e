/*
 * Shows one checklist item from a shared list as a vertical stack: a centred item-code title, a
 * title whose right-hand mark is picked from a key/value list, and a picture upload area used only
 * when the item asks for a picture. The constructor builds the three children, and setData binds
 * them to the item at a position while keeping the list and that position. A pick in the popup or
 * a finished upload writes the result into the item, puts it back at its position and, when a
 * callback is set, passes the whole list on. Without a supplied list, the marks default to three
 * entries with ids 1, 0 and -1.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

public class BaseBulwarkElevatorFormWithCameraBlock<T extends BaseFormWithCameraBean> extends BaseBlock implements IDisenableClick {
    private TitleBlock itemCodeTitleBlock, titleBlock;
    private UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock;//照片上传
    /**
     * The same object that mDataList holds at mPosition, so setters called on it change the
     * caller's list directly.
     */
    protected T mItemsBean;
    private int mPosition;
    /**
     * Options for the right-hand mark. Each entry's id is compared, as text, with the item's check
     * result.
     */
    protected List<MyBaseKVEntity> kvList = new ArrayList<>();
    private List<BaseFormWithCameraBean> mDataList;

    private OnSelectedCallback mOnSelectedCallback;

    /**
     * Read while the upload block is built in the constructor, and again whenever it is set, to pick
     * the open type.
     */
    private boolean mIsEnableChooseLocalPicture = true;//是否开启从相册选择图片

    public BaseBulwarkElevatorFormWithCameraBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Building the children here means titleBlock and upLoadPictureOrVideoBlock exist before
        // any public setter can reach them.
        addPercentLinearLayout();
    }

    public BaseBulwarkElevatorFormWithCameraBlock(Context context) {
        this(context, null);
    }

    public BaseBulwarkElevatorFormWithCameraBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


//    添加纵向根布局
    private void addPercentLinearLayout() {
        PercentLinearLayout percentLinearLayout = new PercentLinearLayout(getContext());
        percentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(percentLinearLayout);
        percentLinearLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        percentLinearLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        initView(percentLinearLayout);
    }


    private void initView(PercentLinearLayout percentLinearLayout) {
        percentLinearLayout.addView(addItemCodeTitleBlock());
        percentLinearLayout.addView(addTitleBlock());
        percentLinearLayout.addView(addUpLoadPictureOrVideoBlock());
    }

//    照片上传
    private View addUpLoadPictureOrVideoBlock() {
        upLoadPictureOrVideoBlock = new UpLoadPictureOrVideoBlock(getContext());
        // true selects CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA and false selects
        // OPEN_CAMERA_AND_VIDEO.
        upLoadPictureOrVideoBlock.setmOpenType(mIsEnableChooseLocalPicture ?
                UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA :
                UpLoadPictureOrVideoBlock.OpenType.OPEN_CAMERA_AND_VIDEO);
        upLoadPictureOrVideoBlock.setRequire(true);
        upLoadPictureOrVideoBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadScenePicture));

        upLoadPictureOrVideoBlock.enableDivideLine(false);
        upLoadPictureOrVideoBlock.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // The guard covers an upload result that arrives before setData has bound an item.
                if (mItemsBean == null) return;
                mItemsBean.setBasePicture(str);
                if (mOnSelectedCallback != null) {
                    // Runs only when a callback is set. It stores the same object already at that
                    // index unless the list has changed since setData.
                    mDataList.set(mPosition, mItemsBean);
                    mOnSelectedCallback.onSelectedCallBack(mDataList);
                }
            }
        });
        // The activity for this callback is whatever top activity SoulPermission reports when the
        // block is built, cast to MyBaseActivity.
        upLoadPictureOrVideoBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorMsg) {
                // Whatever message arrives is replaced by the localized upload-failed string
                // before the base handling runs.
                super.onError(BaseBulwarkElevatorFormWithCameraBlock.this.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        upLoadPictureOrVideoBlock.isAddAddressAndTimeWater(true, "");
        return upLoadPictureOrVideoBlock;
    }

//    添加标题布局
    private View addTitleBlock() {
        titleBlock = new TitleBlock(getContext());
        titleBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the title has no right text.
                if (titleBlock.getRightText() == null) return;
                // The popup lists the names from getKVList_values in list order and is shown on
                // SystemUtils.currentActivity.
                new BtnSelectorPopWin.Builder(SystemUtils.currentActivity, new BtnSelectorPopWin.OnBtnListener() {
                    @Override
                    public void onBtnClick(Object result) {
                        // 设置标签
                        titleBlock.setRightTextStrAndColor(kvList.get(getKVList_values().indexOf(result)));
                        // The chosen name is mapped back to its entry through its index in the
                        // names list. With the defaults, picking the third name gives id "-1" and
                        // sets the check result to -1. A non-numeric id makes Integer.valueOf
                        // throw here.
                        mItemsBean.setBaseCheckResult(Integer.valueOf(kvList.get(getKVList_values().indexOf(result)).getId()));
                        if (mOnSelectedCallback != null) {
                            mDataList.set(mPosition, mItemsBean);
                            mOnSelectedCallback.onSelectedCallBack(mDataList);
                        }
                    }
                }).addBtn(getKVList_values()).build().showPopWin(SystemUtils.currentActivity);
            }
        });
        return titleBlock;
    }

//    添加条目编码标题布局
    private View addItemCodeTitleBlock() {
        itemCodeTitleBlock = new TitleBlock(getContext());
        return itemCodeTitleBlock;
    }

    protected List<String> getKVList_values() {
        List<String> list = new ArrayList<>();
        // An empty list is filled with the same three defaults as initKVList before names are
        // read, so the popup always has buttons.
        if (getKvListSize() == 0) {
            kvList.add(new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(R.color.PassColor)));
            kvList.add(new MyBaseKVEntity().setName("X").setId("0").setColor(getContext().getResources().getColor(R.color.red_app)));
            kvList.add(new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(R.color.gray_text)));
        }
        for (int i = 0; i < kvList.size(); i++) {
            list.add(kvList.get(i).getName());
        }
        return list;
    }

    protected void initKVList() {
        // Returns early once any entries exist, so a list given through setKVList or setData is
        // kept.
        if (kvList.size() != 0) return;
        kvList.add(new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(R.color.PassColor)));
        kvList.add(new MyBaseKVEntity().setName("X").setId("0").setColor(getContext().getResources().getColor(R.color.red_app)));
        kvList.add(new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(R.color.gray_text)));
    }

    public BaseBulwarkElevatorFormWithCameraBlock setKVList(List<MyBaseKVEntity> kvList) {
        // The caller's list object itself is stored, so later changes on either side are shared,
        // including defaults added while it is empty.
        this.kvList = kvList;
        return this;
    }

    public int getKvListSize() {
        return kvList.size();
    }

    public BaseBulwarkElevatorFormWithCameraBlock enableStar(boolean b) {
        titleBlock.enableStar(b);
        return this;
    }

    public BaseBulwarkElevatorFormWithCameraBlock addRightArrow() {
        titleBlock.addRightArrow();
        return this;
    }

    protected int getIndex(){
        int mIndex = 0;
        for(int j = 0; j < kvList.size(); j++){
            // Compares the check result as text with each id; the last match wins, and 0 is used
            // when nothing matches. For a result of -1 with the default ids 1, 0, -1, the text
            // "-1" matches at index 2.
            if( (mItemsBean.getBasCheckResult()+"").equals(kvList.get(j).getId()) ){
                mIndex = j;
            }
        }
        return mIndex;
    }

//    添加数据
    public BaseBulwarkElevatorFormWithCameraBlock setData(List<BaseFormWithCameraBean> itemsBeans, int position) {
        // Any exception while binding, such as an out-of-range position, is printed and swallowed.
        // The children are left partly updated and the block is still returned.
        try {
            mDataList = itemsBeans;
            mPosition = position;
            mItemsBean = (T) itemsBeans.get(position);
            // Numbering counts from 1, e.g. position 0 gives "1、" before the item field.
            itemCodeTitleBlock.setTitle((position + 1) + "、" + mItemsBean.getBaseItemField());
            itemCodeTitleBlock.setBackgroundColor(Color.WHITE);
            itemCodeTitleBlock.getTitle().setGravity(Gravity.CENTER);
            itemCodeTitleBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            itemCodeTitleBlock.enableDivideLine(false);

            titleBlock.setTitle(mItemsBean.getBaseContents());
            titleBlock.setBackgroundColor(getContext().getResources().getColor(R.color.red_app));
            titleBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            // Defaults are filled before getIndex so that kvList.get(mIndex) has an entry to read.
            initKVList();
            int mIndex = getIndex();
            titleBlock.addRightTextView(kvList.get(mIndex).getName(), kvList.get(mIndex).getColor());
            titleBlock.autoBlockHeight();
            titleBlock.setBgColor(getContext().getResources().getColor(R.color.BackgroundColor));
            // The title shows the divider only when the upload area is hidden, that is when
            // getBaseIsPicture() is anything but 1.
            titleBlock.enableDivideLine(mItemsBean.getBaseIsPicture() != 1 ? true : false);

            upLoadPictureOrVideoBlock.setVisibility(View.VISIBLE);
            if (mItemsBean.getBaseIsPicture() != 1) {
                // The upload block is shown again above, so a reused view follows the current item.
                upLoadPictureOrVideoBlock.setVisibility(View.GONE);
            } else if (!android.text.TextUtils.isEmpty(mItemsBean.getBasePicture())) {
                // A stored picture is passed to the upload block only when the item wants a
                // picture and the string is non-empty.
                upLoadPictureOrVideoBlock.handlerUrlFromNet(mItemsBean.getBasePicture());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return this;
    }

    public BaseBulwarkElevatorFormWithCameraBlock setData(List<BaseFormWithCameraBean> itemsBeans, int position, List<MyBaseKVEntity> kvList) {
        try {
            mDataList = itemsBeans;
            mPosition = position;
            mItemsBean = (T) itemsBeans.get(position);
            // Unlike the other overload, the label uses the item's own code instead of position
            // plus one.
            itemCodeTitleBlock.setTitle(mItemsBean.getBaseItemCode() + "、" + mItemsBean.getBaseItemField());
            itemCodeTitleBlock.setBackgroundColor(Color.WHITE);
            itemCodeTitleBlock.getTitle().setGravity(Gravity.CENTER);
            itemCodeTitleBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            itemCodeTitleBlock.enableDivideLine(false);

            titleBlock.setTitle(mItemsBean.getBaseContents());
            // The given list is adopted only while this block's list is empty, so the first list
            // supplied is the one kept. If both are empty, get(mIndex) throws and the catch ends
            // binding.
            if (this.kvList.size() == 0) this.kvList = kvList;
            int mIndex = getIndex();
            titleBlock.addRightTextView(this.kvList.get(mIndex).getName(), this.kvList.get(mIndex).getColor());
            titleBlock.autoBlockHeight();
            titleBlock.setBgColor(getContext().getResources().getColor(R.color.BackgroundColor));
            titleBlock.enableDivideLine(mItemsBean.getBaseIsPicture() != 1 ? true : false);

            upLoadPictureOrVideoBlock.setVisibility(View.VISIBLE);
            if (mItemsBean.getBaseIsPicture() != 1) {
                upLoadPictureOrVideoBlock.setVisibility(View.GONE);
            } else if (!android.text.TextUtils.isEmpty(mItemsBean.getBasePicture())) {
                upLoadPictureOrVideoBlock.handlerUrlFromNet(mItemsBean.getBasePicture());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return this;
    }

//    获取数据信息
    public T getData() {
        // Returns the bound item, or null before setData has bound one.
        return mItemsBean;
    }

    @Override
    public void setEnableClick(boolean isEnable) {
        titleBlock.setEnableClick(isEnable);
        titleBlock.setEnabled(isEnable);
        if(upLoadPictureOrVideoBlock!=null)upLoadPictureOrVideoBlock.setEnableClick(isEnable);
    }

    public void setEnableChooseLocalPicture(boolean mIsEnableChooseLocalPicture) {
        this.mIsEnableChooseLocalPicture = mIsEnableChooseLocalPicture;
        upLoadPictureOrVideoBlock.setmOpenType(mIsEnableChooseLocalPicture ?
                UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA :
                UpLoadPictureOrVideoBlock.OpenType.OPEN_CAMERA_AND_VIDEO);
    }

    public BaseBulwarkElevatorFormWithCameraBlock<T> setOnSelectedCallback(OnSelectedCallback onSelectedCallback) {
        mOnSelectedCallback = onSelectedCallback;
        return this;
    }

    /**
     * Receives the whole shared list, not just the changed item, after the item has been put back
     * at its position.
     */
    public interface OnSelectedCallback {
        <T extends BaseFormWithCameraBean> void onSelectedCallBack(List<T> dataList);
    }

    @Override
    public String getFillStr() {
        return null;
    }
}

/*
 * Narrows the inherited choice block to two entries, 〇 with id 1 and / with id -1, by overriding
 * how kvList is filled, listed and matched against the bean's check result. The superclass is
 * extended without a type argument, so its members lose their generic types and entries read from
 * kvList must be cast to MyBaseKVEntity.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.util.AttributeSet;

import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.me.support.base.MyBaseKVEntity;

import java.util.ArrayList;
import java.util.List;

public class DebugRecordFormBulwarkElevatorFormWithCameraBlock<T extends BaseFormWithCameraBean> extends BaseBulwarkElevatorFormWithCameraBlock {


    public DebugRecordFormBulwarkElevatorFormWithCameraBlock(Context context) {
        super(context);
    }

    public DebugRecordFormBulwarkElevatorFormWithCameraBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugRecordFormBulwarkElevatorFormWithCameraBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the two entries only when kvList is empty, leaving a list that was already supplied
     * untouched.
     */
    @Override
    protected void initKVList() {
        if (kvList.size() != 0) {
            return;
        }

        kvList.add(new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(com.me.support.R.color.PassColor)));
        kvList.add(new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(com.me.support.R.color.gray_text)));
    }


    /**
     * Uses the same fallback fill, then returns the names in list order so a label's position
     * matches its entry in kvList.
     */
    @Override
    protected List<String> getKVList_values() {

        List<String> list = new ArrayList<>();
        if (getKvListSize() == 0) {
            kvList.add(new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(com.me.support.R.color.PassColor)));
            kvList.add(new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(com.me.support.R.color.gray_text)));
        }
        for (int i = 0; i < kvList.size(); i++) {
            list.add(((MyBaseKVEntity) kvList.get(i)).getName());
        }

        return list;
    }

    /**
     * The loop has no break, so the last entry with a matching id wins, and no match gives 0. A
     * check result of 0 has no entry here and always returns 1, the / entry. So 1 gives 0 while
     * both -1 and 0 give 1.
     */
    @Override
    protected int getIndex() {
        int index = 0;

        for (int i = 0; i < kvList.size(); i++) {
            if ((mItemsBean.getBasCheckResult() + "").equals(((MyBaseKVEntity) kvList.get(i)).getId())) {
                index = i;
            }
        }

        if ((mItemsBean.getBasCheckResult() + "").equals("0")) {
            return 1;
        }
        return index;
    }
}

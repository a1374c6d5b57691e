/*
 * Restricts the inherited inspection block to two choices, 〇 with id 1 and / with id -1, by
 * overriding how kvList is filled, turned into picker labels and matched against the bean's check
 * result. Because the superclass is used as a raw type, list entries are cast to MyBaseKVEntity
 * before use.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.util.AttributeSet;

import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.me.support.base.MyBaseKVEntity;

import java.util.ArrayList;
import java.util.List;

public class DebugRecordFormVerticalBulwarkElevatorInspectionFormBlock<T extends BaseFormWithCameraBean> extends BaseVerticalBulwarkElevatorInspectionFormBlock {


    public DebugRecordFormVerticalBulwarkElevatorInspectionFormBlock(Context context) {
        super(context);
    }

    public DebugRecordFormVerticalBulwarkElevatorInspectionFormBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugRecordFormVerticalBulwarkElevatorInspectionFormBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The two default entries are added only if kvList is still empty, so any list set earlier is
     * kept as given.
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
     * Applies the same fallback fill before listing names, so the labels follow kvList order and
     * index lookups line up with the entries.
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
     * Every entry is checked and the last matching id decides, with 0 as the result when nothing
     * matches. A check result of "0" returns 1 whatever the list holds. With the defaults, 1 maps
     * to the 〇 entry while 0 and -1 both map to /.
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

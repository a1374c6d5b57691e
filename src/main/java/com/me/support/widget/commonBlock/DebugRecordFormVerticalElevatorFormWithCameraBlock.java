/*
 * Supplies a two-entry choice list for an elevator form block with camera, and maps the bean's
 * check result to a position in that list. The list is filled lazily, either by initKVList or on
 * the first read of the values. Both paths add the same two entries in the same order, so getIndex
 * can rely on their positions.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.util.AttributeSet;

import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.me.support.R;
import com.me.support.base.MyBaseKVEntity;

import java.util.ArrayList;
import java.util.List;

public class DebugRecordFormVerticalElevatorFormWithCameraBlock<T extends BaseFormWithCameraBean> extends BaseVerticalElevatorFormWithCameraBlock {

    public DebugRecordFormVerticalElevatorFormWithCameraBlock(Context context) {
        super(context);
    }

    public DebugRecordFormVerticalElevatorFormWithCameraBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugRecordFormVerticalElevatorFormWithCameraBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initKVList() {
        // Stops repeated calls from appending a second copy of the two entries.
        if (kvList.size() != 0) return;
        // Position 0 has id "1" and position 1 has id "-1"; getIndex depends on this order.
        MyBaseKVEntity passed = new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(R.color.PassColor));
        MyBaseKVEntity failed = new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(R.color.gray_text));
        kvList.add(passed);
        kvList.add(failed);
    }

    @Override
    protected List<String> getKVList_values() {
        List<String> values = new ArrayList<>();
        // Builds the same two entries while the list is still empty, so the values can be read
        // even before initKVList has run.
        if (getKvListSize() == 0) {
            MyBaseKVEntity passed = new MyBaseKVEntity().setName("〇").setId("1").setColor(getContext().getResources().getColor(R.color.PassColor));
            MyBaseKVEntity failed = new MyBaseKVEntity().setName("/").setId("-1").setColor(getContext().getResources().getColor(R.color.gray_text));
            kvList.add(passed);
            kvList.add(failed);
        }
        // The names follow kvList order, so a position returned by getIndex points at the matching
        // value.
        for (int i = 0; i < kvList.size(); i++) {
            values.add(((MyBaseKVEntity) kvList.get(i)).getName());
        }
        return values;
    }

    @Override
    protected int getIndex() {
        // Stays 0 when no entry's id matches the result.
        int index = 0;
        for (int i = 0; i < kvList.size(); i++) {
            // The result is compared as text. For example, a result of -1 becomes "-1" and matches
            // position 1. If several entries match, the last one wins.
            String curId = mItemsBean.getBasCheckResult()+"";
            String id = ((MyBaseKVEntity) kvList.get(i)).getId();
            if (curId.equals(id)) {
                index = i;
            }
        }
        // an unchecked result ("0") is shown as the "/" entry
        return (mItemsBean.getBasCheckResult()+"").equals("0")? 1:index;
    }

}

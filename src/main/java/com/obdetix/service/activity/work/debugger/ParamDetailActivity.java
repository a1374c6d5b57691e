/*
 * Shows the parameter held in DebuggerHelper.operatingParam, which must be set before this screen
 * starts, and keeps its live value current over Bluetooth. Static fields are filled once in
 * onCreate. Each onResume redraws the cached live value and installs a receive callback that
 * copies a matching read reply into the same bean. When a device is connected, it also queues one
 * read command for the parameter's address. The modify button opens ModifyParamActivity only while
 * connected.
 */
package com.obdetix.service.activity.work.debugger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.entity.debugger.ParameterBean;
import com.obdetix.service.entity.debugger.ValueRangeBean;
import com.obdetix.service.helper.AddsParser;
import com.obdetix.service.helper.DebuggerHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.BleHelper;
import com.me.support.utils.HexUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 参数详情：当前操作参数的代码、名称、实时值、取值范围、默认值和取值说明。
 * 蓝牙已连接时每次回到本页读取一次实时值；可修改的参数（修改方式不为0）可进入参数修改。
 */
public class ParamDetailActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.codeName)
    private TextView codeName;

    @ViewInject(R.id.codeDesc)
    private TextView codeDesc;

    @ViewInject(R.id.displayData)
    private TextView displayData;

    @ViewInject(R.id.valueRange)
    private TextView valueRange;

    @ViewInject(R.id.defaultData)
    private TextView defaultData;

    @ViewInject(R.id.valueDesc)
    private TextView valueDesc;

    @ViewInject(R.id.btn_modify)
    private View btn_modify;

    private ParameterBean paramBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param_detail);
        x.view().inject(this);

        // The shared bean itself is kept, not a copy, so realData written here is seen by anything
        // else holding operatingParam.
        paramBean = DebuggerHelper.operatingParam;

        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.debugger_paramDetail);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        codeName.setText(paramBean.getCode());
        codeDesc.setText(paramBean.getName());
        // The range text comes from DebuggerHelper.parseRange, followed by a space and the unit
        // only when a unit is set.
        valueRange.setText(String.format("%s%s", DebuggerHelper.parseRange(paramBean), android.text.TextUtils.isEmpty(paramBean.getUnit()) ? "" : " " + paramBean.getUnit()));
        defaultData.setText(paramBean.getDefaultdata());
        if (paramBean.getValueRange() != null) {
            StringBuilder builder = new StringBuilder();
            for (ValueRangeBean bean : paramBean.getValueRange()) {
                // A newline goes before every entry but the first, giving one "code: desc" line
                // per entry. With no valueRange the field keeps its layout text.
                if (builder.length() > 0) builder.append("\n");
                builder.append(bean.getCode()).append(": ").append(bean.getDesc());
            }
            valueDesc.setText(builder.toString());
        }
        btn_modify.setVisibility(paramBean.getModifyWay() != 0 ? View.VISIBLE : View.GONE);
    }

    private void showRealData() {
        // An empty or null realData shows "-" instead of being parsed.
        displayData.setText(android.text.TextUtils.isEmpty(paramBean.getRealData()) ? "-" : DebuggerHelper.parseRealData(paramBean));
    }

    @Event(R.id.btn_modify)
    private void click_modify(View view) {
        if (BleHelper.isDeviceConnected()) {
            startActivity(new Intent(this, ModifyParamActivity.class));
        } else {
            showToast(R.string.BLE_NotConnectYet);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showRealData();
        // 读取应答：第2-4位为"11"，第8-12位为参数地址，第12-20位为数据
        BleHelper.setOnBluetoothReceiveDataCallback(bytes -> {
            String result = HexUtil.bytesToStr(bytes);
            // The length check keeps substring(12, 20) in bounds. The address is matched ignoring
            // case, so a reply naming another parameter is dropped.
            if (result.length() >= 20 && result.substring(2, 4).equals("11") && result.substring(8, 12).equalsIgnoreCase(paramBean.getAdds())) {
                paramBean.setRealData(result.substring(12, 20));
                // Redrawing is posted with runOnUiThread so the view is only touched on the UI
                // thread.
                runOnUiThread(this::showRealData);
            }
        });
        // Without a connection no read is sent and the previous realData stays shown.
        if (BleHelper.isDeviceConnected()) {
            BleHelper.send16StringDataQueue(AddsParser.getLogicReadCmdString(paramBean.getAdds()));
        }
    }
}

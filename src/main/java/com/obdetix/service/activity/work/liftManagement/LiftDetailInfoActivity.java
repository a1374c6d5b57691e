/*
 * Shows the details of one elevator, parsed from a JSON string in the "data" extra, as rows that
 * are built in code and appended to contentList in a fixed order under four section titles. Two
 * rows have an edit button. The name row opens an input dialog and sends the change through
 * HttpHelper.updateElevatorName. The address row opens PickLocationActivity, and onActivityResult
 * sends the picked location through HttpHelper.updateElevatorLocation. Only after the server
 * accepts a change do both paths update the row text and the shared dataJson, then set the
 * activity result to the whole updated JSON.
 */
package com.obdetix.service.activity.work.liftManagement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.me.support.R;
import com.me.support.activity.PickLocationActivity;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiftDetailInfoActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar) private ViewGroup titleBar;
    @ViewInject(R.id.contentList) private ViewGroup contentList;

    /**
     * Parsed once in onCreate and then read by every row and both edit paths. It stays null if the
     * extra is missing or is not a JSON object, and initViews reads it without a null check, so
     * callers must pass a valid JSON object string.
     */
    JSONObject dataJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_detail_info);
        // Fills the @ViewInject fields, so it must run after setContentView and before
        // initTitleBar and initViews, which use titleBar and contentList.
        x.view().inject(this);

        if(getIntent().hasExtra("data")){
            try {
                dataJson = new JSONObject(getIntent().getStringExtra("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // initViews must come after the parsing above, because each row reads dataJson.
        initTitleBar();
        initViews();

    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.LiftDetailInfo);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // This is the first dereference of dataJson. The whole JSON is logged at error level.
        LogUtils.e(dataJson.toString());

        // Rows appear in the order they are added, because every add method appends to
        // contentList.
        addTitleLine("基本信息");
        // optString returns "" for a missing key, but for a JSON null value it returns the text
        // "null", which plain rows show as it is; only rows passed through handleNumValue map it
        // away.
        addDetailLine("保养合同号", dataJson.optString("contractCode"));
        // The click arrives on the button; its parent is the row, and child 1 of that row is the
        // value TextView, because addDetailLine_M adds label, value and button in that order.
        addDetailLine_M("楼栋号", dataJson.optString("tentname"), "修改", v -> {
            TextView value = (TextView) ((ViewGroup)v.getParent()).getChildAt(1);
            LottieInputDialog dialog = new LottieInputDialog.Builder(this, 6, "write_animate.json")
                    .setCustomScale(1.3f)
                    .setTitle(getString(R.string.PleaseInput))
                    .setPositiveText(getString(R.string.Confirm))
                    .setNegativeText(getString(R.string.Cancel))
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE)
                    .setNegativeTextColor(Color.WHITE)
                    .setPositiveListener(d -> {
                        // The dialog is dismissed before the request, but its input is read again
                        // through d.getInputString() in onSuccess.
                        d.dismiss();
                        //接口
                        HttpHelper.updateElevatorName(dataJson.optString("id"), d.getInputString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {
                                showLoadingFrame(true);
                            }

                            @Override
                            public void onFinish() {
                                showLoadingFrame(false);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                showToast(R.string.ModifySuccess);
                                // The row reads "tentname", so both keys are written to keep the
                                // returned JSON in step with what the row shows.
                                String input = d.getInputString();
                                value.setText(input);
                                try {
                                    dataJson.put("elevatorName", input);
                                    dataJson.put("tentname", input);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Each later setResult replaces this one, but rename and
                                // relocation both change the same dataJson, so the last result
                                // carries every edit made on this screen.
                                setResult(RESULT_OK, new Intent().putExtra("data", dataJson.toString()));
                            }

                            @Override
                            public void onError(String err) {
                                showToast(err);
                            }
                        });
                    })
                    .setNegativeListener(Dialog::dismiss)
                    .build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The prefill comes from the row text, not dataJson, so after a rename the dialog
            // opens with the new name.
            dialog.setPreWriteStringWithSelection(value.getText().toString());
        });
        addDetailLine("电梯工号", dataJson.optString("deviceno"));
        addDetailLine("分公司", dataJson.optString("companiesName"));
        addDetailLine("设备注册代码", dataJson.optString("oidno"));
        addDetailLine_M("电梯地址", dataJson.optString("address"), "修正", v -> {
            // Kept in a field so a returning location pick can find the address row; the location
            // update callback in onActivityResult writes the new address into it.
            elevatorLocationTextView = (TextView) ((ViewGroup)v.getParent()).getChildAt(1);
            // The request code must match the check in onActivityResult. If the JSON has no
            // coordinates, optDouble passes NaN to the picker.
            startActivityForResult(new Intent(this, PickLocationActivity.class)
                            .putExtra("pickForElevator", "")
                            .putExtra("lat", dataJson.optDouble("latitude"))
                            .putExtra("lng", dataJson.optDouble("longitude"))
                            .putExtra("add", elevatorLocationTextView.getText().toString())
                    , ActivityHelper.REQUEST_PICK_LOCATION);
        });
        // Type and category are joined with " - "; with both keys missing the row shows just " -
        // ".
        addDetailLine("电梯类型", dataJson.optString("elevatorstype_dictText") + " - " + dataJson.optString("category_dictText"));
        addDetailLine("电梯场所", dataJson.optString("elevatorplace_dictText"));
        addDetailLine("电梯品牌", dataJson.optString("elevatorbrand"));
        addDetailLine("电梯型号", dataJson.optString("modelno_dictText"));
        // Example: a missing "liftingheight" gives "" from optString, "-" from handleNumValue, and
        // the row shows "- m"; "12.5" shows "12.5 m".
        addDetailLine("提升高度", handleNumValue(dataJson.optString("liftingheight")) + " m");
        // optDouble yields NaN for a missing or non-numeric value, so the row shows "NaN m/s"; a
        // value of 1 shows "1.0 m/s".
        addDetailLine("额定速度", dataJson.optDouble("speedMs") + " m/s");
        addDetailLine("出厂日期", dataJson.optString("exfactorydate"));
        addDetailLine("出厂编号", dataJson.optString("factoryno"));
        addDetailLine("电梯状态", dataJson.optString("status_dictText"));
        addDetailLine("电梯型号备注", dataJson.optString("remark"));
        addTitleLine("其他信息");
        addDetailLine("机房类型", dataJson.optString("machineroom"));
        // Example: floor 12, station 12, door 12 shows "12/12/12"; missing keys leave empty parts,
        // such as "//".
        addDetailLine("层/站/门", dataJson.optString("floor") + "/" + dataJson.optString("station") + "/" + dataJson.optString("door"));
        addDetailLine("开门方式", dataJson.optString("opendoormode_dictText"));
        addDetailLine("开门尺寸", handleNumValue(dataJson.optString("opendoorsize")) + " mm");
        addDetailLine("电梯载重", handleNumValue(dataJson.optString("elevatorload")) + " kg");
        addDetailLine("顶层高度", handleNumValue(dataJson.optString("topheight")) + " m");
        addDetailLine("底坑深度", handleNumValue(dataJson.optString("pitdepth")) + " m");
        addTitleLine("项目信息");
        // The fallback "buildingName" is used only when the key "buildingsName" is absent; a JSON
        // null under "buildingsName" still shows "null".
        addDetailLine("楼盘名称", dataJson.optString("buildingsName", dataJson.optString("buildingName")));
        addDetailLine("楼层总数", dataJson.optString("totalFloor"));
        addTitleLine("物联信息");
        addDetailLine("终端IMEI", dataJson.optString("imei"));
        addDetailLine("端口号", dataJson.optString("terminalport"));
        addDetailLine("终端类型", dataJson.optString("calltype_dictText"));
    }

    /**
     * Null until the address button is clicked; onActivityResult checks for null before writing to
     * it.
     */
    private TextView elevatorLocationTextView;

    /**
     * Adds a section heading row with no background, unlike detail rows, which are white.
     */
    private void addTitleLine(String title){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentList.addView(linearLayout);
        // Layout params exist only after addView, so the height and, below, the margin are set
        // after adding the view to its parent.
        linearLayout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.07733F);
        TextView titleText = new TextView(this);
        titleText.setTextColor(getResColor(R.color.highLightColor));
        // COMPLEX_UNIT_PX means the size from DensityUtils is applied as raw pixels, with no
        // further scaling.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0320F));
        linearLayout.addView(titleText);
        ((ViewGroup.MarginLayoutParams)titleText.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);
        titleText.setText(title);
    }

    /**
     * Adds a read-only row with the label in a fixed 8-em column so values line up from row to
     * row; value is shown as given, so callers must clean it first.
     */
    private void addDetailLine(String label, String value){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.START);
        linearLayout.setBackgroundColor(getResColor(R.color.white));
        contentList.addView(linearLayout);
        // Only the top and bottom padding are set; the label's left margin gives the horizontal
        // inset.
        linearLayout.setPadding(0, DensityUtils.widthPercentToPix(0.00750F), 0, DensityUtils.widthPercentToPix(0.00750F));
        TextView labelText = new TextView(this);
        labelText.setTextColor(getResColor(R.color.textGrayColor));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.03730F));
        labelText.setEms(8);
        linearLayout.addView(labelText);
        ((ViewGroup.MarginLayoutParams)labelText.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);
        TextView valueText = new TextView(this);
        valueText.setTextColor(getResColor(R.color.textColor));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.03730F));
        linearLayout.addView(valueText);
        labelText.setText(label);
        valueText.setText(value);
    }

    /**
     * Builds the same row as addDetailLine plus a clickable button as child 2. The click handlers
     * in initViews depend on the value TextView being child 1.
     */
    private void addDetailLine_M(String label, String value, String modefyButtonText, View.OnClickListener onClickListener){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.START);
        linearLayout.setBackgroundColor(getResColor(R.color.white));
        contentList.addView(linearLayout);
        linearLayout.setPadding(0, DensityUtils.widthPercentToPix(0.00750F), 0, DensityUtils.widthPercentToPix(0.00750F));
        TextView labelText = new TextView(this);
        labelText.setTextColor(getResColor(R.color.textGrayColor));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.03730F));
        labelText.setEms(8);
        linearLayout.addView(labelText);
        ((ViewGroup.MarginLayoutParams)labelText.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);
        TextView valueText = new TextView(this);
        valueText.setTextColor(getResColor(R.color.textColor));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.03730F));
        // The right padding is as wide as the button, so the value text stops before the area the
        // button is drawn over.
        valueText.setPadding(0,0,DensityUtils.widthPercentToPix(0.12),0);
        linearLayout.addView(valueText);
        // MATCH_PARENT makes the value fill the rest of the row; the button's negative margin
        // below pulls it back into view.
        valueText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        TextView modifyButton = new TextView(this);
        modifyButton.setTextColor(getResColor(R.color.common_bg_blue));
        modifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.03730F));
        modifyButton.setText(modefyButtonText);
        modifyButton.setGravity(Gravity.CENTER);
        modifyButton.setOnClickListener(onClickListener);
        linearLayout.addView(modifyButton);
        modifyButton.getLayoutParams().width = DensityUtils.widthPercentToPix(0.12);
        // negative margin places the button over the value's right padding
        ((ViewGroup.MarginLayoutParams)modifyButton.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(-0.12);
        labelText.setText(label);
        valueText.setText(value);
    }

    /**
     * Maps null or the text "null" to an empty string; unlike handleNumValue, an empty input stays
     * empty.
     */
    private String handleStrValue(String value){
        if(value == null || value.equals("null")){
            return "";
        }
        return value;
    }

    /**
     * Maps null, "null" or "" to "-", so numeric rows show a placeholder before their unit, such
     * as "- kg".
     */
    private String handleNumValue(String value){
        if(value == null || value.equals("null") || value.isEmpty()){
            return "-";
        }
        return value;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent, such as a picker closed without a result, nothing is sent.
        if(data == null){
            return;
        }
        if(requestCode == ActivityHelper.REQUEST_PICK_LOCATION && resultCode == RESULT_OK){
            //接口
            List<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("elevatorsId", dataJson.optString("id")));
            // Missing coordinate extras default to 0.
            params.add(new KeyValue("latitude", data.getDoubleExtra("lat",0)));
            params.add(new KeyValue("longitude", data.getDoubleExtra("lng",0)));
            // The on-screen address and dataJson are updated only once the server accepts the new
            // location, so the JSON in the result carries the new address.
            params.add(new KeyValue("elevatorAddress", data.getStringExtra("add")));
            HttpHelper.updateElevatorLocation(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {
                    showLoadingFrame(true);
                }

                @Override
                public void onFinish() {
                    showLoadingFrame(false);
                }

                @Override
                public void onSuccess(Object result) {
                    showToast(R.string.ModifySuccess);
                    // The callback reads the address again from the captured result Intent, so
                    // what is shown matches what was sent.
                    String add = data.getStringExtra("add");
                    if(elevatorLocationTextView != null){
                        elevatorLocationTextView.setText(add);
                    }
                    try {
                        dataJson.put("address", add);
                        dataJson.put("latitude", data.getDoubleExtra("lat",0));
                        dataJson.put("longitude", data.getDoubleExtra("lng",0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setResult(RESULT_OK, new Intent().putExtra("data", dataJson.toString()));
                }

                @Override
                public void onError(String err) {
                    // On error neither the row nor dataJson changes, so the result set earlier, if
                    // any, stays as it was.
                    showToast(err);
                }
            });
        }
    }
}

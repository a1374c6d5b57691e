/*
 * Shows one lift's details from a JSON record passed as the "data" string extra. It lets the user
 * mark or unmark the lift as a favorite through HttpHelper, and shows only the function buttons
 * the user has permission for. Each function button opens a related screen for the lift. dataJson
 * is the shared state: the text views read it, a favorite toggle changes its "favoritesid" in
 * place, and an OK result from the detail screen replaces it. onCreate must parse the extra before
 * the init methods run, because all of them read dataJson.
 */
package com.obdetix.service.activity.work.liftManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdetix.service.activity.work.accessory.AccessoryReplaceRecordActivity;
import com.obdetix.service.helper.FocusHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MenuButtonPermissionHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiftInfoActivity extends MyBaseActivity { //电梯信息
    /**
     * Parsed lift record; a non-empty "favoritesid" marks the lift as a favorite, and the whole
     * object is passed on as a string to the detail and maintenance-info screens.
     */
    private JSONObject dataJson;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.liftNumber)
    private TextView liftNumber;
    @ViewInject(R.id.liftRegisterCode)
    private TextView liftRegisterCode;
    @ViewInject(R.id.liftType)
    private TextView liftType;
    @ViewInject(R.id.liftBuildingGroupName)
    private TextView liftBuildingGroupName;
    @ViewInject(R.id.liftBuildingNumber)
    private TextView liftBuildingNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liftinfo);
        // Binds the @ViewInject fields and the @Event handler below; it has to follow
        // setContentView so the views exist, and precede the init calls that use the fields.
        x.view().inject(this);

        // Without the extra, or if parsing throws, dataJson is never assigned before the init
        // methods read it.
        if (getIntent().hasExtra("data")) {
            try {
                dataJson = new JSONObject(getIntent().getStringExtra("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        initTitleBar();
        initInfoViews();
        adjustViewByButtonPermissions();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.LiftInfo);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.star_selector);
        // The star's selected state mirrors favoritesid: "" gives an unselected star, any other
        // value a selected one.
        titleBar.findViewById(R.id.iv_right_action_bar).setSelected(!dataJson.optString("favoritesid").isEmpty());
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selected state decides the request: selected sends a remove,
                // unselected sends an add.
                if (v.isSelected()) { //删除收藏
                    HttpHelper.removeFocus(dataJson.optString("favoritesid"), new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onFinish() {
                            showLoadingFrame(false);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            try {
                                // FocusHelper's list data is cleared only when a favorite is
                                // removed, not when one is added.
                                FocusHelper.clearListData();
                                v.setSelected(!v.isSelected());
                                // Blanking favoritesid makes the next tap take the add branch, and
                                // later screens that receive dataJson see the lift as not a
                                // favorite.
                                dataJson.put("favoritesid", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            showToast(errMsg);
                        }
                    });
                } else { //添加收藏
                    List<KeyValue> parameters = new ArrayList<>();
                    // The id lookup prefers "id" and falls back to "elevatorsId"; a record holding
                    // only elevatorsId "E7" sends "E7". clickOperation checks the same two keys in
                    // the reverse order.
                    parameters.add(new KeyValue("elevatorsid", dataJson.optString("id", dataJson.optString("elevatorsId"))));
                    parameters.add(new KeyValue("name", dataJson.optString("deviceno")));
                    parameters.add(new KeyValue("type", "1"));
                    HttpHelper.addFocus(parameters, new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onFinish() {
                            showLoadingFrame(false);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            try {
                                v.setSelected(!v.isSelected());
                                // The response's string form becomes favoritesid, which is exactly
                                // what a later remove request sends.
                                dataJson.put("favoritesid", data.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            showToast(errMsg);
                        }
                    });
                }

            }
        });
    }

    private void initInfoViews() {
        liftNumber.setText(dataJson.optString("deviceno"));
        liftRegisterCode.setText(dataJson.optString("oidno"));
        // The first key present wins: a record with only category_dictText shows that value, and
        // one with none of the three keys shows "".
        liftType.setText(dataJson.optString("elevatorsType_dictText",dataJson.optString("elevatorstype_dictText", dataJson.optString("category_dictText"))));
        liftBuildingGroupName.setText(dataJson.optString("buildingName",dataJson.optString("buildingsName")));
        liftBuildingNumber.setText(dataJson.optString("tentname",dataJson.optString("elevatorName")));
    }

    private void adjustViewByButtonPermissions() {
        // Each button below is tied to one permission code in this list; a code missing from the
        // list hides that button.
        List<String> permissions = MenuButtonPermissionHelper.getButtonPermissions("DailyWork-ElevatorManagement");
        setFunctionButtonEnable(findViewById(R.id.emergencyRepair), permissions.contains("EmergencyRepair"));
        setFunctionButtonEnable(findViewById(R.id.annuallyChecking), permissions.contains("Inspection"));
        setFunctionButtonEnable(findViewById(R.id.maintenance), permissions.contains("Maintenance"));
        setFunctionButtonEnable(findViewById(R.id.maintainGuard), permissions.contains("MaintainInfo"));
        setFunctionButtonEnable(findViewById(R.id.insurance), permissions.contains("Insurance"));
        setFunctionButtonEnable(findViewById(R.id.errorRecord), permissions.contains("ErrorHistory"));
        setFunctionButtonEnable(findViewById(R.id.accessory), permissions.contains("Accessory"));
    }

    /**
     * Expects the button's label to be the next sibling in the same parent; an icon at index 2
     * takes the label at index 3 with it, so both are shown or hidden together.
     */
    private void setFunctionButtonEnable(View icon, boolean isEnable) {
        View icon_text = ((ViewGroup) icon.getParent()).getChildAt(((ViewGroup) icon.getParent()).indexOfChild(icon) + 1);
        icon.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        icon_text.setVisibility(!isEnable ? View.GONE : View.VISIBLE);
    }

    /**
     * One handler serves the seven function buttons and the basic-info frame; buttons hidden as
     * GONE receive no clicks.
     */
    @Event({R.id.emergencyRepair, R.id.annuallyChecking, R.id.maintenance, R.id.insurance, R.id.errorRecord, R.id.maintainGuard, R.id.accessory, R.id.liftBasicInfoFrame})
    private void clickOperation(View v) {
        // The id sent to the child screens prefers "elevatorsId" and falls back to "id", the
        // reverse of the favorite request.
        String elevatorId = dataJson.optString("elevatorsId", dataJson.optString("id"));
        switch (v.getId()) {
            case R.id.emergencyRepair: //故障急修
                startActivity(new Intent(this, EmergencyRepairListActivity.class).putExtra("elevatorId",elevatorId));
                break;
            case R.id.annuallyChecking: //年检
                startActivity(new Intent(this, MaintenanceListActivity.class).putExtra("elevatorId",elevatorId).putExtra("isAnnuallyCheck",true));
                break;
            case R.id.maintenance: //保养
                startActivity(new Intent(this, MaintenanceListActivity.class).putExtra("elevatorId",elevatorId));
                break;
            case R.id.accessory: //易损件更换
                startActivity(new Intent(this, AccessoryReplaceRecordActivity.class).putExtra("deviceno",dataJson.optString("deviceno")).putExtra("elevatorId",elevatorId));
                break;
            case R.id.maintainGuard: //维保信息
                startActivity(new Intent(this, MaintenanceGuardActivity.class).putExtra("data", dataJson.toString()));
                break;
            case R.id.insurance: //电梯险保险记录
                startActivity(new Intent(this, InsuranceRecordActivity.class));
                break;
            case R.id.errorRecord: //电梯故障
                startActivity(new Intent(this, LiftErrorHistoryActivity.class).putExtra("deviceno", dataJson.optString("deviceno")));
                break;
            case R.id.liftBasicInfoFrame: //电梯详细信息
                // Request code 100; the detail screen can return an updated record, which
                // onActivityResult applies.
                startActivityForResult(new Intent(this, LiftDetailInfoActivity.class).putExtra("data", dataJson.toString()), 100);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result that carries data replaces the record.
        if (resultCode == RESULT_OK && data != null) {
            try {
                dataJson = new JSONObject(data.getStringExtra("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when parsing fails; the previous dataJson then stays and is shown again.
            // Only the text fields are refreshed here.
            initInfoViews();
        }
    }
}

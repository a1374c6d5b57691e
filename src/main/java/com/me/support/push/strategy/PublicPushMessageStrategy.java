/*
 * Builds the Intent for most push messages. redirectStep picks the target activity, the current
 * user's approval permission decides read-only mode, and the message fields plus fixed extras go
 * into the Intent. That Intent is handed to the callback before the method returns. An unmapped
 * step, or no usable context, returns null with no callback.
 */
package com.me.support.push.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdetix.service.helper.MenuButtonPermissionHelper;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.SoulPermission;

import org.json.JSONObject;

import service.TalkBackService;

public class PublicPushMessageStrategy extends AbstractPushMessageStrategy {

    @Override
    public AbstractPushMessageStrategy generateIntent(JSONObject msgJson) {
        // Logs the whole message JSON through the error-level logger.
        LogUtils.e("msgJson-->" + msgJson.toString());
        Class activity = JumpPageHelper.getActivityClassByInstallStageStep(msgJson.optInt("redirectStep"));
        if (activity == null) {
            return null;
        }
        Context context = SoulPermission.getInstance().getTopActivity();
        if (context == null) {
            context = TalkBackService.getServiceContext();
        }

        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, activity);
        // The screen is read-only unless the button permissions for "InstallManage-MyApproval"
        // contain "Approval".
        boolean onlyView = !MenuButtonPermissionHelper.getButtonPermissions("InstallManage-MyApproval").contains("Approval");

        // Absent executingStatus counts as 1 and passes isFinish through; any other status gives
        // 1, so {"executingStatus":0} yields 1.
        int setStatus = msgJson.optInt("executingStatus", 1) == 1 ? msgJson.optInt("isFinish") : 1;
        intent.putExtra("isSetUpElectronicFence", true).putExtra("extra_finish_status", setStatus)
                .putExtra("extra_elevators_type", msgJson.optInt("elevatorstype"))
                .putExtra("extra_contract_type", msgJson.optInt("installType"))
                .putExtra("extra_contract_id", msgJson.optString("contractId"))
                .putExtra("titleType", 0)
                .putExtra("only_view", onlyView)
                .putExtra("auditType", 1)
                .putExtra("extra_installationId", msgJson.optString("id"));

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Steps 0, 110 and 130 all open SendInstallActivity, so this extra tells that screen which
        // step it came from, as 1, 2 or 3. Any other step sends no operation type.
        if (msgJson.optInt("redirectStep") == JumpPageHelper.INSTALL_STEP_UNINSTALL) {
            intent.putExtra("extra_operation_type", 1);
        }else if (msgJson.optInt("redirectStep") == JumpPageHelper.INSTALL_STEP_DEBUG_SEND) {
            intent.putExtra("extra_operation_type",2);
        }else if (msgJson.optInt("redirectStep") == JumpPageHelper.INSTALL_STEP_INSPECT_SEND) {
            intent.putExtra("extra_operation_type",3);
        }
        if (mOnIntentCallback != null) {
            mOnIntentCallback.intentCallback(intent);
        }
        return this;
    }


}

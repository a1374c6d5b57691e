/*
 * Builds an Intent for InstallStageActivity from a push message's fields and passes it to the
 * callback at once. The context is the top activity if one exists, otherwise the service context;
 * with neither, it returns null without calling back.
 */
package com.me.support.push.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdetix.service.activity.work.myProject.InstallStageActivity;
import com.qw.soul.permission.SoulPermission;

import org.json.JSONObject;

import service.TalkBackService;

public class DebugPushMessageStrategy extends AbstractPushMessageStrategy {

    @Override
    public AbstractPushMessageStrategy generateIntent(JSONObject msgJson) {
        Context context = SoulPermission.getInstance().getTopActivity();
        if (context == null)
            context = TalkBackService.getServiceContext();
        if (context == null)
            return null;


        // executingStatus defaults to 1 when absent, and then isFinish (default 0) is used; any
        // other status forces 1. Example: {"executingStatus":2} gives 1, {"isFinish":1} gives 1,
        // {} gives 0.
        int setStatus = msgJson.optInt("executingStatus", 1) == 1 ? msgJson.optInt("isFinish") : 1;
        Intent intent = new Intent(context, InstallStageActivity.class).putExtra("isSetUpElectronicFence", true)
                .putExtra("extra_finish_status", setStatus)
                .putExtra("extra_elevators_type", msgJson.optInt("elevatorstype"))
                .putExtra("extra_execute_status", msgJson.optInt("executingStatus"))
                .putExtra("extra_lift_code", msgJson.optString("deviceno"))
                .putExtra("extra_contract_type", msgJson.optInt("installType"))
                .putExtra("extra_contract_id", msgJson.optString("contractId"))
                .putExtra("extra_installationId", msgJson.optString("id"));

        // Starting an activity from a non-Activity context such as a service requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (mOnIntentCallback != null)
            mOnIntentCallback.intentCallback(intent);

        return this;
    }
}

/*
 * Follows the same flow as the debug strategy: resolve a context from the top activity or the
 * service, build an InstallStageActivity Intent from the message fields, and hand it to the
 * callback at once. The only difference is that it adds no contract type extra.
 */
package com.me.support.push.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdetix.service.activity.work.myProject.InstallStageActivity;
import com.qw.soul.permission.SoulPermission;

import org.json.JSONObject;

import service.TalkBackService;

public class InspectPushMessageStratety extends AbstractPushMessageStrategy {

    @Override
    public AbstractPushMessageStrategy generateIntent(JSONObject msgJson) {
        Context context = SoulPermission.getInstance().getTopActivity();
        if (context == null)
            context = TalkBackService.getServiceContext();
        if (context == null)
            return null;

        // Absent executingStatus counts as 1 here, while extra_execute_status below reads it with
        // default 0. So for {"isFinish":1} the intent carries finish status 1 and execute status
        // 0.
        int setStatus = msgJson.optInt("executingStatus", 1) == 1 ? msgJson.optInt("isFinish") : 1;
        Intent intent = new Intent(context, InstallStageActivity.class).putExtra("isSetUpElectronicFence", true)
                .putExtra("extra_finish_status", setStatus)
                .putExtra("extra_execute_status", msgJson.optInt("executingStatus"))
                .putExtra("extra_lift_code", msgJson.optString("deviceno"))
                .putExtra("extra_elevators_type", msgJson.optInt("elevatorstype"))
                .putExtra("extra_contract_id", msgJson.optString("contractId"))
                .putExtra("extra_installationId", msgJson.optString("id"));

        // NEW_TASK is required when the context is the service rather than an Activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (mOnIntentCallback != null)
            mOnIntentCallback.intentCallback(intent);

        return this;
    }
}

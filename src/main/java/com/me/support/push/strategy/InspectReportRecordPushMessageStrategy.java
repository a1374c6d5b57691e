/*
 * Opens an inspection-report screen for a push message through two chained network requests. The
 * installation id fetches an elevator archive record, and that record's deviceno fetches the
 * inspection report; only then is the Intent built and handed to the callback. generateIntent
 * therefore returns before the callback runs, and the callback never runs when either request
 * fails or returns nothing.
 */
package com.me.support.push.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdetix.service.entity.ElevatorArchiversDetailBean;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.qw.soul.permission.SoulPermission;

import org.json.JSONObject;

import service.TalkBackService;

public class InspectReportRecordPushMessageStrategy extends AbstractPushMessageStrategy {

    @Override
    public AbstractPushMessageStrategy generateIntent(final JSONObject jsonObject) {
        // redirectStep picks the screen. An unmapped step, -1 included, returns this without any
        // request or callback, whereas the public strategy returns null in that case.
        final Class activity = JumpPageHelper.getActivityClassByInstallStageStep(jsonObject.optInt("redirectStep"));
        if (activity == null) {
            return this;
        }
        Context context = SoulPermission.getInstance().getTopActivity();
        if (context == null) {
            context = TalkBackService.getServiceContext();
        }

        if (context == null)
            return null;

        // The anonymous callbacks below capture this final copy, so it is the context resolved
        // now, not at the time the responses arrive.
        final Context finalContext = context;
        HttpHelper.getInstallationElevatorsArchivesDetailsData(jsonObject.optString("id"), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The top activity is read again at each event, so loading and error states go to
                // whichever MyBaseActivity is in front then, which may differ from finalContext.
                if (SoulPermission.getInstance().getTopActivity() != null) {
                    if (SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity) {
                        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onHttpStart();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (SoulPermission.getInstance().getTopActivity() != null) {
                    if (SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity) {
                        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onFinish();
                    }
                }
            }

            @Override
            public void onSuccess(Object object) {
                // A null result, or one whose toString is empty, ends the chain silently;
                // otherwise the result is cast to the archive detail type.
                if (object != null && !TextUtils.isEmpty(object.toString())) {
                    ElevatorArchiversDetailBean bean = (ElevatorArchiversDetailBean) object;
                    HttpHelper.getElevatorInspectionReportData(bean.getDeviceno(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                        // The second request's start and finish events are not forwarded to any
                        // screen; only its errors are.
                        @Override
                        public void onHttpStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(Object object) {
                            if (object != null && !TextUtils.isEmpty(object.toString())) {
                                InspectReportRecordBean bean = (InspectReportRecordBean) object;
                                Intent intent = new Intent(finalContext, activity).putExtra("isSetUpElectronicFence", true)
                                        .putExtra("only_view", false)
                                        .putExtra("extra_installationId", jsonObject.optString("id"))
                                        .putExtra("extra_inspectreportrecord_bean", bean);
                                // Steps 190 and 195 open the same activity. Step 195 adds
                                // isAuditorComeIn, and step 190 hides the bottom buttons when the
                                // report's base info has isReport equal to 1.
                                if (jsonObject.optInt("redirectStep") == JumpPageHelper.INSTALL_STEP_REPROT_RECORD5) {
                                    intent.putExtra("isAuditorComeIn", true);
                                }
                                if (jsonObject.optInt("redirectStep") == JumpPageHelper.INSTALL_STEP_REPROT_RECORD) {
                                    intent.putExtra("isHideBottomBtn", bean.getBaseInfo().getIsReport() == 1);
                                }
                                // finalContext may be the service context, which needs NEW_TASK to
                                // start an activity.
                                if (!(finalContext instanceof Activity))
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (mOnIntentCallback != null)
                                    mOnIntentCallback.intentCallback(intent);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (SoulPermission.getInstance().getTopActivity() != null) {
                                if (SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity) {
                                    ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(error);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                if (SoulPermission.getInstance().getTopActivity() != null) {
                    if (SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity) {
                        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(error);
                    }
                }
            }
        });


        return this;
    }
}

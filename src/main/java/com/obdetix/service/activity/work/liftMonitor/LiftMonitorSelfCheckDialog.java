/*
 * Builds a modal self-check dialog each time show is called. show copies the static deviceNo into
 * checkedDevice, so calling setDeviceNo later does not change what an open dialog checks. The
 * confirm button acts on the state stored in its tag: with no tag it starts the request, and once
 * a result has set the tag it only closes the dialog. A successful response fills itemList with
 * one colored line per returned item and replaces the prompt with the outcome.
 */
package com.obdetix.service.activity.work.liftMonitor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseHttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 终端自检对话框: asks before starting the self-check of the terminal whose device number was set
 * with setDeviceNo, runs it on confirm and shows its items and result. The listener hears the
 * buttons (cancel, confirm), a failed request (error) and the result (success when the returned
 * selfCheckStatus is above 0).
 */
public class LiftMonitorSelfCheckDialog {

    public interface OnClickListener {
        void cancel();

        void confirm();

        void error();

        void result(boolean success);
    }

    /**
     * Shared by every dialog and empty until setDeviceNo runs, so it must be set before show.
     */
    private static String deviceNo = "";

    public static void setDeviceNo(String deviceNo) {
        LiftMonitorSelfCheckDialog.deviceNo = deviceNo;
    }

    public static void show(Activity activity, OnClickListener listener) {
        Dialog dialog = new Dialog(activity, R.style.dialog_tran);
        dialog.setContentView(R.layout.dialog_lift_monitor_self_check);
        // Touches outside the dialog do not close it, so the usual way out is the cancel button,
        // which also stops a running request.
        dialog.setCanceledOnTouchOutside(false);
        TextView message = dialog.findViewById(R.id.selfCheckMessage);
        ViewGroup itemList = dialog.findViewById(R.id.selfCheckItemList);
        TextView cancelButton = dialog.findViewById(R.id.selfCheckCancel);
        TextView confirmButton = dialog.findViewById(R.id.selfCheckConfirm);
        String checkedDevice = deviceNo;
        message.setText(activity.getString(R.string.SelfCheckAsk, checkedDevice));

        // 取消: a running check is cancelled with the dialog
        cancelButton.setOnClickListener(v -> {
            // Called on every cancel, whether or not a check was started.
            HttpHelper.cancelFetchSelfCheckInfo();
            dialog.dismiss();
            listener.cancel();
        });
        confirmButton.setOnClickListener(v -> {
            // After the result the confirm button only closes the dialog
            if (confirmButton.getTag() != null) {
                dialog.dismiss();
                return;
            }
            // The listener hears confirm before the request is sent.
            listener.confirm();
            HttpHelper.fetchSelfCheckInfo(checkedDevice, new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {
                    message.setText(R.string.SelfChecking);
                    // Disabled while the request runs so a second check cannot start; onFinish
                    // enables it again, and after a success it then serves as the close button.
                    confirmButton.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    confirmButton.setEnabled(true);
                }

                @Override
                public void onSuccess(Object data) {
                    // Any response that is not a JSONObject is treated as an empty one, which
                    // means failed with no items.
                    JSONObject result = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                    // optInt returns 0 when the key is missing, so for example a status of 1
                    // passes and a status of 0 or -1 fails.
                    boolean success = result.optInt("selfCheckStatus") > 0;
                    JSONArray items = result.optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        TextView line = new TextView(activity);
                        // Items with a status above 0 use the normal text color; any other status
                        // is shown in red.
                        line.setTextColor(activity.getResources().getColor(item.optInt("status") > 0 ? R.color.textColor : R.color.red_app));
                        line.setText(item.optString("name") + "：" + item.optString("value"));
                        // Lines are only appended and never cleared, which is fine because the tag
                        // stops a second run in the same dialog.
                        itemList.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    message.setText(success ? R.string.SelfCheckPassed : R.string.SelfCheckFailed);
                    cancelButton.setVisibility(View.GONE);
                    confirmButton.setText(R.string.Confirm);
                    confirmButton.setTag(success);
                    listener.result(success);
                }

                @Override
                public void onError(String errorMsg) {
                    // An error closes the dialog, so retrying means calling show again.
                    dialog.dismiss();
                    listener.error();
                }
            });
        });
        dialog.show();
    }
}

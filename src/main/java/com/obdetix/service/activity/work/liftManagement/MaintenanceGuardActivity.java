/*
 * Shows who maintains one lift and where it stands. onCreate parses the JSON in the "data" extra,
 * sets up the title bar, then asks HttpHelper.getWorkersOfLift for the workers of the lift whose
 * id is that JSON's "id". Each returned worker becomes a label/value row in workerList, and an
 * error gives a single placeholder row. When the request finishes, three rows taken from the same
 * JSON's building name, elevator name and floor fields are added to projectInfoList.
 */
package com.obdetix.service.activity.work.liftManagement;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.DensityUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaintenanceGuardActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.workerList)
    private ViewGroup workerList;
    @ViewInject(R.id.projectInfoList)
    private ViewGroup projectInfoList;

    /**
     * Parsed from the "data" extra and read with optString, so a key that is absent gives an empty
     * string.
     */
    private JSONObject dataJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_guard);
        // Injection has to follow setContentView because the @ViewInject fields are looked up in
        // the inflated layout.
        x.view().inject(this);

        if (getIntent().hasExtra("data")) {
            try {
                dataJson = new JSONObject(getIntent().getStringExtra("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        initTitleBar();
        // Runs after dataJson is parsed because the request needs its "id".
        getWorkersInfo();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.MaintainGuard);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void getWorkersInfo() {
        HttpHelper.getWorkersOfLift(dataJson.optString("id"), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);

                // These rows are added in onFinish, so they appear whether the worker request
                // succeeded or failed.
                addProjectLine("楼盘名称", dataJson.optString("buildingsName"));
                addProjectLine("楼栋号", dataJson.optString("elevatorName"));
                addProjectLine("楼层总数", dataJson.optString("floor"));
            }

            @Override
            public void onSuccess(Object data) {
                // The result is cast to a list of Worker without a check; an empty list adds no
                // rows.
                for (Worker worker : (List<Worker>) data) {
                    addWorkerLine(getString(R.string.MG_Worker), worker.getName()
                            + "     " + worker.getTel());
                }
            }

            @Override
            public void onError(String msg) {
                // On failure the worker section gets one row with a fixed value instead of staying
                // empty.
                addWorkerLine(getString(R.string.MG_Worker), "无");
            }
        });
    }


    private void addWorkerLine(String key, String value) {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        // The line is attached before its params are touched because addView is what gives it
        // layout params; before that getLayoutParams returns null.
        workerList.addView(line);
        line.getLayoutParams().height = DensityUtils.widthPercentToPix(0.09);
        TextView textView = new TextView(this);
        textView.setTextColor(getResColor(R.color.textGrayColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        line.addView(textView);
        textView = new TextView(this);
        textView.setGravity(Gravity.END);
        textView.setTextColor(getResColor(R.color.textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        line.addView(textView);
        // Stretching the value view over the rest of the row, with Gravity.END, pushes the value
        // to the right edge while the key keeps its own width.
        textView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        ((TextView) line.getChildAt(0)).setText(key);
        ((TextView) line.getChildAt(1)).setText(value);
        // Needed because the sizes were changed by writing to the params objects directly, not
        // through setLayoutParams.
        line.requestLayout();
    }

    /**
     * Builds rows the same way as addWorkerLine but adds them to projectInfoList with a smaller
     * height factor (0.07 instead of 0.09).
     */
    private void addProjectLine(String key, String value) {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        projectInfoList.addView(line);
        line.getLayoutParams().height = DensityUtils.widthPercentToPix(0.07);
        TextView textView = new TextView(this);
        textView.setTextColor(getResColor(R.color.textGrayColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        line.addView(textView);
        textView = new TextView(this);
        textView.setGravity(Gravity.END);
        textView.setTextColor(getResColor(R.color.textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        line.addView(textView);
        textView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        ((TextView) line.getChildAt(0)).setText(key);
        ((TextView) line.getChildAt(1)).setText(value);
        line.requestLayout();
    }
}

/*
 * Collects a property-side evaluation and handwritten signature for a maintenance task, annual
 * inspection or emergency repair record passed in the launching Intent, then submits it. onCreate
 * reads the extras and derives workType, which selects the remark tags fetched from the server
 * into a multi-select tag layout. Two rating bars keep qualityStars and serviceStars, and the tag
 * layout keeps opinionMaps. On submit the signature is saved to a cache file and uploaded to OSS
 * under signatureImgKey, and only then does packParams build the form from all this state. On
 * success the result Intent carries either the updated task or a success flag, and the activity
 * finishes two seconds later.
 */
package com.obdetix.service.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.hedgehog.ratingbar.RatingBar;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.MyFloatLayout;
import com.me.support.widget.SignView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PropertySignActivity extends MyBaseActivity
{
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.qualityRatingBar)
    private RatingBar qualityRatingBar;

    @ViewInject(R.id.serviceRatingBar)
    private RatingBar serviceRatingBar;

    @ViewInject(R.id.filterLayout)
    private MyFloatLayout filterLayout;

    @ViewInject(R.id.editText_advice)
    private EditText editText_advice;

    /**
     * Both scores start at 5 to match setStar(5f) in initRatingBars; the rating callbacks round
     * the float, e.g. 3.5 becomes 4 and 3.4 becomes 3, and clickSubmit refuses a score of 0.
     */
    private int qualityStars = 5, serviceStars = 5;

    private MaintenanceTask maintenanceTask;
    private boolean isAnnuallyCheck;
    private int workType;
    /**
     * Each tag click overwrites this, but packParams rebuilds it from opinionMaps, so only the
     * packed form is ever sent.
     */
    private String opinionTag = "";
    /**
     * Set by uploadSignature just before saving; the same value names the OSS object and is sent
     * as propertySignatureImgPath.
     */
    private String signatureImgKey = "";
    /**
     * Keyed and valued by the tag label, so a label is held once; HashMap iteration order means
     * the joined tags come out in no fixed order.
     */
    Map<String, String> opinionMaps = new HashMap<>();
    private boolean isRepair = false;

    /**
     * Filled only when isRepair is true; the non-repair paths read maintenanceTask instead.
     */
    private EmergencyRepairRecordInfo repairInfo = null;

    @ViewInject(R.id.signView)
    private SignView signView;

    /**
     * Every save targets this one fixed cache path.
     */
    private static final String PROPERTY_SIGN_PATH = SystemUtils.APP_CACHE_DIR + "propertySignature";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_sign);

        // Binds the @ViewInject fields and the @Event click handlers; every init method below
        // needs it to have run first.
        x.view().inject(this);

        enableEMobMessage(false);

        // Non-repair flows need this extra, since packParams, uploadSignature and the submit
        // callback all read maintenanceTask.
        if (getIntent().hasExtra("task"))
        {
            maintenanceTask = (MaintenanceTask) getIntent().getSerializableExtra("task");
        }

        if (getIntent().hasExtra("isAnnuallyCheck"))
        {
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        // isRepair wins over isAnnuallyCheck: with both true, workType is 1.
        isRepair = getIntent().getBooleanExtra("isRepair", false);
        if (isRepair)
        {
            repairInfo = (EmergencyRepairRecordInfo) getIntent().getSerializableExtra("EmergencyRepairRecordInfo");
        }

        // 0: maintenance, 1: repair, 2: annual check
        if (isRepair)
        {
            workType = 1;
        } else if (isAnnuallyCheck)
        {
            workType = 2;
        } else
        {
            workType = 0;
        }

        // workType must already be set here, because initFilterLayout sends it to fetch the tags.
        initTitleBar();
        initRatingBars();

        initFilterLayout();

        initAdviceViews();

        enableEMobMessage(false);
    }

    private void initTitleBar()
    {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.SignByProperty);

        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_share_sq);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    private void initRatingBars()
    {
        qualityRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener()
        {
            @Override
            public void onRatingChange(float RatingCount)
            {
                qualityStars = Math.round(RatingCount);
            }
        });

        serviceRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener()
        {
            @Override
            public void onRatingChange(float RatingCount)
            {
                serviceStars = Math.round(RatingCount);
            }
        });

        // Starts both bars at full marks, matching the initial field values.
        qualityRatingBar.setStar(5f);
        serviceRatingBar.setStar(5f);
    }

    private void initFilterLayout()
    {
        // Multi-select, so several tags can be on at once; each toggle adds or removes one
        // opinionMaps entry.
        filterLayout.setSingleSelect(false);
        filterLayout.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.032f));
        filterLayout.setTextColorList(getResources().getColorStateList(R.color.text_dualcolor_filter_item));
        filterLayout.setTextBackgroundResId(R.drawable.red_round_selector);
        filterLayout.setItemHeight(DensityUtils.widthPercentToPix(0.09));
        filterLayout.setItemMargin(DensityUtils.widthPercentToPix(0.015));
        filterLayout.setSidePadding(DensityUtils.widthPercentToPix(0.01));
        filterLayout.setOnItemClickListener(new MyFloatLayout.OnItemClickListener()
        {
            @Override
            public void OnItemClick(boolean checked, int position, Object info)
            {
                if (checked)
                {
                    opinionTag = (String) info;
                    opinionMaps.put((String) info, (String) info);
                } else
                {
                    opinionTag = "";
                    opinionMaps.remove((String) info);
                }
            }
        });

        // Tags are fetched for the current workType; cells are added only in onSuccess, and
        // buildAutoFeedLine(0) runs once after all of them are added. onError is empty, so a
        // failed fetch leaves no tags to choose.
        HttpHelper.getPropertyRemarkTags(workType, new MyBaseHttpHelper.OnHttpFinishCallback()
        {
            @Override
            public void onHttpStart()
            {
                showLoadingFrame(true);
            }

            @Override
            public void onSuccess(Object result)
            {
                // The helper is expected to deliver a List of label strings; each label serves
                // both as the cell text and as the info handed back to OnItemClick.
                List<String> labels = (List<String>) result;
                for (String label : labels)
                {
                    filterLayout.addCell(label, label);
                }
                filterLayout.buildAutoFeedLine(0);
            }

            @Override
            public void onFinish()
            {
                showLoadingFrame(false);
            }

            @Override
            public void onError(String errorMsg)
            {
            }
        });
    }

    private void initAdviceViews()
    {
        editText_advice.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (hasFocus)
            {
                // Puts the cursor after the existing text whenever the field gains focus.
                editText_advice.setSelection(editText_advice.getText().toString().length());
            } else
            {
                // Losing focus hides the soft keyboard, so every clearFocus call elsewhere also
                // dismisses it.
                KeyboardUtils.hideInputSoftKeyboard(v, PropertySignActivity.this);
            }
        });
        editText_advice.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s == null) return;
                // 屏蔽回车输入
                if (s.toString().substring(start, start + count).equals("\n"))
                {
                    // Example: typing Enter after "ok" gives s "ok\n", start 2, count 1, so the
                    // inserted range is "\n" and the text is reset to "ok". setText fires this
                    // watcher again, but the new range is then "ok", not "\n".
                    editText_advice.setText(s.toString().replaceFirst("\n", ""));
                    editText_advice.clearFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        editText_advice.setOnKeyListener((v, keyCode, event) ->
        {
            // A hardware Enter is consumed and only clears focus, so no newline reaches the field
            // and the keyboard closes.
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                v.clearFocus();
                return true;
            }
            return false;
        });
    }

    @Event(R.id.root_view)
    private void clickRootView(View v)
    {
        // Tapping the background clears focus, which through the focus listener hides the
        // keyboard.
        if (getCurrentFocus() != null)
        {
            getCurrentFocus().clearFocus();
        }
    }

    @Event(R.id.deleteSignBtn)
    private void clickDeleteSign(View view)
    {
        signView.clear();
    }

    @Event(R.id.btn_submit)
    private void clickSubmit(View v)
    {
        // Both ratings must be at least 1 after rounding; a bar dragged down to zero blocks
        // submission.
        if (serviceStars <= 0 || qualityStars <= 0)
        {
            showToast(getString(R.string.NotRemarkYet));
            return;
        }

        // Submission also requires that the signature pad has been touched.
        if (!signView.isTouched())
        {
            showToast(getString(R.string.NotSignYet));
            return;
        }

        // Same precedence as workType in onCreate: repair gives 1, annual check 2, otherwise 0.
        int submitType = 0;
        if (isRepair)
        {
            submitType = 1;
        } else if (isAnnuallyCheck)
        {
            submitType = 2;
        }

        // uploadSignature posts the record, which refers to the image by signatureImgKey, only once
        // the image has reached OSS; a failed save or upload comes to onError.
        uploadSignature(submitType, new MyBaseHttpHelper.OnHttpFinishCallback()
        {
            @Override
            public void onHttpStart()
            {
                showLoadingFrame(true);
            }

            @Override
            public void onSuccess(Object result)
            {
                // Non-repair results hand back the task with propertySigned set so the caller can
                // update it; repair results carry only a flag.
                if (!isRepair)
                {
                    maintenanceTask.setPropertySigned(true);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("task", maintenanceTask));
                } else
                {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("PropertySignSuccessed", true));
                }

                showLoadingFrame(false);
                maskOperation(true);

                showToast(getString(R.string.CommitmentSuccess));

                // Finishing is delayed 2000 ms so the success toast is visible first.
                getHandler().postDelayed(() -> finish(), 2000);
            }

            @Override
            public void onFinish()
            {
            }

            @Override
            public void onError(String errorMsg)
            {
                showLoadingFrame(false);
                showToast(errorMsg);
            }
        });
    }

    private List<KeyValue> packParams()
    {
        List<KeyValue> params = new ArrayList<>();
        // The service rating is sent as attitudeScore and the quality rating as qualityScore.
        params.add(new KeyValue("attitudeScore", String.valueOf(serviceStars)));
        params.add(new KeyValue("qualityScore", String.valueOf(qualityStars)));
        params.add(new KeyValue("customerOpinion", editText_advice.getText().toString()));
        opinionTag = "";
        // Example: tags A and B selected give "A,B," and the trailing comma is then cut, giving
        // "A,B"; with no tags the value stays "".
        for (String lableName : opinionMaps.keySet())
        {
            opinionTag = opinionTag + opinionMaps.get(lableName) + ",";
        }
        if (opinionTag.length() > 0)
        {
            opinionTag = opinionTag.substring(0, opinionTag.length() - 1);
        }

        LogUtils.e("opinionTag===" + opinionTag);

        params.add(new KeyValue("propertyEvaluation", opinionTag));
        params.add(new KeyValue("propertySignatureImgPath", signatureImgKey));
        // Annual inspections send inspectionId; everything else sends maintenanceId, holding the
        // repair record id or the task id.
        if (isAnnuallyCheck)
            params.add(new KeyValue("inspectionId", maintenanceTask.getId()));
        else
            params.add(new KeyValue("maintenanceId", isRepair ? repairInfo.getId() : maintenanceTask.getId()));

        return params;
    }

    private void uploadSignature(int submitType, MyBaseHttpHelper.OnHttpFinishCallback callback)
    {
        // The key is built from the first 6 characters of the record id, so an id shorter than 6
        // throws. The key is set first, and packParams reads it once the upload has succeeded.
        signatureImgKey = RandomUtils.genRandomKey((isRepair ? repairInfo.getId() : maintenanceTask.getId()).substring(0, 6));
        showLoadingFrame(true);
        // The saved file's path is then uploaded under signatureImgKey; a failed save skips the
        // upload and goes straight to callback.onError.
        signView.save(new File(PROPERTY_SIGN_PATH), true, 16, new SignView.OnSaveCallback()
        {
            @Override
            public void onSuccess(String path)
            {
                OssHelper.putObject(signatureImgKey, path, new OssHelper.PutObjCallback()
                {
                    @Override
                    public void onSuccess(String key)
                    {
                        LogUtils.e("upload signature success : " + key);
                        // Posting through getHandler() runs packParams, which reads the EditText,
                        // and the request on that handler's thread rather than on the OSS
                        // callback's thread.
                        getHandler().post(() -> HttpHelper.postPropertySignature(packParams(), submitType, callback));
                    }


                    @Override
                    public void onFailed(String errMsg)
                    {
                        LogUtils.e("upload signature failed : " + errMsg);
                        callback.onError(errMsg);
                    }
                });
            }

            @Override
            public void onFailed(String errMsg)
            {
                callback.onError(errMsg);
            }
        });
    }

}

/*
 * Collects a handwritten signature on a full-screen landscape canvas, saves it to a cache file,
 * uploads it through OssHelper under a key, and then either posts that key to the server or hands
 * it back to the caller. onCreate reads intent extras that pick one of four save paths:
 * only-signature, the worker's own signature, repair, or maintenance/inspection (single or batch).
 * The title bar's right button dispatches to the chosen path. An earlier signature, if one is
 * found, is loaded after a 50 ms delay into signHistoryView, and every save path refuses to run
 * while that view is visible. The field signatureImgKey carries the earlier key or a newly
 * generated one into the upload, and each successful path sets a result, shows a toast and
 * finishes 2 seconds later.
 */
package com.obdetix.service.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayoutParam;
import com.me.support.widget.PercentRelativeLayout;
import com.me.support.widget.SignView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description: 签名窗口
 */
public class SignatureActivity extends MyBaseActivity {
    /**
     * Intent extra names. SHOWQC shows the QC area, ISREPAIR selects the repair path, and TITLE is
     * the text shown in only-signature mode; ONLY_SIGNATURE is tested for presence only, so its
     * value is ignored.
     */
    public static final String TITLE = "title";
    public static final String SHOWQC = "showQC";
    public static final String ISREPAIR = "isRepair";
    public static final String ONLY_SIGNATURE = "only_signature";
    /**
     * Single fixed cache file written by uploadSignature for both the worker and maintenance
     * paths; the worker path also returns it as the "path" result extra.
     */
    private static final String WORKER_SIGN_PATH
            = SystemUtils.APP_CACHE_DIR + "workerSignature";

    /**
     * Shows the previously stored signature; its visibility doubles as the "signature not changed"
     * flag checked by all four save methods.
     */
    @ViewInject(R.id.signHistoryView)
    private ImageView signHistoryView;
    @ViewInject(R.id.signView)
    private SignView signView;
    @ViewInject(R.id.signViewQC)
    private SignView signViewQC;
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.specialHint)
    private View specialHint;
    /**
     * Container of the QC signing area, visible only when the SHOWQC extra is true.
     */
    @ViewInject(R.id.QCRL)
    private PercentRelativeLayout QCRL;
    @ViewInject(R.id.signTitle)
    private TextView signTitle;
    /**
     * Target file path for the repair and only-signature saves; the save callbacks receive their
     * own path parameter, which shadows this field inside them.
     */
    private String path;

    private boolean isLandscape = false;
    private boolean isWorkerSign = false;  // 用户自己的签名
    private boolean mShowQC = false;
    private boolean mIsRepair = false;
    /**
     * Chooses inspection rather than maintenance field names and the request type code (2 instead
     * of 0); stays false when the extra is absent.
     */
    private boolean isAnnuallyCheck;
    private boolean batchSign = false;
    private boolean onlySingnature = false;
    private String mTitle;
    /**
     * Empty means no key yet. It is filled by loadSignatureHistory or on the first upload and then
     * kept, so a retry after a failed post reuses the same key, and a new signature drawn after
     * clearing the history is uploaded under the earlier key.
     */
    private String signatureImgKey = "";
    private String signatureImgKeyQC = "";
    private EmergencyRepairRecordInfo repairInfo = null;
    /**
     * Module ids signed together in batch mode, read from the "moduleIds" extra.
     */
    private String[] batchSignModuleIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        x.view().inject(this);
        enableEMobMessage(false);

        // The repair record is needed only on the repair path, where its id both seeds the upload
        // key and is posted as the module id.
        repairInfo = (EmergencyRepairRecordInfo) getIntent().getSerializableExtra("EmergencyRepairRecordInfo");
        mShowQC = getIntent().getBooleanExtra(SHOWQC, false);
        mIsRepair = getIntent().getBooleanExtra(ISREPAIR, false);
        // batchSign, workerSign and ONLY_SIGNATURE are detected with hasExtra, so any value, even
        // false, turns the mode on.
        batchSign = getIntent().hasExtra("batchSign");
        isWorkerSign = getIntent().hasExtra("workerSign");
        onlySingnature = getIntent().hasExtra(ONLY_SIGNATURE);
        mTitle = getIntent().getStringExtra(TITLE);

        // 横屏签名
        isLandscape = true;
        // FLAG_FULLSCREEN hides the status bar, and SENSOR_LANDSCAPE lets the screen follow either
        // landscape direction.
        if (isLandscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
            //强制为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getIntent().hasExtra("isAnnuallyCheck")) {
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }
        // A batch caller must pass "moduleIds": postMaintenanceSignature iterates this array
        // without a null check.
        if (batchSign) {
            batchSignModuleIds = getIntent().getStringArrayExtra("moduleIds");
        }
        QCRL.setVisibility(mShowQC ? View.VISIBLE : View.GONE);

        // Order matters: initTitleBar sets the default title, and adjustViews then overrides it
        // with MySignature in worker mode.
        initTitleBar();
        adjustViews();
        initOnlySignature();
        // The history lookup is posted to run after onCreate returns rather than during view
        // setup.
        getHandler().postDelayed(this::loadSignatureHistory, 50);
        enableEMobMessage(false);
    }

    /**
     * Shows the caller's TITLE above the canvas, only in only-signature mode.
     */
    private void initOnlySignature() {
        if(onlySingnature){
            signTitle.setVisibility(View.VISIBLE);
            signTitle.setText(mTitle);
        }
    }

    /**
     * Sets the title and right-button text (Submit in batch mode, otherwise Save). In landscape it
     * stretches the title to full width with a left padding of 10% of the screen width.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(batchSign ? R.string.BatchSignature : R.string.Signature);
        if (isLandscape) {
            titleBar.findViewById(androidx.media.R.id.title).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleBar.findViewById(androidx.media.R.id.title).setPadding(DensityUtils.widthPercentToPix(0.1), 0, 0, 0);
        }

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(batchSign ? R.string.Submit : R.string.Save);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        // Precedence when several flags are set: only-signature wins, then worker, then repair;
        // everything else is treated as maintenance or inspection.
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v -> {
            if(onlySingnature){
                saveOnlySingnature();
                return ;
            }

            if (isWorkerSign) {
                saveWorkerSignature();

            } else if (mIsRepair) {
                saveAndPostRepairSignature();

            } else {
                postMaintenanceSignature();
            }
        });
    }

    /**
     * In worker mode, hides the caller title and shows the special hint. It also sets the signing
     * area's top margin to 1% via its parent's percent layout params.
     */
    private void adjustViews() {
        if (isWorkerSign) {
            signTitle.setVisibility(View.GONE);
            ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.MySignature);
            if (isLandscape) {
                specialHint.setVisibility(View.VISIBLE);
                ((PercentLinearLayoutParam) ((View) signView.getParent()).getLayoutParams()).setTopMarginPercent(0.01f);
            }
        }
    }

    /**
     * Repair flow: refuse if the history is still shown or nothing was drawn, write the canvas to
     * the "repairSignature" cache file, upload it, then post the key with type code 1. The module
     * id is the repair record id, so the ISREPAIR caller must also pass the record.
     */
    private void saveAndPostRepairSignature() {
        if (signHistoryView.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.SignatureNotChanged));
            return;
        }
        if (!signView.isTouched()) {
            showToast(getString(R.string.NotSignYet));
            return;
        }
        // The key is generated only once, so tapping Save again after a failed post uploads under
        // the same key.
        if (signatureImgKey.isEmpty())
            signatureImgKey = RandomUtils.genRandomKey(repairInfo.getId());
        path = SystemUtils.APP_CACHE_DIR + "repairSignature";
        showLoadingFrame(true);
        signView.save(new File(path), true, 16, new SignView.OnSaveCallback() {
            @Override
            public void onSuccess(String path) {
                // The upload key here is the field signatureImgKey, and the same value is posted
                // as signatureImgPath, keeping file and record in step.
                OssHelper.putObject(signatureImgKey, path, new OssHelper.PutObjCallback() {
                    @Override
                    public void onSuccess(String key) {
                        LogUtils.e("upload signature success : " + key);
                        List<KeyValue> keyValues = new ArrayList<>();
                        keyValues.add(new KeyValue("maintenanceModuleId", repairInfo.getId()));
                        keyValues.add(new KeyValue("signatureImgPath", signatureImgKey));
                        HttpHelper.postWorkerSignature(
                                keyValues,
                                1,
                                new MyBaseHttpHelper.OnHttpFinishCallback() {
                                    @Override
                                    public void onHttpStart() {
                                        showLoadingFrame(true);
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        showLoadingFrame(false);
                                        // On server success the result carries the local file path
                                        // and the uploaded key. The activity finishes 2000 ms
                                        // later, so the toast appears while it is still open.
                                        maskOperation(true);
                                        Intent intent = new Intent();
                                        intent.putExtra("path", path);
                                        intent.putExtra("signatureImgPath", signatureImgKey);
                                        setResult(Activity.RESULT_OK, intent);
                                        showToast(getString(R.string.SaveSuccess));
                                        getHandler().postDelayed(() -> finish(), 2000);
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        showLoadingFrame(false);
                                        showToast(errorMessage);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                    }

                    // An upload failure on this path only logs and hides the loading frame; no
                    // toast is shown.
                    @Override
                    public void onFailed(String msg) {
                        LogUtils.e("upload signature failed : " + msg);
                        showLoadingFrame(false);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                showLoadingFrame(false);
                // A failed canvas save clears the stored path so no stale file path remains.
                path = "";
            }
        });
    }

    /**
     * Clearing also hides the history image, which is what unlocks saving; signatureImgKey is left
     * unchanged.
     */
    @Event(R.id.btn_clear_sign)
    private void clickDeleteSign(View v) {
        signView.clear();
        if (signHistoryView.getVisibility() == View.VISIBLE) {
            signHistoryView.setVisibility(View.GONE);
        }
    }

    @Event(R.id.btn_clear_sign_qc)
    private void clickDeleteSignQC(View v) {
        signViewQC.clear();
    }

    /**
     * 保养和年检的签名提交
     */
    private void postMaintenanceSignature() {
        if (signHistoryView.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.SignatureNotChanged));
            return;
        }
        if (!signView.isTouched()) {
            showToast(getString(R.string.NotSignYet));
            return;
        }
        showLoadingFrame(true);
        uploadSignature(new OssHelper.PutObjCallback() {
            @Override
            public void onSuccess(String key) {
                LogUtils.e("upload signature success : " + key);
                // Batch body example: ids {"a","b"} with isAnnuallyCheck false give
                // {"signatureImgPath":key,"maintenanceModuleIdList":["a","b"]}.
                if (batchSign) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("signatureImgPath", signatureImgKey);
                        JSONArray moduleIds = new JSONArray();
                        for (String moduleId : batchSignModuleIds) {
                            moduleIds.put(moduleId);
                        }
                        jsonObject.put(isAnnuallyCheck ? "inspectionModuleIdList" : "maintenanceModuleIdList", moduleIds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpHelper.postWorkerSignatureBatch(
                            isAnnuallyCheck,
                            jsonObject,
                            new MyBaseHttpHelper.OnHttpFinishCallback() {
                                @Override
                                public void onHttpStart() {
                                    showLoadingFrame(true);
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    showLoadingFrame(false);
                                    maskOperation(true);
                                    // The batch result carries no extras, unlike the single-module
                                    // result below, which returns the key.
                                    setResult(Activity.RESULT_OK);
                                    showToast(getString(R.string.SubmitSuccessfully));
                                    getHandler().postDelayed(SignatureActivity.this::finish, 2000);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    showLoadingFrame(false);
                                    showToast(errorMessage);
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                } else {
                    List<KeyValue> keyValues = new ArrayList<>();
                    keyValues.add(new KeyValue("signatureImgPath", signatureImgKey));
                    // The module id comes from the "moduleId" extra, the same value
                    // uploadSignature uses to seed a new key. Type code 2 marks inspection and 0
                    // maintenance.
                    keyValues.add(new KeyValue(isAnnuallyCheck ? "inspectionModuleId" : "maintenanceModuleId", getIntent().getStringExtra("moduleId")));
                    HttpHelper.postWorkerSignature(
                            keyValues,
                            isAnnuallyCheck ? 2 : 0,
                            new MyBaseHttpHelper.OnHttpFinishCallback() {
                                @Override
                                public void onHttpStart() {
                                    showLoadingFrame(true);
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    showLoadingFrame(false);
                                    maskOperation(true);
                                    setResult(Activity.RESULT_OK, new Intent().putExtra("signatureImgKey", signatureImgKey));
                                    showToast(getString(R.string.SaveSuccess));
                                    getHandler().postDelayed(SignatureActivity.this::finish, 2000);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    showLoadingFrame(false);
                                    showToast(errorMessage);
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                }
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.e("upload signature failed : " + msg);
                showLoadingFrame(false);
                showToast(getString(R.string.SaveFailed));
            }
        });
    }

    /**
     * Only-signature flow: save to the "onlySingnature" cache file and upload under a fresh key
     * derived from the user's telephone on every call. No server post follows; the key is only
     * returned to the caller.
     */
    private void saveOnlySingnature() {
        if (signHistoryView.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.SignatureNotChanged));
            return;
        }
        if (!signView.isTouched()) {
            showToast(getString(R.string.NotSignYet));
            return;
        }
        showLoadingFrame(true);
        path = SystemUtils.APP_CACHE_DIR + "onlySingnature";
        signView.save(new File(path), true, 16, new SignView.OnSaveCallback() {
            @Override
            public void onSuccess(String path) {
                // The generated key is never stored in signatureImgKey, so each save here produces
                // a new key.
                OssHelper.putObject(RandomUtils.genRandomKey(UserHelper.getUserTelephone()), path, new OssHelper.PutObjCallback() {
                    @Override
                    public void onSuccess(String key) {
                        LogUtils.e("saveOnlySingnature-->"+key);
                        showLoadingFrame(false);
                        maskOperation(true);
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        // The same uploaded key is returned under both signatureImgKey and
                        // signatureImgPath, matching the extra names used by the other paths.
                        intent.putExtra("signatureImgKey", key);
                        intent.putExtra("signatureImgPath", key);
                        setResult(Activity.RESULT_OK, intent);
                        showToast(getString(R.string.SaveSuccess));
                        getHandler().postDelayed(() -> finish(), 2000);
                    }

                    @Override
                    public void onFailed(String msg) {
                        LogUtils.e("upload signature failed : " + msg);
                        showLoadingFrame(false);
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                showToast(errorMessage);
                showLoadingFrame(false);
            }
        });
    }

    /**
     * Worker flow: upload, then store the key as the user's signaturePath on the server. The key
     * is cached locally with setUserSignature only after the server accepts it.
     */
    private void saveWorkerSignature() {
        if (signHistoryView.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.SignatureNotChanged));
            return;
        }
        if (!signView.isTouched()) {
            showToast(getString(R.string.NotSignYet));
            return;
        }

        showLoadingFrame(true);
        uploadSignature(new OssHelper.PutObjCallback() {
            @Override
            public void onSuccess(String key) {
                LogUtils.e("upload signature success : " + key);
                List<KeyValue> keyValues = new ArrayList<>();
                keyValues.add(new KeyValue("signaturePath", key));
                HttpHelper.updateUserInfo(keyValues,
                        new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {
                                showLoadingFrame(true);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                showLoadingFrame(false);
                                maskOperation(true);
                                showToast(getString(R.string.SaveSuccess));
                                UserHelper.setUserSignature(key);
                                Intent intent = new Intent();
                                intent.putExtra("path", WORKER_SIGN_PATH);
                                intent.putExtra("signatureImgKey", key);
                                setResult(Activity.RESULT_OK, intent);
                                getHandler().postDelayed(SignatureActivity.this::finish, 2000);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                showLoadingFrame(false);
                                showToast(errorMessage);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.e("upload signature failed : " + msg);
                showLoadingFrame(false);
                showToast(getString(R.string.SaveFailed));
            }
        });
    }

    /**
     * Shared by the worker and maintenance paths. It generates a key from the "moduleId" extra
     * only when none exists, writes the canvas to WORKER_SIGN_PATH and uploads it. A save failure
     * is handled here, so the caller's callback only sees upload outcomes.
     */
    private void uploadSignature(OssHelper.PutObjCallback callback) {
        if (signatureImgKey.isEmpty())
            signatureImgKey = RandomUtils.genRandomKey(getIntent().getStringExtra("moduleId"));
        signView.save(new File(WORKER_SIGN_PATH), true, 16, new SignView.OnSaveCallback() {
            @Override
            public void onSuccess(String path) {
                OssHelper.putObject(signatureImgKey, path, callback);
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                showLoadingFrame(false);
            }
        });
    }

    /**
     * Picks the earlier key: the user's stored signature in worker mode, otherwise a non-empty
     * "signatureImgKey" extra. It then fetches a temporary URL and shows the image. On failure the
     * history view stays hidden, so the user can simply sign.
     */
    private void loadSignatureHistory() {
        if (isWorkerSign) {
            signatureImgKey = UserHelper.getUserSignature();
        } else {
            if (getIntent().getStringExtra("signatureImgKey") != null && !getIntent().getStringExtra("signatureImgKey").isEmpty()) {
                signatureImgKey = getIntent().getStringExtra("signatureImgKey");
            }

        }
        if (!signatureImgKey.isEmpty()) {
            OssHelper.getTempUrl(signatureImgKey, new OssHelper.UrlCallback() {
                @Override
                public void onSuccess(String url) {
                    x.image().bind(signHistoryView, url, BitmapUtils.getSignImageOptions());
                    signHistoryView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        }
    }

    /**
     * Passing 0 for both measure specs asks for UNSPECIFIED sizes, so the title bar is re-measured
     * at its natural height before a new layout pass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 重新测量Title高度
        titleBar.measure(0, 0);
        titleBar.requestLayout();
    }
}

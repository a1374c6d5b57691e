package com.obdetix.service.activity.other;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.work.videoMonitor.EZViewVideoActivity;
import com.obdetix.service.activity.work.videoMonitor.SipTalkBackActivity;
import com.obdetix.service.activity.work.videoMonitor.ViewVideoActivity;
import com.obdetix.service.entity.Brand;
import com.obdetix.service.entity.DeviceBoundBean;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.xutils.view.annotation.ViewInject;

import service.CLTalkBackManager;
import service.TalkBackService;

public class SearchActivity extends MyBaseActivity {

    @ViewInject(R.id.searchEditText)
    private EditText searchEditText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private ArrayList<SearchResultItem> resultItems = new ArrayList<>();
    @ViewInject(R.id.searchingIcon)
    private LottieAnimationView searchingIcon;

    /**
     * Sends a brand search for the key. The spinner is shown while the request runs and hidden
     * when it ends, whatever the outcome.
     */
    private void searchBrand(String key) {
        HttpHelper.searchBrand(key, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object result) {
                // the search box was cleared while the request was running
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }
                // Brand rows are added to the current contents of resultItems. The adapter shows
                // whatever that list holds.
                List<Brand> brands = (List<Brand>) result;
                for (Brand brand : brands) {
                    resultItems.add(new SearchResultItem("Brand").setData(brand));
                }
                // If no rows were added, the list gets a single placeholder row with the
                // empty-result text, so the view always shows something.
                if (resultItems.size() == 0) {
                    resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                }
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * Colours the first match of the typed keyword inside the view's text. The match ignores case:
     * with keyword "ab" and text "xAbyab", characters 1 to 3 ("Ab") are coloured.
     */
    private void highlightKeyword(TextView textView) {
        String keyword = searchEditText.getText().toString();
        String text = textView.getText().toString();
        // A keyword longer than the text cannot match. If nothing matches, the text is left as it
        // was.
        if (keyword.length() > text.length()) {
            return;
        }
        int index = text.toLowerCase().indexOf(keyword.toLowerCase());
        if (index < 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        // The span ends are exclusive and use the keyword length, so exactly the matched
        // characters are coloured.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)),
                index,
                index + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.setText(spannableString);
    }

    /**
     * Colours the range that the item already carries. Its start and end must lie within the
     * view's current text, or setSpan fails.
     */
    private void highlightKeyword(TextView textView, SearchResultItem item) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)),
                item.getSpanStart(),
                item.getSpanEnd(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.setText(spannableString);
    }

    /**
     * Returns false and greys the row when the text holds the "(已绑定)" marker. Otherwise it
     * restores the normal colour and returns true. Views are recycled, so both branches must set
     * the colour.
     */
    private boolean improveJustDeviceNo(TextView textView) {
        if (textView.getText().toString().contains("(已绑定)")) {
            textView.setTextColor(getResColor(R.color.textGrayColor));
            return false;
        }
        textView.setTextColor(getResColor(R.color.textColor));
        return true;
    }

    /**
     * Asks for confirmation before unbinding the terminal from the lift number shown in the title.
     * The item's data must be a DeviceBoundBean.
     */
    private void showUnbindDialog(SearchResultItem item) {
        LottieAlertDialog.Builder builder = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
                .setCustomScale(2f)
                .setTitle(String.format("%s\n(%s:%s)", getString(R.string.ConfirmUnbindTheDeviceHint), getString(R.string.LiftNumber), ((DeviceBoundBean) item.getData()).getLiftNumber()))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(-1)
                .setNegativeTextColor(-1)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        // The dialog is closed first, so the loading frame is the only thing shown
                        // while the request runs.
                        dialog.dismiss();
                        HttpHelper.unbindTerminalAndLift(((DeviceBoundBean) item.getData()).getLiftNumber(), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                // The item is removed only after the server confirms. If that
                                // empties the list, the placeholder row is added back.
                                resultItems.remove(item);
                                if (resultItems.size() == 0) {
                                    resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                                }
                                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                                showToast(getString(R.string.AlreadyUnbound));
                                // RESULT_OK tells the caller that the bindings changed, even
                                // though this screen stays open.
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onError(String errorStr) {
                                showToast(errorStr);
                            }
                        });
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
        LottieAlertDialog alertDialog = builder.build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Shows the amount as "\n￥<money>?" after the hint text. The coloured span starts one
     * character before "￥" and stops before the final "?". For money 12.5 it covers "\n￥12.5".
     */
    private void showConfirmPaymentDialog(String contractId, double money) {
        String description = getString(R.string.ConfirmPaymentHint_1) + "\n￥" + money + "?";
        SpannableString spannableString = new SpannableString(description);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)),
                spannableString.toString().indexOf("￥") - 1,
                spannableString.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // The span is passed to the dialog again after show(), because the builder only takes
        // plain text.
        LottieAlertDialog.Builder builder = new LottieAlertDialog.Builder(this, 3, "")
                .setDescription(spannableString.toString())
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(-1)
                .setNegativeTextColor(-1)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                        HttpHelper.postContractPaymentConfirm(contractId, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                showToast(getString(R.string.ConfirmedReceive));
                                setResult(RESULT_OK);
                                // After payment is confirmed, the screen closes with RESULT_OK so
                                // the caller can refresh.
                                finish();
                            }

                            @Override
                            public void onError(String errorStr) {
                                showToast(errorStr);
                            }
                        });
                    }
                })
                .setNegativeListener(Dialog::dismiss);
        LottieAlertDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The description colour and span are applied after show().
        dialog.setDescriptionColor(getResColor(R.color.textColor));
        dialog.setDescriptionSpan(spannableString);
    }

    // ******************************** Talk Back ********************************
    private VideoElevatorInfo.RecordsBean mRecordsBean;
    // 与设备对讲权限
    private static final int REQUESTCODE_talk_back = 1092;


    /**
     * 申请呼叫权限
     */
    private void requestTalkBackPermissions(VideoElevatorInfo.RecordsBean recordsBean) {
        // Notifications from the talk-back service will open MainActivity.
        CLTalkBackManager.setNotificationLaunchActivity(MainActivity.class);
        // Storage, camera and microphone must all be granted before talk-back starts. If any is
        // missing, all three are requested together and the answer comes back in
        // onRequestPermissionsResult.
        if (PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    REQUESTCODE_talk_back);
        } else {
            // 通过，开始使用界面对讲
            if (TalkBackService.getServiceContext() == null) {
                startTalkBackService();
            }
            launcherTalkBackOrViewVideoActivity(recordsBean);
        }
    }

    /**
     * For the talk-back request, a single denied permission, or an empty result (for example a
     * cancelled prompt), shows the denial toast and nothing is launched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUESTCODE_talk_back:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) { // 只要有没有允许的权限就提示
                            showToast(getString(R.string.UserDeniedPermission));
                            return;
                        }
                    }
                    // 权限通过，开始使用界面对讲
                    if (TalkBackService.getServiceContext() == null) {
                        startTalkBackService();
                    }
                    // The launch here uses the mRecordsBean field, not a parameter.
                    launcherTalkBackOrViewVideoActivity(mRecordsBean);
                } else {
                    showToast(getString(R.string.UserDeniedPermission));
                }
                break;
        }
    }

    /**
     * On Android O and later, a service started from the app has to go through
     * startForegroundService, and the service must then call startForeground quickly or the system
     * stops the app.
     */
    private void startTalkBackService() {
        Intent intent = new Intent(this, TalkBackService.class);
        intent.setAction("PortSip.AndroidSample.Test.REGIEST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void launcherTalkBackOrViewVideoActivity(VideoElevatorInfo.RecordsBean recordsBean) {
        // Only call options 1 and 2 open a screen. The default of -1 means none has been chosen,
        // and nothing happens.
        if (mSelectedId != 1 && mSelectedId != 2) return;
        Class<?> targetClass = getClsByCalloption(recordsBean);
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("elevatorInfo", recordsBean);
        intent.putExtra("ISVIDEOMONITORLISTCOMEIN", true);
        startActivity(intent);
    }

    /**
     * 根据选中的呼叫方式获取要打开的界面
     *
     * @return Class
     */
    private Class<?> getClsByCalloption(VideoElevatorInfo.RecordsBean mBean) {
        // Option 1 opens live video when the record reports a connected camera (conncamera == 1),
        // and SIP talk-back otherwise. Option 2 always opens the EZ viewer.
        switch (mSelectedId) {
            case 1:
                if (mBean.getConncamera() == 1) {
                    return ViewVideoActivity.class;
                }
                else {
                    return SipTalkBackActivity.class;
                }
            // 萤石云
            case 2:
                return EZViewVideoActivity.class;

        }
        // Any other option falls back to SIP talk-back.
        return SipTalkBackActivity.class;
    }
    // ******************************** Talk Back ********************************


    /**
     * 选中的呼叫方式, -1: 未设置
     */
    private int mSelectedId = -1;
    /**
     * 任务类型: 1安装,2调试,3检验,4抽查
     */
    private int mOperationType = 1;

    /**
     * Any type outside 1 to 4 keeps the installation title.
     */
    private String getTitleByOperationType() {
        String title = "安装派工";
        switch (mOperationType) {
            case 1:
                title = "安装派工";
                break;
            case 2:
                title = "调试派工";
                break;
            case 3:
                title = "检验派工";
                break;
            case 4:
                title = "抽查派工";
                break;
        }
        return title;
    }

    /**
     * Sends a one-element array holding the elevator number. On success the button switches to its
     * remove label, and RESULT_OK tells the caller to refresh.
     */
    private void addToBlockedList(String elevatorNo, TextView singleAddTV) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(elevatorNo);
        HttpHelper.addToBlockedList(jsonArray, new HttpCallback(SearchActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                showToast("添加成功");
                singleAddTV.setText("单梯移除");
                setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorStr) {
                // The base callback handles the error display, and the error is also logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * This mirrors addToBlockedList. On success the button goes back to its add label.
     */
    private void removeFormBlockedList(String elevatorNo, TextView singleAddTV) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(elevatorNo);
        HttpHelper.removeFormBlockedList(jsonArray, new HttpCallback(SearchActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                showToast("移除成功");
                singleAddTV.setText("单梯添加");
                setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * Adds every elevator in the named building. The "add all" button is then disabled and the
     * single button shows remove, since this elevator is now included.
     */
    private void addAllBuildingsElevatorToBlockedList(String buildingName, TextView allAddTV, TextView singleAddTV) {
        HttpHelper.addAllBuildingsElevatorToBlockedList(buildingName, new HttpCallback(SearchActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                showToast("全楼盘添加成功");
                allAddTV.setEnabled(false);
                singleAddTV.setText("单梯移除");
                setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    Handler mHandler = new Handler();

    @Override
    protected void onPause() {
        super.onPause();
        searchEditText.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pending posts are dropped and the handler is released so nothing runs against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * The spinner is hidden and the text is cleared before leaving. Because the box is then empty,
     * an in-flight search reply discards its results.
     */
    @Override
    public void onBackPressed() {
        searchingIcon.setVisibility(View.GONE);
        searchEditText.clearFocus();
        searchEditText.setText("");
        cancelAdjustViews();
        super.onBackPressed();
        // This runs after super, so the exit uses the shared-element transition when one is set.
        supportFinishAfterTransition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is routed through onBackPressed so the same cleanup runs, and the key is reported
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from request codes 988, 0 or 100 is passed up as RESULT_OK, and this
        // screen closes.
        if ((requestCode == 988 || requestCode == 0) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 选择负责人title
     */
    private String getChooseTitleByType(int type) {
        // Types 1 to 3 have their own title. Any other type keeps the default.
        String title = "选择负责人";
        switch (type) {
            case 1:
                title = "选择负责人";
                break;
            case 2:
                title = "选择调试员";
                break;
            case 3:
                title = "选择检验员";
                break;
        }
        return title;
    }

    /**
     * 当前任务数描述(台)
     */
    private String getCurrentTaskDescribeByType(int type) {
        // Types 1 to 4 map to their task wording. Any other type keeps the installation wording.
        String title = "当前安装任务(台)";
        switch (type) {
            case 1:
                title = "当前安装任务(台)";
                break;
            case 2:
                title = "当前调试任务(台)";
                break;
            case 3:
                title = "当前检验任务(台)";
                break;
            case 4:
                title = "当前抽查任务(台)";
                break;
        }
        return title;
    }

    /**
     * 项目负责人
     */
    private String getLeaderNameTitleByType(int type) {
        // Types 1 to 3 have their own label. Type 4 and any others keep the default.
        String title = "项目负责人";
        switch (type) {
            case 1:
                title = "项目负责人";
                break;
            case 2:
                title = "调试员";
                break;
            case 3:
                title = "检验员";
                break;
        }
        return title;
    }

    /**
     * 待接收任务数描述(台)
     */
    private String getwaitReceiveTaskDescribeByType(int type) {
        // Types 1 to 4 map to their task wording. Any other type keeps the installation wording.
        String title = "待接收安装任务(台)";
        switch (type) {
            case 1:
                title = "待接收安装任务(台)";
                break;
            case 2:
                title = "待接收调试任务(台)";
                break;
            case 3:
                title = "待接收检验任务(台)";
                break;
            case 4:
                title = "待接收抽查任务(台)";
                break;
        }
        return title;
    }
}

package com.me.support.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.me.support.R;
import com.me.support.action.KeyboardAction;
import com.me.support.entity.PushMessageBean;
import com.me.support.helper.NotificationHelper;
import com.me.support.utils.LanguageUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.ToastUtils;
import com.obdetix.service.app.DorvaDexApp;

/**
 * Base of the app's screens, the counterpart of MyBaseTabActivity: each setContentView lays a
 * loading overlay, a toast overlay and a touch mask over android.R.id.content. The HTTP callback
 * trio (onHttpStart, onError, onFinish) shows the loading overlay and toasts errors; HttpCallback
 * calls it. A screen hosted as a tab of MainActivity has that host in fatherActivity.
 */
public class MyBaseActivity extends AppCompatActivity implements KeyboardAction {

    /**
     * Non-null only when this screen is embedded in a host activity.
     */
    protected Activity fatherActivity;
    protected LayoutInflater mLayoutInflater;
    protected ViewGroup baseRootView;
    protected View loadingFrame;
    protected View toastFrame;
    protected View maskFrame;
    /** Set by a screen while the action of a click is under way, so that a second tap is ignored. */
    protected boolean alreadyClicked = false;
    private boolean backEnable = true;
    private boolean eMobMsgEnable = true;

    /**
     * Compared with the app font scale in onResume to detect a change made elsewhere.
     */
    private float currentFontScale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fatherActivity = getParent();
        // Hidden again on each regained focus, since the bar can return while focus is elsewhere.
        SystemUtils.hideNavigationBar(this);
        mLayoutInflater = LayoutInflater.from(this);
        currentFontScale = DorvaDexApp.getInstance().getAppFontScale();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language and the app font scale are applied before any resources are resolved.
        Context context = LanguageUtils.attachBaseContext(newBase, LanguageUtils.getCurrentLanguage());
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Set on a copy of the configuration, so the context's own configuration is left as it is.
        configuration.fontScale = DorvaDexApp.getInstance().getAppFontScale();
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SystemUtils.hideNavigationBar(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The overlays are added after the layout so they sit above it.
        baseRootView = findViewById(android.R.id.content);
        // Overlays exist only when the content root is a FrameLayout. Otherwise the frames stay
        // null, the overlay methods do nothing, and toasts use the system toast.
        if (baseRootView instanceof FrameLayout) {
            loadingFrame = mLayoutInflater.inflate(R.layout.loading_frame, baseRootView, false);
            // Views added later are drawn above: the loading frame first, then the toast, then the
            // mask on top.
            baseRootView.addView(loadingFrame);
            // The empty listener takes the clicks, so the views below are blocked while loading.
            loadingFrame.setOnClickListener(v -> {
            });
            loadingFrame.setVisibility(View.GONE);

            toastFrame = mLayoutInflater.inflate(R.layout.toast_frame, baseRootView, false);
            baseRootView.addView(toastFrame);
            toastFrame.setVisibility(View.GONE);

            maskFrame = new View(this);
            baseRootView.addView(maskFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            maskFrame.setOnClickListener(v -> {
            });
            maskFrame.setVisibility(View.GONE);
        }
    }

    /**
     * runOnUiThread lets this be called from any thread. On the UI thread the change happens at
     * once.
     */
    public void showLoadingFrame(boolean masked) {
        if (loadingFrame != null) {
            runOnUiThread(() -> loadingFrame.setVisibility(masked ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Called off the UI thread right after showLoadingFrame, this can still see the old state,
     * because that change is posted.
     */
    public boolean isShowingLoadingFrame() {
        return loadingFrame != null && loadingFrame.getVisibility() == View.VISIBLE;
    }

    public void showToast(String text) {
        runOnUiThread(() -> showToastFrame(text, 0));
    }

    public void showToast(int strResId) {
        showToast(getString(strResId));
    }

    public void showToastWithIcon(String text, int iconResId) {
        runOnUiThread(() -> showToastFrame(text, iconResId));
    }

    /**
     * Shows text (and the icon unless it is 0) for 2 s; a new toast restarts the time.
     */
    private void showToastFrame(String text, int iconResId) {
        if (toastFrame == null) {
            // A screen without a layout of its own falls back to the system toast.
            ToastUtils.showToast(this, text);
            return;
        }
        // A pending hide is dropped so the new text gets the full time.
        ToastUtils.getHandler().removeCallbacks(hideToastRunnable);
        ((TextView) toastFrame.findViewById(R.id.toastText)).setText(text);
        ImageView iconView = toastFrame.findViewById(R.id.toastImage);
        if (iconResId != 0)
            iconView.setImageResource(iconResId);
        iconView.setVisibility(iconResId != 0 ? View.VISIBLE : View.GONE);
        toastFrame.setVisibility(View.VISIBLE);
        ToastUtils.getHandler().postDelayed(hideToastRunnable, ToastUtils.TOAST_TIME);
    }

    /**
     * Checks for null because the toast frame can be absent.
     */
    private final Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (toastFrame != null)
                toastFrame.setVisibility(View.GONE);
        }
    };

    protected void enableBack() {
        backEnable = true;
    }

    protected void disableBack() {
        backEnable = false;
    }

    /**
     * Masking also blocks back presses, so the user cannot leave while input is locked.
     */
    public void maskOperation(boolean mask) {
        if (mask) {
            disableBack();
        } else {
            enableBack();
        }
        if (maskFrame != null) {
            runOnUiThread(() -> maskFrame.setVisibility(mask ? View.VISIBLE : View.GONE));
        }
    }

    //-- HTTP callback trio

    public void onHttpStart() {
        showLoadingFrame(true);
    }

    public void onError(String errorMsg) {
        // The loading frame is hidden before the toast is shown, so the message is not left behind
        // a still-running loader.
        showLoadingFrame(false);
        showToast(errorMsg);
    }

    public void onFinish() {
        showLoadingFrame(false);
    }

    //-- messages

    public void enableEMobMessage(boolean enable) {
        eMobMsgEnable = enable;
    }

    public void onEMobMessage(String msgData) {
        // While disabled, incoming messages are dropped, not queued.
        if (eMobMsgEnable) {
            NotificationHelper.handleEMobMsg(this, msgData);
        }
    }

    public void onPushMessage(PushMessageBean pushMsg) {
        if (eMobMsgEnable) {
            NotificationHelper.handlePushMsg(this, pushMsg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while masked or loading; a tab screen leaves the back press to its host.
        if (!backEnable || isShowingLoadingFrame())
            return;
        if (fatherActivity != null)
            fatherActivity.onBackPressed();
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared in onDestroy only while it still points here, so a newer screen's entry is not
        // wiped.
        SystemUtils.currentActivity = this;
        // Back on this screen, the screen a tap opened is closed again: taps work again.
        alreadyClicked = false;
        // A font scale changed elsewhere in the app is picked up by rebuilding this screen.
        if (currentFontScale != DorvaDexApp.getInstance().getAppFontScale()) {
            currentFontScale = DorvaDexApp.getInstance().getAppFontScale();
            // recreate runs onCreate again, which reads the scale anew.
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is shared and outlives this screen, so the pending hide is removed here.
        ToastUtils.getHandler().removeCallbacks(hideToastRunnable);
        if (SystemUtils.currentActivity == this)
            SystemUtils.currentActivity = null;
    }

    public Handler getHandler() {
        // The shared handler is the same one the toasts post to.
        return ToastUtils.getHandler();
    }

    public int getResColor(int resId) {
        return getResources().getColor(resId);
    }
}

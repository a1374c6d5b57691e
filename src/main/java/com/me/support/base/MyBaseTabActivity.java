/*
 * Base tab activity that lays three full-screen overlays over the content root each time a layout
 * is set, if that root is a FrameLayout: a loading frame, a toast frame and a touch-blocking mask.
 * Subclasses call setContentView first, then drive the overlays through showLoadingFrame,
 * showToast and maskOperation, which switch visibility on the UI thread. Each toast hides itself
 * two seconds after it appears, through a runnable posted on the ToastUtils handler. Back presses
 * never reach the default handling. Every Resources lookup uses the application's font scale, and
 * onResume recreates the activity when that scale has changed.
 */
package com.me.support.base;

import android.app.TabActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.me.support.R;
import com.me.support.entity.PushMessageBean;
import com.me.support.helper.NotificationHelper;
import com.me.support.utils.LanguageUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.ToastUtils;

public class MyBaseTabActivity extends TabActivity {

    protected LayoutInflater mLayoutInflater;
    protected ViewGroup baseRootView;
    protected View loadingFrame;
    protected View toastFrame;
    protected View maskFrame;
    /**
     * Holds the last argument passed to showLoadingFrame, and is updated only while the loading
     * frame is enabled.
     */
    protected boolean mOperationMasked = false;
    /**
     * When false, showLoadingFrame does nothing at all, neither showing nor hiding the frame.
     */
    private boolean loadingFrameEnabled = true;
    /**
     * Cleared by disableBack or maskOperation(true); onBackPressed ignores back while this is
     * false.
     */
    private boolean backEnable = true;
    /**
     * Gates both onEMobMessage and onPushMessage.
     */
    private boolean eMobMsgEnable = true;

    /**
     * The font scale this instance was built with; onResume compares it with the application's
     * current scale to decide whether to recreate.
     */
    private float currentFontScale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden again each time the window gains focus, in onWindowFocusChanged.
        SystemUtils.hideNavigationBar(this);
        mLayoutInflater = LayoutInflater.from(this);
        currentFontScale = DorvaDexApp.getInstance().getAppFontScale();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Swaps in the context LanguageUtils builds for the current language before the activity
        // loads any resources.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, LanguageUtils.getCurrentLanguage()));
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
        // The overlays are added after the layout, so they draw above it in the content
        // FrameLayout; the mask, added last, is topmost.
        super.setContentView(layoutResID);
        findBaseRootView();
        initLoadingFrame();
        initToastFrame();
        initMaskFrame();
    }

    private void findBaseRootView() {
        baseRootView = this.findViewById(android.R.id.content);
    }

    private void initLoadingFrame() {
        // Overlays are attached only when the content root is a FrameLayout; otherwise the frame
        // field stays null and the show methods skip it.
        if (baseRootView != null && baseRootView instanceof FrameLayout) {
            loadingFrame = mLayoutInflater.inflate(R.layout.loading_frame, null);
            baseRootView.addView(loadingFrame);
            loadingFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The empty listener makes the frame clickable, so while it is visible, taps stop here
            // and never reach the views underneath.
            loadingFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void initToastFrame() {
        if (baseRootView != null && baseRootView instanceof FrameLayout) {
            toastFrame = mLayoutInflater.inflate(R.layout.toast_frame, null);
            baseRootView.addView(toastFrame);
            toastFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void initMaskFrame() {
        if (baseRootView != null && baseRootView instanceof FrameLayout) {
            // A bare View is enough; its empty click listener makes it swallow taps while it is
            // shown.
            maskFrame = new View(this);
            baseRootView.addView(maskFrame);
            maskFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            maskFrame.setOnClickListener((v) -> {

            });
            // Starts hidden; only maskOperation(true) shows it.
            maskFrame.setVisibility(View.GONE);
        }
    }

    protected void disableLoadingFrame() {
        // Hides the frame before turning loading off, because once the flag is false
        // showLoadingFrame can no longer hide it.
        showLoadingFrame(false);
        loadingFrameEnabled = false;
    }

    protected void enableLoadingFrame() {
        loadingFrameEnabled = true;
    }

    /**
     * The masked argument chooses visibility (true shows, false hides) and is stored in
     * mOperationMasked; runOnUiThread lets callers on any thread use it.
     */
    protected void showLoadingFrame(boolean masked) {
        if (loadingFrameEnabled) {
            mOperationMasked = masked;
            if (loadingFrame != null) {
                runOnUiThread(() -> loadingFrame.setVisibility(masked ? View.VISIBLE : View.GONE));
            }
        }
    }

    /**
     * Reads visibility directly, so a change still queued by showLoadingFrame from another thread
     * is not yet reflected.
     */
    protected boolean isShowingLoadingFrame() {
        return loadingFrame.getVisibility() == View.VISIBLE;
    }

    public void showToast(String text) {
        if (toastFrame != null) {
            runOnUiThread(() -> {
                // Cancels the hide left pending by an earlier toast so the new message gets the
                // full delay: a toast at 0 s followed by one at 1.5 s stays until 3.5 s, not 2 s.
                ToastUtils.getHandler().removeCallbacks(hideToastRunnable);
                TextView toastText = toastFrame.findViewById(R.id.toastText);
                toastText.setText(text);
                // The frame is reused, so an icon left visible by showToastWithIcon must be hidden
                // for a text-only toast.
                toastFrame.findViewById(R.id.toastImage).setVisibility(View.GONE);
                toastFrame.setVisibility(View.VISIBLE);
                ToastUtils.getHandler().postDelayed(hideToastRunnable, 2 * 1000L);
            });
        }
    }

    /**
     * Same as the String overload, but the text comes from a string resource id.
     */
    protected void showToast(int strResId) {
        if (toastFrame != null) {
            runOnUiThread(() -> {
                ToastUtils.getHandler().removeCallbacks(hideToastRunnable);
                TextView toastText = toastFrame.findViewById(R.id.toastText);
                toastText.setText(strResId);
                toastFrame.findViewById(R.id.toastImage).setVisibility(View.GONE);
                toastFrame.setVisibility(View.VISIBLE);
                ToastUtils.getHandler().postDelayed(hideToastRunnable, 2 * 1000L);
            });
        }
    }

    /**
     * Touches the views directly without runOnUiThread, so the caller must already be on the UI
     * thread.
     */
    protected void showToastWithIcon(String text, int iconResId) {
        if (toastFrame != null) {
            ToastUtils.getHandler().removeCallbacks(hideToastRunnable);
            TextView toastText = toastFrame.findViewById(R.id.toastText);
            toastText.setText(text);
            ImageView iconView = toastFrame.findViewById(R.id.toastImage);
            iconView.setImageResource(iconResId);
            toastFrame.findViewById(R.id.toastImage).setVisibility(View.VISIBLE);
            toastFrame.setVisibility(View.VISIBLE);
            ToastUtils.getHandler().postDelayed(hideToastRunnable, 2 * 1000L);
        }
    }

    protected void showToastWithIcon(int strResId, int iconResId) {
        if (toastFrame != null) {
            ToastUtils.getHandler().removeCallbacks(hideToastRunnable);
            TextView toastText = toastFrame.findViewById(R.id.toastText);
            toastText.setText(strResId);
            ImageView iconView = toastFrame.findViewById(R.id.toastImage);
            iconView.setImageResource(iconResId);
            toastFrame.findViewById(R.id.toastImage).setVisibility(View.VISIBLE);
            toastFrame.setVisibility(View.VISIBLE);
            ToastUtils.getHandler().postDelayed(hideToastRunnable, 2 * 1000L);
        }
    }

    /**
     * Shared by all four toast methods; removeCallbacks matches by reference, so the same instance
     * must be both posted and removed.
     */
    private Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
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
     * Masking disables back and shows the mask, and unmasking reverses both; the flag changes at
     * once, while visibility changes on the UI thread.
     */
    protected void maskOperation(boolean mask) {
        if (mask) {
            disableBack();
        } else {
            enableBack();
        }
        if (maskFrame != null) {
            runOnUiThread(() -> maskFrame.setVisibility(mask ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Passing false makes onEMobMessage and onPushMessage drop their input.
     */
    protected void enableEMobMessage(boolean enable) {
        eMobMsgEnable = enable;
    }

    public void onEMobMessage(String msgData) {
        if (eMobMsgEnable) {
            NotificationHelper.handleEMobMsg(this, msgData);
        }
    }

    public void onPushMessage(PushMessageBean pushMsg) {
        if (eMobMsgEnable) {
            NotificationHelper.handlePushMsg(this, pushMsg);
        }
    }

    /**
     * Empty here; onBackPressed calls backTab, so back does nothing unless a subclass overrides
     * it.
     */
    protected void goTab(String fragment) {

    }

    protected void backTab() {

    }

    @Override
    public void onBackPressed() {
        // super is never called, so the activity is never finished by back; the press goes to
        // backTab only while back is enabled and the loading frame is hidden.
        if (backEnable && loadingFrame.getVisibility() == View.GONE) {
            backTab();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this activity in the shared static that onDestroy clears.
        SystemUtils.currentActivity = this;
        // Exact float comparison; any change in the app scale rebuilds the activity, whose
        // onCreate then reads the new scale again.
        if ( currentFontScale != DorvaDexApp.getInstance().getAppFontScale()) {
            currentFontScale = DorvaDexApp.getInstance().getAppFontScale();
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, because a newer activity may already have resumed
        // and replaced it.
        if (SystemUtils.currentActivity == this) {
            SystemUtils.currentActivity = null;
        }
        getHandler().removeCallbacks(null);
        setContentView(R.layout.layout_null);
        System.gc();
    }

    protected Handler getHandler() {
        // The same handler the toast methods use to post and cancel the hide runnable.
        return ToastUtils.getHandler();
    }

    protected int getResColor(int resId) {
        // Goes through the overridden getResources, so the app font scale is in effect.
        return getResources().getColor(resId);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the app font scale through getResources before the superclass handles the
        // change.
        getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Change only fontScale property
        Configuration configuration = super.getResources().getConfiguration();
        // Builds a new configuration context on every call, so each lookup reflects the app's
        // current scale.
        configuration.fontScale = DorvaDexApp.getInstance().getAppFontScale();
        Context context = createConfigurationContext(configuration);
        return context.getResources();
    }
}

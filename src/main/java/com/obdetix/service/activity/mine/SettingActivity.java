/*
 * Settings screen that sends taps on six rows to their own screens and handles sign-out through a
 * confirmation dialog. onCreate inflates the layout and then runs xUtils injection, which fills
 * titleBar and binds onClick to the listed view ids, so the title bar can only be touched after
 * both. Sign-out happens only from the dialog's positive button.
 */
package com.obdetix.service.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.UserHelper;
import com.obdetix.service.activity.other.TextListActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置: the account (phone, password), font size, beginner help, work guidance and about screens,
 * and signing out, which opens the login page without its splash.
 */
public class SettingActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Injection must follow setContentView because the injected views are looked up in the
        // inflated layout; titleBar is null until then.
        x.view().inject(this);

        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.SettingTitle);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * xUtils binds this private method to every id listed here, and the switch then dispatches on
     * the tapped view's id; an id listed here without a matching case does nothing.
     */
    @Event({R.id.changePhoneFrame, R.id.changePasswordFrame, R.id.fontSizeFrame, R.id.beginnerHelpFrame,
            R.id.workGuidanceFrame, R.id.aboutUsFrame, R.id.btn_logout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePhoneFrame:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.changePasswordFrame:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.fontSizeFrame:
                startActivity(new Intent(this, ChangeFontSizeActivity.class));
                break;
            case R.id.beginnerHelpFrame:
                startActivity(new Intent(this, BeginnerHelpActivity.class));
                break;
            case R.id.workGuidanceFrame:
                // Work guidance reuses the generic text-list screen and tells it which heading to
                // show through the "title" extra.
                startActivity(new Intent(this, TextListActivity.class).putExtra("title", getString(R.string.WorkGuidance)));
                break;
            case R.id.aboutUsFrame:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.btn_logout:
                // Sign-out asks for confirmation first, and nothing is changed until the positive
                // button fires.
                LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                        .setTitle(getString(R.string.Tips))
                        .setDescription(getString(R.string.LogoutHint))
                        .setPositiveText(getString(R.string.Confirm))
                        .setNegativeText(getString(R.string.Cancel))
                        .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                        .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                        .setPositiveTextColor(Color.WHITE)
                        .setNegativeTextColor(Color.WHITE)
                        .setPositiveListener(lottieAlertDialog -> {
                            // The dialog is dismissed before navigating. UserHelper.goLoginPageNow
                            // then runs, and this screen finishes so that it leaves the back
                            // stack.
                            lottieAlertDialog.dismiss();
                            UserHelper.goLoginPageNow();
                            finish();
                        })
                        .setNegativeListener(lottieAlertDialog -> lottieAlertDialog.dismiss())
                        .build();
                // Tapping outside closes the dialog without running the positive listener, so the
                // user stays signed in.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }
}

/*
 * Lets the user choose an app-wide font scale from five buttons, 0.9, 1.0, 1.1, 1.2 and 1.3. The
 * button for the stored scale is shown disabled as the current choice; a click re-enables every
 * button, stores the clicked button's scale through the application object and disables that
 * button.
 */
package com.obdetix.service.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangeFontSizeActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.rootView)
    private ViewGroup rootView;
    @ViewInject(R.id.toggleContainer)
    private ViewGroup toggleContainer;
    @ViewInject(R.id.testText)
    private View testText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_fontsize);
        x.view().inject(this);
        initTitleBar();
        initFontToggle();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.FontSize);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Child indexes 0 to 4 must follow the same order as the five scales; the exact float compares
     * match values written by onClickFontSize, and any other stored scale leaves every button
     * enabled.
     */
    private void initFontToggle() {
        float scale = DorvaDexApp.getInstance().getAppFontScale();
        if (scale == 0.9f) {
            toggleContainer.getChildAt(0).setEnabled(false);
        } else if (scale == 1f) {
            toggleContainer.getChildAt(1).setEnabled(false);
        } else if (scale == 1.1f) {
            toggleContainer.getChildAt(2).setEnabled(false);
        } else if (scale == 1.2f) {
            toggleContainer.getChildAt(3).setEnabled(false);
        } else if (scale == 1.3f) {
            toggleContainer.getChildAt(4).setEnabled(false);
        }
    }

    @Event({R.id.btnFontSmall, R.id.btnFontStandard, R.id.btnFontMid, R.id.btnFontLarge, R.id.btnFontExtraLarge})
    private void onClickFontSize(View view) {
        // All buttons are re-enabled first so that only the newly clicked one ends up disabled.
        for (int i = 0; i < toggleContainer.getChildCount(); i++) {
            toggleContainer.getChildAt(i).setEnabled(true);
        }
        switch (view.getId()) {
            case R.id.btnFontSmall:
                DorvaDexApp.getInstance().setAppFontScale(0.9f);
                break;
            case R.id.btnFontStandard:
                DorvaDexApp.getInstance().setAppFontScale(1f);
                break;
            case R.id.btnFontMid:
                DorvaDexApp.getInstance().setAppFontScale(1.1f);
                break;
            case R.id.btnFontLarge:
                DorvaDexApp.getInstance().setAppFontScale(1.2f);
                break;
            case R.id.btnFontExtraLarge:
                DorvaDexApp.getInstance().setAppFontScale(1.3f);
                break;
        }
        view.setEnabled(false);
        // The sample text is laid out again after the new scale is stored.
        testText.requestLayout();
    }
}

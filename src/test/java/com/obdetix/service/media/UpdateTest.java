package com.obdetix.service.media;

import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.mine.AboutUsActivity;
import com.obdetix.service.activity.mine.SettingActivity;

import org.junit.Test;

/**
 * App update, besides the offer at start (start.AppUpdateAtStartTest): the manual check of the
 * about page (我的 - 设置 - 关于我们) when this build is the newest.
 */
public class UpdateTest extends StartSupport {

    @Test
    public void theAboutPagesCheckFindsThisBuildTheNewest() {
        MainActivity main = signIn(PHONE, PASSWORD);
        tab(main, "MINE_TAB");
        // mineTab is null until the tab has been shown.
        waitFor(() -> main.mineTab != null);
        click(main.mineTab.findViewById(R.id.setting));
        SettingActivity settings = open(SettingActivity.class);
        click(settings.findViewById(R.id.aboutUsFrame));
        AboutUsActivity about = open(AboutUsActivity.class);
        click(about.findViewById(R.id.checkUpdate));
        // The check is asynchronous; only the toast gives its answer.
        waitFor(() -> about.getString(R.string.NewestAppNow).equals(toast(about)));
    }
}

/*
 * Seeds the test server with a newer app version and its release record, signs in, and follows the
 * update dialog that the main screen shows. The test goes from the dialog's text, through the
 * download, to the installer intent. Tapping update downloads the package into the app cache and
 * starts a view intent for the package-archive type. After that, the test waits for the hot fix
 * file and the About page badge, which come from the separate release and hot fix checks at start.
 */
package com.obdetix.service.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.UpdateDialogBuilder;
import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.helper.SoftwareHelper;
import com.me.support.testing.StartSupport;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.mine.AboutUsActivity;
import com.obdetix.service.activity.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * App update from the program's start: the main screen's version check finds a newer
 * build on the distribution service, the update dialog downloads it and hands it to the installer;
 * the release and hot fix checks at start light the About page's badge and fetch the hot fix.
 */
public class AppUpdateAtStartTest extends StartSupport {

    @Test
    public void aNewerBuildIsOfferedAtStartDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject build = new JsonObject();
        build.addProperty("buildVersion", "1.3.2.0");
        build.addProperty("buildFileSize", 22);
        // The download URL points at the test server, so the package is served from its object
        // store.
        build.addProperty("downloadURL", server.url() + "/file-api/cos-open/apk/App_1.3.2.0.apk");
        build.addProperty("buildUpdateDescription", "支持电子围栏；修复图片上传失败");
        server.store.insert("appVersions", build);
        JsonObject release = new JsonObject();
        release.addProperty("version", "1.3.2.0");
        release.addProperty("fileKey", "apk/App_1.3.2.0.apk");
        server.store.insert("appReleases", release);

        MainActivity main = signIn(PHONE, PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialogBuilder);
        UpdateDialogBuilder dialog = (UpdateDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals("v1.3.2.0", ((TextView) dialog.findViewById(R.id.versionText)).getText().toString());
        // The description is split at its full-width semicolon, one line per item.
        assertEquals("支持电子围栏\n修复图片上传失败", ((TextView) dialog.findViewById(R.id.updateLog)).getText().toString());
        // The 22-byte size is shown with one decimal and a B unit.
        assertEquals("立即更新(22.0B)", ((TextView) dialog.findViewById(R.id.updateNow)).getText().toString());

        dialog.findViewById(R.id.updateNow).performClick();
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The object stored under the release's fileKey is Base64 data. The downloaded file, whose
        // name gains a "v" before the version, must match it byte for byte.
        byte[] published = Base64.getDecoder().decode(server.store.find("cosObjects", "key", "apk/App_1.3.2.0.apk").get("data").getAsString());
        assertArrayEquals(published, Files.readAllBytes(new File(SystemUtils.APP_CACHE_DIR, "App_v1.3.2.0.apk").toPath()));
        // After the download, the button turns into the install label.
        assertEquals(app.getString(R.string.SetupNow), ((TextView) dialog.findViewById(R.id.updateNow)).getText().toString());

        // the release check at start lights the About page's badge; the hot fix is kept for the next start
        File hotFix = new File(SystemUtils.APP_CACHE_DIR, "HotFix.dex");
        // The hot fix is written in the background, so the test waits for the file to appear.
        waitFor(hotFix::isFile);
        assertArrayEquals(Base64.getDecoder().decode(server.store.find("cosObjects", "key", "hotfix/1.3.1.4/patch_2.dex").get("data").getAsString()),
                Files.readAllBytes(hotFix.toPath()));
        // This static flag is set by the release check and drives the About page badge.
        waitFor(() -> SoftwareHelper.hasNewVersion);
        tab(main, "MINE_TAB");
        // mineTab stays null until the tab has been created.
        waitFor(() -> main.mineTab != null);
        click(main.mineTab.findViewById(R.id.setting));
        click(open(SettingActivity.class).findViewById(R.id.aboutUsFrame));
        assertEquals(View.VISIBLE, open(AboutUsActivity.class).findViewById(R.id.hasNewVersion).getVisibility());
    }
}

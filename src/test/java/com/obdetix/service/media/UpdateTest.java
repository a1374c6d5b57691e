package com.obdetix.service.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.me.support.R;
import com.me.support.helper.SoftwareHelper;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.mine.AboutUsActivity;
import com.obdetix.service.helper.HttpHelper;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

/**
 * App update, besides the offer at start (start.AppUpdateAtStartTest): the about page's manual
 * check, the release check behind its badge, and the hot fix handed to the hot-fix loader.
 */
public class UpdateTest extends MediaTestBase {

    private static byte[] object(String key) {
        return Base64.getDecoder().decode(server.store.find("cosObjects", "key", key).get("data").getAsString());
    }

    @Test
    public void theSameBuildIsTheNewestAndTheReleaseCheckSetsTheBadge() {
        AboutUsActivity screen = open(AboutUsActivity.class, new Intent());
        tap(screen.findViewById(R.id.checkUpdate));
        waitUntil(() -> screen.getString(R.string.NewestAppNow).equals(toast(screen)));

        server.store.table("appReleases").get(0).addProperty("version", "1.3.2.0");
        boolean[] done = new boolean[1];
        HttpHelper.checkSoftwareVersion(new com.me.support.base.HttpCallback(screen) {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        assertTrue(SoftwareHelper.hasNewVersion);
        assertEquals(View.VISIBLE, open(AboutUsActivity.class, new Intent()).findViewById(R.id.hasNewVersion).getVisibility());
    }

    @Test
    public void aHotFixOfThisBuildIsDownloadedForTheLoaderAndOneOfAnotherIsNot() throws Exception {
        open(AboutUsActivity.class, new Intent());
        File loaded = new File(org.robolectric.RuntimeEnvironment.getApplication().getDir("fettler", 0), "HotFix.dex");
        SoftwareHelper.checkHotFixVerson();
        waitUntil(loaded::exists);
        assertArrayEquals(object("hotfix/1.3.1.4/patch_2.dex"), Files.readAllBytes(loaded.toPath()));
        // the loader cannot put it in front of the app's classes here, so the fix is not counted
        assertEquals(0, SystemUtils.getPreferenceInt("hot_fix_version"));

        loaded.delete();
        server.store.table("hotFixes").get(0).addProperty("version", "1.3.1.3");
        SoftwareHelper.checkHotFixVerson();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loaded.exists());
    }
}

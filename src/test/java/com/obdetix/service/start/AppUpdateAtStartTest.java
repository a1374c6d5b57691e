package com.obdetix.service.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.UpdateDialogBuilder;
import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.utils.SystemUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

/**
 * App update (issue 20) from the program's start: the main screen's version check finds a newer
 * build on the distribution service, the update dialog downloads it and hands it to the installer.
 */
public class AppUpdateAtStartTest extends StartSupport {

    @Test
    public void aNewerBuildIsOfferedAtStartDownloadedAndHandedToTheInstaller() throws Exception {
        // FileProvider keeps the roots it found for an authority; this test's files are elsewhere
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        JsonObject build = new JsonObject();
        build.addProperty("buildVersion", "1.3.2.0");
        build.addProperty("buildFileSize", 22);
        build.addProperty("downloadURL", server.url() + "/file-api/cos-open/apk/App_1.3.2.0.apk");
        build.addProperty("buildUpdateDescription", "支持电子围栏；修复图片上传失败");
        server.store.insert("appVersions", build);

        signIn(PHONE, PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialogBuilder);
        UpdateDialogBuilder dialog = (UpdateDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals("v1.3.2.0", ((TextView) dialog.findViewById(R.id.versionText)).getText().toString());
        assertEquals("支持电子围栏\n修复图片上传失败", ((TextView) dialog.findViewById(R.id.updateLog)).getText().toString());
        assertEquals("立即更新(22.0B)", ((TextView) dialog.findViewById(R.id.updateNow)).getText().toString());

        dialog.findViewById(R.id.updateNow).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                install[0] = started;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] published = Base64.getDecoder().decode(server.store.find("cosObjects", "key", "apk/App_1.3.2.0.apk").get("data").getAsString());
        assertArrayEquals(published, Files.readAllBytes(new File(SystemUtils.APP_CACHE_DIR, "App_v1.3.2.0.apk").toPath()));
        assertEquals(app.getString(R.string.SetupNow), ((TextView) dialog.findViewById(R.id.updateNow)).getText().toString());
    }
}

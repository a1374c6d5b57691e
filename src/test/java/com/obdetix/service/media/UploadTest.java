/*
 * Exercises UpLoadPictureOrVideoBlock on the government acceptance form. A gallery picture is
 * stamped, uploaded and removed; a picture taken where no address is known is refused; a saved
 * picture is shown through a signed URL; a camera video is uploaded and played. choose() taps the
 * block's plus and a sheet item and returns the picker intent, which the test answers with
 * receiveResult. stored() finds uploads by their key, and pictures() finds the items shown through
 * their MyLocalMedia tag.
 */
package com.obdetix.service.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.activity.ShowImageActivity;
import com.me.support.entity.MyLocalMedia;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.obdetix.service.activity.work.myProject.GovernmentAcceptanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Pictures and videos in a form block, chosen in the gallery or taken with the camera (pictures
 * stamped with the time and the address where they were taken), uploaded to storage with
 * credentials from the server, shown, played and removed again: the government acceptance form of
 * an installation (its stage 150, which the stage list opens), reached from the start.
 */
public class UploadTest extends MediaTestBase {

    /** Taps the block's plus and picks the item of its choice sheet; returns the picker started. */
    private static Intent choose(Activity screen, UpLoadPictureOrVideoBlock block, String item) {
        ((ViewGroup) block.findViewWithTag("plus")).getChildAt(0).performClick();
        // The choice sheet is the most recent dialog; the row with the given text is tapped in its
        // list.
        Dialog sheet = ShadowDialog.getLatestDialog();
        row(sheet.findViewById(R.id.recycler_view_function1), item).performClick();
        // The activity started for result is the picker, and the test answers it directly.
        return startedForResult(screen).intent;
    }

    private static File photo(Activity screen) throws Exception {
        File file = new File(screen.getExternalFilesDir(null), "site.jpg");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // A plain Color.GRAY fill (red channel 0x88) makes any drawn stamp stand out as pixels far
        // from grey.
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static List<JsonObject> stored() {
        // Only objects whose key contains "selected_media_file_" are counted, so other seeded
        // objects do not interfere.
        return server.store.where("cosObjects", o -> o.get("key").getAsString().contains("selected_media_file_"));
    }

    @Test
    public void aGalleryPictureIsStampedUploadedShownAndRemovedAgain() throws Exception {
        location(true);
        GovernmentAcceptanceActivity screen = acceptanceForm();
        UpLoadPictureOrVideoBlock block = block(screen.getWindow().getDecorView());
        Intent gallery = choose(screen, block, "选择图片");
        // The gallery answers with the picture's file URI as the result data.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(screen))));

        // Waits for both the stored object and the block's key, which are set at different
        // moments.
        waitUntil(() -> stored().size() == 1 && block.getMediaOssKeyStr().length() > 0);
        JsonObject object = stored().get(0);
        assertEquals(object.get("key").getAsString(), block.getMediaOssKeyStr());
        // stamped with the time and the address at its lower left: the plain grey picture is marked there
        byte[] data = java.util.Base64.getDecoder().decode(object.get("data").getAsString());
        Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
        boolean marked = false;
        // Scans the lower-left quarter: x below half the width and y from half the height down.
        for (int x = 0; x < uploaded.getWidth() / 2; x++) {
            for (int y = uploaded.getHeight() / 2; y < uploaded.getHeight(); y++) {
                // The 0x40 margin tolerates the small shifts JPEG makes to grey. Only a red value
                // below 0x48 or above 0xC8 counts as marked.
                marked |= Math.abs(Color.red(uploaded.getPixel(x, y)) - 0x88) > 0x40;
            }
        }
        assertTrue(marked);
        // The plus tile's parent also holds the shown items, so it is the row that is scanned.
        ViewGroup shown = (ViewGroup) block.findViewWithTag("plus").getParent();
        assertEquals(1, pictures(shown).size());

        // its delete mark removes it from storage and from the block
        ((ViewGroup) pictures(shown).get(0)).getChildAt(1).performClick();
        // Both the stored object and the shown tile must disappear.
        waitUntil(() -> stored().isEmpty() && pictures(shown).isEmpty());
        // With no media left, the block's key string is empty.
        assertEquals("", block.getMediaOssKeyStr());
    }

    /** Far from any known place the fix has no address: the form says so instead of waiting. */
    @Test
    public void aPictureTakenWhereTheMapKnowsNoAddressIsNotLeftWaiting() throws Exception {
        placeAt(22.90, 113.50);
        GovernmentAcceptanceActivity screen = acceptanceForm();
        UpLoadPictureOrVideoBlock block = block(screen.getWindow().getDecorView());
        Intent gallery = choose(screen, block, "选择图片");
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(screen))));

        waitUntil(() -> "定位失败:地址为空！".equals(toast(screen)));
        // The picture is refused before any upload, so nothing is stored.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aSavedPictureIsShownThroughASignedUrlOnly() throws Exception {
        // The acceptance report key is added to installation 9001's saved form before it loads, so
        // the block shows it as saved media.
        server.store.where("installationForms", f -> f.get("form").getAsString().equals("government/acceptance")
                && f.get("installationId").getAsString().equals("9001")).get(0)
                .getAsJsonObject("data").addProperty("acceptanceReport", "public/carTestWeight.png");
        GovernmentAcceptanceActivity screen = acceptanceForm();
        ViewGroup row = (ViewGroup) block(screen.getWindow().getDecorView()).findViewWithTag("plus").getParent();
        waitUntil(() -> pictures(row).size() == 1);
        MyLocalMedia saved = (MyLocalMedia) pictures(row).get(0).getTag();
        assertEquals("public/carTestWeight.png", saved.getOssKey());
        // The path carries a query. With it the URL answers 200, and cut at the first '?' it
        // answers 403, so the picture is reachable only through the signed form.
        assertEquals(200, status(saved.getPath()));
        assertEquals(403, status(saved.getPath().substring(0, saved.getPath().indexOf('?'))));

        // a tap loads it and opens the preview
        ((ViewGroup) pictures(row).get(0)).getChildAt(0).performClick();
        ShowImageActivity preview = open(ShowImageActivity.class);
        assertTrue(((ImageView) preview.findViewById(R.id.photoView)).getDrawable() != null);
    }

    @Test
    public void aVideoFromTheCameraIsUploadedAndPlayed() throws Exception {
        GovernmentAcceptanceActivity screen = acceptanceForm();
        UpLoadPictureOrVideoBlock block = block(screen.getWindow().getDecorView());
        Intent chooser = choose(screen, block, "选择视频");
        // the camera (offered beside the gallery) records into the file it was given
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Falls back to the internal cache when external storage is unavailable.
        File recorded = new File(screen.getExternalCacheDir() != null ? screen.getExternalCacheDir() : screen.getCacheDir(), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            // Twelve bytes forming an MP4 ftyp header; the size check below expects exactly these
            // 12.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // A duration of 65000 ms is 65 s, which the tile shows as "01:05".
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(recorded.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // The result has no data because the recording is already in the output file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);

        ViewGroup row = (ViewGroup) block.findViewWithTag("plus").getParent();
        waitUntil(() -> pictures(row).size() == 1);
        MyLocalMedia video = (MyLocalMedia) pictures(row).get(0).getTag();
        assertTrue(video.getOssKey().endsWith(".mp4"));
        // The stored object's size equals the recorded file's, so the whole file was uploaded.
        assertEquals(12, server.store.find("cosObjects", "key", video.getOssKey()).get("size").getAsInt());
        assertTrue(find(pictures(row).get(0), "01:05") != null);
        ((ViewGroup) pictures(row).get(0)).getChildAt(0).performClick();
        Intent play = next();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
    }

    private static int status(String url) throws Exception {
        // A plain HTTP request, disconnected in finally even when reading the code throws.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** The block's pictures and videos (each tagged with its media). */
    private static List<View> pictures(ViewGroup row) {
        // Only direct children tagged with MyLocalMedia count, so the untagged plus tile is
        // skipped.
        List<View> found = new java.util.ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getTag() instanceof MyLocalMedia) {
                found.add(row.getChildAt(i));
            }
        }
        return found;
    }
}

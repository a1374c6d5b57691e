package com.obdetix.service.media;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.activity.PhotoExampleActivity;
import com.me.support.activity.TbsReaderActivity;
import com.obdetix.service.activity.work.myProject.GovernmentAcceptanceActivity;
import com.obdetix.service.activity.work.myProject.InspectionRecordActivity;
import com.obdetix.service.activity.work.myProject.InstallStageActivity;

import org.junit.Test;

import java.io.File;

/**
 * The viewers, opened where the program opens them: a stored document (the attachment of the
 * government acceptance form) and the photo examples of the inspection record. (Image previews and
 * videos: UploadTest; the web page of the privacy notice: LoginTest.)
 */
public class ViewersTest extends MediaTestBase {

    @Test
    public void aFormsStoredDocumentIsFetchedThroughATemporaryUrlAndShown() {
        GovernmentAcceptanceActivity form = acceptanceForm();
        shown(form, "政府验收报告.pdf").performClick();
        TbsReaderActivity screen = open(TbsReaderActivity.class);
        shown(screen, "政府验收报告.pdf");
        // The download must land under the cache's viewFile folder, and a non-empty file shows it
        // was actually fetched, not only named.
        File cached = new File(screen.getCacheDir(), "viewFile/13800000004/acceptance/政府验收报告.pdf");
        // Both conditions are needed because the page label is only trusted once the file is
        // complete and the loading frame has gone.
        waitUntil(() -> cached.length() > 0 && !screen.isShowingLoadingFrame());
        shown(screen, "第1页");
    }

    @Test
    public void theInspectionRecordsSampleLinkShowsTheExamplePhoto() {
        InstallStageActivity stages = stagesFromStart("SZ-DS-0301");
        clickRow(stages.findViewById(R.id.recyclerView), "检验作业");
        InspectionRecordActivity record = open(InspectionRecordActivity.class);
        // The picture titles appear only after the record has loaded, so the link is waited for
        // before it is tapped.
        waitUntil(() -> sample(record.getWindow().getDecorView(), "125%轿厢试重图片") != null);
        click(sample(record.getWindow().getDecorView(), "125%轿厢试重图片"));
        PhotoExampleActivity screen = open(PhotoExampleActivity.class);
        shown(screen, "磅机过程轿厢装载125%额定载重时的照片");
        ImageView photo = (ImageView) ((ViewGroup) screen.findViewById(R.id.imagePLL)).getChildAt(0);
        waitUntil(() -> photo.getDrawable() != null);
        // A non-null drawable could still be an empty placeholder, so a positive width is what
        // shows a decoded picture.
        assertTrue(photo.getDrawable().getIntrinsicWidth() > 0);
        // the buffer's second example
        click(sample(record.getWindow().getDecorView(), "对重缓冲距"));
        // The second example sits at child index 1 of the picture list.
        ImageView second = (ImageView) ((ViewGroup) open(PhotoExampleActivity.class).findViewById(R.id.imagePLL)).getChildAt(1);
        waitUntil(() -> second.getDrawable() != null);
    }

    /** The title of the pictures that starts with the text, with its sample link. */
    private static TextView sample(android.view.View root, String title) {
        // Searches depth-first in child order and returns the first match, or null if none is
        // found. A prefix match is used because the text also carries the link after the title.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(title)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = sample(((ViewGroup) root).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

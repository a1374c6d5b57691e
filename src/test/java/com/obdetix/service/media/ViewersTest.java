package com.obdetix.service.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.me.support.R;
import com.me.support.activity.PDFViewerActivity;
import com.me.support.activity.PhotoExampleActivity;
import com.me.support.activity.TbsReaderActivity;
import com.me.support.activity.WebViewActivity;
import com.obdetix.service.activity.work.myProject.GovernmentAcceptanceActivity;
import com.obdetix.service.helper.OssHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The viewers, opened as their callers open them: a stored document (the attachment of the
 * government acceptance form), a PDF, a web page (the privacy notice's WebViewActivity) and the
 * photo examples of the inspection record. (Image previews and videos: UploadTest.)
 */
public class ViewersTest extends MediaTestBase {

    @Test
    public void aFormsStoredDocumentIsFetchedThroughATemporaryUrlAndShown() {
        GovernmentAcceptanceActivity form = UploadTest.acceptanceForm();
        shown(form, "政府验收报告.pdf").performClick();
        TbsReaderActivity screen = Robolectric.buildActivity(TbsReaderActivity.class, started(form)).setup().get();
        shown(screen, "政府验收报告.pdf");
        File cached = new File(screen.getCacheDir(), "viewFile/13800000004/acceptance/政府验收报告.pdf");
        waitUntil(() -> cached.length() > 0 && !screen.isShowingLoadingFrame());
        shown(screen, "第1页");
    }

    @Test
    public void pdfIsDownloadedAndPaged() {
        PDFViewerActivity screen = open(PDFViewerActivity.class, new Intent()
                .putExtra(PDFViewerActivity.PDF_TITLE, "安装手册")
                .putExtra(PDFViewerActivity.PDF_URL, OssHelper.getOpenDomain() + "docs/installation_manual.pdf"));
        shown(screen, "安装手册");
        ViewGroup pages = screen.findViewById(R.id.pll);
        waitUntil(() -> pages.getChildCount() == 1);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pages.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void webPageOpensWithItsTitle() {
        String url = "file:///android_asset/service_privacy_instructions.html";
        WebViewActivity screen = open(WebViewActivity.class, new Intent().putExtra(WebViewActivity.TITLE, "隐私政策").putExtra(WebViewActivity.URL, url));
        shown(screen, "隐私政策");
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void examplePhotosComeFromThePublicDomain() {
        PhotoExampleActivity screen = open(PhotoExampleActivity.class, new Intent()
                .putExtra(PhotoExampleActivity.PICTURE_TIP, "<b>拍摄整个轿厢</b>")
                .putExtra(PhotoExampleActivity.PICTURE_URL_ARRAY, new String[]{OssHelper.getOpenDomain() + "/public/carTestWeight.png"}));
        shown(screen, "拍摄整个轿厢");
        ImageView photo = (ImageView) ((ViewGroup) screen.findViewById(R.id.imagePLL)).getChildAt(0);
        waitUntil(() -> photo.getDrawable() != null);
    }
}

// Stand-in for TbsReaderView of the Tencent TBS SDK (com.tencent.smtt.sdk): in the served SDK
// (44286) its constructor always throws IllegalAccessError("Current SDK not support
// TbsReaderView"), and the reader it used to host is a plug-in of the X5 core, which is downloaded
// at run time. This one shows the document itself: its name and size, the text of a plain-text
// file, and the pages of a PDF drawn with PdfRenderer (or one line per page where that can't run).
// The rest of the SDK is the served jar's.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";

    /** The kinds of file the reader opens. */
    private static final List<String> SUPPORTED = Arrays.asList("pdf", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final LinearLayout pages;
    private String openedType = "";
    private PdfRenderer renderer;

    public TbsReaderView(Context context, ReaderCallback callback) {
        // The callback is never called here; the SDK's reader reports its events through it.
        super(context);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Whether the reader opens files of this extension. */
    public boolean preOpen(String type, boolean fromBrowser) {
        openedType = type;
        return SUPPORTED.contains(openedType);
    }

    public void openFile(Bundle bundle) {
        pages.removeAllViews();
        File file = new File(bundle.getString(KEY_FILE_PATH, ""));
        line(file.getName() + "（" + file.length() + " B）");
        try {
            if ("txt".equals(openedType)) {
                line(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else if ("pdf".equals(openedType)) {
                showPdf(file);
            }
        } catch (IOException | RuntimeException e) {
            line("无法显示：" + e.getMessage());
        }
    }

    private void showPdf(File file) throws IOException {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException | LinkageError e) {
            // no PdfRenderer here (Robolectric): the pages are counted from the file's page objects
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            int count = text.split("/Type\\s*/Page[^s]").length - 1;
            for (int i = 1; i <= count; i++) {
                line("第" + i + "页");
            }
            return;
        }
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            pages.addView(image);
        }
    }

    private void line(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setPadding(16, 16, 16, 16);
        pages.addView(view);
    }

    public void onStop() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}

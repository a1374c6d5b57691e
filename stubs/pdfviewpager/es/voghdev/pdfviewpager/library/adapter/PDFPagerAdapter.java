// Stand-in for PdfViewPager 1.x (es.voghdev.pdfviewpager.library): one page of a PDF file per pager item. Pages are
// rendered with android.graphics.pdf.PdfRenderer; where that cannot run (no native renderer, a damaged file), each
// page is a plain white sheet with its number, as many as the file declares pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFPagerAdapter extends PagerAdapter {
    private static final int PLACEHOLDER_WIDTH = 595, PLACEHOLDER_HEIGHT = 842;
    private final Context context;
    private final File file;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private final int pageCount;

    /** pdfPath: a full path, or a file name in the cache folder (where RemotePDFViewPager puts its downloads). */
    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        File given = new File(pdfPath);
        file = given.isAbsolute() ? given : new File(context.getCacheDir(), pdfPath);
        int count;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            count = renderer.getPageCount();
        } catch (Throwable noRenderer) {
            closeRenderer();
            count = countPages(file);
        }
        pageCount = count;
    }

    /** The page objects the file declares ("/Type /Page"), at least one. */
    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            int count = 0;
            while (m.find()) {
                count++;
            }
            return Math.max(1, count);
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setAdjustViewBounds(true);
        Bitmap bitmap = renderer != null ? render(position, container.getWidth()) : placeholder(position);
        page.setImageBitmap(bitmap);
        page.setTag(position);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    private Bitmap render(int position, int width) {
        PdfRenderer.Page page = renderer.openPage(position);
        try {
            float scale = width > 0 ? (float) width / page.getWidth() : 2f;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                    Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    private Bitmap placeholder(int position) {
        Bitmap bitmap = Bitmap.createBitmap(PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        canvas.drawRect(2f, 2f, PLACEHOLDER_WIDTH - 2f, PLACEHOLDER_HEIGHT - 2f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(file.getName(), PLACEHOLDER_WIDTH / 2f, PLACEHOLDER_HEIGHT / 2f - 20f, paint);
        canvas.drawText((position + 1) + " / " + pageCount, PLACEHOLDER_WIDTH / 2f, PLACEHOLDER_HEIGHT / 2f + 20f, paint);
        return bitmap;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Frees the renderer and the open file. */
    public void close() {
        closeRenderer();
    }

    private void closeRenderer() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Throwable ignored) {
            // already closed
        }
        renderer = null;
        descriptor = null;
    }
}

// Stand-in for PdfViewPager 1.x (es.voghdev.pdfviewpager.library): a ViewPager that starts downloading its PDF into the
// app's cache folder when it is made; the listener hears the outcome, then a PDFPagerAdapter shows the file.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {

    /** Downloads pdfUrl to the cache folder under its file name; the listener is called on this thread. */
    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl));
        new DownloadFileUrlConnectionImpl(context, new Handler(), listener).download(pdfUrl, destination.getAbsolutePath());
    }
}

// Stand-in for PdfViewPager 1.x (es.voghdev.pdfviewpager.library): file name helpers.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last path segment of a URL or path, without query or fragment: "http://h/a/b.pdf?x=1" gives "b.pdf". */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

// Stand-in for PdfViewPager 1.x (es.voghdev.pdfviewpager.library): a download of a URL to a file, reported to a listener.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** Bytes so far and in all; total is -1 when the server does not say. */
        void onProgressUpdate(int progress, int total);
    }
}

package es.voghdev.pdfviewpager.library.remote;

/** Stand-in for AndroidPdfViewPager's download callbacks (not served). */
public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}

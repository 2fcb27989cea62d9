/*
 * The download starts in the constructor, and the file takes the URL's last path segment as its
 * name. With no known length, total equals progress, so 3072 bytes read report 3072 of 3072.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for AndroidPdfViewPager's RemotePDFViewPager (not served): a ViewPager that downloads
 * the PDF into the cache folder on its own thread, telling the listener (on the main thread) the
 * progress, then the file's path or the failure.
 */
public class RemotePDFViewPager extends ViewPager {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[1024];
                    int done = 0;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int progress = done;
                        mMainHandler.post(() -> listener.onProgressUpdate(progress, total > 0 ? total : progress));
                    }
                }
                mMainHandler.post(() -> listener.onSuccess(url, destination.getAbsolutePath()));
            } catch (IOException e) {
                mMainHandler.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}

/*
 * Starts an APK download through the system download service, and separately opens a finished file
 * for installation. downApk stores the enqueued id in a shared static field that later code reads,
 * while setupApk needs the file already on disk.
 */
package com.welvitix.base.framework.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Downloads the installer through the system's DownloadManager into the public Downloads folder,
 * and opens it through the app's FileProvider.
 */
public class DownloadUtil {

    /** Id of the last download started, which AppUpdateManager polls. */
    public static long downId;

    private final Context mContext;

    public DownloadUtil(Context context) {
        mContext = context;
    }

    public void downApk(String url, String apkName, String description) throws UnsupportedEncodingException {
        // The url is percent-decoded once before parsing, so "a%20b" becomes "a b" and a literal
        // '+' also becomes a space.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URLDecoder.decode(url, "UTF-8")));
        request.setTitle(apkName);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each call overwrites downId, so only the latest download's id is kept.
        downId = manager.enqueue(request);
    }

    public static void setupApk(Context context, File apk) {
        // The authority must match a FileProvider declared in the manifest, and a file outside its
        // paths makes this throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

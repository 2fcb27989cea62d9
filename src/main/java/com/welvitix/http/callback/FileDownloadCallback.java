package com.welvitix.http.callback;

import com.welvitix.http.IProgress;

import java.io.File;

/**
 * Download answer (the written file) with its progress.
 */
public abstract class FileDownloadCallback extends HttpRequestCallback<File> implements IProgress {

    @Override
    public void onProgress(String what, long bytesWritten, long contentLength, boolean done) {
    }
}

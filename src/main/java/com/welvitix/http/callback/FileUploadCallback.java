package com.welvitix.http.callback;

import com.welvitix.http.IProgress;

/**
 * Upload answer (the response body) with the progress of each file part.
 */
public abstract class FileUploadCallback extends HttpRequestCallback<String> implements IProgress {

    @Override
    public void onProgress(String what, long bytesWritten, long contentLength, boolean done) {
    }
}

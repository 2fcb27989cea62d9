/*
 * Accumulates one request's text fields, file fields and extra headers through chained calls, and
 * the task classes read these lists through the getters.
 */
package com.welvitix.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;

/**
 * Form fields and files of one request, in the order they were added.
 */
public class RequestParam {

    /**
     * Public, and filled with add, so a repeated name stays as separate header lines.
     */
    public Headers.Builder headers = new Headers.Builder();

    private final List<Part> params = new ArrayList<>();
    private final List<Part> files = new ArrayList<>();

    public RequestParam addParam(String key, String value) {
        params.add(new Part(key, value));
        return this;
    }

    public RequestParam addParam(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    public RequestParam addFile(String key, File file) {
        // addFile gives each file the generic octet-stream media type.
        files.add(new Part(key, new FileWrapper(file, MediaType.parse("application/octet-stream"))));
        return this;
    }

    public RequestParam addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public List<Part> getParams() {
        return params;
    }

    public int getParamsSize() {
        return params.size();
    }

    public List<Part> getFiles() {
        return files;
    }

    public int getFilesSize() {
        return files.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Part part : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(part.getKey()).append('=').append(part.getValue());
        }
        return sb.toString();
    }
}

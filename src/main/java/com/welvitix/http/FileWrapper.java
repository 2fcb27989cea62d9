/*
 * Pairs a file with its media type and caches the file's name at construction.
 */
package com.welvitix.http;

import java.io.File;

import okhttp3.MediaType;

public class FileWrapper {
    File file;
    String fileName;
    MediaType mediaType;

    public FileWrapper(File file, MediaType mediaType) {
        this.file = file;
        this.fileName = file.getName();
        this.mediaType = mediaType;
    }
}

/*
 * A named form field that holds either a text value or a file wrapper; whichever constructor is
 * used leaves the other field null.
 */
package com.welvitix.http;

/**
 * One form field: a text value or a file.
 */
public class Part {
    private final String key;
    private String value;
    private FileWrapper fileWrapper;

    public Part(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public Part(String key, FileWrapper fileWrapper) {
        this.key = key;
        this.fileWrapper = fileWrapper;
    }

    public String getKey() {
        return key;
    }

    /**
     * Null for file parts.
     */
    public String getValue() {
        return value;
    }

    public FileWrapper getFileWrapper() {
        return fileWrapper;
    }
}

/*
 * Holds one request's outcome: success flag, code, message, exception and body text.
 */
package com.welvitix.http;

public class ResponseResult {
    public boolean success;
    public int code;
    public String message;
    public Exception exception;
    public String result;
}

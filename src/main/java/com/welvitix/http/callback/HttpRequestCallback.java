package com.welvitix.http.callback;

/**
 * Answer of one request, on the main thread. T is read from the subclass's type argument: String
 * gets the body as it is, any other type the body parsed from JSON.
 */
public abstract class HttpRequestCallback<T> {

    public void onPreExecute() {
    }

    public abstract void onSuccess(T result);

    /**
     * code is the HTTP status, or 1005 (other error), 1007 (timeout), 1008 (host unreachable).
     */
    public void onFailure(int code, String message, Throwable e) {
    }

    /** Follows onSuccess or onFailure. */
    public void onFinish() {
    }
}

/*
 * Asynchronous model callback: a typed result on success, a message on failure.
 */
package com.welvitix.base.framework.mvp;

/**
 * Description:Model层的异步回调
 */

public interface IMvpModelCallback<T> {
    void onSuccess(T result);
    void onFailure(String message);
}

package com.welvitix.base.framework.network;

import com.welvitix.base.framework.utils.Utils;

import io.reactivex.observers.DisposableObserver;

/**
 * An answer of a Retrofit Observable: onSuccess with the item, onFailure with a message for the
 * user when the request fails.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(Utils.getErrorMessage(e));
    }

    @Override
    public void onComplete() {
    }
}

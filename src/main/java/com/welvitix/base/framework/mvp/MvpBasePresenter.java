/*
 * Base presenter that holds its view through a WeakReference, so a destroyed view can be garbage
 * collected. attachView sets the reference. detachView clears it and disposes the model's
 * subscriptions. isViewAttached checks both the reference and its target.
 */
package com.welvitix.base.framework.mvp;

import java.lang.ref.WeakReference;

/**
 * Description:MVP中的Presenter
 * @param <V> View的接口类型
 */

public class MvpBasePresenter<V extends IMvpBaseView> {

    private MvpBaseModel mModel;
    private WeakReference<V> mWeakReference;

    /**
     * 建立关系(在Activity中初始化Presenter的时候调用)
     * @param view  IView接口的类型
     */
    public void attachView(V view){
        mWeakReference = new WeakReference<V>(view);
    }

    /**
     * 解除关系(在Activity的onDestroy方法中调用)
     */
    public void detachView() {
        // If the view has already been collected, the reference is left non-null, but
        // isViewAttached still reports false.
        if (isViewAttached()){
            mWeakReference.clear();
            mWeakReference = null;
        }

        if (mModel != null) {
            mModel.unDisposable();
        }
    }

    /**
     * Presenter是否与View建立连接
     */
    public boolean isViewAttached(){
        return mWeakReference != null && mWeakReference.get() != null;
    }

    /**
     * 获取View的对象的引用
     * @return 泛型类型
     */
    public V getView() {
        // This throws before attachView or after detachView, because the reference is null then,
        // and it returns null once the view is collected; check isViewAttached first.
        return mWeakReference.get();
    }
}

package com.welvitix.virtualstorage.fragment;

import com.welvitix.virtualstorage.controller.Controller;

/**
 * The store's content fragment: the framework's, as the Ui of a store controller from its first
 * showing until its view goes, so that a bill keeps what was chosen while another screen (camera,
 * receivers, a picker) was on top.
 */
public abstract class BaseFragment<T extends Controller.Ui> extends com.welvitix.base.framework.fragment.BaseFragment<T> {

    @Override
    protected void onLazyPopulate(boolean isInit) {
        if (isInit) {
            super.onLazyPopulate(true);
        }
    }

    @Override
    protected void onLazyTerminate() {
    }

    @Override
    public void onDestroyView() {
        super.onLazyTerminate();
        super.onDestroyView();
    }
}

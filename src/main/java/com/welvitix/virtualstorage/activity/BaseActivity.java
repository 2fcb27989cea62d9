package com.welvitix.virtualstorage.activity;

import com.welvitix.virtualstorage.controller.AndroidDisplay;

/**
 * The store's screen: the framework's, with an AndroidDisplay.
 */
public abstract class BaseActivity extends com.welvitix.base.framework.BaseActivity<AndroidDisplay> {

    @Override
    protected AndroidDisplay createDisplay() {
        return new AndroidDisplay(this);
    }
}

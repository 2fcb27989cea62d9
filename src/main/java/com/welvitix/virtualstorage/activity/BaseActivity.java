package com.welvitix.virtualstorage.activity;

import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.Controller;

/**
 * The store's screen: the framework's, with an AndroidDisplay and a store controller.
 */
public abstract class BaseActivity extends com.welvitix.base.framework.BaseActivity<AndroidDisplay> {

    @Override
    protected AndroidDisplay createDisplay() {
        return new AndroidDisplay(this);
    }

    @Override
    public Controller getController() {
        return null;
    }
}

package com.welvitix.virtualstorage.fragment;

import com.welvitix.virtualstorage.controller.Controller;

/**
 * The store's content fragment: the framework's, as the Ui of a store controller.
 */
public abstract class BaseFragment<T extends Controller.Ui> extends com.welvitix.base.framework.fragment.BaseFragment<T> {
}

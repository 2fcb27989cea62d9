package com.welvitix.base.framework.fragment;

import com.welvitix.base.framework.controller.Controller;
import com.welvitix.libs.fragback.BackHandleHelper;
import com.welvitix.libs.fragback.IBackHandler;

/**
 * Content fragment of a BaseActivity: the Ui (T) of the activity's controller while the user
 * sees it; Back goes first to its own child fragments.
 */
public abstract class BaseFragment<T extends Controller.Ui> extends BaseLazyFragment<T> implements IBackHandler {

    @Override
    public boolean onBackPressed() {
        return BackHandleHelper.handleBackPress(this);
    }
}

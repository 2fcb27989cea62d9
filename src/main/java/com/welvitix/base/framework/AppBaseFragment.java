package com.welvitix.base.framework;

import androidx.fragment.app.Fragment;

import com.welvitix.libs.fragback.BackHandleHelper;
import com.welvitix.libs.fragback.IBackHandler;

/**
 * Root of the framework's fragments: Back goes first to its own child fragments.
 */
public class AppBaseFragment extends Fragment implements IBackHandler {

    @Override
    public boolean onBackPressed() {
        return BackHandleHelper.handleBackPress(this);
    }
}

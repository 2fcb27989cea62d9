package com.welvitix.libs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment that populates itself only while the user can see it: resumed, not hidden and, in a
 * pager, the page shown. onLazyPopulate(true) comes the first time for its view, and
 * onLazyTerminate when it stops being seen.
 */
public abstract class AbsLazyFragment extends Fragment {
    private boolean mInited;
    private boolean mPopulated;

    protected abstract int getLayoutId();

    /** Called with the inflated layout, before the fragment is populated. */
    protected abstract void initView(View content);

    protected void onLazyPopulate(boolean isInit) {
    }

    protected void onLazyTerminate() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mInited = false;
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        populate();
    }

    @Override
    public void onPause() {
        terminate();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            terminate();
        } else {
            populate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            populate();
        } else {
            terminate();
        }
    }

    private void populate() {
        if (!mPopulated && isResumed() && getUserVisibleHint() && !isHidden()) {
            mPopulated = true;
            onLazyPopulate(!mInited);
            mInited = true;
        }
    }

    private void terminate() {
        if (mPopulated) {
            mPopulated = false;
            onLazyTerminate();
        }
    }
}

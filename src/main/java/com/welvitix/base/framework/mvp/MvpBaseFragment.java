/*
 * Base fragment for MVP screens. onCreateView inflates the subclass layout, creates and attaches
 * the presenter, then passes the root to initViews. Loading and toast calls are forwarded to the
 * host activity and do nothing if the host is not an MvpBaseActivity or the fragment is detached.
 * The presenter is detached in onDestroyView, so it lives as long as the view does, not the whole
 * fragment.
 */
package com.welvitix.base.framework.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.welvitix.base.framework.AppBaseFragment;
import com.welvitix.base.framework.utils.Utils;

public abstract class MvpBaseFragment<P extends MvpBasePresenter> extends AppBaseFragment implements IMvpBaseView {

    protected P mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        mPresenter = createPresenter();
        if (null != mPresenter){
            mPresenter.attachView(this);
        }
        initViews(v);
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mPresenter){
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // The default here is cancelable true, unlike the activity's false.
        showLoading(true,"加载中...");
    }

    @Override
    public void showLoading(boolean canceledOnTouchOutside, String message) {
        Activity a = getActivity();
        // getActivity is null once detached, so instanceof fails and the call does nothing.
        if (a instanceof MvpBaseActivity){
            ((MvpBaseActivity) a).showLoading(canceledOnTouchOutside,message);
        }
    }

    @Override
    public void hideLoading() {
        Activity a = getActivity();
        if (a instanceof MvpBaseActivity){
            ((MvpBaseActivity) a).hideLoading();
        }
    }

    protected abstract @LayoutRes int getLayoutId();
    public abstract void initViews(View view);
    public abstract P createPresenter();

    public void showToast(String msg) {
        Activity a = getActivity();
        if (a instanceof MvpBaseActivity){
            ((MvpBaseActivity) a).showToast(msg);
        }
    }

    @Override
    public void netUnavailable() {
        showToast("网络不可用");
    }

    @Override
    public boolean isNetOk() {
        return Utils.isNetworkOk(getContext());
    }

}

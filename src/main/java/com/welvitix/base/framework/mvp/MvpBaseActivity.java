/*
 * Base activity for MVP screens. onCreate inflates a shared frame with a toolbar, places the
 * subclass layout into a ViewStub, then creates and attaches the presenter before initViews runs.
 * It also offers a reused progress dialog, a lazily inflated error view whose tap calls
 * reloadData, keyboard hiding, and a CompositeDisposable for Rx subscriptions. onDestroy clears
 * the subscriptions, dismisses the dialog and detaches the presenter. mIsShowTitleBackIcon and
 * mIsShowToolBar are read only inside onCreate, so a subclass must set them before calling
 * super.onCreate.
 */
package com.welvitix.base.framework.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.permissions.RxPermissions;
import com.welvitix.base.framework.AppBaseActivity;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.utils.Utils;
import com.welvitix.libs.utils.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Description:MvpActivity的基类(支持MVP和Rx)
 * @param <P> View对应的Presenter的类型
 */

public abstract class MvpBaseActivity<P extends MvpBasePresenter> extends AppBaseActivity implements IMvpBaseView {
    protected P mPresenter;
    protected View mContentView;
    private LinearLayout llRoot;
    private ProgressDialog mProgressDialog;
    private View mErrorView;
    protected boolean mIsShowTitleBackIcon = true;
    protected boolean mIsShowToolBar = true;
    protected RxPermissions mRxPermissions;
    private CompositeDisposable mCompositeDisposable  = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
        setContentView(R.layout.base_network_content);
        llRoot = findViewById(R.id.ll_root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Zero inset removes the gap between the navigation icon and the title.
        toolbar.setContentInsetStartWithNavigation(0);

        if (mIsShowTitleBackIcon) {
            toolbar.setNavigationIcon(R.drawable.title_bar_back);

        }
        // toolBarConfig runs before setSupportActionBar and is called even when the toolbar is
        // about to be hidden.
        toolBarConfig(toolbar);
        if (mIsShowToolBar) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        if (mIsShowTitleBackIcon) {
            // A subclass returns true from onNavigationOnClickListener to handle the back icon
            // itself; the default false finishes the activity.
            toolbar.setNavigationOnClickListener(v -> {
                if (!onNavigationOnClickListener()){
                    finish();
                }

            });

        }
        ViewStub viewStub = findViewById(R.id.vs_content);
        // getLayoutId must name a valid layout; a ViewStub can be inflated only once, which
        // happens on every onCreate.
        viewStub.setLayoutResource(getLayoutId());
        mContentView = viewStub.inflate();
        // The presenter is attached after the content is inflated and before initViews, so
        // initViews can use both mContentView and mPresenter; createPresenter may return null.
        initPresenter();
        initViews();
    }


    protected boolean onNavigationOnClickListener(){
        return false;
    }

    protected abstract void toolBarConfig(Toolbar toolbar);


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, because no child view consumed them, close the soft
        // keyboard.
        Utils.closeKeyboard(this,llRoot);
        return super.onTouchEvent(event);
    }

    @Override
    public void netUnavailable() {
        showToast("网络不可用  请稍后再试");
    }

    @Override
    public boolean isNetOk() {
        return Utils.isNetworkOk(this);
    }

    protected abstract @LayoutRes int getLayoutId();

    protected abstract void initViews();

    protected abstract P createPresenter();

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unDisposable nulls the composite; a later addDisposable creates a fresh one.
        unDisposable();
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
        if (null != mPresenter) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }


    @Override
    public void showLoading() {
        showLoading(false, "加载中...");
    }

    @Override
    public void showLoading(boolean canceledOnTouchOutside, String message) {
        // setCancelable is applied only when the dialog is created. For example, showLoading(true,
        // "a") followed by showLoading(false, "b") leaves the dialog cancelable and shows "b".
        // Because hideLoading nulls the dialog, the next show uses its own flag.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(canceledOnTouchOutside);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {

        // The dialog is dropped rather than kept hidden, so every showLoading after a hide builds
        // a new one.
        if (null != mProgressDialog) {
            mProgressDialog.hide();
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    public void showToast(String msg) {
        // A null message is ignored; an empty string is still passed on.
        if (msg == null)
            return;
        ToastUtil.showToast(this, msg);
    }

    public void hideKeyboard(View view) {
        // The view must be attached to a window for its token to close the keyboard.
        InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideKeyboard(){
        Utils.closeKeyboard(this,llRoot);
    }

    void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    protected void addDisposable(Disposable disposable){
        // This recreates the composite if onDestroy has already cleared it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable  = new CompositeDisposable();

        }
        mCompositeDisposable.add(disposable);

    }


    protected void showErrorView(String msg) {
        // The error view is inflated only on the first call, and msg is applied only then. For
        // example, showErrorView("A"), then hideErrorView, then showErrorView("B") still shows
        // "A".
        if (null == mErrorView) {
            ViewStub viewStub = findViewById(R.id.vs_error);
            viewStub.setLayoutResource(R.layout.net_network_error);
            mErrorView = viewStub.inflate();

            if (!TextUtils.isEmpty(msg)){
                TextView textView = mErrorView.findViewById(R.id.tv_error_describer);
                textView.setText(msg);
            }

            // A tap hides the error view first, then calls reloadData, which does nothing unless
            // overridden.
            mErrorView.findViewById(R.id.ll_network_error).setOnClickListener(v -> {
                    hideErrorView();
                    reloadData();
            });
        }

        mErrorView.setVisibility(View.VISIBLE);
    }

    protected void hideErrorView(){
        if (null != mErrorView) {
            mErrorView.setVisibility(View.GONE);

        }
    }

    protected void reloadData(){

    }
}

/*
 * Runs the forgot-password flow as a sequence of fragments in one container. initViews records
 * whether a manual host is configured and places the account-input fragment, given the launch
 * extras, without a back-stack entry. Fragments move the flow on through
 * OnForgetPwdFragmentListener. Each step method replaces the container and pushes a back-stack
 * entry, so back returns to the previous step. One ForgetPasswordEntity, created with the
 * activity, is returned by getForgetPasswordEntity, so every caller gets the same instance.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.MvpBaseActivity;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.entity.ForgetPasswordEntity;
import com.welvitix.base.framework.utils.ServerConfig;

public class ForgetPwdActivity extends MvpBaseActivity implements OnForgetPwdFragmentListener {
    /**
     * Key for the account extra. launch stores it, and initViews passes all extras on to the first
     * fragment.
     */
    public static final String PARAM_ACCOUNT = "account";
    private FragmentManager mFragmentManager;
    private Fragment mCurrentShowFragment;
    private ForgetPasswordEntity mForgetPasswordEntity = new ForgetPasswordEntity();

    public static void launch(Context context, String account) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ACCOUNT, account);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        // This screen has no presenter, so the base class receives null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_forgetpassword;
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColorInt(getResources().getColor(R.color.colorNavigationBarActivityLogin))
                .statusBarDarkFont(true)
                .init();

        // 确保加入的第一个 `Fragment` 是 `ForgetPwdInputAccountFragment`
        mFragmentManager = getSupportFragmentManager();

        // The environment counts as a LAN when the manual host setting is non-empty. The flag is
        // stored application-wide before the first fragment is added.
        String host = ServerConfig.buildInstance().getHostHandworkSet();
        boolean isLan = !TextUtils.isEmpty(host);
        Logger.d("env is local area net : " + isLan);
        BaseApplication.setLanEnv(isLan);
        // No back-stack entry is added, so back from this first step finishes the activity.
        mFragmentManager.beginTransaction()
                .replace(R.id.fl_content, ForgetPwdInputAccountFragment.newInstance(getIntent().getExtras()))
                .commit();
    }

    @Override
    protected void toolBarConfig(Toolbar toolbar) {
        mIsShowToolBar = false;
        toolbar.setTitle(R.string.base_activity_forget_password_title);
    }

    public ForgetPasswordEntity getForgetPasswordEntity() {
        return mForgetPasswordEntity;
    }

    @Override
    public void changeToDoingFragment() {
        // mCurrentShowFragment records the fragment most recently placed by these step methods;
        // onBackPressed checks it.
        mCurrentShowFragment = ForgetPwdDoingFragment.newInstance();
        mFragmentManager.beginTransaction().replace(R.id.fl_content, mCurrentShowFragment).addToBackStack(null).commit();
    }

    @Override
    public void changeToSelectHospitalFragment() {
        mCurrentShowFragment = ForgetPwdSelectHospitalFragment.newInstance();
        mFragmentManager.beginTransaction().replace(R.id.fl_content, mCurrentShowFragment).addToBackStack(null).commit();
    }

    @Override
    public void changeToReset(boolean isStrongPwd) {
        // The password-strength flag from code verification is passed on to the reset step.
        mCurrentShowFragment = ForgetPwdResetFragment.newInstance(isStrongPwd);
        mFragmentManager.beginTransaction().replace(R.id.fl_content, mCurrentShowFragment).addToBackStack(null).commit();
    }

    @Override
    public void changeToResetSuccess() {
        mCurrentShowFragment = ForgetPwdResetSuccessFragment.newInstance();
        mFragmentManager.beginTransaction().replace(R.id.fl_content, mCurrentShowFragment).addToBackStack(null).commit();
    }

    @Override
    public void onSysServerUnSupportChangePassword() {
        // A separate step, reached when the server does not support changing the password.
        mCurrentShowFragment = ForgetPwdUnSupportFragment.newInstance();
        mFragmentManager.beginTransaction().replace(R.id.fl_content, mCurrentShowFragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // While the success screen is the last fragment placed, back does nothing, so the user
        // cannot return into the finished reset steps.
        if (!(mCurrentShowFragment instanceof ForgetPwdResetSuccessFragment)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackClick() {
        // Pops one step. On the first step nothing is on the back stack, so this does nothing.
        mFragmentManager.popBackStack();
    }
}

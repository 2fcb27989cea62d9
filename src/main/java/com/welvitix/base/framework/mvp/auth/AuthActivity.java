/*
 * Runs a step-by-step authorization flow inside one screen by swapping fragments into the
 * fl_content container as each step reports back through OnAuthFragmentInteractionListener. Step 1
 * is installed at startup, and later steps are pushed onto the back stack, so Back returns to the
 * previous step. Step 3 hands its hospital and auth data to AuthPresenter, which answers through
 * the IAuthView callbacks, each of which first hides the loading indicator. A successful login
 * leaves the flow by routing to /app/main and finishing this activity.
 */
package com.welvitix.base.framework.mvp.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.MvpBaseActivity;
import com.welvitix.base.framework.network.entity.AuthEntity;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

public class AuthActivity extends MvpBaseActivity<AuthPresenter> implements
        OnAuthFragmentInteractionListener, IAuthView {

    /**
     * Starts the activity with no extras, so every launch begins at step 1 via initViews.
     */
    public static void launch(Activity activity) {
        Intent intend = new Intent(activity, AuthActivity.class);
        activity.startActivity(intend);
    }

    @Override
    protected AuthPresenter createPresenter() {
        // The presenter gets this activity as its view and a new AuthModel for the network calls.
        return new AuthPresenter(this, new AuthModel());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColorInt(getResources().getColor(R.color.colorNavigationBarActivityLogin))
                .statusBarDarkFont(true)
                .init();

        // Step 1 uses replace without addToBackStack, so pressing Back there closes the activity
        // instead of leaving an empty container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,
                        AuthStep1Fragment.newInstance())
                .commit();
    }

    @Override
    protected void toolBarConfig(Toolbar toolbar) {
        // Only clears the inherited flag; the supplied toolbar itself is not touched.
        mIsShowToolBar = false;
    }

    @Override
    public void step1BtnOnClick(AuthEntity authEntity) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,
                        AuthStep2Fragment.newInstance(authEntity))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void step2BtnOnClick(AuthEntity authEntity) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,
                        AuthStep3Fragment.newInstance(authEntity))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void step3BtnOnClick(CloudHospitalEntity cloudHospitalEntity, AuthEntity authEntity) {
        mPresenter.auth(cloudHospitalEntity, authEntity);
    }

    @Override
    public void step4BtnOnClick() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,
                        AuthStep5SetAliasFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void step4AuthBtnOnClick() {
        // Restarts the flow: this instance finishes and a fresh one opens at step 1, dropping the
        // whole fragment back stack.
        finish();
        launch(this);
    }

    @Override
    public void step5BtnOnClick(String nameStr) {
        mPresenter.bindingAliasName(nameStr);
    }

    @Override
    public void authSuccess() {
        hideLoading();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,
                        AuthStep4Fragment.newInstance(true))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void authFail() {
        hideLoading();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content,
                        AuthStep4Fragment.newInstance(false))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Unlike the no-argument authFail, this only shows the message and stays on the current step.
     */
    @Override
    public void authFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Only hides loading; no fragment change follows a successful alias binding.
     */
    @Override
    public void bindingAliasSuccess() {
        hideLoading();
    }

    @Override
    public void bindingAliasFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void loginSuccess() {
        hideLoading();
        showToast("登录成功");

        // The route is resolved by ARouter, and finishing afterwards removes the auth screen so
        // Back does not return to it.
        ARouter.getInstance().build("/app/main").navigation();

        finish();
    }

    @Override
    public void loginFailure() {
        hideLoading();
        showToast("登录失败");
    }
}

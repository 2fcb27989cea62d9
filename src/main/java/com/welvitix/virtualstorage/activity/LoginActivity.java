/*
 * Wires the sign-in form to a LoginController built here with an AndroidDisplay. The controller
 * hands back a LoginCallback through setCallback, which checks the name and password and performs
 * the login, and it drives the screen through the LoginUi methods for progress, toasts and the
 * account fields. The screen attaches to the controller in onResume, detaches in onPause and
 * suspends it in onDestroy.
 */
package com.welvitix.virtualstorage.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvitix.base.framework.lock.CheckPatternLockerActivity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.libs.utils.ToastUtil;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.controller.LoginController;

/**
 * The store's sign-in screen. With the pattern lock on and a pattern saved it asks for the
 * pattern first; a match signs in with the saved account. The start opens it as "/app/login".
 */
@Route(path = "/app/login")
public class LoginActivity extends AppCompatActivity implements LoginController.LoginUi {

    private EditText mLoginName;
    private EditText mPassword;
    private LoginController mLoginController;
    private LoginController.LoginCallback mLoginCallback;
    private ProgressDialog mProgressDialog;
    /** The pattern matched while this screen was behind the check: sign in once it is back. */
    private boolean mAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_02);
        mLoginName = findViewById(R.id.et_account);
        mPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> clickLogin());
        // Opening the server settings goes through the controller's callback.
        findViewById(R.id.btn_service).setOnClickListener(v -> mLoginCallback.serverConfig());

        mLoginController = new LoginController();
        mLoginController.setDisplay(new AndroidDisplay(this));
        // init runs once, after the display is set; attach and detach then follow the resume and
        // pause cycle.
        mLoginController.init();

        // The lock switch and a saved pattern are both needed. The check opens on top, and this
        // screen resumes when it closes.
        if (ServerConfig.buildInstance().getLockOpen() && !TextUtils.isEmpty(PreferenceHelper.getInstance().getPatternLock())) {
            CheckPatternLockerActivity.Companion.launch(this, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching on every resume binds this UI again after the pattern check or any other
        // screen that covered it.
        mLoginController.attach(this);
        if (mAutoLogin) {
            // The flag is cleared first, so the pending sign-in runs only once.
            mAutoLogin = false;
            clickLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLoginController.detach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginController.suspend();
    }

    private void clickLogin() {
        String name = mLoginName.getText().toString().trim();
        // The name is trimmed, but the password is kept exactly as typed.
        String password = mPassword.getText().toString();
        // With no callback yet, the tap does nothing.
        if (mLoginCallback == null) {
            return;
        }
        // The controller decides what is valid; only the first failing field gets an error, and no
        // login is sent.
        if (!mLoginCallback.isLoginNameValid(name)) {
            mLoginName.setError("请输入用户名");
        } else if (!mLoginCallback.isPasswordValid(password)) {
            mPassword.setError("请输入密码");
        } else {
            mLoginCallback.login(name, password);
        }
    }

    @Override
    public void setCallback(LoginController.LoginCallback callback) {
        mLoginCallback = callback;
    }

    @Override
    public void showProgress(boolean isShow, String msg) {
        // One dialog is made on first use and reused; it cannot be cancelled, so only
        // showProgress(false) closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        if (isShow) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showLogin(String loginName) {
        mLoginName.setText(loginName);
    }

    @Override
    public void showPassword(String password) {
        mPassword.setText(password);
    }

    /** The pattern matched: sign in with the saved account, now or when this screen is back. */
    @Override
    public void setCanAutoLogin() {
        PreferenceHelper ph = PreferenceHelper.getInstance();
        // The saved credentials are put into the fields first, so clickLogin reads them exactly as
        // it reads a typed login.
        showLogin(ph.getLoginUser());
        showPassword(ph.getPassword());
        // With no callback, clickLogin below returns at once and this flag makes onResume sign in
        // later; otherwise it signs in now and the flag stays false.
        mAutoLogin = mLoginCallback == null;
        clickLogin();
    }
}

/*
 * Shows a sign-in form with an account, a password and a login-type radio group, and hands what it
 * collects to the shared LoginController, which talks back through the LoginController.LoginUi
 * methods here. onCreate builds the views, gives the controller a BaseDisplay and calls init.
 * onResume attaches this screen and onPause detaches it, and onDestroy suspends the controller. A
 * login click first checks ServerConfig for a host and a positive port, then needs the callback
 * the controller set through setCallback, and then validates the name and the password with that
 * callback before calling login. One ProgressDialog, built in onCreate, is shown and hidden
 * through showProgress.
 */
package com.welvitix.base.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welvitix.base.framework.controller.BaseDisplay;
import com.welvitix.base.framework.controller.LoginController;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.UIHelper;

/**
 * 没用了，原版的登录界面
 */
@Deprecated
public class LoginActivity extends AppBaseActivity implements LoginController.LoginUi {

    /**
     * Starts this screen in a cleared task: FLAG_ACTIVITY_CLEAR_TASK works only with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Activity activity) {

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);
    }


    /**
     * Form views looked up in onCreate; mLoginType may be null when the layout has no such group,
     * and both clickLogin and showLoginType check for that.
     */
    EditText mLoginName;
    EditText mPassword;
    RadioGroup mLoginType;

    /**
     * Set by the controller through setCallback; while it is still null, clickLogin stops right
     * after the server check.
     */
    LoginController.LoginCallback mLoginCallback;

    private LoginController mLoginController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.setContentView(R.layout.activity_login_02);

        mLoginName = findViewById(R.id.et_account);
        mPassword = findViewById(R.id.et_password);
        mLoginType = findViewById(R.id.login_type);

        View login = findViewById(R.id.btn_login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogin();
            }
        });
        View service = findViewById(R.id.btn_service);

        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickService();
            }
        });

        // getInstance returns a shared controller, so the display set here and the attach in
        // onResume act on that shared object, not on one owned by this screen.
        mLoginController = LoginController.getInstance();

        mLoginController.setDisplay(new BaseDisplay(this));
        mLoginController.init();

        // Builds the cancelable dialog that showProgress uses; it must exist before any
        // showProgress call, because showProgressDialog and hideProgressDialog use the field
        // directly.
        initProgressDialog(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with detach in onPause, so the controller is attached to this screen only between
        // resume and pause.
        mLoginController.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        mLoginController.detach(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            LoginActivity.this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check keeps onDestroy working if onCreate never assigned the controller.
        if (mLoginController != null) {
            mLoginController.suspend();
        }
        // A dialog still on screen is dismissed as the activity goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    protected void clickLogin() {

        // An empty host or a port of zero or less stops the login and shows a dialog whose
        // positive button opens the server settings through clickService.
        ServerConfig config = ServerConfig.buildInstance();
        if (TextUtils.isEmpty(config.getHost()) || (config.getPort() <= 0)) {
            UIHelper.showDialog(this, "\u63d0\u793a", "\u8bf7\u5148\u914d\u7f6e\u7f51\u7edc\uff0c\u70b9\u51fb\u786e\u5b9a\u6309\u94ae\u76f4\u63a5\u8fdb\u5165\u914d\u7f6e\u7f51\u7edc\u9875\u9762",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clickService();
                        }
                    },
                    null);
            return;
        }


        if (mLoginCallback == null) {
            return;
        }

        // The name is trimmed before it is validated and sent; the password read below is passed
        // exactly as typed, spaces included.
        String loginName = mLoginName.getText().toString().trim();
        if (!mLoginCallback.isLoginNameValid(loginName)) {
            mLoginName.setError("\u8bf7\u8f93\u5165\u8d26\u53f7\u6216\u5458\u5de5\u7f16\u7801");
            return;
        }
        // Clearing the error at this point means a corrected name loses its old message even if
        // the password check below then fails.
        mLoginName.setError(null);

        /*
        verify password
         */
        String password = mPassword.getText().toString();
        if (!mLoginCallback.isPasswordValid(password)) {
            mPassword.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u5bc6\u7801");
            return;
        }
        mPassword.setError(null);


        /*
        login type
         */
        int type;
        if (mLoginType != null) {

            // The platform button gives 0; any other state, including nothing checked
            // (getCheckedRadioButtonId returns -1), gives 1.
            type = mLoginType.getCheckedRadioButtonId() == R.id.login_type_platform ?
                    0
                    : 1
            ;
        } else {

            // Without the radio group in the layout, the stored login type from ServerConfig is
            // used instead.
            type = ServerConfig.buildInstance().getLoginType();
        }

        mLoginCallback.login(loginName, password, type);
    }

    /**
     * Called by the service button and by the positive button of the missing-server dialog in
     * clickLogin.
     */
    protected void clickService() {
        mLoginCallback.serverConfig();
    }

    private ProgressDialog progressDialog;


    @Override
    public void setCallback(LoginController.LoginCallback callback) {
        mLoginCallback = callback;
    }

    @Override
    public void showProgress(boolean show, String message) {

        if (show) {
            showProgressDialog(message);
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Joining with an empty string turns a null error into the text "null" instead of failing.
     */
    @Override
    public void showToast(String error) {
        (Toast.makeText(this, "" + error, Toast.LENGTH_SHORT)).show();
    }

    @Override
    public void showLogin(String loginUser) {


        mLoginName.setText(loginUser);
    }

    @Override
    public void showPassword(String password) {
        Log.i("Login", "showPassword");
        mPassword.setText(password);
    }

    @Override
    public void showLoginType(int type) {

        if (mLoginType != null) {
            // Type 0 checks the platform button and every other value checks the employee button,
            // the same 0/1 mapping clickLogin reads back.
            mLoginType.check(type == 0 ? R.id.login_type_platform : R.id.login_type_employ);
        }
    }

    protected void initProgressDialog(boolean cancelable) {

        progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setCancelable(cancelable);

        if (cancelable) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }

    }


    protected void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void hideProgressDialog() {

        // Dismissing only while the dialog is showing makes a second hide call do nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

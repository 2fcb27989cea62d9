/*
 * Runs the account-and-password login screen and passes the work to Login2Presenter, which reports
 * back through the ILogin2View methods. The login button is enabled only while both fields hold
 * non-blank text. clickLogin chooses the request by mSelectHospitalEntity. When the presenter
 * reports several hospitals, the chooser row appears, and ChooseLoginHospitalActivity returns a
 * pick through onActivityResult, which starts login again at once. Success opens the "/app/main"
 * route and finishes, while a failed hospital login hides the chooser and clears the pick.
 */
package com.welvitix.base.framework.mvp.login2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.BuildConfig;
import com.welvitix.base.framework.LoginActivity;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.SettingsActivity;
import com.welvitix.base.framework.mvp.MvpBaseActivity;
import com.welvitix.base.framework.mvp.auth.AuthActivity;
import com.welvitix.base.framework.mvp.forgetpassword.ForgetPwdActivity;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.utils.AppTextWatcher;
import com.welvitix.base.framework.utils.AsteriskPasswordTransformationMethod;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.Utils;
import com.welvitix.base.framework.utils.download.AppUpdateManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Login2Activity extends MvpBaseActivity<Login2Presenter> implements ILogin2View {
    /**
     * The chooser launch and the check in onActivityResult share this request code, so both must
     * use the same value.
     */
    public static final int REQUEST_CODE = 1000;

    private EditText etAccount;
    private EditText etPassword;
    private TextView tvForgetPassword;
    private TextView tvAuth;
    private TextView tvSetNetwork;
    private TextView tvLogin;
    private TextView tvChooseHospital;


    /**
     * Holds the hospital list from the last hasMultiItem call and passes it unchanged to the
     * chooser. It is null before that call.
     */
    private List<CloudHospitalEntity> mTempHospitals;

    /**
     * Null means the next login uses the account and password. onActivityResult sets it and
     * loginFailureByMultiHospital clears it.
     */
    private CloudHospitalEntity mSelectHospitalEntity;

    private AppUpdateManager mAppUpdateManager;


    public static void launch(Context context) {
        Intent intent = new Intent(context, Login2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColorInt(getResources().getColor(R.color.colorNavigationBarActivityLogin))
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected Login2Presenter createPresenter() {
        return new Login2Presenter(this, new Login2Model());
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);

        // In debug builds only, the floating button switches to the other login screen and closes
        // this one.
        if (BuildConfig.DEBUG) {
            FloatingActionButton fab = findViewById(R.id.fab);
            fab.setOnClickListener(view -> {
                LoginActivity.launch(this);
                finish();
            });
        }

        mAppUpdateManager = AppUpdateManager.getInstance(this);

        etAccount = findViewById(R.id.et_account);
        tvForgetPassword = findViewById(R.id.tv_forget_password);

        etPassword = findViewById(R.id.et_password);
        etPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        tvChooseHospital = findViewById(R.id.tv_choose_hospital);

        tvAuth = findViewById(R.id.tv_auth);

        tvSetNetwork = findViewById(R.id.tv_set_network);

        // Prefills the saved account and password. These setText calls run before the text
        // watchers are attached, so isNextEnable does not run while tvLogin is still unassigned.
        // The call at the end of initViews applies the initial button state.
        etAccount.setText(PreferenceHelper.getInstance().getLoginUser());
        String password = PreferenceHelper.getInstance().getPassword();
        etPassword.setText(password);

        // With a saved password the cursor starts in the password field, otherwise in the account
        // field.
        if (!TextUtils.isEmpty(password)) {
            etPassword.requestFocus();
        } else {
            etAccount.requestFocus();
        }

        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // opens a single auth screen. The settings link below uses the same rule.
        RxView.clicks(tvAuth)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> AuthActivity.launch(this));


        etAccount.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isNextEnable();
            }
        });
        etPassword.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isNextEnable();
            }
        });
        // mTempHospitals stays null until hasMultiItem has run, so the chooser always gets the
        // list the presenter reported last.
        tvChooseHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseLoginHospitalActivity.launch(Login2Activity.this, mTempHospitals, REQUEST_CODE);
            }
        });
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogin();
            }
        });
        RxView.clicks(tvSetNetwork)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    Intent intent = new Intent(this, SettingsActivity.class);
                    startActivity(intent);
                });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the typed account so the forgot-password screen can start from it.
                ForgetPwdActivity.launch(Login2Activity.this, etAccount.getText().toString());
            }
        });

        isNextEnable();
    }

    @Override
    protected void toolBarConfig(Toolbar toolbar) {
        // Sets the base-class flag mIsShowToolBar to false instead of styling the toolbar.
        mIsShowToolBar = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the update check with the login-scene flag each time the screen returns to the
        // foreground.
        mAppUpdateManager.startCheckUpdate(AppUpdateManager.FLAG_SCENE_LOGIN);
    }

    private void checkEmulator() {
        boolean emulator = false;
        if (BaseApplication.showEmulatorTip) {
            emulator = EmulatorDetectUtil.isEmulator(this) || Utils.isRooted();
        }

        if (emulator) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("检测到目前使用模拟器或设备已root，可能存在安全风险，是否继续使用")
                    .setCancelable(false)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("继续使用", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseApplication.showEmulatorTip = false;
                            checkProxy();
                        }
                    })
                    .create()
                    .show();
        } else {
            checkProxy();
        }
    }

    private void checkProxy() {
        boolean proxyWifi = false;
        if (BaseApplication.showProxyTip) {
            proxyWifi = Utils.isWifiProxy();
        }
        if (proxyWifi) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("检测到目前使用代理网络，可能存在安全风险，建议关闭代理，是否去设置")
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            finish();
                        }
                    })
                    .setNegativeButton("继续使用", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseApplication.showProxyTip = false;
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the chooser with this request code is handled, so a canceled
        // chooser leaves the current pick unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mSelectHospitalEntity = (CloudHospitalEntity) data.getSerializableExtra("hospital");
            tvChooseHospital.setText(mSelectHospitalEntity.getName());
            // callOnClick runs the login listener directly, so picking a hospital starts the
            // hospital login without a second tap.
            tvLogin.callOnClick();
        }
    }

    private void clickLogin() {
        Utils.closeKeyboard(this, etAccount);
        String name = etAccount.getText().toString();
        String password = etPassword.getText().toString();

        // Example: a first tap with no pick calls login(name, password). Once a hospital has been
        // picked, the typed fields are ignored and only the entity goes to loginOesHrp.
        if (mSelectHospitalEntity == null) {
            mPresenter.login(name, password);
        } else {
            mPresenter.loginOesHrp(mSelectHospitalEntity);
        }
    }

    @Override
    public void loginFailureByNameInvalid() {
        showToast("请输入账号或员工编码");
    }

    @Override
    public void loginFailureByPasswordInvalid() {
        showToast("请输入正确密码");
    }

    @Override
    public void loginFailureByNoAuth() {
        hideLoading();
        // The loading indicator is hidden before the dialog is shown, and the tag "1" names this
        // fragment in the fragment manager.
        new LoginNoAuthDialogFragment().show(getSupportFragmentManager(),"1");
    }

    @Override
    public void hasMultiItem(List<CloudHospitalEntity> data) {
        // The chooser row becomes visible but nothing is selected yet, so the user must tap it.
        // The list is kept for that launch.
        hideLoading();
        tvChooseHospital.setVisibility(View.VISIBLE);
        mTempHospitals = data;
    }

    @Override
    public void loginSuccess() {
        hideLoading();
        showMainActivity();
    }

    @Override
    public void loginFailure(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void loginFailureByMultiHospital(String hospitalName, String msg) {
        // Hides the chooser, restores its label and clears mSelectHospitalEntity, so the next tap
        // goes back to the account-and-password login. Because the dialog is not cancelable, back
        // and outside taps do not dismiss it.
        tvChooseHospital.setVisibility(View.GONE);
        tvChooseHospital.setText("请选择医院");
        hideLoading();
        LoginFailDialogFragment loginFailDialogFragment = LoginFailDialogFragment.getInstance(hospitalName + "登录失败", msg);
        loginFailDialogFragment.setCancelable(false);
        loginFailDialogFragment.show(getSupportFragmentManager(),"2");
        mSelectHospitalEntity = null;
    }

    private void showMainActivity() {
        // Opens the main screen through the ARouter path and finishes, so back does not return to
        // login.
        ARouter.getInstance().build("/app/main").navigation();
        finish();
    }

    /**
     * Enables the login button only when both trimmed fields are non-empty. Example: an account of
     * "  " with any password leaves the button at alpha 0.5 and not clickable. callOnClick from
     * onActivityResult still runs its listener in that state.
     */
    private void isNextEnable() {
        String name = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        boolean nameFlag = !TextUtils.isEmpty(name);
        boolean pwdFlag = !TextUtils.isEmpty(password);

        if (nameFlag && pwdFlag) {
            tvLogin.setClickable(true);
            tvLogin.setAlpha(1.0f);
        } else {
            tvLogin.setClickable(false);
            tvLogin.setAlpha(0.5f);
        }
    }

}

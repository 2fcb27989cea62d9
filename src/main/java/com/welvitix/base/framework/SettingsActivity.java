/*
 * Lets the user edit server settings (address, port, root path, login type, http or https) and a
 * pattern-lock switch, all kept in the default SharedPreferences under keys such as pref_server_ip
 * and login_type. initViews reads those keys into the views, then attaches listeners that write
 * each change straight back; text values go through inputDialog, which checks ports before saving.
 * onPause reloads ServerConfig and sets its full root URL in Urls. Five quick taps on the version
 * row open a dialog that sets the encryption flag, and the update link checks for a new version
 * once storage permission is granted.
 */
package com.welvitix.base.framework;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.mvp.MvpBaseActivity;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.Urls;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.Utils;
import com.welvitix.base.framework.utils.download.AppUpdateManager;

import java.util.Timer;
import java.util.TimerTask;

public class SettingsActivity extends MvpBaseActivity {

    private static String SHOWPATTERNLOCK = "showPatternlock";

    /**
     * Without the flag the lock row is shown; getShowPatternLock also falls back to true when the
     * extra is missing.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra(SHOWPATTERNLOCK, true);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity,boolean showPatternlock) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra(SHOWPATTERNLOCK, showPatternlock);
        activity.startActivity(intent);
    }


    private RadioGroup rg_login_type;
    private RadioGroup rg_req_type;
    private LinearLayout ll_ip_address;
    private LinearLayout ll_path;
    private LinearLayout ll_port;
    private RadioButton rb_account_login;
    private RadioButton rb_employee_login;
    private RadioButton rb_req_https;
    private RadioButton rb_req_http;
    private TextView tv_path;
    private TextView tv_port;
    private TextView tv_ip_address;
    private TextView tv_version;
    private LinearLayout ll_version;
    private LinearLayout llLock;
    private SwitchButton svLock;
    private TextView checkUpdateView;


    @Override
    protected MvpBasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_with_lock;
    }

    @Override
    protected void initViews() {
        ServerConfig.buildInstance().obtain(this);
        rg_login_type = findViewById(R.id.rg_login_type);
        rg_req_type = findViewById(R.id.rg_req_type);
        ll_ip_address = findViewById(R.id.ll_ip_address);
        ll_path = findViewById(R.id.ll_path);
        ll_port = findViewById(R.id.ll_port);
        tv_ip_address = findViewById(R.id.tv_ip_address);
        tv_path = findViewById(R.id.tv_path);
        tv_port = findViewById(R.id.tv_port);
        rb_account_login = findViewById(R.id.rb_account_login);
        rb_employee_login = findViewById(R.id.rb_employee_login);
        rb_req_http = findViewById(R.id.rb_req_http);
        rb_req_https = findViewById(R.id.rb_req_https);
        tv_version = findViewById(R.id.tv_version);
        ll_version = findViewById(R.id.ll_version);
        svLock = findViewById(R.id.sv_lock);
        llLock = findViewById(R.id.ll_lock);
        checkUpdateView = findViewById(R.id.tv_check_update);

        // Stored values go into the views before any listener is attached, so restoring them does
        // not write the preferences again.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        tv_port.setText(pref.getString("pref_server_port", ""));
        tv_path.setText(pref.getString("pref_server_root", ""));
        tv_ip_address.setText(pref.getString("pref_server_ip", ""));

        boolean showPattern = getShowPatternLock();
        svLock.setChecked(pref.getBoolean("pref_patternlock_switch", true));
        // login_type and schema_type hold "0" or "1": "0" selects account login and http, and any
        // other stored value selects employee login and https.
        String loginType = pref.getString("login_type", "0");
        if ("0".equals(loginType)) {
            rb_account_login.setChecked(true);
        } else {
            rb_employee_login.setChecked(true);

        }
        String schemaType = pref.getString("schema_type", "0");
        if ("0".equals(schemaType)) {
            rb_req_http.setChecked(true);
        } else {
            rb_req_https.setChecked(true);
        }
        ll_ip_address.setOnClickListener((v) -> {
            inputDialog(0,tv_ip_address.getText().toString().trim());
        });
        ll_port.setOnClickListener((v) -> {
            inputDialog(1,tv_port.getText().toString().trim());
        });
        ll_path.setOnClickListener((v) -> {
            inputDialog(2,tv_path.getText().toString().trim());
        });

        rg_login_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                // Any checked id other than the account button stores "1".
                if (checkedId == R.id.rb_account_login) {
                    pref.edit().putString("login_type", "0").apply();
                } else {
                    pref.edit().putString("login_type", "1").apply();

                }
            }
        });

        rg_req_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                if (checkedId == R.id.rb_req_http) {
                    pref.edit().putString("schema_type", "0").apply();
                } else {
                    pref.edit().putString("schema_type", "1").apply();

                }
            }
        });

        tv_version.setText(String.format("版本：v%s", Utils.getVersionName(this)));
        // Five quick taps on the version row open the encryption dialog. A pause of a second
        // starts the count again.
        ll_version.setOnClickListener(v -> {
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (++mClickTimes >= 5) {
                mClickTimes = 0;
                encryptConfigDialog();
                return;
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mClickTimes = 0;
                }
            }, 1000);
        });
        // Switch changes are stored at once; the value restored from preferences earlier was set
        // before this listener existed.
        svLock.setOnCheckedChangeListener((buttonView, isChecked)
                -> pref.edit().putBoolean("pref_patternlock_switch", isChecked).apply());

        // When the caller asked to hide the lock, the row disappears and the switch is shown off.
        if (!showPattern){
            llLock.setVisibility(View.GONE);
            svLock.setChecked(false);
        }

        checkUpdateView.setOnClickListener(v -> {
            // Write-storage permission is requested on each tap; only a grant runs the update
            // check, and a denial does nothing.
            mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {

                            AppUpdateManager.getInstance(this).checkUpdateHuaxi();
                        }
                    });
        });

    }

    private boolean getShowPatternLock() {

        return getIntent().getBooleanExtra(SHOWPATTERNLOCK,true);
    }

    @Override
    protected void toolBarConfig(Toolbar toolbar) {
        toolbar.setTitle("网络设置");
    }

    /**
     * Checks and stores one preference value. For pref_server_port a non-empty value must parse as
     * an integer in 1..65535: "70000" shows a toast and "8a" fails parsing, both returning false
     * to reject the change, while an empty value passes. The summary shows the chosen list entry
     * for login_type and schema_type and the raw text otherwise; the value is then saved as a
     * string and ServerConfig is reloaded.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // 当value发生变化时调用该方法
            final String stringValue = value.toString().trim();

            // 校验端口号范围
            if ("pref_server_port".equalsIgnoreCase(preference.getKey())) {
                try {

                    if (!TextUtils.isEmpty(stringValue)) {

                        int port = Integer.parseInt(stringValue);

                        if (port < 1 || port > 65535) {

                            Toast.makeText(BaseApplication.getAppContext(), "端口号需在1~65535之间", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }

                } catch (NumberFormatException exp) {

                    exp.printStackTrace();

                    return false;
                }

            }

            // 如果是类型“login_type”
            if ("login_type".equalsIgnoreCase(preference.getKey())) {
                ListPreference listPreference = (ListPreference) preference;
                CharSequence[] entries = listPreference.getEntries();
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(entries[index]);
            } else {
                preference.setSummary(stringValue);
            }


            // schema_type first got the raw text from the else branch above; here that is replaced
            // with the entry's label.
            if ("schema_type".equalsIgnoreCase(preference.getKey())) {
                ListPreference listPreference = (ListPreference) preference;
                CharSequence[] entries = listPreference.getEntries();
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(entries[index]);
            }


            preference.getSharedPreferences().edit().putString(preference.getKey(), stringValue).apply();
            ServerConfig.buildInstance().obtain(preference.getContext());

            return true;

        }
    };


    @Override
    protected void onPause() {
        super.onPause();

        // Runs on every pause, whether the screen is left or only covered: ServerConfig is
        // reloaded from the application context, its full root URL is logged and set in Urls, and
        // RetrofitManager.clearOesHrpRetrofit is called.
        ServerConfig.buildInstance().obtain(BaseApplication.getAppContext());
        Logger.i(ServerConfig.buildInstance().getFullRootUrl());
        Urls.setOesHrpHostBaseUrl(ServerConfig.buildInstance().getFullRootUrl());
        RetrofitManager.clearOesHrpRetrofit();
    }


    /**
     * Taps on the version row within the current one-second window; reset by the timer, or on
     * reaching five.
     */
    private int mClickTimes = 0;

    private Timer mTimer;

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels a pending counter reset once the screen is no longer visible.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private Dialog mEncryptConfigDialog;

    /**
     * An earlier instance is dismissed first, so only one is open. The dialog cannot be cancelled,
     * so the user must pick 加密 (true) or 不加密 (false) for setEncConfig.
     */
    private void encryptConfigDialog() {

        if (mEncryptConfigDialog != null) {
            mEncryptConfigDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("加密配置")
                .setMessage("是否加密登录")
                .setCancelable(false)
                .setNegativeButton("不加密", (dialog, which) -> {

                    ServerConfig.buildInstance().setEncConfig(getApplicationContext(), false);
                    showToast("设置成功");
                })
                .setPositiveButton("加密", (dialog, which) -> {

                    ServerConfig.buildInstance().setEncConfig(getApplicationContext(), true);
                    showToast("设置成功");
                })
                ;

        mEncryptConfigDialog = builder.create();

        mEncryptConfigDialog.show();
    }

    /**
     * Types 0, 1 and 2 edit the address, the port and the root path. The title is chosen before
     * anything is built, so any other type throws before a dialog appears. The field starts with
     * the current text and the cursor at its end.
     */
    private void inputDialog(int type, String inputString) {

        String dialogTitle;
        switch (type) {
            case 0:
                dialogTitle = "请输入IP地址";
                break;
            case 1:
                dialogTitle = "请输入端口";
                break;
            case 2:
                dialogTitle = "请输入根目录";
                break;
            default:
                throw new IllegalArgumentException("error type: 0：ip, 1:port, 2：path, current is " + type);
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null, false);
        final EditText input = view.findViewById(R.id.et_input);
        ImageView iv_clear = view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(v -> {
            input.setText("");
        });
        input.setText(inputString);
        if (!TextUtils.isEmpty(inputString)) {
            input.setSelection(inputString.length());
        }

        // 延迟获取焦点并弹出软键盘
        input.postDelayed(() -> {

            // Clearing FLAG_ALT_FOCUSABLE_IM on the activity window before requesting focus lets
            // the soft keyboard attach to this field.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            InputMethodManager
                    imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(input, 0);
        }, 200);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> {

                    // Each key written here matches the one initViews reads, so the saved text is
                    // shown again the next time the screen opens.
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                    String inputContent = input.getText().toString().trim();
                    String key = "";
                    switch (type) {
                        case 0:
                            key = "pref_server_ip";
                            tv_ip_address.setText(inputContent);
                            break;
                        case 1:
                            // Digits only and at most five characters keep parseInt from
                            // overflowing. For example "8080" passes, "0" and "70000" fail the
                            // range, and "-1" fails the digit test. On failure the toast shows and
                            // the return skips both the text view and the preference, while the
                            // dialog still closes.
                            key = "pref_server_port";
                            // 校验端口号范围: empty, or a whole number in 1..65535
                            if (!TextUtils.isEmpty(inputContent) && !(TextUtils.isDigitsOnly(inputContent) && inputContent.length() <= 5
                                    && Integer.parseInt(inputContent) >= 1 && Integer.parseInt(inputContent) <= 65535)) {
                                Toast.makeText(this, "端口号需在1~65535之间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            tv_port.setText(inputContent);
                            break;
                        case 2:
                            key = "pref_server_root";
                            tv_path.setText(inputContent);
                            break;
                    }

                    // An empty entry is saved as an empty string, which clears the setting.
                    pref.edit().putString(key, input.getText().toString().trim()).apply();

                })
                .setNegativeButton("取消", null);


        final Dialog inputDialog = builder.create();
        inputDialog.show();

    }

}

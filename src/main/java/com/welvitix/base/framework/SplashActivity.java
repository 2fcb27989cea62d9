/*
 * First screen of the app: it colors the navigation bar, shows the splash layout and asks for read
 * and write storage permission through EasyPermissions. In each shown path (already held, all
 * granted, or refused) control ends in grant, which waits and then opens the next screen.
 * onRequestPermissionsResult hands the system result to EasyPermissions, which calls back
 * onPermissionsGranted or onPermissionsDenied.
 */
package com.welvitix.base.framework;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.welvitix.base.framework.guide.WelcomeActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import com.welvitix.base.framework.utils.Constants;

public class SplashActivity extends AppBaseActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .navigationBarColorInt(getResources().getColor(R.color.colorNavigationBarActivityLogin))
                .init();
        this.setContentView(R.layout.base_activity_splash);
        requestAppAllNeedPermission();
    }

    /**
     * Waits 600 ms. If guide_show is false it opens WelcomeActivity; with the pattern lock on and a
     * pattern saved, the app's sign-in (the route "/app/login"), which asks for the pattern first;
     * otherwise Login2Activity. The splash then finishes, so Back does not return to it.
     */
    public void grant() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                boolean guideShow = SharedPreferencesUtils.getInstance(getApplicationContext())
                        .getBoolean(Constants.SP_KEYS.GUIDE_SHOW);

                if (!guideShow) {

                    WelcomeActivity.launch(SplashActivity.this);
                }
                else if (ServerConfig.buildInstance().getLockOpen()
                        && !TextUtils.isEmpty(PreferenceHelper.getInstance().getPatternLock())) {
                    ARouter.getInstance().build("/app/login").navigation(SplashActivity.this);
                }
                else{
                    Login2Activity.launch(SplashActivity.this);
                }

                SplashActivity.this.finish();

            }
        }, 600);
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together; the request counts as granted only when every entry is held.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result here is what makes EasyPermissions call the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    protected void requestAppAllNeedPermission() {


        // With both already held, no request is made and grant runs at once.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {

            grant();
        } else {
            // 没有已开启读写权限
            EasyPermissions.requestPermissions(this, "App正常运行需要存储权限",
                    REQUEST_EXTERNAL_STORAGE,
                    PERMISSIONS_STORAGE);


        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Only this request code continues, once all were granted; a denial continues through
        // onPermissionsDenied. Results for other codes are ignored.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && perms.size() == PERMISSIONS_STORAGE.length) {

            grant();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A refusal still moves on, so the app continues without storage access. With read granted
        // and write refused, the granted callback receives one of two permissions and does
        // nothing, so this call runs grant exactly once.
        grant();
    }
}

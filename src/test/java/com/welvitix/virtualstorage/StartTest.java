/*
 * Robolectric tests of the app's start. On a first run the splash leads to a three-page guide, and
 * the last page's enter button opens sign-in and records that the guide was shown. A later run
 * with that record and a saved account goes straight to sign-in with the account filled in. The
 * sign-in button's alpha follows whether both fields hold text. A mixed permission answer on the
 * splash starts the guide screen exactly once.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.SplashActivity;
import com.welvitix.base.framework.guide.WelcomeActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each test starts from a reset host; tests that need the guide record or a saved account
        // write them themselves after this.
        AppHost.reset();
    }

    @Test
    public void firstRunShowsTheGuideAndItsLastPageLeadsToSignIn() {
        // With no guide record written, the launched splash must hand over to the guide rather
        // than to sign-in.
        AppHost.launch();
        AppHost.idle(700);
        Activity guide = AppHost.next();
        assertEquals(WelcomeActivity.class, guide.getClass());

        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the third page (index 2) without animation, then idles so its fragment settles
        // before the enter buttons are checked.
        pager.setCurrentItem(2, false);
        AppHost.idle(100);
        // Every page fragment has a tv_enter view, but only the one shown as VISIBLE is clicked,
        // which the test expects to be the last page's.
        for (Fragment page : ((FragmentActivity) guide).getSupportFragmentManager().getFragments()) {
            TextView enter = page.requireView().findViewById(R.id.tv_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }

        assertEquals(Login2Activity.class, AppHost.next().getClass());
        assertTrue(guide.isFinishing());
        // Leaving the guide must store guide_show as true; the later-run test writes the same key
        // itself to skip the guide.
        assertTrue(SharedPreferencesUtils.getInstance(AppHost.app()).getBoolean("guide_show"));
    }

    @Test
    public void laterRunGoesStraightToSignInWithTheSavedAccount() {
        // With the guide already marked as shown and a login user saved, the splash should skip
        // the guide.
        SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
        PreferenceHelper.getInstance().saveLoginUser("zhangsan");
        Activity splash = AppHost.launch();
        AppHost.idle(700);

        Activity login = AppHost.next();
        assertEquals(Login2Activity.class, login.getClass());
        assertTrue(splash.isFinishing());
        assertEquals("zhangsan", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        // containsAll only requires these four labels to be visible; any other visible texts on
        // the screen are ignored.
        assertTrue(AppHost.visibleTexts(login).containsAll(java.util.Arrays.asList("登录", "认证", "网络设置", "忘记密码")));
    }

    @Test
    public void signInButtonIsEnabledOnlyWithAccountAndPassword() {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);
        TextView button = login.findViewById(R.id.tv_login);

        account.setText("zhangsan");
        // A password of spaces only counts as empty, so the button stays at half alpha even with
        // an account typed.
        password.setText("   ");
        assertEquals(0.5f, button.getAlpha(), 0f);
        password.setText("secret");
        assertEquals(1f, button.getAlpha(), 0f);
        assertTrue(button.isClickable());
        // Clearing the account dims the button again, so both fields are checked on each change,
        // not only the password.
        account.setText("");
        assertEquals(0.5f, button.getAlpha(), 0f);
    }

    @Test
    public void oneGrantedAndOneDeniedPermissionOpenTheNextScreenOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Calls the permission callback directly with request code 1, read storage granted and
        // write storage denied.
        splash.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AppHost.idle(700);

        int screens = 0;
        // Drains every started intent and counts only those aimed at WelcomeActivity, so starting
        // the guide once per answered permission would make the count 2.
        for (Intent intent; (intent = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(WelcomeActivity.class.getName())) {
                screens++;
            }
        }
        assertEquals(1, screens);
    }
}

/*
 * Drives the sign-in screen with no server address, so sign-in goes through the cloud. It covers
 * signing in with one or several hospitals, a refused sign-in, an account with no hospital, and
 * the authorisation flow that binds an alias. Helpers here are shared with the other tests:
 * cloudSignInScreen, type (fills the app's input widget) and step (finds a view in the flow's
 * current fragment). Each step waits on AppHost, because results arrive from the network and
 * through the main looper.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.auth.AuthActivity;
import com.welvitix.base.framework.mvp.choosehospital.ChooseHospitalActivity;
import com.welvitix.base.framework.mvp.login2.ChooseLoginHospitalActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.virtualstorage.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in through the cloud (no server address set) and binding a cloud account. */
@RunWith(RobolectricTestRunner.class)
public class CloudSignInTest {

    @Before
    public void setUp() {
        // Reset comes first so the static state is fresh; the guide_show flag is then written into
        // this run's new application's preferences.
        AppHost.reset();
        SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    static Login2Activity cloudSignInScreen() {
        Login2Activity screen = LanSignInTest.signInScreen();
        // The address is stored blank before the server config is rebuilt, so obtain reads the
        // blank value.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("pref_server_ip", "").apply();
        ServerConfig.buildInstance().obtain(screen);
        return screen;
    }

    /**
     * The app's input widget wraps an EditText with the id et_content, so the text is set on that
     * inner field.
     */
    static void type(View appEditText, String text) {
        ((EditText) appEditText.findViewById(R.id.et_content)).setText(text);
    }

    static View step(FragmentActivity activity, int id) {
        // The short idle lets pending fragment transactions commit. The lookup then sees the
        // fragment now in fl_content; requireView throws if that fragment has no view.
        AppHost.idle(10);
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        return current.requireView().findViewById(id);
    }

    @Test
    public void oneAuthorisedHospitalIsSignedInAtOnce() {
        LanSignInTest.signIn(cloudSignInScreen(), "zs_cloud", "123456");

        // With a single authorised hospital, no chooser appears: the main screen is the next
        // activity started.
        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
        assertEquals("市第一人民医院", PreferenceHelper.getInstance().getLoginInfo().hospitalName);
        assertEquals("zhangsan", PreferenceHelper.getInstance().getLoginUser());
    }

    @Test
    public void severalHospitalsArePickedFromTheList() {
        Login2Activity screen = cloudSignInScreen();
        LanSignInTest.signIn(screen, "ls_cloud", "abc123");
        TextView choose = screen.findViewById(R.id.tv_choose_hospital);
        // The choose line becomes visible only after the sign-in answer comes back, hence the wait
        // before clicking it.
        AppHost.waitFor("the choose line", () -> choose.getVisibility() == View.VISIBLE);

        choose.performClick();
        Activity chooser = AppHost.next();
        assertEquals(ChooseLoginHospitalActivity.class, chooser.getClass());
        RecyclerView items = chooser.findViewById(R.id.rv_items);
        // The idle lets the chooser's list lay out its rows before they are read.
        AppHost.idle(10);
        assertEquals("市第一人民医院/用户编号lisi", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("市中心医院东院区/员工号E1002", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        // The chooser's result goes back by hand, as the system would deliver it to the sign-in
        // screen.
        AppHost.returnResult(chooser, screen);

        // the encrypted hospital, signed in by employee number
        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
        assertEquals("lisi", PreferenceHelper.getInstance().getLoginInfo().account);
        // The request log shows that sign-in at the chosen hospital went through the encrypted
        // entry action.
        assertTrue(LanSignInTest.server().requests.contains("POST /oes/common/commondc/openservice!enterEnc.action"));
    }

    @Test
    public void aRefusedSignInIsTitledWithTheHospital() {
        Login2Activity screen = cloudSignInScreen();
        LanSignInTest.signIn(screen, "zs_cloud", "wrong");

        // The failure dialog is found by its fragment tag "2"; the idle after the wait lets it
        // create its dialog before its title is read.
        AppHost.waitFor("the failure dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("2") != null);
        AppHost.idle(10);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("2");
        assertEquals("市第一人民医院登录失败", ((TextView) dialog.getDialog().findViewById(R.id.tv_tip_title)).getText().toString());
    }

    @Test
    public void anAccountWithNoHospitalIsOfferedTheAuthorisation() {
        Login2Activity screen = cloudSignInScreen();
        LanSignInTest.signIn(screen, "nobody", "123456");

        // The account with no hospital gets the dialog tagged "1", whose authorise icon opens the
        // authorisation screen.
        AppHost.waitFor("the no-authorisation dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("1") != null);
        AppHost.idle(10);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("1");
        dialog.getDialog().findViewById(R.id.iv_auth).performClick();
        assertEquals(AuthActivity.class, AppHost.next().getClass());
    }

    /** Authorisation from the sign-in screen's link through step 3: zhangsan at the first hospital. */
    static AuthActivity authorise(String password) {
        Login2Activity screen = cloudSignInScreen();
        screen.findViewById(R.id.tv_auth).performClick();
        AuthActivity auth = (AuthActivity) AppHost.next();
        // Each step replaces the fragment in fl_content, so step is called again for every view
        // rather than keeping references.
        type(step(auth, R.id.et_name), "zhangsan");
        step(auth, R.id.tv_next).performClick();
        type(step(auth, R.id.et_password), password);
        step(auth, R.id.tv_next).performClick();
        step(auth, R.id.tv_choose_hospital).performClick();
        Activity hospitals = AppHost.next();
        assertEquals(ChooseHospitalActivity.class, hospitals.getClass());
        RecyclerView list = hospitals.findViewById(R.id.rv_hospitals);
        // typed again until the hospitals have come: before that the search finds none
        AppHost.waitFor("the hospital", () -> {
            ((EditText) hospitals.findViewById(R.id.et_hospital_name)).setText("第一人民");
            // laidOut waits for the filtered list to be drawn, so row 0 reflects the latest search
            // text.
            return AppHost.laidOut(list).getChildAt(0) instanceof TextView
                    && "市第一人民医院".equals(((TextView) list.getChildAt(0)).getText().toString());
        });
        list.getChildAt(0).performClick();
        AppHost.returnResult(hospitals, auth);
        // The returned hospital must show on the step before it can go on.
        assertEquals("市第一人民医院", ((TextView) step(auth, R.id.tv_choose_hospital)).getText().toString());
        step(auth, R.id.tv_next).performClick();
        // The last tap's result comes back later, so callers wait for the next step themselves.
        return auth;
    }

    @Test
    public void authorisationBindsAnAliasThatThenSignsIn() {
        AuthActivity auth = authorise("123456");
        // Steps are told apart by the simple class name of the fragment in fl_content.
        AppHost.waitFor("step 4", () -> auth.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass().getSimpleName().equals("AuthStep4Fragment"));
        step(auth, R.id.tv_set_alias).performClick();
        type(step(auth, R.id.et_name), "zs_phone");
        step(auth, R.id.tv_setting).performClick();

        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // the cloud now knows the alias: its sign-in finds the hospital
        JSONObject binding = null;
        // The server's data is searched for the new alias; binding stays null if none matches, and
        // the assertion below then fails with a NullPointerException.
        for (Object o : LanSignInTest.server().data().getJSONArray("cloudUsers")) {
            if ("zs_phone".equals(((JSONObject) o).getString("account"))) {
                binding = ((JSONObject) o).getJSONArray("bindings").getJSONObject(0);
            }
        }
        assertEquals("zhangsan", binding.getString("userName"));
        // This started activity is taken off the queue, so the next awaitNext sees the screen
        // started by the second sign-in.
        AppHost.awaitNext(); // the pattern lock that the menu asks for
        LanSignInTest.signIn(cloudSignInScreen(), "zs_phone", "123456");
        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
    }

    @Test
    public void aFailedAuthorisationStartsAgainAtStepOne() {
        AuthActivity auth = authorise("wrong");
        AppHost.waitFor("step 4", () -> auth.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass().getSimpleName().equals("AuthStep4Fragment"));
        step(auth, R.id.tv_auth).performClick();
        // Starting over finishes this authorisation screen and starts a new one, which returns to
        // the first step.
        assertTrue(auth.isFinishing());
        assertEquals(AuthActivity.class, AppHost.next().getClass());
    }
}

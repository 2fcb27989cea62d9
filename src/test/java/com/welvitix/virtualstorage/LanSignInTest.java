package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.SettingsActivity;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.bean.CompCopy;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.lock.InputPatternLockerActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.virtualstorage.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Signing in on the hospital's server set in the network settings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LanSignInTest {

    @Before
    public void setUp() {
        AppHost.reset();
        SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    /** The sign-in screen of a later run, after the first-run server settings were written. */
    static Login2Activity signInScreen() {
        AppHost.launch();
        // The long idle gives start-up time to reach the sign-in screen. The cast throws
        // ClassCastException if some other screen is next.
        AppHost.idle(3000);
        return (Login2Activity) AppHost.next();
    }

    static void signIn(Login2Activity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void goodPasswordOpensTheMainMenuWithTheUsersDepartmentsAndStores() {
        signIn(signInScreen(), "zhangsan", "123456");

        Activity menu = AppHost.awaitNext();
        assertEquals(MainActivity.class, menu.getClass());
        // The stores list is filled after the menu opens, so the test polls for its two entries
        // before reading the rest.
        AppHost.waitFor("departments and stores", () -> PreferenceHelper.getInstance().getLoginInfo().storeList.size() == 2);
        LoginInfo info = PreferenceHelper.getInstance().getLoginInfo();
        assertEquals("张三", info.accountName);
        assertEquals(2, info.deptList.size());
        assertEquals("zhangsan", PreferenceHelper.getInstance().getLoginUser());
        assertEquals("123456", PreferenceHelper.getInstance().getPassword());
        RecyclerView entries = menu.findViewById(com.welvitix.virtualstorage.R.id.recyclerView);
        // The main menu must list exactly five entries for this account.
        assertEquals(5, entries.getAdapter().getItemCount());
        // platform 1: the session is signed in with the DES password too
        assertEquals("zhangsan", server().signedInAccount());
        // with the lock on and no pattern saved, the menu asks for one
        assertEquals(InputPatternLockerActivity.class, AppHost.awaitNext().getClass());
    }

    /**
     * The StubServer that every test here talks to, along with its lists of requests, files and
     * access codes.
     */
    static StubServer server() {
        return StubServer.running();
    }

    /** 网络设置, five quick taps on the version row, and the encryption dialog's choice. */
    static void chooseEncryption(Login2Activity screen, int button) throws InterruptedException {
        screen.findViewById(R.id.tv_set_network).performClick();
        Activity settings = AppHost.next();
        int shown = ShadowDialog.getShownDialogs().size();
        // The trace runs: taps 0 to 3 come before the pause and taps 4 to 7 after it, so neither
        // run reaches five and no dialog opens. The single tap below then makes the fifth in a
        // row.
        for (int i = 0; i < 8; i++) {
            settings.findViewById(R.id.ll_version).performClick();
            if (i == 3) {
                // a pause starts the count again
                Thread.sleep(1500);
            }
        }
        // No dialog may have been added by the first eight taps.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        settings.findViewById(R.id.ll_version).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否加密登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        AppHost.idle(10);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Closing the settings returns the sign-in screen to the front for the next steps.
        AppHost.close(settings);
    }

    @Test
    public void encryptedSignInSendsTheDesPasswordThroughTheSessionKey() throws InterruptedException {
        Login2Activity screen = signInScreen();
        chooseEncryption(screen, AlertDialog.BUTTON_POSITIVE);
        signIn(screen, "lisi", "abc123");

        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
        assertEquals("lisi", PreferenceHelper.getInstance().getLoginInfo().account);
        assertEquals("lisi", server().signedInAccount());
        // The encrypted path goes through enterEnc and never posts to the plain webservices/login.
        assertTrue(server().requests.contains("POST /oes/common/commondc/openservice!enterEnc.action"));
        assertTrue(!server().requests.contains("POST /oes/webservices/login"));
    }

    @Test
    public void choosingNoEncryptionBringsThePlainSignInBack() throws InterruptedException {
        Login2Activity screen = signInScreen();
        // Encryption is switched on beforehand, so the negative button has to actually turn it
        // off.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("encrypt_config", true).apply();
        chooseEncryption(screen, AlertDialog.BUTTON_NEGATIVE);
        signIn(screen, "zhangsan", "123456");

        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
        assertTrue(server().requests.contains("POST /oes/webservices/login"));
        assertTrue(!server().requests.contains("POST /oes/common/commondc/openservice!enterEnc.action"));
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() {
        Login2Activity screen = signInScreen();
        signIn(screen, "", "123456");
        // On this screen an empty field is reported as a toast, and neither refusal sends any
        // login request.
        assertEquals("请输入账号或员工编码", ShadowToast.getTextOfLatestToast());
        signIn(screen, "zhangsan", "");
        assertEquals("请输入正确密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server().requests.stream().noneMatch(r -> r.contains("login")));
    }

    @Test
    public void networkSettingsTakeEffectOnTheNextSignIn() {
        Login2Activity screen = signInScreen();
        PreferenceHelper.getInstance().saveLoginUser("zhangsan");
        PreferenceHelper.getInstance().savePassword("123456");
        // Saves an empty company set, so that its loss after the sign-in type changes can be
        // checked below.
        PreferenceHelper.getInstance().saveCompCopySimple(new CompCopy());
        screen.findViewById(R.id.tv_set_network).performClick();
        Activity settings = AppHost.next();
        assertEquals(SettingsActivity.class, settings.getClass());
        assertEquals("127.0.0.1", ((TextView) settings.findViewById(R.id.tv_ip_address)).getText().toString());
        settings.findViewById(R.id.ll_port).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("70000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        // 70000 is above 65535, so the value is refused and the saved port stays 8765.
        assertEquals("端口号需在1~65535之间", ShadowToast.getTextOfLatestToast());
        assertEquals("8765", PreferenceManager.getDefaultSharedPreferences(screen).getString("pref_server_port", ""));
        settings.findViewById(R.id.ll_port).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertEquals("1", ((TextView) settings.findViewById(R.id.tv_port)).getText().toString());
        // Switches the sign-in type to employee sign-in before the settings close.
        settings.findViewById(R.id.rb_employee_login).performClick();
        AppHost.close(settings);

        // nothing listens on port 1: the presenter's message for a refused connection
        signIn(screen, "zhangsan", "123456");
        AppHost.waitFor("the failure toast", () -> "无法连接服务器，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server().requests.stream().noneMatch(r -> r.contains("login")));
        // the same account on another sign-in type no longer keeps the company set it had
        assertEquals(null, PreferenceHelper.getInstance().getCompCopy());
    }

    @Test
    public void withNoServerAddressTheAccountIsLookedUpAtTheCloud() {
        Login2Activity screen = signInScreen();
        // A blank address, read again through obtain, sends the account lookup to the cloud path
        // instead of the hospital server.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("pref_server_ip", "").apply();
        ServerConfig.buildInstance().obtain(screen);
        signIn(screen, "zhangsan", "123456");

        // zhangsan has no hospital in the cloud: the answer is the no-authorisation dialog
        AppHost.waitFor("the cloud's answer", () -> screen.getSupportFragmentManager().findFragmentByTag("1") != null);
        assertTrue(server().requests.contains("GET /cloud/authorizedInfo"));
        // No /oes post may follow once the cloud has refused the account.
        assertTrue(server().requests.stream().noneMatch(r -> r.startsWith("POST /oes")));
    }

    @Test
    public void wrongPasswordShowsTheServersReason() {
        Login2Activity screen = signInScreen();
        signIn(screen, "zhangsan", "wrong");

        // Fragment tag 2 is the failure dialog. It appears only after the server's answer arrives.
        AppHost.waitFor("the failure dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("2") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("2");
        // Lets the dialog build its views before they are read.
        AppHost.idle(10);
        assertEquals("登录失败", ((TextView) dialog.getDialog().findViewById(R.id.tv_tip_title)).getText().toString());
        // endsWith allows text before the server's reason in the dialog content.
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.tv_tip_content)).getText().toString().endsWith("用户名或密码错误"));
    }
}

/*
 * Robolectric tests that drive the framework's own screens against the StubServer that
 * LanSignInTest.server() returns, and check what it recorded. They cover signing in through
 * LoginActivity, replaying a request after its session expires, choosing a company and account
 * set, picking an asset owner, scan broadcasts and the exit broadcast. Most tests start from
 * LanSignInTest.signInScreen() or MainMenuTest.menuOf(...), then take each newly opened screen
 * with AppHost.next() or AppHost.awaitNext(). Answers from the server come back asynchronously, so
 * the tests poll with AppHost.waitFor instead of asserting at once. The static refreshed flag is
 * the only state these tests share.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.welvitix.base.framework.AppBaseActivity;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.ChooseCompCopyActivity;
import com.welvitix.base.framework.EquipGsActivity;
import com.welvitix.base.framework.LoginActivity;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.SettingsActivity;
import com.welvitix.base.framework.event.EventObjects;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.http.OkHttpClientHelper;
import com.welvitix.virtualstorage.activity.FunctionListActivity;
import com.welvitix.virtualstorage.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** The framework's own sign-in, session refresh, company and asset choices, and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkScreensTest {

    @Before
    public void setUp() {
        // Clears AppHost state before each test, then stores guide_show as true before any screen
        // starts, so every test begins from the same preferences.
        AppHost.reset();
        SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    /**
     * Opens LoginActivity from Login2Activity through the fab. The cast throws ClassCastException
     * if the fab opens any other screen.
     */
    static LoginActivity frameworkSignIn(Login2Activity screen) {
        screen.findViewById(R.id.fab).performClick();
        return (LoginActivity) AppHost.next();
    }

    /**
     * Clicks btn_login on LoginActivity, unlike LanSignInTest.signIn, which clicks tv_login on
     * Login2Activity.
     */
    static void signIn(LoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theFrameworksSignInRefreshesThePlatformSessionBeforeTheMenu() {
        LoginActivity screen = frameworkSignIn(LanSignInTest.signInScreen());
        // An empty account is refused locally as an error on the account field, not as a toast, so
        // no request is sent.
        signIn(screen, "", "123456");
        assertEquals("请输入账号或员工编码", ((EditText) screen.findViewById(R.id.et_account)).getError().toString());
        signIn(screen, "zhangsan", "bad");
        // A wrong password is refused by the server, so the toast shows up later and has to be
        // polled for.
        AppHost.waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        signIn(screen, "zhangsan", "123456");
        // awaitNext waits for the menu screen, because it opens only after the asynchronous
        // sign-in answer arrives.
        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
        // The server records the account on its session, which shows that the platform session was
        // signed in as well.
        assertEquals("zhangsan", LanSignInTest.server().signedInAccount());
        assertEquals("张三", PreferenceHelper.getInstance().getLoginInfo().accountName);
    }

    @Test
    public void withNoServerTheFrameworksSignInLeadsToTheSettings() {
        Login2Activity first = LanSignInTest.signInScreen();
        // A blank server address is written, then obtain(first) reads the preferences again so
        // ServerConfig uses that blank value.
        PreferenceManager.getDefaultSharedPreferences(first).edit().putString("pref_server_ip", "").apply();
        ServerConfig.buildInstance().obtain(first);
        LoginActivity screen = frameworkSignIn(first);
        signIn(screen, "zhangsan", "123456");
        // With no address, signing in shows a dialog, and its positive button leads to
        // SettingsActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the next screen is taken.
        AppHost.idle(10);
        assertEquals(SettingsActivity.class, AppHost.next().getClass());
    }

    @Test
    public void anExpiredSessionIsRefreshedAndTheRequestReplayed() {
        Activity menu = MainMenuTest.menuOf("zhangsan", "123456", 2);
        AppHost.next();
        // Expires the sessions the sign-in just made, so the next platform call is refused by the
        // server.
        LanSignInTest.server().expireSessions();
        PreferenceHelper.getInstance().getLoginInfo();
        // Clearing the recorded requests makes the indexes below count only this flow.
        LanSignInTest.server().requests.clear();

        FunctionListActivity.launch(menu);
        AppHost.next();
        // Two openservice posts are expected: the refused one and its replay.
        AppHost.waitFor("the replayed request", () -> LanSignInTest.server().requests.stream()
                .filter(r -> r.endsWith("openservice!post.action")).count() == 2);
        List<String> requests = new ArrayList<>(LanSignInTest.server().requests);
        // The trace runs: the original post first, then saltkey.jsp later in the list, then
        // setUserLoginInfo, and only after that the last post, so the replay comes after the
        // session has been rebuilt.
        assertEquals("POST /oes/common/commondc/openservice!post.action", requests.get(0));
        assertTrue(requests.indexOf("GET /oes/techcomp/security/saltkey.jsp") > 0);
        assertTrue(requests.indexOf("POST /oes/common/commondc/commonService!setUserLoginInfo.action")
                < requests.lastIndexOf("POST /oes/common/commondc/openservice!post.action"));
        assertEquals("zhangsan", LanSignInTest.server().signedInAccount());

        // a DELETE is replayed as a DELETE
        LanSignInTest.server().expireSessions();
        LanSignInTest.server().requests.clear();
        // execute() blocks, so the call runs on its own thread while waitFor polls. An IOException
        // there ends only that thread, and the test then times out in waitFor.
        new Thread(() -> {
            try (Response answer = OkHttpClientHelper.getInstance().getNewClient().newCall(new Request.Builder()
                    .url(ServerConfig.buildInstance().getFullRootUrl() + "/files/a.txt").delete().build()).execute()) {
                answer.body().string();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        AppHost.waitFor("the replayed delete", () -> LanSignInTest.server().requests.stream().filter(r -> r.endsWith("/files/a.txt")).count() == 2);
        // Both recorded calls to /files/a.txt must be DELETE, which shows the replay keeps the
        // HTTP method.
        assertTrue(LanSignInTest.server().requests.stream().filter(r -> r.endsWith("/files/a.txt")).allMatch(r -> r.startsWith("DELETE ")));
    }

    @Test
    public void anEncodedAnswerThatIsNotBase64ComesBackAsSent() throws Exception {
        LanSignInTest.signInScreen();
        // Port 0 lets the JDK server pick a free local port, and getAddress().getPort() reads it
        // back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"status\":1,\"message\":\"bad\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Turns on the encoded mode in BaseApplication so that the client treats the answer from
        // the enterEnc path as encoded.
        BaseApplication.sEnc = true;
        try (Response answer = OkHttpClientHelper.getInstance().getNewClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/oes/common/commondc/openservice!enterEnc.action").build()).execute()) {
            // The body is plain JSON rather than Base64, so it has to come back byte for byte as
            // the server sent it.
            assertEquals("{\"status\":1,\"message\":\"bad\"}", answer.body().string());
        } finally {
            // Runs in finally so the server's port is freed even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aCompanyAndAccountSetIsChosenAfterItsPermissionsAreChecked() {
        Activity menu = MainMenuTest.menuOf("lisi", "abc123", 1);
        AppHost.next();
        List<Object> events = new ArrayList<>();
        // Otto finds the handler by its @Subscribe annotation and by the event type of its
        // parameter, so only OnRefreshMainMenuItemEvent posts are collected.
        Object subscriber = new Object() {
            @Subscribe
            public void refreshed(EventObjects.OnRefreshMainMenuItemEvent event) {
                events.add(event);
            }
        };
        // The subscriber is registered before the chooser opens, so an event posted during the
        // choice is not missed.
        BaseApplication.getEventBus().register(subscriber);
        ChooseCompCopyActivity.launch(menu);
        Activity choose = AppHost.next();
        ExpandableListView list = choose.findViewById(R.id.lv_choosecompcopy_listview);
        // The adapter is set only after the sets arrive, so the test waits for it and for its two
        // groups.
        AppHost.waitFor("the sets", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        list.expandGroup(0);
        // Lets the expanded rows be laid out before they are read as child views.
        AppHost.idle(10);
        // With the first group expanded, visible row 0 is its header, so row 2 is the second set
        // listed under it.
        list.getChildAt(2).performClick();

        // The choice is saved only after the permission check answers, hence the poll on copyCode.
        AppHost.waitFor("the choice", () -> "002".equals(PreferenceHelper.getInstance().getLoginInfo().copyCode));
        assertEquals("002", PreferenceHelper.getInstance().getCopyBean().getCopyCode());
        // Exactly one refresh event is expected, so a duplicate post would fail the test.
        assertEquals(1, events.size());
        assertTrue(choose.isFinishing());
        // No progress dialog may still be showing once the choice is done.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
    }

    @Test
    public void aSetWithoutPermissionsIsRefused() {
        Activity menu = MainMenuTest.menuOf("zhangsan", "123456", 2);
        AppHost.next();
        ChooseCompCopyActivity.launch(menu);
        Activity choose = AppHost.next();
        ExpandableListView list = choose.findViewById(R.id.lv_choosecompcopy_listview);
        AppHost.waitFor("the sets", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // With group 0 collapsed, row 0 is its header, row 1 is the header of group 1 and row 2 is
        // the first set in group 1.
        list.expandGroup(1);
        AppHost.idle(10);
        list.getChildAt(2).performClick();

        AppHost.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // After the refusal, the saved set and company keep the values from sign-in.
        assertEquals("001", PreferenceHelper.getInstance().getLoginInfo().copyCode);
        assertEquals("01", PreferenceHelper.getInstance().getLoginInfo().compCode);
    }

    @Test
    public void anAssetOwnerIsPickedFromTheListAndRefreshStops() {
        Activity menu = MainMenuTest.menuOf("lisi", "abc123", 1);
        AppHost.next();
        EquipGsActivity.launch(menu);
        Activity equip = AppHost.next();
        RecyclerView list = equip.findViewById(R.id.rv_select_dict);
        AppHost.waitFor("the units", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        SwipeRefreshLayout refresh = equip.findViewById(R.id.sr_select_dict);
        // setRefreshing(true) shows the spinner but does not call the OnRefreshListener, so the
        // poll below calls it once itself.
        refresh.setRefreshing(true);
        LanSignInTest.server().requests.clear();
        AppHost.waitFor("the refresh", () -> {
            // The listener is called only while no request has been seen and the spinner is still
            // showing, and refreshListener's flag stops any second call.
            if (LanSignInTest.server().requests.isEmpty() && refresh.isRefreshing()) {
                refreshListener(refresh);
            }
            // The refresh is done once a request has reached the server and the screen has turned
            // the spinner off.
            return !LanSignInTest.server().requests.isEmpty() && !refresh.isRefreshing();
        });
        AppHost.idle(10);
        // Row 2 is the third of the three units, and it has to save A03 with its name.
        list.getChildAt(2).performClick();
        assertEquals("A03", PreferenceHelper.getInstance().getAttCode());
        assertEquals("后勤保障部", PreferenceHelper.getInstance().getAttName());
    }

    /**
     * Once set to true it stays true, because nothing in this class resets it. refreshListener
     * then returns early on every later call.
     */
    private static boolean refreshed;

    /**
     * Reads SwipeRefreshLayout's private mListener field by reflection and calls onRefresh, as a
     * user's pull would. A missing or inaccessible field is rethrown as IllegalStateException.
     */
    private static void refreshListener(SwipeRefreshLayout refresh) {
        if (refreshed) {
            return;
        }
        refreshed = true;
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aServerThatNeedsNoAssetOwnerSaysSo() {
        Activity menu = MainMenuTest.menuOf("zhaoliu", "zl2020", 1);
        AppHost.next();
        EquipGsActivity.launch(menu);
        AppHost.next();
        // Waits for the server's answer dialog, after which the saved ERP asset-owner power must
        // be 0.
        AppHost.waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(0, PreferenceHelper.getInstance().getErpGsPower());
    }

    @Test
    public void aPdaScanIsPostedTrimmedAndAnEmptyOneIsToasted() {
        List<String> scans = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void scanned(EventObjects.OnPdaReceivedEvent event) {
                // Collects the text of each posted scan event, in the order the events arrive.
                scans.add(event.dataString);
            }
        };
        LanSignInTest.signInScreen();
        BaseApplication.getEventBus().register(subscriber);
        // The trace runs: " 6901\r\n234 " loses its spaces and its inner CR and LF to become
        // 6901234, so line breaks inside a scan are removed too.
        AppHost.app().sendBroadcast(new Intent("com.welvitix.app.SCAN").putExtra("data", " 6901\r\n234 "));
        // A second broadcast action, whose text is under a different extra key, is handled as
        // well, and its trailing newline is dropped.
        AppHost.app().sendBroadcast(new Intent("com.welvitix.oes.RECVR").putExtra("com.motorolasolutions.emdk.datawedge.data_string", "M-001\n"));
        AppHost.idle(10);
        assertEquals(2, scans.size());
        assertEquals("6901234", scans.get(0));
        assertEquals("M-001", scans.get(1));
        // A bar value of ERROR produces the failure toast. The scan count was checked before this
        // broadcast.
        AppHost.app().sendBroadcast(new Intent("SYSTEM_BAR_READ").putExtra("BAR_VALUE", "ERROR"));
        AppHost.idle(10);
        assertEquals("获取扫码数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExitBroadcastClosesEveryOpenScreen() {
        Login2Activity screen = LanSignInTest.signInScreen();
        screen.findViewById(R.id.tv_set_network).performClick();
        Activity settings = AppHost.next();
        // One broadcast of AppBaseActivity.ACTION must finish both the sign-in screen and the
        // settings screen above it.
        AppHost.app().sendBroadcast(new Intent(AppBaseActivity.ACTION));
        AppHost.idle(10);
        assertTrue(screen.isFinishing());
        assertTrue(settings.isFinishing());
    }
}

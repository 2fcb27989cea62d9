/*
 * Robolectric tests of the store side after the main sign-in. They cover the store's own sign-in
 * screen, the saved pattern check at start and its five-miss limit, and the default store picked
 * by search. They also cover the history query with its read-only bill, and a receiver chosen from
 * a department's staff. menu() opens the signed-in main menu, storeSignIn() asks the menu's
 * display for the store sign-in, and pick() drives whichever picker dialog is open. setUp resets
 * the host and marks the guide as shown, so every launch goes past it.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.welvitix.base.framework.SettingsActivity;
import com.welvitix.base.framework.lock.CheckPatternLockerActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.virtualstorage.activity.BaseActivity;
import com.welvitix.virtualstorage.activity.DefaultSettingActivity;
import com.welvitix.virtualstorage.activity.FunctionListActivity;
import com.welvitix.virtualstorage.activity.HistoryActivity;
import com.welvitix.virtualstorage.activity.LoginActivity;
import com.welvitix.virtualstorage.activity.ReceiverActivity;
import com.welvitix.virtualstorage.activity.TransferInDetailActivity;
import com.welvitix.virtualstorage.model.Receiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store's sign-in, pattern check, default store and department, history and receivers. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        AppHost.reset();
        // Written after the reset so it isn't wiped; without it a launch would open the guide
        // instead of a sign-in screen.
        com.welvitix.base.framework.utils.SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    /** The main menu of zhangsan, with the pattern lock screen it asks for set aside. */
    static Activity menu() {
        Activity menu = MainMenuTest.menuOf("zhangsan", "123456", 2);
        // The extra next() consumes the pattern lock screen, so callers' own next() calls return
        // the screen they themselves start.
        AppHost.next();
        return menu;
    }

    /**
     * Opens the store sign-in through the menu's base display rather than a menu row; the cast
     * fails with ClassCastException if another screen starts first.
     */
    static LoginActivity storeSignIn(Activity menu) {
        ((BaseActivity) menu).getBaseDisplay().showLoginActivity();
        return (LoginActivity) AppHost.next();
    }

    /**
     * Takes the first DialogFragment among the activity's fragments, so get() throws
     * NoSuchElementException when no picker is open. A non-null search is typed into the picker's
     * search field first. row indexes the list's laid-out children, so it counts rows as filtered,
     * not as loaded.
     */
    static void pick(FragmentActivity activity, String search, int row) {
        AppHost.idle(50);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        if (search != null) {
            ((EditText) picker.getDialog().findViewById(com.welvitix.base.framework.R.id.tv_search_input)).setText(search);
        }
        RecyclerView list = picker.getDialog().findViewById(com.welvitix.base.framework.R.id.rv_list);
        // The idle after typing lets the search filter the list before a row is read and clicked.
        AppHost.idle(50);
        AppHost.laidOut(list).getChildAt(row).performClick();
        AppHost.idle(50);
    }

    @Test
    public void theStoresSignInFillsTheSavedAccountAndOpensTheMenu() {
        LoginActivity login = storeSignIn(menu());
        EditText account = login.findViewById(R.id.et_account);
        assertEquals("zhangsan", account.getText().toString());
        ((EditText) login.findViewById(R.id.et_password)).setText("nope");
        // A wrong password leaves the screen open; waitFor polls because the refusal toast arrives
        // only after the sign-in answer comes back.
        login.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The same screen, after the right password is typed, goes on to the function list;
        // awaitNext waits for that start.
        assertEquals(FunctionListActivity.class, AppHost.awaitNext().getClass());
    }

    /** The app started again with the pattern saved: the store's sign-in, behind its pattern check. */
    static LoginActivity startWithThePattern() {
        // With a pattern saved, the launch lands on the store sign-in. Pausing it leaves it
        // beneath the pattern check, and callers resume it once the check is done.
        AppHost.launch();
        LoginActivity login = (LoginActivity) AppHost.awaitNext();
        AppHost.lifecycle(login).pause();
        return login;
    }

    @Test
    public void aSavedPatternIsAskedAtTheStartAndSignsInWithTheSavedAccount() {
        menu();
        // The pattern is kept as the text of a list of cell indices; a draw of the same cells in
        // the same order matches it.
        PreferenceHelper.getInstance().savePatternLock("[0, 4, 8, 5]");
        LoginActivity login = startWithThePattern();
        CheckPatternLockerActivity check = (CheckPatternLockerActivity) AppHost.next();
        PatternLockerView locker = check.findViewById(com.welvitix.base.framework.R.id.pv_locker);
        TextView msg = check.findViewById(com.welvitix.base.framework.R.id.tv_msg);

        // A wrong draw uses one of five tries, so the message reports four left.
        MainMenuTest.draw(locker, 0, 1, 2, 5);
        assertEquals("密码错误，还可以再输入 4 次", msg.getText().toString());
        MainMenuTest.draw(locker, 0, 4, 8, 5);
        // A correct draw finishes the check, but the sign-in moves on to the function list, with
        // the saved account filled, only after it is resumed.
        assertTrue(check.isFinishing());
        AppHost.lifecycle(login).resume();
        assertEquals(FunctionListActivity.class, AppHost.awaitNext().getClass());
        assertEquals("zhangsan", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void thePatternCheckOpensTheSettingsOrLeavesTheSignInForTyping() {
        menu();
        PreferenceHelper.getInstance().savePatternLock("[0, 4, 8, 5]");
        startWithThePattern();
        // tv_set_net on the pattern screen opens the network settings.
        AppHost.next().findViewById(com.welvitix.base.framework.R.id.tv_set_net).performClick();
        assertEquals(SettingsActivity.class, AppHost.next().getClass());

        LoginActivity login = startWithThePattern();
        CheckPatternLockerActivity check = (CheckPatternLockerActivity) AppHost.next();
        // Quitting the check finishes only the check: the sign-in stays open for typing, nothing
        // else starts, and the saved pattern becomes an empty string.
        check.findViewById(com.welvitix.base.framework.R.id.tv_quit).performClick();
        AppHost.lifecycle(login).resume();
        assertTrue(check.isFinishing());
        assertFalse(login.isFinishing());
        assertNull(AppHost.next());
        assertEquals("", PreferenceHelper.getInstance().getPatternLock());

        // With the pattern cleared, a fresh launch goes to the main sign-in instead of the
        // store's.
        AppHost.launch();
        assertEquals(Login2Activity.class, AppHost.awaitNext().getClass());
    }

    @Test
    public void fiveMissesEndThePatternForTheOtherSignIn() {
        Activity menu = menu();
        PreferenceHelper.getInstance().savePatternLock("[0, 4, 8, 5]");
        storeSignIn(menu);
        CheckPatternLockerActivity check = (CheckPatternLockerActivity) AppHost.next();
        PatternLockerView locker = check.findViewById(com.welvitix.base.framework.R.id.pv_locker);
        // Five wrong draws use up every try, which brings up the re-sign-in dialog.
        for (int i = 0; i < 5; i++) {
            MainMenuTest.draw(locker, 0, 1, 2, 5);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请重新登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The back key must not dismiss this dialog; only its positive button closes it, clearing
        // the pattern and finishing the check.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertEquals("", PreferenceHelper.getInstance().getPatternLock());
        assertTrue(check.isFinishing());
    }

    @Test
    public void theDefaultsArePickedBySearchAndUsedByTheHistory() {
        Activity menu = menu();
        ((RecyclerView) menu.findViewById(R.id.recyclerView)).getChildAt(4).performClick();
        DefaultSettingActivity settings = (DefaultSettingActivity) AppHost.next();
        assertEquals("一号二级库", ((TextView) settings.findViewById(R.id.store_name)).getText().toString());
        // a double tap opens the list once
        settings.findViewById(R.id.ll_store).performClick();
        settings.findViewById(R.id.ll_store).performClick();
        // The search narrows the stores and row 0 is the first match, whose choice then shows on
        // the settings screen.
        pick(settings, "手术", 0);
        assertEquals("手术室二级库", ((TextView) settings.findViewById(R.id.store_name)).getText().toString());
        // The choice is saved in the app's own PreferenceHelper, not the framework one of the same
        // name, and reads back as 1.
        assertEquals(1, com.welvitix.virtualstorage.utils.PreferenceHelper.getInstance(AppHost.app()).getStore());

        shadowOf(menu).clickMenuItem(R.id.history);
        HistoryActivity history = (HistoryActivity) AppHost.next();
        // The history screen takes its store from that saved default.
        assertEquals("手术室二级库", ((TextView) history.findViewById(R.id.store_name)).getText().toString());
    }

    @Test
    public void theHistoryQueryNeedsEveryFilterAndOpensABillReadOnly() {
        Activity menu = menu();
        shadowOf(menu).clickMenuItem(R.id.history);
        HistoryActivity history = (HistoryActivity) AppHost.next();
        // The department starts filled while the type and month start empty, so the first query is
        // refused.
        assertEquals("内科", ((TextView) history.findViewById(R.id.dept_name)).getText().toString());
        // Query checks the filters in order, type before month, and toasts the first one missing.
        shadowOf(history).clickMenuItem(R.id.query);
        assertEquals("请选择业务类型", ShadowToast.getTextOfLatestToast());
        history.findViewById(R.id.type_name).performClick();
        pick(history, null, 0);
        shadowOf(history).clickMenuItem(R.id.query);
        assertEquals("请选择月度", ShadowToast.getTextOfLatestToast());
        history.findViewById(R.id.month).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);

        shadowOf(history).clickMenuItem(R.id.query);
        RecyclerView bills = history.findViewById(R.id.recyclerView);
        // The query answer arrives asynchronously, so the test polls until the single bill is
        // listed.
        AppHost.waitFor("the bills", () -> bills.getAdapter().getItemCount() == 1);
        AppHost.idle(10);
        assertEquals("0201-20261101001", ((TextView) bills.getChildAt(0).findViewById(R.id.tv_iowNo)).getText().toString());
        // the bar draws its title: the toolbar lays it out with a width
        android.view.ViewGroup bar = history.findViewById(R.id.toolbar);
        assertTrue(java.util.stream.IntStream.range(0, bar.getChildCount()).mapToObj(bar::getChildAt).anyMatch(v ->
                v instanceof TextView && "历史记录".contentEquals(((TextView) v).getText()) && v.getWidth() > 0));
        bills.getChildAt(0).performClick();
        TransferInDetailActivity detail = (TransferInDetailActivity) AppHost.next();
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        AppHost.waitFor("the lines", () -> lines.getAdapter().getItemCount() == 2);
        // A bill opened from the history must show no visible confirm item, whether the options
        // menu exists or not.
        assertFalse(shadowOf(detail).getOptionsMenu() != null && shadowOf(detail).getOptionsMenu().findItem(R.id.confirm) != null
                && shadowOf(detail).getOptionsMenu().findItem(R.id.confirm).isVisible());

        // reopened, the history asks for its type and month again
        AppHost.close(detail);
        AppHost.close(history);
        shadowOf(menu).clickMenuItem(R.id.history);
        HistoryActivity again = (HistoryActivity) AppHost.next();
        shadowOf(again).clickMenuItem(R.id.query);
        assertEquals("请选择业务类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReceiverIsPickedFromTheDepartmentsStaffAsTheSearchNarrowsIt() {
        Activity menu = menu();
        // Opens the receiver list for department D01, which the server answers with three staff.
        ReceiverActivity.launch(menu, "D01");
        ReceiverActivity receivers = (ReceiverActivity) AppHost.next();
        RecyclerView list = receivers.findViewById(R.id.recyclerView);
        AppHost.waitFor("the staff", () -> list.getAdapter().getItemCount() == 3);
        ((EditText) receivers.findViewById(R.id.et_search)).setText("lhs");
        AppHost.waitFor("the narrowed staff", () -> list.getAdapter().getItemCount() == 1);
        AppHost.idle(10);
        list.getChildAt(0).performClick();
        // Picking a row finishes the screen with result code 103 and the Receiver in the receiver
        // extra, and opens no other screen.
        assertEquals(103, shadowOf(receivers).getResultCode());
        Receiver receiver = (Receiver) shadowOf(receivers).getResultIntent().getSerializableExtra("receiver");
        assertEquals("N001", receiver.getUserCode());
        assertNull(AppHost.next());
    }
}

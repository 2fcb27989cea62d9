/*
 * Tests the material bill screen reached from the menu: entry 0 is a stock-out bill, entry 1 a
 * return and entry 3 a move-out to another store. Each step follows the same path: open the entry,
 * send a scanner broadcast with a code, wait for the quantity dialog fragment tagged "dialog",
 * type an amount and confirm, then read the laid-out rows. Results are checked on the screen and
 * in the data of LanSignInTest's server, which holds stock per store and the list of submitted
 * bills. A submit is therefore judged by its effect on stock and on the last bill.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitix.virtualstorage.activity.HistoryActivity;
import com.welvitix.virtualstorage.activity.MateListActivity;
import com.welvitix.virtualstorage.fragment.MateListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stock out, return and move-out bills: scanning, the quantity dialog, drafts and submitting. */
@RunWith(RobolectricTestRunner.class)
public class MateBillTest {

    @Before
    public void setUp() {
        AppHost.reset();
        com.welvitix.base.framework.utils.SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    /**
     * Entries are taken from the menu list's current children, so the menu must already be laid
     * out; the idle lets the new bill load its first data.
     */
    static MateListActivity bill(Activity menu, int entry) {
        ((RecyclerView) menu.findViewById(R.id.recyclerView)).getChildAt(entry).performClick();
        MateListActivity bill = (MateListActivity) AppHost.next();
        AppHost.idle(50);
        return bill;
    }

    /** The hardware scanner's broadcast. */
    static void scan(Activity screen, String code) {
        // The code travels as a string extra under MateListFragment.DATA_STRING_TAG with the
        // fragment's scanner action.
        screen.sendBroadcast(new Intent(MateListFragment.INTENT_ACTION_SCANNER).putExtra(MateListFragment.DATA_STRING_TAG, code));
        AppHost.idle(50);
    }

    static DialogFragment dialog(FragmentActivity screen) {
        // The dialog is shown after a scan or a row click settles, so this waits for its tag
        // before reading it; a dialog still open after a refused amount is found again the same
        // way.
        AppHost.waitFor("the dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        AppHost.idle(50);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static void enter(FragmentActivity screen, String amount) {
        DialogFragment dialog = dialog(screen);
        ((EditText) dialog.getDialog().findViewById(R.id.et_mate_num)).setText(amount);
        // Pressing agree runs the checks; refusals show as toasts, and a decimal amount shows a
        // follow-up confirmation.
        dialog.getDialog().findViewById(R.id.tv_inputdialog_agree).performClick();
        AppHost.idle(50);
    }

    static RecyclerView rows(Activity screen) {
        AppHost.idle(50);
        // laidOut is used so that getChildAt returns rows that are actually attached.
        return AppHost.laidOut(screen.findViewById(R.id.recyclerView));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static JSONObject stock(String store) {
        // Reads the store code's map of material code to amount; the amounts are compared as
        // strings.
        return LanSignInTest.server().data().getJSONObject("stock").getJSONObject(store);
    }

    @Test
    public void aStockOutBillIsScannedKeptAsDraftsAndSubmitted() {
        Activity menu = StoreTest.menu();
        MateListActivity bill = bill(menu, 0);
        assertEquals("内科", ((TextView) bill.findViewById(R.id.dept_name)).getText().toString());
        scan(bill, "M001");
        DialogFragment quantity = dialog(bill);
        assertEquals("一次性注射器", ((TextView) quantity.getDialog().findViewById(R.id.tv_mate_name)).getText().toString());
        // The dialog shows M001's current stock of 100, from which the later 5 is taken.
        assertEquals("100", ((TextView) quantity.getDialog().findViewById(R.id.tv_mate_curnum)).getText().toString());
        assertEquals("20", ((TextView) quantity.getDialog().findViewById(R.id.tv_store_count_base)).getText().toString());
        enter(bill, "5");
        // btn_simu opens a quantity dialog without a scan; confirming 3 adds a second row.
        bill.findViewById(R.id.btn_simu).performClick();
        enter(bill, "3");
        assertEquals(2, rows(bill).getAdapter().getItemCount());

        // the factory barcode is now in the local table and names M001, already listed
        int asked = LanSignInTest.server().requests.size();
        scan(bill, "6901234567892");
        assertEquals("此材料已经在列表中，请选择相应条目修改数量", ShadowToast.getTextOfLatestToast());
        // An unchanged request count shows the duplicate was caught without asking the server.
        assertEquals(asked, LanSignInTest.server().requests.size());

        // the drafts outlive the screen
        AppHost.close(bill);
        bill = bill(menu, 0);
        RecyclerView rows = rows(bill);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first draft row is still M001, so the order survives the reopen.
        assertEquals("M001", text(rows.getChildAt(0), R.id.tv_mate_code));

        // The finish menu item submits; the bill screen finishes only once the submit succeeds.
        shadowOf(bill).clickMenuItem(R.id.finish);
        MateListActivity submitted = bill;
        AppHost.waitFor("the bill", () -> submitted.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Stock falls by the entered amount: M001 goes from 100 to 95 after 5.
        assertEquals("95", stock("S01").getString("M001"));
        assertEquals("37", stock("S01").getString("22000002"));
        JSONArray bills = LanSignInTest.server().data().getJSONArray("bills");
        // The newest bill is the last one in the server's list.
        JSONObject made = bills.getJSONObject(bills.size() - 1);
        assertEquals("D01", made.getString("deptCode"));
        assertEquals(2, made.getJSONArray("lines").size());

        // Reopening the stock-out entry shows no rows, so a successful submit clears the drafts.
        assertEquals(0, rows(bill(menu, 0)).getAdapter().getItemCount());

        // The history search picks the first bill type, accepts the month dialog as offered and
        // queries; position 1 of the result must carry the new bill's number.
        shadowOf(menu).clickMenuItem(R.id.history);
        HistoryActivity history = (HistoryActivity) AppHost.next();
        history.findViewById(R.id.type_name).performClick();
        StoreTest.pick(history, null, 0);
        history.findViewById(R.id.month).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(50);
        shadowOf(history).clickMenuItem(R.id.query);
        RecyclerView found = history.findViewById(R.id.recyclerView);
        AppHost.waitFor("the bill in the history", () -> found.getAdapter().getItemCount() == 2);
        found.scrollToPosition(1);
        AppHost.idle(50);
        assertEquals(made.getString("iowNo"), text(found.findViewHolderForAdapterPosition(1).itemView, R.id.tv_iowNo));
    }

    @Test
    public void theQuantityMustBePositiveWithinStockAndADecimalIsConfirmed() {
        MateListActivity bill = bill(StoreTest.menu(), 0);
        scan(bill, "M003");
        // 0, and then a lone point, are refused as not positive, while 4 is above M003's stock;
        // none of them adds a row.
        enter(bill, "0");
        assertEquals("数量必须为正数", ShadowToast.getTextOfLatestToast());
        enter(bill, "4");
        assertEquals("数量超过库存数量", ShadowToast.getTextOfLatestToast());
        enter(bill, ".");
        assertEquals("数量必须为正数", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(bill).getAdapter().getItemCount());

        EditText amount = dialog(bill).getDialog().findViewById(R.id.et_mate_num);
        // Appending one character at a time runs the field's filters on each edit: 1.2345 stops at
        // 1.23, with two decimals at most, and 123456789012 stops at ten characters.
        amount.setText("");
        "1.2345".chars().forEach(c -> amount.getText().append((char) c));
        assertEquals("1.23", amount.getText().toString());
        amount.setText("");
        "123456789012".chars().forEach(c -> amount.getText().append((char) c));
        assertEquals("1234567890", amount.getText().toString());

        // A fractional amount needs a yes in a confirmation dialog before the row is added.
        enter(bill, "1.5");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定数量为小数", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(50);
        RecyclerView rows = rows(bill);
        assertEquals(1, rows.getAdapter().getItemCount());

        // a refused change leaves the row as it was; an accepted one is kept in the drafts
        rows.getChildAt(0).performClick();
        // 9 is above the stock, so it is refused and the row keeps 1.5.
        enter(bill, "9");
        assertEquals("1.5", text(rows(bill).getChildAt(0), R.id.tv_mate_num));
        // a point with nothing after it is a whole number
        enter(bill, "2.");
        AppHost.close(bill);
        bill = bill(StoreTest.menu(), 0);
        // The draft keeps 2. exactly as typed.
        assertEquals("2.", text(rows(bill).getChildAt(0), R.id.tv_mate_num));
    }

    @Test
    public void shortStockMarksTheLineAndADeletedRowLeavesTheDrafts() {
        Activity menu = StoreTest.menu();
        MateListActivity bill = bill(menu, 0);
        scan(bill, "M003");
        enter(bill, "3");
        scan(bill, "M002");
        enter(bill, "1");
        // Lowering M003's stock on the server to 1 after 3 was entered makes the submit fail on
        // that line.
        stock("S01").put("M003", "1");
        shadowOf(bill).clickMenuItem(R.id.finish);
        // The first refusal may be the fixed message or any toast containing the short-stock
        // words, so either one ends the wait.
        AppHost.waitFor("the refusal", () -> "存在库存不足材料，背景已标红，请检查！".equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("库存不足"));
        assertFalse(bill.isFinishing());
        // A second finish, with the short line already marked, gives the fixed message at once.
        shadowOf(bill).clickMenuItem(R.id.finish);
        assertEquals("存在库存不足材料，背景已标红，请检查！", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = rows(bill);
        // Deleting the first row, M003, must also remove it from the saved drafts, as the reopen
        // below shows.
        rows.getChildAt(0).findViewById(R.id.item_delete_btn).performClick();
        AppHost.idle(50);
        assertEquals(1, rows(bill).getAdapter().getItemCount());
        AppHost.close(bill);
        bill = bill(menu, 0);
        assertEquals("M002", text(rows(bill).getChildAt(0), R.id.tv_mate_code));
        shadowOf(bill).clickMenuItem(R.id.finish);
        MateListActivity last = bill;
        AppHost.waitFor("the bill", () -> last.isFinishing());
        // M002 falls by the 1 entered, to 29.
        assertEquals("29", stock("S01").getString("M002"));
    }

    @Test
    public void aReturnAsksFirstAndARetrySendsTheSameNegativeAmounts() {
        Activity menu = StoreTest.menu();
        MateListActivity bill = bill(menu, 1);
        scan(bill, "M002");
        enter(bill, "2");
        JSONObject stock = LanSignInTest.server().data().getJSONObject("stock");
        // Replacing the stock map with a string makes the submit fail on the server; the original
        // map is kept so it can be put back.
        LanSignInTest.server().data().put("stock", "down");
        shadowOf(bill).clickMenuItem(R.id.finish);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认退库？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any toast counts as the failure having arrived, and the bill stays open for a retry.
        AppHost.waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        LanSignInTest.server().data().put("stock", stock);
        // The retry goes through the same confirmation and must send the line unchanged.
        shadowOf(bill).clickMenuItem(R.id.finish);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the return", () -> bill.isFinishing());
        // The return adds the 2 back, so M002 reaches 32, and the line is stored as -2.
        assertEquals("32", stock("S01").getString("M002"));
        JSONArray bills = LanSignInTest.server().data().getJSONArray("bills");
        assertEquals("-2", bills.getJSONObject(bills.size() - 1).getJSONArray("lines").getJSONObject(0).getString("amount"));
    }

    @Test
    public void aMoveOutBillNeedsOnlyItsStores() {
        Activity menu = StoreTest.menu();
        MateListActivity bill = bill(menu, 3);
        // A move-out shows the exchange store line and hides the department line.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.exch_store_line).getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.dept_line).getVisibility());
        // the exchange stores come from the server: the picker takes them once they have come
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            AppHost.idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        bill.findViewById(R.id.exch_store_name).performClick();
        // Picks the first exchange store offered.
        StoreTest.pick(bill, null, 0);
        assertEquals("手术室二级库", ((TextView) bill.findViewById(R.id.exch_store_name)).getText().toString());
        scan(bill, "M001");
        enter(bill, "10");
        shadowOf(bill).clickMenuItem(R.id.finish);
        AppHost.waitFor("the move", () -> bill.isFinishing());
        // M001 falls by the 10 moved out, from 100 to 90, and the bill records S02 as the target
        // store.
        assertEquals("90", stock("S01").getString("M001"));
        JSONArray bills = LanSignInTest.server().data().getJSONArray("bills");
        assertEquals("S02", bills.getJSONObject(bills.size() - 1).getString("exchStoreCode"));
    }
}

/*
 * Drives the main menu after a sign-in against the server that LanSignInTest.server() exposes. The
 * tests check three things: reopening the function list does not duplicate the saved departments
 * and stores, a user with neither is refused entry, and a pattern lock is saved only once the same
 * pattern is drawn twice. setUp resets AppHost and marks the guide as already shown before
 * anything launches. menuOf is the shared way in: it signs in, checks that the next activity is
 * MainActivity, and waits for the store request and the saved store count.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.welvitix.base.framework.lock.InputPatternLockerActivity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.virtualstorage.activity.FunctionListActivity;
import com.welvitix.virtualstorage.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main menu behind "/app/main" and the pattern lock it asks for. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() {
        AppHost.reset();
        SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    /** Signs in from the app's start and waits for the menu's departments and stores. */
    static Activity menuOf(String account, String password, int stores) {
        LanSignInTest.signIn(LanSignInTest.signInScreen(), account, password);
        Activity menu = AppHost.awaitNext();
        assertEquals(MainActivity.class, menu.getClass());
        // Both conditions are needed: the request can be recorded before its reply is stored, and
        // for a user with 0 stores the count matches before anything arrives.
        AppHost.waitFor("the user's stores", () -> LanSignInTest.server().requests.contains("POST /oes/common/commondc/openservice!post.action")
                && PreferenceHelper.getInstance().getLoginInfo().storeList.size() == stores);
        return menu;
    }

    @Test
    public void reopeningTheMenuDoesNotMultiplyDepartmentsAndStores() {
        Activity menu = menuOf("zhangsan", "123456", 2);
        // The pattern lock screen follows the menu in AppHost's queue; taking it here lets the
        // next call return the function list.
        AppHost.next(); // the pattern lock screen
        FunctionListActivity.launch(menu);
        AppHost.next();
        // Counting requests that end in openservice!post.action shows the second load was sent;
        // the idle after it lets the reply be stored before the sizes are read.
        AppHost.waitFor("the second load", () -> LanSignInTest.server().requests.stream()
                .filter(r -> r.endsWith("openservice!post.action")).count() == 2);
        AppHost.idle(100);
        // Still 2 of each after two loads means the second load replaced the lists instead of
        // appending to them.
        assertEquals(2, PreferenceHelper.getInstance().getLoginInfo().storeList.size());
        assertEquals(2, PreferenceHelper.getInstance().getLoginInfo().deptList.size());
    }

    @Test
    public void entriesAreRefusedWhileTheUserHasNoStoresOrDepartments() {
        // This account signs in with 0 stores, so tapping the first entry gives a refusal toast.
        Activity menu = menuOf("wangwu", "wangwu1", 0);
        RecyclerView entries = menu.findViewById(R.id.recyclerView);
        AppHost.idle(10);
        entries.getChildAt(0).performClick();
        assertEquals("该用户无仓库和科室权限，请联系管理员！", ShadowToast.getTextOfLatestToast());
        // The lock screen comes from the sign-in, and nothing follows it, so the refused entry
        // started no activity.
        assertTrue(AppHost.next() instanceof InputPatternLockerActivity);
        assertEquals(null, AppHost.next());
    }

    @Test
    public void aPatternIsSavedWhenDrawnTwiceTheSame() {
        menuOf("zhangsan", "123456", 2);
        Activity lock = AppHost.next();
        assertEquals(InputPatternLockerActivity.class, lock.getClass());
        PatternLockerView locker = lock.findViewById(com.welvitix.base.framework.R.id.pv_locker);
        TextView tip = lock.findViewById(com.welvitix.base.framework.R.id.tv_tip);
        TextView msg = lock.findViewById(com.welvitix.base.framework.R.id.tv_msg);

        // Three cells is below the minimum of four, so only the message line changes.
        draw(locker, 0, 1, 2);
        assertEquals("请至少连接 4 个点", msg.getText().toString());
        draw(locker, 0, 1, 2, 5);
        // The first valid pattern is held; a different second one is rejected, and the saved
        // pattern is still empty.
        draw(locker, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新绘制", tip.getText().toString());
        assertEquals("", PreferenceHelper.getInstance().getPatternLock());
        // Drawing the first pattern again saves it in the list's text form, closes the lock screen
        // and shows a success toast.
        draw(locker, 0, 1, 2, 5);
        assertEquals("[0, 1, 2, 5]", PreferenceHelper.getInstance().getPatternLock());
        assertTrue(lock.isFinishing());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** Draws through the cells' centres with one finger, as a person would. */
    static void draw(PatternLockerView view, int... cells) {
        // The 3 by 3 grid fills the view's smaller side and is centred; cell n sits at column n %
        // 3 and row n / 3. For example, in a 300 by 300 view cell 5 is at column 2, row 1, with
        // its centre at (250, 150).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * cell + (view.getWidth() - 3 * cell) / 2;
            float y = (cells[i] / 3 + 0.5f) * cell + (view.getHeight() - 3 * cell) / 2;
            // One gesture: a down on the first cell, a move to each next cell 10 ms apart, then an
            // up at the last point 5 ms after it.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling lets the view's callbacks and any toast or finish they cause run before the
        // caller checks.
        AppHost.idle(10);
    }
}

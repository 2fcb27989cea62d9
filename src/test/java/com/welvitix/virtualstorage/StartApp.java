/*
 * Walks through the app's start as a person would, printing each screen's visible texts, and
 * finishes with a picture of the last screen. On the guide it jumps to the last page and clicks
 * whichever page's enter button is visible. Then, only when the account property is set, it fills
 * the sign-in form, taps login and follows each activity AppHost reports until none arrives in
 * time. The picture is written under AppHost.targetDir().
 */
package com.welvitix.virtualstorage;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.guide.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README): runs the launcher activity as a person would, with the server
 * stand-in, through the guide on the first run and, given -Daccount and -Dpassword, through the
 * sign-in; prints the texts of each screen and saves a picture of the last one in
 * target/start-screen.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.reset();
        AppHost.launch();
        // Idling 3500 ms lets any timed start steps run before the next activity is taken.
        AppHost.idle(3500);
        Activity screen = AppHost.next();
        if (screen instanceof WelcomeActivity) {
            print(screen);
            ViewPager pager = screen.findViewById(R.id.vp_guide);
            // Jumps straight to the last page, without animation.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppHost.idle(100);
            // The pager keeps several page fragments, so each one is checked and only a visible
            // enter button is clicked.
            for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                View enter = page.requireView().findViewById(R.id.tv_enter);
                if (enter.getVisibility() == View.VISIBLE) {
                    enter.performClick();
                }
            }
            screen = AppHost.next();
        }
        AppHost.idle(1000);
        print(screen);
        String account = System.getProperty("account");
        if (account != null) {
            ((EditText) screen.findViewById(R.id.et_account)).setText(account);
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.tv_login).performClick();
            AppHost.idle(2000);
            // Each activity that arrives becomes the current screen, and a timeout ends the loop,
            // so screen is the last one reached.
            for (Activity next; (next = nextScreen()) != null; screen = next) {
                AppHost.idle(2000);
                print(next);
            }
        }
        File png = new File(AppHost.targetDir(), "start-screen.png");
        AppHost.screenshot(screen, png);
        System.out.println("picture: " + png);
    }

    private static Activity nextScreen() {
        try {
            return AppHost.awaitNext();
        } catch (AssertionError timedOut) {
            return null;
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}

package com.welvitix.virtualstorage;

import android.app.Activity;
import android.view.View;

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
 * The app's start (README): runs the launcher activity as a person would, through the guide on
 * the first run, prints the texts of each screen and saves a picture of the last one in
 * target/start-screen.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.launch();
        AppHost.idle(3500);
        Activity screen = AppHost.next();
        if (screen instanceof WelcomeActivity) {
            print(screen);
            ViewPager pager = screen.findViewById(R.id.vp_guide);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppHost.idle(100);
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
        File png = new File(AppHost.targetDir(), "start-screen.png");
        AppHost.screenshot(screen, png);
        System.out.println("picture: " + png);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}

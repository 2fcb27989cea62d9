package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.utils.PopWindowUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What the framework offers its callers: screens, dialogs and helpers started by their own calls. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkOfferedTest {

    Activity screen;

    @Before
    public void setUp() {
        AppHost.reset();
        screen = AppHost.launch();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void thePhonePopupDialsTheSpacedMobileOrHandsTheNumberOn() {
        shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ViewGroup root = screen.findViewById(android.R.id.content);
        PopupWindow popup = PopWindowUtils.showPopWindowPhoneCall(root, screen, "", "13812345678");
        View content = popup.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.tv_work_phone).getVisibility());
        assertEquals("呼叫 138 1234 5678", text(content, R.id.tv_mobile_phone));
        content.findViewById(R.id.tv_mobile_phone).performClick();
        assertFalse(popup.isShowing());
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getDataString());

        List<String> handed = new ArrayList<>();
        popup = PopWindowUtils.showPopWindowPhoneCall(root, screen, "0571-8888", null, handed::add);
        content = popup.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.tv_mobile_phone).getVisibility());
        content.findViewById(R.id.tv_work_phone).performClick();
        assertEquals("[0571-8888]", handed.toString());
        popup = PopWindowUtils.showPopWindowPhoneCall(root, screen, "0571-8888", "1381234567", handed::add);
        assertEquals("呼叫 1381234567", text(popup.getContentView(), R.id.tv_mobile_phone));
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, handed.size());
    }
}

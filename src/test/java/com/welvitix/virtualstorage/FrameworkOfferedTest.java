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
import com.welvitix.base.framework.SettingActivity2;
import com.welvitix.base.framework.utils.CloudScanWeChatUtil;
import com.welvitix.base.framework.utils.PopWindowUtils;
import com.welvitix.base.framework.utils.SafeCheckResultCallback;
import com.welvitix.base.framework.utils.SafetyCheck;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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

    static android.widget.EditText firstEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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

    static class Answers extends SafeCheckResultCallback {
        final List<String> got = new ArrayList<>();
        final boolean handles;

        Answers(boolean handles) {
            this.handles = handles;
        }

        @Override
        public void checkComplete(boolean success) {
            got.add("complete " + success);
        }

        @Override
        public boolean checkError(int errCode, String errMsg) {
            got.add("error " + errCode);
            return handles;
        }
    }

    /** The system prompt's own callback, as the device would call it. */
    static android.hardware.biometrics.BiometricPrompt.AuthenticationCallback systemPrompt(FragmentActivity activity) {
        Object model = new ViewModelProvider(activity).get(androidx.biometric.BiometricViewModel.class);
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(model, "getAuthenticationCallbackProvider"), "getBiometricCallback");
    }

    @Test
    public void theBiometricCheckReportsToItsCallbackAndShowsUnhandledErrors() {
        FragmentActivity activity = (FragmentActivity) screen;
        Answers answers = new Answers(false);
        SafetyCheck.checkFingerPrint(activity, answers);
        AppHost.idle(100);
        assertEquals("身份验证", ReflectionHelpers.callInstanceMethod(new ViewModelProvider(activity).get(androidx.biometric.BiometricViewModel.class), "getTitle"));
        systemPrompt(activity).onAuthenticationFailed();
        systemPrompt(activity).onAuthenticationSucceeded(ReflectionHelpers.callConstructor(android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, 2)));
        AppHost.idle(100);
        assertEquals("[complete false, complete true]", answers.got.toString());

        SafetyCheck.checkFingerPrint(activity, answers);
        AppHost.idle(100);
        systemPrompt(activity).onAuthenticationError(7, "尝试次数过多");
        AppHost.idle(100);
        assertEquals("error 7", answers.got.get(2));
        assertEquals("身份验证错误：尝试次数过多   code = 7", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void theMiniProgramRequestTakesThePagePathAndTheManifestsType() {
        List<String> asked = new ArrayList<>();
        CloudScanWeChatUtil.cloudScanWeChat(screen, () -> {
            asked.add("path");
            return "pages/scan/index?code=S01";
        });
        assertEquals("[path]", asked.toString());
        assertTrue(ShadowLog.getLogsForTag("BaseApplication").stream().anyMatch(l -> l.msg.endsWith("wx_mini_program_type:0")));
    }

    @Test
    public void theSecondSettingsScreenAsksForEachAddressInOneDialog() {
        screen.startActivity(new Intent(screen, SettingActivity2.class));
        Activity settings = AppHost.next();
        settings.findViewById(R.id.tv_ip_addr).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.EditText input = firstEditText(dialog.getWindow().getDecorView());
        input.setText("127.0.0.1");
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settings.findViewById(R.id.tv_port).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        assertEquals("127.0.0.1", input.getText().toString());
    }
}

/*
 * Walks the forgotten-password flow from the sign-in screen. The mail-code path ends by signing in
 * with the new password. Other tests cover an SMS account with the stricter password rule, an
 * account whose password may not change, and, through the cloud, picking the hospital first.
 * usedSignInScreen gives a phone that has signed in on the LAN server, forget opens the flow for
 * an account, and awaitStep waits for the fragment that holds each step.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.forgetpassword.ForgetPwdActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.virtualstorage.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forgotten password, on the LAN server and through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Before
    public void setUp() {
        // Same preparation as the sign-in tests: static state is cleared, then the guide flag is
        // set in the fresh preferences.
        AppHost.reset();
        SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    /** The sign-in screen of a phone that has signed in on the LAN server before. */
    static Login2Activity usedSignInScreen() {
        LanSignInTest.signIn(LanSignInTest.signInScreen(), "zhaoliu", "zl2020");
        // A LAN sign-in starts two activities; both are taken off the queue so the relaunch below
        // starts from an empty queue.
        AppHost.awaitNext();
        AppHost.awaitNext();
        AppHost.launch();
        // The idle covers the splash screen's timed hand-over, after which the sign-in screen is
        // the next started activity.
        AppHost.idle(700);
        return (Login2Activity) AppHost.next();
    }

    static ForgetPwdActivity forget(Login2Activity screen, String account) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        screen.findViewById(R.id.tv_forget_password).performClick();
        ForgetPwdActivity forget = (ForgetPwdActivity) AppHost.next();
        // The account typed on the sign-in screen is carried into the first step, so the flow
        // moves on at once.
        CloudSignInTest.step(forget, R.id.tv_next).performClick();
        return forget;
    }

    static void awaitStep(ForgetPwdActivity forget, String fragment) {
        // Each page of the flow is a fragment in fl_content, named by its simple class name.
        AppHost.waitFor(fragment, () -> forget.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getClass().getSimpleName().equals(fragment));
    }

    @Test
    public void aCodeByMailSetsANewPasswordThatThenSignsIn() {
        Login2Activity screen = usedSignInScreen();
        ForgetPwdActivity forget = forget(screen, "zhaoliu");
        awaitStep(forget, "ForgetPwdDoingFragment");
        // The contact shown is the account's mail address, masked in its middle.
        assertEquals("zhaoliu****@hospital.test", ((TextView) CloudSignInTest.step(forget, R.id.tv_contract_way)).getText().toString());

        TextView send = (TextView) CloudSignInTest.step(forget, R.id.tv_send_code);
        send.performClick();
        // The server records the code it sent for the account; the test reads it there rather than
        // from any message.
        AppHost.waitFor("the code", () -> LanSignInTest.server().codeSentTo("zhaoliu") != null);
        AppHost.waitFor("the countdown", () -> send.getText().toString().endsWith("秒后重新发送"));
        // While the countdown runs, the send button cannot be tapped again.
        assertFalse(send.isClickable());
        ((EditText) CloudSignInTest.step(forget, R.id.et_code)).setText("000000".equals(LanSignInTest.server().codeSentTo("zhaoliu")) ? "111111" : "000000");
        CloudSignInTest.step(forget, R.id.tv_next).performClick();
        AppHost.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) CloudSignInTest.step(forget, R.id.et_code)).setText(LanSignInTest.server().codeSentTo("zhaoliu"));
        CloudSignInTest.step(forget, R.id.tv_next).performClick();

        awaitStep(forget, "ForgetPwdResetFragment");
        // For this account the reset page shows its password rule before anything is typed.
        assertEquals("1-20位字符", ((TextView) CloudSignInTest.step(forget, R.id.tv_password_need)).getText().toString());
        ((EditText) CloudSignInTest.step(forget, R.id.et_password)).setText("new2021");
        ((EditText) CloudSignInTest.step(forget, R.id.et_password_again)).setText("new2022");
        CloudSignInTest.step(forget, R.id.tv_reset).performClick();
        // Two different entries are refused with a toast before anything is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) CloudSignInTest.step(forget, R.id.et_password_again)).setText("new2021");
        CloudSignInTest.step(forget, R.id.tv_reset).performClick();

        awaitStep(forget, "ForgetPwdResetSuccessFragment");
        CloudSignInTest.step(forget, R.id.tv_go_login).performClick();
        Login2Activity again = (Login2Activity) AppHost.next();
        LanSignInTest.signIn(again, "zhaoliu", "zl2020");
        // Once the old password is refused (the failure dialog tagged "2"), the same screen signs
        // in with the new one.
        AppHost.waitFor("the old password's refusal", () -> again.getSupportFragmentManager().findFragmentByTag("2") != null);
        LanSignInTest.signIn(again, "zhaoliu", "new2021");
        assertEquals(MainActivity.class, AppHost.awaitNext().getClass());
    }

    @Test
    public void aStrongPasswordRuleAndTheMaskedPhoneForAnSmsAccount() {
        ForgetPwdActivity forget = forget(usedSignInScreen(), "zhangsan");
        awaitStep(forget, "ForgetPwdDoingFragment");
        // The phone number is shown as its first three digits, four stars and its last four.
        assertEquals("138 **** 5678", ((TextView) CloudSignInTest.step(forget, R.id.tv_contract_way)).getText().toString());
        TextView first = (TextView) CloudSignInTest.step(forget, R.id.tv_send_code);
        first.performClick();
        AppHost.waitFor("the countdown", () -> first.getText().toString().endsWith("秒后重新发送"));

        // back to the account and on again: the new code page goes on with the countdown
        CloudSignInTest.step(forget, R.id.iv_back).performClick();
        awaitStep(forget, "ForgetPwdInputAccountFragment");
        // Going back to the account step and on again brings a new code page.
        CloudSignInTest.step(forget, R.id.tv_next).performClick();
        awaitStep(forget, "ForgetPwdDoingFragment");
        // Over a second passes before the new page is read, so its countdown is checked after at
        // least one tick.
        AppHost.idle(1100);
        TextView send = (TextView) CloudSignInTest.step(forget, R.id.tv_send_code);
        AppHost.waitFor("the countdown", () -> send.getText().toString().endsWith("秒后重新发送"));
        assertFalse(send.isClickable());
        ((EditText) CloudSignInTest.step(forget, R.id.et_code)).setText(LanSignInTest.server().codeSentTo("zhangsan"));
        CloudSignInTest.step(forget, R.id.tv_next).performClick();

        awaitStep(forget, "ForgetPwdResetFragment");
        // This account has the stricter rule, so a six-character password such as short1 is
        // refused for its length.
        assertEquals("8-20位字母、数字", ((TextView) CloudSignInTest.step(forget, R.id.tv_password_need)).getText().toString());
        ((EditText) CloudSignInTest.step(forget, R.id.et_password)).setText("short1");
        ((EditText) CloudSignInTest.step(forget, R.id.et_password_again)).setText("short1");
        CloudSignInTest.step(forget, R.id.tv_reset).performClick();
        assertEquals("密码长度不符合要求", ShadowToast.getTextOfLatestToast());
        // the eye hides the password at the first tap
        EditText password = (EditText) CloudSignInTest.step(forget, R.id.et_password);
        CloudSignInTest.step(forget, R.id.iv_password_show).performClick();
        // After the first tap on the eye, the field's input type has the password variation set.
        assertTrue((password.getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
    }

    @Test
    public void anAccountThatMayNotChangeItsPasswordGetsTheUnsupportedPage() {
        ForgetPwdActivity forget = forget(usedSignInScreen(), "wangwu");
        // No code page comes up: the flow goes straight to the page for accounts that cannot
        // change their password.
        awaitStep(forget, "ForgetPwdUnSupportFragment");
    }

    @Test
    public void throughTheCloudTheHospitalIsPickedFirst() {
        ForgetPwdActivity forget = forget(CloudSignInTest.cloudSignInScreen(), "ls_cloud");
        // Through the cloud the account is not tied to a hospital, so the flow first asks for one.
        awaitStep(forget, "ForgetPwdSelectHospitalFragment");
        CloudSignInTest.step(forget, R.id.tv_select_hospital).performClick();
        Activity chooser = AppHost.next();
        AppHost.idle(10);
        ((RecyclerView) chooser.findViewById(R.id.rv_items)).getChildAt(0).performClick();
        // The chooser's pick goes back by hand, as the system would return it to the flow.
        AppHost.returnResult(chooser, forget);
        // two ways, with the phone the text null and the mail empty: no code can be sent
        com.alibaba.fastjson.JSONObject lisi = LanSignInTest.server().data().getJSONArray("users").getJSONObject(1);
        // The server's data for this account is edited before each next tap, so each request gets
        // the changed account.
        lisi.put("pswChangeWay", com.alibaba.fastjson.JSON.parseArray("[\"sms\", \"mail\"]"));
        lisi.put("mobilePhone", "null");
        CloudSignInTest.step(forget, R.id.tv_next).performClick();
        AppHost.waitFor("the refusal", () -> "请补全手机号或邮箱信息后重试".equals(ShadowToast.getTextOfLatestToast()));
        lisi.put("pswChangeWay", com.alibaba.fastjson.JSON.parseArray("[\"sms\"]"));
        // With SMS as the only way and a real number, the code page can open.
        lisi.put("mobilePhone", "13987654321");
        CloudSignInTest.step(forget, R.id.tv_next).performClick();

        awaitStep(forget, "ForgetPwdDoingFragment");
        assertTrue(((TextView) CloudSignInTest.step(forget, R.id.tv_hospital)).getText().toString().startsWith("市第一人民医院"));
        // The masked number follows the same three-stars-four pattern: first three digits and last
        // four.
        assertEquals("139 **** 4321", ((TextView) CloudSignInTest.step(forget, R.id.tv_contract_way)).getText().toString());
    }
}

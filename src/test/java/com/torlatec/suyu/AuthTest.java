/*
 * Drives the login, registration and password screens as a user would, typing into fields and
 * tapping buttons against the test server, then checks toasts, the stored login state and the
 * nickname the My tab header shows. Field-check tests assert on the toast a tap raises right away,
 * while success paths wait for their toast because the server's answer arrives from other threads.
 * A login made in one test is proven by opening a fresh main screen that must load the account's
 * name.
 */
package com.torlatec.suyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorverex.yashiji.common.Constants;
import com.torlatec.suyu.ui.activity.CodeLoginActivity;
import com.torlatec.suyu.ui.activity.ForgetPasswordActivity;
import com.torlatec.suyu.ui.activity.LoginActivity;
import com.torlatec.suyu.ui.activity.RegiestActivity;
import com.torlatec.suyu.ui.activity.UpdatePasswordActivity;
import com.torlatec.suyu.utils.SharedUtils;
import com.torlatec.suyu.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Log in by password, WeChat and SMS code, register, reset and change the password, log out, and
 * the checks and login gate these rest on.
 */
public class AuthTest extends AppTestSupport {

    /** The consent dialogs already agreed to. */
    @Before
    public void consentGiven() {
        // JUnit runs the base class's @Before first, so these flags are set after the server
        // starts and before every test in this class.
        SharedUtils.setFirstLoad(true);
        SharedUtils.setFirstLoginLoad(true);
        SharedUtils.setFirstRegiestLoad(true);
    }

    @Test
    public void passwordLoginSavesTokenThatLaterCallsCarry() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_account, USER_PHONE);
        type(login, R.id.et_login_password, "000000");
        // The agreement box must be ticked or the form stops at the agreement toast before calling
        // the server, as loginFormsCheckTheirFields shows.
        tick(login);
        tap(login.findViewById(R.id.tv_login_login));
        // The wrong password reaches the server and comes back as a failure toast; the login flag
        // must still be false afterwards.
        waitForToast("密码错误");
        assertFalse(SharedUtils.getLoginStatus());

        // Only the password is retyped; the account and the ticked box carry over from the failed
        // attempt.
        type(login, R.id.et_login_password, USER_PASSWORD);
        tap(login.findViewById(R.id.tv_login_login));
        waitForToast("登录成功");
        assertTrue(SharedUtils.getLoginStatus());
        assertEquals(USER_PHONE, SharedUtils.getPhone());
        assertTrue(login.isFinishing());
        // A fresh main screen must show the seeded account's nickname, so the saved login works
        // for screens opened later.
        myTab("小明");
    }

    @Test
    public void weChatLoginLogsInWithTheWeChatAccount() {
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.iv_login_wx));
        // openNext asserts that the tap started WXEntryActivity and builds it from that intent, so
        // its onCreate handles the intent and the login chain runs to the success toast.
        WXEntryActivity wx = openNext(login, WXEntryActivity.class);
        waitForToast("登录成功");
        assertTrue(SharedUtils.getLoginStatus());
        assertTrue(wx.isFinishing());
        // The nickname shown comes from the WeChat profile, not from a password account.
        myTab("微信用户");
    }

    @Test
    public void codeLoginWithTheSentCode() {
        String phone = "13800000002";
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.tv_login_codeLogin));
        // Peeked, not consumed, so openNext below still finds the intent; it is kept to hand a
        // result back to the login screen later.
        Intent started = shadowOf(login).peekNextStartedActivity();
        CodeLoginActivity code = openNext(login, CodeLoginActivity.class);
        type(code, R.id.et_codeLogin_phone, phone);
        tap(code.findViewById(R.id.tv_codeLogin_code));
        waitForToast("验证码已发送至：" + phone);
        TextView send = code.findViewById(R.id.tv_codeLogin_code);
        // One second after sending, the button is disabled and counts down, reading for example
        // 59s, which the pattern 5\ds accepts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("5\\ds"));
        // Sixty more seconds end the countdown: the button is enabled again and reads 重新获取.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
        // Types the code the server recorded for this phone, so the login uses the code actually
        // sent.
        type(code, R.id.et_codeLogin_code, server.lastCode(phone));
        tick(code);
        tap(code.findViewById(R.id.tv_codeLogin_login));
        waitForToast("登录成功");
        assertTrue(SharedUtils.getLoginStatus());
        assertEquals(phone, SharedUtils.getPhone());
        assertTrue(code.isFinishing());
        // The code screen finishes with result code 200, the value handed to the login screen
        // below.
        assertEquals(200, shadowOf(code).getResultCode());
        // The result closes the password screen under it.
        shadowOf(login).receiveResult(started, 200, new Intent());
        assertTrue(login.isFinishing());
        myTab("小红");
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        String phone = "13900000009";
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.tv_login_regiest));
        RegiestActivity reg = openNext(login, RegiestActivity.class);
        type(reg, R.id.et_regiest_nickName, "新用户");
        // Picks the female option; a submit with no gender is rejected, as
        // registerAndResetFormsCheckTheirFields shows.
        tap(reg.findViewById(R.id.ll_regiest_girl));
        pickRegion(reg, R.id.ll_regiest_region);
        // The picker's first province and its first city join into this text.
        assertEquals("北京市东城区", textOf(reg.getWindow().getDecorView(), R.id.tv_regiest_region));
        type(reg, R.id.et_regiest_userDesc, "喜欢跳舞");
        // pickYear taps the 21st list item and returns the current year minus 20, which the row
        // shows with 年 appended.
        int year = pickYear(reg, R.id.ll_regiest_year);
        assertEquals(year + "年", textOf(reg.getWindow().getDecorView(), R.id.tv_regiest_year));
        type(reg, R.id.et_regiest_phone, phone);
        tap(reg.findViewById(R.id.tv_regiest_code));
        waitForToast("验证码已发送至：" + phone);
        type(reg, R.id.et_regiest_code, server.lastCode(phone));
        type(reg, R.id.et_regiest_password, "abc123");
        type(reg, R.id.et_regiest_surePassword, "abc123");
        tick(reg);
        tap(reg.findViewById(R.id.tv_regiest_regiest));
        waitForToast("恭喜，注册成功");
        assertTrue(reg.isFinishing());

        // logIn goes through the password screen and waits until the stored login flag turns true.
        logIn(phone, "abc123");
        assertEquals(phone, SharedUtils.getPhone());
        myTab("新用户");
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.tv_login_forgetPassword));
        ForgetPasswordActivity forget = openNext(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_forgetPassword_phone, USER_PHONE);
        tap(forget.findViewById(R.id.tv_forgetPassword_code));
        waitForToast("验证码已发送至：" + USER_PHONE);
        type(forget, R.id.et_forgetPassword_code, server.lastCode(USER_PHONE));
        type(forget, R.id.et_forgetPassword_newPassword, "654321");
        type(forget, R.id.et_forgetPassword_sureNewPassword, "654321");
        // No agreement box is ticked here; the reset form has no agreement check, as its field
        // checks show.
        tap(forget.findViewById(R.id.tv_forgetPassword_resetPassword));
        waitForToast("重置成功");
        assertTrue(forget.isFinishing());

        // The new password logs in, so the reset took effect on the server.
        logIn(USER_PHONE, "654321");
        assertEquals(USER_PHONE, SharedUtils.getPhone());
    }

    @Test
    public void changePasswordLogsOutAndTheNewOneLogsIn() {
        logIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = myTab("小明");
        tap(main.findViewById(R.id.ll_my_passwordUpdate));
        UpdatePasswordActivity update = openNext(main, UpdatePasswordActivity.class);
        // No phone is typed on this screen: the code goes to the logged-in account's number, as
        // the toast shows.
        settle();
        tap(update.findViewById(R.id.tv_updatePassword_code));
        waitForToast("验证码已发送至：" + USER_PHONE);
        type(update, R.id.et_updatePassword_originPassword, USER_PASSWORD);
        type(update, R.id.et_updatePassword_code, server.lastCode(USER_PHONE));
        type(update, R.id.et_updatePassword_newPasswrod, "888888");
        type(update, R.id.et_updatePassword_sureNewPassword, "888888");
        tap(update.findViewById(R.id.tv_updatePassword_commit));
        waitForToast("修改成功");
        assertTrue(update.isFinishing());
        // A successful change clears the login and starts the login screen from the main screen.
        assertFalse(SharedUtils.getLoginStatus());
        assertStartedLogin(main);

        logIn(USER_PHONE, "888888");
        assertEquals(USER_PHONE, SharedUtils.getPhone());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() {
        logIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = myTab("小明");
        View loginOut = main.findViewById(R.id.ll_my_loginOut);
        assertEquals(View.VISIBLE, loginOut.getVisibility());
        tap(loginOut);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前帐号？", textOf(dialog.getWindow().getDecorView(), R.id.tv_content1));
        // The right button confirms; the login flag, the stored token and Constants.authorization
        // must all end up empty.
        tap(dialog.findViewById(R.id.tv_dialog_right));
        assertFalse(SharedUtils.getLoginStatus());
        assertEquals("", SharedUtils.getAuthorization());
        assertEquals("", Constants.authorization);
        assertEquals(View.GONE, loginOut.getVisibility());
        // The header falls back to the logged-out prompt and the logout row is hidden.
        assertEquals("注册/登录", textOf(main.getWindow().getDecorView(), R.id.tv_my_nickName));
        assertStartedLogin(main);
    }

    @Test
    public void loginFormsCheckTheirFields() {
        LoginActivity login = open(LoginActivity.class);
        View submit = login.findViewById(R.id.tv_login_login);
        // Each tap has one more field filled than the one before, so the toasts trace the order in
        // which the form runs its checks.
        expectToast(submit, "请输入账号或手机号");
        type(login, R.id.et_login_account, USER_PHONE);
        expectToast(submit, "请输入密码");
        type(login, R.id.et_login_password, USER_PASSWORD);
        expectToast(submit, "请先勾选用户协议");
        // With every field filled but the box unticked, nothing logs in even after pending work
        // settles.
        settle();
        assertFalse(SharedUtils.getLoginStatus());

        CodeLoginActivity code = open(CodeLoginActivity.class);
        View send = code.findViewById(R.id.tv_codeLogin_code);
        submit = code.findViewById(R.id.tv_codeLogin_login);
        expectToast(submit, "请输入手机号");
        // A 10-digit number keeps the send-code button disabled; the 11-digit account number
        // enables it.
        type(code, R.id.et_codeLogin_phone, "1380000000");
        assertFalse(send.isEnabled());
        type(code, R.id.et_codeLogin_phone, USER_PHONE);
        assertTrue(send.isEnabled());
        expectToast(submit, "请输入验证码");
        type(code, R.id.et_codeLogin_code, "123456");
        expectToast(submit, "请先勾选用户协议");
        settle();
        assertFalse(SharedUtils.getLoginStatus());
    }

    @Test
    public void registerAndResetFormsCheckTheirFields() {
        RegiestActivity reg = open(RegiestActivity.class);
        View submit = reg.findViewById(R.id.tv_regiest_regiest);
        expectToast(submit, "请输入姓名");
        type(reg, R.id.et_regiest_nickName, "新用户");
        expectToast(submit, "请选择性别");
        tap(reg.findViewById(R.id.ll_regiest_boy));
        expectToast(submit, "请选择省市");
        pickRegion(reg, R.id.ll_regiest_region);
        expectToast(submit, "请输入简单自我介绍");
        type(reg, R.id.et_regiest_userDesc, "介绍");
        expectToast(submit, "请选择出生年");
        pickYear(reg, R.id.ll_regiest_year);
        expectToast(submit, "请输入手机号码");
        type(reg, R.id.et_regiest_phone, "13900000009");
        expectToast(submit, "请输入验证码");
        type(reg, R.id.et_regiest_code, "123456");
        expectToast(submit, "请设置新密码");
        type(reg, R.id.et_regiest_password, "abc123");
        expectToast(submit, "请确认新密码");
        // A confirmation differing by one character is caught before the agreement check.
        type(reg, R.id.et_regiest_surePassword, "abc124");
        expectToast(submit, "两次密码输入不一致");
        type(reg, R.id.et_regiest_surePassword, "abc123");
        expectToast(submit, "请先勾选用户协议");

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        submit = forget.findViewById(R.id.tv_forgetPassword_resetPassword);
        // The reset form's checks run in this order and end at the mismatch; it has no agreement
        // check.
        expectToast(submit, "请输入手机号");
        type(forget, R.id.et_forgetPassword_phone, USER_PHONE);
        expectToast(submit, "请输入验证码");
        type(forget, R.id.et_forgetPassword_code, "123456");
        expectToast(submit, "请输入新密码");
        type(forget, R.id.et_forgetPassword_newPassword, "654321");
        expectToast(submit, "请输入确认密码");
        type(forget, R.id.et_forgetPassword_sureNewPassword, "654320");
        expectToast(submit, "两次密码输入不一致");
    }

    @Test
    public void myRowsNeedLoginWhileLoggedOut() {
        // Logged out, the header shows the sign-in prompt, and the wallet and password rows each
        // start the login screen instead of their own pages.
        MainActivity main = myTab("注册/登录");
        tap(main.findViewById(R.id.ll_my_qianbao));
        assertStartedLogin(main);
        tap(main.findViewById(R.id.ll_my_passwordUpdate));
        assertStartedLogin(main);
    }

    // ---------------------------------------------------------------- helpers

    private static void tick(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.cb_select)).setChecked(true);
    }


    /** Taps and expects this toast to be the one just shown. */
    private static void expectToast(View button, String text) {
        // Clearing first means a toast left over from an earlier tap cannot pass; tap idles the
        // main looper, so a toast raised by the tap is the latest one.
        ShadowToast.reset();
        tap(button);
        assertEquals(text, lastToast());
    }

    /** Opens the main screen, goes to the My tab and waits for its header to show this name. */
    private static MainActivity myTab(String nick) {
        // Each call opens a new main screen, so the header loads with the login state current at
        // that moment.
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.ll_main_my));
        // waitUntil keeps idling the main looper until the nickname, filled from a network answer,
        // appears; it fails after 10 seconds.
        waitUntil(() -> nick.equals(textOf(main.getWindow().getDecorView(), R.id.tv_my_nickName)));
        return main;
    }

    private static void assertStartedLogin(Activity from) {
        // getNextStartedActivity consumes the intent, so two checks in a row each need their own
        // started login screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

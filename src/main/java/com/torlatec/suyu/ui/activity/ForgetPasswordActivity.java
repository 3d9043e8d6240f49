/*
 * Handles password reset: the user enters a phone number, requests a verification code, then
 * submits the code with a new password typed twice. The code button is enabled only while the
 * phone field holds exactly 11 characters, and a successful code request starts a one-minute
 * countdown bound to that button. Clicks go through onClick, which checks the fields in a fixed
 * order before resetPassword calls the user controller. Both network calls show a loading
 * indicator and hide it in each of their callbacks. A successful reset closes the screen, and the
 * countdown is cancelled when the screen is destroyed.
 */
package com.torlatec.suyu.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.MyCountDownTimer;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity {
    private TextView tv_forgetPassword_resetPassword;
    /**
     * Send-code button: the phone watcher enables and disables it, and it is also handed to the
     * countdown timer in initView.
     */
    private TextView tv_forgetPassword_code;
    private EditText et_forgetPassword_sureNewPassword;
    private EditText et_forgetPassword_phone;
    private EditText et_forgetPassword_code;
    private EditText et_forgetPassword_newPassword;
    private ImageView iv_login_close;
    /**
     * Built once in initView and started only after a code is sent successfully. onDestroy cancels
     * it, so initView must have run before the screen is destroyed.
     */
    private MyCountDownTimer downTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tv_forgetPassword_resetPassword = findViewById(R.id.tv_forgetPassword_resetPassword);
        tv_forgetPassword_code = findViewById(R.id.tv_forgetPassword_code);
        et_forgetPassword_sureNewPassword = findViewById(R.id.et_forgetPassword_sureNewPassword);
        et_forgetPassword_phone = findViewById(R.id.et_forgetPassword_phone);
        et_forgetPassword_code = findViewById(R.id.et_forgetPassword_code);
        et_forgetPassword_newPassword = findViewById(R.id.et_forgetPassword_newPassword);
        iv_login_close = findViewById(R.id.iv_login_close);
        iv_login_close.setOnClickListener(this);
        tv_forgetPassword_resetPassword.setOnClickListener(this);
        tv_forgetPassword_code.setOnClickListener(this);
        et_forgetPassword_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check runs on every change, pasted text included, and enables the button
                // only at exactly 11 characters. Typing a 12th character or deleting one disables
                // it again.
                if (charSequence.length() == 11) {
                    tv_forgetPassword_code.setEnabled(true);
                } else {
                    tv_forgetPassword_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Total 1 * 60 * 1000 = 60000 ms with a tick every 1000 ms, which gives 60 one-second
        // ticks.
        downTimer = new MyCountDownTimer(1 * 60 * 1000, 1000, tv_forgetPassword_code);
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every action, including close, is dropped unless clickTime() returns true.
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.tv_forgetPassword_resetPassword:
                    // Fields are checked top to bottom: phone, code, new password, confirmation,
                    // then equality. The first failure shows its prompt and returns, so only one
                    // message appears per tap. Emptiness is tested on the raw text, so a field
                    // holding only spaces passes.
                    if (TextUtils.isEmpty(et_forgetPassword_phone.getText().toString())) {
                        ToastUtil.showCenterToast(this,"请输入手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(et_forgetPassword_code.getText().toString())) {
                        ToastUtil.showCenterToast(this,"请输入验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(et_forgetPassword_newPassword.getText().toString())) {
                        ToastUtil.showCenterToast(this,"请输入新密码");
                        return;
                    }
                    if (TextUtils.isEmpty(et_forgetPassword_sureNewPassword.getText().toString())) {
                        ToastUtil.showCenterToast(this,"请输入确认密码");
                        return;
                    }
                    // Exact string comparison, sensitive to case and whitespace. Only the new
                    // password is sent later, not the confirmation.
                    if (!et_forgetPassword_newPassword.getText().toString().equals(et_forgetPassword_sureNewPassword.getText().toString())){
                        ToastUtil.showCenterToast(this,"两次密码输入不一致");
                        return;
                    }
                    resetPassword();
                    break;
                case R.id.tv_forgetPassword_code:
                    sendVerifyCode();
                    break;
                case R.id.iv_login_close:
                    finish();
                    break;
            }
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // The indicator shown here is hidden in each of the three callbacks below. The field
        // values are read when the request is built, so edits made while it runs do not change
        // what was sent.
        showLoadingText();
        ControllerUtils.getUserControllerInstance().resetPassword(et_forgetPassword_phone.getText().toString(),
                et_forgetPassword_code.getText().toString(),
                et_forgetPassword_newPassword.getText().toString(),
                new NetObserver<Object>(Object.class) {
                    @Override
                    protected void onSuccess(Object bean) {
                        ToastUtil.showCenterToast(ForgetPasswordActivity.this,"重置成功");
                        hideLoadingText();
                        // The success toast is shown first, then the screen closes and returns to
                        // the one below it.
                        finish();
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(ForgetPasswordActivity.this,message);
                    }

                    @Override
                    protected void onError(String error) {
                        // An error only hides the indicator, with no toast, unlike onFail, which
                        // shows the server message.
                        hideLoadingText();
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        showLoadingText();
        // The phone number is sent as typed, together with the fixed value 3 that this screen
        // passes to sendVerifyCode.
        ControllerUtils.getUserControllerInstance().sendVerifyCode(et_forgetPassword_phone.getText().toString(),3,
                new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object bean) {
                hideLoadingText();
                ToastUtil.showCenterToast(ForgetPasswordActivity.this,"验证码已发送至：" + et_forgetPassword_phone.getText().toString());
                // The countdown starts only here, after a successful send. A failed or errored
                // request does not touch the button, so it stays as the phone watcher left it.
                downTimer.start();
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                ToastUtil.showCenterToast(ForgetPasswordActivity.this,message);
            }

            @Override
            protected void onError(String error) {
                hideLoadingText();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the activity is gone.
        downTimer.cancel();
    }
}

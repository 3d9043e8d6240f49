/*
 * Runs a login screen where the user signs in with a phone number and a one-time code, and offers
 * buttons for WeChat login, registration, password reset and the privacy-policy page. initView
 * wires the views. On a visit where SharedUtils.isLoginFirstLoad() is false, it also shows the
 * user-agreement dialog. The sign-in button checks its inputs and then calls loginByVerifyCode. On
 * success, that call writes the token, id, phone and user type into SharedUtils, posts a
 * LoginEvent and closes the screen with result 200. Separately, onResume closes the screen
 * whenever the stored login status is already true.
 */
package com.torlatec.suyu.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.LoginBean;
import com.torlatec.suyu.dialog.UserAgreementDialog;
import com.torlatec.suyu.event.LoginEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.LoginUtils;
import com.torlatec.suyu.utils.MyCountDownTimer;
import com.torlatec.suyu.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;

public class CodeLoginActivity extends BaseActivity {

    private TextView tv_codeLogin_forgetPassword;
    private TextView tv_codeLogin_otherLogin;
    private ImageView iv_codeLogin_wx;
    private TextView tv_codeLogin_login;
    private TextView tv_codeLogin_code;
    private EditText et_codeLogin_code;
    private EditText et_codeLogin_phone;
    private TextView tv_codeLogin_agreement;
    /**
     * Built in initView with a 60000 ms span, a 1000 ms step and the code-request button. It is
     * started only after a code send succeeds and is cancelled in onDestroy.
     */
    private MyCountDownTimer downTimer;
    /**
     * The agreement checkbox; sign-in is refused while it is unticked.
     */
    private CheckBox cb_select;
    private TextView tv_login_regiest;
    private ImageView iv_login_close;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_login;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        cb_select = findViewById(R.id.cb_select);
        tv_codeLogin_forgetPassword = findViewById(R.id.tv_codeLogin_forgetPassword);
        tv_codeLogin_otherLogin = findViewById(R.id.tv_codeLogin_otherLogin);
        iv_codeLogin_wx = findViewById(R.id.iv_codeLogin_wx);
        tv_codeLogin_login = findViewById(R.id.tv_codeLogin_login);
        tv_codeLogin_login = findViewById(R.id.tv_codeLogin_login);
        tv_codeLogin_code = findViewById(R.id.tv_codeLogin_code);
        et_codeLogin_code = findViewById(R.id.et_codeLogin_code);
        et_codeLogin_phone = findViewById(R.id.et_codeLogin_phone);
        tv_codeLogin_agreement = findViewById(R.id.tv_codeLogin_agreement);
        tv_login_regiest = findViewById(R.id.tv_login_regiest);
        iv_login_close = findViewById(R.id.iv_login_close);

        iv_login_close.setOnClickListener(this);
        tv_codeLogin_login.setOnClickListener(this);
        tv_login_regiest.setOnClickListener(this);
        tv_codeLogin_login.setOnClickListener(this);
        iv_codeLogin_wx.setOnClickListener(this);
        tv_codeLogin_otherLogin.setOnClickListener(this);
        tv_codeLogin_code.setOnClickListener(this);
        tv_codeLogin_agreement.setOnClickListener(this);
        tv_codeLogin_forgetPassword.setOnClickListener(this);
        tv_codeLogin_agreement.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        et_codeLogin_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is tested, not the characters: "1380013" (7 chars) leaves the
                // code button disabled, any 11-character entry enables it, and typing a 12th
                // character disables it again.
                if (s.length() == 11) {
                    tv_codeLogin_code.setEnabled(true);
                } else {
                    tv_codeLogin_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        downTimer = new MyCountDownTimer(60000, 1000, tv_codeLogin_code);

        cb_select.setOnCheckedChangeListener((buttonView, isChecked) -> cb_select.setChecked(isChecked));
        // The dialog appears while the first-load flag is false. Choosing agreement() sets the
        // flag to true, so later visits skip the dialog. seeAgreement() calls removeALLActivity
        // instead and leaves the flag unset, so the dialog returns on the next visit.
        if (!SharedUtils.isLoginFirstLoad()) {
            UserAgreementDialog userAgreementDialog = new UserAgreementDialog(CodeLoginActivity.this, new UserAgreementDialog.UserAgreementCallBack() {
                @Override
                public void agreement() {
                    SharedUtils.setFirstLoginLoad(true);
                }
                @Override
                public void seeAgreement() {
                    removeALLActivity();
                }
            });
            userAgreementDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so a login status stored
        // while this screen was in the background closes it as soon as it resumes.
        if (SharedUtils.getLoginStatus()) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // When clickTime() returns false, the click is dropped before any case below runs.
        if (!clickTime()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.tv_codeLogin_otherLogin:
                finish();
                break;
            case R.id.tv_codeLogin_forgetPassword:
                ActivityUtils.startForgetPasswordActivity(CodeLoginActivity.this);
                break;
            case R.id.iv_codeLogin_wx:
                LoginUtils.getInstance().weChatLogin(CodeLoginActivity.this);
                break;
            case R.id.tv_codeLogin_login:
                // The checks run in a fixed order: phone, then code, then the agreement box. Only
                // the first failing one shows its toast, because each returns at once. With an
                // empty phone and an unticked box, only the phone message appears.
                if (TextUtils.isEmpty(et_codeLogin_phone.getText().toString())) {
                    ToastUtil.showCenterToast(this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_codeLogin_code.getText().toString())) {
                    ToastUtil.showCenterToast(this, "请输入验证码");
                    return;
                }
                if (!cb_select.isChecked()) {
                    ToastUtil.showCenterToast(this, "请先勾选用户协议");
                    return;
                }
                loginByVerifyCode();
                break;
            case R.id.tv_login_regiest:
                ActivityUtils.startRegiestActivity(this);
                break;
            case R.id.tv_codeLogin_code:
                // The phone is not re-checked here; reaching this case relies on the button being
                // enabled, which the watcher above allows only at 11 characters.
                sendVerifyCode();
                break;
            case R.id.tv_codeLogin_agreement:
                // The page address is the shared HTML base URL with this screen's privacy-page
                // path appended.
                ActivityUtils.startWebActivity(CodeLoginActivity.this, Constants.HTML_BASE_URL + "suyu/privacy.html", "用户隐私政策");
                break;
        }
    }

    /**
     * 验证码登录
     */
    private void loginByVerifyCode() {
        // The loading indicator is shown before the request, and every callback below (success,
        // fail, error) hides it again.
        showLoadingText();
        ControllerUtils.getUserControllerInstance().loginByVerifyCode(et_codeLogin_phone.getText().toString(), et_codeLogin_code.getText().toString(), new NetObserver<LoginBean>(LoginBean.class) {
            @Override
            protected void onSuccess(LoginBean data) {
                hideLoadingText();
                // The session values are saved before the event is posted, so anything reacting to
                // the LoginEvent can already read the token and status.
                SharedUtils.setAuthorization(data.getToken());
                SharedUtils.setLoginStatus(true);
                SharedUtils.setId(String.valueOf(data.getId()));
                SharedUtils.setPhone(data.getMobilePhone());
                SharedUtils.setUserType(data.getUserType());
                EventBus.getDefault().post(new LoginEvent(true));
                // The result is set before finish() so that the caller receives code 200 with an
                // empty Intent.
                CodeLoginActivity.this.setResult(200, new Intent());
                ToastUtil.showCenterToast(CodeLoginActivity.this, "登录成功");
                finish();
            }

            @Override
            protected void onFail(String code, String msg) {
                hideLoadingText();
                // The server's failure message is shown as is, and the screen stays open for
                // another try.
                ToastUtil.showCenterToast(CodeLoginActivity.this, msg);
            }

            @Override
            protected void onError(String errorMsg) {
                // A transport error only hides the loading indicator and shows no message.
                hideLoadingText();
            }

        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        showLoadingText();
        // The countdown starts only in onSuccess, so after a failed or errored send the button can
        // be pressed again at once.
        ControllerUtils.getUserControllerInstance().sendVerifyCode(et_codeLogin_phone.getText().toString(), 2, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object data) {
                hideLoadingText();
                ToastUtil.showCenterToast(CodeLoginActivity.this, "验证码已发送至：" + et_codeLogin_phone.getText().toString());
                downTimer.start();
            }

            @Override
            protected void onFail(String code, String msg) {
                hideLoadingText();
                ToastUtil.showCenterToast(CodeLoginActivity.this, msg);
            }

            @Override
            protected void onError(String errorMsg) {
                hideLoadingText();
            }

        });
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking against a destroyed screen's view.
        downTimer.cancel();
    }
}

/*
 * Password login screen that also leads to forget-password, code login, registration, the privacy
 * policy page and a third-party login started through LoginUtils. A login tap needs a non-empty
 * account, a non-empty password and a ticked agreement box. loginByMobilePhone then sends the
 * credentials. On success it stores the token, id, phone and user type through SharedUtils, marks
 * the user logged in, posts a LoginEvent and closes. The screen also closes on resume whenever the
 * stored login status is already true, and when a result arrives with request code 0 and result
 * code 200.
 */
package com.torlatec.suyu.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.torlatec.suyu.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    private ImageView iv_login_close;
    private TextView tv_login_regiest;
    private TextView tv_login_codeLogin;
    private TextView tv_login_forgetPassword;
    private EditText et_login_password;
    private EditText et_login_account;
    private TextView tv_login_agreement;
    private TextView tv_login_login;
    private ImageView iv_login_wx;
    private CheckBox cb_select;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        cb_select = findViewById(R.id.cb_select);
        iv_login_wx = findViewById(R.id.iv_login_wx);
        tv_login_login = findViewById(R.id.tv_login_login);
        et_login_password = findViewById(R.id.et_login_password);
        et_login_account = findViewById(R.id.et_login_account);
        tv_login_agreement = findViewById(R.id.tv_login_agreement);
        tv_login_forgetPassword = findViewById(R.id.tv_login_forgetPassword);
        tv_login_codeLogin = findViewById(R.id.tv_login_codeLogin);
        tv_login_regiest = findViewById(R.id.tv_login_regiest);
        iv_login_close = findViewById(R.id.iv_login_close);
        tv_login_agreement.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_login_close.setOnClickListener(this);
        tv_login_forgetPassword.setOnClickListener(this);
        tv_login_codeLogin.setOnClickListener(this);
        tv_login_regiest.setOnClickListener(this);
        tv_login_login.setOnClickListener(this);
        tv_login_agreement.setOnClickListener(this);
        iv_login_wx.setOnClickListener(this);

        cb_select.setOnCheckedChangeListener((buttonView, isChecked) -> cb_select.setChecked(isChecked));
        // The agreement dialog appears whenever isLoginFirstLoad returns false. Agreeing stores
        // true, so later visits skip the dialog, while the other choice calls removeALLActivity.
        if (!SharedUtils.isLoginFirstLoad()) {
            UserAgreementDialog dialog = new UserAgreementDialog(this, new UserAgreementDialog.UserAgreementCallBack() {
                @Override
                public void agreement() {
                    SharedUtils.setFirstLoginLoad(true);
                }

                @Override
                public void seeAgreement() {
                    removeALLActivity();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected String setTitle() {
        return null;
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
    public void onClick(View view) {
        super.onClick(view);
        // All actions are ignored unless clickTime() returns true.
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.iv_login_close:
                    finish();
                    break;
                case R.id.tv_login_forgetPassword:
                    ActivityUtils.startForgetPasswordActivity(this);
                    break;
                case R.id.tv_login_codeLogin:
                    ActivityUtils.startCodeLoginActivity(this);
                    break;
                case R.id.tv_login_regiest:
                    ActivityUtils.startRegiestActivity(this);
                    break;
                case R.id.tv_login_login:
                    // Checks run in order: account, password, agreement box. Each failure shows
                    // one prompt and breaks out of the switch, so loginByMobilePhone runs only
                    // when all three pass. A password of only spaces counts as non-empty.
                    if (TextUtils.isEmpty(et_login_account.getText().toString())) {
                        ToastUtil.showCenterToast(this, "请输入账号或手机号");
                        break;
                    }
                    if (TextUtils.isEmpty(et_login_password.getText().toString())) {
                        ToastUtil.showCenterToast(this, "请输入密码");
                        break;
                    }
                    if (!cb_select.isChecked()) {
                        ToastUtil.showCenterToast(this, "请先勾选用户协议");
                        break;
                    }
                    loginByMobilePhone();
                    break;
                case R.id.tv_login_agreement:
                    // Opens the privacy page at a path under Constants.HTML_BASE_URL, titled
                    // 用户隐私政策.
                    ActivityUtils.startWebActivity(this, Constants.HTML_BASE_URL + "suyu/privacy.html","用户隐私政策");
                    break;
                case R.id.iv_login_wx:
                    // Hands the login off to LoginUtils, and nothing here waits for its result.
                    // onResume closes the screen once the stored login status is true.
                    LoginUtils.getInstance().weChatLogin(this);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. If the stored login status became true while another screen was in
        // front, this one closes.
        if (SharedUtils.getLoginStatus()) {
            finish();
        }
    }

    /**
     * 手机号登录
     */
    private void loginByMobilePhone() {
        showLoadingText();

        // Account and password are sent exactly as typed, with no trimming.
        ControllerUtils.getUserControllerInstance().loginByMobilePhone(et_login_account.getText().toString(), et_login_password.getText().toString(), new NetObserver<LoginBean>(LoginBean.class) {
            @Override
            protected void onSuccess(LoginBean bean) {
                hideLoadingText();
                // The token, login flag, id (turned into text with String.valueOf), phone and user
                // type are all stored before the LoginEvent is posted. Subscribers that read
                // SharedUtils on that event therefore see the new values.
                SharedUtils.setAuthorization(bean.getToken());
                SharedUtils.setLoginStatus(true);
                SharedUtils.setId(String.valueOf(bean.getId()));
                SharedUtils.setPhone(bean.getMobilePhone());
                SharedUtils.setUserType(bean.getUserType());
                EventBus.getDefault().post(new LoginEvent(true));
                ToastUtil.showCenterToast(LoginActivity.this, "登录成功");
                finish();
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                ToastUtil.showCenterToast(LoginActivity.this, message);
            }

            @Override
            protected void onError(String error) {
                // An error only hides the indicator, and no message is shown.
                hideLoadingText();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the request code is 0 and the result code is 200. Any other result is
        // ignored.
        if (requestCode == 0) {
            if (resultCode == 200) {
                finish();
            }
        }
    }
}

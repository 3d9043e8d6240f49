/*
 * Lets the user change their password by giving the old password, a verification code sent to the
 * stored phone number, and a new password entered twice. The code button calls sendVerifyCode and
 * starts the countdown when the send succeeds. The commit button checks the form and only then
 * calls updatePassword. A successful change posts LoginEvent(false) on EventBus and closes the
 * host activity. Both requests show the loading text first and hide it on every outcome, but only
 * onFail shows the server's message.
 */
package com.torlatec.suyu.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.event.LoginEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.MyCountDownTimer;
import com.torlatec.suyu.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdatePasswordFragment extends BaseDataFragment {

    private EditText et_updatePassword_originPassword,et_updatePassword_newPasswrod,et_updatePassword_sureNewPassword,et_updatePassword_code;
    private TextView tv_updatePassword_code;
    private TextView tv_updatePassword_commit;
    private MyCountDownTimer downTimer;

    public static UpdatePasswordFragment getInstance(){
        return new UpdatePasswordFragment();
    }

    @Override
    public void initView() {
        onFirstLoadSuccess();
        et_updatePassword_sureNewPassword = bindView(R.id.et_updatePassword_sureNewPassword);
        et_updatePassword_code = bindView(R.id.et_updatePassword_code);
        et_updatePassword_originPassword = bindView(R.id.et_updatePassword_originPassword);
        et_updatePassword_newPasswrod = bindView(R.id.et_updatePassword_newPasswrod);
        tv_updatePassword_commit = bindView(R.id.tv_updatePassword_commit);
        tv_updatePassword_code = bindView(R.id.tv_updatePassword_code);
        tv_updatePassword_commit.setOnClickListener(this);
        tv_updatePassword_code.setOnClickListener(this);
        // One timer is made per view, built from 60 * 1000, 1000 and the code button, and it is
        // started only by a successful sendVerifyCode.
        downTimer = new MyCountDownTimer(60 * 1000, 1000, tv_updatePassword_code);
    }

    private void updatePassword() {
        showLoadingText();
        // Sends the original password, the phone number from SharedUtils, the code and the new
        // password. The confirm field is never sent; it is only compared in onClick.
        ControllerUtils.getUserControllerInstance().updatePassword(et_updatePassword_originPassword.getText().toString(),
                SharedUtils.getPhone(), et_updatePassword_code.getText().toString(), et_updatePassword_newPasswrod.getText().toString(),
                new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(),"修改成功");
                // Other EventBus subscribers get LoginEvent(false), and then the host activity is
                // closed, so nothing on this screen is used after a success.
                EventBus.getDefault().post(new LoginEvent(false));
                getActivity().finish();
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(),message);
            }

            @Override
            protected void onError(String message) {
                // A network error only hides the loader and shows no toast, unlike onFail.
                hideLoadingText();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Neither button does anything unless clickTime() returns true.
        if(clickTime()){
            switch (view.getId()){
                case R.id.tv_updatePassword_code:
                    sendVerifyCode();
                    break;
                case R.id.tv_updatePassword_commit:
                    // The checks run in screen order and stop at the first empty field with its
                    // own toast, so one tap shows at most one message. For example, if the old
                    // password and code are filled but the new password is empty, only the
                    // new-password prompt appears.
                    if(TextUtils.isEmpty(et_updatePassword_originPassword.getText().toString())){
                        ToastUtil.showCenterToast(getActivity(),"请输入原密码");
                        return;
                    }
                    if(TextUtils.isEmpty(et_updatePassword_code.getText().toString())){
                        ToastUtil.showCenterToast(getActivity(),"请输入验证码");
                        return;
                    }
                    if(TextUtils.isEmpty(et_updatePassword_newPasswrod.getText().toString())){
                        ToastUtil.showCenterToast(getActivity(),"请输入新密码");
                        return;
                    }
                    if(TextUtils.isEmpty(et_updatePassword_sureNewPassword.getText().toString())){
                        ToastUtil.showCenterToast(getActivity(),"请输入确认新密码");
                        return;
                    }
                    // This is an exact string comparison with no trimming, so a trailing space in
                    // one field makes the two differ.
                    if(! et_updatePassword_newPasswrod.getText().toString().equals(et_updatePassword_sureNewPassword.getText().toString()) ){
                        ToastUtil.showCenterToast(getActivity(),"两次密码输入不一致");
                        return;
                    }
                    updatePassword();
                    break;
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        showLoadingText();
        // The phone number comes from SharedUtils, not from the form, so the code goes to the
        // account's stored number.
        ControllerUtils.getUserControllerInstance().sendVerifyCode(SharedUtils.getPhone(),4,new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(),"验证码已发送至："+SharedUtils.getPhone());
                // 发送验证码成功之后 开始倒计时
                downTimer.start();
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                // On failure the countdown is not started.
                ToastUtil.showCenterToast(getActivity(),message);
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.updatepassword_fragment;
    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    protected void onReloadData(int reloadType) {

    }

    /**
     * The countdown holds the code button, so it stops with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        downTimer.cancel();
    }
}

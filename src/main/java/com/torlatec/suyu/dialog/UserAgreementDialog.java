/*
 * Non-cancelable consent dialog built entirely in show: it inflates the layout, makes a fixed
 * notice text whose bracketed title opens a web page, and wires the agree and view buttons to a
 * callback. Both the link and the agree button record the first-load flag through SharedUtils
 * before the dialog closes, while the view button only forwards to seeAgreement. Outside touches
 * and back are disabled, so the window stays up until one of these actions dismisses it.
 */
package com.torlatec.suyu.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorverex.yashiji.common.Constants;
import com.torlatec.suyu.R;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.CustomLinkMovementMethod;
import com.torlatec.suyu.utils.SharedUtils;

//用户协议
public class UserAgreementDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private TextView tv_userAgreement,tv_seeUserAgreement,
            tv_agreement;
    private UserAgreementCallBack callBack;
    public UserAgreementDialog(@NonNull Context context, UserAgreementCallBack callBack) {
        super(context, R.style.dialog);
        this.context = context;
        this.callBack = callBack;
    }
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated and initView rerun on every show, so each call builds fresh views
        // and listeners.
        final View view = View.inflate(context, R.layout.useragreement_dialog, null);
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        window.setWindowAnimations(R.style.dialogStyle);
        // With both disabled, only a dismiss from a click handler closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView(view);
    }
    /**
     * 初始化视图
     */
    private void initView(View view) {
        tv_userAgreement = view.findViewById(R.id.tv_userAgreement);
        tv_seeUserAgreement = view.findViewById(R.id.tv_seeUserAgreement);
        tv_agreement = view.findViewById(R.id.tv_agreement);
        String string = "在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《隐私政策》（以下简称“政策”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本政策。除非您接受本政策所有条款，否则您无权注册、登录或使用本政策所涉服务。您的注册、登录、使用等行为将视为对本政策的接受，并同意接受本政策各项条款的约束。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SharedUtils.setFirstLoad(true);
                // The cast requires the dialog's context to be an Activity; any other Context
                // throws ClassCastException here.
                ActivityUtils.startWebActivity((Activity) context,
                        Constants.HTML_BASE_URL + "suyu/privacy.html", "隐私政策及用户协议");
                dismiss();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.colorD62));
                ds.setUnderlineText(false);
            }
        }, 27, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_userAgreement.setText(spannableStringBuilder);
        // A link-aware movement method is needed for the ClickableSpan to receive taps.
        tv_userAgreement.setMovementMethod(CustomLinkMovementMethod.getInstance());
        tv_seeUserAgreement.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The dismiss below sits outside the clickTime() check, so any click closes the dialog
        // even when the handlers are skipped.
        if(clickTime()){
            int ids = v.getId();
            if (ids == R.id.tv_agreement) {
                // agreement runs before the flag is stored, whereas seeAgreement never stores it.
                callBack.agreement();
                SharedUtils.setFirstLoad(true);
            } else if (ids == R.id.tv_seeUserAgreement) {
                callBack.seeAgreement();
            }
        }
        dismiss();
    }

    public interface UserAgreementCallBack{
        void seeAgreement();
        void agreement();
    }
}

/*
 * Top-up dialog in which the user picks one of two payment rows, type 1 or type 2, and types an
 * amount. Confirming with a non-blank amount passes the trimmed text to callBack.wxPay for type 1
 * or to callBack.pay for type 2, then dismisses the dialog. payType starts from the constructor
 * argument and changes when a row is tapped, and setPayType redraws the icons, text colors and
 * borders so the chosen row is highlighted. The layout is built in onCreate, and the window is
 * centered at screen width minus 200 in show.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;

public class PayDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView tv_voteSupport_wxpay, tv_voteSupport_alipay;
    private ImageView iv_voteSupport_wx, iv_voteSupport_alipay;
    private EditText et_judgesScore_number;
    private TextView tv_voteSupport_pay;
    private LinearLayout ll_voteSupport_alipay, ll_voteSupport_wxpay;
    private Bundle bundleData;

    /**
     * Expected to be 1 or 2. For any other value, setPayType changes nothing, so the layout's
     * default look stays. Confirming then calls neither callback, but the dialog still dismisses.
     */
    private int payType;
    private View view;
    private callBack back;

    /**
     * The payType argument decides which row is highlighted first and which callback a confirm
     * calls if the user never taps a row.
     */
    public PayDialog(@NonNull Context context, int payType, callBack back) {
        super(context, R.style.dialog);
        this.back = back;
        this.payType = payType;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - 200; // 宽度为屏幕宽度减200
        getWindow().setAttributes(params);
    }

    private void showLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_dialog, null);
        setContentView(view);
        et_judgesScore_number = view.findViewById(R.id.et_judgesScore_number);
        iv_voteSupport_alipay = view.findViewById(R.id.iv_voteSupport_alipay);
        tv_voteSupport_wxpay = view.findViewById(R.id.tv_voteSupport_wxpay);
        iv_voteSupport_wx = view.findViewById(R.id.iv_voteSupport_wx);
        tv_voteSupport_alipay = view.findViewById(R.id.tv_voteSupport_alipay);
        ll_voteSupport_alipay = view.findViewById(R.id.ll_voteSupport_alipay);
        ll_voteSupport_wxpay = view.findViewById(R.id.ll_voteSupport_wxpay);
        tv_voteSupport_pay = view.findViewById(R.id.tv_voteSupport_pay);

        ll_voteSupport_alipay.setOnClickListener(this);
        tv_voteSupport_pay.setOnClickListener(this);
        ll_voteSupport_wxpay.setOnClickListener(this);

        // Must follow the findViewById calls above, because setPayType writes to those views. It
        // applies the initial highlight.
        setPayType(payType);

    }

    @Override
    public void onClick(View view) {
        // Taps are acted on only when BaseDialog's clickTime() returns true.
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.ll_voteSupport_alipay:
                    // Tapping a row updates both the stored type used at confirm time and the
                    // highlight.
                    payType = 2;
                    setPayType(payType);
                    break;

                case R.id.ll_voteSupport_wxpay:
                    payType = 1;
                    setPayType(payType);
                    break;

                case R.id.tv_voteSupport_pay:
                    // An empty or blank field is rejected, and returning here keeps the dialog open.
                    if (TextUtils.isEmpty(et_judgesScore_number.getText().toString().trim())) {
                        ToastUtil.showCenterToast(context, "请输入充值金额");
                        return;
                    }
                    // The amount is passed as trimmed text and is not parsed or range-checked
                    // here. For example, " 50 " arrives as "50".
                    if (payType == 1) {
                        back.wxPay(et_judgesScore_number.getText().toString().trim());
                    }else if (payType == 2){
                        back.pay(et_judgesScore_number.getText().toString().trim());
                    }
                    // Dismisses after whichever callback ran, including when payType matched
                    // neither branch.
                    dismiss();
                    break;
            }
        }

    }

    /**
     * Type 1 gives the wx row the colorFFA text and the ffa border and its selected icon, and puts
     * the other row in color666 with the e0e border. Type 2 does the reverse, and any other value
     * leaves the views untouched.
     */
    private void setPayType(int type) {
        switch (type) {
            case 1:
                iv_voteSupport_alipay.setImageResource(R.mipmap.icon_votesupport_unalipay);
                iv_voteSupport_wx.setImageResource(R.mipmap.icon_votesupport_wxpay);
                tv_voteSupport_wxpay.setTextColor(context.getResources().getColor(R.color.colorFFA));
                tv_voteSupport_alipay.setTextColor(context.getResources().getColor(R.color.color666));
                ll_voteSupport_alipay.setBackground(context.getResources().getDrawable(R.drawable.bg_background_e0e_wireframe));
                ll_voteSupport_wxpay.setBackground(context.getResources().getDrawable(R.drawable.bg_background_ffa_wireframe));
                break;

            case 2:
                iv_voteSupport_alipay.setImageResource(R.mipmap.icon_votesupport_alipay);
                iv_voteSupport_wx.setImageResource(R.mipmap.icon_votesupport_unwx);
                tv_voteSupport_wxpay.setTextColor(context.getResources().getColor(R.color.color666));
                tv_voteSupport_alipay.setTextColor(context.getResources().getColor(R.color.colorFFA));
                ll_voteSupport_alipay.setBackground(context.getResources().getDrawable(R.drawable.bg_background_ffa_wireframe));
                ll_voteSupport_wxpay.setBackground(context.getResources().getDrawable(R.drawable.bg_background_e0e_wireframe));
                break;
        }
    }


    /**
     * Both methods get the amount exactly as typed, minus surrounding spaces; which one is called
     * depends on payType at confirm time.
     */
    public interface callBack {
        void wxPay(String money);

        void pay(String money);
    }
}

/*
 * Shows the user's coin balance and runs two flows: giving coins to another account, and
 * recharging through WeChat Pay or Alipay. A recharge first asks the server for a trade number in
 * suyuPay. WeChat then fetches payment parameters and passes them to PayUtils, while Alipay
 * fetches an order string and runs PayTask on a worker thread, whose result comes back through
 * mHandler. A successful transfer, an Alipay status of "9000", or a set stored pay flag seen in
 * onResume re-fetches the balance with userInfo and posts a UserInfoEvent so other listeners can
 * refresh.
 */
package com.torlatec.suyu.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.bean.WxPayBean;
import com.torlatec.suyu.dialog.PayDialog;
import com.torlatec.suyu.dialog.TransferDialog;
import com.torlatec.suyu.event.UserInfoEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.PayUtils;
import com.torlatec.suyu.utils.SharedUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyWalletFragment extends BaseDataFragment {
    private TextView tv_myWallet_recharge, tv_myWallet_transfer;
    private long price;
    private String coinNum;
    PayDialog dialog;
    TransferDialog transferDialog;
    private TextView tv_myWallet_coinNum;

    public static MyWalletFragment getInstance() {
        return new MyWalletFragment();
    }

    @Override
    public void initView() {
        // The page needs no request to show content, so it is marked loaded at once; the balance
        // comes from the hosting activity's "coinNum" intent extra.
        onFirstLoadSuccess();
        coinNum = getActivity().getIntent().getStringExtra("coinNum");
        tv_myWallet_transfer = bindView(R.id.tv_myWallet_transfer);
        tv_myWallet_recharge = bindView(R.id.tv_myWallet_recharge);
        tv_myWallet_coinNum = bindView(R.id.tv_myWallet_coinNum);
        tv_myWallet_recharge.setOnClickListener(this);
        tv_myWallet_transfer.setOnClickListener(this);
        tv_myWallet_coinNum.setText(coinNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored pay flag is cleared after use, so each time it is set, the refresh and event
        // happen on one resume only.
        if (SharedUtils.getPayInfo()) {
            userInfo();
            EventBus.getDefault().post(new UserInfoEvent());
            SharedUtils.setPayInfo(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onReloadData(int status) {

    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are acted on only when clickTime() returns true.
        if (clickTime()) {
            switch (v.getId()) {
                case R.id.tv_myWallet_transfer://转赠
                    // Each dialog is built once and then reused, so its callback stays the one
                    // bound on the first click.
                    if (transferDialog == null) {
                        transferDialog = new TransferDialog(getActivity(), (account, coinNum) -> {
                            // The loading indicator shown here is hidden by whichever transfer
                            // callback runs.
                            showLoadingText();
                            transfer(account, coinNum);
                        });
                    }
                    transferDialog.show();
                    break;
                case R.id.tv_myWallet_recharge://充值
                    if (dialog == null) {
                        // The Alipay callback maps to type 2 and the WeChat callback to type 1,
                        // which suyuPay turns into the server's code.
                        dialog = new PayDialog(getActivity(), 1, new PayDialog.callBack() {
                            @Override
                            public void pay(String price) {
                                showLoadingText();
                                suyuPay(2, price);
                            }

                            @Override
                            public void wxPay(String price) {
                                showLoadingText();
                                suyuPay(1, price);
                            }
                        });
                    }
                    dialog.show();
                    break;
            }
        }
    }

    private void transfer(String account, String coinNum) {
        ControllerUtils.getHomeControllerInstance().transfer(account, coinNum, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object result) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), "转赠成功");
                // Balance and listeners are refreshed only after the server accepts the transfer;
                // a failure just shows the server's message.
                userInfo();
                EventBus.getDefault().post(new UserInfoEvent());
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), message);
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }

    // type 1 is WeChat Pay (sent to the server as 3), type 2 is Alipay
    private void suyuPay(int type, String price) {
        // The amount must be a whole-number string: Long.parseLong throws before any request is
        // sent, so "100" works but "10.5" does not.
        this.price = Long.parseLong(price);
        ControllerUtils.getHomeControllerInstance().suyuPay(type == 1 ? 3 : type, price, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean result) {
                // The loading indicator stays visible here, because the follow-up wxPay or pay
                // request hides it when it finishes.
                switch (type) {
                    case 2:
                        pay(result.getTradeNo(), price);
                        break;
                    case 1:
                        wxPay(result.getTradeNo(), price);
                        break;
                }
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }

    private void wxPay(String tradeNo, String amount) {
        ControllerUtils.getHomeControllerInstance().wxPay(tradeNo, amount, new NetObserver<WxPayBean>(WxPayBean.class) {
            @Override
            protected void onSuccess(WxPayBean result) {
                hideLoadingText();
                // PayUtils gets the whole WxPayBean from the server; this fragment does not wait
                // for the WeChat result.
                PayUtils.getInstance(getActivity()).wxPay(result);
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }

    private void pay(String tradeNo, String amount) {
        ControllerUtils.getHomeControllerInstance().pay(tradeNo, amount, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean result) {
                hideLoadingText();
                // The order string from the server goes straight to the Alipay SDK, and the
                // loading indicator is already hidden.
                alipay(result.getOrderInfo());
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }


    /**
     * PayTask.pay blocks until the user finishes in the Alipay SDK, so it runs on a new thread.
     * Its result string goes back as a message with what = 1 to mHandler, which handles it on the
     * thread that created the handler.
     */
    public void alipay(final String orderInfo) {

        //异步处理
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(getActivity());
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built with no Looper argument is bound to the thread that creates the fragment. UI
     * updates after an Alipay payment therefore run there, not on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String itemData = (String) msg.obj;
                    // The result is split on ';' into segments. Each segment is split at '=', and
                    // the value loses its first and last character, so a segment k={v} maps key k
                    // to v.
                    String[] item = itemData.split(";");
                    Map<String, String> map = new HashMap<>();
                    for (String value : item) {
                        String subValue = value.split("=")[1];
                        map.put(value.split("=")[0], subValue.substring(1, subValue.length() - 1));
                    }
                    // Any status other than "9000", whether cancelled or failed, shows the same
                    // cancel toast and leaves the balance as it is.
                    if (TextUtils.equals(map.get("resultStatus"), "9000")) {
                        userInfo();
                        EventBus.getDefault().post(new UserInfoEvent());
                        ToastUtil.showToast(getActivity(), "支付成功");
                    } else {
                        ToastUtil.showToast(getActivity(), "支付取消");
                    }
                }
                break;
            }
        }
    };

    /**
     * Loads the profile by the stored user id and replaces only the balance text. The fail and
     * error paths mark the page loaded and hide the loading indicator, and success hides nothing.
     */
    public void userInfo() {
        ControllerUtils.getUserControllerInstance().userInfo(SharedUtils.getId(), new NetObserver<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean result) {
                tv_myWallet_coinNum.setText(result.getCoinNum());
            }

            @Override
            protected void onFail(String code, String message) {
                onFirstLoadSuccess();
                hideLoadingText();
            }

            @Override
            protected void onError(String message) {
                onFirstLoadSuccess();
                hideLoadingText();
            }
        });
    }
}

/*
 * Lets the user vote for one work with an amount limited by InputFilterMinMax(0,100), and lets
 * them top up through WeChat or Alipay when the vote fails with code 10001. The work comes from
 * the host activity's intent extra "rowsBean". initView fills in the header and loads the user's
 * coin balance. The pay button calls workVote, and a 10001 failure opens a PayDialog. The dialog
 * runs suyuPay to create an order, then wxPay or pay for the chosen channel. An Alipay payment
 * runs on a worker thread, and its result comes back through mHandler, which reloads the balance
 * when the payment succeeded.
 */
package com.torlatec.suyu.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.bean.WxPayBean;
import com.torlatec.suyu.dialog.PayDialog;
import com.torlatec.suyu.event.DataEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.InputFilterMinMax;
import com.torlatec.suyu.utils.PayUtils;
import com.torlatec.suyu.utils.SharedUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VoteSupportFragment extends BaseDataFragment {

    private ImageView iv_voteSupport_img;
    private TextView tv_voteSupport_matchName,tv_voteSupport_nickName,tv_voteSupport_xiaoyubi,tv_voteSupport_price,tv_voteSupport_workName;
    private EditText et_judgesScore_number;
    private TextView tv_voteSupport_pay;
    private HomeBean.RowsBean rowsBean;
    /**
     * The balance parsed from the user info, set each time userInfo succeeds.
     */
    private long coinNum;
    /**
     * The last top-up amount, parsed in suyuPay.
     */
    private long price;
    /**
     * Created on the first 10001 failure and reused afterwards, so later failures show the same
     * dialog with the same callbacks.
     */
    private PayDialog dialog;

    public static VoteSupportFragment getInstance() {
        return new VoteSupportFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void userInfo() {
        // Called at start, after a vote and after a successful Alipay payment, so the shown
        // balance follows each change.
        ControllerUtils.getUserControllerInstance().userInfo(SharedUtils.getId(), new NetObserver<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean bean) {
                coinNum = Long.parseLong(bean.getCoinNum());
                tv_voteSupport_xiaoyubi.setText("我的小鱼币："+bean.getCoinNum());
            }

            @Override
            protected void onFail(String code, String message) {
                // A failed refresh leaves the previous balance text in place and only clears the
                // loading text.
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

    @Override
    public void initView() {
        onFirstLoadSuccess();
        // The work being voted on comes from the host activity's intent, not from fragment
        // arguments. setJudgesInfo and workVote both read it, so it has to be set before either
        // runs.
        rowsBean = (HomeBean.RowsBean) getActivity().getIntent().getSerializableExtra("rowsBean");
        tv_voteSupport_price = bindView(R.id.tv_voteSupport_price);
        tv_voteSupport_xiaoyubi = bindView(R.id.tv_voteSupport_xiaoyubi);
        iv_voteSupport_img = bindView(R.id.iv_voteSupport_img);
        tv_voteSupport_matchName = bindView(R.id.tv_voteSupport_matchName);
        et_judgesScore_number = bindView(R.id.et_judgesScore_number);
        tv_voteSupport_nickName = bindView(R.id.tv_voteSupport_nickName);
        tv_voteSupport_workName = bindView(R.id.tv_voteSupport_workName);
        tv_voteSupport_pay = bindView(R.id.tv_voteSupport_pay);
        //限制输入内容最大最小值
        et_judgesScore_number.setFilters(new InputFilter[]{ new InputFilterMinMax(0,100)});
        et_judgesScore_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed number is shown as the price one to one, so typing 25 shows "￥ 25".
                tv_voteSupport_price.setText("￥ "+s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        tv_voteSupport_pay.setOnClickListener(this);
        userInfo();
        setJudgesInfo();
    }

    private void setJudgesInfo() {
        // The work's image path is appended to Constants.BASE_URL to form the address that is
        // loaded.
        GlideUtils.loadRoundTransImage(getActivity(), Constants.BASE_URL + rowsBean.getVideoImg(),iv_voteSupport_img,0,4);
        tv_voteSupport_matchName.setText(rowsBean.getMatchName());
        tv_voteSupport_workName.setText(rowsBean.getWorkName());
        tv_voteSupport_nickName.setText(rowsBean.getNickName());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(clickTime()){
            switch (view.getId()){
                case R.id.tv_voteSupport_pay:
                    // An empty field does nothing, not even a toast. Otherwise the loading text
                    // stays on until workVote's callback hides it.
                    if(TextUtils.isEmpty(et_judgesScore_number.getText().toString())){
                        return;
                    }
                    showLoadingText();
                    workVote(et_judgesScore_number.getText().toString());
                    break;
            }
        }
    }

    private void workVote(String score) {
        ControllerUtils.getHomeControllerInstance().workVote(rowsBean.getId(), 1, score, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean bean) {
                // After a vote the balance is reloaded, the field and the price are reset, and a
                // DataEvent is posted for EventBus subscribers.
                userInfo();
                et_judgesScore_number.setText("");
                tv_voteSupport_price.setText("￥ 0");
                hideLoadingText();
                EventBus.getDefault().post(new DataEvent());
                ToastUtil.showCenterToast(getActivity(),"投票成功");
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
                // Only code 10001 opens the top-up dialog; any other failure code just hides the
                // loader and shows no message.
                switch (code){
                    case "10001":
                        ToastUtil.showCenterToast(getActivity(),"余额不足请充值！");
                        if(dialog == null){
                            dialog = new PayDialog(getActivity(), 1, new PayDialog.callBack() {
                                @Override
                                public void pay(String money) {
                                    showLoadingText();
                                    suyuPay(2,money);
                                }

                                @Override
                                public void wxPay(String money) {
                                    showLoadingText();
                                    suyuPay(1,money);
                                }
                            });
                        }
                        dialog.show();
                        break;
                }
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }

    //充值类型 1 微信，2 支付宝
    private void suyuPay(int type,String price) {
        // The amount is parsed as a whole number, so "50" is stored as 50.
        this.price = Long.parseLong(price);
        ControllerUtils.getHomeControllerInstance().suyuPay(2,price, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean bean) {
                // The loading text stays on here until wxPay or pay hides it when its own request
                // ends.
                switch (type){
                    case 1:
                        wxPay(bean.getTradeNo(),price);
                        break;
                    case 2:
                        pay(bean.getTradeNo(),price);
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

    //  tradeNo 订单号
    private void wxPay(String tradeNo,String price) {
        ControllerUtils.getHomeControllerInstance().wxPay(tradeNo, price,new NetObserver<WxPayBean>(WxPayBean.class){
            @Override
            protected void onSuccess(WxPayBean bean) {
                hideLoadingText();
                //在这里调用支付
                PayUtils.getInstance(getActivity()).wxPay(bean);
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
    // tradeNo 订单号，获取支付宝订单

    private void pay(String tradeNo,String price) {
        ControllerUtils.getHomeControllerInstance().pay(tradeNo, price, new NetObserver<HomeBean>(HomeBean.class) {
            @Override
            protected void onSuccess(HomeBean bean) {
                hideLoadingText();
                // The order string from the server goes straight to the Alipay SDK through alipay.
                alipay(bean.getOrderInfo());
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

    // 支付宝支付
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // what 1 is the only message that alipay sends to this handler.
            switch (msg.what) {
                case 1:
                    String payResult = (String) msg.obj;
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String[] resultStr = payResult.split(";");
                    // Each part looks like key={value}. Splitting on ";" and then "=" gives the
                    // key, and dropping the first and last character removes the braces. For
                    // example, "resultStatus={9000}" gives the key "resultStatus" and the value
                    // "9000".
                    Map<String, String> resultMap = new HashMap<>();
                    for (String str : resultStr) {
                        String value = str.split("=")[1];
                        // 去掉值首尾的括号
                        resultMap.put(str.split("=")[0], value.substring(1, value.length() - 1));
                    }
                    // Only the status "9000" counts as paid. Every other status, including a
                    // missing one (null), shows the cancel toast.
                    if (TextUtils.equals(resultMap.get("resultStatus"), "9000")) {
                        // 支付成功后，更新布局
                        userInfo();
                        ToastUtil.showToast(getActivity(), "支付成功");
                    } else {
                        // 支付失败
                        ToastUtil.showToast(getActivity(), "支付取消");
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 支付宝支付业务
     */
    public void alipay(String orderInfo) {

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
        // string is posted to mHandler, which handles it on the thread that created the fragment.
        Runnable payRunnable = () -> {
            // 支付宝
            PayTask alipay = new PayTask(getActivity());
            // The true argument asks the SDK to show its own loading view while paying.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_vote_support;
    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    protected void onReloadData(int reloadType) {

    }
}

/*
 * Sends a WeChat Pay request built field by field from a WxPayBean, copying the server-made
 * parameters, signature included, without change.
 */
package com.torlatec.suyu.utils;

import android.content.Context;

import com.dorverex.yashiji.common.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlatec.suyu.bean.WxPayBean;

/**
 * 微信支付：把后台下单参数交给微信，结果由 wxapi.WXPayEntryActivity 接收。
 */
public class PayUtils {
    private final Context context;

    private PayUtils(Context context) {
        this.context = context;
    }

    public static PayUtils getInstance(Context context) {
        // 不缓存：每次用调用方的 context 发起请求
        return new PayUtils(context);
    }

    public void wxPay(WxPayBean bean) {
        // A fresh API handle is created and the app id registered for every payment.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
        api.registerApp(Constants.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        // The signature covers the other values, so none of them may be altered on the way to the
        // SDK.
        req.sign = bean.getSign();
        // sendReq's return value is not used; the payment outcome comes back asynchronously.
        api.sendReq(req);
    }
}

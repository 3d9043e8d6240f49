/*
 * Receives the payment result WeChat sends back, records a successful payment through SharedUtils,
 * shows a toast and closes. It creates the SDK object with the app ID and finishes at once when an
 * intent carries no SDK callback.
 */
package com.torlatec.suyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlatec.suyu.utils.SharedUtils;

/**
 * 微信支付回调：支付成功时记下，钱包页 onResume 时刷新小鱼币。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when the running activity is
        // handed another one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the only success; every other code, failures included, shows the cancelled
        // message and leaves the stored pay flag untouched.
        if (resp.errCode == 0) {
            SharedUtils.setPayInfo(true);
            ToastUtil.showToast(this, "支付成功");
        } else {
            ToastUtil.showToast(this, "支付取消");
        }
        finish();
    }
}

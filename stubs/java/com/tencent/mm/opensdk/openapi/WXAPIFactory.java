package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.UUID;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk), which is not served here.
 * The real SDK only hands requests to the WeChat app, which can't be had; this stand-in answers as
 * that app would, by starting the app's own entry activity with the answer in the extras:
 * sign-in (SendAuth.Req) -> &lt;package&gt;.wxapi.WXEntryActivity, errCode 0 with a fresh code;
 * share -> WXEntryActivity, errCode 0; pay (PayReq) -> &lt;package&gt;.wxapi.WXPayEntryActivity,
 * errCode -2 (unpaid). handleIntent rebuilds the answer and hands it to the handler.
 */
public class WXAPIFactory {

    private static final String EXTRA_TYPE = "standin_wx_type";
    private static final String EXTRA_ERR_CODE = "standin_wx_errCode";
    private static final String EXTRA_CODE = "standin_wx_code";
    private static final String EXTRA_STATE = "standin_wx_state";
    private static final int TYPE_AUTH = 1;
    private static final int TYPE_SHARE = 2;
    private static final int TYPE_PAY = 3;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    private static class StandInWXAPI implements IWXAPI {
        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /** The stand-in WeChat app is always there. */
        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            String entry = ".wxapi.WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
                intent.putExtra(EXTRA_ERR_CODE, 0);
                intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                intent.putExtra(EXTRA_TYPE, TYPE_PAY);
                intent.putExtra(EXTRA_ERR_CODE, -2);
            } else {
                intent.putExtra(EXTRA_TYPE, TYPE_SHARE);
                intent.putExtra(EXTRA_ERR_CODE, 0);
            }
            intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_AUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else {
                resp = new BaseResp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResp(resp);
            return true;
        }
    }
}

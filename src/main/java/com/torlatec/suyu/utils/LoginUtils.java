/*
 * Starts WeChat login by sending an authorization request through the WeChat open SDK. Nothing is
 * returned here; the answer arrives later outside this class.
 */
package com.torlatec.suyu.utils;

import android.app.Activity;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：向微信请求授权，微信把 code 交给 wxapi.WXEntryActivity，由它完成登录。
 */
public class LoginUtils {
    private static volatile LoginUtils instance;

    public static LoginUtils getInstance() {
        // Lazy creation; the instance holds no state.
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }

    public void weChatLogin(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID);
        // The app id is registered before each request so WeChat accepts requests from this app.
        api.registerApp(Constants.WX_APP_ID);
        // Without the WeChat client installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showCenterToast(activity, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for permission to read the user's profile, not just their
        // identifier.
        req.scope = "snsapi_userinfo";
        // state is echoed back in the response, so the reply can be matched to this request.
        req.state = "suyu_wx_login";
        api.sendReq(req);
    }
}

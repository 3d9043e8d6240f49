/*
 * Handles the callbacks WeChat sends back to the app: a share result, or a login authorization
 * that it turns into a logged-in session. A login runs three network calls in sequence, each
 * started from the previous call's success: the authorization code is exchanged for an access
 * token and openid, these fetch the WeChat profile, and the openid, nickname and avatar URL then
 * log in to the app's own backend. The activity sets no content view and finishes at the end of
 * every branch, after a toast for a reported failure or silently for other errors.
 */
package com.torlatec.suyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlatec.suyu.bean.LoginBean;
import com.torlatec.suyu.event.LoginEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信回调：登录授权（用 code 换 access_token、取微信资料、登录后台）和分享结果。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK object needs the app ID and must exist before any intent is handled; onNewIntent
        // reuses this same instance.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // handleIntent returns false when the intent carries no SDK callback, so the activity
        // closes at once instead of staying open with nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest callback when the running
        // activity receives another one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Authorization responses start the login chain; every other response type falls through
        // and is treated as a share result.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == 0) {
                wxLogin(((SendAuth.Resp) resp).code);
            } else {
                // A denied or cancelled authorization (any errCode other than 0) closes without a
                // message.
                finish();
            }
            return;
        }
        // 分享
        if (resp.errCode == 0) {
            // Only a successful share gets a toast; a cancelled or failed share closes silently.
            ToastUtil.showCenterToast(this, "分享成功");
        }
        finish();
    }

    /**
     * 用 code 换 access_token 和 openid
     */
    private void wxLogin(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", Constants.WX_APP_ID);
        params.put("secret", Constants.WX_APP_SECRET);
        params.put("code", code);
        // These are the OAuth authorization-code grant fields: app ID, app secret, the code just
        // received and the grant type.
        params.put("grant_type", "authorization_code");
        ControllerUtils.getUserControllerInstance().wxLogin(params, new NetObserver<Map>(Map.class) {
            @Override
            protected void onSuccess(Map map) {
                // Both values are cast to String from the untyped response map; a missing key
                // passes null on to the profile request.
                getWxUserInfo((String) map.get("access_token"), (String) map.get("openid"));
            }

            @Override
            protected void onFail(String code, String msg) {
                // onFail shows the message the server returned before closing, while onError
                // closes with no message at all.
                ToastUtil.showCenterToast(WXEntryActivity.this, msg);
                finish();
            }

            @Override
            protected void onError(String msg) {
                finish();
            }
        });
    }

    /**
     * 取微信资料（openid、昵称、头像）
     */
    private void getWxUserInfo(String accessToken, String openId) {
        ControllerUtils.getUserControllerInstance().getWxUserInfo(accessToken, openId, new NetObserver<Map>(Map.class) {
            @Override
            protected void onSuccess(Map map) {
                // Only the openid, nickname and avatar URL of the profile are passed on to the
                // backend login.
                loginByWechat((String) map.get("openid"), (String) map.get("nickname"), (String) map.get("headimgurl"));
            }

            @Override
            protected void onFail(String code, String msg) {
                ToastUtil.showCenterToast(WXEntryActivity.this, msg);
                finish();
            }

            @Override
            protected void onError(String msg) {
                finish();
            }
        });
    }

    /**
     * 微信登录后台，保存与密码登录相同的登录信息
     */
    private void loginByWechat(String openId, String nickName, String headPic) {
        ControllerUtils.getHomeControllerInstance().loginByWechat(openId, nickName, headPic, new NetObserver<LoginBean>(LoginBean.class) {
            @Override
            protected void onSuccess(LoginBean bean) {
                // Stores the backend's token, the login flag, the user ID (as a string), the phone
                // number and the user type, in that order, before anything is told about the
                // login.
                SharedUtils.setAuthorization(bean.getToken());
                SharedUtils.setLoginStatus(true);
                SharedUtils.setId(String.valueOf(bean.getId()));
                SharedUtils.setPhone(bean.getMobilePhone());
                SharedUtils.setUserType(bean.getUserType());
                // Posting on the default bus lets any screen subscribed to LoginEvent react once
                // the login state is already stored.
                EventBus.getDefault().post(new LoginEvent(true));
                ToastUtil.showCenterToast(WXEntryActivity.this, "登录成功");
                finish();
            }

            @Override
            protected void onFail(String code, String msg) {
                ToastUtil.showCenterToast(WXEntryActivity.this, msg);
                finish();
            }

            @Override
            protected void onError(String msg) {
                finish();
            }
        });
    }
}

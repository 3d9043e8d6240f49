/*
 * Shares a web link to WeChat. shareWebPage wraps the share URL in a web-page object, adds a title
 * and description, and sends it to either a chat or Moments depending on type.
 */
package com.torlatec.suyu.utils;

import android.content.Context;

import com.dorverex.yashiji.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlatec.suyu.bean.ShareInfoBean;

/**
 * 微信分享：把作品链接分享给好友或朋友圈，结果由 wxapi.WXEntryActivity 接收。
 */
public class ShareUtils {
    private final Context context;

    private ShareUtils(Context context) {
        this.context = context;
    }

    public static ShareUtils getInstance(Context context) {
        // 不缓存：每次用调用方的 context 发起请求
        return new ShareUtils(context);
    }

    /**
     * @param info 分享文案
     * @param type 1 分享给微信好友，0 分享到朋友圈
     */
    public void shareWebPage(ShareInfoBean info, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
        // A new API handle is registered for each share, so nothing depends on earlier setup.
        api.registerApp(Constants.WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        // The URL, title and text are taken from ShareInfoBean unchanged, and no thumbnail is set.
        webpage.webpageUrl = info.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.getShareTitle();
        msg.description = info.getShareContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Only 1 selects a chat. 0 and every other value fall through to Moments, so 2 also posts
        // to Moments.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}

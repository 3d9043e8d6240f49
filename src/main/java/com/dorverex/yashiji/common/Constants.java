package com.dorverex.yashiji.common;

import android.content.Context;

/**
 * 全局常量：SYApplication 启动时从 config.properties 填入，token 在登录后写入。
 */
public class Constants {

    public static Context context;

    // 请求头 Authorization 的值，为空时 NetApi 改用 SharedUtils 中保存的 token
    public static String authorization = "";

    public static String BASE_URL;
    public static String BASE_IMAGEURL_DEBUG;
    public static String HTML_BASE_URL;

    public static String QQ_APP_ID;
    public static String WX_APP_ID;
    public static String WX_APP_SECRET;
    public static String WB_APP_KEY;
    public static String IM_APP_ID;
    public static String XM_PUSH_APPID;
    public static String XM_PUSH_APPKEY;
}

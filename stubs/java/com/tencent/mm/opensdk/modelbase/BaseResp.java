package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk), which is not served here:
 * the stand-in WeChat app's answer. errCode 0 = done, -2 = cancelled by the user.
 */
public class BaseResp {
    public int errCode;
}

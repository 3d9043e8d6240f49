package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk), which is not served here:
 * a request handed to the stand-in WeChat app.
 */
public abstract class BaseReq {
}

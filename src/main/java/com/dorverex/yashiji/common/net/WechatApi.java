/*
 * Builds a new Retrofit service on each call for the WeChat code-exchange request, relative to
 * Constants.BASE_URL. It has no custom client, so none of NetApi's Authorization header is added.
 */
package com.dorverex.yashiji.common.net;

import com.dorverex.yashiji.common.Constants;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 微信授权接口（用 code 换 access_token 和 openid）。
 * 地址是 Constants.BASE_URL，设置里指向后台的替身服务器。
 */
public class WechatApi {

    public interface WechatService {
        /**
         * The query map is sent as given, and the raw body is returned for the caller to parse.
         */
        @GET("sns/oauth2/access_token")
        Observable<ResponseBody> getWechatOpenId(@QueryMap Map<String, String> params);
    }

    public static WechatService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WechatService.class);
    }
}

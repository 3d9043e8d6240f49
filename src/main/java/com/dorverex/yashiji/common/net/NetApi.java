/*
 * Lazily builds one Retrofit ApiService and caches it in static fields. Its OkHttp client adds an
 * Authorization header to each request. The token is Constants.authorization, or
 * SharedUtils.getAuthorization() when that is empty, and no header is added if both are empty. The
 * service is rebuilt whenever Constants.BASE_URL differs from the URL it was built with.
 */
package com.dorverex.yashiji.common.net;

import android.text.TextUtils;

import com.dorverex.yashiji.common.Constants;
import com.torlatec.suyu.utils.SharedUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 后台接口的 Retrofit 实例。每个请求都带上请求头 Authorization: token（已登录时）。
 */
public class NetApi {

    private static ApiService apiService;
    private static String baseUrl;

    public static ApiService getApiService() {
        // BASE_URL 改变后重新创建
        if (apiService == null || !Constants.BASE_URL.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The token is read per request, not when the client is built, so a token
                        // saved after the service was created still goes out.
                        String token = Constants.authorization;
                        if (TextUtils.isEmpty(token)) {
                            token = SharedUtils.getAuthorization();
                        }
                        Request.Builder builder = chain.request().newBuilder();
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("Authorization", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = Constants.BASE_URL;
        }
        return apiService;
    }
}

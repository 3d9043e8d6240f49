/*
 * Base for request controllers. Subclasses start from a fresh parameter map and turn it into a
 * JSON body with Gson. They then subscribe the call, so the network work runs on the io scheduler
 * and the observer is called on the Android main thread.
 */
package com.dorverex.yashiji.common.controller;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 所有 Controller 的父类：组装请求参数、生成 JSON 请求体并订阅请求。
 */
public class Controller {

    /**
     * Content type of every body built by getRequestBody.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Gson gson = new Gson();

    /**
     * 公共参数。token 由 NetApi 放在请求头里，所以这里是一个空的 map，每次新建。
     */
    protected Map<String, Object> getBaseParams() {
        return new HashMap<>();
    }

    /**
     * 把参数转成 JSON 请求体，值为 null 的键不会发送
     */
    protected RequestBody getRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, gson.toJson(params));
    }

    /**
     * 在 io 线程请求，结果回到主线程
     */
    protected void ApiSubscribe(Observable<ResponseBody> observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

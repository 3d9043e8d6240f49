/*
 * RxJava observer base that turns a raw response body into one of three abstract callbacks. onNext
 * reads the whole body, extracts code and msg, and converts data into the constructor's class only
 * when code is "200". Parse failures and stream errors both end in the String onError, so each
 * onNext call produces exactly one of onSuccess, onFail or onError.
 */
package com.torlatec.suyu.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * 解析后台返回的 {"code":"200","msg":"...","data":...}：
 * code 为 200 时把 data 转成 T 交给 onSuccess，其它 code 交给 onFail，网络或解析出错交给 onError。
 */
public abstract class NetObserver<T> implements Observer<ResponseBody> {

    private static final String SUCCESS_CODE = "200";

    private Gson gson = new Gson();
    /**
     * Target class for data; generics are erased at runtime, so the type has to be passed in
     * explicitly.
     */
    private Class<T> clazz;

    public NetObserver(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        String code;
        String msg;
        T data;
        try {
            // string() reads the whole body at once. An empty body makes fromJson return null and
            // the next line throw; non-object JSON throws here. Both cases land in the catch
            // below.
            JsonObject json = gson.fromJson(responseBody.string(), JsonObject.class);
            // code 可能是数字也可能是字符串
            code = json.get("code").getAsString();
            // A missing or JSON-null msg becomes an empty string, so onFail never gets null from
            // this path.
            msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
            // data is converted only for code 200. A missing or null data field gives null, which
            // onSuccess then receives as is.
            data = SUCCESS_CODE.equals(code) ? gson.fromJson(json.get("data"), clazz) : null;
        } catch (Exception e) {
            onError(e);
            return;
        }
        // The callbacks run outside the try, so an exception thrown inside onSuccess or onFail is
        // not redirected to onError.
        if (SUCCESS_CODE.equals(code)) {
            onSuccess(data);
        } else {
            onFail(code, msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Prefers the message. Exceptions without one, such as a bare NullPointerException, fall
        // back to toString(), which includes the class name.
        onError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFail(String code, String msg);

    protected abstract void onError(String msg);
}

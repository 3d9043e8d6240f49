/*
 * Sends the user-account requests: registration, login by phone, password or WeChat, profile
 * edits, password changes, verification codes and file uploads. Most methods take the map from
 * getBaseParams, add their own keys, wrap it with getRequestBody and hand the resulting call and
 * the caller's Observer to ApiSubscribe, so results arrive only through that Observer. wxLogin is
 * the exception on the request side, sending the caller's map straight to WechatApi. The two
 * upload methods build a multipart part instead of a map body. The class declares no fields, so
 * calls share no state here.
 */
package com.dorverex.yashiji.common.controller;

import com.dorverex.yashiji.common.net.NetApi;
import com.dorverex.yashiji.common.net.WechatApi;

import io.reactivex.Observer;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户相关类别
 */

public class UserController extends Controller {

    /**
     * 个人信息设置
     *
     * @param nickName
     * @param verifyCode
     * @param sex
     * @param provinceId
     * @param cityId
     * @param userDesc   简介
     * @param birthYear
     * @param mobilePhone
     * @param password
     * @param headImage
     * @param observer
     */
    public void register(String nickName,
                         String verifyCode,
                         int sex,
                         String provinceId,
                         String cityId,
                         String userDesc,
                         String birthYear,
                         String mobilePhone,
                         String password,
                         String headImage,
                         Observer observer) {
        // Every field is put even when null or empty. provinceId and cityId go in as Strings here,
        // while HomeController.joinMatch puts them as longs, so the same keys can carry different
        // value types.
        Map<String, Object> params = getBaseParams();
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("verifyCode", verifyCode);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("userDesc", userDesc);
        params.put("birthYear", birthYear);
        params.put("mobilePhone", mobilePhone);
        params.put("password", password);
        params.put("headImage", headImage);
        ApiSubscribe(NetApi.getApiService().register(getRequestBody(params)), observer);
    }

    /**
     * The caller's map is passed unchanged to the WechatApi service, with no getBaseParams and no
     * getRequestBody. The caller must supply every field that endpoint expects.
     */
    public void wxLogin(Map<String, String> requestParams, Observer observer) {
        ApiSubscribe(WechatApi.getApiService().getWechatOpenId(requestParams), observer);
    }

    /**
     * 获取微信用户信息
     *
     * @param access_token
     * @param openid
     * @param observer
     */

    public void getWxUserInfo(String access_token, String openid, Observer observer) {
        // This goes through NetApi, not WechatApi. Its keys are snake_case, access_token and
        // openid, unlike the camelCase keys used by the other methods.
        Map<String, Object> params = getBaseParams();
        params.put("access_token", access_token);
        params.put("openid", openid);
        ApiSubscribe(NetApi.getApiService().getWechatUserInfo(getRequestBody(params)), observer);
    }

    /**
     * 编辑用户接口
     *
     * @param id
     * @param nickName
     * @param sex
     * @param provinceId
     * @param cityId
     * @param userDesc
     * @param birthYear
     * @param mobilePhone
     * @param headImage
     * @param observer
     */
    public void updateUser(
            String id,
            String nickName,
            int sex,
            String provinceId,
            String cityId,
            String userDesc,
            String birthYear,
            String mobilePhone,
            String headImage,
            Observer observer) {
        // Carries the same profile keys as register plus "id", but no verifyCode or password, so
        // this call cannot change the password.
        Map<String, Object> params = getBaseParams();
        params.put("id", id);
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("userDesc", userDesc);
        params.put("birthYear", birthYear);
        params.put("mobilePhone", mobilePhone);
        params.put("headImage", headImage);
        ApiSubscribe(NetApi.getApiService().updateUser(getRequestBody(params)), observer);

    }

    /**
     * 地域字典接口
     *
     * @param observer
     */
    public void regionDict(Observer observer) {
        // Sends only the base parameters; nothing caller-specific is added.
        Map<String, Object> params = getBaseParams();
        ApiSubscribe(NetApi.getApiService().regionDict(getRequestBody(params)), observer);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     * @param observer
     */
    public void userInfo(String userId, Observer observer) {
        // userId is stored as a String here, while userDetail below stores a long under the same
        // key.
        Map<String, Object> params = getBaseParams();
        params.put("userId", userId);
        ApiSubscribe(NetApi.getApiService().userInfo(getRequestBody(params)), observer);
    }

    public void userDetail(long userId, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("userId", userId);
        ApiSubscribe(NetApi.getApiService().userDetail(getRequestBody(params)), observer);
    }

    /**
     * 发送验证码
     *
     * @param mobilePhone 手机号码
     * @param type        验证码类型
     */
    public void sendVerifyCode(String mobilePhone, int type, Observer observer) {
        // type is forwarded as an int without checks; what each value means is left to the server.
        Map<String, Object> params = getBaseParams();
        params.put("mobilePhone", mobilePhone);
        params.put("type", type);
        ApiSubscribe(NetApi.getApiService().sendVerifyCode(getRequestBody(params)), observer);
    }

    /**
     * 手机登陆
     *
     * @param mobilePhone
     * @param password
     * @param observer
     */
    public void loginByMobilePhone(String mobilePhone, String password, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("mobilePhone", mobilePhone);
        params.put("password", password);
        ApiSubscribe(NetApi.getApiService().loginByMobilePhone(getRequestBody(params)), observer);
    }

    /**
     * 手机登陆 验证码登录
     *
     * @param mobilePhone
     * @param verifyCode
     * @param observer
     */
    public void loginByVerifyCode(String mobilePhone, String verifyCode, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("mobilePhone", mobilePhone);
        // Sent under "verifyCode", the same key that register and resetPassword use.
        params.put("verifyCode", verifyCode);
        ApiSubscribe(NetApi.getApiService().loginByVerifyCode(getRequestBody(params)), observer);
    }

    /**
     * 重置密码
     *
     * @param mobilePhone
     * @param verifyCode
     * @param password
     * @param observer
     */
    public void resetPassword(String mobilePhone, String verifyCode, String password, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("mobilePhone", mobilePhone);
        params.put("password", password);
        params.put("verifyCode", verifyCode);
        ApiSubscribe(NetApi.getApiService().resetPassword(getRequestBody(params)), observer);
    }

    /**
     * 用户参赛列表
     *
     * @param pageNum
     * @param pageSize
     * @param observer
     */
    public void joinMatchList(int pageNum, int pageSize, Observer observer) {
        // pageSize comes from the caller here, whereas the list methods in HomeController fix it
        // at 10.
        Map<String, Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ApiSubscribe(NetApi.getApiService().joinMatchList(getRequestBody(params)), observer);
    }

    /**
     * 评委评分列表接口
     *
     * @param pageNum
     * @param pageSize
     * @param observer
     */
    public void judgesWorkList(int pageNum, int pageSize, Observer observer) {
        // Same paging scheme as joinMatchList: both pageNum and pageSize are caller-supplied.
        Map<String, Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ApiSubscribe(NetApi.getApiService().judgesWorkList(getRequestBody(params)), observer);
    }

    /**
     * 更改密码接口
     *
     * @param originPassword
     * @param mobilePhone
     * @param verifyCode
     * @param password
     * @param observer
     */
    public void updatePassword(String originPassword
            , String mobilePhone
            , String verifyCode
            , String password
            , Observer observer
    ) {
        // All four keys are always put, so a null originPassword or verifyCode is still sent under
        // its key.
        Map<String, Object> params = getBaseParams();
        params.put("originPassword", originPassword);
        params.put("mobilePhone", mobilePhone);
        params.put("password", password);
        params.put("verifyCode", verifyCode);
        ApiSubscribe(NetApi.getApiService().updatePassword(getRequestBody(params)), observer);
    }

    /**
     * 上传图片
     *
     * @param file
     * @param observer
     */
    public void uploadImage(File file, Observer observer) {
        // The whole file is the part body with media type multipart/form-data. A null file throws
        // a NullPointerException at file.getName() below, before any request is made.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field name is "file" and the file's own name becomes the upload filename, e.g.
        // a file at /tmp/a.jpg is sent as "a.jpg".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiSubscribe(NetApi.getApiService().uploadImage(body), observer);
    }

    /**
     * 上传文件
     *
     * @param file
     * @param observer
     */
    public void uploadFile(File file, Observer observer) {
        // Builds exactly the same "file" part as uploadImage; only the service method it goes to
        // differs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiSubscribe(NetApi.getApiService().uploadFile(body), observer);
    }


}

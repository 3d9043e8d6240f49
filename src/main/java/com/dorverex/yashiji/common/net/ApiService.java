/*
 * Declares the Retrofit endpoints of the app's backend: a Retrofit instance built elsewhere turns
 * each method into an HTTP POST and returns the response as an RxJava Observable. Every method
 * yields the raw ResponseBody, so callers read and parse the payload themselves. All methods
 * except the two uploads send one caller-built RequestBody as the whole body, so the caller also
 * chooses its media type. uploadImage and uploadFile instead send a single multipart part. Paths
 * start with a slash, so Retrofit resolves them against the host of the base URL and drops any
 * path that URL carries.
 */
package com.dorverex.yashiji.common.net;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    // 获取微信用户信息
    @POST("/api/user/loginByWechat")
    Observable<ResponseBody> getWechatUserInfo(@Body RequestBody body);

    // 手机号登录
    @POST("/api/user/loginByMobilePhone")
    Observable<ResponseBody> loginByMobilePhone(@Body RequestBody body);

    // 微信登录
    @POST("/api/user/loginByWechat")
    Observable<ResponseBody> loginByWechat(@Body RequestBody body);

    // 用户注册
    @POST("/api/user/register")
    Observable<ResponseBody> register(@Body RequestBody body);

    // 发送验证码
    @POST("/api/common/verifyCode/sendVerifyCode")
    Observable<ResponseBody> sendVerifyCode(@Body RequestBody body);

    // 找回密码
    @POST("/api/user/resetPassword")
    Observable<ResponseBody> resetPassword(@Body RequestBody body);

    // 修改密码
    @POST("/api/user/updatePassword")
    Observable<ResponseBody> updatePassword(@Body RequestBody body);

    // 验证码登录
    @POST("/api/user/loginByVerifyCode")
    Observable<ResponseBody> loginByVerifyCode(@Body RequestBody body);

    // 获取栏目
    @POST("/api/match/dict/list")
    Observable<ResponseBody> dictList(@Body RequestBody body);

    // 获取赛事列表
    @POST("/api/match/list")
    Observable<ResponseBody> matchList(@Body RequestBody body);

    // 获取排序后的赛事列表
    @POST("/api/match/sortedList")
    Observable<ResponseBody> sortedList(@Body RequestBody body);

    // 获取赛事类型
    @POST("/api/index/matchTypes")
    Observable<ResponseBody> matchTypes(@Body RequestBody body);

    // 获取搜索类型
    @POST("/api/index/searchTypes")
    Observable<ResponseBody> searchTypes(@Body RequestBody body);

    // 获取作品分类列表
    @POST("/api/index/workList")
    Observable<ResponseBody> workList(@Body RequestBody body);

    // 版本更新
    @POST("/api/common/lastVersion")
    Observable<ResponseBody> lastVersion(@Body RequestBody body);

    // 广告
    @POST("/api/banner/detail")
    Observable<ResponseBody> getBanner(@Body RequestBody body);

    // 赛事推荐
    @POST("/api/index/match/list")
    Observable<ResponseBody> getMatchList(@Body RequestBody body);

    // 开屏广告
    @POST("/api/openScreen/detail")
    Observable<ResponseBody> screenDetail(@Body RequestBody body);

    // 上传图片
    @Multipart
    @POST("/api/common/uploadImage")
    Observable<ResponseBody> uploadImage(@Part MultipartBody.Part file);

    // 用户编辑
    @POST("/api/user/updateUser")
    Observable<ResponseBody> updateUser(@Body RequestBody body);

    // 获取用户信息
    @POST("/api/user/userInfo")
    Observable<ResponseBody> userInfo(@Body RequestBody body);

    // 用户作品
    @POST("/api/work/userWorkList")
    Observable<ResponseBody> userWorkList(@Body RequestBody body);

    // 获取赛事作品列表
    @POST("/api/match/workList")
    Observable<ResponseBody> matchWorkList(@Body RequestBody body);

    // 获取赛事详情
    @POST("/api/match/detail")
    Observable<ResponseBody> matchDetail(@Body RequestBody body);

    // 获取用户详情
    @POST("/api/user/userDetail")
    Observable<ResponseBody> userDetail(@Body RequestBody body);

    // 作品点赞
    @POST("/api/work/like")
    Observable<ResponseBody> fabulous(@Body RequestBody body);

    // 关注用户
    @POST("/api/user/attention")
    Observable<ResponseBody> attention(@Body RequestBody body);

    // 获取作品详情
    @POST("/api/work/workDetail")
    Observable<ResponseBody> workDetail(@Body RequestBody body);

    // 作品评论
    @POST("/api/work/commentWork")
    Observable<ResponseBody> commentWork(@Body RequestBody body);

    // 子区域数据
    @POST("/api/common/regionDict")
    Observable<ResponseBody> regionDict(@Body RequestBody body);

    // 作品投票
    @POST("/api/work/workVote")
    Observable<ResponseBody> workVote(@Body RequestBody body);

    // 获取参赛赛事列表
    @POST("/api/match/joinMatchList")
    Observable<ResponseBody> joinMatchList(@Body RequestBody body);

    // 参加赛事
    @POST("/api/work/joinMatch")
    Observable<ResponseBody> joinMatch(@Body RequestBody body);

    // 赛事作品评委排序
    @POST("/api/match/judgesWorkList")
    Observable<ResponseBody> judgesWorkList(@Body RequestBody body);

    // 获取评委评分
    @POST("/api/work/workJuryRating")
    Observable<ResponseBody> workJuryRating(@Body RequestBody body);

    // 获取作品评论列表
    @POST("/api/work/workComments")
    Observable<ResponseBody> workComments(@Body RequestBody body);

    // 获取用户宿羽圈子列表
    @POST("/api/suyuCircle/list")
    Observable<ResponseBody> circleList(@Body RequestBody body);

    // 获取用户宿羽收藏列表
    @POST("/api/workCollect/list")
    Observable<ResponseBody> collectionList(@Body RequestBody body);

    // 获取用户宿羽点赞列表
    @POST("/api/workLike/list")
    Observable<ResponseBody> likeList(@Body RequestBody body);

    // 删除作品
    @POST("/api/match/delWork")
    Observable<ResponseBody> delWork(@Body RequestBody body);

    // 推荐作品列表
    @POST("/api/work/recommendList")
    Observable<ResponseBody> recommendList(@Body RequestBody body);

    // 关注用户的作品列表
    @POST("/api/userAttention/workList")
    Observable<ResponseBody> attentionWorkList(@Body RequestBody body);

    // 集锦列表
    @POST("/api/highLights/list")
    Observable<ResponseBody> highLightList(@Body RequestBody body);

    // 收藏作品
    @POST("/api/work/collect")
    Observable<ResponseBody> collection(@Body RequestBody body);

    // 上传文件
    @Multipart
    @POST("/api/common/uploadOssVideo")
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part file);

    // 宿羽币支付
    @POST("/api/suyuCoin/pay")
    Observable<ResponseBody> suyuPay(@Body RequestBody body);

    // 支付宝充值
    @POST("/api/alipay/build")
    Observable<ResponseBody> pay(@Body RequestBody body);

    // 微信充值
    @POST("/api/wxPay/build")
    Observable<ResponseBody> wxPay(@Body RequestBody body);

    // 转给他人
    @POST("/api/suyuCoin/send")
    Observable<ResponseBody> transfer(@Body RequestBody body);
}

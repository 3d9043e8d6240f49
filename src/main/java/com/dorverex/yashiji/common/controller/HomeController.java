package com.dorverex.yashiji.common.controller;

import com.dorverex.yashiji.common.net.NetApi;

import io.reactivex.Observer;

import java.util.Map;

/**
 * Every call follows one pattern: start from getBaseParams(), add the endpoint's own fields, wrap
 * the map with getRequestBody, and hand the call and the observer to ApiSubscribe. Map keys must
 * match the server's field names exactly, so a renamed Java parameter must keep its key.
 */
public class HomeController extends Controller {

    public void matchTypes(Observer observer) {
        Map<String, Object> params = getBaseParams();
        // Only the base parameters are sent; there are no endpoint-specific fields.
        ApiSubscribe(NetApi.getApiService().matchTypes(getRequestBody(params)), observer);
    }

    public void workDetail(int id,Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("id",id);
        ApiSubscribe(NetApi.getApiService().workDetail(getRequestBody(params)), observer);
    }
    public void workJuryRating(int id,String score,Observer observer) {
        Map<String, Object> params = getBaseParams();
        // The score is forwarded as a String exactly as given; no range or number check happens on
        // this side.
        params.put("judgesScore",score);
        params.put("id",id);
        ApiSubscribe(NetApi.getApiService().workJuryRating(getRequestBody(params)), observer);
    }

    /**
     * 参赛接口
     *
     * @param matchId     赛事id
     * @param workName    作品名
     * @param nickName    昵称
     * @param sex         性别
     * @param provinceId  所在省份
     * @param cityId      所在城市
     * @param userDesc    简介
     * @param birthYear   出生年份
     * @param mobilePhone 手机号码
     * @param headImage   封面图片
     * @param videoUrl    作品链接
     */
    public void joinMatch(int matchId,
                          String workName,
                          String nickName,
                          int sex,
                          long provinceId,
                          long cityId,
                          String userDesc,
                          String birthYear,
                          String mobilePhone,
                          String headImage,
                          String videoUrl,
                          Observer observer) {
        // The put order here differs from the parameter order, so callers must follow the
        // signature, not this list. provinceId and cityId are longs here, while UserController
        // sends them as Strings.
        Map<String, Object> params = getBaseParams();
        params.put("matchId", matchId);
        params.put("workName", workName);
        params.put("cityId", cityId);
        params.put("provinceId", provinceId);
        params.put("birthYear", birthYear);
        params.put("mobilePhone", mobilePhone);
        params.put("userDesc", userDesc);
        params.put("sex", sex);
        params.put("nickName", nickName);
        params.put("videoUrl", videoUrl);
        params.put("headImage", headImage);
        ApiSubscribe(NetApi.getApiService().joinMatch(getRequestBody(params)), observer);
    }

    /**
     * 获取推荐/最热作品接口
     *
     * @param typeId  1、最热 2、推荐
     * @param pageNum
     */
    public void workList(int typeId, int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("typeId", typeId);
        params.put("pageNum", pageNum);
        // Page size is fixed at 10 here and in the other workList overload and matchList. The
        // other paged calls in this class send no pageSize at all, so their pages are not tied to
        // this value.
        params.put("pageSize", 10);
        ApiSubscribe(NetApi.getApiService().workList(getRequestBody(params)), observer);
    }

    /**
     * 获取符合搜索条件的作品列表
     * @param typeId
     * @param searchWord
     * @param pageNum
     * @param observer
     */
    public void workList(int typeId, String searchWord,int pageNum, Observer observer) {
        // The search text goes to the same workList endpoint as the overload above, under the key
        // "workName". An empty or null word still sends the key, unlike the matchId rule in
        // highLightList.
        Map<String, Object> params = getBaseParams();
        params.put("typeId", typeId);
        params.put("workName", searchWord);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        ApiSubscribe(NetApi.getApiService().workList(getRequestBody(params)), observer);
    }

    /**
     * 获取赛事列表
     *
     * @param typeId  1、正在连载赛事列表 2、已完结赛事列表
     * @param pageNum
     * @param observer
     */
    public void matchList(int typeId, int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("typeId", typeId);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        ApiSubscribe(NetApi.getApiService().matchList(getRequestBody(params)), observer);
    }

    /**
     * 根据workId 获取该作品的评论
     *
     * @param workId
     * @param observer
     */
    public void workComments(int workId, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("workId", workId);
        ApiSubscribe(NetApi.getApiService().workComments(getRequestBody(params)), observer);
    }

    /**
     * @param matchId
     * @param observer
     */
    public void matchDetail(int matchId, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("matchId", matchId);
        ApiSubscribe(NetApi.getApiService().matchDetail(getRequestBody(params)), observer);
    }

    /**
     * @param workId
     * @param observer
     */
    public void deleteWork(int workId, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("workId", workId);
        // The public name is deleteWork, but the service method called is delWork.
        ApiSubscribe(NetApi.getApiService().delWork(getRequestBody(params)), observer);
    }

    /**
     * 助力或者赞韵接口
     *
     * @param id
     * @param type
     * @param voteNumber
     */
    public void workVote(int id, int type, String voteNumber, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("id", id);
        params.put("type", type);
        // voteNumber is passed as a String without parsing, so its format is whatever the caller
        // supplies.
        params.put("voteNumber", voteNumber);
        ApiSubscribe(NetApi.getApiService().workVote(getRequestBody(params)), observer);
    }

    /**
     * 素娱支付接口
     *
     * @param platform 1、苹果支付 2、微信支付
     * @param totalFee
     * @param observer
     */
    public void suyuPay(int platform, String totalFee, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("platform", platform);
        // totalFee is forwarded unchanged as a String, so the caller fixes its unit and
        // formatting. platform picks the payment route described above.
        params.put("totalFee", totalFee);
        ApiSubscribe(NetApi.getApiService().suyuPay(getRequestBody(params)), observer);
    }

    /**
     * 支付宝支付
     *
     * @param tradeNo
     * @param totalFee
     * @param observer
     */
    public void pay(String tradeNo, String totalFee, Observer observer) {
        Map<String, Object> params = getBaseParams();
        // pay and wxPay send the same two keys and differ only in the service endpoint they call.
        params.put("tradeNo", tradeNo);
        params.put("totalFee", totalFee);
        ApiSubscribe(NetApi.getApiService().pay(getRequestBody(params)), observer);
    }

    /**
     * 微信支付订单
     *
     * @param tradeNo
     * @param totalFee
     * @param observer
     */
    public void wxPay(String tradeNo, String totalFee, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("tradeNo", tradeNo);
        params.put("totalFee", totalFee);
        ApiSubscribe(NetApi.getApiService().wxPay(getRequestBody(params)), observer);
    }

    /**
     * 评论作品
     *
     * @param workId
     * @param content
     * @param observer
     */
    public void commentWork(int workId, String content, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("workId", workId);
        params.put("content", content);
        ApiSubscribe(NetApi.getApiService().commentWork(getRequestBody(params)), observer);
    }

    /**
     * 获取搜索作品类别
     */

    public void searchTypes(Observer observer) {
        Map<String, Object> params = getBaseParams();
        ApiSubscribe(NetApi.getApiService().searchTypes(getRequestBody(params)), observer);
    }

    /**
     * 首页banner 获取
     *
     * @param observer
     */

    public void getBanner(Observer observer) {
        Map<String, Object> params = getBaseParams();
        ApiSubscribe(NetApi.getApiService().getBanner(getRequestBody(params)), observer);
    }

    /**
     * 获取赛事专区列表
     *
     * @param pageNum
     * @param observer
     */
    public void getMatchList(int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        // Only pageNum is added, so the server chooses the page size for this list.
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().getMatchList(getRequestBody(params)), observer);
    }

    /**
     * 热搜词设置接口
     *
     * @param observer
     */

    public void screenDetail(Observer observer) {
        Map<String, Object> params = getBaseParams();
        ApiSubscribe(NetApi.getApiService().screenDetail(getRequestBody(params)), observer);
    }

    /**
     * 眼神文章列表接口
     *
     * @param type     1： 选手风采 2： 评委风采 3： 眼神专场  4：明星之约  5：年度看点
     * @param matchId  赛事id，为 -1 时不传
     * @param pageNum
     * @param observer
     */
    public void highLightList(int type, int matchId, int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("type", type);
        // A matchId of -1 leaves the "matchId" key out of the request instead of sending -1. A
        // real id of -1 therefore cannot be requested through this method.
        if (matchId != -1) {
            params.put("matchId", matchId);
        }
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().highLightList(getRequestBody(params)), observer);
    }

    /**
     * 字典路由接口
     * 该接口用于获取字典路由
     *
     * @param observer
     */
    public void dictList(Observer observer) {
        Map<String, Object> params = getBaseParams();
        ApiSubscribe(NetApi.getApiService().dictList(getRequestBody(params)), observer);
    }

    /**
     * 文圈列表接口
     *
     * @param pageNum
     * @param observer
     */
    public void circleList(int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().circleList(getRequestBody(params)), observer);
    }

    /**
     * 转让接口
     *
     * @param mobilePhone 手机号码
     * @param number      数量
     * @param observer
     */
    public void transfer(String mobilePhone, String number, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("mobilePhone", mobilePhone);
        params.put("number", number);
        ApiSubscribe(NetApi.getApiService().transfer(getRequestBody(params)), observer);
    }

    /**
     * 我的点赞列表接口
     *
     * @param pageNum
     * @param observer
     */
    public void likeList(int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().likeList(getRequestBody(params)), observer);
    }

    /**
     * 我的收藏列表接口
     *
     * @param pageNum
     * @param observer
     */
    public void collectionList(int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().collectionList(getRequestBody(params)), observer);
    }

    /**
     * 赛事作品列表接口
     *
     * @param matchId
     * @param pageNum
     * @param observer
     */
    public void matchWorkList(int matchId, int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("matchId", matchId);
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().matchWorkList(getRequestBody(params)), observer);
    }

    /**
     * 收藏接口
     *
     * @param id
     * @param type
     * @param observer
     */
    public void collection(int id, int type, Observer observer) {
        Map<String, Object> params = getBaseParams();
        // id and type are sent together; the same id with a different type is a different request.
        params.put("id", id);
        params.put("type", type);
        ApiSubscribe(NetApi.getApiService().collection(getRequestBody(params)), observer);
    }
    /**
     *关注接口
     *
     * @param userId
     * @param type   0、取消 1、关注
     * @param observer
     */
    public void attention(int userId, int type, Observer observer) {
        Map<String, Object> params = getBaseParams();
        // One endpoint serves both following and unfollowing. Only type changes, so a wrong type
        // inverts the action.
        params.put("userId", userId);
        params.put("type", type);
        ApiSubscribe(NetApi.getApiService().attention(getRequestBody(params)), observer);
    }
    /**
     * 赞文章接口
     *
     * @param id
     * @param type
     * @param observer
     */
    public void fabulous(int id, int type, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("id", id);
        params.put("type", type);
        ApiSubscribe(NetApi.getApiService().fabulous(getRequestBody(params)), observer);
    }
    /**
     * 关注列表接口
     *
     * @param pageNum
     *
     */
    public void attentionWorkList(int pageNum, Observer observer) {
        Map<String, Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().attentionWorkList(getRequestBody(params)), observer);
    }

    /**
     * 推荐作者列表
     * @param pageNum
     * @param observer
     */
    public void recommendList(int pageNum,Observer observer){

        Map<String,Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        ApiSubscribe(NetApi.getApiService().recommendList(getRequestBody(params)),observer);
    }
    /**
     * 票数排序列表（评委榜接口、公众榜）
     * @param pageNum
     * @param matchId
     * @param observer
     */
    public void sortedList(int pageNum,int matchId,Observer observer){

        Map<String,Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        // matchId is always sent, even if it is -1. There is no omission rule here as there is in
        // highLightList.
        params.put("matchId",matchId);
        ApiSubscribe(NetApi.getApiService().sortedList(getRequestBody(params)),observer);
    }

    /**
     * 用户作品列表
     * @param userId
     * @param pageNum
     * @param observer
     */
    public void userWorkList(int userId,int pageNum,Observer observer){

        Map<String,Object> params = getBaseParams();
        params.put("pageNum", pageNum);
        params.put("userId",userId);
        ApiSubscribe(NetApi.getApiService().userWorkList(getRequestBody(params)),observer);
    }

    /**
     * 获取最新版本号接口
     * @param observer
     */
    public void lastVersion(Observer observer){
        Map<String, Object> params = getBaseParams();
        ApiSubscribe(NetApi.getApiService().lastVersion(getRequestBody(params)), observer);
    }

    /**
     * 微信用户登陆
     * @param openId
     * @param nickName
     * @param headPic
     * @param observer
     */
    public void loginByWechat(String openId,String nickName,String headPic,Observer observer){
        Map<String, Object> params = getBaseParams();
        // The three WeChat-derived values are sent as given; this method does not check that
        // openId is non-empty.
        params.put("openId",openId);
        params.put("nickName",nickName);
        params.put("headPic",headPic);
        ApiSubscribe(NetApi.getApiService().loginByWechat(getRequestBody(params)), observer);
    }
}

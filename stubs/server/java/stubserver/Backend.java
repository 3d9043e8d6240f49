/*
 * Keeps every user, work, comment, login token, SMS code and payment order only in memory, filled
 * from a seed JSON. Each /api request is answered by path under one lock, and every answer is
 * wrapped as code/msg/data. WeChat sign-in and payment build requests are answered here with
 * generated or fixed values, and no outside service is called.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend: the in-memory state and every /api endpoint of StandInServer.
 * 所有接口返回 {"code":"200","msg":"...","data":...}；失败时 code 为其它值（401 未登录/账号验证失败，
 * 10001 小鱼币不足，400/404 其它）并带可读的 msg。
 */
final class Backend {

    /** 业务失败，带返回码 */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final int USER = 1, JUDGE = 2;

    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private final JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> works = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<Integer, List<Integer>> follows = new HashMap<>(), likes = new HashMap<>(), collects = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> wxTokens = new HashSet<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;
    private String base;

    Backend(String json) {
        seed = new Gson().fromJson(json, JsonObject.class);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(i(u, "id"), u);
            follows.put(i(u, "id"), ids(u.remove("follows")));
            likes.put(i(u, "id"), ids(u.remove("likes")));
            collects.put(i(u, "id"), ids(u.remove("collects")));
        }
        for (JsonElement e : seed.getAsJsonArray("works")) {
            works.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- 入口

    synchronized JsonObject call(String path, JsonObject req, String token, String base) {
        this.base = base;
        try {
            JsonElement data = dispatch(path, req, token);
            return ok("操作成功", data == null ? new JsonObject() : data);
        } catch (Fail f) {
            return fail(f.code, f.getMessage());
        }
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = fail("200", msg);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** GET /sns/oauth2/access_token：替身微信授权，任何非空 code 都换到同一个替身微信账号 */
    synchronized JsonObject wxAccessToken(String code) {
        if (code == null || code.isEmpty()) {
            return fail("400", "code无效");
        }
        String token = UUID.randomUUID().toString();
        wxTokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("openid", s(seed.getAsJsonObject("wechat"), "openid"));
        return ok("操作成功", data);
    }

    /** 上传：图片回 attachmentUrl，视频回 fileName（都是完整地址） */
    synchronized JsonObject upload(String path, String fileName, byte[] bytes, String base) {
        this.base = base;
        boolean image = path.equals("/api/common/uploadImage");
        if (!image && !path.equals("/api/common/uploadOssVideo")) {
            return fail("404", "接口不存在：" + path);
        }
        int dot = fileName.lastIndexOf('.');
        String name = "uploads/" + UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                + (dot >= 0 ? fileName.substring(dot).toLowerCase() : image ? ".png" : ".mp4");
        uploads.put(name, bytes);
        JsonObject data = new JsonObject();
        data.addProperty(image ? "attachmentUrl" : "fileName", base + name);
        return ok("上传成功", data);
    }

    private JsonElement dispatch(String path, JsonObject req, String token) {
        switch (path) {
            // ---- 账号
            case "/api/user/loginByMobilePhone": {
                JsonObject u = registered(s(req, "mobilePhone"));
                if (!s(u, "password").equals(s(req, "password"))) {
                    throw new Fail("401", "密码错误");
                }
                return login(u);
            }
            case "/api/user/loginByVerifyCode": {
                JsonObject u = registered(s(req, "mobilePhone"));
                checkCode(2, s(req, "mobilePhone"), s(req, "verifyCode"));
                return login(u);
            }
            case "/api/user/loginByWechat":
                return wechat(req);
            case "/api/common/verifyCode/sendVerifyCode": {
                String phone = s(req, "mobilePhone");
                int type = i(req, "type");
                if (!phone.matches("\\d{11}")) {
                    throw new Fail("400", "请输入正确的手机号");
                }
                if (type == 1 && byPhone(phone) != null) {
                    throw new Fail("400", "该手机号已注册");
                }
                if (type != 1) {
                    registered(phone);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + ":" + phone, code);
                lastCodes.put(phone, code);
                System.out.println("[sms] " + phone + " code " + code);
                return null;
            }
            case "/api/user/register": {
                String phone = s(req, "mobilePhone");
                if (byPhone(phone) != null) {
                    throw new Fail("400", "该手机号已注册");
                }
                checkCode(1, phone, s(req, "verifyCode"));
                if (s(req, "password").isEmpty()) {
                    throw new Fail("400", "请设置密码");
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", ++nextId);
                u.addProperty("mobilePhone", phone);
                u.addProperty("password", s(req, "password"));
                u.addProperty("coinNum", 0);
                u.addProperty("userType", USER);
                u.addProperty("matchLogo", "img/logo_user.png");
                u.addProperty("headImage", "");
                profile(u, req);
                addUser(u);
                return null;
            }
            case "/api/user/resetPassword": {
                JsonObject u = registered(s(req, "mobilePhone"));
                checkCode(3, s(req, "mobilePhone"), s(req, "verifyCode"));
                return setPassword(u, s(req, "password"));
            }
            case "/api/user/updatePassword": {
                String phone = s(req, "mobilePhone");
                JsonObject u = phone.isEmpty() ? me(token) : registered(phone);
                if (!s(u, "password").equals(s(req, "originPassword"))) {
                    throw new Fail("401", "原密码错误");
                }
                checkCode(4, s(u, "mobilePhone"), s(req, "verifyCode"));
                return setPassword(u, s(req, "password"));
            }
            case "/api/user/updateUser": {
                JsonObject u = me(token);
                if (!s(req, "id").isEmpty() && l(req, "id") != i(u, "id")) {
                    throw new Fail("400", "不能修改其他用户的资料");
                }
                JsonObject other = byPhone(s(req, "mobilePhone"));
                if (other != null && other != u) {
                    throw new Fail("400", "该手机号已被其他用户使用");
                }
                if (!s(req, "mobilePhone").isEmpty()) {
                    u.addProperty("mobilePhone", s(req, "mobilePhone"));
                }
                profile(u, req);
                return null;
            }
            case "/api/user/userInfo":
                return userJson(me(token), false);
            case "/api/user/userDetail": {
                JsonObject u = users.get(i(req, "userId"));
                if (u == null) {
                    throw new Fail("400", "用户不存在");
                }
                JsonObject o = userJson(u, true);
                o.remove("mobilePhone");
                o.remove("coinNum");
                JsonArray list = new JsonArray();
                for (JsonObject w : select(w -> i(w, "userId") == i(u, "id") && isContest(w) && approved(w), null)) {
                    JsonObject row = workJson(w);
                    row.add("workComments", commentsOf(i(w, "id")));
                    list.add(row);
                }
                o.add("workList", list);
                return o;
            }
            case "/api/user/attention": {
                JsonObject u = me(token);
                int target = i(req, "userId");
                if (!users.containsKey(target)) {
                    throw new Fail("400", "用户不存在");
                }
                if (target == i(u, "id")) {
                    throw new Fail("400", "不能关注自己");
                }
                toggle(follows, u, target, i(req, "type"));
                return null;
            }
            // ---- 公共数据
            case "/api/common/regionDict":
                return obj("regionList", seed.get("regionList"));
            case "/api/common/lastVersion": {
                JsonObject v = new JsonObject();
                v.addProperty("version", s(seed, "lastVersion"));
                return obj("lastVersion", v);
            }
            case "/api/openScreen/detail":
                return obj("openScreen", link(seed.getAsJsonObject("openScreen")));
            case "/api/banner/detail": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    list.add(link(e.getAsJsonObject()));
                }
                return obj("banners", list);
            }
            case "/api/index/matchTypes":
                return obj("matchTypes", seed.get("matchTypes"));
            case "/api/index/searchTypes":
                return obj("searchTypes", seed.get("searchTypes"));
            case "/api/suyuCircle/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("circle")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("circleDesc", s(c, "circleDesc").replace("{base}", base));
                    rows.add(c);
                }
                return page(rows, req);
            }
            // ---- 赛事
            case "/api/index/match/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("matches")) {
                    JsonObject m = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i(m, "id"));
                    o.addProperty("matchName", s(m, "matchName"));
                    JsonElement banner = m.get("banner");
                    o.add("matchBanner", banner == null || banner.isJsonNull() ? null : link(banner.getAsJsonObject()));
                    JsonArray list = new JsonArray();
                    for (JsonObject w : ranked(i(m, "id"))) {
                        if (list.size() < 4) {
                            list.add(workJson(w));
                        }
                    }
                    o.add("workList", list);
                    rows.add(o);
                }
                return obj("matchList", page(rows, req).get("rows"));
            }
            case "/api/match/dict/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("matches")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i(e.getAsJsonObject(), "id"));
                    o.addProperty("matchName", s(e.getAsJsonObject(), "matchName"));
                    list.add(o);
                }
                return obj("matchLists", list);
            }
            case "/api/match/detail": {
                JsonObject m = match(i(req, "matchId"));
                if (m == null) {
                    throw new Fail("400", "赛事不存在");
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"matchName", "matchDesc", "startTime", "endTime", "cityName"}) {
                    o.addProperty(k, s(m, k));
                }
                o.addProperty("matchDescImg", abs(s(m, "matchDescImg")));
                o.addProperty("matchDescVideo", abs(s(m, "matchDescVideo")));
                return obj("matchModel", o);
            }
            case "/api/match/list":
                return rows(select(w -> isContest(w) && approved(w) && match(i(w, "matchId")) != null
                        && i(match(i(w, "matchId")), "status") == i(req, "typeId"), null), req);
            case "/api/match/workList":
                return rows(select(w -> isContest(w) && approved(w) && i(w, "matchId") == i(req, "matchId"), null), req);
            case "/api/match/sortedList": {
                List<JsonObject> rows = new ArrayList<>();
                long prev = -1;
                for (JsonObject w : ranked(i(req, "matchId"))) {
                    JsonObject o = workJson(w);
                    o.addProperty("diffPreNum", prev < 0 ? 0 : prev - l(w, "audienceScore"));
                    prev = l(w, "audienceScore");
                    rows.add(o);
                }
                return page(rows, req);
            }
            case "/api/match/joinMatchList": {
                int me = i(me(token), "id");
                return rows(select(w -> isContest(w) && i(w, "userId") == me, null), req);
            }
            case "/api/match/judgesWorkList": {
                String me = String.valueOf(i(me(token), "id"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject w : select(w -> w.getAsJsonObject("ratings").has(me), null)) {
                    JsonObject o = workJson(w);
                    o.add("myJudgesScore", w.getAsJsonObject("ratings").get(me));
                    rows.add(o);
                }
                return page(rows, req);
            }
            case "/api/match/delWork": {
                JsonObject u = me(token);
                JsonObject w = work(i(req, "workId"));
                if (i(w, "userId") != i(u, "id")) {
                    throw new Fail("400", "只能删除自己的作品");
                }
                works.remove(i(w, "id"));
                comments.removeIf(c -> i(c, "workId") == i(w, "id"));
                return null;
            }
            case "/api/work/joinMatch": {
                JsonObject u = me(token);
                if (match(i(req, "matchId")) == null) {
                    throw new Fail("400", "赛事不存在");
                }
                if (s(req, "workName").isEmpty()) {
                    throw new Fail("400", "请输入作品名称");
                }
                if (s(req, "videoUrl").isEmpty()) {
                    throw new Fail("400", "请先上传个人作品");
                }
                JsonObject w = new JsonObject();
                w.addProperty("id", ++nextId);
                w.addProperty("userId", i(u, "id"));
                w.addProperty("matchId", i(req, "matchId"));
                w.addProperty("workName", s(req, "workName"));
                w.addProperty("videoUrl", rel(s(req, "videoUrl")));
                w.addProperty("videoImg", s(req, "headImage").isEmpty() ? "img/work_default.png" : rel(s(req, "headImage")));
                w.addProperty("videoDuration", "00:15");
                w.addProperty("ctime", now());
                w.addProperty("reviewStatus", 0);
                w.addProperty("audienceScore", 0);
                w.addProperty("judgesScore", 0);
                w.add("ratings", new JsonObject());
                w.addProperty("playCnt", 0);
                w.addProperty("recommend", false);
                w.addProperty("highLightsType", 0);
                works.put(i(w, "id"), w);
                return null;
            }
            // ---- 作品列表
            case "/api/index/workList": {
                String word = s(req, "workName").toLowerCase();
                int type = i(req, "typeId");
                return rows(select(w -> isContest(w) && approved(w) && s(w, "workName").toLowerCase().contains(word)
                        && (type != 2 || w.get("recommend").getAsBoolean()),
                        type == 1 ? Comparator.comparingLong((JsonObject w) -> -l(w, "audienceScore")) : null), req);
            }
            case "/api/work/recommendList":
                return rows(select(w -> isContest(w) && approved(w) && w.get("recommend").getAsBoolean(), null), req);
            case "/api/work/userWorkList":
                return rows(select(w -> isContest(w) && approved(w) && i(w, "userId") == i(req, "userId"), null), req);
            case "/api/userAttention/workList": {
                List<Integer> mine = follows.get(i(me(token), "id"));
                return rows(select(w -> isContest(w) && approved(w) && mine.contains(i(w, "userId")), null), req);
            }
            case "/api/workLike/list":
                return rows(listed(likes.get(i(me(token), "id"))), req);
            case "/api/workCollect/list":
                return rows(listed(collects.get(i(me(token), "id"))), req);
            case "/api/highLights/list":
                return rows(select(w -> i(w, "highLightsType") == i(req, "type")
                        && (!req.has("matchId") || i(w, "matchId") == i(req, "matchId")), null), req);
            // ---- 作品详情与互动
            case "/api/work/workDetail": {
                JsonObject w = work(i(req, "id"));
                JsonObject viewer = tokens.containsKey(token) ? users.get(tokens.get(token)) : null;
                w.addProperty("playCnt", l(w, "playCnt") + 1);
                JsonObject o = workJson(w);
                int vid = viewer == null ? 0 : i(viewer, "id");
                boolean judge = viewer != null && i(viewer, "userType") == JUDGE;
                o.addProperty("videoImg", s(w, "videoImg"));
                o.addProperty("highLightsType", i(w, "highLightsType"));
                o.addProperty("isLike", viewer != null && likes.get(vid).contains(i(w, "id")) ? 1 : 0);
                o.addProperty("isCollect", viewer != null && collects.get(vid).contains(i(w, "id")) ? 1 : 0);
                o.addProperty("isAttention", viewer != null && follows.get(vid).contains(i(w, "userId")) ? 1 : 0);
                o.addProperty("hasJudgesAuthority", judge ? 1 : 0);
                o.addProperty("canJudges", judge && canRate(w, vid) ? 1 : 0);
                JsonArray link = new JsonArray();
                link.add(base + "share/work.html?id=" + i(w, "id"));
                o.add("linkUrl", link);
                return o;
            }
            case "/api/work/workComments":
                return obj("workComments", commentsOf(i(req, "workId")));
            case "/api/work/commentWork": {
                JsonObject u = me(token);
                JsonObject w = work(i(req, "workId"));
                if (s(req, "content").trim().isEmpty()) {
                    throw new Fail("400", "评论内容不能为空");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", ++nextId);
                c.addProperty("workId", i(w, "id"));
                c.addProperty("userId", i(u, "id"));
                c.addProperty("content", s(req, "content").trim());
                c.addProperty("ctime", now());
                comments.add(c);
                return null;
            }
            case "/api/work/like": {
                JsonObject u = me(token);
                toggle(likes, u, i(work(i(req, "id")), "id"), i(req, "type"));
                return null;
            }
            case "/api/work/collect": {
                JsonObject u = me(token);
                toggle(collects, u, i(work(i(req, "id")), "id"), i(req, "type"));
                return null;
            }
            case "/api/work/workVote": {
                JsonObject u = me(token);
                JsonObject w = work(i(req, "id"));
                long n = l(req, "voteNumber");
                if (n <= 0 || !s(req, "voteNumber").trim().matches("\\d+")) {
                    throw new Fail("400", "请输入正确的数量");
                }
                spend(u, n);
                if (i(req, "type") == 2) {
                    JsonObject author = users.get(i(w, "userId"));
                    author.addProperty("coinNum", l(author, "coinNum") + n);
                } else {
                    w.addProperty("audienceScore", l(w, "audienceScore") + n);
                }
                return new JsonObject();
            }
            case "/api/work/workJuryRating": {
                JsonObject u = me(token);
                JsonObject w = work(i(req, "id"));
                if (i(u, "userType") != JUDGE) {
                    throw new Fail("400", "只有评委可以评分");
                }
                double score;
                try {
                    score = Double.parseDouble(s(req, "judgesScore").trim());
                } catch (NumberFormatException e) {
                    score = -1;
                }
                if (score < 0 || score > 100) {
                    throw new Fail("400", "请输入0-100之间的分数");
                }
                if (!canRate(w, i(u, "id"))) {
                    throw new Fail("400", "您已为该作品评过分");
                }
                JsonObject ratings = w.getAsJsonObject("ratings");
                ratings.addProperty(String.valueOf(i(u, "id")), Math.round(score));
                double sum = 0;
                for (Map.Entry<String, JsonElement> e : ratings.entrySet()) {
                    sum += e.getValue().getAsDouble();
                }
                w.addProperty("judgesScore", Math.round(sum / ratings.size()));
                return null;
            }
            // ---- 小鱼币与支付
            case "/api/suyuCoin/send": {
                JsonObject u = me(token);
                JsonObject to = byPhone(s(req, "mobilePhone"));
                if (to == null) {
                    throw new Fail("400", "该手机号未注册");
                }
                if (to == u) {
                    throw new Fail("400", "不能转赠给自己");
                }
                long n = l(req, "number");
                if (n <= 0 || !s(req, "number").trim().matches("\\d+")) {
                    throw new Fail("400", "请输入正确的数量");
                }
                spend(u, n);
                to.addProperty("coinNum", l(to, "coinNum") + n);
                return null;
            }
            case "/api/suyuCoin/pay": {
                JsonObject u = me(token);
                if (!s(req, "totalFee").matches("\\d+") || l(req, "totalFee") <= 0) {
                    throw new Fail("400", "请输入正确的充值金额");
                }
                JsonObject order = new JsonObject();
                order.addProperty("tradeNo", "SY" + System.currentTimeMillis() + (++nextId));
                order.addProperty("userId", i(u, "id"));
                order.addProperty("platform", i(req, "platform"));
                order.addProperty("totalFee", s(req, "totalFee"));
                order.addProperty("status", "unpaid");
                order.addProperty("ctime", now());
                orders.add(order);
                System.out.println("[order] " + order);
                return obj("tradeNo", order.get("tradeNo"));
            }
            case "/api/alipay/build": {
                JsonObject order = order(me(token), req, "alipay");
                // The Alipay app payment order string has more required fields and carries a
                // signature made with the merchant key. This one names a fixed app_id and has the
                // fixed word standin as its sign. No payment is created, and nothing in this class
                // moves the order's status from unpaid.
                return obj("orderInfo", new JsonPrimitive("app_id=standin_alipay&method=alipay.trade.app.pay"
                        + "&out_trade_no=" + s(order, "tradeNo") + "&total_amount=" + s(order, "totalFee")
                        + "&subject=小鱼币充值&sign=standin"));
            }
            case "/api/wxPay/build": {
                JsonObject order = order(me(token), req, "wxpay");
                JsonObject o = new JsonObject();
                // WeChat Pay hands out prepay ids through its own order API and checks a sign
                // computed over the other fields. Here prepayid is just "wx" plus the local
                // tradeNo, partnerid and sign are fixed words, and noncestr and timestamp (in
                // seconds) are the only values made fresh for each call.
                o.addProperty("appid", s(seed.getAsJsonObject("wechat"), "appid"));
                o.addProperty("partnerid", "standin_partner");
                o.addProperty("prepayid", "wx" + s(order, "tradeNo"));
                o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                o.addProperty("package", "Sign=WXPay");
                o.addProperty("sign", "standin");
                return o;
            }
            default:
                throw new Fail("404", "接口不存在：" + path);
        }
    }

    // ---------------------------------------------------------------- 账号辅助

    private JsonObject wechat(JsonObject req) {
        JsonObject wx = seed.getAsJsonObject("wechat");
        if (req.has("access_token")) {
            if (!wxTokens.contains(s(req, "access_token")) || !s(wx, "openid").equals(s(req, "openid"))) {
                throw new Fail("401", "微信授权已失效");
            }
            JsonObject o = new JsonObject();
            o.addProperty("openid", s(wx, "openid"));
            o.addProperty("nickname", s(wx, "nickname"));
            o.addProperty("headimgurl", abs(s(wx, "headimgurl")));
            return o;
        }
        String openId = s(req, "openId");
        if (openId.isEmpty()) {
            throw new Fail("400", "缺少openId");
        }
        for (JsonObject u : users.values()) {
            if (openId.equals(s(u, "openId"))) {
                return login(u);
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", ++nextId);
        u.addProperty("openId", openId);
        u.addProperty("mobilePhone", "");
        u.addProperty("password", "");
        u.addProperty("nickName", s(req, "nickName"));
        u.addProperty("headImage", rel(s(req, "headPic")));
        u.addProperty("sex", 0);
        u.addProperty("coinNum", 0);
        u.addProperty("userType", USER);
        u.addProperty("matchLogo", "img/logo_user.png");
        addUser(u);
        return login(u);
    }

    private void addUser(JsonObject u) {
        users.put(i(u, "id"), u);
        follows.put(i(u, "id"), new ArrayList<>());
        likes.put(i(u, "id"), new ArrayList<>());
        collects.put(i(u, "id"), new ArrayList<>());
    }

    private void profile(JsonObject u, JsonObject req) {
        u.addProperty("nickName", s(req, "nickName"));
        u.addProperty("sex", i(req, "sex"));
        u.addProperty("provinceId", l(req, "provinceId"));
        u.addProperty("cityId", l(req, "cityId"));
        u.addProperty("userDesc", s(req, "userDesc"));
        u.addProperty("birthYear", s(req, "birthYear"));
        if (!s(req, "headImage").isEmpty()) {
            u.addProperty("headImage", rel(s(req, "headImage")));
        }
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, i(u, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("id", i(u, "id"));
        o.addProperty("mobilePhone", s(u, "mobilePhone"));
        o.addProperty("userType", i(u, "userType"));
        return o;
    }

    private JsonObject me(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null || !users.containsKey(id)) {
            throw new Fail("401", "请先登录");
        }
        return users.get(id);
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (!phone.isEmpty() && phone.equals(s(u, "mobilePhone"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject registered(String phone) {
        JsonObject u = byPhone(phone);
        if (u == null) {
            throw new Fail("401", "该手机号未注册");
        }
        return u;
    }

    private void checkCode(int type, String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(type + ":" + phone))) {
            throw new Fail("401", "验证码错误");
        }
        codes.remove(type + ":" + phone);
    }

    private JsonElement setPassword(JsonObject u, String password) {
        if (password.isEmpty()) {
            throw new Fail("400", "请输入新密码");
        }
        u.addProperty("password", password);
        return null;
    }

    private void spend(JsonObject u, long n) {
        if (l(u, "coinNum") < n) {
            throw new Fail("10001", "小鱼币余额不足");
        }
        u.addProperty("coinNum", l(u, "coinNum") - n);
    }

    private JsonObject order(JsonObject u, JsonObject req, String channel) {
        for (JsonObject o : orders) {
            if (s(o, "tradeNo").equals(s(req, "tradeNo")) && i(o, "userId") == i(u, "id")) {
                o.addProperty("channel", channel);
                return o;
            }
        }
        throw new Fail("400", "订单不存在");
    }

    /** type 为当前状态：0 = 加入，1 = 取消 */
    private void toggle(Map<Integer, List<Integer>> lists, JsonObject u, Integer id, int type) {
        List<Integer> list = lists.get(i(u, "id"));
        list.remove(id);
        if (type == 0) {
            list.add(0, id);
        }
    }

    // ---------------------------------------------------------------- 数据组装

    private JsonObject userJson(JsonObject u, boolean relative) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(u, "id"));
        o.addProperty("nickName", s(u, "nickName"));
        o.addProperty("headImage", relative ? s(u, "headImage") : abs(s(u, "headImage")));
        o.addProperty("matchLogo", relative ? s(u, "matchLogo") : abs(s(u, "matchLogo")));
        o.addProperty("sex", i(u, "sex"));
        o.addProperty("userDesc", s(u, "userDesc"));
        o.addProperty("birthYear", s(u, "birthYear"));
        o.addProperty("mobilePhone", s(u, "mobilePhone"));
        o.addProperty("coinNum", String.valueOf(l(u, "coinNum")));
        o.addProperty("userType", i(u, "userType"));
        o.addProperty("provinceId", l(u, "provinceId"));
        o.addProperty("cityId", l(u, "cityId"));
        o.addProperty("provinceName", "");
        o.addProperty("cityName", "");
        for (JsonElement p : seed.getAsJsonArray("regionList")) {
            if (l(p.getAsJsonObject(), "id") == l(u, "provinceId")) {
                o.addProperty("provinceName", s(p.getAsJsonObject(), "regionName"));
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("subRegions")) {
                    if (l(c.getAsJsonObject(), "id") == l(u, "cityId")) {
                        o.addProperty("cityName", s(c.getAsJsonObject(), "regionName"));
                    }
                }
            }
        }
        return o;
    }

    /** 列表里的作品（图片、视频为完整地址） */
    private JsonObject workJson(JsonObject w) {
        JsonObject a = users.get(i(w, "userId"));
        JsonObject m = match(i(w, "matchId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", i(w, "id"));
        o.addProperty("userId", i(w, "userId"));
        o.addProperty("matchId", i(w, "matchId"));
        o.addProperty("matchName", m == null ? "" : s(m, "matchName"));
        o.addProperty("workName", s(w, "workName"));
        o.addProperty("nickName", a == null ? "" : s(a, "nickName"));
        o.addProperty("headImage", a == null ? "" : abs(s(a, "headImage")));
        o.addProperty("sex", a == null ? 0 : i(a, "sex"));
        o.addProperty("videoImg", abs(s(w, "videoImg")));
        o.addProperty("videoUrl", abs(s(w, "videoUrl")));
        o.addProperty("videoDuration", s(w, "videoDuration"));
        o.addProperty("ctime", s(w, "ctime"));
        o.addProperty("reviewStatus", i(w, "reviewStatus"));
        o.addProperty("audienceScore", l(w, "audienceScore"));
        o.addProperty("judgesScore", l(w, "judgesScore"));
        o.addProperty("totalScore", l(w, "audienceScore") + l(w, "judgesScore"));
        o.addProperty("playCnt", l(w, "playCnt"));
        int fans = 0;
        for (List<Integer> f : follows.values()) {
            fans += f.contains(i(w, "userId")) ? 1 : 0;
        }
        o.addProperty("attentionNum", fans);
        o.addProperty("sortNumber", isContest(w) && approved(w) ? ranked(i(w, "matchId")).indexOf(w) + 1 : 0);
        return o;
    }

    private JsonArray commentsOf(int workId) {
        JsonArray list = new JsonArray();
        for (int k = comments.size() - 1; k >= 0; k--) {
            JsonObject c = comments.get(k);
            if (i(c, "workId") == workId) {
                JsonObject a = users.get(i(c, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("userId", i(c, "userId"));
                o.addProperty("nickName", a == null ? "" : s(a, "nickName"));
                o.addProperty("headImage", a == null ? "" : abs(s(a, "headImage")));
                o.addProperty("content", s(c, "content"));
                o.addProperty("ctime", s(c, "ctime"));
                list.add(o);
            }
        }
        return list;
    }

    /** 某赛事已通过的作品，按观众票数从高到低 */
    private List<JsonObject> ranked(int matchId) {
        return select(w -> isContest(w) && approved(w) && i(w, "matchId") == matchId,
                Comparator.comparingLong((JsonObject w) -> -l(w, "audienceScore")));
    }

    /** 作品筛选，默认最新在前 */
    private List<JsonObject> select(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        Comparator<JsonObject> newest = Comparator.comparingInt((JsonObject w) -> -i(w, "id"));
        return works.values().stream().filter(filter)
                .sorted(order == null ? newest : order.thenComparing(newest)).collect(Collectors.toList());
    }

    private List<JsonObject> listed(List<Integer> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : ids) {
            if (works.containsKey(id)) {
                list.add(works.get(id));
            }
        }
        return list;
    }

    private JsonObject rows(List<JsonObject> works, JsonObject req) {
        return page(works.stream().map(this::workJson).collect(Collectors.toList()), req);
    }

    /** 分页：pageNum 从 1 开始，默认每页 10 条 */
    private static JsonObject page(List<JsonObject> all, JsonObject req) {
        int num = Math.max(1, i(req, "pageNum"));
        int size = i(req, "pageSize") > 0 ? i(req, "pageSize") : 10;
        JsonArray rows = new JsonArray();
        for (int k = (num - 1) * size; k < Math.min(all.size(), num * size); k++) {
            rows.add(all.get(k));
        }
        JsonObject o = obj("rows", rows);
        o.addProperty("total", all.size());
        return o;
    }

    private JsonObject work(int id) {
        JsonObject w = works.get(id);
        if (w == null) {
            throw new Fail("400", "作品不存在");
        }
        return w;
    }

    private JsonObject match(int id) {
        for (JsonElement e : seed.getAsJsonArray("matches")) {
            if (i(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isContest(JsonObject w) {
        return i(w, "highLightsType") == 0;
    }

    private static boolean approved(JsonObject w) {
        return i(w, "reviewStatus") == 2;
    }

    private static boolean canRate(JsonObject w, int judgeId) {
        return isContest(w) && approved(w) && !w.getAsJsonObject("ratings").has(String.valueOf(judgeId));
    }

    private JsonObject link(JsonObject src) {
        JsonObject o = new JsonObject();
        o.addProperty("imageUrl", abs(s(src, "imageUrl")));
        o.addProperty("linkUrl", abs(s(src, "linkUrl")));
        return o;
    }

    /** 相对路径 -> 完整地址 */
    private String abs(String path) {
        return path.isEmpty() || path.startsWith("http://") || path.startsWith("https://") ? path : base + path;
    }

    /** 本服务的完整地址 -> 相对路径 */
    private String rel(String url) {
        for (String host : new String[]{base, base.replace("127.0.0.1", "localhost")}) {
            if (url.startsWith(host)) {
                return url.substring(host.length());
            }
        }
        return url;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static List<Integer> ids(JsonElement arr) {
        List<Integer> list = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                list.add(e.getAsInt());
            }
        }
        return list;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(s(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) l(o, key);
    }
}

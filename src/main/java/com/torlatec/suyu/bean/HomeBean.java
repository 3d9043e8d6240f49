/*
 * Gson model shared by several responses. Each response fills only the fields it contains; the
 * rest stay null, or 0 and false for primitives. RowsBean is the main part: a work with its owner,
 * review state, per-user flags, scores and video data. It is Serializable so it can travel in an
 * Intent, and its setters let callers change some flags locally after loading. The other nested
 * classes are small read-only records and are not Serializable.
 */
package com.torlatec.suyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 多个接口共用：作品列表 rows、搜索分类、赛事分类、评论、赛事详情、支付单号
 */
public class HomeBean {

    /**
     * This page of works comes in rows; the category, comment and match-detail fields belong to
     * other responses.
     */
    private List<RowsBean> rows;
    private List<SearchTypesBean> searchTypes;
    private List<MatchTypesBean> matchTypes;
    private List<WorkCommentsBean> workComments;
    private MatchModelBean matchModel;
    /**
     * tradeNo and orderInfo are plain strings passed on as received, without parsing here.
     */
    private String tradeNo;
    private String orderInfo;

    public List<RowsBean> getRows() {
        return rows;
    }

    public List<SearchTypesBean> getSearchTypes() {
        return searchTypes;
    }

    public List<MatchTypesBean> getMatchTypes() {
        return matchTypes;
    }

    public List<WorkCommentsBean> getWorkComments() {
        return workComments;
    }

    public MatchModelBean getMatchModel() {
        return matchModel;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * 作品，也是作品详情（workDetail）的返回；通过 Intent 传递
     */
    public static class RowsBean implements Serializable {
        /**
         * RowsBean and its field types must stay Serializable for the Intent transfer. Adding a
         * field of a non-serializable type would break that transfer at runtime.
         */
        private int id;
        private int userId;
        private int matchId;
        private int sex;
        private int reviewStatus; // 0 审核中 1 未通过 2 已通过
        /**
         * isAttention, isLike and isCollect are int flags with setters, so a caller can update
         * them in place without reloading the bean.
         */
        private int isAttention;
        private int isLike;
        private int isCollect;
        private int hasJudgesAuthority;
        private int canJudges;
        private int highLightsType;
        private int judgesScore;
        private int audienceScore;
        /**
         * totalScore and myJudgesScore are strings, unlike the int judgesScore and audienceScore,
         * so they are kept exactly as the server sends them.
         */
        private String totalScore;
        private String myJudgesScore;
        private int sortNumber;
        private int playCnt;
        private String workName;
        private String nickName;
        private String headImage;
        private String videoImg;
        private String videoUrl;
        private String videoDuration;
        private String ctime;
        private String matchName;
        /**
         * This is a list of URLs, unlike the single linkUrl string in the banner beans.
         */
        private List<String> linkUrl;
        /**
         * delete is not transient, so its current value travels with the bean when it is
         * serialized into an Intent.
         */
        private boolean delete; // 本地：是否显示删除确认

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public int getMatchId() {
            return matchId;
        }

        public int getSex() {
            return sex;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public int getHasJudgesAuthority() {
            return hasJudgesAuthority;
        }

        public int getCanJudges() {
            return canJudges;
        }

        public int getHighLightsType() {
            return highLightsType;
        }

        public int getJudgesScore() {
            return judgesScore;
        }

        public int getAudienceScore() {
            return audienceScore;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getMyJudgesScore() {
            return myJudgesScore;
        }

        public int getSortNumber() {
            return sortNumber;
        }

        public int getPlayCnt() {
            return playCnt;
        }

        public String getWorkName() {
            return workName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public String getCtime() {
            return ctime;
        }

        public String getMatchName() {
            return matchName;
        }

        public List<String> getLinkUrl() {
            return linkUrl;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }
    }

    /**
     * Search category: display text paired with an int value.
     */
    public static class SearchTypesBean {
        private String text;
        private int value;

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Match category: id and display name.
     */
    public static class MatchTypesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Comment on a work: author id, nickname and avatar, text and time.
     */
    public static class WorkCommentsBean {
        private int userId;
        private String headImage;
        private String content;
        private String ctime;
        private String nickName;

        public int getUserId() {
            return userId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getNickName() {
            return nickName;
        }
    }

    /**
     * Match details; only the description video field is mapped.
     */
    public static class MatchModelBean {
        private String matchDescVideo;

        public String getMatchDescVideo() {
            return matchDescVideo;
        }
    }
}

/*
 * Gson model for match lists. MatchListBean serves both as the home entry, with a banner and a
 * workList preview, and as a page of works whose items come in rows. Both lists hold the same
 * WorkListBean type. selected is local state for a filter dialog.
 */
package com.torlatec.suyu.bean;

import java.util.List;

/**
 * 首页赛事列表（matchList）与赛事字典（matchLists）；MatchListBean 也是各作品分页列表的返回（rows）
 */
public class HomeMatchBean {

    /**
     * matchList and matchLists are separate JSON keys with the same element type; whichever one a
     * response lacks stays null.
     */
    private List<MatchListBean> matchList;
    private List<MatchListBean> matchLists;

    public List<MatchListBean> getMatchList() {
        return matchList;
    }

    public List<MatchListBean> getMatchLists() {
        return matchLists;
    }

    public static class MatchListBean {
        private int id;
        private String matchName;
        private MatchBannerBean matchBanner;
        /**
         * workList and rows share one element type, so the same row-binding code can show either
         * list.
         */
        private List<WorkListBean> workList;
        private List<WorkListBean> rows;
        /**
         * Gson leaves this false unless the JSON has a selected key, so every match starts
         * unselected.
         */
        private boolean selected; // 本地：花絮筛选弹窗中是否选中

        public int getId() {
            return id;
        }

        public String getMatchName() {
            return matchName;
        }

        public MatchBannerBean getMatchBanner() {
            return matchBanner;
        }

        public List<WorkListBean> getWorkList() {
            return workList;
        }

        public List<WorkListBean> getRows() {
            return rows;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Banner image and link for one match.
         */
        public static class MatchBannerBean {
            private String imageUrl;
            private String linkUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }

        /**
         * One work in a match list with its ranking data. It is a separate class from
         * HomeBean.RowsBean and UserInfoBean.WorkListBean.
         */
        public static class WorkListBean {
            private int id;
            private int userId;
            private String workName;
            private String nickName;
            private String headImage;
            private String videoImg;
            private String videoDuration;
            private String ctime;
            private String matchName;
            /**
             * This is a string, as in HomeBean.RowsBean, while attentionNum and diffPreNum are
             * ints.
             */
            private String totalScore;
            private int attentionNum;
            private int diffPreNum; // 与上一名的票数差，0 不显示

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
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

            public String getVideoDuration() {
                return videoDuration;
            }

            public String getCtime() {
                return ctime;
            }

            public String getMatchName() {
                return matchName;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public int getAttentionNum() {
                return attentionNum;
            }

            public int getDiffPreNum() {
                return diffPreNum;
            }
        }
    }
}

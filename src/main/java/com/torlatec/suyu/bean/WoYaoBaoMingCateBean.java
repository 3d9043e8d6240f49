/*
 * Read-only holder for one match's sign-up details. getMatchModel() returns the nested record with
 * the name, description, image, video, time range and city, all kept as plain strings with no
 * parsing or checking.
 */
package com.torlatec.suyu.bean;

/**
 * 赛事详情（我要报名）
 */
public class WoYaoBaoMingCateBean {

    /**
     * Null when the payload has no matchModel, so callers check it before using the nested
     * getters.
     */
    private MatchModelBean matchModel;

    public MatchModelBean getMatchModel() {
        return matchModel;
    }

    public static class MatchModelBean {
        /**
         * matchDesc 为 HTML 内容，matchDescVideo 为介绍视频地址
         */
        private String matchName;
        private String matchDesc;
        private String matchDescImg;
        private String matchDescVideo;
        /**
         * Start and end times stay raw strings, so any formatting or comparison is up to the
         * caller.
         */
        private String startTime;
        private String endTime;
        private String cityName;

        public String getMatchName() {
            return matchName;
        }

        public String getMatchDesc() {
            return matchDesc;
        }

        public String getMatchDescImg() {
            return matchDescImg;
        }

        public String getMatchDescVideo() {
            return matchDescVideo;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCityName() {
            return cityName;
        }
    }
}

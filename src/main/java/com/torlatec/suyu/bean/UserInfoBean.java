/*
 * Gson model filled by several responses, each supplying only its own keys, so profile fields and
 * upload fields are seldom set together. Besides profile data it holds the user's works. Each work
 * carries its own comment list and a local flag for whether those comments are shown.
 */
package com.torlatec.suyu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户信息（userInfo、userDetail）及上传返回（attachmentUrl、fileName）
 */
public class UserInfoBean {

    /**
     * coinNum is kept as a string, as sent, rather than parsed as a number.
     */
    private String coinNum;
    private String headImage;
    private String nickName;
    private String userDesc;
    private String matchLogo;
    /**
     * birthYear is a string as well, so any arithmetic on it needs parsing first.
     */
    private String birthYear;
    private String mobilePhone;
    private String provinceName;
    private String cityName;
    /**
     * These two are filled only by a response that contains them; a profile response leaves them
     * null.
     */
    private String attachmentUrl;
    private String fileName;
    private int sex; // 1 男 2 女
    /**
     * These are longs, the same type as the province and city ids in AddressBean.
     */
    private long provinceId;
    private long cityId;
    /**
     * The elements are UserInfoBean.WorkListBean, a different class with different fields from
     * HomeMatchBean's WorkListBean.
     */
    private List<WorkListBean> workList;

    public String getCoinNum() {
        return coinNum;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public String getMatchLogo() {
        return matchLogo;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSex() {
        return sex;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public List<WorkListBean> getWorkList() {
        return workList;
    }

    /**
     * A work on the profile: match and work names, cover, rank and the two int scores.
     */
    public static class WorkListBean {
        private String matchName;
        private String workName;
        private String videoImg;
        private int sortNumber;
        private int audienceScore;
        private int judgesScore;
        private List<WorkCommentsBean> workComments;
        /**
         * This starts false unless the JSON has a comment key, so every work's comments begin
         * collapsed.
         */
        private boolean comment; // 本地：评论是否展开

        public String getMatchName() {
            return matchName;
        }

        public String getWorkName() {
            return workName;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public int getSortNumber() {
            return sortNumber;
        }

        public int getAudienceScore() {
            return audienceScore;
        }

        public int getJudgesScore() {
            return judgesScore;
        }

        public List<WorkCommentsBean> getWorkComments() {
            return workComments;
        }

        public boolean isComment() {
            return comment;
        }

        public void setComment(boolean comment) {
            this.comment = comment;
        }

        /**
         * One comment under a profile work.
         */
        public static class WorkCommentsBean {
            @SerializedName("headImage")
            private String headImageX;
            @SerializedName("nickName")
            private String nickNameX;
            private String content;
            private String ctime;
            private int userId;

            public String getHeadImageX() {
                return headImageX;
            }

            public String getNickNameX() {
                return nickNameX;
            }

            public String getContent() {
                return content;
            }

            public String getCtime() {
                return ctime;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}

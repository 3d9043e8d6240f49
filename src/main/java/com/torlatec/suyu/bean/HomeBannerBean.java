/*
 * Gson model of the home banners; each entry pairs an image URL with a link URL.
 */
package com.torlatec.suyu.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class HomeBannerBean {

    /**
     * This is null when the response has no banners key.
     */
    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public static class BannersBean {
        private String imageUrl;
        private String linkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}

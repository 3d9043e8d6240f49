/*
 * Gson model of the splash ad: one nested object holding an image URL and a link URL.
 */
package com.torlatec.suyu.bean;

/**
 * 开屏广告
 */
public class ScreenBean {

    /**
     * This is null when the response has no openScreen key, and callers must check before reading
     * the URLs.
     */
    private OpenScreenBean openScreen;

    public OpenScreenBean getOpenScreen() {
        return openScreen;
    }

    public static class OpenScreenBean {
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

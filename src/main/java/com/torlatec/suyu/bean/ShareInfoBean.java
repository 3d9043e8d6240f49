/*
 * Serializable holder for share text, title, image address and link, which lets it be passed whole
 * between components. The accessor names differ from the field names: getShareImg and setShareImg
 * use picurl, and getShareUrl and setShareUrl use jumpleUrl.
 */
package com.torlatec.suyu.bean;

import java.io.Serializable;

/**
 * 分享文案
 */

public class ShareInfoBean implements Serializable {

    private String content;
    private String title;
    private String picurl;
    private String jumpleUrl;

    public String getShareContent() {
        return content;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public String getShareTitle() {
        return title;
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    public String getShareImg() {
        return picurl;
    }

    public void setShareImg(String picurl) {
        this.picurl = picurl;
    }

    public String getShareUrl() {
        return jumpleUrl;
    }

    public void setShareUrl(String jumpleUrl) {
        this.jumpleUrl = jumpleUrl;
    }
}

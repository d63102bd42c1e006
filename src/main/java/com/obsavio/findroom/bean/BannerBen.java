/*
 * Holds a banner's picture URL and article id, with no setters; both default to null and 0.
 */
package com.obsavio.findroom.bean;

public class BannerBen {
    private String pictureUrl;
    private int articleId;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getArticleId() {
        return articleId;
    }
}

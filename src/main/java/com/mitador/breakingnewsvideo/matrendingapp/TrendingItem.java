/*
 * Holds one trending entry: a title, a thumbnail path and a detail URL. The adapters put
 * AdsHelper.adsBaseUrl in front of the thumbnail path when loading it and pass the detail URL on a
 * tap.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class TrendingItem {
    private String thumbUrl;
    private String detailUrl;

    private String title;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setExtra(String extra) {

    }
}

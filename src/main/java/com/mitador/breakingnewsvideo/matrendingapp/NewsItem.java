/*
 * Holds one news entry's title, link, description, date, key and count as mutable fields with
 * plain accessors. Unset strings stay null and count starts at zero.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class NewsItem {
    private String title;
    private String url;
    private String description;
    /**
     * The date is kept as a plain string; no parsing or format check happens here.
     */
    private String date;
    private String key;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

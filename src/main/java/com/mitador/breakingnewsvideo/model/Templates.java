/*
 * Holds one template's metadata: a numeric id, width and height, hot and new flags, and string
 * fields for thumbnail, title, video, zip and zip URL. Each getter returns its field and each
 * setter replaces it without checks.
 */
package com.mitador.breakingnewsvideo.model;

public class Templates {
    /**
     * Numbers start at 0, flags at false and strings at the empty string, so a getter returns null
     * only after a setter has been given null.
     */
    private int height = 0;
    private int id = 0;
    private boolean is_hot = false;
    private boolean is_new = false;
    private String thumb_url = "";
    private String title = "";
    private String video_url = "";
    private int width = 0;
    private String zip = "";
    private String zip_url = "";

    public int getHeight() {
        return this.height;
    }

    public int getId() {
        return this.id;
    }

    public String getThumb_url() {
        return this.thumb_url;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideo_url() {
        return this.video_url;
    }

    public int getWidth() {
        return this.width;
    }

    public String getZip() {
        return this.zip;
    }

    public String getZip_url() {
        return this.zip_url;
    }

    /**
     * Named as the bean prefix is plus the field name, so the field's own is_ prefix appears
     * twice.
     */
    public boolean isIs_hot() {
        return this.is_hot;
    }

    public boolean isIs_new() {
        return this.is_new;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }
}

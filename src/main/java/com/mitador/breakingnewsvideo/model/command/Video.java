/*
 * Holds AllData's video block as three ints, duration, w and h, read from JSON keys of the same
 * names; each reads 0 if its key is missing.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("h")
    private int h;
    @Expose
    @SerializedName("w")
    private int w;

    public int getDuration() {
        return this.duration;
    }

    public int getH() {
        return this.h;
    }

    public int getW() {
        return this.w;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }
}

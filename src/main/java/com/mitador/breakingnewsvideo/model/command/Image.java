package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One entry of AllData.images. w and h read 0 when missing. name, prefix and postfix read null
 * when missing. Integer keys given a fractional value such as 2.5 make Gson parsing fail.
 */
public class Image {
    @Expose
    @SerializedName("h")
    private int h;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("postfix")
    private ArrayList<String> postfix = null;
    @Expose
    @SerializedName("prefix")
    private ArrayList<String> prefix = null;
    @Expose
    @SerializedName("w")
    private int w;

    public int getH() {
        return this.h;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<String> getPostfix() {
        return this.postfix;
    }

    public ArrayList<String> getPrefix() {
        return this.prefix;
    }

    public int getW() {
        return this.w;
    }

    public void setH(int h2) {
        this.h = h2;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public void setPostfix(ArrayList<String> postfix2) {
        this.postfix = postfix2;
    }

    public void setPrefix(ArrayList<String> prefix2) {
        this.prefix = prefix2;
    }

    public void setW(int w2) {
        this.w = w2;
    }
}

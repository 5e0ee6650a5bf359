/*
 * Reads one image entry from JSON: its name, integer w and h, and string lists under prefix and
 * postfix. w and h read 0 and both lists stay null when their keys are absent.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Image {
    @Expose
    @SerializedName("h")
    private int h;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Holds strings here, while StaticInput reads its postfix key as a list of Object.
     */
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

    public void setH(int h) {
        this.h = h;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostfix(ArrayList<String> postfix) {
        this.postfix = postfix;
    }

    public void setPrefix(ArrayList<String> prefix) {
        this.prefix = prefix;
    }

    public void setW(int w) {
        this.w = w;
    }
}

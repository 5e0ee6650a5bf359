/*
 * Reads a named static input from JSON with a prefix list of strings and a postfix list of Object.
 * Gson fills an Object list with whatever each element parses to, so postfix may mix strings,
 * Double numbers, booleans, maps and lists.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StaticInput {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("postfix")
    private ArrayList<Object> postfix = null;
    @Expose
    @SerializedName("prefix")
    private ArrayList<String> prefix = null;

    public String getName() {
        return this.name;
    }

    public ArrayList<Object> getPostfix() {
        return this.postfix;
    }

    public ArrayList<String> getPrefix() {
        return this.prefix;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostfix(ArrayList<Object> postfix) {
        this.postfix = postfix;
    }

    public void setPrefix(ArrayList<String> prefix) {
        this.prefix = prefix;
    }
}

package com.mitador.breakingnewsvideo.model;

import org.json.JSONArray;

public class ImagePrifixModel {
    private String name;
    private JSONArray postfixes;
    private JSONArray prefixes;

    /**
     * getName returns the second string argument, name3. Both JSONArrays are kept by reference.
     */
    public ImagePrifixModel(String name2, String name3, JSONArray prefixes2, JSONArray postfixes2) {
        this.name = name3;
        this.prefixes = prefixes2;
        this.postfixes = postfixes2;
    }

    public JSONArray getPostfixes() {
        return this.postfixes;
    }

    public JSONArray getPrefixes() {
        return this.prefixes;
    }

    public String getName() {
        return this.name;
    }
}

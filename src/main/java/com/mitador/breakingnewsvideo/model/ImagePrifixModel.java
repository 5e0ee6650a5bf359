/*
 * Pairs a name string with prefixes and postfixes arrays, all set in the constructor. The class
 * has no setters, so the three fields are never reassigned after construction.
 */
package com.mitador.breakingnewsvideo.model;

import org.json.JSONArray;

public class ImagePrifixModel {
    private String name;
    private JSONArray postfixes;
    private JSONArray prefixes;

    /**
     * getName returns the second string argument, path. Both JSONArrays are kept by reference.
     */
    public ImagePrifixModel(String name, String path, JSONArray prefixes, JSONArray postfixes) {
        this.name = path;
        this.prefixes = prefixes;
        this.postfixes = postfixes;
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

/*
 * Filled by Gson from JSON; status and data have no setters, so only deserialization sets them.
 */
package com.mitador.breakingnewsvideo.model;

/**
 * The template server's answer for one category.
 */
public class CategoryVideo {
    private boolean status;
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}

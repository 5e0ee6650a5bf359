package com.mitador.breakingnewsvideo.model;

import org.json.JSONArray;

/**
 * path starts null and changes only through setPath. selected starts false. getLabel returns the
 * width2 constructor argument.
 */
public class ImageModel {
    private String path = null;

    /**
     * keys and values are stored by reference, so later edits to those arrays show through the
     * getters.
     */
    public ImageModel(String path2, int count2, int index2, String width2, JSONArray keyss, JSONArray valuess) {
        this.index = index2;
        this.count = count2;
        this.label = width2;
        this.keys = keyss;
        this.values = valuess;
    }

    private int index;
    private int count;
    private String label;
    private JSONArray keys, values;
    private boolean selected = false;

    public int getIndex() {
        return this.index;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public void setSelected(boolean selected2) {
        this.selected = selected2;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPath() {
        return this.path;
    }

    public int getCount() {
        return this.count;
    }

    public JSONArray getValues() {
        return this.values;
    }

    public JSONArray getKeys() {
        return this.keys;
    }

    public boolean isSelected() {
        return this.selected;
    }
}

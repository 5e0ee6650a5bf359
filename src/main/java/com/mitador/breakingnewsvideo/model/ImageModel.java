/*
 * Holds one image entry built from constructor arguments: an index, a count, a label and two JSON
 * arrays of keys and values, none of which can be replaced afterwards.
 */
package com.mitador.breakingnewsvideo.model;

import org.json.JSONArray;

/**
 * path starts null and changes only through setPath. selected starts false. getLabel returns the
 * label constructor argument.
 */
public class ImageModel {
    private String path = null;

    /**
     * The two JSONArrays are stored as given, so later edits to them by the caller show through
     * getKeys and getValues.
     */
    public ImageModel(String name, int count, int index, String label, JSONArray keys, JSONArray values) {
        this.index = index;
        this.count = count;
        this.label = label;
        this.keys = keys;
        this.values = values;
    }

    /**
     * Field initializers run before the constructor body, even though these fields are declared
     * after it.
     */
    private int index;
    private int count;
    private String label;
    private JSONArray keys, values;
    private boolean selected = false;

    public int getIndex() {
        return this.index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

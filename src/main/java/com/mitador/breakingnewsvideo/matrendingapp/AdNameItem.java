/*
 * Mutable holder for one String value, read and written through getValue and setValue.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class AdNameItem {
    private String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public void handleValue(String value) {
    }
}

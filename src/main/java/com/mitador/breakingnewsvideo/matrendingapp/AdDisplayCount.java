/*
 * Mutable holder for one int value, read and written through getValue and setValue.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class AdDisplayCount {
    private int value;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    public void handleValue(String value) {
    }
}

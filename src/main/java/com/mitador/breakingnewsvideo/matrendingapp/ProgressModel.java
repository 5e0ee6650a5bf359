/*
 * Holds a single mutable int value, which starts at zero until it is set.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

public class ProgressModel {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLabel(String label) {
        // The label is not stored.
    }
}

/*
 * Mutable holder for one category strip entry, filled through setters.
 */
package com.mitador.breakingnewsvideo.model;

/**
 * One entry of the category strip: its name and the server's category id.
 */
public class CategoryModel {
    private String name;
    /**
     * Kept as an int, while ApiService's category query takes a String, so requests need a
     * conversion.
     */
    private int category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}

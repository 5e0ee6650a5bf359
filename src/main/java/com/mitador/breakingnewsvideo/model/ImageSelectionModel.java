/*
 * Mutable holder for one image of the edited template, filled through setters and kept in
 * AppStorage.selectedImages.
 */
package com.mitador.breakingnewsvideo.model;

/**
 * One image of the template being edited: its file name, full path and size.
 */
public class ImageSelectionModel {
    private String name;
    private String path;
    /**
     * Width and height stay 0 until their setters are called.
     */
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

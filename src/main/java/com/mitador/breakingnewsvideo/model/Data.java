/*
 * Groups a page size, stored as a string, with a list of Templates; both stay null until set, and
 * the getters return the stored references.
 */
package com.mitador.breakingnewsvideo.model;

import java.util.ArrayList;

public class Data {
    private String page_size;
    private ArrayList<Templates> templates;

    public String getPage_size() {
        return page_size;
    }

    public ArrayList<Templates> getTemplates() {
        return templates;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;

    }

    public void setTemplates(ArrayList<Templates> templates) {
        this.templates = templates;
    }
}

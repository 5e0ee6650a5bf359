/*
 * Holds ints a and ix and a boxed Double k read from JSON. Because k is a Double rather than a
 * double, a missing k key leaves it null, and unboxing it then throws.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class O {
    @Expose
    @SerializedName("a")
    private int a;
    @Expose
    @SerializedName("ix")
    private int ix;
    @Expose
    @SerializedName("k")
    private Double k;

    public int getA() {
        return this.a;
    }

    public int getIx() {
        return this.ix;
    }

    public Double getK() {
        return this.k;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setIx(int ix) {
        this.ix = ix;
    }

    public void setK(Double k) {
        this.k = k;
    }
}

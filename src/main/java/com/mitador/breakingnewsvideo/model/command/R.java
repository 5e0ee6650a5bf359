package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class R {
    @Expose
    @SerializedName("a")
    private int a;
    @Expose
    @SerializedName("ix")
    private int ix;
    @Expose
    @SerializedName("k")
    private int k;

    public int getA() {
        return this.a;
    }

    public int getIx() {
        return this.ix;
    }

    public int getK() {
        return this.k;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setIx(int ix) {
        this.ix = ix;
    }

    public void setK(int k) {
        this.k = k;
    }
}

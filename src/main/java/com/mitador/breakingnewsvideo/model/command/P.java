/*
 * Maps JSON keys a, ix and k onto two ints and an integer list, the same shape as A. k stays null
 * when absent, and a fractional number inside k fails to parse as Integer.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class P {
    @Expose
    @SerializedName("a")
    private int a;
    @Expose
    @SerializedName("ix")
    private int ix;
    @Expose
    @SerializedName("k")
    private ArrayList<Integer> k = null;

    public int getA() {
        return this.a;
    }

    public int getIx() {
        return this.ix;
    }

    public ArrayList<Integer> getK() {
        return this.k;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setIx(int ix) {
        this.ix = ix;
    }

    public void setK(ArrayList<Integer> k) {
        this.k = k;
    }
}

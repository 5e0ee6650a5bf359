/*
 * Groups five nested JSON objects under keys a, o, p, r and s, each parsed into the class with the
 * same letter; a missing key leaves its field null.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ks {
    @Expose
    @SerializedName("a")
    private A a;
    /**
     * O is the only one whose k is a single Double; A, P and S read k as an integer list and R
     * reads it as a plain int.
     */
    @Expose
    @SerializedName("o")
    private O o;
    @Expose
    @SerializedName("p")
    private P p;
    @Expose
    @SerializedName("r")
    private R r;
    @Expose
    @SerializedName("s")
    private S s;

    public A getA() {
        return this.a;
    }

    public O getO() {
        return this.o;
    }

    public P getP() {
        return this.p;
    }

    public R getR() {
        return this.r;
    }

    public S getS() {
        return this.s;
    }

    public void setA(A a) {
        this.a = a;
    }

    public void setO(O o) {
        this.o = o;
    }

    public void setP(P p) {
        this.p = p;
    }

    public void setR(R r) {
        this.r = r;
    }

    public void setS(S s) {
        this.s = s;
    }
}

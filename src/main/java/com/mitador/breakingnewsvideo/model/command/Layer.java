/*
 * Maps one element of AllData's layers array onto twelve fields: nine ints under ao, bm, ddd, ind,
 * ip, op, sr, st and ty, the strings nm and refId, and a nested Ks object. Absent numeric keys
 * read 0 and absent object or string keys read null. Every getter returns its field as stored and
 * every setter overwrites it.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layer {
    @Expose
    @SerializedName("ao")
    private int ao;
    @Expose
    @SerializedName("bm")
    private int bm;
    @Expose
    @SerializedName("ddd")
    private int ddd;
    @Expose
    @SerializedName("ind")
    private int ind;
    /**
     * Because the numeric fields are int, Gson rejects a fractional JSON value such as 29.97 with
     * a parse error instead of rounding it.
     */
    @Expose
    @SerializedName("ip")
    private int ip;
    /**
     * A layer without a ks key leaves this null, so chained calls such as getKs().getA() throw
     * NullPointerException on it.
     */
    @Expose
    @SerializedName("ks")
    private Ks ks;
    @Expose
    @SerializedName("nm")
    private String nm;
    @Expose
    @SerializedName("op")
    private int op;
    @Expose
    @SerializedName("refId")
    private String refId;
    @Expose
    @SerializedName("sr")
    private int sr;
    @Expose
    @SerializedName("st")
    private int st;
    @Expose
    @SerializedName("ty")
    private int ty;

    public int getAo() {
        return this.ao;
    }

    public int getBm() {
        return this.bm;
    }

    public int getDdd() {
        return this.ddd;
    }

    public int getInd() {
        return this.ind;
    }

    public int getIp() {
        return this.ip;
    }

    public Ks getKs() {
        return this.ks;
    }

    public String getNm() {
        return this.nm;
    }

    public int getOp() {
        return this.op;
    }

    public String getRefId() {
        return this.refId;
    }

    public int getSr() {
        return this.sr;
    }

    public int getSt() {
        return this.st;
    }

    public int getTy() {
        return this.ty;
    }

    public void setAo(int ao) {
        this.ao = ao;
    }

    public void setBm(int bm) {
        this.bm = bm;
    }

    public void setDdd(int ddd) {
        this.ddd = ddd;
    }

    public void setInd(int ind) {
        this.ind = ind;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setKs(Ks ks) {
        this.ks = ks;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSr(int sr) {
        this.sr = sr;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }
}

package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of AllData.layers, with each JSON key mapped to the field of the same name. Missing
 * int keys read 0, and missing ks, nm or refId read null. A fractional value such as 1.5 under an
 * int key makes Gson parsing fail, while 2.0 is accepted.
 */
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
    @Expose
    @SerializedName("ip")
    private int ip;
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

    public void setAo(int ao2) {
        this.ao = ao2;
    }

    public void setBm(int bm2) {
        this.bm = bm2;
    }

    public void setDdd(int ddd2) {
        this.ddd = ddd2;
    }

    public void setInd(int ind2) {
        this.ind = ind2;
    }

    public void setIp(int ip2) {
        this.ip = ip2;
    }

    public void setKs(Ks ks2) {
        this.ks = ks2;
    }

    public void setNm(String nm2) {
        this.nm = nm2;
    }

    public void setOp(int op2) {
        this.op = op2;
    }

    public void setRefId(String refId2) {
        this.refId = refId2;
    }

    public void setSr(int sr2) {
        this.sr = sr2;
    }

    public void setSt(int st2) {
        this.st = st2;
    }

    public void setTy(int ty2) {
        this.ty = ty2;
    }
}

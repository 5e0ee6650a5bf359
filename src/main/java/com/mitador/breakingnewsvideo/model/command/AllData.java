package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root Gson model. It holds images, static_inputs, video, layers and ten string lists keyed by
 * single letters. Any absent key leaves its field null, never an empty list. The getters return
 * the stored lists themselves, so callers' edits change this object.
 */
public class AllData {
    @Expose
    @SerializedName("images")
    private ArrayList<Image> images = null;
    /**
     * The JSON key is static_inputs. The field can be renamed, but the annotation value must stay.
     */
    @Expose
    @SerializedName("static_inputs")
    private ArrayList<StaticInput> staticInputs = null;
    @Expose
    @SerializedName("video")
    private Video video;
    @Expose
    @SerializedName("e")
    private ArrayList<String> e = null;
    @Expose
    @SerializedName("m")
    private ArrayList<String> m = null;
    @Expose
    @SerializedName("r")
    private ArrayList<String> r = null;
    @Expose
    @SerializedName("i")
    private ArrayList<String> i = null;
    @Expose
    @SerializedName("n")
    private ArrayList<String> n = null;
    @Expose
    @SerializedName("g")
    private ArrayList<String> g = null;
    @Expose
    @SerializedName("c")
    private ArrayList<String> c = null;
    @Expose
    @SerializedName("o")
    private ArrayList<String> o = null;
    @Expose
    @SerializedName("d")
    private ArrayList<String> d = null;
    @Expose
    @SerializedName("s")
    private ArrayList<String> s = null;
    @Expose
    @SerializedName("layers")
    private ArrayList<Layer> layers = null;

    public ArrayList<String> getC() {
        return this.c;
    }

    public ArrayList<String> getD() {
        return this.d;
    }

    public ArrayList<String> getE() {
        return this.e;
    }

    public ArrayList<String> getG() {
        return this.g;
    }

    public ArrayList<String> getI() {
        return this.i;
    }

    /**
     * Declared as List while the setter takes ArrayList. It is the same stored object.
     */
    public List<Image> getImages() {
        return this.images;
    }

    public ArrayList<Layer> getLayers() {
        return this.layers;
    }

    public ArrayList<String> getM() {
        return this.m;
    }

    public ArrayList<String> getN() {
        return this.n;
    }

    public ArrayList<String> getO() {
        return this.o;
    }

    public ArrayList<String> getR() {
        return this.r;
    }

    public ArrayList<String> getS() {
        return this.s;
    }

    public List<StaticInput> getStaticInputs() {
        return this.staticInputs;
    }

    public Video getVideo() {
        return this.video;
    }

    public void setC(ArrayList<String> c2) {
        this.c = c2;
    }

    public void setD(ArrayList<String> d2) {
        this.d = d2;
    }

    public void setE(ArrayList<String> e2) {
        this.e = e2;
    }

    public void setG(ArrayList<String> g2) {
        this.g = g2;
    }

    public void setI(ArrayList<String> i2) {
        this.i = i2;
    }

    public void setImages(ArrayList<Image> images2) {
        this.images = images2;
    }

    public void setLayers(ArrayList<Layer> layers2) {
        this.layers = layers2;
    }

    public void setM(ArrayList<String> m2) {
        this.m = m2;
    }

    public void setN(ArrayList<String> n2) {
        this.n = n2;
    }

    public void setO(ArrayList<String> o2) {
        this.o = o2;
    }

    public void setR(ArrayList<String> r2) {
        this.r = r2;
    }

    public void setS(ArrayList<String> s2) {
        this.s = s2;
    }

    public void setStaticInputs(ArrayList<StaticInput> staticInputs2) {
        this.staticInputs = staticInputs2;
    }

    public void setVideo(Video video2) {
        this.video = video2;
    }
}

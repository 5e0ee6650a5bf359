/*
 * Gson target for a whole description: lists of images, static inputs and layers, one video block,
 * and ten string lists under single-letter keys. Every list field starts null and stays null when
 * its key is missing, so check for null before iterating. The getters return the stored lists
 * themselves, so edits through them change this object.
 */
package com.mitador.breakingnewsvideo.model.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllData {
    @Expose
    @SerializedName("images")
    private ArrayList<Image> images = null;
    @Expose
    @SerializedName("static_inputs")
    private ArrayList<StaticInput> staticInputs = null;
    /**
     * Video has no initializer, but as an object reference it is also null until its key or
     * setVideo fills it.
     */
    @Expose
    @SerializedName("video")
    private Video video;
    /**
     * Each of the ten keys from e through s is read as its own list of strings; Gson matches them
     * by name, not by position in the JSON.
     */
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
    /**
     * Each element is parsed into a Layer together with its nested Ks object.
     */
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
     * Declared to return List while the field and setter use ArrayList; callers see the same
     * stored object through the narrower type.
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

    /**
     * Like getImages, this returns the stored ArrayList typed as List.
     */
    public List<StaticInput> getStaticInputs() {
        return this.staticInputs;
    }

    public Video getVideo() {
        return this.video;
    }

    public void setC(ArrayList<String> c) {
        this.c = c;
    }

    public void setD(ArrayList<String> d) {
        this.d = d;
    }

    public void setE(ArrayList<String> e) {
        this.e = e;
    }

    public void setG(ArrayList<String> g) {
        this.g = g;
    }

    public void setI(ArrayList<String> i) {
        this.i = i;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setLayers(ArrayList<Layer> layers) {
        this.layers = layers;
    }

    public void setM(ArrayList<String> m) {
        this.m = m;
    }

    public void setN(ArrayList<String> n) {
        this.n = n;
    }

    public void setO(ArrayList<String> o) {
        this.o = o;
    }

    public void setR(ArrayList<String> r) {
        this.r = r;
    }

    public void setS(ArrayList<String> s) {
        this.s = s;
    }

    public void setStaticInputs(ArrayList<StaticInput> staticInputs) {
        this.staticInputs = staticInputs;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}

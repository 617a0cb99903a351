package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds one string for each of the JSON keys 480p, 360p, 144p and 240p.
 */
public class Mp4 {

    @Expose
    @SerializedName("480p")
    private String _480p;
    @Expose
    @SerializedName("360p")
    private String _360p;
    @Expose
    @SerializedName("144p")
    private String _144p;
    @Expose
    @SerializedName("240p")
    private String _240p;

    /**
     * @return The _480p
     */
    public String get480p() {
        return _480p;
    }

    /**
     * @param _480p The 480p
     */
    public void set480p(String _480p) {
        this._480p = _480p;
    }

    /**
     * @return The _360p
     */
    public String get360p() {
        return _360p;
    }

    /**
     * @param _360p The 360p
     */
    public void set360p(String _360p) {
        this._360p = _360p;
    }

    /**
     * @return The _144p
     */
    public String get144p() {
        return _144p;
    }

    /**
     * @param _144p The 144p
     */
    public void set144p(String _144p) {
        this._144p = _144p;
    }

    /**
     * @return The _240p
     */
    public String get240p() {
        return _240p;
    }

    /**
     * @param _240p The 240p
     */
    public void set240p(String _240p) {
        this._240p = _240p;
    }

    /**
     * In URLVideo's form ("<url>MP4_480;..."), which NeoxVideoActivity reads from "URLVIDEO".
     */
    @Override
    public String toString() {
        return (_480p != null ? _480p + "MP4_480;" : "") + (_360p != null ? _360p + "MP4_360;" : "")
                + (_240p != null ? _240p + "MP4_240;" : "");
    }
}

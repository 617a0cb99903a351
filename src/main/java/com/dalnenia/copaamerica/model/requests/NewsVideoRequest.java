/*
 * Models one entry of a mixed news-and-videos list, where tipo tells which id field and which
 * images apply. Gson fills it from the tablet home answer. The Parcel constructor and
 * writeToParcel move it between components, including the nested playlist and the url map.
 */
package com.dalnenia.copaamerica.model.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnenia.copaamerica.model.requests.videos.IdVideoTypeVideoType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One item of the tablet home: a news item ("tipo" "noticia", "idNew") or a video ("tipo" "video",
 * "idVideo", its playlist and its "urls" by kind). The read order matches writeToParcel.
 */
public class NewsVideoRequest implements Parcelable {

    @Expose
    private String tipo;
    /**
     * Only the id that matches tipo is meaningful; the other stays 0 because the JSON item lacks
     * that key.
     */
    @Expose
    private int idNew;
    @Expose
    private int idVideo;
    /**
     * The JSON key has an underscore, so SerializedName maps it onto this camel-case field.
     */
    @SerializedName("idVideoType_VideoType")
    @Expose
    private IdVideoTypeVideoType idVideoTypeVideoType;
    @Expose
    private String title;
    @Expose
    private String date;
    @Expose
    private String description;
    @Expose
    private String text;
    @Expose
    private String bigImage;
    @Expose
    private String wideImage;
    @Expose
    private String smallImage;
    @Expose
    private String mediumImage;
    @Expose
    private String tag;
    @Expose
    private String color_tag;
    /**
     * Keys are the stream kinds and values are their URLs.
     */
    @Expose
    private Map<String, String> urls;

    /**
     * Reads in the same order writeToParcel writes; changing the order or the type on only one
     * side breaks every field after it.
     */
    protected NewsVideoRequest(Parcel in) {
        tipo = in.readString();
        idNew = in.readInt();
        idVideo = in.readInt();
        // Uses IdVideoTypeVideoType's class loader to find its CREATOR; a null playlist stays
        // null.
        idVideoTypeVideoType = in.readParcelable(IdVideoTypeVideoType.class.getClassLoader());
        title = in.readString();
        date = in.readString();
        description = in.readString();
        text = in.readString();
        bigImage = in.readString();
        wideImage = in.readString();
        smallImage = in.readString();
        mediumImage = in.readString();
        tag = in.readString();
        color_tag = in.readString();
        // urls is rebuilt as a new HashMap that readMap fills, so after a round trip it is never
        // null: a null map written by writeMap comes back empty.
        urls = new HashMap<String, String>();
        in.readMap(urls, String.class.getClassLoader());
    }

    public static final Creator<NewsVideoRequest> CREATOR = new Creator<NewsVideoRequest>() {
        @Override
        public NewsVideoRequest createFromParcel(Parcel in) {
            return new NewsVideoRequest(in);
        }

        @Override
        public NewsVideoRequest[] newArray(int size) {
            return new NewsVideoRequest[size];
        }
    };

    public String getTipo() {
        return tipo;
    }

    public int getIdNew() {
        return idNew;
    }

    public int getIdVideo() {
        return idVideo;
    }

    public IdVideoTypeVideoType getIdVideoTypeVideoType() {
        return idVideoTypeVideoType;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getWideImage() {
        return wideImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    public String getTag() {
        return tag;
    }

    public String getColor_tag() {
        return color_tag;
    }

    public Map<String, String> getUrls() {
        return urls;
    }

    /**
     * The URL of the given kind ("hls", "Smooth streaming"), or null when there is none.
     */
    public String getUrlString(String type) {
        // The lookup is case-sensitive, so "HLS" does not find the "hls" key.
        return urls.get(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipo);
        dest.writeInt(idNew);
        dest.writeInt(idVideo);
        // flags pass through to the nested playlist's own writeToParcel.
        dest.writeParcelable(idVideoTypeVideoType, flags);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeString(text);
        dest.writeString(bigImage);
        dest.writeString(wideImage);
        dest.writeString(smallImage);
        dest.writeString(mediumImage);
        dest.writeString(tag);
        dest.writeString(color_tag);
        // writeMap writes each value with writeValue, so the String values read back as Strings.
        dest.writeMap(urls);
    }
}

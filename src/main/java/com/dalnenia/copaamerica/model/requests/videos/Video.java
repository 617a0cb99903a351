/*
 * Models one video: Gson fills the feed fields from the videos answer, and the code adds
 * titleFragment afterwards. The Parcel constructor and writeToParcel carry all eleven fields, with
 * titleFragment last, so a Video keeps its urls and playlist title when it is passed on. The
 * setters let code build or edit a Video outside the feed.
 */
package com.dalnenia.copaamerica.model.requests.videos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

/**
 * A video of the videos answer, with its stream "urls" by kind ("hls", "Smooth streaming").
 * titleFragment (the playlist title) is set by the code only. The read order matches
 * writeToParcel.
 */
public class Video implements Parcelable {

    @Expose
    private int idVideo;
    @Expose
    private String title;
    @Expose
    private String date;
    @Expose
    private String description;
    @Expose
    private String text;
    @Expose
    private String image;
    @Expose
    private String squareImage;
    @Expose
    private String tag;
    @Expose
    private String color_tag;
    /**
     * Keys are the stream kinds and values are their URLs; getUrlString reads them.
     */
    @Expose
    private Map<String, String> urls;
    private String titleFragment;

    /**
     * Lets code build a Video without a feed; urls stays null until setUrls is called.
     */
    public Video() {
    }

    /**
     * Reads the fields in writeToParcel's order. titleFragment comes after the map, so it must
     * stay after it on both sides.
     */
    protected Video(Parcel in) {
        idVideo = in.readInt();
        title = in.readString();
        date = in.readString();
        description = in.readString();
        text = in.readString();
        image = in.readString();
        squareImage = in.readString();
        tag = in.readString();
        color_tag = in.readString();
        // urls becomes a new HashMap that readMap fills, so an unparcelled Video always has a map,
        // empty when null was written.
        urls = new HashMap<String, String>();
        in.readMap(urls, String.class.getClassLoader());
        titleFragment = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public int getIdVideo() {
        return idVideo;
    }

    public void setIdVideo(int idVideo) {
        this.idVideo = idVideo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSquareImage() {
        return squareImage;
    }

    public String getTag() {
        return tag;
    }

    public String getColor_tag() {
        return color_tag;
    }

    public String getTitleFragment() {
        return titleFragment;
    }

    public void setTitleFragment(String titleFragment) {
        this.titleFragment = titleFragment;
    }

    public void setUrls(Map<String, String> urls) {
        this.urls = urls;
    }

    /**
     * The URL of the given kind ("hls", "Smooth streaming"), or null when there is none.
     */
    public String getUrlString(String type) {
        // The lookup is case-sensitive and needs the exact key.
        return urls.get(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idVideo);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeString(text);
        dest.writeString(image);
        dest.writeString(squareImage);
        dest.writeString(tag);
        dest.writeString(color_tag);
        // writeMap stores each String value with writeValue, which readMap turns back into
        // Strings.
        dest.writeMap(urls);
        // Written last, to match the last read in the Parcel constructor.
        dest.writeString(titleFragment);
    }
}

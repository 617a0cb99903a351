/*
 * Models one news item. Gson fills it from the news answer, and the Parcel constructor with
 * writeToParcel carries it between components. Besides the parsed items, the public constructor
 * and setIdNew let the code create entries of its own.
 */
package com.dalnenia.copaamerica.model.requests.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A news item of the news answer. idNew -1 marks an ad slot the code inserts. The read order
 * matches writeToParcel.
 */
public class News implements Parcelable {

    /**
     * idNew is an int, so a missing key leaves 0, which stays distinct from the -1 the code sets.
     */
    @Expose
    private int idNew;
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
    private String image;
    @Expose
    private String mediumImage;
    @Expose
    private String squareImage;
    @Expose
    private String tag;
    @Expose
    private String color_tag;

    /**
     * Needed for the entries the code builds itself; every field starts null or 0 until it is set.
     */
    public News() {
    }

    /**
     * Reads the eleven fields in writeToParcel's order: idNew first as an int, then the ten
     * strings. Swapping any two string reads would silently swap their values.
     */
    protected News(Parcel in) {
        idNew = in.readInt();
        title = in.readString();
        date = in.readString();
        description = in.readString();
        text = in.readString();
        bigImage = in.readString();
        image = in.readString();
        mediumImage = in.readString();
        squareImage = in.readString();
        tag = in.readString();
        color_tag = in.readString();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public int getIdNew() {
        return idNew;
    }

    public void setIdNew(int idNew) {
        this.idNew = idNew;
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

    public String getImage() {
        return image;
    }

    public String getMediumImage() {
        return mediumImage;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idNew);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeString(text);
        dest.writeString(bigImage);
        dest.writeString(image);
        dest.writeString(mediumImage);
        dest.writeString(squareImage);
        dest.writeString(tag);
        dest.writeString(color_tag);
    }
}

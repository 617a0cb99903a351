/*
 * Models a video playlist. Gson fills it from JSON, and the Parcel constructor with writeToParcel
 * carries it, either on its own or inside NewsVideoRequest.
 */
package com.dalnenia.copaamerica.model.requests.videos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A playlist ("idVideoType" 1-4, "description", "favorite"), in the playlists answer and nested in
 * NewsVideoRequest as "idVideoType_VideoType". The read order matches writeToParcel.
 */
public class IdVideoTypeVideoType implements Parcelable {

    @Expose
    private int idVideoType;
    @Expose
    private String description;
    /**
     * favorite travels through the Parcel as a byte: 1 for true, 0 for false.
     */
    @Expose
    private boolean favorite;

    /**
     * Reads idVideoType, description and the favorite byte in the order writeToParcel writes them;
     * any nonzero byte reads as true.
     */
    protected IdVideoTypeVideoType(Parcel in) {
        idVideoType = in.readInt();
        description = in.readString();
        favorite = in.readByte() != 0;
    }

    public static final Creator<IdVideoTypeVideoType> CREATOR = new Creator<IdVideoTypeVideoType>() {
        @Override
        public IdVideoTypeVideoType createFromParcel(Parcel in) {
            return new IdVideoTypeVideoType(in);
        }

        @Override
        public IdVideoTypeVideoType[] newArray(int size) {
            return new IdVideoTypeVideoType[size];
        }
    };

    /**
     * This is the id that callers put in the "types=" query of the videos call.
     */
    public int getIdVideoType() {
        return idVideoType;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idVideoType);
        dest.writeString(description);
        dest.writeByte((byte) (favorite ? 1 : 0));
    }
}

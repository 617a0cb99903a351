/*
 * Maps a JSON record with keys idDate_New, idDate_Video and idDate_Date onto two ints and a nested
 * IdDateDate through Gson annotations. It also lets the record travel between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must keep the same field order,
 * because a Parcel is read back by position.
 */
package com.dalnenia.copaamerica.model.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Date implements Parcelable{
    @SerializedName("idDate_New")
    @Expose
    private int idDateNew;
    @SerializedName("idDate_Video")
    @Expose
    private int idDateVideo;
    @SerializedName("idDate_Date")
    @Expose
    private IdDateDate idDateDate;

    protected Date(Parcel in) {
        idDateNew = in.readInt();
        idDateVideo = in.readInt();
        // readValue mirrors the writeValue call in writeToParcel, which writes a type marker so a
        // null nested object also round-trips. The class loader lets the Parcel resolve
        // IdDateDate.
        idDateDate = (IdDateDate) in.readValue(IdDateDate.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR field to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel in) {
            return new Date(in);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };

    /**
     * 
     * @return
     *     The idDateNew
     */
    public int getIdDateNew() {
        return idDateNew;
    }

    /**
     * 
     * @param idDateNew
     *     The idDate_New
     */
    public void setIdDateNew(int idDateNew) {
        this.idDateNew = idDateNew;
    }

    /**
     * 
     * @return
     *     The idDateDate
     */
    public IdDateDate getIdDateDate() {
        return idDateDate;
    }

    /**
     * 
     * @param idDateDate
     *     The idDate_Date
     */
    public void setIdDateDate(IdDateDate idDateDate) {
        this.idDateDate = idDateDate;
    }

    /**
     *
     * @return
     *     The idDateVideo
     */
    public int getIdDateVideo() {
        return idDateVideo;
    }

    /**
     *
     * @param idDateVideo
     *     The idDate_Video
     */
    public void setIdDateVideo(int idDateVideo) {
        this.idDateVideo = idDateVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idDateNew);
        dest.writeInt(idDateVideo);
        dest.writeValue(idDateDate);
    }
}

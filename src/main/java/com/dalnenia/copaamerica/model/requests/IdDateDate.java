/*
 * Maps the nested date object of a request payload. Gson fills a championship object from the
 * idChampionship_Championship key, and fills description and idDate from keys with the same names.
 * The class can also be parcelled. Writing and reading follow one order: championship, then
 * description, then idDate. Reordering only one side would misread the Parcel.
 */
package com.dalnenia.copaamerica.model.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdDateDate implements Parcelable{

    @SerializedName("idChampionship_Championship")
    @Expose
    private IdChampionshipChampionship idChampionshipChampionship;
    @Expose
    private String description;
    @Expose
    private int idDate;

    protected IdDateDate(Parcel in) {
        // readValue mirrors writeValue in writeToParcel and accepts a null championship. The class
        // loader is needed to resolve IdChampionshipChampionship when it is rebuilt.
        idChampionshipChampionship = (IdChampionshipChampionship) in.readValue(IdChampionshipChampionship.class.getClassLoader());
        description = in.readString();
        idDate = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<IdDateDate> CREATOR = new Creator<IdDateDate>() {
        @Override
        public IdDateDate createFromParcel(Parcel in) {
            return new IdDateDate(in);
        }

        @Override
        public IdDateDate[] newArray(int size) {
            return new IdDateDate[size];
        }
    };

    /**
     *
     * @return
     *     The idChampionshipChampionship
     */
    public IdChampionshipChampionship getIdChampionshipChampionship() {
        return idChampionshipChampionship;
    }

    /**
     *
     * @param idChampionshipChampionship
     *     The idChampionship_Championship
     */
    public void setIdChampionshipChampionship(IdChampionshipChampionship idChampionshipChampionship) {
        this.idChampionshipChampionship = idChampionshipChampionship;
    }

    /**
     *
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     *     The idDate
     */
    public int getIdDate() {
        return idDate;
    }

    /**
     *
     * @param idDate
     *     The idDate
     */
    public void setIdDate(int idDate) {
        this.idDate = idDate;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(idChampionshipChampionship);
        dest.writeString(description);
        dest.writeInt(idDate);
    }
}

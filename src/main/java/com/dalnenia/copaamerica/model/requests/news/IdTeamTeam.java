/*
 * Holds one team's name, shirt and shield image strings and numeric id. Gson fills it from JSON
 * keys that match the field names. It is Parcelable so it can be passed between Android
 * components. The Parcel constructor and writeToParcel handle the fields in the same fixed order:
 * description, shirtImage, idTeam, shieldImage.
 */
package com.dalnenia.copaamerica.model.requests.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class IdTeamTeam implements Parcelable{
    @Expose
    private String description;
    @Expose
    private String shirtImage;
    @Expose
    private int idTeam;
    @Expose
    private String shieldImage;

    /**
     * Fields are read in exactly the order writeToParcel writes them. Three of them are strings,
     * so swapping two string positions would not fail but would silently exchange their values.
     */
    protected IdTeamTeam(Parcel in) {
        description = in.readString();
        shirtImage = in.readString();
        idTeam = in.readInt();
        shieldImage = in.readString();
    }

    public static final Creator<IdTeamTeam> CREATOR = new Creator<IdTeamTeam>() {
        @Override
        public IdTeamTeam createFromParcel(Parcel in) {
            return new IdTeamTeam(in);
        }

        @Override
        public IdTeamTeam[] newArray(int size) {
            return new IdTeamTeam[size];
        }
    };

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
     *     The shirtImage
     */
    public String getShirtImage() {
        return shirtImage;
    }

    /**
     * 
     * @param shirtImage
     *     The shirtImage
     */
    public void setShirtImage(String shirtImage) {
        this.shirtImage = shirtImage;
    }

    /**
     * 
     * @return
     *     The idTeam
     */
    public int getIdTeam() {
        return idTeam;
    }

    /**
     * 
     * @param idTeam
     *     The idTeam
     */
    public void setIdTeam(int idTeam) {
        this.idTeam = idTeam;
    }

    /**
     * 
     * @return
     *     The shieldImage
     */
    public String getShieldImage() {
        return shieldImage;
    }

    /**
     * 
     * @param shieldImage
     *     The shieldImage
     */
    public void setShieldImage(String shieldImage) {
        this.shieldImage = shieldImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(shirtImage);
        dest.writeInt(idTeam);
        dest.writeString(shieldImage);
    }
}

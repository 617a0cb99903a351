/*
 * Holds one championship's numeric id and title, filled by Gson from @Expose fields and passed
 * between Android components as a Parcelable, or as Serializable. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them: the int id first, then the title.
 */
package com.dalnenia.copaamerica.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Championship implements Parcelable, Serializable {


    public static final Creator<Championship> CREATOR = new Creator<Championship>() {
        @Override
        public Championship createFromParcel(Parcel in) {
            return new Championship(in);
        }

        @Override
        public Championship[] newArray(int size) {
            return new Championship[size];
        }
    };
	@Expose   
	private int idChampionship;

	public int getIdChampionship() {
		return idChampionship;
	}

	public void setIdChampionship(int idChampionship) {
		this.idChampionship = idChampionship;
	}
	@Expose   
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Must read in exactly the order writeToParcel writes; swapping the two reads would misparse
     * the Parcel.
     */
    protected Championship(Parcel in) {
        idChampionship = in.readInt();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idChampionship);
        dest.writeString(title);
    }
}

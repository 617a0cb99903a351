package com.dalnenia.copaamerica.model.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "idChampionship_Championship" object nested in IdDateDate. Nothing reads its members, so it
 * carries none; Parcelable because IdDateDate writes it with Parcel.writeValue.
 */
public class IdChampionshipChampionship implements Parcelable {

    protected IdChampionshipChampionship(Parcel in) {
    }

    public static final Creator<IdChampionshipChampionship> CREATOR = new Creator<IdChampionshipChampionship>() {
        @Override
        public IdChampionshipChampionship createFromParcel(Parcel in) {
            return new IdChampionshipChampionship(in);
        }

        @Override
        public IdChampionshipChampionship[] newArray(int size) {
            return new IdChampionshipChampionship[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

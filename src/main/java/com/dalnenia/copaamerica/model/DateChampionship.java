package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A date (round) of the championship: {"idDate", "description"}. Serializable because
 * ServiceOffline.saveFilters writes the list with Java serialization.
 */
public class DateChampionship implements Serializable {

    @Expose
    private int idDate;
    @Expose
    private String description;

    public int getIdDate() {
        return idDate;
    }

    public String getDescription() {
        return description;
    }
}

package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;

import org.joda.time.DateTime;

import java.util.List;

/**
 * One day of the Resumen/Fixture feeds: {"name", "fecha", "partidos": [MatchDetail...]}.
 * actualDate is set by the code from fecha and is not part of the JSON.
 */
public class Fixture {

    @Expose
    private String name;
    @Expose
    private String fecha;
    @Expose
    private List<MatchDetail> partidos;
    private transient DateTime actualDate;

    public String getName() {
        return name;
    }

    public String getFecha() {
        return fecha;
    }

    public List<MatchDetail> getPartidos() {
        return partidos;
    }

    public void setPartidos(List<MatchDetail> partidos) {
        this.partidos = partidos;
    }

    public DateTime getActualDate() {
        return actualDate;
    }

    public void setActualDate(DateTime actualDate) {
        this.actualDate = actualDate;
    }
}

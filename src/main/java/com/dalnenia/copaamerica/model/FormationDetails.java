package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Element 0 of the Equipo/Equipo line-ups feed: "equipo" holds the home team, then the visitors.
 */
public class FormationDetails {

    @Expose
    private List<Team> equipo;

    public List<Team> getEquipo() {
        return equipo;
    }
}

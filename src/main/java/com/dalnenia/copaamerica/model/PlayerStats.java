package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;

/**
 * Goal counts for one player, read from the results object of a RankingJugador.
 */
public class PlayerStats {

    @Expose
    private int jugada;

    @Expose
    private int tirolibre;

    @Expose
    private int cabeza;

    @Expose
    private int penal;

    /**
     * goles is read as its own value; nothing here keeps it equal to the sum of jugada, tirolibre,
     * cabeza and penal. Any count whose key is missing stays 0.
     */
    @Expose
    private int goles;

    /**
     * @return The jugada
     */
    public int getJugada() {
        return jugada;
    }

    /**
     * @param jugada The jugada
     */
    public void setJugada(int jugada) {
        this.jugada = jugada;
    }

    /**
     * @return The tirolibre
     */
    public int getTirolibre() {
        return tirolibre;
    }

    /**
     * @param tirolibre The tirolibre
     */
    public void setTirolibre(int tirolibre) {
        this.tirolibre = tirolibre;
    }

    /**
     * @return The cabeza
     */
    public int getCabeza() {
        return cabeza;
    }

    /**
     * @param cabeza The cabeza
     */
    public void setCabeza(int cabeza) {
        this.cabeza = cabeza;
    }

    /**
     * @return The penal
     */
    public int getPenal() {
        return penal;
    }

    /**
     * @param penal The penal
     */
    public void setPenal(int penal) {
        this.penal = penal;
    }

    /**
     * @return The goles
     */
    public int getGoles() {
        return goles;
    }

    /**
     * @param goles The goles
     */
    public void setGoles(int goles) {
        this.goles = goles;
    }

}

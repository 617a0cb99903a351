/*
 * Holds a team's name, images, group, color and tournament totals: goals for and against, cards,
 * passes, assists, shots, wins, draws, losses and a performance figure, with possession as a
 * double. nombre and shield_image lack @Expose, so a Gson instance set to handle only exposed
 * fields neither fills nor writes them; they change only through their setters. Gson matches the
 * underscore field names to JSON keys of the same spelling unless a naming policy is set.
 */
package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;

public class TeamDetails{

    private String nombre;
    private String shield_image;
    @Expose
    private String background_image;
    @Expose
    private String grupo;

    @Expose
    private String color;
    @Expose
    private int rendimiento;
    @Expose
    private int tiros;
    @Expose
    private int tarjetas_rojas;
    /**
     * The only fractional statistic here; every other total is a whole number.
     */
    @Expose
    private double posesion;
    @Expose
    private int pases;
    @Expose
    private int asistencias;
    @Expose
    private int tarjetas_amarillas;
    @Expose
    private int partidos_empatados;
    @Expose
    private int goles_recibidos;
    @Expose
    private int goles_favor;
    @Expose
    private int partidos_ganados;
    @Expose
    private int partidos_perdidos;

    public int getAsistencias() {
        return asistencias;
    }

    public void setAsistencias(int asistencias) {
        this.asistencias = asistencias;
    }

    public int getRendimiento() {
        return rendimiento;
    }

    public void setRendimiento(int rendimiento) {
        this.rendimiento = rendimiento;
    }

    public int getPases() {
        return pases;
    }

    public void setPases(int pases) {
        this.pases = pases;
    }

    public int getGoles_recibidos() {
        return goles_recibidos;
    }

    public void setGoles_recibidos(int goles_recibidos) {
        this.goles_recibidos = goles_recibidos;
    }

    public int getPartidos_ganados() {
        return partidos_ganados;
    }

    public void setPartidos_ganados(int partidos_ganados) {
        this.partidos_ganados = partidos_ganados;
    }

    public int getGoles_favor() {
        return goles_favor;
    }

    public void setGoles_favor(int goles_favor) {
        this.goles_favor = goles_favor;
    }

    /**
     * Accessor names keep the underscore spelling of their fields.
     */
    public String getShield_image() {
        return shield_image;
    }

    public void setShield_image(String shield_image) {
        this.shield_image = shield_image;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public int getPartidos_empatados() {
        return partidos_empatados;
    }

    public void setPartidos_empatados(int partidos_empatados) {
        this.partidos_empatados = partidos_empatados;
    }

    public double getPosesion() {
        return posesion;
    }

    public void setPosesion(double posesion) {
        this.posesion = posesion;
    }

    public int getPartidos_perdidos() {
        return partidos_perdidos;
    }

    public void setPartidos_perdidos(int partidos_perdidos) {
        this.partidos_perdidos = partidos_perdidos;
    }

    public int getTiros() {
        return tiros;
    }

    public void setTiros(int tiros) {
        this.tiros = tiros;
    }

    public int getTarjetas_amarillas() {
        return tarjetas_amarillas;
    }

    public void setTarjetas_amarillas(int tarjetas_amarillas) {
        this.tarjetas_amarillas = tarjetas_amarillas;
    }

    public int getTarjetas_rojas() {
        return tarjetas_rojas;
    }

    public void setTarjetas_rojas(int tarjetas_rojas) {
        this.tarjetas_rojas = tarjetas_rojas;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Exposed, unlike shield_image, so it takes part in Gson reading and writing even when only
     * exposed fields are handled.
     */
    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }
}

/*
 * Holds one team's standings figures: most of them as strings, with efectividad as a double and
 * diferencia and posicion as ints. @Expose marks every field for Gson, which only honours that
 * mark when built with excludeFieldsWithoutExposeAnnotation. The class implements Android's
 * Parcelable so instances can travel between components. writeToParcel flattens the fields, the
 * protected constructor reads them back, and CREATOR is the hook Android calls to rebuild them.
 * Because a Parcel carries no field names, the write and read sequences must match one to one in
 * order and type.
 */
package com.dalnenia.copaamerica.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class TeamStats  implements Parcelable{

    @Expose
    private String jugados;
    @Expose
    private String puntos;
    @Expose
    private String difgol;
    @Expose
    private String ganados;
    @Expose
    private String perdidos;
    @Expose
    private String empatados;
    @Expose
    private String golesContra;
    @Expose
    private String promedioGolesContra;
    /**
     * Unlike the neighbouring counters, this is a double, so it takes a writeDouble/readDouble
     * slot rather than a string slot in the parcel.
     */
    @Expose
    private double efectividad;
    @Expose
    private int diferencia;
    @Expose
    private String promedioGoles;
    @Expose
    private int posicion;
    @Expose
    private String goles;


    /**
     *
     * @return
     * The jugados
     */
    public String getJugados() {
        return jugados;
    }

    /**
     *
     * @param jugados
     * the jugados
     */
    public void setJugados(String jugados) {
        this.jugados = jugados;
    }

    /**
     *
     * @return
     * The puntos
     */
    public String getPuntos() {
        return puntos;
    }

    /**
     *
     * @param puntos
     * the puntos
     */
    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    /**
     *
     * @return
     * The difgol
     */
    public String getDifgol() {
        return difgol;
    }

    /**
     *
     * @param difgol
     * the difgol
     */
    public void setDifgol(String difgol) {
        this.difgol = difgol;
    }

    /**
     *
     * @return
     * The ganados
     */
    public String getGanados() {
        return ganados;
    }

    /**
     *
     * @param ganados
     * the ganados
     */
    public void setGanados(String ganados) {
        this.ganados = ganados;
    }

    /**
     *
     * @return
     * The perdidos
     */
    public String getPerdidos() {
        return perdidos;
    }

    /**
     *
     * @param perdidos
     * the perdidos
     */
    public void setPerdidos(String perdidos) {
        this.perdidos = perdidos;
    }

    /**
     *
     * @return
     * The empatados
     */
    public String getEmpatados() {
        return empatados;
    }

    /**
     *
     * @param empatados
     * the empatados
     */
    public void setEmpatados(String empatados) {
        this.empatados = empatados;
    }

    /**
     *
     * @return
     * The golesContra
     */
    public String getGolesContra() {
        return golesContra;
    }

    /**
     *
     * @param golesContra
     * the golesContra
     */
    public void setGolesContra(String golesContra) {
        this.golesContra = golesContra;
    }

    /**
     *
     * @return
     * The promedioGolesContra
     */
    public String getPromedioGolesContra() {
        return promedioGolesContra;
    }

    /**
     *
     * @param promedioGolesContra
     * the promedioGolesContra
     */
    public void setPromedioGolesContra(String promedioGolesContra) {
        this.promedioGolesContra = promedioGolesContra;
    }

    /**
     *
     * @return
     * The efectividad
     */
    public double getEfectividad() {
        return efectividad;
    }

    /**
     *
     * @param efectividad
     * the efectividad
     */
    public void setEfectividad(double efectividad) {
        this.efectividad = efectividad;
    }

    /**
     *
     * @return
     * The diferencia
     */
    public int getDiferencia() {
        return diferencia;
    }

    /**
     *
     * @param diferencia
     * the diferencia
     */
    public void setDiferencia(int diferencia) {
        this.diferencia = diferencia;
    }

    /**
     *
     * @return
     * The promedioGoles
     */
    public String getPromedioGoles() {
        return promedioGoles;
    }

    /**
     *
     * @param promedioGoles
     * the promedioGoles
     */
    public void setPromedioGoles(String promedioGoles) {
        this.promedioGoles = promedioGoles;
    }

    /**
     *
     * @return
     * The posicion
     */
    public int getPosicion() {
        return posicion;
    }

    /**
     *
     * @param posicion
     * the posicion
     */
    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    /**
     *
     * @return
     * The goles
     */
    public String getGoles() {
        return goles;
    }

    /**
     *
     * @param goles
     * the goles
     */
    public void setGoles(String goles) {
        this.goles = goles;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened content holds no file descriptors, which fits
        // since every field is a string or primitive.
        return 0;
    }
    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Adding, removing, reordering
     * or retyping a field on only one side shifts every later value into the wrong field or makes
     * a typed read misparse the bytes.
     */
    protected TeamStats(Parcel in) {
        // readString can return null, mirroring writeString on a null field, so unset string
        // fields survive the round trip as null.
        jugados = in.readString();
        puntos = in.readString();
        difgol = in.readString();
        ganados = in.readString();
        perdidos = in.readString();
        empatados = in.readString();
        golesContra= in.readString();
        promedioGolesContra= in.readString();
        // The typed tail follows eight strings: double, int, string, int, string. For example,
        // calling readInt here instead of readDouble would consume only part of the double's bytes
        // and misalign every later read.
        efectividad = in.readDouble();
        diferencia = in.readInt();
        promedioGoles= in.readString();
        posicion = in.readInt();
        goles= in.readString();

    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract the Parcel constructor depends on; any change must be
        // made in both places together.
        dest.writeString(jugados);
        dest.writeString(puntos);
        dest.writeString(difgol);
        dest.writeString(ganados);
        dest.writeString(perdidos);
        dest.writeString(empatados);
        dest.writeString(golesContra);
        dest.writeString(promedioGolesContra);
        dest.writeDouble(efectividad);
        dest.writeInt(diferencia);
        dest.writeString(promedioGoles);
        dest.writeInt(posicion);
        dest.writeString(goles);

    }
    /**
     * Android locates this field by reflection when unparceling, so it must stay public, static,
     * final and named CREATOR; nothing in the code references it directly, hence the suppressed
     * warning.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TeamStats> CREATOR = new Parcelable.Creator<TeamStats>() {
        @Override
        public TeamStats createFromParcel(Parcel in) {
            return new TeamStats(in);
        }

        @Override
        public TeamStats[] newArray(int size) {
            // Returns an array of nulls of the requested size; Android fills it when reading a
            // parcelled array of TeamStats.
            return new TeamStats[size];
        }
    };
}

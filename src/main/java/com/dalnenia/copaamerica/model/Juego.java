/*
 * Holds nine statistic values such as juegos, goles and pases, all as strings exactly as Gson
 * reads them from @Expose fields. It is passed between components as a Parcelable, and its Parcel
 * constructor and writeToParcel handle the nine fields in one fixed order.
 */
package com.dalnenia.copaamerica.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Juego implements Parcelable {


    public static final Creator<Juego> CREATOR = new Creator<Juego>() {
        @Override
        public Juego createFromParcel(Parcel in) {
            return new Juego(in);
        }

        @Override
        public Juego[] newArray(int size) {
            return new Juego[size];
        }
    };
	/**
	 * Values stay strings, so a caller that needs arithmetic must parse them and handle null or
	 * non-numeric text itself.
	 */
	@Expose   
	private String juegos;

	public String getJuegos() {
		return juegos;
	}

	public void setJuegos(String juegos) {
		this.juegos = juegos;
	}
	@Expose   
	private String goles;

	public String getGoles() {
		return goles;
	}

	public void setGoles(String goles) {
		this.goles = goles;
	}
	@Expose   
	private String disparos;

	public String getDisparos() {
		return disparos;
	}

	public void setDisparos(String disparos) {
		this.disparos = disparos;
	}
	@Expose   
	private String faltasCometidas;

	public String getFaltasCometidas() {
		return faltasCometidas;
	}

	public void setFaltasCometidas(String faltasCometidas) {
		this.faltasCometidas = faltasCometidas;
	}
	@Expose   
	private String faltasRecibidas;

	public String getFaltasRecibidas() {
		return faltasRecibidas;
	}

	public void setFaltasRecibidas(String faltasRecibidas) {
		this.faltasRecibidas = faltasRecibidas;
	}
	@Expose   
	private String amarillas;

	public String getAmarillas() {
		return amarillas;
	}

	public void setAmarillas(String amarillas) {
		this.amarillas = amarillas;
	}
	@Expose   
	private String rojas;

	public String getRojas() {
		return rojas;
	}

	public void setRojas(String rojas) {
		this.rojas = rojas;
	}
	@Expose   
	private String asistencias;

	public String getAsistencias() {
		return asistencias;
	}

	public void setAsistencias(String asistencias) {
		this.asistencias = asistencias;
	}
	@Expose   
	private String pases;




    public String getPases() {
        return pases;
    }

    public void setPases(String pases) {
        this.pases = pases;
    }

    /**
     * No-argument constructor for code, such as Gson, that builds an instance and then fills its
     * fields; the Parcel constructor is protected.
     */
    public Juego() {

    }

    /**
     * Reads the nine strings in the order writeToParcel writes them, juegos first and pases last;
     * both methods must change together.
     */
    protected Juego(Parcel in) {
        juegos = in.readString();
        goles = in.readString();
        disparos = in.readString();
        faltasCometidas = in.readString();
        faltasRecibidas = in.readString();
        amarillas = in.readString();
        rojas = in.readString();
        asistencias = in.readString();
        pases = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string, counts included, so the reading side uses readString for all
     * nine.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(juegos);
        dest.writeString(goles);
        dest.writeString(disparos);
        dest.writeString(faltasCometidas);
        dest.writeString(faltasRecibidas);
        dest.writeString(amarillas);
        dest.writeString(rojas);
        dest.writeString(asistencias);
        dest.writeString(pases);
    }
}

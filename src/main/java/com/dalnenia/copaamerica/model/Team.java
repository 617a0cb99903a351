/*
 * Models a team across several feeds, so each field is filled only by the feed that carries its
 * key and stays null or 0 otherwise. Gson fills the fields from JSON keys of the same name. The
 * Parcel constructor and writeToParcel carry every field in one fixed order, so a Team passed
 * between screens keeps its stats and line-up.
 */
package com.dalnenia.copaamerica.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A team as the feeds give it: the "teams2" catalogue ("id", "nombre"), RankingJugador's "team"
 * ("idEquipo", "equipo", "imgUrl") and the line-ups ("jugadores"). name is set by the code only.
 * Parcelable for TeamDetailsFragment's arguments; the read order matches writeToParcel.
 */
public class Team implements Parcelable {

    @Expose
    private String id;
    private String name;
    @Expose
    private String imgUrl;
    @Expose
    private String idEquipo;
    @Expose
    private String equipo;
    @Expose
    private String nombre;
    @Expose
    private String escudo;
    /**
     * posicion stays 0 until a feed or setPosicion gives the team a place.
     */
    @Expose
    private int posicion;
    @Expose
    private String zona;
    @Expose
    private TeamStats teamStats;
    @Expose
    private List<Jugadores> jugadores;

    public Team() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on only one side shifts every later value.
     */
    protected Team(Parcel in) {
        id = in.readString();
        name = in.readString();
        imgUrl = in.readString();
        idEquipo = in.readString();
        equipo = in.readString();
        nombre = in.readString();
        escudo = in.readString();
        posicion = in.readInt();
        zona = in.readString();
        // A null teamStats written by writeParcelable comes back as null, so teams from feeds
        // without stats survive the round trip.
        teamStats = in.readParcelable(TeamStats.class.getClassLoader());
        // This read needs Jugadores.CREATOR. A null list written by writeTypedList comes back as
        // null, not as an empty list.
        jugadores = in.createTypedArrayList(Jugadores.CREATOR);
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIdEquipo() {
        return idEquipo;
    }

    public String getEquipo() {
        return equipo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEscudo() {
        return escudo;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public String getZona() {
        return zona;
    }

    public TeamStats getTeamStats() {
        return teamStats;
    }

    public List<Jugadores> getJugadores() {
        return jugadores;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(idEquipo);
        dest.writeString(equipo);
        dest.writeString(nombre);
        dest.writeString(escudo);
        dest.writeInt(posicion);
        dest.writeString(zona);
        dest.writeParcelable(teamStats, flags);
        dest.writeTypedList(jugadores);
    }
}

/*
 * Plain mutable holder for one record of profile data and statistics: text fields such as nombre,
 * pais, club, posicion and estrella, and int counters such as goles, pases and rojas. Unlike the
 * other model types it has no annotations and implements neither Parcelable nor Serializable, so
 * it is filled only through its setters and cannot be written to a Parcel or a Java serialization
 * stream as it is. With no constructor declared, every int starts at 0 and every String at null.
 */
package com.dalnenia.copaamerica.model;

public class JugadorEstadistica {

    /**
     * Profile fields; edad, peso, altura and numero are bare ints with no unit or range checks, so
     * any int is accepted.
     */
    private String nombre;
    private int edad;
    private String pais;
    private String club;
    private int peso;
    private int altura;
    private int numero;
    private String posicion;
    private String estrella;

    /**
     * Statistic counters are all ints, in contrast to the string values in Juego, so callers can
     * compute with them directly; efectividad is stored as given, not derived from goles and
     * tiros.
     */
    private int juegos;
    private int goles;
    private int tiros;
    private int asistencias;
    private int efectividad;
    private int pases;
    private int faltasRecibidas;
    private int faltasRealizadas;
    private int amarillas;
    private int rojas;
    private int robados;
    /**
     * Stored as a String rather than an int, and left null until setFaceImageview is called.
     */
    private String faceImageview;

    /**
     * Accessors follow no particular field order; each one only reads or writes its own field,
     * with no validation.
     */
    public int getFaltasRealizadas() {
        return faltasRealizadas;
    }

    public void setFaltasRealizadas(int faltasRealizadas) {
        this.faltasRealizadas = faltasRealizadas;
    }

    public int getJuegos() {
        return juegos;
    }

    public void setJuegos(int juegos) {
        this.juegos = juegos;
    }

    public int getGoles() {
        return goles;
    }

    public void setGoles(int goles) {
        this.goles = goles;
    }

    public int getRobados() {
        return robados;
    }

    public void setRobados(int robados) {
        this.robados = robados;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getEdad() {
        return edad;
    }

    public void setEdad(int edad) {
        this.edad = edad;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public int getRojas() {
        return rojas;
    }

    public void setRojas(int rojas) {
        this.rojas = rojas;
    }

    public int getPases() {
        return pases;
    }

    public void setPases(int pases) {
        this.pases = pases;
    }

    public int getAmarillas() {
        return amarillas;
    }

    public void setAmarillas(int amarillas) {
        this.amarillas = amarillas;
    }

    public String getEstrella() {
        return estrella;
    }

    public void setEstrella(String estrella) {
        this.estrella = estrella;
    }

    public int getFaltasRecibidas() {
        return faltasRecibidas;
    }

    public void setFaltasRecibidas(int faltasRecibidas) {
        this.faltasRecibidas = faltasRecibidas;
    }

    public int getEfectividad() {
        return efectividad;
    }

    public void setEfectividad(int efectividad) {
        this.efectividad = efectividad;
    }

    public int getTiros() {
        return tiros;
    }

    public void setTiros(int tiros) {
        this.tiros = tiros;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public int getPeso() {
        return peso;
    }

    public void setPeso(int peso) {
        this.peso = peso;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getPosicion() {
        return posicion;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public int getAsistencias() {
        return asistencias;
    }

    public void setAsistencias(int asistencias) {
        this.asistencias = asistencias;
    }

    public int getAltura() {
        return altura;
    }

    public void setAltura(int altura) {
        this.altura = altura;
    }

    public String getFaceImageview() {
        return faceImageview;
    }

    public void setFaceImageview(String faceImageview) {
        this.faceImageview = faceImageview;
    }
}

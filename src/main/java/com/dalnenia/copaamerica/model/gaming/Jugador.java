package com.dalnenia.copaamerica.model.gaming;

/**
 * A player of the best-player vote, built by hand from Juegos/ratings "data.players[i]":
 * "nombre", "rating" (votes), "rol", "color" and "face_image".
 */
public class Jugador {

    private String nombre;
    private int rating;
    private String rol;
    private String color;
    private String image;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

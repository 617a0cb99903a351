/*
 * Serializable record of a favourite team: its id, team name, two image strings (imageRemera and
 * imageEscudo) and two flags, isMainFavorite and value. No constructor is declared, so every field
 * starts null or false and is set only through the setters.
 */
package com.dalnenia.copaamerica.model;

import java.io.Serializable;

public class Favorite implements Serializable {

    private String id;
    private String nameTeam;
    private String imageRemera;
    private String imageEscudo;
    private boolean isMainFavorite;
    private boolean value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameTeam() {
        return nameTeam;
    }

    public void setNameTeam(String nameTeam) {
        this.nameTeam = nameTeam;
    }

    public boolean isMainFavorite() {
        return isMainFavorite;
    }

    /**
     * The field keeps the is prefix, while its accessor pair is isMainFavorite and
     * setMainFavorite.
     */
    public void setMainFavorite(boolean mainFavorite) {
        isMainFavorite = mainFavorite;
    }

    public String getImageRemera() {
        return imageRemera;
    }

    public void setImageRemera(String imageRemera) {
        this.imageRemera = imageRemera;
    }

    public String getImageEscudo() {
        return imageEscudo;
    }

    public void setImageEscudo(String imageEscudo) {
        this.imageEscudo = imageEscudo;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}

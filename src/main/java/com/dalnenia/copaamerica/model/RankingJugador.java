/*
 * Pairs a player's id, full name and team with goal statistics that Gson reads from the JSON key
 * "results". getShortName derives a compact display name from nombreCompleto.
 */
package com.dalnenia.copaamerica.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankingJugador {

    @Expose
    private int id;

    @Expose
    @SerializedName("results")
    private PlayerStats playerStats;

    @Expose
    private String nombreCompleto;

    @Expose
    private Team team;

    /**
     * Public no-argument constructor, which Gson can use to create instances before filling the
     * fields.
     */
    public RankingJugador() {
    }

    /**
     * @return The results
     */
    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    /**
     * @param results The results
     */
    public void setPlayerStats(PlayerStats results) {
        this.playerStats = results;
    }

    /**
     * @return The team
     */
    public Team getTeam() {
        return team;
    }

    /**
     * @param team The team
     */
    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * @return The nombreCompleto
     */
    public String getNombreCompleto() {
        return nombreCompleto;
    }

    /**
     * @param nombreCompleto The nombreCompleto
     */
    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Splits the full name on spaces and joins the first letter of the first word with the third
     * word when there are three or more words, or with the second word when there are two. A
     * single word comes back unchanged. For example, "Ana Maria Ruiz" gives "A. Ruiz", while "A.
     * Maria Ruiz" gives "A Ruiz". nombreCompleto must not be null, since the split runs before the
     * try.
     */
    public String getShortName(){
        String nombre = nombreCompleto;
        String[] name = nombre.split(" ");
        try
        {
            // When the first word already contains a period, only a space follows the initial;
            // otherwise ". " does.
            if( name[0].contains(".")){
                if( name.length > 4 ){
                    nombre = name[0].substring(0,1)+" "+name[2];
                }else if( name.length > 3 && name.length <= 4 ){
                    nombre = name[0].substring(0,1)+" "+name[2];
                }else if( name.length > 2 && name.length <= 3 ){
                    nombre = name[0].substring(0,1)+" "+name[2];
                }else if( name.length > 1 && name.length <= 2 ){
                    nombre = name[0].substring(0,1)+" "+name[1];
                }
            }else{
                if( name.length > 4 ){
                    nombre = name[0].substring(0,1)+". "+name[2];
                }else if( name.length > 3 && name.length <= 4 ){
                    nombre = name[0].substring(0,1)+". "+name[2];
                }else if( name.length > 2 && name.length <= 3 ){
                    nombre = name[0].substring(0,1)+". "+name[2];
                }else if( name.length > 1 && name.length <= 2 ){
                    nombre = name[0].substring(0,1)+". "+name[1];
                }
            }

        } catch (Exception e){ e.printStackTrace();}

        // Still the full name when there are fewer than two words, or when an exception such as an
        // empty first word struck before any assignment.
        return nombre;
    }
}

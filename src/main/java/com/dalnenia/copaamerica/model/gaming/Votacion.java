package com.dalnenia.copaamerica.model.gaming;

import java.util.List;

/**
 * The vote count of a match from Juegos/ratings "data": "total" votes and the top "players".
 */
public class Votacion {

    private List<Jugador> players;
    private int total;

    public List<Jugador> getPlayers() {
        return players;
    }

    public void setPlayers(List<Jugador> players) {
        this.players = players;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

/*
 * Holds two Jugador lists, local and visita, both created empty in the constructor so callers can
 * add to them without null checks. The setters replace the list references outright.
 */
package com.dalnenia.copaamerica.model.gaming;

import java.util.ArrayList;
import java.util.List;

public class Partido {
    private List<Jugador> local;
    private List<Jugador> visita;

    public Partido(){

        local = new ArrayList<Jugador>();
        visita = new ArrayList<Jugador>();

    }

    public List<Jugador> getLocal() {
        return local;
    }

    public void setLocal(List<Jugador> local) {
        this.local = local;
    }

    public List<Jugador> getVisita() {
        return visita;
    }

    public void setVisita(List<Jugador> visita) {
        this.visita = visita;
    }
}

/*
 * A Serializable user record with two name fields, a device, the app version as both string and
 * int, and lists of incidents and favorites. Java serialization of a User also requires every
 * non-null Incident, Favorite and Device reachable from it to be serializable. getIncident and
 * getFavoriteValor are linear scans over the two lists and return null when nothing matches.
 */
package com.dalnenia.copaamerica.model;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable{

    private String iduser;
    private String lastaName;
    private String firtsName;
    private List<Incident> incidencias;
    private List<Favorite> favorites;
    private Device device;
    private String versionApp;
    private int versionAppInt;

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getLastaName() {
        return lastaName;
    }

    public void setLastaName(String lastaName) {
        this.lastaName = lastaName;
    }

    public String getFirtsName() {
        return firtsName;
    }

    public void setFirtsName(String firtsName) {
        this.firtsName = firtsName;
    }

    public List<Incident> getIncidencias() {
        return incidencias;
    }

    public void setIncidencias(List<Incident> incidencias) {
        this.incidencias = incidencias;
    }

    public List<Favorite> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

    public int getVersionAppInt() {
        return versionAppInt;
    }

    public void setVersionAppInt(int versionAppInt) {
        this.versionAppInt = versionAppInt;
    }

    /**
     * Returns the first incident whose getName equals name, or null when the list is empty or has
     * no match. incidencias must have been set first, and a null name argument matches nothing.
     */
    public Incident getIncident(String name){
        Incident result =  null;
        for (int i=0; i< incidencias.size(); i++){
            if( incidencias.get(i).getName().equals( name)  ){
                result= incidencias.get(i);
                // Stopping here keeps the earliest entry when several incidents share a name.
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first favorite flagged by isMainFavorite, or null if none is flagged. favorites
     * must be set before calling, and if several are flagged only the first in list order is
     * returned.
     */
    public Favorite getFavoriteValor( ){
        Favorite result =  null;
        for (int i=0; i< favorites.size(); i++){
            if( favorites.get(i).isMainFavorite()  ){
                result= favorites.get(i);
                break;
            }
        }
        return result;
    }
}

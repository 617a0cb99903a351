package com.dalnenia.copaamerica;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.UserPreference;

/**
 * The application. Analytics is an outside service that is not rebuilt here: screens and events
 * are written to the log. The user's name, Facebook id and push settings go to UserPreference.
 */
public class GlobalData extends Application {

    private static final String TAG = "GlobalData";

    /**
     * Videos open as playlists (one row or tab per playlist) when true, as one plain list when
     * false.
     */
    private static boolean isPlaylist = true;

    private String configuracion;

    public static boolean isIsPlaylist() {
        return isPlaylist;
    }

    public void sendAnaliticsScreen(String screen) {
        Log.e(TAG, "Analytics screen: " + screen);
    }

    public void sendAnalitics(String category, String action, String label) {
        Log.e(TAG, "Analytics event: " + category + " / " + action + " / " + label);
    }

    public void setName_user(String name) {
        UserPreference.setNameUser(name, this);
    }

    public void setId_facebook(String idFacebook) {
        UserPreference.setIdFacebook(idFacebook, this);
    }

    /**
     * Each flag is 1 (on) or 0 (off). They are stored in UserPreference and, in the slot order
     * DialogNotifications reads (gol, roja, amarilla, inicio, fin), under "incidents".
     */
    public void setPush(int inicio, int fin, int roja, int amarilla, int gol) {
        UserPreference.setPartidosInicio(inicio != 0, this);
        UserPreference.setPartidosFin(fin != 0, this);
        UserPreference.setTarjetasRoja(roja != 0, this);
        UserPreference.setTarjetasAmarilla(amarilla != 0, this);
        UserPreference.setGol(gol != 0, this);
        ServiceOffline.saveIncidents(this, ServiceOffline.METHOD_INCIDENTS, new int[]{gol, roja, amarilla, inicio, fin});
    }

    /**
     * The login's listSetting array as JSON text.
     */
    public void setConfiguracion(String configuracion) {
        this.configuracion = configuracion;
    }

    /**
     * The token sent to the Movistar service: the stored device id and the current time in
     * milliseconds, joined by ":" and Base64 encoded.
     */
    public String make_token() {
        String token = UserPreference.idDevice(this) + ":" + System.currentTimeMillis();
        return Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
    }

    /**
     * True when the SIM or the network in use is Movistar's.
     */
    public boolean isMovistar() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm.getSimOperatorName();
        String network = tm.getNetworkOperatorName();
        return (sim != null && sim.toLowerCase().contains("movistar"))
                || (network != null && network.toLowerCase().contains("movistar"));
    }

    /**
     * The Movistar registration is an outside service that is not rebuilt: it is written to the
     * log with the channel ("smartphone").
     */
    public void registrar_movistar(String canal) {
        sendAnalitics("Movistar", "Registro_Movistar", canal);
    }
}

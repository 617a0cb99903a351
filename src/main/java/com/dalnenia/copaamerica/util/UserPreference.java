/*
 * Keeps the app's user, login, version and notification settings in Android SharedPreferences and
 * mirrors each one in a public static field. Most settings live in the "copaamerica" file (TAG).
 * The login flags and the session start time live in a second "login" file (TAG_LOGIN). Each
 * getter reads its key, overwrites the matching static field with the result and returns it, or
 * returns a fixed fallback if the read throws. Each setter updates the static field first and then
 * writes the key. isSession combines the stored start time with both login flags to decide whether
 * a session less than about a day old is active.
 */
package com.dalnenia.copaamerica.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

/**
 * Has only static members, so every caller shares one copy of the cached values across the whole
 * process.
 */
public class UserPreference {


    /**
     * Each of these fields holds whatever the last getter or setter for that setting saw. Until
     * one of them runs, a field keeps its Java default (false, null or 0) and not the stored
     * value, so call the getter rather than reading the field directly.
     */
    public static boolean isFirstTime;
    public static boolean isUserMovistar;
    public static String numberUser; //teléfono
    public static String idDevice; // GUID del celular
    public static String idUser;  //ID del usuario del backend
    public static String idFacebook;
    public static String lastNameUser;
    public static String nameUser;
    public static String mailUser;
    public static String tokenFacebook;
    public static String idRegister; // ID cuando el usuario hace el Registor
    public static String nombreFacebook;
    public static boolean loginOmitir;
    public static boolean loginFacebook;
    public static String checkVersion;
    public static boolean incident_video_gol;
    public static boolean incident_gol;
    public static boolean incident_partidos_inicio;
    public static boolean incident_partidos_fin;
    public static boolean incident_tarjetas_amarilla;
    public static boolean incident_tarjetas_roja;
    public static int checkVersionInt;
    public static int countFavorite; //  total de video favoritos;
    public static long durationSession;

    //SharedPreferences
    public static final String TAG = "copaamerica";
    /**
     * Login flags and the session start time are stored in this separate file. A key name here
     * cannot collide with the same name in the TAG file.
     */
    public static final String TAG_LOGIN = "login"; // Login Omitir y Facebook
    /**
     * These key names are non-final static fields. Reassigning one changes where every later read
     * and write of that setting goes, and values already stored under the old key stay behind.
     */
    public static String FIRST_TIME = "first-time";
    public static String USER_MOVISTAR = "user-movistar";
    public static String USER_MOVISTAR_NUMBER = "user-movistar-number";
    /**
     * FACEBOOK_ID and LOGIN_FACEBOOK are both "facebook" but sit in different files (TAG and
     * TAG_LOGIN), so the id string and the login flag do not overwrite each other.
     */
    public static String FACEBOOK_ID = "facebook";
    /**
     * Both the nameUser and nombreFacebook accessors use this one key, so writing through either
     * one changes what both getters return.
     */
    public static String FACEBOOK_NAME = "facebook-name";
    public static String FACEBOOK_LAST_NAME = "facebook-apellido";
    public static String FACEBOOK_MAIL = "facebook-mail";
    public static String DEVICE = "device";
    public static String REGISTER = "register";
    public static String LOGIN_OMITIR = "omitir";
    public static String LOGIN_FACEBOOK = "facebook";
    public static String INCIDENT_GOL = "gol";                 // Notificación si le dan o no GOL ó Golazo a su Equipo
    public static String INCIDENT_VIDEO = "video-gol";         // Nofiticación si existe el video del GOL
    public static String INCIDENT_PARTIDOS_INICIO = "partidos-inicio"; // notificación sobre el inicio de los partidos
    /**
     * The stored key names do not always match the constant names: match end uses "partidos" and
     * red cards use "tarjetas". Keep these strings as they are or existing installs lose their
     * saved choices.
     */
    public static String INCIDENT_PARTIDOS_FIN = "partidos";   // notificación sobre el fin de los partidos
    public static String INCIDENT_TARJETAS_AMARILLA = "tarjetas-amarilla"; // notificación sobre tarjetas amarillas
    public static String INCIDENT_TARJETAS_ROJA = "tarjetas";  // notificación sobre tarjetas rojas
    public static String TOKEN_FACEBOOK = "token-facebook"; // token qoue devuelve cuando el usuario se conecta con Facebook


    public static boolean isFirstTime(Context actividad){
        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Defaults to true when the key has never been written, so a fresh install reports a
            // first run until setFirstTime(false) is called.
            isFirstTime = prefs.getBoolean(FIRST_TIME,true);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Error",e.getMessage());
            // On a failed read this returns true without updating the static field.
            return true;
        }
        return isFirstTime;
    }

    public static void setFirstTime(boolean isFirstTime, Context actividad){
        UserPreference.isFirstTime = isFirstTime;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_TIME, isFirstTime);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after this already sees the new value.
        editor.apply();
    }

    public static String getNumberUser(Context actividad){

        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // The same "noNumber" marker comes back both when the key is absent and when the read
            // fails, so callers cannot tell these two cases apart.
            numberUser = preferences.getString(USER_MOVISTAR_NUMBER,"noNumber");
        }catch (Exception e){
            e.printStackTrace();
            return "noNumber";
        }
        return numberUser;
    }

    public static void setNumberUser(String numberUser, Context actividad){
        UserPreference.numberUser = numberUser;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_MOVISTAR_NUMBER, numberUser);
        editor.apply();

    }

    public static boolean isUserMovistar(Context actividad){

        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG,Context.MODE_PRIVATE);
            // Defaults to false, so a user counts as non-Movistar until setUserMovistar(true) has
            // been stored.
            isUserMovistar = prefs.getBoolean(USER_MOVISTAR, false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return isUserMovistar;
    }

    public static String getFacebookToken(Context actividad) {

        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // A missing token yields an empty string, while a failed read yields a single space.
            // Callers that test for emptiness treat these two cases differently.
            tokenFacebook = preferences.getString(TOKEN_FACEBOOK,"");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return  tokenFacebook;
    }

    public static void setFacebookToken(String facebookToken, Context context) {
        UserPreference.tokenFacebook = facebookToken;
        SharedPreferences preferences = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOKEN_FACEBOOK,facebookToken);
        // Unlike the other setters, this uses commit(), which writes to disk synchronously on the
        // calling thread before returning. Its success result is ignored.
        editor.commit();
    }

    public static void setUserMovistar(boolean isUserMovistar, Context actividad){
        UserPreference.isUserMovistar = isUserMovistar;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(USER_MOVISTAR, isUserMovistar);
        editor.apply();
    }


    public static String getNameUser(Context actividad){

        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Reads FACEBOOK_NAME, the same key that getNombreFacebook reads. After
            // setNombreFacebook("Ana"), this also returns "Ana".
            nameUser = preferences.getString(FACEBOOK_NAME,"");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return nameUser;
    }

    public static void setNameUser(String nombre, Context actividad){
        UserPreference.nameUser = nombre;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_NAME, nameUser);
        editor.apply();

    }

    public static String getLastNameUser(Context actividad){

        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Follows the same fallback pattern as the other string getters: an empty string when
            // the key is absent, a single space when the read fails.
            lastNameUser = preferences.getString(FACEBOOK_LAST_NAME,"");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return lastNameUser;
    }

    public static void setLastNameUser(String lastName, Context actividad){
        UserPreference.lastNameUser = lastName;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_LAST_NAME, lastNameUser);
        editor.apply();

    }

    public static String getMailUser(Context actividad){

        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            mailUser = preferences.getString(FACEBOOK_MAIL,"");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return mailUser;
    }

    public static void setMailUser(String mail, Context actividad){
        UserPreference.mailUser = mail;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_MAIL, mailUser);
        editor.apply();

    }


    public static String getNombreFacebook(Context actividad) {
        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Returns the same stored value as getNameUser but caches it in nombreFacebook instead
            // of nameUser.
            nombreFacebook = preferences.getString(FACEBOOK_NAME,"");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return nombreFacebook;
    }

    public static void setNombreFacebook(String nombre, Context actividad){
        UserPreference.nombreFacebook = nombre;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_NAME, nombreFacebook);
        editor.apply();

    }

    public static String idFacebook(Context actividad) {
        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Uses key "facebook" in the TAG file. An absent key gives an empty string, while a
            // failed read gives "noIdFacebook".
            idFacebook = preferences.getString(FACEBOOK_ID,"");
        }catch (Exception e){
            e.printStackTrace();
            return "noIdFacebook";
        }
        return idFacebook;
    }

    public static void setIdFacebook(String idFacebook, Context actividad){
        UserPreference.idFacebook = idFacebook;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_ID, idFacebook);
        editor.apply();

    }

    public static String idDevice(Context actividad) {

        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // An absent device id gives an empty string, while a failed read gives a single space.
            idDevice = preferences.getString(DEVICE,"");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return idDevice;
    }

    public static void setIdDevice (String idDevice, Context actividad){
        UserPreference.idDevice = idDevice;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEVICE, idDevice);
        editor.apply();

    }

    public static String idRegister(Context actividad) {

        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Stored under REGISTER in the TAG file. The fallbacks are an empty string when absent
            // and a single space on failure.
            idRegister = preferences.getString(REGISTER,"");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return idRegister;
    }

    public static void setIdRegister(String idRegister, Context actividad){
        UserPreference.idRegister = idRegister;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REGISTER, idRegister);
        editor.apply();

    }

    public static boolean isLoginOmitir(Context actividad){

        try {
            // Reads from the TAG_LOGIN file, not TAG, so clearing one file does not reset the
            // other.
            final SharedPreferences prefs = actividad.getSharedPreferences(TAG_LOGIN,Context.MODE_PRIVATE);
            loginOmitir = prefs.getBoolean(LOGIN_OMITIR, false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return loginOmitir;
    }

    public static void setLoginOmitir(boolean loginOmitir, Context actividad){
        UserPreference.loginOmitir = loginOmitir;
        final SharedPreferences prefs = actividad.getSharedPreferences(TAG_LOGIN,Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(LOGIN_OMITIR, loginOmitir);
        // Writes only the omitir flag. The Facebook flag is kept separately, and isSession reads
        // both flags.
        editor.apply();
    }


    public static boolean isLoginFacebook(Context actividad) {

        try {
            final SharedPreferences prefs = actividad.getSharedPreferences(TAG_LOGIN,Context.MODE_PRIVATE);
            loginFacebook = prefs.getBoolean(LOGIN_FACEBOOK,false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return loginFacebook;
    }

    public static void setLoginFacebook(boolean loginFacebook, Context actividad){
        UserPreference.loginFacebook = loginFacebook;
        final SharedPreferences prefs = actividad.getSharedPreferences(TAG_LOGIN,Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(LOGIN_FACEBOOK, loginFacebook);
        editor.apply();
    }

    public static long getDurationSession(Context actividad) {
        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG_LOGIN, Context.MODE_PRIVATE);
            // The "duration" key holds the value isSession treats as the session start in epoch
            // milliseconds. Zero, the default when the key is absent or the read fails, means no
            // session has been recorded.
            durationSession = preferences.getLong("duration", 0);
        }catch (Exception e){
            e.printStackTrace();
            return 0L;
        }
        return durationSession;
    }

    public static void setDurationSession(long duration, Context actividad) {
        // Callers must pass an epoch-millisecond timestamp (for example
        // System.currentTimeMillis()), because isSession subtracts this value from the current
        // time.
        UserPreference.durationSession = duration;
        SharedPreferences preferences = actividad.getSharedPreferences(TAG_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("duration", duration);
        editor.apply();
    }

    public static String iduser(Context actividad) {
        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Uses the literal key "user" instead of a named constant. setIdUser writes the same
            // literal, so both must change together.
            idUser = preferences.getString("user","");
        }catch (Exception e){
            e.printStackTrace();
            return " ";
        }
        return idUser;
    }

    public static void setIdUser(String iduser, Context actividad) {
        UserPreference.idUser = iduser;

        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user", iduser);
        editor.apply();

    }

    /**
     * Returns true only when a start time is stored, the two login flags are not both set, and the
     * start is at most 24 whole hours ago. It reads its inputs through getDurationSession,
     * isLoginFacebook and isLoginOmitir, so it also refreshes their static fields.
     */
    public static boolean isSession (Context context){
        boolean valor = false;

        //1. obtener inicio de sessión.
        long inicio = getDurationSession(context);

        //Fecha
        Date fechaInicio = new Date(inicio);
        Log.e("inicio de Sessión", fechaInicio.toString());

        //fecha fin
        long suma = (24*3600000);
        long fechaFin = (inicio  + suma);
        // The computed end time is only logged. The decision below recomputes the elapsed time
        // separately.
        Date fechaFin24 = new Date(fechaFin);
        Log.e("Fin de Sessión", fechaFin24.toString());


        // A zero start skips the check, leaving the result false. The flag test is false only when
        // both isLoginFacebook and isLoginOmitir are true. With Facebook true and omitir false,
        // the check still runs.
        if(inicio != 0 && (!isLoginFacebook(context) || !isLoginOmitir(context))) {

            // 2. obtener hora actual
            long actual = System.currentTimeMillis();

            // 3. obtener diferencia
            long diferencia = actual - inicio;
            // Three integer divisions turn milliseconds into whole hours, rounding down. For
            // example, 88,200,000 ms becomes 88,200 s, then 1,470 min, then 24 h.
            diferencia = diferencia/1000; //segundos
            diferencia = diferencia/60; //minutos
            int horas = (int) (diferencia/60); //horas
            Log.e("Duration", "--> "+horas);

            // 4. sino es mayor a 24 horas
            if(horas <= 24){
                valor = true;
            }
        }

        return valor;
    }


    public static String isCheckVersion(Context actividad) {
        try {
            SharedPreferences preferences = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // The string version uses key "version" and falls back to "noVersion" both when the
            // key is absent and on failure. It is stored independently of the integer under
            // "version-int".
            checkVersion = preferences.getString("version","noVersion");
        }catch (Exception e){
            e.printStackTrace();
            return "noVersion";
        }
        return checkVersion;
    }

    public static void setCheckVersion(String checkVersion, Context actividad){
        UserPreference.checkVersion = checkVersion;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("version", checkVersion);
        editor.apply();
    }

    public static int isCheckVersionInt(Context actividad) {

        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Returns 0 both when "version-int" has never been stored and when the read fails.
            checkVersionInt = prefs.getInt("version-int",0);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        return checkVersionInt;
    }

    public static void setCheckVersionInt(int checkVersion, Context actividad) {
        // Updates only the integer version. The string version set by setCheckVersion is left
        // unchanged.
        UserPreference.checkVersionInt = checkVersion;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("version-int", checkVersion );
        editor.apply();
    }


    /*
    Notificaciones
    * */
    public static void setVideoGol(boolean videoGol, Context actividad){
        // The field is assigned before it is stored, so the value written and the cached value are
        // always the same.
        UserPreference.incident_video_gol = videoGol;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(INCIDENT_VIDEO, incident_video_gol);
        editor.apply();
    }

    public static boolean isVideGol(Context actividad){
        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Every notification flag defaults to false, so a notification type stays off until
            // its setter stores true.
            incident_video_gol = prefs.getBoolean(INCIDENT_VIDEO,false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return incident_video_gol;
    }

    public static void setGol(boolean gol, Context actividad){
        UserPreference.incident_gol = gol;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores under key "gol" in the TAG file.
        editor.putBoolean(INCIDENT_GOL, incident_gol);
        editor.apply();
    }

    public static boolean isGol(Context actividad){
        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            incident_gol = prefs.getBoolean(INCIDENT_GOL,false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return incident_gol;
    }

    public static void setPartidosInicio(boolean value, Context actividad){
        UserPreference.incident_partidos_inicio = value;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores under "partidos-inicio", a different key from the match-end flag, which uses
        // "partidos".
        editor.putBoolean(INCIDENT_PARTIDOS_INICIO, incident_partidos_inicio);
        editor.apply();
    }

    public static boolean isPartidosInicio(Context actividad){
        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            incident_partidos_inicio = prefs.getBoolean(INCIDENT_PARTIDOS_INICIO,false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return incident_partidos_inicio;
    }

    public static void setPartidosFin(boolean value, Context actividad){
        UserPreference.incident_partidos_fin = value;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores under "partidos", the key for the match-end notification.
        editor.putBoolean(INCIDENT_PARTIDOS_FIN, incident_partidos_fin);
        editor.apply();
    }

    public static boolean isPartidosFin(Context actividad){
        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            incident_partidos_fin = prefs.getBoolean(INCIDENT_PARTIDOS_FIN,false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return incident_partidos_fin;
    }

    public static void setTarjetasAmarilla(boolean value, Context actividad){
        UserPreference.incident_tarjetas_amarilla = value;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Yellow cards use "tarjetas-amarilla", while red cards use the shorter "tarjetas", so the
        // two flags are independent.
        editor.putBoolean(INCIDENT_TARJETAS_AMARILLA, incident_tarjetas_amarilla);
        editor.apply();
    }

    public static boolean isTarjetasAmarilla(Context actividad){
        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            incident_tarjetas_amarilla = prefs.getBoolean(INCIDENT_TARJETAS_AMARILLA,false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return incident_tarjetas_amarilla;
    }

    public static void setTarjetasRoja(boolean value, Context actividad){
        UserPreference.incident_tarjetas_roja = value;
        SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores under "tarjetas". Renaming this key would reset the saved red-card choice to
        // false for existing users.
        editor.putBoolean(INCIDENT_TARJETAS_ROJA, incident_tarjetas_roja);
        editor.apply();
    }

    public static boolean isTarjetasRoja(Context actividad){
        try {
            SharedPreferences prefs = actividad.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // A failed read returns false and leaves the previous cached value in the field
            // unchanged.
            incident_tarjetas_roja = prefs.getBoolean(INCIDENT_TARJETAS_ROJA,false);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return incident_tarjetas_roja;
    }

}

/*
 * Static helpers that fetch a URL with Apache HttpClient and turn the response body into org.json
 * objects. A caller first gets an InputStream from downloadData. It then passes the stream to
 * downloadJSON or readJSON for an object body, or to downloadJSONData for an array body; these
 * readers consume and close the stream. Each step reports failure by logging and returning null
 * instead of throwing, so callers must null-check each result. getUrlPreference stores the
 * configured host in static fields shared by the whole process.
 */
package com.dalnenia.copaamerica.services;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class JsonReader
 * @brief Clase para leer la informacion <i>JSON</i>
 *
 */
public class JsonReader {

    private final static String CLASS_NAME = JsonReader.class.getName();
    private final static String LOG_TAG = CLASS_NAME;

    /**
     * Static and mutable: set by getUrlPreference and null until then.
     */
    private static String JSON_URL = null;
    private static String LOGIN_URL = null;

    /**
     * @param jsonString Objeto JSON
     * @return Parser del objeto
     */
    public static JSONObject parseJSONObject(String jsonString) {
        // A null string yields null without an exception. Malformed text is logged and also yields
        // null, so the caller cannot tell the two cases apart.
        JSONObject jObject = null;
        try {
            if (jsonString != null) {
                jObject = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Exception in parseJSONObject " + e);
        }
        return jObject;
    }

    public static void getUrlPreference(String urlpreferences){
        JSON_URL = urlpreferences;
        LOGIN_URL = "http://" + JSON_URL + "autentication";
    }

    /**
     * Consume el serivicio y obtiene un InputStream
     *
     */
    public static InputStream downloadData(String url) {
        InputStream userJobStream = null;
        try {
            HttpGet httpGetExp1 = new HttpGet(url);
            //set connection timeout to 2 seconds
            int timeoutConnection = 2000;
            // Only the connect timeout (2000 ms) is set here. Reading the response body is not
            // limited by this setting.
            HttpParams param = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
            HttpClient httpClientExp = new DefaultHttpClient(param);
            Log.v("AQUI",httpGetExp1.toString());
            HttpResponse httpResponseExp = httpClientExp.execute(httpGetExp1);
            HttpEntity httpEntityExp = httpResponseExp.getEntity();
            // The body stream is taken before the status is checked. Any status other than 404,
            // such as 500, still hands its error body to the caller.
            userJobStream = httpEntityExp.getContent();

            int statusCode = httpResponseExp.getStatusLine().getStatusCode();


            if (statusCode == 404) {
                return null;
            }

        } catch (Exception e) {
            Log.e(JsonReader.class.getName(), "Error getting inputStream " + e.getMessage());
            e.printStackTrace();
        }
        // Stays null if an exception occurs before getContent. A non-null stream belongs to the
        // caller, and downloadJSON and downloadJSONData close it after a full read.
        return userJobStream;
    }

    /**
     * @param userJobStream Inputstream enviado por el servicio
     * @return Objeto JSONObject
     */
    public static JSONObject downloadJSON(InputStream userJobStream) {
        JSONObject jObjExp = null;

        if (userJobStream != null) {
            String resultExp = "";
            try {
                BufferedReader readerExp = new BufferedReader(new InputStreamReader(userJobStream), 8);
                StringBuilder sbExp = new StringBuilder();
                String lineExp = null;
                while ((lineExp = readerExp.readLine()) != null) {
                    sbExp.append(lineExp + "\n");
                }
                userJobStream.close();
                resultExp = sbExp.toString();

            } catch (Exception e) {
                Log.e(LOG_TAG, "Error converting result " + e.toString());
                e.printStackTrace();
            }

            try {
                // If reading failed, resultExp keeps its initial value, which is not valid JSON.
                // Parsing then throws and the method returns null.
                jObjExp = new JSONObject(resultExp);

            } catch (JSONException e) {
                Log.e(LOG_TAG, "Error parsing data " + e.toString());
                e.printStackTrace();
            }

        }

        return jObjExp;

    }

    /**
     * @param userJobStream Inputstream enviado por el servicio
     * @return Objeto JSONArray
     */
    public static JSONArray downloadJSONData(InputStream userJobStream) {
        JSONArray jObjExp = null;
        if (userJobStream != null) {
            String resultExp = "";
            try {
                BufferedReader readerExp = new BufferedReader(new InputStreamReader(userJobStream), 8);
                StringBuilder sbExp = new StringBuilder();
                String lineExp = null;
                while ((lineExp = readerExp.readLine()) != null) {
                    sbExp.append(lineExp + "\n");
                }
                userJobStream.close();
                resultExp = sbExp.toString();

            } catch (Exception e) {
                Log.e(LOG_TAG, "Error converting result [JSONArray] " + e.toString());
                e.printStackTrace();
            }

            try {
                // Same flow as downloadJSON, but the top-level text must be an array. An object
                // body such as {"a":1} fails here and yields null.
                jObjExp = new JSONArray(resultExp);

            } catch (JSONException e) {
                Log.e(LOG_TAG, "Error parsing data [JSONArray]" + e.toString());
                e.printStackTrace();
            }

        }

        return jObjExp;

    }

    public static JSONObject readJSON(InputStream inputStream) {
        JSONObject jsonAuth = null;
        // Adds nothing over downloadJSON: a null result stays null and a non-null one is returned
        // unchanged.
        JSONObject reponse = downloadJSON(inputStream);
        if (reponse != null) {
            jsonAuth = reponse;
        }
        return jsonAuth;
    }
}

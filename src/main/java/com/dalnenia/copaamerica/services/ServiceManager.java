package com.dalnenia.copaamerica.services;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.RankingJugador;
import com.dalnenia.copaamerica.model.Team;
import com.dalnenia.copaamerica.model.User;
import com.dalnenia.copaamerica.model.gaming.PartidoGaming;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.NewsAndVideosRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's calls to the content, sports and gaming services, through AQuery with the
 * "header-bla" header. Every handler is called on the main thread, where AQuery delivers its
 * callbacks: loaded with the parsed answer, or error with the reason.
 */
public class ServiceManager {

    /**
     * First part of the "header-bla" header, "value/version_app".
     */
    public static String value = "copaamerica-android";

    private static final String URL_CONTENIDOS = "http://api.example/Contenidos/1.0/";
    private static final String URL_FUTBOL = "http://sports-api.example/Futbol/1.0/";
    private static final String URL_LOGIN = "http://api.example/Usuarios/1.0/login";
    private static final String URL_PARTIDO_GAMING = "http://ratings.example/Futbol/1.0/Juegos/partido?campeonato=copaamerica";

    private static ServiceManager instance;

    private Context context;
    private AQuery aq;

    private ServiceManager(Context context) {
        this.context = context;
        this.aq = new AQuery(context);
    }

    /**
     * One manager per application; a new application (a new process, or a new test) gets a new one.
     */
    public static ServiceManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public static abstract class ServiceManagerHandler<T> {
        public void loaded(T data) {
        }

        public void error(String error) {
        }
    }

    private String header() {
        return value + "/" + context.getString(R.string.version_app);
    }

    /**
     * Signs the user in (facebookId empty for a device-only login). The raw answer is kept under
     * copa.america/"login" (its data.listSetting are the notification settings) and the User under
     * user/"user". An answer with "Error" is kept too, and goes to error.
     */
    public void login(final ServiceManagerHandler<User> handler, String facebookId, String nombre, String apellido,
                      String email, String regId, String deviceType, String notificaciones, String versionCode,
                      String deviceId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("facebook", facebookId);
        params.put("nombre", nombre);
        params.put("apellido", apellido);
        params.put("email", email);
        params.put("regId", regId);
        params.put("deviceType", deviceType);
        params.put("notificaciones", notificaciones);
        params.put("version", versionCode);
        params.put("device", deviceId);

        aq.ajax(URL_LOGIN, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json == null) {
                    handler.error(status.getCode() + " " + status.getMessage());
                    return;
                }
                ServiceOffline.saveMethod(context, ServiceOffline.TAG, "login", json);
                try {
                    if (json.has("Error")) {
                        handler.error(json.getString("Error"));
                        return;
                    }
                    User user = new Gson().fromJson(json.getJSONObject("data").toString(), User.class);
                    ServiceOffline.saveUser(context, "user", user);
                    handler.loaded(user);
                } catch (Exception e) {
                    Log.e("ServiceManager login", "-> " + e.getMessage());
                    handler.error(e.getMessage());
                }
            }
        }.header("header-bla", header()));
    }

    /**
     * News; query as the lists build it ("pages=1&notag=1", "teams=<id>", "dates=<id>"...).
     */
    public void getNews(ServiceManagerHandler<InfoRequest> handler, String query) {
        get(URL_CONTENIDOS + "Noticias?" + query, JSONObject.class, InfoRequest.class, handler);
    }

    /**
     * Videos; query "teams=<id>", "dates=<id>" or "types=<idVideoType>[&teams=<id>]".
     */
    public void getVideos(ServiceManagerHandler<InfoRequest> handler, String query) {
        get(URL_CONTENIDOS + "Videos?" + query, JSONObject.class, InfoRequest.class, handler);
    }

    public void getVideos(ServiceManagerHandler<InfoRequest> handler) {
        get(URL_CONTENIDOS + "Videos", JSONObject.class, InfoRequest.class, handler);
    }

    /**
     * The playlists, in InfoRequest.getVideoTypes().
     */
    public void getPlaylists(ServiceManagerHandler<InfoRequest> handler, String query) {
        get(URL_CONTENIDOS + "Playlists?" + query, JSONObject.class, InfoRequest.class, handler);
    }

    /**
     * The tablet home: news and videos mixed.
     */
    public void getTabletNewsAndVideos(ServiceManagerHandler<NewsAndVideosRequest> handler) {
        get(URL_CONTENIDOS + "Portada", JSONObject.class, NewsAndVideosRequest.class, handler);
    }

    /**
     * The scorers' ranking.
     */
    public void getPlayerRanking(final ServiceManagerHandler<ArrayList<RankingJugador>> handler) {
        get(URL_FUTBOL + "Jugador/Goleadores?campeonato=copaamerica", JSONArray.class, new TypeToken<ArrayList<RankingJugador>>() {
        }.getType(), handler);
    }

    /**
     * The standings: the teams of each group (zona) in their order, with their TeamStats.
     */
    public void getTeamRanking(final ServiceManagerHandler<ArrayList<Team>> handler) {
        get(URL_FUTBOL + "Equipo/Posiciones?campeonato=copaamerica", JSONArray.class, new TypeToken<ArrayList<Team>>() {
        }.getType(), handler);
    }

    /**
     * The match open to the best-player vote; error when there is none.
     */
    public void getMatchesGaming(final ServiceManagerHandler<PartidoGaming> handler) {
        aq.ajax(URL_PARTIDO_GAMING, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json == null) {
                    handler.error(status.getCode() + " " + status.getMessage());
                    return;
                }
                if (!"Success".equalsIgnoreCase(json.optString("status")) || json.optJSONObject("data") == null) {
                    handler.error(json.optString("message"));
                    return;
                }
                handler.loaded(new Gson().fromJson(json.optJSONObject("data").toString(), PartidoGaming.class));
            }
        }.header("header-bla", header()));
    }

    /**
     * Whether this user may still vote in the match: "si" while the user has no vote counted in
     * it, "no" after.
     */
    public void checkRating(final ServiceManagerHandler<String> handler, String idPartido, String userId) {
        String url = URL_FUTBOL + "Juegos/checkRating?match=" + idPartido + "&user=" + userId;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json == null || !"Success".equalsIgnoreCase(json.optString("status"))) {
                    handler.error(status.getCode() + " " + status.getMessage());
                    return;
                }
                handler.loaded(json.optInt("data") == 0 ? "si" : "no");
            }
        }.header("header-bla", header()));
    }

    /**
     * Image quality parameters for the feeds: the screen density bucket and the size asked for.
     */
    public String getUrlQuality(Context context, String size) {
        float density = context.getResources().getDisplayMetrics().density;
        return "img_density=" + Math.round(density * 2) + "&img_size=" + size;
    }

    /**
     * Cache-buster for images that change at most every `hours` hours.
     */
    public String getUrlTimeLife(int hours) {
        return "t=" + (System.currentTimeMillis() / (hours * 3600000L));
    }

    public String getUrlCardPublicity() {
        return "http://ads.example/ads/card.html";
    }

    public String getUrlBannerDownPublicity() {
        return "http://banners.example/ads/banner_down.html";
    }

    /**
     * The answer, a JSONObject or a JSONArray, read by Gson into the type.
     */
    private <J, T> void get(String url, Class<J> answer, final Type type, final ServiceManagerHandler<T> handler) {
        aq.ajax(url, answer, new AjaxCallback<J>() {
            @Override
            public void callback(String url, J json, AjaxStatus status) {
                if (json == null) {
                    Log.e("ServiceManager", url + " -> " + status.getCode());
                    handler.error(status.getCode() + " " + status.getMessage());
                    return;
                }
                T data = new Gson().fromJson(json.toString(), type);
                handler.loaded(data);
            }
        }.header("header-bla", header()));
    }
}

/*
 * Stand-in for the app's data servers (api.example, sports-api.example, sports-feed.example,
 * fixture.example, fixtures.example, fixture-service.example, fixtures-service.example,
 * ratings.example, share.example, banners.example, ads.example), which cannot be had. It answers
 * every URL the app calls from the small data files in stubs/data: it selects by the query as the
 * app's parameters mean it, computes scores, standings and statistics from the matches'
 * incidences, records the best-player votes and computes the ratings from them, and builds the
 * login answer from the request. The app reaches it through the JVM hosts file stubs/hosts (every
 * one of those names to 127.0.0.1); it listens on 127.0.0.1:80 and reads its data from stubs/data
 * under the working directory (the project root). Tests call start(); by hand:
 * java -cp <test classpath> standin.DataServer
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataServer {

    /** The app version the login reports (versionApp, and versionAppInt when it is a number). */
    public static volatile String version = "1";
    /** Whether the live match is open to the best-player vote (Juegos/partido). */
    public static volatile boolean votacionAbierta = true;
    /** Every request's path and query, in the order they came (what the app asked for). */
    public static final List<String> pedidos = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Whether the live match shows in the "vivo" fixture feed (false: none is live there). */
    public static volatile boolean hayVivo = true;

    private static final File DATA = new File("stubs/data");
    private static final String IMG = "http://api.example/img/";
    private static final String VIDEO = "http://api.example/video/";
    private static final String[] AVISOS = {"Goooolazo!!", "Expulsado", "Amonestado", "Pitazo Inicial", "Pitazo Final"};
    private static final int POR_PAGINA = 5;
    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static HttpServer server;
    private static ExecutorService hilos;
    private static JsonArray equipos, partidos, noticias, videos, playlists;
    private static byte[] png;
    private static LocalDateTime inicioVivo;
    /** Votes: match id -> (user -> player id). */
    private static final Map<String, Map<String, String>> votos = new ConcurrentHashMap<>();
    /** Users seen by the login: facebook id or device id -> iduser. */
    private static final Map<String, Integer> usuarios = new ConcurrentHashMap<>();

    /** Starts the server once (later calls do nothing); a start after stop() begins with no votes. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            equipos = leer("equipos.json");
            partidos = leer("partidos.json");
            noticias = leer("noticias.json");
            videos = leer("videos.json");
            playlists = leer("playlists.json");
            png = Files.readAllBytes(new File(DATA, "img.png").toPath());
            votos.clear();
            usuarios.clear();
            inicioVivo = LocalDateTime.now().minusMinutes(50).withSecond(0).withNano(0);
            hilos = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "DataServer");
                t.setDaemon(true);
                return t;
            });
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", DataServer::atender);
            server.setExecutor(hilos);
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        hilos.shutdownNow();
        server = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("DataServer on 127.0.0.1:80, data from " + DATA.getAbsolutePath());
        Thread.currentThread().join();
    }

    private static JsonArray leer(String nombre) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, nombre).toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    // ---------------------------------------------------------------- HTTP

    private static void atender(HttpExchange ex) throws IOException {
        try {
            pedidos.add(ex.getRequestURI().toString());
            Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                q.putAll(parametros(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
            responder(ex, host, ex.getRequestURI().getPath(), q);
        } catch (Exception e) {
            e.printStackTrace();
            enviar(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parametros(String texto) {
        Map<String, String> q = new HashMap<>();
        if (texto == null || texto.isEmpty()) return q;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            String k = i < 0 ? par : par.substring(0, i);
            String v = i < 0 ? "" : par.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void enviar(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
        if (cuerpo.length > 0) ex.getResponseBody().write(cuerpo);
    }

    private static void html(HttpExchange ex, int codigo, String cuerpo) throws IOException {
        enviar(ex, codigo, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                + "<body style=\"margin:0\">" + cuerpo + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange ex, String host, String path, Map<String, String> q) throws IOException {
        if (host.equals("share.example")) {
            compartido(ex, path);
            return;
        }
        if (path.startsWith("/img/")) {
            enviar(ex, 200, "image/png", png);
            return;
        }
        if (path.startsWith("/video/")) {
            if (path.endsWith(".mp4")) enviar(ex, 200, "video/mp4", new byte[0]);
            else enviar(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/ads/")) {
            boolean banner = path.contains("banner");
            html(ex, 200, "<div style=\"background:#1565C0;color:#fff;font:bold 14px sans-serif;text-align:center;height:"
                    + (banner ? "50px;line-height:50px" : "250px;line-height:250px") + "\">Publicidad</div>");
            return;
        }
        // "/tvn/Futbol/1.0/Equipo/Equipos" and "/Equipo/Equipos" both give "Equipo/Equipos".
        String ruta = path.replaceFirst("^.*?/(Futbol|Contenidos|Usuarios)/1\\.0/", "").replaceFirst("^/", "");
        JsonElement r;
        switch (ruta) {
            case "Resumen/Fixture": r = fixture(q); break;
            case "Incidencias/Incidentes": r = incidentes(q); break;
            case "Incidencias/Estadisticas": r = estadisticas(q); break;
            case "Equipo/Equipos": r = catalogo(q); break;
            case "Equipo/Equipo": r = alineaciones(q); break;
            case "Equipo/Estadistica": r = estadisticaEquipo(q); break;
            case "Equipo/Posiciones": r = posiciones(q); break;
            case "Jugador/Estadistica": r = estadisticaJugador(q); break;
            case "Jugador/Goleadores": r = goleadores(q); break;
            case "Campeonato/Fechas": r = fechas(q); break;
            case "Juegos/partido": r = partidoVotacion(q); break;
            case "Juegos/checkRating": r = checkRating(q); break;
            case "Juegos/jugadores": r = candidatos(q); break;
            case "Juegos/votar": r = votar(q); break;
            case "Juegos/ratings": r = ratings(q); break;
            case "Noticias": r = listaNoticias(q); break;
            case "Videos": r = listaVideos(q); break;
            case "Playlists": r = listaPlaylists(q); break;
            case "Portada": r = portada(q); break;
            case "login": r = login(q); break;
            default: r = null;
        }
        if (r == null) enviar(ex, 404, "application/json", "{\"status\":\"Error\",\"message\":\"No encontrado\"}".getBytes(StandardCharsets.UTF_8));
        else enviar(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- data helpers

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int n(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static boolean mismo(Map<String, String> q, String k, JsonObject o, String campo) {
        return !q.containsKey(k) || q.get(k).equals(s(o, campo));
    }

    private static boolean contiene(JsonObject o, String campo, String valor) {
        for (JsonElement e : o.getAsJsonArray(campo)) if (e.getAsString().equals(valor)) return true;
        return false;
    }

    private static List<JsonObject> lista(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject equipo(String id) {
        for (JsonObject e : lista(equipos)) if (s(e, "id").equals(id)) return e;
        return null;
    }

    private static JsonObject jugador(String id) {
        for (JsonObject e : lista(equipos))
            for (JsonObject j : lista(e.getAsJsonArray("jugadores"))) if (s(j, "id").equals(id)) return j;
        return null;
    }

    private static String equipoDe(String idJugador) {
        for (JsonObject e : lista(equipos))
            for (JsonObject j : lista(e.getAsJsonArray("jugadores"))) if (s(j, "id").equals(idJugador)) return s(e, "id");
        return "";
    }

    private static JsonObject partido(String id) {
        for (JsonObject p : lista(partidos)) if (s(p, "id").equals(id)) return p;
        return null;
    }

    /** Image size token from the quality parameters, e.g. img_size=BIG&img_density=4 gives BIG_XH. */
    private static String talla(Map<String, String> q) {
        int d;
        try {
            d = Integer.parseInt(q.getOrDefault("img_density", "2"));
        } catch (NumberFormatException e) {
            d = 2;
        }
        return q.getOrDefault("img_size", "BIG") + "_" + (d <= 3 ? "H" : d == 4 ? "XH" : d <= 6 ? "XXH" : "XXXH");
    }

    private static String escudo(String idEquipo) {
        return IMG + "flag/SMALL/" + idEquipo + ".png";
    }

    private static String cara(String idJugador, Map<String, String> q) {
        return IMG + talla(q) + "/jugadores/" + idJugador + ".png";
    }

    // ---------------------------------------------------------------- matches

    private static int estado(JsonObject p) {
        return n(p, "estado");
    }

    private static int minutoActual() {
        return (int) Math.min(90, java.time.Duration.between(inicioVivo, LocalDateTime.now()).toMinutes());
    }

    private static LocalDateTime inicio(JsonObject p) {
        if (estado(p) == 1) return inicioVivo;
        return LocalDate.now().plusDays(n(p, "dia")).atTime(java.time.LocalTime.parse(s(p, "hora")));
    }

    /** The incidences so far: all of a finished match, those up to the current minute of a live one. */
    private static List<JsonObject> incidencias(JsonObject p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : lista(p.getAsJsonArray("incidencias"))) {
            if (estado(p) == 2 || (estado(p) == 1 && Integer.parseInt(s(i, "minuto")) <= minutoActual())) l.add(i);
        }
        return l;
    }

    private static boolean esGol(JsonObject i) {
        int id = n(i, "id");
        return id >= 9 && id <= 12;
    }

    /** Goals of the home team [0] and the visitors [1] from the goal incidences. */
    private static int[] marcador(JsonObject p) {
        return contar(p, 9, 10, 11, 12);
    }

    /** A match as the feeds give it (MatchDetail). */
    private static JsonObject detalle(JsonObject p, Map<String, String> q) {
        JsonObject l = equipo(s(p, "local")), v = equipo(s(p, "visita"));
        int e = estado(p);
        int[] g = marcador(p);
        LocalDateTime t = inicio(p);
        JsonObject m = new JsonObject();
        m.addProperty("id", n(p, "id"));
        m.addProperty("idPartido", n(p, "id"));
        m.addProperty("idLocal", s(l, "id"));
        m.addProperty("idVisita", s(v, "id"));
        m.addProperty("keyLocal", s(l, "nombre").substring(0, 3).toUpperCase());
        m.addProperty("keyVisita", s(v, "nombre").substring(0, 3).toUpperCase());
        m.addProperty("nombreLocal", s(l, "nombre"));
        m.addProperty("nombreVisita", s(v, "nombre"));
        m.addProperty("escudoLocal", escudo(s(l, "id")));
        m.addProperty("escudoVisita", escudo(s(v, "id")));
        m.addProperty("banderaLocal", IMG + "bandera/" + talla(q) + "/" + s(l, "id") + ".png");
        m.addProperty("banderaVisita", IMG + "bandera/" + talla(q) + "/" + s(v, "id") + ".png");
        m.addProperty("golLocal", String.valueOf(g[0]));
        m.addProperty("golVisita", String.valueOf(g[1]));
        m.addProperty("golesLocal", String.valueOf(g[0]));
        m.addProperty("golesVisita", String.valueOf(g[1]));
        m.addProperty("fecha", t.format(DIA));
        m.addProperty("hora", t.format(HORA));
        m.addProperty("fechaName", s(p, "fechaName"));
        m.addProperty("grupo", s(l, "grupo"));
        m.addProperty("estadio", s(p, "estadio"));
        m.addProperty("ciudad", s(p, "ciudad"));
        m.addProperty("idArbitro", n(p, "idArbitro"));
        m.addProperty("nombreArbitro", s(p, "arbitro"));
        m.addProperty("idEstado", e);
        m.addProperty("statusId", String.valueOf(e));
        m.addProperty("live", e == 1);
        m.add("estado", e == 0 ? JsonNull.INSTANCE : GSON.toJsonTree(e == 1 ? "En vivo" : "Finalizado"));
        m.add("horaEstado", e == 1 ? GSON.toJsonTree(minutoActual() + "'") : JsonNull.INSTANCE);
        m.add("video", e == 0 ? JsonNull.INSTANCE
                : GSON.toJsonTree(VIDEO + "partidos/" + s(p, "id") + (e == 1 ? "/vivo.m3u8" : "/resumen.m3u8")));
        return m;
    }

    /** estado: vivo (live), proximos (not started), anteriores (finished), ultimos (live and the last match day's results). */
    private static JsonArray fixture(Map<String, String> q) {
        String estado = q.getOrDefault("estado", "");
        int ultimoDia = Integer.MIN_VALUE;
        for (JsonObject p : lista(partidos)) if (estado(p) == 2) ultimoDia = Math.max(ultimoDia, n(p, "dia"));
        Map<String, JsonObject> fechas = new LinkedHashMap<>();
        for (JsonObject p : lista(partidos)) {
            int e = estado(p);
            boolean entra = estado.equals("vivo") ? e == 1 && hayVivo
                    : estado.equals("proximos") ? e == 0
                    : estado.equals("anteriores") ? e == 2
                    : estado.equals("ultimos") && (e == 1 || (e == 2 && n(p, "dia") == ultimoDia));
            if (!entra || !mismo(q, "campeonato", p, "campeonato")) continue;
            JsonObject m = detalle(p, q);
            JsonObject f = fechas.get(s(p, "fechaName"));
            if (f == null) {
                f = new JsonObject();
                f.addProperty("name", s(p, "fechaName"));
                f.addProperty("fecha", s(m, "fecha"));
                f.add("partidos", new JsonArray());
                fechas.put(s(p, "fechaName"), f);
            }
            f.getAsJsonArray("partidos").add(m);
        }
        JsonArray r = new JsonArray();
        fechas.values().forEach(r::add);
        return r;
    }

    private static JsonObject incidencia(JsonObject p, JsonObject i, int orden, int[] parcial, Map<String, String> q) {
        JsonObject r = new JsonObject();
        String jugador = s(i, "jugador").isEmpty() ? s(i, "sale") : s(i, "jugador");
        JsonObject j = jugador(jugador);
        r.addProperty("id", s(i, "id"));
        r.addProperty("tipo", s(i, "tipo"));
        r.addProperty("minuto", s(i, "minuto"));
        r.addProperty("parte", s(i, "parte"));
        r.addProperty("orden", orden);
        r.addProperty("teamId", j == null ? "" : equipoDe(jugador));
        r.addProperty("jugador", j == null ? "" : s(j, "nombre"));
        r.addProperty("incidencia", s(i, "tipo") + (j == null ? "" : " - " + s(j, "nombre")));
        if (i.has("entra")) {
            r.addProperty("sale", s(jugador(s(i, "sale")), "nombre"));
            r.addProperty("entra", s(jugador(s(i, "entra")), "nombre"));
        }
        if (esGol(i)) {
            parcial[equipoDe(jugador).equals(s(p, "local")) ? 0 : 1]++;
            String base = VIDEO + "goles/" + s(p, "id") + "-" + orden;
            r.addProperty("partial_score", parcial[0] + "-" + parcial[1]);
            r.addProperty("parcial", parcial[0] + "-" + parcial[1]);
            r.addProperty("video", base + "/gol.m3u8");
            r.addProperty("image", IMG + talla(q) + "/goles/" + s(p, "id") + "-" + orden + ".png");
            JsonObject mp4 = new JsonObject();
            for (String k : new String[]{"480p", "360p", "240p", "144p"}) mp4.addProperty(k, base + "/" + k + ".mp4");
            r.add("mp4", mp4);
        }
        return r;
    }

    /** encuentro: the match with its incidences so far (MatchDetailsActivity). */
    private static JsonArray incidentes(Map<String, String> q) {
        JsonArray r = new JsonArray();
        JsonObject p = partido(q.getOrDefault("encuentro", ""));
        if (p == null) return r;
        JsonObject m = detalle(p, q);
        JsonArray inc = new JsonArray();
        int[] parcial = new int[2];
        int orden = 0;
        for (JsonObject i : incidencias(p)) inc.add(incidencia(p, i, ++orden, parcial, q));
        m.add("incidencia", inc);
        r.add(m);
        return r;
    }

    /** Per-side counts of the incidences with the given ids. */
    private static int[] contar(JsonObject p, int... ids) {
        int[] c = new int[2];
        for (JsonObject i : incidencias(p)) {
            for (int id : ids) {
                if (n(i, "id") == id) c[equipoDe(s(i, "jugador")).equals(s(p, "local")) ? 0 : 1]++;
            }
        }
        return c;
    }

    /** encuentro: the match statistics, each {idLocal: n, idVisita: n, orden} (StatisticsFragment). */
    private static JsonObject estadisticas(Map<String, String> q) {
        JsonObject p = partido(q.getOrDefault("encuentro", ""));
        if (p == null) return null;
        String l = s(p, "local"), v = s(p, "visita");
        JsonObject r = new JsonObject();
        r.addProperty("texto", s(p, "estadio") + " - " + s(p, "ciudad"));
        r.addProperty("minutos", String.valueOf(estado(p) == 2 ? 90 : estado(p) == 1 ? minutoActual() : 0));
        r.addProperty("Color local", s(equipo(l), "color"));
        r.addProperty("Color visita", s(equipo(v), "color"));
        Map<String, int[]> valores = new LinkedHashMap<>();
        valores.put("Goles", marcador(p));
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("estadisticas").entrySet()) {
            valores.put(e.getKey(), GSON.fromJson(e.getValue(), int[].class));
        }
        valores.put("Tarjetas amarillas", contar(p, 3));
        valores.put("Tarjetas rojas", contar(p, 4, 5));
        int orden = 0;
        for (Map.Entry<String, int[]> e : valores.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(l, String.valueOf(e.getValue()[0]));
            o.addProperty(v, String.valueOf(e.getValue()[1]));
            o.addProperty("orden", String.valueOf(++orden));
            r.add(e.getKey(), o);
        }
        return r;
    }

    // ---------------------------------------------------------------- teams and players

    /** The team catalogue (all teams, or the two of a numeric encuentro), for the team picker and the drawer. */
    private static JsonArray catalogo(Map<String, String> q) {
        JsonObject p = partido(q.getOrDefault("encuentro", ""));
        JsonArray r = new JsonArray();
        for (JsonObject e : lista(equipos)) {
            if (!mismo(q, "campeonato", e, "campeonato")) continue;
            if (p != null && !s(e, "id").equals(s(p, "local")) && !s(e, "id").equals(s(p, "visita"))) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", s(e, "id"));
            t.addProperty("nombre", s(e, "nombre"));
            t.addProperty("escudo", escudo(s(e, "id")));
            t.addProperty("idTeam", s(e, "id"));
            t.addProperty("description", s(e, "nombre"));
            // The picker's crest comes in the size its quality parameters ask for.
            t.addProperty("flag_image", IMG + "flag/" + talla(q) + "/" + s(e, "id") + ".png");
            r.add(t);
        }
        return r;
    }

    private static JsonObject alineacion(JsonObject e, Map<String, String> q) {
        JsonObject t = new JsonObject();
        t.addProperty("id", s(e, "id"));
        t.addProperty("idEquipo", s(e, "id"));
        t.addProperty("nombre", s(e, "nombre"));
        t.addProperty("equipo", s(e, "nombre"));
        t.addProperty("imgUrl", escudo(s(e, "id")));
        JsonArray js = new JsonArray();
        int orden = 0;
        for (JsonObject j : lista(e.getAsJsonArray("jugadores"))) {
            JsonObject o = new JsonObject();
            o.addProperty("idJugador", s(j, "id"));
            o.addProperty("camiseta", s(j, "camiseta"));
            o.addProperty("rol", s(j, "rol"));
            o.addProperty("orden", String.valueOf(++orden));
            o.addProperty("tipo", j.get("titular").getAsBoolean() ? "Titular" : "Suplente");
            o.addProperty("nombre", s(j, "nombre"));
            o.addProperty("face_image", cara(s(j, "id"), q));
            js.add(o);
        }
        t.add("jugadores", js);
        return t;
    }

    /** encuentro: both line-ups, home first (FormationsFragment). */
    private static JsonArray alineaciones(Map<String, String> q) {
        JsonArray r = new JsonArray();
        JsonObject p = partido(q.getOrDefault("encuentro", ""));
        if (p == null) return r;
        JsonArray eq = new JsonArray();
        eq.add(alineacion(equipo(s(p, "local")), q));
        eq.add(alineacion(equipo(s(p, "visita")), q));
        JsonObject f = new JsonObject();
        f.add("equipo", eq);
        r.add(f);
        return r;
    }

    /** equipo: the team's profile, its record computed from its finished matches (TeamDetailsFragment). */
    private static JsonObject estadisticaEquipo(Map<String, String> q) {
        JsonObject e = equipo(q.getOrDefault("equipo", ""));
        if (e == null) return null;
        String id = s(e, "id");
        int[] registro = registro(id);
        int jugados = registro[0], ganados = registro[1], empatados = registro[2], perdidos = registro[3];
        int amarillas = 0, rojas = 0, tiros = 0, pases = 0, asistencias = 0, posesion = 0;
        for (JsonObject p : lista(partidos)) {
            if (estado(p) != 2 || (!s(p, "local").equals(id) && !s(p, "visita").equals(id))) continue;
            int lado = s(p, "local").equals(id) ? 0 : 1;
            amarillas += contar(p, 3)[lado];
            rojas += contar(p, 4, 5)[lado];
            JsonObject est = p.getAsJsonObject("estadisticas");
            tiros += est.getAsJsonArray("Tiros").get(lado).getAsInt();
            pases += est.getAsJsonArray("Pases").get(lado).getAsInt();
            asistencias += est.getAsJsonArray("Asistencias").get(lado).getAsInt();
            posesion += est.getAsJsonArray("Posesión").get(lado).getAsInt();
        }
        JsonObject r = new JsonObject();
        r.addProperty("nombre", s(e, "nombre"));
        r.addProperty("grupo", s(e, "grupo"));
        r.addProperty("color", s(e, "color"));
        r.addProperty("shield_image", IMG + "shield/BIG/" + id + ".png");
        r.addProperty("background_image", IMG + "fondo/" + talla(q) + "/" + id + ".png");
        r.addProperty("partidos_ganados", ganados);
        r.addProperty("partidos_empatados", empatados);
        r.addProperty("partidos_perdidos", perdidos);
        r.addProperty("goles_favor", registro[4]);
        r.addProperty("goles_recibidos", registro[5]);
        r.addProperty("tarjetas_amarillas", amarillas);
        r.addProperty("tarjetas_rojas", rojas);
        r.addProperty("tiros", tiros);
        r.addProperty("pases", pases);
        r.addProperty("asistencias", asistencias);
        r.addProperty("posesion", jugados == 0 ? 0.0 : (double) posesion / jugados);
        r.addProperty("rendimiento", jugados == 0 ? 0 : (ganados * 3 + empatados) * 100 / (jugados * 3));
        return r;
    }

    /** A team's record from its finished matches: played, won, drawn, lost, goals for, goals against. */
    private static int[] registro(String id) {
        int[] r = new int[6];
        for (JsonObject p : lista(partidos)) {
            if (estado(p) != 2 || (!s(p, "local").equals(id) && !s(p, "visita").equals(id))) continue;
            int lado = s(p, "local").equals(id) ? 0 : 1;
            int[] g = marcador(p);
            r[0]++;
            r[g[lado] > g[1 - lado] ? 1 : g[lado] == g[1 - lado] ? 2 : 3]++;
            r[4] += g[lado];
            r[5] += g[1 - lado];
        }
        return r;
    }

    /** The standings (TeamPositionsFragment): each group (zona) by points, goal difference and goals. */
    private static JsonArray posiciones(Map<String, String> q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : lista(equipos)) {
            if (!mismo(q, "campeonato", e, "campeonato")) continue;
            int[] r = registro(s(e, "id"));
            JsonObject st = new JsonObject();
            String[] claves = {"jugados", "ganados", "empatados", "perdidos", "goles", "golesContra"};
            for (int i = 0; i < claves.length; i++) st.addProperty(claves[i], String.valueOf(r[i]));
            st.addProperty("difgol", String.valueOf(r[4] - r[5]));
            st.addProperty("diferencia", r[4] - r[5]);
            st.addProperty("puntos", String.valueOf(3 * r[1] + r[2]));
            JsonObject t = new JsonObject();
            t.addProperty("id", s(e, "id"));
            t.addProperty("nombre", s(e, "nombre"));
            t.addProperty("escudo", escudo(s(e, "id")));
            t.addProperty("zona", s(e, "grupo"));
            t.add("teamStats", st);
            l.add(t);
        }
        l.sort(Comparator.comparing((JsonObject t) -> s(t, "zona"))
                .thenComparingInt(t -> -n(t.getAsJsonObject("teamStats"), "puntos"))
                .thenComparingInt(t -> -n(t.getAsJsonObject("teamStats"), "diferencia"))
                .thenComparingInt(t -> -n(t.getAsJsonObject("teamStats"), "goles")));
        JsonArray r = new JsonArray();
        for (int i = 0; i < l.size(); i++) {
            boolean nuevaZona = i == 0 || !s(l.get(i), "zona").equals(s(l.get(i - 1), "zona"));
            l.get(i).addProperty("posicion", nuevaZona ? 1 : n(l.get(i - 1), "posicion") + 1);
            r.add(l.get(i));
        }
        return r;
    }

    /** Goals of a player by kind, over the matches played so far: [jugada, cabeza, tiro libre, penal]. */
    private static int[] goles(String idJugador) {
        int[] g = new int[4];
        for (JsonObject p : lista(partidos))
            for (JsonObject i : incidencias(p))
                if (esGol(i) && s(i, "jugador").equals(idJugador)) g[n(i, "id") - 9]++;
        return g;
    }

    private static int tarjetas(String idJugador, int... ids) {
        int c = 0;
        for (JsonObject p : lista(partidos))
            for (JsonObject i : incidencias(p))
                for (int id : ids) if (n(i, "id") == id && s(i, "jugador").equals(idJugador)) c++;
        return c;
    }

    /** Matches played: started matches of the team where the player was in the starting line-up or came on. */
    private static int juegos(JsonObject j, String idEquipo) {
        int c = 0;
        for (JsonObject p : lista(partidos)) {
            if (estado(p) == 0 || (!s(p, "local").equals(idEquipo) && !s(p, "visita").equals(idEquipo))) continue;
            boolean jugo = j.get("titular").getAsBoolean();
            for (JsonObject i : incidencias(p)) if (s(i, "entra").equals(s(j, "id"))) jugo = true;
            if (jugo) c++;
        }
        return c;
    }

    /** equipo and jugador: the player's profile and season figures (PlayerDetailsFragment). */
    private static JsonObject estadisticaJugador(Map<String, String> q) {
        String idEquipo = q.getOrDefault("equipo", ""), id = q.getOrDefault("jugador", "");
        JsonObject j = jugador(id);
        if (j == null || !equipoDe(id).equals(idEquipo)) return null;
        int[] g = goles(id);
        int total = g[0] + g[1] + g[2] + g[3];
        JsonObject r = new JsonObject();
        r.addProperty("nombre", s(j, "nombre"));
        r.addProperty("pais", s(equipo(idEquipo), "nombre"));
        r.addProperty("equipo", s(j, "club"));
        r.addProperty("posicion", s(j, "rol"));
        r.addProperty("numero", n(j, "camiseta"));
        r.addProperty("shield_image", escudo(idEquipo));
        r.addProperty("face_image", cara(id, q));
        for (String k : new String[]{"edad", "peso", "altura", "tiros", "pases", "asistencias", "robados", "faltas_realizadas", "faltas_recibidas"}) {
            r.addProperty(k, n(j, k));
        }
        r.addProperty("juegos", juegos(j, idEquipo));
        r.addProperty("goles", total);
        r.addProperty("tarjetas_amarillas", tarjetas(id, 3));
        r.addProperty("tarjetas_rojas", tarjetas(id, 4, 5));
        r.addProperty("efectividad", n(j, "tiros") == 0 ? 0.0 : total * 100.0 / n(j, "tiros"));
        return r;
    }

    /** The scorers, most goals first (RankingJugador). */
    private static JsonArray goleadores(Map<String, String> q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : lista(equipos)) {
            for (JsonObject j : lista(e.getAsJsonArray("jugadores"))) {
                int[] g = goles(s(j, "id"));
                int total = g[0] + g[1] + g[2] + g[3];
                if (total == 0) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", n(j, "id"));
                r.addProperty("nombreCompleto", s(j, "nombre"));
                JsonObject res = new JsonObject();
                res.addProperty("jugada", g[0]);
                res.addProperty("cabeza", g[1]);
                res.addProperty("tirolibre", g[2]);
                res.addProperty("penal", g[3]);
                res.addProperty("goles", total);
                r.add("results", res);
                JsonObject t = new JsonObject();
                t.addProperty("idEquipo", s(e, "id"));
                t.addProperty("equipo", s(e, "nombre"));
                t.addProperty("imgUrl", escudo(s(e, "id")));
                r.add("team", t);
                l.add(r);
            }
        }
        l.sort(Comparator.comparingInt((JsonObject r) -> -r.getAsJsonObject("results").get("goles").getAsInt()));
        JsonArray r = new JsonArray();
        l.forEach(r::add);
        return r;
    }

    /** The championship dates (rounds) that have matches (DateChampionship). */
    private static JsonArray fechas(Map<String, String> q) {
        Map<Integer, String> f = new java.util.TreeMap<>();
        for (JsonObject p : lista(partidos)) if (mismo(q, "campeonato", p, "campeonato")) f.put(n(p, "idDate"), s(p, "fechaName"));
        JsonArray r = new JsonArray();
        for (Map.Entry<Integer, String> e : f.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("idDate", e.getKey());
            o.addProperty("description", e.getValue());
            r.add(o);
        }
        return r;
    }

    // ---------------------------------------------------------------- best-player vote

    private static JsonObject enVotacion() {
        if (!votacionAbierta) return null;
        for (JsonObject p : lista(partidos)) if (estado(p) == 1) return p;
        return null;
    }

    private static JsonObject respuesta(String status, JsonElement data, String mensaje) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        if (mensaje != null) r.addProperty("message", mensaje);
        return r;
    }

    /** The match open to the vote, the live one (PartidoGaming). */
    private static JsonObject partidoVotacion(Map<String, String> q) {
        JsonObject p = enVotacion();
        if (p == null) return respuesta("Error", null, "No hay partido en juego");
        JsonObject m = detalle(p, q);
        m.addProperty("idLocal", n(m, "idLocal"));
        m.addProperty("idVisita", n(m, "idVisita"));
        return respuesta("Success", m, null);
    }

    /** match and user: data is the number of votes this user has in the match (0: may vote). */
    private static JsonObject checkRating(Map<String, String> q) {
        Map<String, String> v = votos.getOrDefault(q.getOrDefault("match", ""), new HashMap<>());
        return respuesta("Success", GSON.toJsonTree(v.containsKey(q.getOrDefault("user", "")) ? 1 : 0), null);
    }

    private static JsonObject candidato(JsonObject e, JsonObject j, int votosJugador, Map<String, String> q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(j, "id"));
        o.addProperty("nombre", s(j, "nombre"));
        o.addProperty("rol", s(j, "rol"));
        o.addProperty("color", s(e, "color"));
        o.addProperty("face_image", cara(s(j, "id"), q));
        o.addProperty("rating", votosJugador);
        return o;
    }

    private static int votosDe(String match, String idJugador) {
        int c = 0;
        for (String j : votos.getOrDefault(match, new HashMap<>()).values()) if (j.equals(idJugador)) c++;
        return c;
    }

    /** match: both teams' players to vote for, {"local": [...], "visita": [...]} (model.gaming.Partido). */
    private static JsonObject candidatos(Map<String, String> q) {
        JsonObject p = partido(q.getOrDefault("match", ""));
        if (p == null) return respuesta("Error", null, "Partido desconocido");
        JsonObject d = new JsonObject();
        for (String lado : new String[]{"local", "visita"}) {
            JsonObject e = equipo(s(p, lado));
            JsonArray a = new JsonArray();
            for (JsonObject j : lista(e.getAsJsonArray("jugadores"))) a.add(candidato(e, j, votosDe(s(p, "id"), s(j, "id")), q));
            d.add(lado, a);
        }
        return respuesta("Success", d, null);
    }

    /** match, jugador and user: counts one vote per user in the match open to the vote. */
    private static JsonObject votar(Map<String, String> q) {
        JsonObject p = enVotacion();
        String match = q.getOrDefault("match", ""), jugador = q.getOrDefault("jugador", ""), user = q.getOrDefault("user", "");
        if (p == null || !s(p, "id").equals(match)) return respuesta("Error", null, "El partido no está en votación");
        String eq = equipoDe(jugador);
        if (!eq.equals(s(p, "local")) && !eq.equals(s(p, "visita"))) return respuesta("Error", null, "El jugador no juega este partido");
        if (user.isEmpty()) return respuesta("Error", null, "Falta el usuario");
        Map<String, String> v = votos.computeIfAbsent(match, k -> new ConcurrentHashMap<>());
        if (v.putIfAbsent(user, jugador) != null) return respuesta("Error", null, "Ya votaste en este partido");
        JsonObject d = new JsonObject();
        d.addProperty("total", v.size());
        return respuesta("Success", d, null);
    }

    /** match and limit: the most voted players of the match, rating = their votes, porcentaje = their share, total = all votes. */
    private static JsonObject ratings(Map<String, String> q) {
        String match = q.getOrDefault("match", "");
        JsonObject p = partido(match);
        if (p == null) return respuesta("Error", null, "Partido desconocido");
        List<JsonObject> l = new ArrayList<>();
        for (String lado : new String[]{"local", "visita"}) {
            JsonObject e = equipo(s(p, lado));
            for (JsonObject j : lista(e.getAsJsonArray("jugadores"))) l.add(candidato(e, j, votosDe(match, s(j, "id")), q));
        }
        l.sort(Comparator.comparingInt((JsonObject o) -> -n(o, "rating")));
        int total = votos.getOrDefault(match, new HashMap<>()).size();
        for (JsonObject o : l) o.addProperty("porcentaje", total == 0 ? 0 : n(o, "rating") * 100 / total);
        int limite = Integer.parseInt(q.getOrDefault("limit", String.valueOf(l.size())));
        JsonArray a = new JsonArray();
        l.stream().limit(limite).forEach(a::add);
        JsonObject d = new JsonObject();
        d.addProperty("total", total);
        d.add("players", a);
        return respuesta("Success", d, null);
    }

    // ---------------------------------------------------------------- news and videos

    private static String fecha(JsonObject item) {
        return LocalDateTime.now().minusHours(n(item, "horas")).withNano(0).format(ISO);
    }

    private static String colorTag(JsonObject item) {
        JsonObject e = equipo(item.getAsJsonArray("teams").get(0).getAsString());
        return s(e, "color") + ",255";
    }

    private static JsonObject noticia(JsonObject i) {
        String img = IMG + "noticias/" + s(i, "id") + "/";
        JsonObject o = new JsonObject();
        o.addProperty("idNew", n(i, "id"));
        o.addProperty("tipo", "noticia");
        for (String k : new String[]{"title", "description", "text", "tag"}) o.addProperty(k, s(i, k));
        o.addProperty("date", fecha(i));
        o.addProperty("color_tag", colorTag(i));
        for (String k : new String[]{"image", "bigImage", "mediumImage", "smallImage", "squareImage", "wideImage"}) o.addProperty(k, img + k + ".png");
        return o;
    }

    private static JsonObject playlist(int id) {
        for (JsonObject p : lista(playlists)) {
            if (n(p, "idVideoType") == id) {
                JsonObject o = new JsonObject();
                o.addProperty("idVideoType", id);
                o.addProperty("description", s(p, "description"));
                o.addProperty("favorite", p.get("favorite").getAsBoolean());
                return o;
            }
        }
        return null;
    }

    private static JsonObject video(JsonObject i) {
        String img = IMG + "videos/" + s(i, "id") + "/";
        JsonObject o = new JsonObject();
        o.addProperty("idVideo", n(i, "id"));
        o.addProperty("tipo", "video");
        for (String k : new String[]{"title", "description", "text"}) o.addProperty(k, s(i, k));
        JsonObject tipo = playlist(n(i, "type"));
        o.addProperty("tag", s(tipo, "description").toUpperCase());
        o.add("idVideoType_VideoType", tipo);
        o.addProperty("date", fecha(i));
        o.addProperty("color_tag", colorTag(i));
        for (String k : new String[]{"image", "bigImage", "mediumImage", "smallImage", "squareImage", "wideImage"}) o.addProperty(k, img + k + ".png");
        JsonObject urls = new JsonObject();
        urls.addProperty("hls", VIDEO + s(i, "id") + "/playlist.m3u8");
        urls.addProperty("Smooth streaming", VIDEO + s(i, "id") + "/manifest.m3u8");
        o.add("urls", urls);
        return o;
    }

    /** Items of the content file that pass the filters common to news and videos, newest first. */
    private static List<JsonObject> filtrar(JsonArray items, Map<String, String> q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : lista(items)) {
            if (!mismo(q, "campeonato", i, "campeonato") || !mismo(q, "dates", i, "idDate")) continue;
            if (q.containsKey("teams") && !contiene(i, "teams", q.get("teams"))) continue;
            if (q.containsKey("types") && !q.get("types").equals(s(i, "type"))) continue;
            l.add(i);
        }
        l.sort(Comparator.comparingInt(i -> n(i, "horas")));
        return l;
    }

    private static JsonObject info(String campo, JsonArray items) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "Success");
        r.add(campo, items);
        return r;
    }

    /** pages (5 a page), tag=1 (featured players) or notag=1 (the rest), teams, dates, campeonato. */
    private static JsonObject listaNoticias(Map<String, String> q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : filtrar(noticias, q)) {
            boolean figura = i.get("figura").getAsBoolean();
            if (("1".equals(q.get("tag")) && !figura) || ("1".equals(q.get("notag")) && figura)) continue;
            l.add(i);
        }
        int pagina = Integer.parseInt(q.getOrDefault("pages", "1"));
        JsonArray a = new JsonArray();
        for (int k = (pagina - 1) * POR_PAGINA; k < Math.min(l.size(), pagina * POR_PAGINA); k++) a.add(noticia(l.get(k)));
        return info("news", a);
    }

    /** types (playlist), teams, dates, campeonato. */
    private static JsonObject listaVideos(Map<String, String> q) {
        JsonArray a = new JsonArray();
        for (JsonObject i : filtrar(videos, q)) a.add(video(i));
        return info("videos", a);
    }

    private static JsonObject listaPlaylists(Map<String, String> q) {
        JsonArray a = new JsonArray();
        for (JsonObject p : lista(playlists)) if (mismo(q, "campeonato", p, "campeonato")) a.add(playlist(n(p, "idVideoType")));
        return info("videoTypes", a);
    }

    /** The tablet home: news and videos together, newest first. */
    private static JsonObject portada(Map<String, String> q) {
        List<JsonObject[]> l = new ArrayList<>();
        for (JsonObject i : filtrar(noticias, q)) l.add(new JsonObject[]{i, noticia(i)});
        for (JsonObject i : filtrar(videos, q)) l.add(new JsonObject[]{i, video(i)});
        l.sort(Comparator.comparingInt(x -> n(x[0], "horas")));
        JsonArray a = new JsonArray();
        for (JsonObject[] x : l) a.add(x[1]);
        return info("data", a);
    }

    /** share.example/noticia/<id> and /video/<id>: the shared item's page. */
    private static void compartido(HttpExchange ex, String path) throws IOException {
        String[] partes = path.split("/");
        JsonArray items = partes.length > 1 && partes[1].equals("noticia") ? noticias : partes.length > 1 && partes[1].equals("video") ? videos : null;
        if (items != null && partes.length > 2) {
            for (JsonObject i : lista(items)) {
                if (s(i, "id").equals(partes[2])) {
                    html(ex, 200, "<h1>" + s(i, "title") + "</h1><img src=\"" + IMG + partes[1] + "/" + partes[2]
                            + "/bigImage.png\"><p>" + s(i, "description") + "</p>");
                    return;
                }
            }
        }
        html(ex, 404, "<p>No encontrado</p>");
    }

    // ---------------------------------------------------------------- login

    /**
     * facebook (empty for a device login), nombre, apellido, email, regId, deviceType,
     * notificaciones ("true": every notification type on), version, device. The user is the
     * Facebook id, else the device id; the same user keeps its iduser.
     */
    private static JsonObject login(Map<String, String> q) {
        String facebook = q.getOrDefault("facebook", ""), device = q.getOrDefault("device", "");
        JsonObject r = new JsonObject();
        if (facebook.isEmpty() && device.isEmpty()) {
            r.addProperty("Error", "Falta el usuario");
            return r;
        }
        String clave = facebook.isEmpty() ? "device:" + device : "facebook:" + facebook;
        int iduser = usuarios.computeIfAbsent(clave, k -> usuarios.size() + 1);
        boolean activas = "true".equalsIgnoreCase(q.get("notificaciones"));
        JsonObject d = new JsonObject();
        d.addProperty("iduser", String.valueOf(iduser));
        d.addProperty("firtsName", q.getOrDefault("nombre", ""));
        d.addProperty("lastaName", q.getOrDefault("apellido", ""));
        d.addProperty("email", q.getOrDefault("email", ""));
        JsonObject dev = new JsonObject();
        dev.addProperty("idDevice", device);
        d.add("device", dev);
        d.add("favorites", new JsonArray());
        d.addProperty("versionApp", version);
        int versionInt;
        try {
            versionInt = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            versionInt = 0;
        }
        d.addProperty("versionAppInt", versionInt);
        JsonArray incidencias = new JsonArray(), ajustes = new JsonArray();
        for (int k = 0; k < AVISOS.length; k++) {
            JsonObject tipo = new JsonObject();
            tipo.addProperty("idNotificationType", k + 1);
            tipo.addProperty("title", AVISOS[k]);
            JsonObject ajuste = new JsonObject();
            ajuste.add("idNotificationType_NotificationType", tipo);
            ajuste.addProperty("status", activas);
            ajustes.add(ajuste);
            if (activas) {
                JsonObject i = new JsonObject();
                i.addProperty("name", AVISOS[k]);
                incidencias.add(i);
            }
        }
        d.add("incidencias", incidencias);
        d.add("listSetting", ajustes);
        r.addProperty("status", "Success");
        r.add("data", d);
        return r;
    }
}

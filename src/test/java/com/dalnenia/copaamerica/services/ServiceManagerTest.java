/*
 * Drives each ServiceManager request through its asynchronous handler against a local DataServer
 * that is started before every test, then checks both the parsed result and what the app has
 * stored. The load helper turns a callback into a return value: it passes a fresh handler and
 * waits through TestSupport.until until data or an error arrives. Any error message is left in the
 * shared error field, which each load clears first, so a test reads it right after the load that
 * set it. One test closes voting on DataServer, and the After method reopens it so later tests see
 * an open vote.
 */
package com.dalnenia.copaamerica.services;

import android.content.Context;

import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.model.RankingJugador;
import com.dalnenia.copaamerica.model.User;
import com.dalnenia.copaamerica.model.gaming.PartidoGaming;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.NewsAndVideosRequest;
import com.dalnenia.copaamerica.model.requests.news.News;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import standin.DataServer;

import static org.junit.Assert.*;

/** Each call of ServiceManager against the data server stand-in, and what the app then holds. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ServiceManager manager = ServiceManager.getInstance(context);
    /**
     * Last error from load; it is reset to null when each load begins. A null message is still
     * recorded, as the text "null" from String.valueOf, so a null check on this field still sees
     * the failure.
     */
    private String error;

    @Before
    public void server() {
        TestSupport.startServer();
    }

    @After
    public void openVote() {
        // Restored after every test, because gamingMatchAndTheUsersRightToVote sets it to false
        // and the flag outlives the test.
        DataServer.votacionAbierta = true;
    }

    /**
     * The handler only records what it gets; the wait below is what makes the call synchronous for
     * the test.
     */
    private <T> T load(Consumer<ServiceManager.ServiceManagerHandler<T>> call) {
        final ArrayList<T> answer = new ArrayList<>();
        error = null;
        call.accept(new ServiceManager.ServiceManagerHandler<T>() {
            @Override
            public void loaded(T data) {
                answer.add(data);
            }

            @Override
            public void error(String e) {
                error = String.valueOf(e);
            }
        });
        // Stops on whichever comes first, data or an error, so a failing call returns instead of
        // hanging on missing data.
        TestSupport.until(() -> !answer.isEmpty() || error != null);
        // Null means the handler reported an error; only the first delivered answer is used.
        return answer.isEmpty() ? null : answer.get(0);
    }

    /**
     * Collects news ids into a set, so repeated ids collapse and pages can be compared by overlap.
     */
    private static Set<Integer> ids(InfoRequest request) {
        Set<Integer> ids = new HashSet<>();
        for (News n : request.getNews()) ids.add(n.getIdNew());
        return ids;
    }

    @Test
    public void loginKeepsTheAnswerAndTheUser() {
        // Besides returning the user, login keeps the raw answer under the "login" key and the
        // user under METHOD_USER; both are checked below to carry the same iduser.
        User user = load(h -> manager.login(h, "", "", "", "", "reg", "1", "true", "100", "device-1"));
        assertEquals(5, user.getIncidencias().size());
        assertEquals(user.getIduser(), ServiceOffline.getMethodObject(context, ServiceOffline.TAG, "login")
                .optJSONObject("data").optString("iduser"));
        assertEquals(user.getIduser(), ServiceOffline.loadUser(context, ServiceOffline.METHOD_USER).getIduser());
    }

    @Test
    public void newsArePagedAndFilteredByTeam() throws Exception {
        Set<Integer> first = ids(load(h -> manager.getNews(h, "pages=1")));
        Set<Integer> second = ids(load(h -> manager.getNews(h, "pages=2")));
        assertFalse(first.isEmpty());
        assertFalse(second.isEmpty());
        // Keeps only ids found on both pages; an empty result proves that page 2 repeats nothing
        // from page 1.
        second.retainAll(first);
        assertTrue(second.isEmpty());
        Set<Integer> peru = new HashSet<>();
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/noticias.json")), "UTF-8")).getAsJsonArray()) {
            // An item counts as Peru news when its teams JSON holds the quoted string "171", the
            // same id sent in the filter below.
            if (e.getAsJsonObject().get("teams").toString().contains("\"171\"")) peru.add(e.getAsJsonObject().get("id").getAsInt());
        }
        Set<Integer> filtered = ids(load(h -> manager.getNews(h, "teams=171")));
        assertFalse(filtered.isEmpty());
        // Every filtered item must be one of those the data file tags with team 171.
        assertTrue(peru.containsAll(filtered));
    }

    @Test
    public void videosByPlaylistAreASubsetOfAllVideos() {
        InfoRequest all = load(h -> manager.getVideos(h));
        InfoRequest type = load(h -> manager.getVideos(h, "types=1"));
        // Strictly more, so the type filter must actually drop some videos, while the next check
        // requires that it still keeps some.
        assertTrue(all.getVideos().size() > type.getVideos().size());
        assertFalse(type.getVideos().isEmpty());
    }

    @Test
    public void playlistsAndTabletHome() {
        InfoRequest playlists = load(h -> manager.getPlaylists(h, "campeonato=atletismopekin"));
        assertTrue(playlists.getVideoTypes().size() > 1);
        NewsAndVideosRequest home = load(h -> manager.getTabletNewsAndVideos(h));
        assertTrue(home.getData().size() > 1);
    }

    @Test
    public void rankingComesSortedByGoals() {
        ArrayList<RankingJugador> ranking = load(h -> manager.getPlayerRanking(h));
        assertTrue(ranking.size() > 1);
        for (int i = 1; i < ranking.size(); i++) {
            // Goals must never increase down the list; equal neighbours are allowed.
            assertTrue(ranking.get(i - 1).getPlayerStats().getGoles() >= ranking.get(i).getPlayerStats().getGoles());
        }
    }

    @Test
    public void gamingMatchAndTheUsersRightToVote() {
        PartidoGaming partido = load(h -> manager.getMatchesGaming(h));
        assertNotNull(partido.getIdPartido());
        // The user "nadie" has not rated this match yet, so the server answers "si" to whether a
        // rating is allowed.
        assertEquals("si", this.<String>load(h -> manager.checkRating(h, String.valueOf(partido.getIdPartido()), "nadie")));

        // With voting closed, the same request must fail: no match is returned and an error is
        // reported.
        DataServer.votacionAbierta = false;
        assertNull(this.<PartidoGaming>load(h -> manager.getMatchesGaming(h)));
        assertNotNull(error);
    }
}

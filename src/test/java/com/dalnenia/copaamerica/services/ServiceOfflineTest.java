/*
 * Exercises ServiceOffline's per-key stores directly, with no server: lists of Favorite teams, the
 * single favourite team, incident ids, and reads of keys that were never written. It also checks
 * UserPreference's rule for whether a login session still counts. Each test starts from empty
 * stores under Robolectric, and the null checks for unwritten keys rely on that.
 */
package com.dalnenia.copaamerica.services;

import android.content.Context;

import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.util.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The offline stores the screens fall back on, and the login session rule. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOfflineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a team with only an id and a name, the two fields the assertions read.
     */
    private static Favorite team(String id, String name) {
        Favorite f = new Favorite();
        f.setId(id);
        f.setNameTeam(name);
        return f;
    }

    @Test
    public void teamListsRoundTripThroughJavaSerialization() {
        List<Favorite> teams = new ArrayList<>();
        teams.add(team("21", "Argentina"));
        teams.add(team("167", "Brasil"));
        ServiceOffline.saveTeams(context, ServiceOffline.METHOD_TEAMS, teams);
        // The subList view is copied into its own ArrayList, so the followed list that gets saved
        // holds just Brasil.
        ServiceOffline.saveTeamsFollows(context, ServiceOffline.METHOD_FOLLOW_TEAM, new ArrayList<>(teams.subList(1, 2)));

        List<Favorite> loaded = ServiceOffline.loadTeams(context, ServiceOffline.METHOD_TEAMS);
        assertEquals(2, loaded.size());
        // Order survives the round trip, so index 1 is still the second team saved.
        assertEquals("Brasil", loaded.get(1).getNameTeam());
        List<Favorite> follows = ServiceOffline.loadTeamsFollow(context, ServiceOffline.METHOD_FOLLOW_TEAM);
        assertEquals(1, follows.size());
        assertEquals("167", follows.get(0).getId());
    }

    @Test
    public void favouriteIsStoredAsGsonAndMissingOneIsNull() {
        // Reading before any save gives null rather than an empty team.
        assertNull(ServiceOffline.loadTeamFavorite(context, ServiceOffline.METHOD_FAVORITE_TEAM));
        ServiceOffline.saveTeamFavorite(context, ServiceOffline.METHOD_FAVORITE_TEAM, team("159", "Chile"));
        assertEquals("Chile", ServiceOffline.loadTeamFavorite(context, ServiceOffline.METHOD_FAVORITE_TEAM).getNameTeam());
    }

    @Test
    public void incidentsStringWithEmptyAndMissingCases() {
        assertNull(ServiceOffline.loadIncidents(context, ServiceOffline.METHOD_INCIDENTS));
        // Ids are saved in order and read back in the same order.
        ServiceOffline.saveIncidents(context, ServiceOffline.METHOD_INCIDENTS, new int[]{3, 7});
        assertArrayEquals(new int[]{3, 7}, ServiceOffline.loadIncidents(context, ServiceOffline.METHOD_INCIDENTS));
        ServiceOffline.saveIncidents(context, ServiceOffline.METHOD_INCIDENTS, new int[0]);
        // Saving an empty array reads back as null, the same as never saving, so callers have only
        // one case to check.
        assertNull(ServiceOffline.loadIncidents(context, ServiceOffline.METHOD_INCIDENTS));
    }

    @Test
    public void missingKeysGiveNull() {
        assertNull(ServiceOffline.getMethodObject(context, ServiceOffline.TAG, "login"));
        assertNull(ServiceOffline.getMethodArray(context, ServiceOffline.TAG, ServiceOffline.METHOD_TEAMS_2));
        assertNull(ServiceOffline.loadUser(context, ServiceOffline.METHOD_USER));
        assertNull(ServiceOffline.loadTeams(context, ServiceOffline.METHOD_TEAMS));
        assertNull(ServiceOffline.loadFilters(context, ServiceOffline.METHOD_FILTERS_MENU));
    }

    @Test
    public void sessionLastsADayFromItsStart() {
        assertFalse(UserPreference.isSession(context));
        // Twenty-three hours after the session start it is still valid, and twenty-six hours after
        // it has expired, so the limit lies between the two, at a day.
        UserPreference.setDurationSession(System.currentTimeMillis() - 23 * 3600000L, context);
        assertTrue(UserPreference.isSession(context));
        UserPreference.setDurationSession(System.currentTimeMillis() - 26 * 3600000L, context);
        assertFalse(UserPreference.isSession(context));
        UserPreference.setDurationSession(System.currentTimeMillis(), context);
        UserPreference.setLoginFacebook(true, context);
        UserPreference.setLoginOmitir(true, context);
        // A session that has just started still does not count once both the Facebook and the
        // skip-login flags are set.
        assertFalse(UserPreference.isSession(context));
    }
}

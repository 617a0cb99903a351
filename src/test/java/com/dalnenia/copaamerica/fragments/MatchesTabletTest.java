/*
 * Runs the match screens with the tablet qualifier on every test, reusing MatchesTest's static
 * helpers for waiting, reading rows, opening details and profiles, and closing screens. On a
 * tablet the "Partidos" drawer row shows a MatchGlobalFragment whose child fragments hold the
 * results list and the news-and-videos panel, so results() and fixtures() here look in its child
 * FragmentManager instead of a view pager. Match details have two pages of two panels each, and
 * crests and line-up rows open team and player profiles over the screen.
 */
package com.dalnenia.copaamerica.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.HomeActivity;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.FragmentViewPagerAdapter;
import com.dalnenia.copaamerica.fragments.tablet.MatchGlobalFragment;
import com.dalnenia.copaamerica.services.ServiceOffline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dalnenia.copaamerica.TestSupport.home;
import static com.dalnenia.copaamerica.TestSupport.tap;
import static com.dalnenia.copaamerica.TestSupport.text;
import static com.dalnenia.copaamerica.fragments.MatchesTest.*;
import static org.junit.Assert.*;

/** Matches on a tablet: results beside news and videos, the two-page match details, the profiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class MatchesTabletTest {

    /**
     * Used to check that Home has stored the team list the profiles are looked up in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // closeAll works on MatchesTest's shared static list, so the detail screens opened here
        // are destroyed too and their refresh timers stop.
        closeAll();
    }

    /** The results panel of the tournament screen, once loaded. */
    private static ListView results(Fragment global) {
        // The results child is added after the parent's view, so its tag is waited for before its
        // list is.
        until(() -> global.getChildFragmentManager().findFragmentByTag("AllMatchesFragment") != null);
        return loaded(global.getChildFragmentManager().findFragmentByTag("AllMatchesFragment"), R.id.listView);
    }

    private static Fragment child(Fragment page, String tag) {
        // Waits for the tag first, because the page's children are added only after the page
        // itself is shown.
        until(() -> page.getChildFragmentManager().findFragmentByTag(tag) != null);
        return page.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static List<Fragment> fixtures(HomeActivity home, Fragment global) {
        // Copies the list so the removals below do not touch the manager's own list.
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        all.addAll(global.getChildFragmentManager().getFragments());
        // Null entries are removed as well, since null is never an instance of FixtureFragment.
        all.removeIf(f -> !(f instanceof FixtureFragment));
        return all;
    }

    @Test
    public void resultsBesideNewsAndVideosOpenPastMatches() throws Exception {
        HomeActivity home = home();
        Fragment global = partidos(home);
        assertTrue(global instanceof MatchGlobalFragment);
        assertEquals("Copa América 2015", ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText());
        loaded(global, R.id.listView_newsAndVideos);
        // The first section header and the home teams of its two matches.
        assertEquals(Arrays.asList("FECHA 1", "ARGENTINA", "CHILE"), Arrays.asList(
                row(results(global), 0), row(results(global), 1), row(results(global), 2)));

        // Back from another screen shows the same results panel again, not a second one.
        tap((ListView) home.findViewById(R.id.left_drawer), 3);
        TestSupport.later(100);
        home.onBackPressed();
        TestSupport.later(100);
        // Back restores the same fragment instance, not a new one.
        assertSame(global, home.getSupportFragmentManager().findFragmentById(R.id.container));
        ListView list = results(global);
        // Only one FixtureFragment exists across both managers, so back did not add a second
        // results panel.
        assertEquals(1, fixtures(home, global).size());

        tap(list, 2);
        // The match is passed as the "idpartido" extra, holding the match id and a suffix.
        assertEquals("1001;A", org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("idpartido"));
    }

    @Test
    public void matchDetailsShowTwoPagesOfTwoPanelsAndPlayersOpenTheirProfile() throws Exception {
        HomeActivity home = home();
        MatchDetailsActivity details = details(home, results(partidos(home)), 2);
        FragmentViewPagerAdapter pages = pages(details);
        // The tablet pairs the phone's four pages into two.
        assertEquals(Arrays.asList("ESTADÍSTICAS", "CLIP DE GOLES"), Arrays.asList(pages.getPageTitle(0), pages.getPageTitle(1)));

        Fragment first = pages.getItem(0);
        loaded(child(first, "StatisticsFragment"), R.id.listView_statistics);
        loaded(child(first, "IncidentsFragment"), R.id.listView_incidences);
        // Both panels' titles, joined with a space.
        assertEquals("ESTADÍSTICAS INCIDENCIAS", text(first.getView(), R.id.textView_title1) + " " + text(first.getView(), R.id.textView_title2));

        // A swipe to the second page moves the circle indicator along.
        ((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(1);
        // Reads the indicator's private "currentPage" field by reflection; it must follow the
        // pager to page 1.
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(details.findViewById(R.id.indicator), "currentPage"));
        Fragment second = pages.getItem(1);
        // The same three goal clips as on the phone.
        assertEquals(3, loaded(child(second, "GoalsFragment"), R.id.listView_goals).getAdapter().getCount());
        assertEquals("Clip de goles Formaciones", text(second.getView(), R.id.textView_title1) + " " + text(second.getView(), R.id.textView_title2));

        // The home team's goalkeeper, first of the starters.
        tap(loaded(child(second, "FormationsFragment"), R.id.listView_formationsLocal), 1);
        Fragment player = profile(details);
        assertTrue(player instanceof PlayerDetailsFragment);
        until(() -> text(player.getView(), R.id.textView_nombre_jugador).equals("Claudio Muñoz"));
        // shown waits for the age's animation to end before reading it.
        assertEquals("32", shown(player, R.id.textView_edad_jugador));
    }

    @Test
    public void crestOpensTheTeamProfileWithItsPastMatches() throws Exception {
        HomeActivity home = home();
        // The team profile is looked up in this stored list, so the crest is tapped only once it
        // exists.
        until(() -> ServiceOffline.getMethodArray(context, "copa.america", "teams2") != null);
        MatchDetailsActivity details = details(home, results(partidos(home)), 2);
        // The visitors' crest opens the visiting team.
        details.findViewById(R.id.imageView_remera_visita).performClick();
        Fragment team = profile(details);
        until(() -> text(team.getView(), R.id.det_eq_nombre_equipo).equals("Perú"));
        ListView matches = loaded(team, R.id.det_eq_list);
        assertEquals(Arrays.asList("CHILE", "PERÚ"), Arrays.asList(row(matches, 0), row(matches, 1)));
        // Exactly the two rows, and the team's only past match is the one opened.
        assertEquals(2, matches.getAdapter().getCount());
    }
}

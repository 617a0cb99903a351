/*
 * Phone-layout tests of the match screens, plus the static helpers MatchesTabletTest imports. The
 * helpers poll with until, which advances the clock 50 ms per check; they reach "Partidos" through
 * the drawer, wait for lists to have rows, and open MatchDetailsActivity through an
 * ActivityController so the test owns its lifecycle. Every controller goes into the shared opened
 * list, and closeAll destroys them after each test. The tests run from results to the details
 * pages, team and player profiles and the offline paths, some of which stop DataServer, and
 * tearDown starts it again.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.HomeActivity;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.FragmentViewPagerAdapter;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.video.NeoxVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import standin.DataServer;

import static com.dalnenia.copaamerica.TestSupport.home;
import static com.dalnenia.copaamerica.TestSupport.tap;
import static com.dalnenia.copaamerica.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Matches on a phone: results, match details and their pages, team and player profiles. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /** The match screens opened; closed after each test, which stops their refresh timers. */
    static final List<ActivityController<MatchDetailsActivity>> opened = new ArrayList<>();

    /**
     * Used to build intents and to read what ServiceOffline has stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test needs the server before Home is launched.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Detail screens are destroyed before the server restarts, so no refresh timer fires
        // against it in between.
        closeAll();
        // Started again because several tests stop the server.
        DataServer.start();
    }

    static void closeAll() {
        // Runs the lifecycle in Android's order; destroy is the step after which the refresh timer
        // refuses new tasks, as the live-match test checks.
        for (ActivityController<MatchDetailsActivity> c : opened) c.pause().stop().destroy();
        // Cleared so the next test does not destroy the same activities again and its own
        // opened.get(0) is its first screen.
        opened.clear();
    }

    static void until(Callable<Boolean> condition) {
        TestSupport.until(() -> {
            // 50 ms per check keeps waits short while still letting posted work run between
            // checks.
            TestSupport.later(50);
            return condition.call();
        });
    }

    /** Taps the drawer's "Partidos" row (row 0 is the profile header); the fragment it shows. */
    static Fragment partidos(HomeActivity home) {
        // Row 5 of the drawer is "Partidos"; tap scrolls the row into view if needed.
        tap((ListView) home.findViewById(R.id.left_drawer), 5);
        // One frame lets the fragment transaction commit before the container is read.
        TestSupport.later(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The phone's results list: the one page of the "Partidos" pager, once loaded. */
    static ListView results(Fragment pager) {
        // The pager's adapter is set only after the fixture data arrives, so it is waited for
        // first.
        until(() -> ((ViewPagerFragment) pager).mViewPager.getAdapter() != null);
        return loaded(((FragmentViewPagerAdapter) ((ViewPagerFragment) pager).mViewPager.getAdapter()).getItem(0), R.id.listView);
    }

    /** A list in the fragment's view, once it has rows. */
    static ListView loaded(Fragment f, int id) {
        // Waits for three things in turn: the view, an adapter, and at least one row; an empty
        // list never passes.
        until(() -> f.getView() != null && ((ListView) f.getView().findViewById(id)).getAdapter() != null
                && ((ListView) f.getView().findViewById(id)).getAdapter().getCount() > 0);
        return (ListView) f.getView().findViewById(id);
    }

    /** The text a row shows first: a section's title, or a match's home team. */
    static String row(ListView list, int position) {
        // Builds a fresh row view with a null convertView, so the result does not depend on which
        // rows are on screen.
        View v = list.getAdapter().getView(position, null, list);
        // Rows with a header view are section titles; any other row is a match, read by its home
        // team name.
        return text(v, v.findViewById(R.id.header) != null ? R.id.header : R.id.name_team_left);
    }

    /** Taps a match of the results list and opens, as Android does, the screen it asks for. */
    static MatchDetailsActivity details(HomeActivity home, ListView results, int position) {
        tap(results, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails clearly if the tap started anything other than the match screen.
        assertEquals(MatchDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    static MatchDetailsActivity open(Intent intent) {
        // setup runs the activity through create, start and resume.
        ActivityController<MatchDetailsActivity> c = Robolectric.buildActivity(MatchDetailsActivity.class, intent).setup();
        // Recorded before waiting, so a screen whose wait fails is still destroyed in tearDown.
        opened.add(c);
        MatchDetailsActivity details = c.get();
        // Ready once the pages exist and the header shows the stadium name.
        until(() -> pages(details).getCount() > 0 && text(details.getWindow().getDecorView(), R.id.textView_nombre_estadio).length() > 0);
        return details;
    }

    static FragmentViewPagerAdapter pages(MatchDetailsActivity details) {
        // The pager's adapter, whose getItem returns the page fragments themselves.
        return (FragmentViewPagerAdapter) ((android.support.v4.view.ViewPager) details.findViewById(R.id.pager)).getAdapter();
    }

    /** The fragment put over the screen (team or player profile), once shown. */
    static Fragment profile(MatchDetailsActivity details) {
        // The profile is added to the activity's container, over the match screen.
        until(() -> details.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return details.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The finished text of an animated number or title. */
    static String shown(Fragment f, int id) {
        // The first frame starts the animations, the next ones run them to their end.
        TestSupport.later(100);
        // Two seconds of clock after the first frame run every count-up or fill animation to its
        // final text.
        TestSupport.later(2000);
        View v = f.getView().findViewById(id);
        // Views that are not TextViews keep their text in a private "title" field, read here by
        // reflection.
        return v instanceof TextView ? ((TextView) v).getText().toString() : ReflectionHelpers.<String>getField(v, "title");
    }

    // ---------------------------------------------------------------- 1. results

    @Test
    public void resultsListPastMatchesByMatchdayAndOpenOne() throws Exception {
        HomeActivity home = home();
        Fragment pager = partidos(home);
        // The action bar's custom title names the tournament.
        assertEquals("Copa América 2015", ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText());
        assertEquals("RESULTADOS ANTERIORES", ((ViewPagerFragment) pager).mViewPager.getAdapter().getPageTitle(0));
        // The banner WebView has loaded the lower-banner URL that ServiceManager gives.
        assertEquals(ServiceManager.getInstance(home).getUrlBannerDownPublicity(),
                shadowOf((WebView) pager.getView().findViewById(R.id.main_publicidad)).getLastLoadedUrl());
        // One section per matchday, its matches newest first.
        ListView list = results(pager);
        // Section headers and home teams: matchday 1 with two matches, then matchday 2.
        assertEquals(Arrays.asList("FECHA 1", "ARGENTINA", "CHILE", "FECHA 2", "PERÚ"),
                Arrays.asList(row(list, 0), row(list, 1), row(list, 2), row(list, 3), row(list, 4)));
        // Row 2 is the second match of matchday 1, with a 2-1 score.
        View chilePeru = list.getAdapter().getView(2, null, list);
        assertEquals("2", text(chilePeru, R.id.text_goal_left));
        assertEquals("1", text(chilePeru, R.id.text_goal_right));

        // Pull-to-refresh loads the list again.
        Object before = list.getAdapter();
        // Calls the layout's private listener by reflection, as a swipe down would.
        ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(
                pager.getView().findViewById(R.id.swipe_container), "mListener").onRefresh();
        // The list is disabled at once while it reloads, which stops taps on rows that are about
        // to change.
        assertFalse(list.isEnabled());
        // Done when a new adapter is set and the list is enabled again.
        until(() -> list.getAdapter() != before && list.isEnabled());

        tap(list, 2);
        assertEquals("1001;A", shadowOf(home).getNextStartedActivity().getStringExtra("idpartido"));
    }

    /** Upcoming matches only tell they are not played yet; offline each results screen shows its own last list. */
    @Test
    public void futureMatchShowsToastAndOfflineListIsThatScreensOwn() throws Exception {
        HomeActivity home = home();
        results(partidos(home));
        // A fixture of upcoming matches, put in place of the results under the same tag.
        FixtureFragment upcoming = FixtureFragment.newInstance(FixtureFragment.PROXIMO, true, false, true);
        SystemUtils.replaceFragment(home, R.id.container, "AllMatchesFragment", true, null, upcoming);
        ListView list = loaded(upcoming, R.id.listView);
        // It offers its reminder.
        View next = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, next.findViewById(R.id.button_recordar).getVisibility());
        assertEquals("Recordar", text(next, R.id.button_recordar));
        // Tapping an upcoming match only shows a toast and starts nothing.
        tap(list, 1);
        assertEquals(context.getString(R.string.error_partido_proximo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // From here the server is down, so the results must come from what was saved when they
        // loaded online above.
        DataServer.stop();
        ListView offline = results(partidos(home));
        // The offline alert is shown, yet the list still holds the rows saved from the earlier
        // online load.
        assertEquals("Sin conexión", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(Arrays.asList("FECHA 1", "ARGENTINA", "CHILE"), Arrays.asList(row(offline, 0), row(offline, 1), row(offline, 2)));
    }

    // ---------------------------------------------------------------- 2. match details

    @Test
    public void matchDetailsShowHeaderAndTheirFourPages() throws Exception {
        HomeActivity home = home();
        MatchDetailsActivity details = details(home, results(partidos(home)), 2);
        // The header belongs to the activity, not to a page, so it is read from the decor view.
        View header = details.getWindow().getDecorView();
        // Teams, score, matchday, stadium and the minute for a finished match, in that order.
        assertEquals(Arrays.asList("CHILE", "PERÚ", "2", "1", "Fecha 1", "Estadio Nacional - Santiago", "90'"), Arrays.asList(
                text(header, R.id.textView_nombre_local), text(header, R.id.textView_nombre_visita),
                text(header, R.id.textView_gol_local), text(header, R.id.textView_gol_visita), text(header, R.id.textView_fecha),
                text(header, R.id.textView_nombre_estadio), text(header, R.id.textView_tiempo__)));
        FragmentViewPagerAdapter pages = pages(details);
        assertEquals(Arrays.asList("ESTADÍSTICAS", "INCIDENCIAS", "CLIP DE GOLES", "FORMACIONES"), Arrays.asList(
                pages.getPageTitle(0), pages.getPageTitle(1), pages.getPageTitle(2), pages.getPageTitle(3)));

        // Statistics, goals first, the bars in each team's colours.
        ListView stats = loaded(pages.getItem(0), R.id.listView_statistics);
        View goals = stats.getAdapter().getView(0, null, stats);
        // The first statistic is goals, with the same 2-1 as the header.
        assertEquals("GOLES 2 1", text(goals, R.id.statistics_text_name) + " " + text(goals, R.id.statistics_text_left) + " " + text(goals, R.id.statistics_text_right));
        // Each side's bar is painted in its team's colour, so the two values differ.
        assertEquals(Color.rgb(213, 43, 30), ((ShapeDrawable) goals.findViewById(R.id.view_percentageLeft).getBackground()).getPaint().getColor());
        assertEquals(Color.rgb(217, 16, 35), ((ShapeDrawable) goals.findViewById(R.id.view_percentageRight).getBackground()).getPaint().getColor());

        // Incidences, latest first.
        ListView incidences = loaded(pages.getItem(1), R.id.listView_incidences);
        // Eleven incidences, with the final whistle first.
        assertEquals(11, incidences.getAdapter().getCount());
        assertEquals("FIN DEL PARTIDO", text(incidences.getAdapter().getView(0, null, incidences), R.id.text_name_period));

        // Goal clips: a tap plays the clip.
        ListView clips = loaded(pages.getItem(2), R.id.listView_goals);
        assertEquals(3, clips.getAdapter().getCount());
        // Tapping a clip opens the video player with the clip's URL as the "url" extra.
        tap(clips, 0);
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(NeoxVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://api.example/video/goles/1001-8/gol.m3u8", play.getStringExtra("url"));

        // Line-ups: home first, the two buttons switch sides.
        Fragment formations = pages.getItem(3);
        ListView local = loaded(formations, R.id.listView_formationsLocal);
        assertEquals(Arrays.asList("CHILE", "PERÚ"), Arrays.asList(text(formations.getView(), R.id.button_formationLocal),
                text(formations.getView(), R.id.button_formationVisita)));
        // The home line-up list has seven rows, header rows included.
        assertEquals(7, local.getAdapter().getCount());
        ViewSwitcher sides = formations.getView().findViewById(R.id.viewSwitcher_formations);
        // Each button sets the switcher's child: 1 for visitors, 0 for home.
        formations.getView().findViewById(R.id.button_formationVisita).performClick();
        assertEquals(1, sides.getDisplayedChild());
        formations.getView().findViewById(R.id.button_formationLocal).performClick();
        assertEquals(0, sides.getDisplayedChild());
    }

    /** A substitution's two rows: the player going out, then the one coming in, whatever order they are drawn in. */
    @Test
    public void substitutionRowsShowOutAndInByTheirData() throws Exception {
        HomeActivity home = home();
        ListView incidences = loaded(pages(details(home, results(partidos(home)), 2)).getItem(1), R.id.listView_incidences);
        // Latest first: the substitution of minute 60 holds rows 4 and 5.
        for (int position : new int[]{5, 4, 4, 5}) {
            View row = incidences.getAdapter().getView(position, null, incidences);
            // Row 4 is the player going out and row 5 the one coming in, each read as bottom text
            // then top text.
            assertEquals(position == 4 ? "CAMBIO SALE P. VARGAS" : "CAMBIO ENTRA A. SALAZAR",
                    text(row, R.id.textView_texto_abajo) + " " + text(row, R.id.textView_texto_arriba));
        }
    }

    @Test
    public void liveMatchRefreshesEveryMinuteUntilItEndsOrTheScreenCloses() throws Exception {
        // Match 1001 has ended; 1004 is live, so only the second should refresh.
        MatchDetailsActivity ended = open(new Intent(context, MatchDetailsActivity.class).putExtra("idpartido", "1001;A"));
        MatchDetailsActivity live = open(new Intent(context, MatchDetailsActivity.class).putExtra("idpartido", "1004;A"));
        Fragment liveFirst = pages(live).getItem(0), endedFirst = pages(ended).getItem(0);
        // The refresh runs on a real timer, so this waits in real time, up to 75 seconds, enough
        // for one one-minute cycle.
        long end = System.currentTimeMillis() + 75000;
        while (pages(live).getItem(0) == liveFirst && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            // Idling the main looper runs what the timer posted back to the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(liveFirst, pages(live).getItem(0));
        // The new pages are the ones shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages(live).getItem(0).isAdded() && !liveFirst.isAdded());
        // The ended match kept its first page the whole time.
        assertSame(endedFirst, pages(ended).getItem(0));

        live.onBackPressed();
        assertTrue(live.isFinishing());
        closeAll();
        // Scheduling on a cancelled java.util.Timer throws IllegalStateException, which shows that
        // destroying the screen cancelled its refresh timer.
        assertThrows(IllegalStateException.class, () -> live.refresh_en_vivo.schedule(new TimerTask() {
            public void run() {}
        }, 0));
    }

    /** A match the feed has no data for: the screen stays, without its loading dialog. */
    @Test
    public void matchWithoutDataClosesTheLoadingDialog() throws Exception {
        // Built directly rather than with open(), because open waits for pages and this match
        // never gets any.
        opened.add(Robolectric.buildActivity(MatchDetailsActivity.class,
                new Intent(context, MatchDetailsActivity.class).putExtra("idpartido", "999;A")).setup());
        // Index 0 is this controller, because closeAll cleared the list after the previous test.
        MatchDetailsActivity details = opened.get(0).get();
        // Reads the activity's "progress" dialog field; it must close even though no data came.
        until(() -> !details.progress.isShowing());
        assertEquals(0, pages(details).getCount());
    }

    /** The match id given as a number opens that match, as the id given as text does. */
    @Test
    public void matchIdGivenAsANumberOpensThatMatch() throws Exception {
        // The extra is an int here, not the "id;suffix" text used elsewhere.
        MatchDetailsActivity details = open(new Intent(context, MatchDetailsActivity.class).putExtra("idpartido", 1001));
        assertEquals("CHILE vs PERÚ", text(details.getWindow().getDecorView(), R.id.textView_nombre_local)
                + " vs " + text(details.getWindow().getDecorView(), R.id.textView_nombre_visita));
    }

    // ---------------------------------------------------------------- 3. team profile

    @Test
    public void crestOpensTheTeamProfile() throws Exception {
        HomeActivity home = home();
        // Home stores the team list the profile is looked up in.
        until(() -> ServiceOffline.getMethodArray(context, "copa.america", "teams2") != null);
        MatchDetailsActivity details = details(home, results(partidos(home)), 2);
        // The home team's crest.
        details.findViewById(R.id.imageView_remera_local).performClick();
        Fragment team = profile(details);
        assertTrue(team instanceof TeamDetailsFragment);
        until(() -> text(team.getView(), R.id.det_eq_nombre_equipo).equals("Chile"));
        // Performance, possession, goals for and against, total passes and shots on target, each
        // read after its animation ends.
        assertEquals(Arrays.asList("100%", "56%", "2", "1", "480", "14"), Arrays.asList(
                shown(team, R.id.det_eq_progressBar_rendimiento), shown(team, R.id.det_eq_progressBar_posesion),
                shown(team, R.id.det_eq_goles_a_favor_text), shown(team, R.id.det_eq_goles_recibidos_text),
                shown(team, R.id.det_eq_pases_totales_text), shown(team, R.id.det_eq_tiros_a_puerta_text)));
        // Back closes the profile and keeps the match.
        details.onBackPressed();
        // One frame for the back-stack pop to commit.
        TestSupport.later(100);
        assertFalse(details.isFinishing());
        // Back removed only the profile; the match screen is still open.
        assertFalse(team.isAdded());
    }

    // ---------------------------------------------------------------- 4. player profile

    @Test
    public void playerInLineUpOpensThePlayerProfile() throws Exception {
        HomeActivity home = home();
        MatchDetailsActivity details = details(home, results(partidos(home)), 2);
        // Page 3 is the line-ups.
        Fragment formations = pages(details).getItem(3);
        ListView visitors = loaded(formations, R.id.listView_formationsVisita);
        // Shows the visitors' side, where the tapped row lives.
        formations.getView().findViewById(R.id.button_formationVisita).performClick();
        // TITULARES, four starters, SUPLENTES, then Andy Salazar, who came on and scored.
        tap(visitors, 6);
        Fragment player = profile(details);
        assertTrue(player instanceof PlayerDetailsFragment);
        until(() -> text(player.getView(), R.id.textView_nombre_jugador).equals("Andy Salazar"));
        // Team, goals and matches played, the last two read after their animations.
        assertEquals(Arrays.asList("Perú", "1", "1"), Arrays.asList(text(player.getView(), R.id.textView_equipo_jugador),
                shown(player, R.id.textView_jugador_goles), shown(player, R.id.textView_jugador_partidos)));
    }

    // ---------------------------------------------------------------- 5. offline

    /** Offline, every loading ends: a player profile, a match from its saved copy (statistics, team profile), results never saved. */
    @Test
    public void offlineLoadingsEnd() throws Exception {
        HomeActivity home = home();
        until(() -> ServiceOffline.getMethodArray(context, "copa.america", "teams2") != null);
        Intent match = new Intent(context, MatchDetailsActivity.class).putExtra("idpartido", "1001;A");
        // Opened online first, so the match and its line-ups are saved before the server goes
        // down.
        MatchDetailsActivity online = open(match);
        ListView visitors = loaded(pages(online).getItem(3), R.id.listView_formationsVisita);
        // Everything after this line runs with the server down.
        DataServer.stop();
        tap(visitors, 6);
        profile(online);
        // The latest dialog is the profile's loading dialog; it must close even though the request
        // fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> !loading.isShowing());

        // A second screen for the same match, this time loaded from the saved copy.
        ActivityController<MatchDetailsActivity> c = Robolectric.buildActivity(MatchDetailsActivity.class, match).setup();
        opened.add(c);
        MatchDetailsActivity saved = c.get();
        until(() -> pages(saved).getCount() > 0 && pages(saved).getItem(0).getView() != null);
        // The statistics page's own spinner must be hidden once the saved data is shown.
        until(() -> pages(saved).getItem(0).getView().findViewById(R.id.progressBar_loading).getVisibility() == View.GONE);
        saved.findViewById(R.id.imageView_remera_local).performClick();
        profile(saved);
        // The team profile's loading dialog, which also must close offline.
        Dialog team = ShadowDialog.getLatestDialog();
        until(() -> !team.isShowing());

        FixtureFragment upcoming = FixtureFragment.newInstance(FixtureFragment.PROXIMO, true, false, true);
        SystemUtils.replaceFragment(home, R.id.container, "AllMatchesFragment", true, null, upcoming);
        // Runs the transaction now, so the fragment's view and its loading dialog exist before the
        // dialog is read.
        home.getSupportFragmentManager().executePendingTransactions();
        Dialog results = ShadowDialog.getLatestDialog();
        // These upcoming results were never saved, so the loading ends with the no-content text
        // shown.
        until(() -> !results.isShowing() && upcoming.getView().findViewById(R.id.textView_noContent).isShown());
    }
}

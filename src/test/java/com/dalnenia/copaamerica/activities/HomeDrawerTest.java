/*
 * Reaches HomeActivity as a returning user and checks, on phone and in the sw720dp-land tablet
 * configuration, what each drawer row puts in the content container. It also covers what the
 * drawer header shows, how the video-team and news-date filter panels narrow the lists, and how
 * the calendar, standings and notification rows behave. Small helpers do the UI plumbing: home()
 * launches through the splash, menuButton() toggles the drawer and runs its slide, and row() and
 * tapMenu() scroll to and click a drawer position. content() reads the container fragment, and
 * shown() flattens list rows into text for contains checks. Every test starts with the data server
 * running and the first-time flag cleared, and the tests that stop the server restart it in
 * finally.
 */
package com.dalnenia.copaamerica.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.adapters.DatesAdapter;
import com.dalnenia.copaamerica.dialog.DialogNotifications;
import com.dalnenia.copaamerica.fragments.CalendarFragment;
import com.dalnenia.copaamerica.fragments.ListViewFragment;
import com.dalnenia.copaamerica.fragments.NewsFragment;
import com.dalnenia.copaamerica.fragments.PlayerDetailsFragment;
import com.dalnenia.copaamerica.fragments.TeamDetailsFragment;
import com.dalnenia.copaamerica.fragments.ViewPagerFragment;
import com.dalnenia.copaamerica.fragments.tablet.FilterTabletFragment;
import com.dalnenia.copaamerica.fragments.tablet.MainFragment;
import com.dalnenia.copaamerica.fragments.tablet.MatchGlobalFragment;
import com.dalnenia.copaamerica.fragments.tablet.VideoTabletFragment;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.model.NavDrawerItem;
import com.dalnenia.copaamerica.model.User;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.UserPreference;
import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DataServer;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity: first content, drawer and its header, menu rows, the video and news filters. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Clearing the first-time flag keeps the splash from opening the tutorial.
        UserPreference.setFirstTime(false, context);
    }

    /** Home as a returning user reaches it: login flag stored, the splash, the device login. */
    private HomeActivity home() throws Exception {
        // With the skip-login flag set, the splash goes straight to Home instead of the login
        // screen.
        UserPreference.setLoginOmitir(true, context);
        Activity splash = TestSupport.launcher();
        // Moves time in 100 ms steps inside the condition, so the wait ends as soon as the splash
        // has finished and started Home.
        TestSupport.until(() -> {
            TestSupport.later(100);
            return splash.isFinishing();
        });
        return (HomeActivity) TestSupport.follow(splash);
    }

    /** Runs the frames in which the drawer slides (the platform scrolls it while drawing). */
    private static void slide(DrawerLayout drawer) {
        // 80 frames of 16 ms give the drawer about 1.3 s of animation before its open state is
        // checked.
        for (int i = 0; i < 80; i++) {
            drawer.computeScroll();
            TestSupport.later(16);
        }
    }

    private void menuButton(HomeActivity home) {
        // The custom action bar's menu icon toggles the drawer, so the same call both opens and
        // closes it.
        home.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_menu).performClick();
        slide((DrawerLayout) home.findViewById(R.id.drawer_layout));
    }

    private Fragment content(HomeActivity home) {
        // Lets pending fragment transactions run before the container is read.
        TestSupport.later(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The drawer row at this position, scrolled into view. */
    private View row(HomeActivity home, int position) {
        ListView menu = (ListView) home.findViewById(R.id.left_drawer);
        // setSelection scrolls the row into view; the child index is the position minus the first
        // visible one, for example row 9 with row 5 first visible is child 4.
        menu.setSelection(position);
        TestSupport.later(100);
        return menu.getChildAt(position - menu.getFirstVisiblePosition());
    }

    private void tapMenu(HomeActivity home, int position) {
        ListView menu = (ListView) home.findViewById(R.id.left_drawer);
        menu.performItemClick(row(home, position), position, menu.getItemIdAtPosition(position));
        TestSupport.later(100);
    }

    /** The text of every row of every list under the view, lower-cased; waits until there are rows. */
    private static String shown(View root) {
        StringBuilder text = new StringBuilder();
        // The text is rebuilt from scratch on each poll, since rows may arrive between attempts;
        // the wait ends at the first pass that finds any text.
        TestSupport.until(() -> {
            TestSupport.later(100);
            text.setLength(0);
            collect(root, text, true);
            return text.length() > 0;
        });
        return text.toString().toLowerCase();
    }

    /**
     * rows is true while walking the layout and false inside a list item. In the layout, hidden
     * views are skipped and each adapter item is inflated afresh with getView; only inside an item
     * are TextViews appended, each followed by a bar. Texts outside lists are therefore ignored,
     * and a hidden text inside a row still counts.
     */
    private static void collect(View v, StringBuilder text, boolean rows) {
        if (!v.isShown() && rows) return;
        if (v instanceof TextView && !rows) text.append(((TextView) v).getText()).append('|');
        if (v instanceof AdapterView && rows) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Walks every adapter item and not just the visible children, so rows scrolled off the
            // screen are included.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                collect(list.getAdapter().getView(i, null, list), text, false);
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, rows);
    }

    private String actionBarTitle(HomeActivity home) {
        return ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText().toString();
    }

    // ---------------------------------------------------------------- 1. first content

    @Test
    public void homeOpensOnTheTabbedPagerOnPhone() throws Exception {
        HomeActivity home = home();
        ViewPagerFragment pager = (ViewPagerFragment) content(home);
        ViewPager tabs = pager.mViewPager;
        // On the phone, Home's first content is a pager of three tabs.
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("ÚLTIMOS VIDEOS", tabs.getAdapter().getPageTitle(0));
        assertEquals("NOTICIAS", tabs.getAdapter().getPageTitle(1));
        assertEquals("FIGURAS", tabs.getAdapter().getPageTitle(2));
        // Each page filled from the stand-in: videos, the news without the featured players, those.
        List<Fragment> pages = pager.getChildFragmentManager().getFragments();
        assertTrue(shown(pages.get(0).getView()).contains("compacto"));
        assertFalse(shown(pages.get(1).getView()).contains("figura del debut"));
        assertTrue(shown(pages.get(2).getView()).contains("figura del debut"));
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void homeOpensOnMainFragmentOnTablet() throws Exception {
        HomeActivity home = home();
        Fragment main = content(home);
        assertTrue(main instanceof MainFragment);
        assertTrue(shown(main.getView()).contains("chile abre la copa con triunfo"));
    }

    // ---------------------------------------------------------------- 2. drawer and its header

    @Test
    public void menuButtonOpensAndClosesTheDrawerWhoseHeaderShowsTheUser() throws Exception {
        HomeActivity home = home();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The drawer panel whose open state is checked.
        View drawerView = home.findViewById(R.id.rlBottomLogo);
        menuButton(home);
        assertTrue(drawer.isDrawerOpen(drawerView));
        // The device login stored a user with no name and no favourite.
        assertEquals("USUARIO INVITADO", ((TextView) row(home, 0).findViewById(R.id.name_user)).getText().toString());
        menuButton(home);
        assertFalse(drawer.isDrawerOpen(drawerView));

        // The favourite team (as the team picker stores it) with its crest, else the stored name.
        Favorite brasil = new Favorite();
        brasil.setNameTeam("Brasil");
        brasil.setImageEscudo("http://api.example/img/flag/SMALL/167.png");
        ServiceOffline.saveTeamFavorite(context, "favorite", brasil);
        // Home is started again so that its header reads the newly stored favourite.
        home = (HomeActivity) TestSupport.start(new Intent(context, HomeActivity.class));
        assertEquals("BRASIL", ((TextView) row(home, 0).findViewById(R.id.name_user)).getText().toString());
        // The header item carries the favourite's crest URL exactly as it was stored.
        assertEquals(brasil.getImageEscudo(), ((NavDrawerItem) ((ListView) home.findViewById(R.id.left_drawer)).getItemAtPosition(0)).getUrlImage());
        User user = ServiceOffline.loadUser(context, "user");
        user.setFirtsName("Ana");
        user.setLastaName("Rojas");
        ServiceOffline.saveUser(context, "user", user);
        home = (HomeActivity) TestSupport.start(new Intent(context, HomeActivity.class));
        // A stored first and last name takes over from the team name in the header.
        assertEquals("ANA ROJAS", ((TextView) row(home, 0).findViewById(R.id.name_user)).getText().toString());
    }

    // ---------------------------------------------------------------- 3. menu rows

    /** Logout: the Facebook session, both login flags, and the login screen. */
    private void logsOut(HomeActivity home) {
        // A current Facebook token and the Facebook flag are set so that logout has both to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "user", null, null, null, null, null));
        UserPreference.setLoginFacebook(true, context);
        // Row 7 is the logout row.
        tapMenu(home, 7);
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(UserPreference.isLoginFacebook(context) || UserPreference.isLoginOmitir(context));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Noticias, in the given list, without the featured players; then Figuras, with them. */
    private void newsAndFigures(HomeActivity home, Class<? extends Fragment> list) {
        // Row 3 is Noticias and row 4 Figuras on both layouts; only the list fragment's class
        // differs.
        tapMenu(home, 3);
        assertTrue(list.isInstance(content(home)));
        assertEquals("Noticias", actionBarTitle(home));
        assertFalse(shown(content(home).getView()).contains("figura del debut"));
        tapMenu(home, 4);
        assertEquals("Figuras", actionBarTitle(home));
        assertTrue(shown(content(home).getView()).contains("figura del debut"));
    }

    @Test
    public void menuRowsOpenTheirContentOnPhone() throws Exception {
        HomeActivity home = home();
        // Videos: the playlist pager (GlobalData.isIsPlaylist() is true), one tab per playlist.
        tapMenu(home, 2);
        ViewPagerFragment videos = (ViewPagerFragment) content(home);
        // Waits for the playlist tabs to arrive from the server, four in this data.
        TestSupport.until(() -> videos.mViewPager.getAdapter() != null && videos.mViewPager.getAdapter().getCount() == 4);
        assertEquals("Videos", actionBarTitle(home));
        newsAndFigures(home, ListViewFragment.class);
        // Row 5 opens the matches pager, whose first tab is the past results.
        tapMenu(home, 5);
        ViewPagerFragment matches = (ViewPagerFragment) content(home);
        assertEquals("RESULTADOS ANTERIORES", matches.mViewPager.getAdapter().getPageTitle(0));
        // The section title row does nothing.
        tapMenu(home, 6);
        assertSame(matches, content(home));
        // Row 1, Inicio, brings back the three-tab pager.
        tapMenu(home, 1);
        assertEquals("NOTICIAS", ((ViewPagerFragment) content(home)).mViewPager.getAdapter().getPageTitle(1));
        logsOut(home);
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void menuRowsOpenTheirContentOnTablet() throws Exception {
        HomeActivity home = home();
        Fragment main = content(home);
        // Inicio keeps the home that is shown.
        tapMenu(home, 1);
        assertSame(main, content(home));
        tapMenu(home, 2);
        assertTrue(content(home) instanceof VideoTabletFragment);
        newsAndFigures(home, FilterTabletFragment.class);
        tapMenu(home, 5);
        Fragment matches = content(home);
        assertTrue(matches instanceof MatchGlobalFragment);
        tapMenu(home, 6);
        assertSame(matches, content(home));
        tapMenu(home, 1);
        assertTrue(content(home) instanceof MainFragment);
        logsOut(home);
    }

    // ---------------------------------------------------------------- 4. filters

    /** Opens the filter row (8 videos, 9 news), then its option; returns the panel's rows. */
    private ViewGroup filter(HomeActivity home, int position, int option, int panel) {
        View row = row(home, position);
        row.performClick();
        // Lets the row's expansion and then the option's panel run before they are read.
        TestSupport.later(500);
        row.findViewById(option).performClick();
        TestSupport.later(500);
        ViewGroup rows = (ViewGroup) home.findViewById(panel);
        // The panel's parent being shown proves the option opened it.
        assertTrue(((View) rows.getParent()).isShown());
        return rows;
    }

    private void tapPanelRow(HomeActivity home, ViewGroup rows, String name) {
        // Clicks every row whose name matches, then runs the drawer's slide frames before the
        // content is read.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.name_team_filter)).getText().toString().equals(name))
                rows.getChildAt(i).performClick();
        slide((DrawerLayout) home.findViewById(R.id.drawer_layout));
    }

    /** Brasil's videos, then the news of "Fecha 3"; returns the two lists' fragments. */
    private Fragment[] filters(HomeActivity home) {
        // Home's two answers, which come in either order: the dates and the team list.
        TestSupport.until(() -> ServiceOffline.loadFilters(context, "filters") != null
                && ServiceOffline.getMethodArray(context, "copa.america", "teams2") != null);
        // The same answer serves the team profile of the match details.
        assertEquals(4, ServiceOffline.getMethodArray(context, "copa.america", "teams2").length());
        menuButton(home);
        ViewGroup teams = filter(home, 8, R.id.wrapper_opcion2, R.id.wrapper_filter_video_team);
        // One row per team in the teams2 answer.
        assertEquals(4, teams.getChildCount());
        tapPanelRow(home, teams, "Brasil");
        Fragment videos = content(home);
        String shown = shown(videos.getView());
        // Only Brasil's videos remain; the Chile–Perú highlights are filtered out.
        assertTrue(shown.contains("el gol de firmo en el 89"));
        assertFalse(shown.contains("compacto: chile 2-1 perú"));

        menuButton(home);
        ViewGroup dates = filter(home, 9, R.id.wrapper_opcion1, R.id.wrapper_filter_news_date);
        // Three date rows, taken from the stored filters.
        assertEquals(3, dates.getChildCount());
        tapPanelRow(home, dates, "Fecha 3");
        Fragment news = content(home);
        shown = shown(news.getView());
        assertTrue(shown.contains("perú piensa en argentina"));
        assertFalse(shown.contains("chile abre la copa con triunfo"));
        return new Fragment[]{videos, news};
    }

    /** Before the team list has come (here the server is down), the team panel opens empty. */
    @Test
    public void teamFilterOpensEmptyWithTheServerDown() throws Exception {
        // Stopped before Home starts, so the teams2 answer never arrives and the panel has no
        // rows; finally restarts the server for the tests that follow.
        DataServer.stop();
        try {
            HomeActivity home = home();
            menuButton(home);
            assertEquals(0, filter(home, 8, R.id.wrapper_opcion2, R.id.wrapper_filter_video_team).getChildCount());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void filterRowsOpenTheFilteredListsOnPhone() throws Exception {
        Fragment[] lists = filters(home());
        assertTrue(lists[0] instanceof ListViewFragment);
        assertTrue(lists[1] instanceof NewsFragment);
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void filterRowsOpenTheFilteredListsOnTablet() throws Exception {
        Fragment[] lists = filters(home());
        assertTrue(lists[0] instanceof FilterTabletFragment);
        assertTrue(lists[1] instanceof FilterTabletFragment);
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void filteredVideoPlaysFromItsDetailOnTablet() throws Exception {
        HomeActivity home = home();
        // The same wait for both of Home's answers as in filters().
        TestSupport.until(() -> ServiceOffline.loadFilters(context, "filters") != null
                && ServiceOffline.getMethodArray(context, "copa.america", "teams2") != null);
        menuButton(home);
        tapPanelRow(home, filter(home, 8, R.id.wrapper_opcion2, R.id.wrapper_filter_video_team), "Brasil");
        ListView videos = (ListView) content(home).getView().findViewById(R.id.listView);
        TestSupport.until(() -> videos.getAdapter() != null);
        // A video of a filtered list has no playlist title.
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.image_display).performClick();
        TestSupport.later(100);
        // On the tablet, the video detail is a fragment tagged video inside Home, not a new
        // activity.
        Fragment detail = home.getSupportFragmentManager().findFragmentByTag("video");
        detail.getView().findViewById(R.id.imageView_play).performClick();
        // Play starts the video activity, checked by its class name.
        assertEquals("com.dalnenia.copaamerica.video.NeoxVideoActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- 5. calendar, standings, notifications

    private static Cursor rows(Context context, android.net.Uri table) {
        // Reads every row of a provider table, so the calendar's events and reminders can be
        // counted through the resolver.
        return context.getContentResolver().query(table, null, null, null, null);
    }

    /** Calendario: the upcoming matches by day; a reminder put into the device calendar, then taken out. */
    private void calendar(HomeActivity home) {
        // Prepares the device calendar that the reminder is written into.
        TestSupport.deviceCalendar();
        // Row 11 is Calendario.
        tapMenu(home, 11);
        assertTrue(content(home) instanceof CalendarFragment);
        assertEquals("Calendario", actionBarTitle(home));
        ListView days = (ListView) home.findViewById(R.id.dates_listview);
        ListView matches = (ListView) home.findViewById(R.id.programs_listview);
        TestSupport.until(() -> matches.getAdapter() != null && matches.getChildCount() > 0);
        assertEquals(2, days.getAdapter().getCount());
        assertEquals(2, matches.getAdapter().getCount());
        // The second day's selection is recorded in the dates adapter.
        days.performItemClick(days.getChildAt(1), 1, 0);
        assertEquals(1, ((DatesAdapter) days.getAdapter()).getSelected());
        // A match not yet played does not open; a toast says so instead.
        matches.performItemClick(matches.getChildAt(0), 0, 0);
        assertEquals(home.getString(R.string.error_partido_proximo), ShadowToast.getTextOfLatestToast());

        TextView remember = (TextView) matches.getChildAt(0).findViewById(R.id.button_recordar);
        assertEquals("Recordar", remember.getText().toString());
        // Recordar inserts one event titled with the two teams, plus a reminder 5 minutes before
        // it.
        remember.performClick();
        TestSupport.later(100);
        Cursor events = rows(home, CalendarContract.Events.CONTENT_URI);
        assertTrue(events.moveToFirst());
        assertEquals("Brasil vs Chile", events.getString(events.getColumnIndex(CalendarContract.Events.TITLE)));
        Cursor reminders = rows(home, CalendarContract.Reminders.CONTENT_URI);
        assertTrue(reminders.moveToFirst());
        assertEquals(5, reminders.getInt(reminders.getColumnIndex(CalendarContract.Reminders.MINUTES)));
        // The row is read again because its button now reads Olvidar.
        remember = (TextView) matches.getChildAt(0).findViewById(R.id.button_recordar);
        assertEquals("Olvidar", remember.getText().toString());
        // Olvidar deletes both the event and its reminder, and the button goes back to Recordar.
        remember.performClick();
        TestSupport.later(100);
        assertEquals("Partido olvidado", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(home, CalendarContract.Events.CONTENT_URI).getCount());
        assertEquals(0, rows(home, CalendarContract.Reminders.CONTENT_URI).getCount());
        assertEquals("Recordar", ((TextView) matches.getChildAt(0).findViewById(R.id.button_recordar)).getText().toString());
    }

    @Test
    public void calendarRowRemindsAMatchOnPhone() throws Exception {
        calendar(home());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void calendarRowRemindsAMatchOnTablet() throws Exception {
        calendar(home());
    }

    /** Back to the calendar from a screen put over it: each day once in its list. */
    @Test
    public void calendarComingBackListsEachDayOnce() throws Exception {
        HomeActivity home = home();
        tapMenu(home, 11);
        TestSupport.until(() -> ((ListView) home.findViewById(R.id.dates_listview)).getAdapter() != null);
        // Covers Home with another screen and comes back; the list must still hold two days
        // afterwards.
        TestSupport.coverAndBack(home);
        TestSupport.until(() -> ((ListView) home.findViewById(R.id.dates_listview)).getAdapter() != null);
        assertEquals(2, ((ListView) home.findViewById(R.id.dates_listview)).getAdapter().getCount());
    }

    /** Posiciones: the standings computed from the finished matches, and the scorers; a tap opens the profile. */
    @Test
    public void standingsRowShowsTheTableAndTheScorers() throws Exception {
        HomeActivity home = home();
        // Row 12 is Posiciones.
        tapMenu(home, 12);
        ViewPagerFragment ranking = (ViewPagerFragment) content(home);
        assertEquals("Posiciones", actionBarTitle(home));
        assertEquals("POSICIONES", ranking.mViewPager.getAdapter().getPageTitle(0));
        assertEquals("GOLEADORES", ranking.mViewPager.getAdapter().getPageTitle(1));
        // Worked check of the table below: Brasil drew Argentina 1-1 and beat Perú 2-1, so it
        // played 2, won 1, drew 1, has goal difference 3-2 = 1 and 3+1 = 4 points; Perú lost 1-2
        // twice, giving -2 and 0 points.
        List<Fragment> pages = ranking.getChildFragmentManager().getFragments();
        // Chile 2-1 Perú, Argentina 1-1 Brasil, Perú 1-2 Brasil: the group's header, then
        // position, name, played, won, drawn, lost, goal difference and points.
        assertEquals("grupo a|1|bra|2|1|1|0|1|4|2|chi|1|1|0|0|1|3|3|arg|1|0|1|0|0|1|4|per|2|0|0|2|-2|0|",
                shown(pages.get(0).getView()));
        ListView teams = (ListView) pages.get(0).getView().findViewById(R.id.listView_livePositions);
        // Position 1 is clicked with no view, so the listener has only the position to go on; it
        // opens a team's profile.
        teams.performItemClick(null, 1, 0);
        TestSupport.later(100);
        assertTrue(content(home) instanceof TeamDetailsFragment);
        // Back pops the profile so that the ranking pager's second page can be used.
        home.onBackPressed();

        ListView scorers = (ListView) pages.get(1).getView().findViewById(R.id.listView_livePositions);
        TestSupport.until(() -> scorers.getAdapter() != null);
        scorers.performItemClick(null, 0, 0);
        TestSupport.later(100);
        assertTrue(content(home) instanceof PlayerDetailsFragment);
    }

    /** With the data server down, both pages say in words there is no content, and the wait ends. */
    @Test
    public void standingsRowWithTheServerDownShowsNoContent() throws Exception {
        HomeActivity home = home();
        // Stopped after Home has loaded, so only the standings requests fail.
        DataServer.stop();
        try {
            tapMenu(home, 12);
            List<String> words = new ArrayList<>();
            for (Fragment page : ((ViewPagerFragment) content(home)).getChildFragmentManager().getFragments()) {
                TextView none = (TextView) page.getView().findViewById(R.id.textView_noContent);
                TestSupport.until(none::isShown);
                words.add(none.getText().toString());
            }
            assertEquals(Arrays.asList("NO HAY POSICIONES DISPONIBLES", "NO HAY GOLEADORES DISPONIBLES"), words);
            // The loading dialog has been dismissed despite the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestSupport.startServer();
        }
    }

    /** Notificaciones: the choices kept where the dialog reads them and in the push flags, shown again. */
    @Test
    public void notificationsRowKeepsTheChoices() throws Exception {
        HomeActivity home = home();
        // Row 13 opens the notifications dialog fragment.
        tapMenu(home, 13);
        DialogNotifications dialog = (DialogNotifications) home.getSupportFragmentManager().findFragmentByTag("DialogNotifications");
        // A copy of the starting choices, so that each toggle can be compared with what was there
        // before.
        int[] before = dialog.getIncidencias().clone();
        dialog.conf_gol.performClick();
        dialog.conf_roja.performClick();
        dialog.getView().findViewById(R.id.button_aceptar).performClick();
        TestSupport.later(100);
        int[] kept = ServiceOffline.loadIncidents(context, "incidents");
        // Each tapped toggle flips its entry: an entry of 0 must be kept as 1, and any other value
        // as 0.
        assertEquals(before[0] == 0 ? 1 : 0, kept[0]);
        assertEquals(before[1] == 0 ? 1 : 0, kept[1]);
        // Entries 2 to 4 were not touched and must be kept as they were.
        assertEquals(Arrays.toString(Arrays.copyOfRange(before, 2, 5)), Arrays.toString(Arrays.copyOfRange(kept, 2, 5)));
        assertEquals(kept[0] != 0, UserPreference.isGol(context));
        assertEquals(kept[1] != 0, UserPreference.isTarjetasRoja(context));

        tapMenu(home, 13);
        dialog = (DialogNotifications) home.getSupportFragmentManager().findFragmentByTag("DialogNotifications");
        // The reopened dialog starts from the kept choices, compared over its first five entries.
        assertEquals(Arrays.toString(kept), Arrays.toString(Arrays.copyOf(dialog.getIncidencias(), 5)));
        // The gol switch's background image matches its kept state.
        assertEquals(kept[0] == 0 ? R.drawable.desactivado : R.drawable.activado,
                shadowOf(dialog.conf_gol.getBackground()).getCreatedFromResId());
    }
}

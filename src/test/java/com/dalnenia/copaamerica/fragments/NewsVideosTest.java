/*
 * These Robolectric tests use the default phone configuration. They start HomeActivity against
 * DataServer and check the home tabs, the drawer lists, the content detail activity, sharing, deep
 * links, refreshes, ad rows and analytics screen logs. The class also holds static helpers that
 * NewsVideosTabletTest imports: drawer, loaded, pull and asked. `desde` is shared static state.
 * The setUp of whichever class is running stores the current length of DataServer.pedidos in it,
 * and asked() filters that list from this index on.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.ContentDetailsActivity;
import com.dalnenia.copaamerica.activities.HomeActivity;
import com.dalnenia.copaamerica.activities.SplashActivity;
import com.dalnenia.copaamerica.dialog.ShareDialog;
import com.dalnenia.copaamerica.dialog.SplashDialog;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.util.UserPreference;
import com.dalnenia.copaamerica.video.NeoxVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.DataServer;

import static com.dalnenia.copaamerica.TestSupport.home;
import static com.dalnenia.copaamerica.TestSupport.tap;
import static com.dalnenia.copaamerica.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Phone: news and video lists, the content detail, sharing from it, and the deep links. */
@RunWith(RobolectricTestRunner.class)
public class NewsVideosTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The index in DataServer.pedidos where the current test's requests begin; both test classes
     * set it in setUp.
     */
    static int desde;

    @Before
    public void setUp() {
        TestSupport.startServer();
        desde = DataServer.pedidos.size();
        // Stored through UserPreference in every test before any activity starts.
        UserPreference.setFirstTime(false, context);
    }

    @After
    public void tearDown() {
        DataServer.start();
    }

    /** Taps a drawer row (row 0 is the profile header) and gives the fragment it put on screen. */
    static Fragment drawer(HomeActivity home, int row) {
        // The tap goes through TestSupport.tap on the drawer ListView.
        tap((ListView) home.findViewById(R.id.left_drawer), row);
        // Waits briefly so the fragment transaction commits before the container is read; read too
        // soon, it could still hold the previous fragment.
        TestSupport.later(50);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The pull-to-refresh gesture's outcome: the layout's listener runs. */
    static void pull(View root) {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // so no touch gesture is needed. This depends on that field name in the support library.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(root.findViewById(R.id.swipe_container), "mListener").onRefresh();
    }

    /** The loaded list of a page of a pager fragment (home tabs, playlists). */
    static ListView page(Fragment pager, int page) {
        // Waits for the pager's adapter to be set.
        until(() -> ((ViewPager) pager.getView().findViewById(R.id.pager)).getAdapter() != null);
        Fragment f = ((com.dalnenia.copaamerica.adapters.FragmentViewPagerAdapter)
                ((ViewPager) pager.getView().findViewById(R.id.pager)).getAdapter()).getItem(page);
        until(() -> f.getView() != null);
        // ListViewFragment pages use R.id.list_view; other page fragments use R.id.listView.
        return loaded(f.getView().findViewById(f instanceof ListViewFragment ? R.id.list_view : R.id.listView));
    }

    static ListView loaded(View list) {
        // Waits until the list has an adapter with at least one row; a list that stays empty never
        // meets this.
        until(() -> ((ListView) list).getAdapter() != null && ((ListView) list).getAdapter().getCount() > 0);
        return (ListView) list;
    }

    /** The rows' ids: -1 for an ad row. */
    static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Every item that is not a News item is cast to Video, so ad rows must be Video items
            // with id -1; any other type would throw ClassCastException.
            ids.add(o instanceof News ? ((News) o).getIdNew() : ((Video) o).getIdVideo());
        }
        return ids;
    }

    @Test
    public void listsShowNewsAndVideosWithAdRows() throws Exception {
        HomeActivity home = home();
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Home tabs: ÚLTIMOS VIDEOS (every video, an ad after item 1 and every 5th after), NOTICIAS
        // (first page of the news that are not "figuras"), FIGURAS.
        assertEquals(List.of(207, 201, -1, 203, 205, 202, 204, 208, -1, 206), ids(page(tabs, 0)));
        assertEquals(List.of(101, 110, -1, 102, 103, 104), ids(page(tabs, 1)));
        assertEquals(List.of(109, 107, -1, 108), ids(page(tabs, 2)));

        // Drawer Noticias and Figuras, with pull-to-refresh.
        View noticias = drawer(home, 3).getView();
        ListView list = loaded(noticias.findViewById(R.id.list_view));
        assertEquals(List.of(101, 110, -1, 102, 103, 104), ids(list));
        // Keeps the current adapter so the wait below can tell when the refresh has installed a
        // new one.
        android.widget.ListAdapter first = list.getAdapter();
        pull(noticias);
        // A finished refresh both swaps the adapter and re-enables the list.
        until(() -> list.getAdapter() != first && list.isEnabled());
        // The refreshed list holds the same rows, neither appended nor doubled.
        assertEquals(List.of(101, 110, -1, 102, 103, 104), ids(list));
        assertEquals(List.of(109, 107, -1, 108), ids(loaded(drawer(home, 4).getView().findViewById(R.id.list_view))));

        // Drawer Videos: one tab per playlist.
        Fragment playlists = drawer(home, 2);
        // Reading a page first waits until the pager's adapter exists, so the titles below can be
        // read.
        page(playlists, 0);
        ViewPager pager = playlists.getView().findViewById(R.id.pager);
        assertEquals("COMPACTOS GOLES EL REY DEL DATO VIDEOS", pager.getAdapter().getPageTitle(0) + " "
                + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2) + " " + pager.getAdapter().getPageTitle(3));
        // Without a favourite team, Compactos holds 201 and 202, then an ad row.
        assertEquals(List.of(201, 202, -1), ids(page(playlists, 0)));
        assertEquals(List.of(207, 208, -1), ids(page(playlists, 3)));
    }

    static ContentDetailsActivity openDetail(HomeActivity home, ListView list, int row) throws Exception {
        tap(list, row);
        // Tapping a row starts ContentDetailsActivity, which follow(home) returns.
        return (ContentDetailsActivity) TestSupport.follow(home);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenTheDetailAndVideosPlay() throws Exception {
        HomeActivity home = home();
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The videos list is fetched before the news detail opens, because it is used after that
        // detail is closed.
        ListView videos = page(tabs, 0);
        ContentDetailsActivity news = openDetail(home, page(tabs, 1), 0);
        assertEquals("Chile y Argentina igualan en el Nacional", text(news, R.id.textView_newsTitle));
        assertEquals("Un clásico abierto en Santiago.", text(news, R.id.textView_newsDetails));
        assertTrue(text(news, R.id.textView_newsText).startsWith("Chile y Argentina juegan"));
        assertFalse(text(news, R.id.textView_newsDate).isEmpty());
        // Waits until the image has loaded as a bitmap; news items have no play icon.
        until(() -> ((ImageView) news.findViewById(R.id.image_display)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(View.GONE, news.findViewById(R.id.imageView_play).getVisibility());
        news.findViewById(R.id.actionBar_back).performClick();
        // The back button finishes the detail activity.
        assertTrue(news.isFinishing());

        // A video: its detail's play icon, and the row's own play icon, start the player.
        ContentDetailsActivity video = openDetail(home, videos, 0);
        assertEquals("Así llegan Argentina y Perú", text(video, R.id.textView_newsTitle));
        video.findViewById(R.id.imageView_play).performClick();
        // The player is started from the detail activity, so the intent is read from that
        // activity's shadow.
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(NeoxVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://api.example/video/207/playlist.m3u8", play.getStringExtra("url"));
        video.findViewById(R.id.actionBar_back).performClick();

        // Row 1 is video 201 in the tab order above; its own play icon starts the player without
        // opening the detail.
        videos.getAdapter().getView(1, null, videos).findViewById(R.id.imageView_play).performClick();
        assertEquals("http://api.example/video/201/playlist.m3u8", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void detailSharesOnFacebookTwitterClipboardAndEmail() throws Exception {
        HomeActivity home = home();
        ContentDetailsActivity news = openDetail(home, loaded(drawer(home, 3).getView().findViewById(R.id.list_view)), 0);

        // Records the latest dialog so the assertion below can tell whether the Twitter tap showed
        // a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        news.findViewById(R.id.imageButton_twitter).performClick();
        Intent tweet = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("Chile y Argentina igualan en el Nacional http://share.example/noticia/101",
                tweet.getData().getQueryParameter("text"));
        // No dialog is left up: nothing would ever close it.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());

        news.findViewById(R.id.imageButton_link).performClick();
        // The copied text is the title, a blank line, then the subtitle.
        assertEquals("Chile y Argentina igualan en el Nacional\n\nUn clásico abierto en Santiago.",
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        news.findViewById(R.id.imageButton_email).performClick();
        // The email is sent through a chooser, so the ACTION_SEND intent is read from
        // EXTRA_INTENT.
        Intent email = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Chile y Argentina igualan en el Nacional", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Facebook: the share dialog; AQuery's Facebook sign-in stand-in refuses, so the error shows.
        news.findViewById(R.id.imageButton_fb).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.button_share).performClick();
        until(() -> context.getString(R.string.error_fb_publish_news).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isShowing());
    }

    @Test
    public void deepLinksOpenTheSplash() throws Exception {
        // Both the news link and the video link must resolve to SplashActivity.
        for (String link : new String[]{"dltvn://noticia/101", "dltvn://video/201"}) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
            assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
            // The explicit class name makes Robolectric start the resolved activity.
            Activity splash = TestSupport.start(intent.setClassName(context, target.activityInfo.name));
            assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog && ShadowDialog.getLatestDialog().isShowing());
            // The splash stays open while the SplashDialog is showing.
            assertFalse(splash.isFinishing());
        }
    }

    /** The requests the app sent since the test began whose path and query hold the text. */
    static List<String> asked(String text) {
        List<String> asked = new ArrayList<>();
        // Matches any substring of a logged path and query, from index `desde` to the end.
        for (String p : DataServer.pedidos.subList(desde, DataServer.pedidos.size())) if (p.contains(text)) asked.add(p);
        return asked;
    }

    @Test
    public void refreshSendsTheSameQuery() throws Exception {
        HomeActivity home = home();
        View figuras = drawer(home, 4).getView();
        loaded(figuras.findViewById(R.id.list_view));
        // Requests with &tag=1 sent before the pulls are counted first, so the wait below only
        // looks for the two new ones.
        int before = asked("&tag=1").size();
        pull(figuras);
        pull(figuras);
        until(() -> asked("&tag=1").size() >= before + 2);
        assertEquals(List.of("/Contenidos/1.0/Noticias?pages=1&campeonato=atletismopekin&tag=1"),
                asked("&tag=1").stream().distinct().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void noContentTextGoesWhenARefreshLoads() throws Exception {
        HomeActivity home = home();
        // The server is stopped after home has loaded, so only the Noticias screen opened next
        // fails.
        DataServer.stop();
        View noticias = drawer(home, 3).getView();
        until(() -> noticias.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        DataServer.start();
        pull(noticias);
        // After the refresh succeeds, the wait ends once rows arrive.
        ListView list = loaded(noticias.findViewById(R.id.list_view));
        assertEquals(View.GONE, noticias.findViewById(R.id.no_content).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void adRowsOpenNothing() throws Exception {
        HomeActivity home = home();
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        adRowOpensNothing(home, page(tabs, 0));
        adRowOpensNothing(home, page(tabs, 1));
        adRowOpensNothing(home, loaded(drawer(home, 3).getView().findViewById(R.id.list_view)));
        // Playlist page 0 is checked too: an ad row in a video playlist opens nothing.
        adRowOpensNothing(home, page(drawer(home, 2), 0));
    }

    static void adRowOpensNothing(HomeActivity home, ListView list) {
        // Taps the first ad row; no activity may start.
        tap(list, ids(list).indexOf(-1));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Row 0 still opens the detail, which shows that taps on this list do work.
        tap(list, 0);
        assertEquals(ContentDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back out of Videos before its playlists come: the answer finds no pager, and its dialog closes. */
    @Test
    public void videosLeftBeforeThePlaylistsCome() throws Exception {
        HomeActivity home = home();
        tap((ListView) home.findViewById(R.id.left_drawer), 2);
        // Runs the pending transaction now, so the Videos fragment and its loading dialog exist
        // before the pop.
        home.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The pop removes Videos before the playlists answer arrives.
        home.getSupportFragmentManager().popBackStackImmediate();
        // The late answer must still close the loading dialog.
        until(() -> !loading.isShowing());
    }

    static long screens(String name) {
        // Counts the log lines reading "Analytics screen: " followed by the name.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals("Analytics screen: " + name)).count();
    }

    /** A swipe to NOTICIAS sends its screen once; a list whose view is rebuilt loads its rows once again. */
    @Test
    public void swipeReportsOncePerPageAndListsLoadOnceAgain() throws Exception {
        HomeActivity home = home();
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        page(tabs, 1);
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // Screen counts before the swipe, so only the screens reported by the swipe itself are
        // compared.
        long videos = screens("Home_UltimosVideos"), news = screens("Home_Noticias");
        // A finger's drag most of the way to page 1, then let go.
        pager.beginFakeDrag();
        // Five drags of -40 move the pager 200 px towards page 1. After the release, 60 frames of
        // computeScroll, each followed by a 16 ms wait, let it settle.
        for (int i = 0; i < 5; i++) pager.fakeDragBy(-40);
        pager.endFakeDrag();
        for (int i = 0; i < 60; i++) {
            pager.computeScroll();
            TestSupport.later(16);
        }
        // The page left behind reports nothing, and NOTICIAS reports exactly once.
        assertEquals(videos, screens("Home_UltimosVideos"));
        assertEquals(news + 1, screens("Home_Noticias"));

        // News and videos on their own, each then covered by a list and back (its view rebuilt).
        for (Fragment f : new Fragment[]{NewsFragment.newInstance("notag=1"), VideoFragment.newInstance("370", "copaamerica", 0)}) {
            // Puts the fragment in the container with the tag "list"; the next call runs the
            // transaction so its view exists.
            SystemUtils.replaceFragment(home, R.id.container, "list", true, null, f);
            home.getSupportFragmentManager().executePendingTransactions();
            List<Integer> rows = ids(loaded(f.getView().findViewById(R.id.listView)));
            // Another screen covers the list, then back brings it back and rebuilds its view.
            TestSupport.coverAndBack(home);
            TestSupport.later(500);
            // The rebuilt view loads the same rows once, not doubled and not empty.
            assertEquals(rows, ids(loaded(f.getView().findViewById(R.id.listView))));
        }
    }
}

/*
 * These Robolectric tests run under the sw720dp-land qualifier, so the app inflates its tablet
 * layouts. Each test starts HomeActivity through TestSupport.home() against DataServer and then
 * asserts on the fragments and views the app builds. The drawer, list-waiting, refresh and
 * request-log helpers come from NewsVideosTest. The helpers here find the MainFragment feed and
 * read pages of the ContentDetailFragment pager. setUp and tearDown share static state with
 * NewsVideosTest: the request-log start index `desde` and the running DataServer.
 */
package com.dalnenia.copaamerica.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.HomeActivity;
import com.dalnenia.copaamerica.dialog.FragmentDetailsContent;
import com.dalnenia.copaamerica.dialog.ShareDialog;
import com.dalnenia.copaamerica.fragments.tablet.ContentDetailFragment;
import com.dalnenia.copaamerica.fragments.tablet.FilterTabletFragment;
import com.dalnenia.copaamerica.fragments.tablet.MainFragment;
import com.dalnenia.copaamerica.fragments.tablet.VideoTabletFragment;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.video.NeoxVideoActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.DataServer;

import static com.dalnenia.copaamerica.TestSupport.home;
import static com.dalnenia.copaamerica.TestSupport.tap;
import static com.dalnenia.copaamerica.TestSupport.text;
import static com.dalnenia.copaamerica.TestSupport.until;
import static com.dalnenia.copaamerica.fragments.NewsVideosTest.asked;
import static com.dalnenia.copaamerica.fragments.NewsVideosTest.drawer;
import static com.dalnenia.copaamerica.fragments.NewsVideosTest.loaded;
import static com.dalnenia.copaamerica.fragments.NewsVideosTest.pull;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Tablet: the home feed, news and playlists screens, the detail pager and sharing from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class NewsVideosTabletTest {

    /**
     * The Robolectric application, used for saving the favourite team and for reading string
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // `desde` is a static field of NewsVideosTest, and asked() reads it from there, so this
        // class must set it too. asked() then only sees requests sent after this point in the
        // current test.
        NewsVideosTest.desde = DataServer.pedidos.size();
    }

    @After
    public void tearDown() {
        // Brings DataServer back up after tests that stop it or replace its data, so the next test
        // starts from a running server.
        DataServer.start();
    }

    /**
     * Fails unless the container holds the tablet MainFragment, then waits until its
     * news-and-videos list has at least one row.
     */
    static ListView homeFeed(HomeActivity home) {
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(main instanceof MainFragment);
        return loaded(main.getView().findViewById(R.id.listView_newsAndVideos));
    }

    /** Taps a card of a tablet grid row and gives the detail pager it opens, laid out. */
    static ContentDetailFragment openCard(HomeActivity home, ListView list, int row, int card) {
        // getView with a null convertView inflates a fresh row for that position; `card` is the id
        // of one card inside it, e.g. R.id.cardView1 for the first.
        list.getAdapter().getView(row, null, list).findViewById(card).performClick();
        // The fragment swap does not happen on the click itself, so this waits until the container
        // holds the detail pager.
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContentDetailFragment);
        ContentDetailFragment detail = (ContentDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits until the current page's fragment has a view, so callers can read its texts
        // straight away.
        until(() -> page(detail, current(detail)) != null);
        return detail;
    }

    /**
     * The index of the page the detail pager shows.
     */
    static int current(ContentDetailFragment detail) {
        return ((ViewPager) detail.getView().findViewById(R.id.pager)).getCurrentItem();
    }

    /**
     * Gives the view of the fragment the adapter holds at `page`; openCard waits for this to be
     * non-null, so it can be null before that page is built.
     */
    static View page(ContentDetailFragment detail, int page) {
        return ((com.dalnenia.copaamerica.adapters.FragmentViewPagerAdapter)
                ((ViewPager) detail.getView().findViewById(R.id.pager)).getAdapter()).getItem(page).getView();
    }

    @Test
    public void listsShowTheFeedNewsAndPlaylists() throws Exception {
        // The favourite team, as SelectTeamActivity stores it; "Compactos" is the favourite playlist.
        Favorite chile = new Favorite();
        // This id reappears as teams=159 in the Compactos request checked below.
        chile.setId("159");
        ServiceOffline.saveTeamFavorite(context, "favorite", chile);
        HomeActivity home = home();
        // 10 news and 8 videos in rows of 3, 1, 2, 3 cards.
        assertEquals(8, homeFeed(home).getCount());

        // Drawer row 3 is the news list. The five news items sit two to a row, so ceil(5/2) = 3
        // rows, and the last row has one item.
        ListView noticias = loaded(drawer(home, 3).getView().findViewById(R.id.listView));
        assertEquals(3, noticias.getCount());
        assertEquals("CHILE Y ARGENTINA IGUALAN EN EL NACIONAL", text(noticias.getAdapter().getView(0, null, noticias), R.id.textView_newsItemTitle1));
        // The last two-cell row holds one news item: its second cell is hidden.
        assertEquals(View.INVISIBLE, noticias.getAdapter().getView(2, null, noticias).findViewById(R.id.frameLayout_2).getVisibility());
        // Drawer row 4, the figuras news, fits its items in a single row.
        assertEquals(1, loaded(drawer(home, 4).getView().findViewById(R.id.listView)).getCount());

        Fragment videos = drawer(home, 2);
        assertTrue(videos instanceof VideoTabletFragment);
        ViewGroup playlists = videos.getView().findViewById(R.id.contenedor_playlist);
        // Playlist rows are added as children one by one after their data arrives, so this waits
        // for all four.
        until(() -> playlists.getChildCount() == 4);
        List<String> rows = new ArrayList<>();
        // Each playlist row is a title TextView at child 0 and a ViewPager at child 1. The string
        // recorded for each row is "TITLE pageCount".
        for (int i = 0; i < 4; i++) {
            ViewGroup row = (ViewGroup) playlists.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((ViewPager) row.getChildAt(1)).getAdapter().getCount());
        }
        // Compactos holds the favourite team's video only; Goles (2 videos) is one big page and
        // one page of two small cells; the others have an ad after their second video.
        assertEquals(List.of("COMPACTOS 1", "GOLES 2", "EL REY DEL DATO 3", "VIDEOS 2"), rows);
        // With the favourite stored, Compactos is requested filtered by the team id saved above.
        assertTrue(DataServer.pedidos.contains("/Contenidos/1.0/Videos?types=1&teams=159"));
        // A video's image opens its detail dialog.
        until(() -> ((ViewGroup) ((ViewGroup) playlists.getChildAt(0)).getChildAt(1)).getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) playlists.getChildAt(0)).getChildAt(1)).getChildAt(0).findViewById(R.id.image_display).performClick();
        // The detail dialog fragment is tagged "video"; both its attachment and its view must
        // exist before its title can be read.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("video") instanceof FragmentDetailsContent
                && home.getSupportFragmentManager().findFragmentByTag("video").getView() != null);
        assertEquals("Compacto: Chile 2-1 Perú", text(home.getSupportFragmentManager().findFragmentByTag("video").getView(), R.id.title));
    }

    @Test
    public void cardsOpenTheDetailPagerAndVideosPlay() throws Exception {
        HomeActivity home = home();
        ContentDetailFragment detail = openCard(home, homeFeed(home), 0, R.id.cardView1);
        ListView items = detail.getView().findViewById(R.id.listView);
        // 18 pages = 10 news + 8 videos, one page per item of the feed.
        assertEquals(18, items.getCount());
        View news = page(detail, 0);
        assertEquals("Chile y Argentina igualan en el Nacional", text(news, R.id.title));
        assertEquals("Un clásico abierto en Santiago.", text(news, R.id.subtitle));
        assertTrue(text(news, R.id.text_news).startsWith("Chile y Argentina juegan"));
        assertFalse(text(news, R.id.news_date).isEmpty());

        // Tapping the third item pages to the video 207; its play icon starts the player.
        tap(items, 2);
        // Tapping item 2 pages the pager to index 2; the wait also covers that page's view being
        // built.
        until(() -> current(detail) == 2 && page(detail, 2) != null);
        View video = page(detail, 2);
        assertEquals("Así llegan Argentina y Perú", text(video, R.id.title));
        video.findViewById(R.id.imageView_play).performClick();
        // The detail is a fragment inside HomeActivity, so the player start is recorded on home
        // and not on a separate activity.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(NeoxVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://api.example/video/207/playlist.m3u8", play.getStringExtra("url"));

        // The news list opens the same pager on its own items.
        ListView noticias = loaded(drawer(home, 3).getView().findViewById(R.id.listView));
        // Row 1, first cell, opens a pager built from the news list's own items rather than from
        // the home feed.
        ContentDetailFragment newsDetail = openCard(home, noticias, 1, R.id.frameLayout_1);
        assertEquals("Perú piensa en Argentina", text(page(newsDetail, 3), R.id.title));
    }

    @Test
    public void detailSharesAVideoOnTwitterAndFacebook() throws Exception {
        HomeActivity home = home();
        // The third card of the first row is item 2, the video 207, so page 2 is the current page
        // and its view is ready.
        ContentDetailFragment detail = openCard(home, homeFeed(home), 0, R.id.cardView3);
        View video = page(detail, 2);
        video.findViewById(R.id.social_tw).performClick();
        // The tweet text is the title, a space and the share link, carried in the "text" query
        // parameter of the started intent's data.
        assertEquals("Así llegan Argentina y Perú http://share.example/video/207",
                shadowOf(home).getNextStartedActivity().getData().getQueryParameter("text"));

        video.findViewById(R.id.social_fb).performClick();
        // The Facebook button puts up a ShareDialog, which is then the latest dialog.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.button_share).performClick();
        // Publishing fails in this setup; the error toast must appear and the dialog must then be
        // dismissed.
        until(() -> context.getString(R.string.error_fb_publish_news).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isShowing());
    }

    @Test
    public void refreshSendsTheSameQuery() throws Exception {
        HomeActivity home = home();
        View figuras = drawer(home, 4).getView();
        // On tablet the figuras drawer entry is a FilterTabletFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FilterTabletFragment);
        loaded(figuras.findViewById(R.id.listView));
        pull(figuras);
        pull(figuras);
        // The first load and the two refreshes make at least 3 news requests.
        until(() -> asked("Noticias?").size() >= 3);
        // After distinct() only one query remains, so each refresh repeats page 1 with the same
        // championship and tag instead of moving to another page or filter.
        assertEquals(List.of("/Contenidos/1.0/Noticias?pages=1&campeonato=atletismopekin&tag=1"),
                asked("Noticias?").stream().distinct().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void noContentTextGoesWhenARefreshLoads() throws Exception {
        // Stopping the server before the activity starts makes the feed's first request fail.
        DataServer.stop();
        HomeActivity home = home();
        View main = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // A failed load shows the no-content text.
        until(() -> main.findViewById(R.id.textView_noContent).getVisibility() == View.VISIBLE);
        DataServer.start();
        pull(main);
        ListView list = loaded(main.findViewById(R.id.listView_newsAndVideos));
        // Once a refresh succeeds, the no-content text goes and the list shows again.
        assertEquals(View.GONE, main.findViewById(R.id.textView_noContent).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void playlistsShowWithoutAFavouriteAndAgainAfterBack() throws Exception {
        // No favourite team is stored: Compactos lists all of its videos.
        HomeActivity home = home();
        Fragment videos = drawer(home, 2);
        until(() -> ((ViewGroup) videos.getView().findViewById(R.id.contenedor_playlist)).getChildCount() == 4);
        drawer(home, 3);
        // Back pops the news screen pushed by the drawer and returns to Videos.
        home.onBackPressed();
        // Gives the pop and the view rebuild time to finish before checking.
        TestSupport.later(100);
        assertSame(videos, home.getSupportFragmentManager().findFragmentById(R.id.container));
        // The rebuilt view shows the four playlists again, neither duplicated nor lost.
        assertEquals(4, ((ViewGroup) videos.getView().findViewById(R.id.contenedor_playlist)).getChildCount());
    }

    @Test
    public void backToTheDetailKeepsOnePagePerItem() throws Exception {
        HomeActivity home = home();
        ContentDetailFragment detail = openCard(home, homeFeed(home), 0, R.id.cardView1);
        drawer(home, 3);
        home.onBackPressed();
        TestSupport.later(100);
        // Back returns the same detail fragment instance.
        assertSame(detail, home.getSupportFragmentManager().findFragmentById(R.id.container));
        // Still 18 pages, one per item, after the view is rebuilt.
        assertEquals(18, ((ViewPager) detail.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void noPlaylistsEndTheLoad() throws Exception {
        // Replaces DataServer's static playlists with an empty array, so the Videos screen
        // receives no playlists at all.
        ReflectionHelpers.setStaticField(DataServer.class, "playlists", new JsonArray());
        try {
            HomeActivity home = home();
            View videos = drawer(home, 2).getView();
            // Even with no playlists, the scroll view is shown and the loading dialog is closed.
            until(() -> videos.findViewById(R.id.scrollView_videos).getVisibility() == View.VISIBLE);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The next start reads the data files again.
            DataServer.stop();
        }
    }
}

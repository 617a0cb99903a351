/*
 * Tests the best-player vote reached from Home's drawer, in the phone and the tablet layouts,
 * against the local DataServer. The server is used two ways: the app talks to it, and the test
 * seeds and counts votes over HTTP through server(), vote() and votesOf(). Each test opens Home as
 * a returning user (device or Facebook), taps the drawer's vote row, then checks the candidate
 * list, the result panel, photos and sharing. setUp restarts the server so votes start empty, and
 * tearDown reopens voting because DataServer.votacionAbierta is static and one test closes it.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.HomeActivity;
import com.dalnenia.copaamerica.model.NavDrawerItem;
import com.dalnenia.copaamerica.util.UserPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.DataServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The best-player vote from Home's drawer row: vote, results, no match open, sharing. */
@RunWith(RobolectricTestRunner.class)
public class BestPlayerVoteTest {

    /** The match the stand-in has open to the vote (the live one), Chile - Argentina. */
    private static final String MATCH = "1004";
    /**
     * The resource qualifier for a smallest width of 720dp in landscape, which makes the app load
     * its tablet layouts.
     */
    private static final String TABLET = "sw720dp-land";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openHome; every view helper below reads from it, so openHome must run first.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Restarting rather than only starting gives each test an empty vote count.
        DataServer.stop();
        DataServer.start(); // no votes yet
        UserPreference.setFirstTime(false, context);
    }

    @After
    public void tearDown() {
        DataServer.votacionAbierta = true;
    }

    /** A returning user (device, or Facebook with this id) launches the app and reaches Home. */
    private void openHome(String idFacebook) throws Exception {
        // A null id means a device login; otherwise the Facebook flag and id are set, and votes
        // are then counted under that Facebook id.
        if (idFacebook == null) {
            UserPreference.setLoginOmitir(true, context);
        } else {
            UserPreference.setLoginFacebook(true, context);
            UserPreference.setIdFacebook(idFacebook, context);
        }
        Activity splash = TestSupport.launcher();
        // The class's own until, which keeps the clock moving while the splash's requests come
        // back.
        until(splash::isFinishing);
        home = (HomeActivity) TestSupport.follow(splash);
    }

    /** Taps the drawer's "Mejor jugador" row. */
    private void tapBestPlayerRow() {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        int row = 0;
        while (((NavDrawerItem) drawer.getItemAtPosition(row)).getType() != NavDrawerItem.ROW_GAMMING) row++;
        // Scrolls the row into view, since only visible rows have child views to click.
        drawer.setSelection(row);
        TestSupport.later(100);
        // getChildAt counts from the first visible row, so the child index is row minus
        // getFirstVisiblePosition; for example, row 7 with row 3 first visible is child 4.
        drawer.performItemClick(drawer.getChildAt(row - drawer.getFirstVisiblePosition()), row, drawer.getItemIdAtPosition(row));
    }

    /** Waits for the condition while the app's clock runs on (frames, AQuery's answers). */
    private static void until(Callable<Boolean> condition) {
        // Advancing 100 ms before each check lets posted frames and asynchronous answers run;
        // without it, a condition waiting on them might never turn true.
        TestSupport.until(() -> {
            TestSupport.later(100);
            return condition.call();
        });
    }

    private static JSONObject server(String path) throws Exception {
        // Reads the whole reply as UTF-8 and parses it as one JSON object; the try-with-resources
        // closes the stream even when parsing fails.
        try (InputStream in = new URL("http://ratings.example/Futbol/1.0/Juegos/" + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Votes counted for this user in the match (the stand-in's checkRating). */
    private static int votesOf(String user) throws Exception {
        // The "data" field of checkRating is the number of votes counted for that user in MATCH.
        return server("checkRating?match=" + MATCH + "&user=" + user).getInt("data");
    }

    private static void vote(String user, String jugador) throws Exception {
        // Asserting "Success" makes a refused seed vote fail the test here, rather than later as a
        // wrong percentage.
        assertEquals("Success", server("votar?match=" + MATCH + "&jugador=" + jugador + "&user=" + user).getString("status"));
    }

    private String text(int id) {
        // Assumes the view exists and is a TextView; otherwise this throws.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The list of candidates: picks Alexis Soto (Chile's 4th) and taps VOTAR. */
    private void voteForAlexisSoto() {
        // Waits until the list exists and holds all ten candidates.
        until(() -> home.findViewById(R.id.best_player_list) != null
                && ((ListView) home.findViewById(R.id.best_player_list)).getCount() == 10);
        ListView list = (ListView) home.findViewById(R.id.best_player_list);
        // One more frame so the list lays out its child views before getChildAt is used.
        TestSupport.later(100);
        // The first candidate's name pins the list's order, so position 3 below is the intended
        // player.
        assertEquals("CLAUDIO MUÑOZ", ((TextView) list.getChildAt(0).findViewById(R.id.textView_playerName)).getText().toString());
        // Selects the fourth candidate; the id passed is 0.
        list.performItemClick(list.getChildAt(3), 3, 0);
        home.findViewById(R.id.best_player_list_votar).performClick();
        // The result panel replaces the list once the vote is accepted, so the wait also covers
        // the vote request.
        until(() -> home.findViewById(R.id.best_player_result_name) != null
                && home.findViewById(R.id.best_player_result_name).isShown() && text(R.id.best_player_result_name).equals("ALEXIS SOTO"));
        assertEquals("DELANTERO", text(R.id.best_player_result_posicion));
        // This is the only vote in the match, so that player has 1 of 1 votes, which is 100%.
        assertEquals("100%", text(R.id.best_player_result_porcent));
    }

    /** The text of the tweet the Twitter button opens. */
    private String tweet() {
        home.findViewById(R.id.best_player_result_twitter).performClick();
        // The Twitter button starts an intent whose data URI carries the tweet in its "text" query
        // parameter.
        return Uri.parse(shadowOf(home).getNextStartedActivity().getDataString()).getQueryParameter("text");
    }

    /** Results of a user who has voted (Alexis Soto) after others did, from the drawer row. */
    private void openResultsAfterVotes() throws Exception {
        openHome(null);
        // Four votes: this device and u1 for 1594, u2 for 214, u3 for 1591, so the leader has 2 of
        // 4 (50%) and the other two 1 of 4 (25%) each.
        vote(UserPreference.idDevice(context), "1594");
        vote("u1", "1594");
        vote("u2", "214");
        vote("u3", "1591");
        tapBestPlayerRow();
        // The fifth name is the last to be filled, so once it is non-empty the whole panel is
        // ready.
        until(() -> home.findViewById(R.id.best_player_result_name5) != null
                && home.findViewById(R.id.best_player_result_name5).isShown() && !text(R.id.best_player_result_name5).isEmpty());
    }

    @Test
    public void userWhoHasNotVotedVotesAndTheResultsFollow() throws Exception {
        openHome(null);
        tapBestPlayerRow();
        voteForAlexisSoto();
        // The vote is counted under the device id because this user logged in without Facebook.
        assertEquals(1, votesOf(UserPreference.idDevice(context)));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onTabletTheVoteCountsForTheFacebookIdAndTheResultsShowWithTheirTweet() throws Exception {
        openHome("fb-1001");
        tapBestPlayerRow();
        voteForAlexisSoto();
        // On the Facebook login the vote goes to the Facebook id, and the device id has none.
        assertEquals(1, votesOf("fb-1001"));
        assertEquals(0, votesOf(UserPreference.idDevice(context)));
        // Compares only the start of the tweet, which carries the winner and the share.
        assertTrue(tweet().startsWith("El mejor jugador es ALEXIS SOTO con el 100% de los votos."));
    }

    @Test
    public void userWhoHasVotedGetsTheTopFiveWithPhotosForTheFirstThree() throws Exception {
        openResultsAfterVotes();
        int[] names = {R.id.best_player_result_name, R.id.best_player_result_name2, R.id.best_player_result_name3,
                R.id.best_player_result_name4, R.id.best_player_result_name5};
        int[] porcents = {R.id.best_player_result_porcent, R.id.best_player_result_porcent2, R.id.best_player_result_porcent3,
                R.id.best_player_result_porcent4, R.id.best_player_result_porcent5};
        String[] top = {"ALEXIS SOTO", "CLAUDIO MUÑOZ", "LIONEL ACOSTA", "GONZALO PIZARRO", "ARTURO VALDÉS"};
        // Shares follow the seeded votes: 2/4 = 50%, 1/4 = 25%, and candidates with no votes 0%.
        String[] share = {"50%", "25%", "25%", "0%", "0%"};
        for (int i = 0; i < 5; i++) {
            assertEquals(top[i], text(names[i]));
            assertEquals(share[i], text(porcents[i]));
        }
        assertPhotos();
    }

    /** Picasso's drawable (a loaded photo) in player1 to player3, the layout's placeholder in 4 and 5. */
    private void assertPhotos() {
        int[] players = {R.id.player1, R.id.player2, R.id.player3, R.id.player4, R.id.player5};
        // Photos load asynchronously, so the test waits until the first three hold Picasso's
        // drawable.
        until(() -> {
            for (int i = 0; i < 3; i++) if (!photo(players[i])) return false;
            return true;
        });
        // Checked only after the first three loaded, so slots 4 and 5 have had the same time to
        // change and still show the placeholder.
        assertFalse(photo(players[3]) || photo(players[4]));
    }

    private boolean photo(int id) {
        // Compares by the drawable's simple class name; a view with no drawable would throw here.
        return ((ImageView) home.findViewById(id)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onTabletUserWhoHasVotedGetsThePlayersWithoutVoteAndTheResults() throws Exception {
        openResultsAfterVotes();
        ListView list = (ListView) home.findViewById(R.id.best_player_list);
        // On a tablet the candidate list stays beside the results, with all ten players.
        until(() -> list.getCount() == 10);
        // The user has voted, so the VOTAR button is gone and no second vote is possible.
        assertEquals(View.GONE, home.findViewById(R.id.best_player_list_votar).getVisibility());
        assertEquals("ALEXIS SOTO", text(R.id.best_player_result_name));
        // The same 2-of-4 share as on the phone.
        assertEquals("50%", text(R.id.best_player_result_porcent));
        assertPhotos();
    }

    @Test
    public void withNoMatchOpenToVotingTheToastShows() throws Exception {
        // With voting closed the server offers no match for the row to open.
        DataServer.votacionAbierta = false;
        openHome(null);
        tapBestPlayerRow();
        until(() -> "Atento a la señal en vivo para participar".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the list nor the result fragment is added: the toast is the only response.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BestPlayerListFragment"));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BestPlayerResultFragment"));
    }

    /** Facebook: the SDK's share dialog (no Facebook app here) after the screenshot; Twitter: the winner's tweet. */
    @Test
    public void theResultSharesOnFacebookAndTwitter() throws Exception {
        openResultsAfterVotes();
        // One frame so the result panel is fully drawn before the screenshot is taken.
        TestSupport.later(100);
        home.findViewById(R.id.best_player_result_facebook).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The Facebook share first saves a screenshot to external storage as a file whose name
        // starts with "image"; exactly one non-empty file must be there.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("image"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        // The full tweet, with the leader's 50% from the seeded votes.
        assertEquals("El mejor jugador es ALEXIS SOTO con el 50% de los votos. Vota tu también en Canal Futbol @CanalFutbol", tweet());
    }
}

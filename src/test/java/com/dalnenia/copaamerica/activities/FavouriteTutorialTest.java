/*
 * Drives the app through Robolectric from the launcher. On a first run the splash hands over to a
 * five-page tutorial, whose last button leads back to the splash and then to login. On later runs
 * login is skipped to Home, whose first drawer row opens the team picker. The helpers chain in
 * order: picker() reaches the picker with its four teams loaded, pick() confirms the centred team
 * and opens the followed-teams screen, and fromHeader() reopens the picker from any Home. Phone
 * and tablet tests reuse the same helper with their own qualifiers and expected texts or images,
 * and the stored preferences decide which screen the splash opens.
 */
package com.dalnenia.copaamerica.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.adapters.TutorialAdapter;
import com.dalnenia.copaamerica.fancycoverflow.FancyCoverFlow;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First-run tutorial, the favourite team picked from Home's drawer header, and the followed teams. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTutorialTest {

    /**
     * Application context used to read the expected strings and to read or write the stored flags
     * and the saved teams that the screens use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so the screens that load teams have a server to answer them.
        TestSupport.startServer();
    }

    /** The activity that this one starts, once it has asked for it. */
    private Activity next(Activity from) throws Exception {
        // Polls until the activity has queued a start intent, so follow is called only once there
        // is one to follow.
        TestSupport.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return TestSupport.follow(from);
    }

    private static int drawable(ImageView image) {
        // Compares images by the resource id their drawable was created from, so assertions can
        // use R.drawable constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Launcher, login skipped, Home; the drawer header tapped: the picker with its teams loaded. */
    private SelectTeamActivity picker() throws Exception {
        // Clearing the first-time flag makes the splash go to login rather than to the tutorial;
        // tutorialThenLogin covers the other branch.
        UserPreference.setFirstTime(false, context);
        Activity splash = TestSupport.launcher();
        // Moves the clock past the splash's delay so that it has started the login screen.
        TestSupport.later(3000);
        Activity login = TestSupport.follow(splash);
        // The splash dialog's 400 ms fade ends here, before other windows come and go.
        TestSupport.later(500);
        // The skip link gets its listener only once login is set up, so a click any earlier would
        // do nothing.
        TestSupport.until(() -> login.findViewById(R.id.textView_saltar).hasOnClickListeners());
        login.findViewById(R.id.textView_saltar).performClick();
        return fromHeader(next(login));
    }

    private SelectTeamActivity fromHeader(Activity home) throws Exception {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Row 0 of the drawer is the user header; tapping it finishes Home and starts the picker.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        assertTrue(home.isFinishing());
        SelectTeamActivity picker = (SelectTeamActivity) TestSupport.follow(home);
        FancyCoverFlow flow = (FancyCoverFlow) picker.findViewById(R.id.fancyCoverFlow);
        // Four teams in the cover flow and a selected view mean the team list has arrived and been
        // laid out; the later steps read the centred view.
        TestSupport.until(() -> flow.getCount() == 4 && flow.getSelectedView() != null);
        return picker;
    }

    /** Taps the centred team and the button: the favourite saved, the followed teams opened. */
    private SelectFollowActivity pick(SelectTeamActivity picker) throws Exception {
        FancyCoverFlow flow = (FancyCoverFlow) picker.findViewById(R.id.fancyCoverFlow);
        // The centred item is selected but not yet chosen; clicking it at its own position is what
        // makes it the choice.
        int centre = flow.getSelectedItemPosition();
        flow.performItemClick(flow.getSelectedView(), centre, centre);
        picker.button.performClick();
        return (SelectFollowActivity) TestSupport.follow(picker);
    }

    /**
     * Shared by the phone and tablet tests: only the fifth page's text and the device images
     * differ by screen, while the titles and the other texts are the same.
     */
    private void tutorialThenLogin(String text5, int[] devices) throws Exception {
        Activity splash = TestSupport.launcher();
        Activity tutorial = TestSupport.follow(splash);
        assertTrue(tutorial instanceof TutorialActivity && splash.isFinishing());
        // The flag is already cleared while the tutorial shows, so the next launch skips it.
        assertFalse(UserPreference.isFirstTime(context));

        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.viewpager);
        // The pager order is title 4, 5, 3, 1, 2, so index i is checked against this permuted list
        // and not against the resource number.
        int[] titles = {R.string.tuto_title_4, R.string.tuto_title_5, R.string.tuto_title_3,
                R.string.tuto_title_1, R.string.tuto_title_2};
        String[] texts = {context.getString(R.string.tuto_text_4), text5, context.getString(R.string.tuto_text_3),
                context.getString(R.string.tuto_text_1), context.getString(R.string.tuto_text_2)};
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            ((TutorialActivity) tutorial).animateBG(i);
            TestSupport.later(3000);
            View page = ((TutorialAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(context.getString(titles[i]), ((TextView) page.findViewById(R.id.tutorial_titulo)).getText().toString());
            assertEquals(texts[i], ((TextView) page.findViewById(R.id.tutorial_texto)).getText().toString());
            assertEquals(devices[i], drawable((ImageView) page.findViewById(R.id.tutorial_device)));
            // Only the last page's OK button is clicked; that click ends the tutorial.
            if (i == 4) page.findViewById(R.id.tutorial_ok).performClick();
        }
        assertTrue(tutorial.isFinishing());
        // The tutorial hands back to the splash, which after its delay now opens login because the
        // first-time flag was cleared.
        Activity again = TestSupport.follow(tutorial);
        assertTrue(again instanceof SplashActivity);
        TestSupport.later(3000);
        assertTrue(TestSupport.follow(again) instanceof LoginActivity);
    }

    @Test
    public void firstRunShowsTheTutorialThenSplashAndLogin() throws Exception {
        tutorialThenLogin(context.getString(R.string.tuto_text_5), new int[]{R.drawable.smartphone_notificaciones,
                R.drawable.smartphone_streaming, R.drawable.smartphone_noticias, R.drawable.smartphone_estadisticas,
                R.drawable.smartphone_best});
    }

    /** A rotation remakes the tutorial's pages: the one shown keeps its title and text. */
    @Test
    public void tutorialPageKeepsItsTextsOnRotation() throws Exception {
        // recreate() destroys and rebuilds the activity as a configuration change would, so the
        // fragment found below is the restored one.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().recreate().get();
        TestSupport.later(100);
        // The tag follows the pager adapter's naming, switcher plus pager id plus index, so this
        // is page 0 of the rebuilt pager.
        View page = tutorial.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        assertEquals(context.getString(R.string.tuto_title_4), ((TextView) page.findViewById(R.id.tutorial_titulo)).getText().toString());
        assertEquals(context.getString(R.string.tuto_text_4), ((TextView) page.findViewById(R.id.tutorial_texto)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void firstRunShowsTheTutorialOnTablets() throws Exception {
        tutorialThenLogin(context.getString(R.string.tuto_text_5_tablet), new int[]{R.drawable.ipad_notificaciones,
                R.drawable.ipad_streaming, R.drawable.ipad_noticias, R.drawable.ipad_estadisticas, R.drawable.ipad_best});
    }

    /**
     * size is the crest quality the picker is expected to ask for: XH for the xhdpi phone, H for
     * the tablet configuration.
     */
    private void favouriteTeam(String size) throws Exception {
        SelectTeamActivity picker = picker();
        FancyCoverFlow flow = (FancyCoverFlow) picker.findViewById(R.id.fancyCoverFlow);
        int centre = flow.getSelectedItemPosition();
        // Argentina starts in the centre; the check on centre at the end proves the saved
        // favourite is selected again at the same position.
        assertEquals("ARGENTINA", ((TextView) flow.getSelectedView().findViewById(R.id.coverView_text)).getText().toString());

        // No choice yet: the button only asks for one; a tap on a side team chooses nothing.
        picker.button.performClick();
        assertEquals("Primero Seleccione un Equipo", ShadowToast.getTextOfLatestToast());
        View side = flow.getChildAt(0);
        flow.performItemClick(side, flow.getPositionForView(side), 0);
        picker.button.performClick();
        // Neither click started anything, and the button stays at half opacity.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(0.5f, picker.button.getAlpha(), 0f);

        SelectFollowActivity follow = pick(picker);
        // After the pick, the chosen card shows its check and the button becomes fully opaque.
        assertEquals(View.VISIBLE, flow.getSelectedView().findViewById(R.id.coverView_check).getVisibility());
        assertEquals(1f, picker.button.getAlpha(), 0f);
        // The favourite is stored under the key favorite in mixed case, while the drawer header
        // shows it in capitals.
        Favorite favourite = ServiceOffline.loadTeamFavorite(context, "favorite");
        assertEquals("Argentina", favourite.getNameTeam());
        // The crest in the quality the picker asks for (the "&" before the quality parameters).
        assertTrue(favourite.getImageEscudo(), favourite.getImageEscudo().contains("/flag/BIG_" + size + "/"));

        // Confirming the followed teams goes to Home, whose drawer header now shows the
        // favourite's name.
        follow.findViewById(R.id.follow_button).performClick();
        Activity home = TestSupport.follow(follow);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Waits for rows, since the drawer list fills after Home starts.
        TestSupport.until(() -> drawer.getChildCount() > 0);
        assertEquals("ARGENTINA", ((TextView) drawer.getChildAt(0).findViewById(R.id.name_user)).getText().toString());

        // Next time the favourite is preselected and checked.
        flow = (FancyCoverFlow) fromHeader(home).findViewById(R.id.fancyCoverFlow);
        assertEquals(centre, flow.getSelectedItemPosition());
        assertEquals(View.VISIBLE, flow.getSelectedView().findViewById(R.id.coverView_check).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void favouriteTeamIsPickedFromTheDrawerHeader() throws Exception {
        favouriteTeam("XH");
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void favouriteTeamIsPickedOnTablets() throws Exception {
        favouriteTeam("H");
    }

    /** Offline, the picker asks for nothing: its loading dialog closes and the network error shows. */
    @Test
    public void teamPickerOfflineShowsTheNetworkError() throws Exception {
        Activity home = TestSupport.home();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        SelectTeamActivity picker = (SelectTeamActivity) TestSupport.follow(home);
        assertFalse(ReflectionHelpers.<Dialog>getField(picker, "progress").isShowing());
        assertEquals(context.getString(R.string.error_dialog_network),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Same picker path on phone and tablet; the list holds four teams, with the favourite at row 3
     * and Perú at row 0.
     */
    private void followedTeams() throws Exception {
        SelectFollowActivity follow = pick(picker());
        ListView list = (ListView) follow.findViewById(R.id.follow_list);
        TestSupport.until(() -> list.getChildCount() == 4);
        // Argentina, the favourite, is starred, checked and fixed; Perú is not followed yet.
        View favourite = list.getChildAt(3), peru = list.getChildAt(0);
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.star).getVisibility());
        assertEquals(R.drawable.login_check_on, drawable((ImageView) favourite.findViewById(R.id.follow_item_check)));
        // The favourite's row is disabled, so it cannot be unfollowed.
        assertFalse(list.getAdapter().isEnabled(3));
        assertEquals(View.GONE, peru.findViewById(R.id.star).getVisibility());
        assertEquals(R.drawable.login_check_off, drawable((ImageView) peru.findViewById(R.id.follow_item_check)));

        // Perú checked; Chile checked and unchecked again.
        list.performItemClick(peru, 0, 0);
        // Two clicks on Chile's row turn it on and then off again, so only Perú ends up newly
        // followed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Lets pending work run before the rows' check images are read again.
        TestSupport.later(100);
        assertEquals(R.drawable.login_check_on, drawable((ImageView) list.getChildAt(0).findViewById(R.id.follow_item_check)));
        assertEquals(R.drawable.login_check_off, drawable((ImageView) list.getChildAt(1).findViewById(R.id.follow_item_check)));

        follow.findViewById(R.id.follow_button).performClick();
        List<Favorite> saved = ServiceOffline.loadTeamsFollow(context, "follow");
        // The saved list holds the newly followed Perú first, then the favourite Argentina, and no
        // Chile.
        assertEquals(2, saved.size());
        assertEquals("Perú", saved.get(0).getNameTeam());
        assertEquals("Argentina", saved.get(1).getNameTeam());
        assertTrue(follow.isFinishing());
        assertTrue(TestSupport.follow(follow) instanceof HomeActivity);
    }

    @Test
    public void followedTeamsAreToggledAndSaved() throws Exception {
        followedTeams();
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void followedTeamsOnTablets() throws Exception {
        followedTeams();
    }
}

/*
 * Drives the app's launch under Robolectric against the local DataServer: the splash handing over
 * to the login screen, the skip and Facebook buttons there, the automatic login of a returning
 * user, and the prompt shown when the server reports a newer version. Whether the splash goes to
 * login or straight to Home is decided by the login flags in UserPreference, so tests that set
 * setLoginOmitir(true) before launching take the Home path. DataServer.version and the server's
 * running state are static and shared, so tearDown restores both after every test.
 */
package com.dalnenia.copaamerica.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.dialog.SplashDialog;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.DataServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from SplashActivity: first run, skip, Facebook, returning user, update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /**
     * The Robolectric application; UserPreference reads and writes through it, so assertions see
     * exactly what the app stored during the test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test needs the server up before the splash starts, since the launch path sends its
        // login and version requests at once.
        TestSupport.startServer();
        UserPreference.setFirstTime(false, context);
    }

    /** Back to the server's own version, and up again after the server-down case. */
    @After
    public void tearDown() {
        // Tests that set "200" would otherwise leave every later test facing the update prompt.
        DataServer.version = "1";
        // Restarted because the returning-user test stops the server part-way through.
        DataServer.start();
    }

    /** First run: the splash dialog, then the login screen 3 s later. */
    private Activity login() throws Exception {
        // Leaves the splash running; the dialog check below must come before the clock is
        // advanced, or the dialog may already be gone.
        Activity splash = TestSupport.launcher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SplashDialog && dialog.isShowing());
        // Advances the app's clock by the splash's wait so the handover runs without real waiting.
        TestSupport.later(3000);
        // The activity the splash started, built so the test can drive its views.
        Activity login = TestSupport.follow(splash);
        // The splash finishes itself when it hands over, so it is not left on the back stack under
        // login.
        assertTrue(splash.isFinishing());
        // The buttons are wired once the push registration is back.
        TestSupport.until(() -> login.findViewById(R.id.textView_saltar).hasOnClickListeners());
        // Callers can click the buttons at once, because the wait above ran until the listener was
        // set.
        return login;
    }

    /** Launches as a returning user; the activity the splash then starts. */
    private String returningUserOpensHome() throws Exception {
        Activity splash = TestSupport.launcher();
        // Polls instead of a fixed delay, because the splash only finishes once its login request
        // has returned.
        TestSupport.until(splash::isFinishing);
        // Each call launches a fresh splash and reads that activity's own started intent, so three
        // calls in one test do not see each other's intents.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsSplashThenLogin() throws Exception {
        assertTrue(login() instanceof LoginActivity);
    }

    @Test
    public void skipLogsTheDeviceInAndOpensHome() throws Exception {
        Activity login = login();
        // With no login flag set, this tap is the path that logs the device in.
        login.findViewById(R.id.textView_saltar).performClick();
        // The activity finishes only after the login response is handled, so waiting on it also
        // waits for the request.
        TestSupport.until(login::isFinishing);

        assertEquals(HomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserPreference.isLoginOmitir(context) && !UserPreference.isLoginFacebook(context));
        assertTrue(UserPreference.isSession(context));
        // The login response saved by ServiceOffline under "copa.america"/"login" must carry, at
        // data.device.idDevice, the same device id the preferences hold, which shows that the
        // saved response came from this device's login.
        assertEquals(UserPreference.idDevice(context), ServiceOffline.getMethodObject(context, "copa.america", "login")
                .getJSONObject("data").getJSONObject("device").getString("idDevice"));
        // A new device session starts with every notification kind switched on.
        assertTrue(UserPreference.isGol(context) && UserPreference.isTarjetasRoja(context)
                && UserPreference.isTarjetasAmarilla(context) && UserPreference.isPartidosInicio(context)
                && UserPreference.isPartidosFin(context));
        // Reads the application object's private "configuracion" string by reflection; it must
        // name the end-of-match notification among those enabled.
        assertTrue(ReflectionHelpers.<String>getField(context, "configuracion").contains("Pitazo Final"));
    }

    @Test
    public void facebookSignInFailureShowsTheError() throws Exception {
        Activity login = login();
        // Sign-in cannot succeed in this environment, so the path under test is the failure
        // handling.
        login.findViewById(R.id.button_facebook).performClick();
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        assertEquals("Error iniciando sesión. Intente nuevamente",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The screen stays and nothing is started, so the user can try again from the same login
        // screen.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void returningUserLogsInAgainAndOpensHome() throws Exception {
        // Marks the device as logged in before, so the splash skips the login screen.
        UserPreference.setLoginOmitir(true, context);
        // New push id and version: the device login.
        assertEquals(HomeActivity.class.getName(), returningUserOpensHome());
        // After the first launch the push id stored under the "push" key of the "Login"
        // preferences matches idRegister, so the registration the device logged in with was saved.
        assertEquals(UserPreference.idRegister(context), context.getSharedPreferences("Login", 0).getString("push", ""));
        assertTrue(UserPreference.isSession(context));
        // Nothing changed: the refreshing login.
        assertEquals(HomeActivity.class.getName(), returningUserOpensHome());
        // The refreshing login fails (server down): Home opens all the same.
        DataServer.stop();
        assertEquals(HomeActivity.class.getName(), returningUserOpensHome());
    }

    /** At the login screen the message shows over a closed wait dialog. */
    @Test
    public void newerServerVersionAtLoginClosesTheWait() throws Exception {
        // A server version above the app's own makes the version check report an update.
        DataServer.version = "200";
        Activity login = login();
        // Skip sends the login request that carries the version check.
        login.findViewById(R.id.textView_saltar).performClick();
        // Waits for that specific message rather than any alert, because other alerts could appear
        // first.
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && context.getString(R.string.error_new_version)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Reads the screen's private "progress" dialog by reflection; it must be closed under the
        // message, or the user would be stuck behind it.
        assertFalse(ReflectionHelpers.<Dialog>getField(login, "progress").isShowing());
    }

    @Test
    public void newerServerVersionShowsTheUpdatePrompt() throws Exception {
        DataServer.version = "200";
        UserPreference.setLoginOmitir(true, context);
        Activity splash = TestSupport.launcher();
        // On this path the splash shows the prompt itself instead of handing over to Home.
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.error_new_version), shadowOf(prompt).getMessage().toString());

        // The positive button opens the store listing for the app.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.later(100);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalnenia.copaamerica", store.getDataString());
        // Three seconds later nothing else has been started: while the prompt is up, the splash
        // does not carry on to Home.
        TestSupport.later(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The same prompt is still usable, and its negative button closes the splash.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.later(100);
        assertTrue(splash.isFinishing());
    }
}

package com.dalnenia.copaamerica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.activities.HomeActivity;
import com.dalnenia.copaamerica.fragments.ListViewFragment;
import com.dalnenia.copaamerica.util.SystemUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.DataServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the data server stand-in, and waiting for the app's background work. */
public class TestSupport {

    public static void startServer() {
        DataServer.start();
    }

    /** The device's calendar (the host's part), which Robolectric lacks: the stand-in provider. */
    public static void deviceCalendar() {
        Robolectric.setupContentProvider(standin.DeviceCalendar.class, android.provider.CalendarContract.AUTHORITY);
    }

    /** Runs the main looper (where AQuery delivers its answers) until the condition holds, 60 s at most. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                // The clock moves on a little each turn: frames (and so the messages behind a
                // layout pass) run only as it does.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock run on, running what falls due (delays, timers). */
    public static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** HomeActivity, started as the screens before it start it. */
    public static HomeActivity home() throws Exception {
        return (HomeActivity) start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Puts a news list over Home's content, then goes back to it: the content's view is made again. */
    public static void coverAndBack(HomeActivity home) {
        SystemUtils.replaceFragment(home, R.id.container, "over", true, null,
                ListViewFragment.getInstance(3, "pages=1", "Noticias", false));
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** A tap on the list's row. */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The activity that the manifest's launcher intent starts, created, started and resumed. */
    public static Activity launcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.WeakHashMap<>();

    /**
     * Starts, as Android would, the activity that this one asked for last (null when none): this
     * one is paused first, then stopped, and destroyed when it has finished.
     */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        ActivityController<? extends Activity> before = controllers.remove(from);
        if (before != null) before.pause();
        Activity next = start(intent);
        if (before != null) {
            before.stop();
            if (from.isFinishing()) before.destroy();
        }
        return next;
    }

    public static Activity start(Intent intent) throws Exception {
        // Frames run as the clock is moved on, so that endless animations (the login's background)
        // do not keep the looper busy for good.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A phone's package always has a signing certificate (LoginActivity logs its hash).
        Context context = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        if (info.signatures == null) info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        controllers.put(controller.get(), controller);
        return controller.setup().get();
    }
}

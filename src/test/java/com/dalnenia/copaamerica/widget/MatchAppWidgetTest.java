/*
 * Checks under Robolectric that the match home-screen widget fills itself from the local data
 * server, with no network beyond it. The first test creates a widget, waits for its background
 * fill, then hides the live match through a static switch on DataServer and sends an update
 * broadcast to see the widget move to the next match. The second stops the server before the
 * widget exists and checks that the inflated layout's placeholders stay. Both tests change the
 * shared server's static state, so each restores it in a finally block for the next test.
 */
package com.dalnenia.copaamerica.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.DataServer;

import static com.dalnenia.copaamerica.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchAppWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh shadow of the same
     * application's widget manager.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /**
     * The live match fills the widget, fetched while the main thread goes on; with none live, an
     * APPWIDGET_UPDATE shows the next one.
     */
    @Test
    public void showsTheLiveMatchThenTheNextOne() {
        TestSupport.startServer();
        int id = widgets.createWidget(MatchAppWidget.class, R.layout.match_app_widget);
        View widget = widgets.getViewFor(id);
        // Checked before any wait, so this holds only while the fetch has not yet written the
        // views, which shows the update does not block createWidget.
        assertEquals("", text(widget, R.id.name_team_left));
        // The update's thread fills the views one by one; the goals come last.
        TestSupport.until(() -> text(widget, R.id.text_goal_left).equals("1"));
        assertEquals("Chile", text(widget, R.id.name_team_left));
        assertEquals("Argentina", text(widget, R.id.name_team_right));
        assertEquals(" Estadio Nacional", text(widget, R.id.estadio));
        // The server answers every /img/ path with the same PNG, so a decoded bitmap here proves
        // the crest was downloaded and set, whatever its URL.
        assertNotNull(((BitmapDrawable) ((ImageView) widget.findViewById(R.id.image_left)).getDrawable()).getBitmap());

        // With hayVivo false the server's "vivo" fixture feed returns no match, and the flag is
        // static, so the finally block must reset it even if the wait fails.
        DataServer.hayVivo = false;
        try {
            // This broadcast is built as the system's periodic update would be, aimed at the
            // provider's component and carrying only this widget's id.
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(new ComponentName(context, MatchAppWidget.class))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            context.sendBroadcast(update);
            // A match that has not started shows "-" for its goals, so this right-hand goal marks
            // the end of the second fill.
            TestSupport.until(() -> text(widget, R.id.text_goal_right).equals("-"));
        } finally {
            DataServer.hayVivo = true;
        }
        assertEquals("Brasil", text(widget, R.id.name_team_left));
        assertEquals("Chile", text(widget, R.id.name_team_right));
        assertEquals(" Santiago", text(widget, R.id.ciudad));
        // The server formats the start time as HH:mm:ss.
        assertEquals(" 16:00:00", text(widget, R.id.time));
        assertEquals("-", text(widget, R.id.text_goal_left));
    }

    /** With the data server down the update ends and the widget keeps its empty layout. */
    @Test
    public void serverDownLeavesTheLayoutAsIs() {
        // stop() clears the server reference, so the startServer call in the finally block starts
        // it afresh, reloading the data and emptying the votes, for whichever test runs next.
        DataServer.stop();
        try {
            int id = widgets.createWidget(MatchAppWidget.class, R.layout.match_app_widget);
            assertEquals("", text(widgets.getViewFor(id), R.id.name_team_left));
            assertEquals("-", text(widgets.getViewFor(id), R.id.text_goal_left));
        } finally {
            TestSupport.startServer();
        }
    }
}

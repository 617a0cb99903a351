package com.dalnenia.copaamerica;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the data server stand-in and launches the app as Android
 * does, from the manifest's launcher intent, following each activity that it starts and printing
 * the screens reached. Not part of the test suite (no "Test" in its name).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.startServer();
        TestSupport.deviceCalendar();
        long seconds = Long.getLong("launch.seconds", 10);
        Activity screen = TestSupport.launcher();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        for (long s = 0; s < seconds; s++) {
            TestSupport.later(1000);
            Activity next = TestSupport.follow(screen);
            if (next != null) {
                screen = next;
                System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            }
        }
        System.out.println("On screen after " + seconds + " s: " + screen.getClass().getSimpleName());
    }
}

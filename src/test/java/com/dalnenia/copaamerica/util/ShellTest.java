/*
 * Checks the shell behaviour that screens build on, by launching the app's launcher activity under
 * Robolectric device qualifiers and by calling GCM, SocialUtil and DateUtils directly. Expected
 * pixel values follow from the qualifier in each Config annotation, so changing a qualifier
 * changes those numbers.
 */
package com.dalnenia.copaamerica.util;

import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The app shell's rules that the screens rest on: device class and sizes, push id, sharing, dates. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void phoneSizesComeFromTheScreen() throws Exception {
        BaseActivity activity = (BaseActivity) TestSupport.launcher();
        assertFalse(activity.IS_TABLET);
        // A screen 360dp wide at xxhdpi (3x) is 1080 px, and 50 percent of that is 540; the height
        // of 640dp is 1920 px, and 25 percent of that is 480.
        assertEquals(540, activity.calcSize(50));
        assertEquals(480, activity.calcSizeH(25));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-mdpi")
    public void tabletQualifierChoosesTheTabletPaths() throws Exception {
        BaseActivity activity = (BaseActivity) TestSupport.launcher();
        assertTrue(activity.IS_TABLET);
        assertTrue(activity.IS_10_TABLET);
        // At mdpi 1280dp is 1280 px, and 10 percent of that gives 128.
        assertEquals(128, activity.calcSize(10));
    }

    @Test
    public void pushRegistrationTellsANewIdFromTheSameOne() throws Exception {
        final List<Object> results = new ArrayList<>();
        GCM.GCMRegisterListener listener = new GCM.GCMRegisterListener() {
            @Override
            public void onRegisterCompleted(boolean newRegister, String registerId) {
                results.add(newRegister);
                results.add(registerId);
            }

            @Override
            public void onError(String error) {
                results.add(error);
            }
        };
        // Registers twice, each time with a new GCM instance. Each round waits until two more
        // entries, the new-registration flag and the id, have been recorded.
        for (int i = 0; i < 2; i++) {
            GCM gcm = new GCM(TestSupport.launcher());
            gcm.setGCMListener(listener);
            gcm.register();
            // Copied into a final local so the lambda can read it.
            final int size = 2 * (i + 1);
            TestSupport.until(() -> results.size() == size);
        }
        assertEquals(true, results.get(0));
        assertEquals(false, results.get(2));
        // The first registration is new and the second is not, yet both report the same id, which
        // is also the one kept in UserPreference.
        assertEquals(results.get(1), results.get(3));
        assertEquals(results.get(1), UserPreference.idRegister(TestSupport.launcher()));
    }

    @Test
    public void facebookShareOpensTheShareDialog() throws Exception {
        BaseActivity activity = (BaseActivity) TestSupport.launcher();
        SocialUtil.getInstance().init(activity).fbshare(activity, "http://api.example/img/1.png", "Golazo",
                ShareDialog.TYPE_NEWS, "101", new SocialUtil.SocialUtilHandler<Exception>());
        // Sharing to Facebook is expected to show the app's own ShareDialog, checked through
        // Robolectric's record of the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void datesAreShownInSpanish() {
        assertEquals("20 de junio, 18:30", DateUtils.getNewFormattedDate(null, "2015-06-20T18:30:00"));
        // Text that cannot be parsed as a date comes back unchanged.
        assertEquals("sin fecha", DateUtils.getNewFormattedDate(null, "sin fecha"));
        assertEquals("20 DE JUNIO", DateUtils.getFixtureDate("20/06/2015"));
        assertEquals("SÁBADO", DateUtils.getDayOfWeek("20/06/2015", "18:30:00"));
        // An empty time still gives a date, with the hour set to 0.
        assertEquals(0, DateUtils.getDateForFixture("20/06/2015", "").getHourOfDay());
        // The date and the time are read even with no separator between them.
        assertEquals(18, DateUtils.convertString("20-06-201518:30").getHourOfDay());
    }
}

/*
 * Drives AppRater through real launches of the launcher activity. It seeds the "apprater"
 * preferences beforehand so a launch falls before or after the thresholds, then checks the dialog
 * and what its buttons leave behind.
 */
package pk.com.lorvovan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt counts launches and asks once it is due. */
public class AppRaterTest extends AppTestBase {

    @Test
    public void firstLaunchIsCountedWithoutPrompt() throws Exception {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first launch leaves the count at 1 and stores a nonzero first-launch time.
        assertEquals(1, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        assertTrue(app.getSharedPreferences("apprater", 0).getLong("date_firstlaunch", 0) > 0);
    }

    @Test
    public void enoughLaunchesButTooFewDaysGiveNoPrompt() throws Exception {
        // Fifty stored launches but only one day since the first: the day threshold alone blocks
        // the prompt.
        storeUsage(50, 1);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dueLaunchPromptsAndRateOpensTheStorePage() throws Exception {
        // Six stored launches plus this one make seven, and four days exceed the three-day wait,
        // so this launch is due.
        storeUsage(6, 4);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the store intent, and the shadow application records it here.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=pk.com.lorvovan.flashlight", store.getDataString());
    }

    @Test
    public void laterAsksAgainAndNeverStopsAsking() throws Exception {
        storeUsage(6, 4);
        start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Tears the activity down fully so the next start is a new launch that is counted again.
        controller.pause().stop().destroy();

        start();
        // The neutral button left the flag unset, so this launch shows a second dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        controller.pause().stop().destroy();

        start();
        // After No, thanks has set the flag, the third launch shows nothing new and the count
        // stays at two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Writes a launch count and a first-launch time daysAgo days before now; for example, 4 days
     * is 345,600,000 ms earlier.
     */
    private void storeUsage(long launches, int daysAgo) {
        app.getSharedPreferences("apprater", 0).edit()
                .putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 24L * 60 * 60 * 1000)
                .apply();
    }
}

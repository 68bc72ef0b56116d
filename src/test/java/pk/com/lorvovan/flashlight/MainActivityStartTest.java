/*
 * Starts the launcher activity and checks what the first start sets up: the ongoing notification,
 * the battery text, the banner ad, the rating counter and the power button. Further tests cover
 * the EXIT extra, live battery updates, the analytics log lines and the timed interstitial on
 * back.
 */
package pk.com.lorvovan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start, the battery level, the ads on the main screen and usage tracking. */
public class MainActivityStartTest extends AppTestBase {

    @Test
    public void launcherStartRunsInitialize() throws Exception {
        // A sticky broadcast stays stored, so the activity can read level 42 as soon as it
        // registers for battery changes.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        start();

        assertTrue(activity instanceof MainActivity);
        // Exactly one notification is posted at start.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals("42%", ((TextView) activity.findViewById(R.id.tvBatteryLevel)).getText().toString());
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoaded());
        // AppRater counted this start as the first launch.
        assertEquals(1, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        assertTrue(activity.findViewById(R.id.powerButton).isEnabled());
    }

    @Test
    public void exitExtraFinishesAtOnce() throws Exception {
        start(launchIntent().putExtra("EXIT", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryBroadcastUpdatesLevel() throws Exception {
        start();
        // A later, non-sticky broadcast must reach the registered receiver and replace the text.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 87));
        idle();
        assertEquals("87%", ((TextView) activity.findViewById(R.id.tvBatteryLevel)).getText().toString());
    }

    @Test
    public void hitsGoToTheLog() throws Exception {
        start();
        click(R.id.powerButton);
        // Each check looks for a log line that starts with the given prefix, as MyApplication
        // writes them.
        assertTrue(logged("screen: Home Screen"));
        assertTrue(logged("event: Flashlight / Turned On"));
        assertTrue(logged("timing: Home Screen Speed"));
    }

    @Test
    public void firstBackOnlyStoresTheAdTimeAndExits() throws Exception {
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With no stored time, the first back press stores the current time instead of showing an
        // ad.
        assertTrue(app.getSharedPreferences("main_activity", 0).getLong("ad_last_shown", 0) > 0);
    }

    @Test
    public void backShowsTheInterstitialOnlyOnceSixHoursPassed() throws Exception {
        long fiveHoursAgo = System.currentTimeMillis() - 5 * 60 * 60 * 1000L;
        // Five hours is under the six-hour gap, so the stored time must stay unchanged.
        app.getSharedPreferences("main_activity", 0).edit().putLong("ad_last_shown", fiveHoursAgo).apply();
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(fiveHoursAgo, app.getSharedPreferences("main_activity", 0).getLong("ad_last_shown", 0));

        // Seven hours exceeds the gap, so the back press must replace the stored time with a later
        // one.
        long sevenHoursAgo = System.currentTimeMillis() - 7 * 60 * 60 * 1000L;
        app.getSharedPreferences("main_activity", 0).edit().putLong("ad_last_shown", sevenHoursAgo).apply();
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(app.getSharedPreferences("main_activity", 0).getLong("ad_last_shown", 0) > sevenHoursAgo);
    }

    private static boolean logged(String start) {
        // Only entries under the Analytics tag are scanned, and a prefix match ignores the rest of
        // each message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
            if (item.msg.startsWith(start))
                return true;
        return false;
    }
}

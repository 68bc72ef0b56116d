/*
 * Exercises the screen light opened from the main screen. Opening it hides the main layout and
 * switches system brightness to manual mode, and closing it restores the stored brightness and
 * mode. A two-step tutorial shows until it is dismissed, each vertical drag step changes
 * brightness by four, and horizontal flings cycle through the screen_colors array. The tests also
 * cover the WRITE_SETTINGS grant flow and the timed interstitial on back, using MotionEvents
 * dispatched straight to the light view.
 */
package pk.com.lorvovan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAppOpsManager;

/** The screen light: opening and closing it, its gestures and its ads. */
public class ScreenLightTest extends AppTestBase {

    @Before
    public void setBrightness() {
        // Brightness 100 in automatic mode is the baseline each test compares against.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    @Test
    public void screenButtonOpensAndBackButtonRestores() throws Exception {
        openScreenLight();
        assertTrue(visible(R.id.fragmentContainer));
        assertFalse(visible(R.id.main_layout));
        assertEquals(R.drawable.green_glow_dot, imageOf(R.id.ivScreenDot));
        // Opening switches to manual mode so that the brightness values it sets take effect.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(((AdView) screen().findViewById(R.id.adView)).isLoaded());
        // Changed while the light is open, so closing must bring back 100 rather than keep 30.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 30);

        click(R.id.btnBack);
        assertFalse(visible(R.id.fragmentContainer));
        assertTrue(visible(R.id.main_layout));
        assertEquals(R.drawable.grey_btn_dot, imageOf(R.id.ivScreenDot));
        assertEquals(100, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void backKeyClosesTheScreenLight() throws Exception {
        openScreenLight();
        // The back key closes the screen light instead of finishing the activity.
        activity.onBackPressed();
        idle();
        assertFalse(visible(R.id.fragmentContainer));
        assertEquals(R.drawable.grey_btn_dot, imageOf(R.id.ivScreenDot));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tutorialShowsOnceWithItsGotItButtons() throws Exception {
        openScreenLight();
        assertTrue(visible(R.id.topBottomInst));
        assertFalse(visible(R.id.leftRightInst));
        drag(500, 400); // no brightness change before the tutorial is done
        assertEquals(100, setting(Settings.System.SCREEN_BRIGHTNESS));
        click(R.id.btnGotIt1);
        assertFalse(visible(R.id.topBottomInst));
        assertTrue(visible(R.id.leftRightInst));
        click(R.id.btnGotIt2);
        assertFalse(visible(R.id.leftRightInst));
        // Destroying and starting again checks that the seen flag was kept in preferences.
        controller.pause().stop().destroy();

        start();
        openScreenLight();
        assertFalse(visible(R.id.topBottomInst));
        assertFalse(visible(R.id.leftRightInst));
    }

    @Test
    public void verticalDragsStepBrightnessByFour() throws Exception {
        tutorialSeen();
        openScreenLight();
        // y falls from 500 to 490, an upward move, so brightness rises one step: 100 + 4 = 104.
        drag(500, 490); // up
        assertEquals(104, setting(Settings.System.SCREEN_BRIGHTNESS));
        // y rises from 500 to 520, a downward move, so 104 - 4 = 100; a 20-pixel move is still
        // only one step.
        drag(500, 520); // down
        assertEquals(100, setting(Settings.System.SCREEN_BRIGHTNESS));
        // Two upward moves in one drag, 500 to 490 to 480, give two steps: 100 + 8 = 108.
        drag(500, 490, 480); // up, then more up: two steps
        assertEquals(108, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void horizontalFlingsCycleScreenColors() throws Exception {
        tutorialSeen();
        openScreenLight();
        int[] colors = app.getResources().getIntArray(R.array.screen_colors);
        // A leftward swipe from x 600 to 100 moves to the next color, index 1.
        fling(600, 100);
        assertEquals(colors[1], background());
        fling(100, 600);
        assertEquals(colors[0], background());
        fling(100, 600);
        // Going back from index 0 wraps around to the last color.
        assertEquals(colors[colors.length - 1], background());
    }

    @Test
    public void withoutWriteSettingsGrantTheUserIsSentToGrantIt() throws Exception {
        // MODE_ERRORED makes WRITE_SETTINGS count as not granted for this app.
        appOps().setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        tutorialSeen();
        openScreenLight();
        // Opening sends the user to the system page where this package can be granted
        // write-settings access.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:pk.com.lorvovan.flashlight", intent.getDataString());

        // Without the grant, each drag asks again instead of changing brightness.
        drag(500, 490);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        appOps().setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // After a pause and resume with the grant allowed, the next drag is expected to change
        // brightness and start nothing.
        controller.pause().stop().restart().resume();
        idle();
        drag(500, 490);
        assertEquals(104, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private ShadowAppOpsManager appOps() {
        return shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
    }

    @Test
    public void backKeyShowsDueInterstitialThenClosesScreenLight() throws Exception {
        openScreenLight();
        long sevenHoursAgo = System.currentTimeMillis() - 7 * 60 * 60 * 1000L;
        // Stored seven hours back while the light is open, so the interstitial is due on back.
        app.getSharedPreferences("fragment_screen", 0).edit().putLong("ad_last_shown_onscreen", sevenHoursAgo).apply();
        activity.onBackPressed();
        idle();
        assertFalse(visible(R.id.fragmentContainer));
        // Showing the ad stores a newer time, and the activity stays open.
        assertTrue(app.getSharedPreferences("fragment_screen", 0).getLong("ad_last_shown_onscreen", 0) > sevenHoursAgo);
        assertFalse(activity.isFinishing());
    }

    private void openScreenLight() throws Exception {
        // Starts an activity only when none is running or the current one is finishing, so tests
        // can reuse a live one.
        if (activity == null || activity.isFinishing())
            start();
        click(R.id.btnScreen);
    }

    private void tutorialSeen() {
        app.getSharedPreferences("fragment_screen", 0).edit().putBoolean("RanBefore", true).apply();
    }

    private View screen() {
        return activity.findViewById(R.id.illumniScreen);
    }

    private int background() {
        return ((ColorDrawable) screen().getBackground()).getColor();
    }

    private int setting(String name) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(app.getContentResolver(), name);
    }

    /** One finger down at y[0], moved through the other y values, then lifted. */
    private void drag(float... y) {
        // x is 0 at every point (200 after the offset in gesture), so only y changes.
        gesture(new float[y.length], y);
    }

    private void fling(float fromX, float toX) {
        // Three points at a fixed y of 500, with the midpoint between the ends, make a straight
        // horizontal swipe.
        gesture(new float[] { fromX, (fromX + toX) / 2, toX }, new float[] { 500, 500, 500 });
    }

    private void gesture(float[] x, float[] y) {
        // Every event of one gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        int last = x.length - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Each point comes 10 ms after the previous one, shifted 200 pixels right; drag(500,
            // 490) sends a down at (200, 500), then a move at (200, 490) 10 ms later.
            screen().dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, x[i] + 200, y[i], 0));
        }
        // The lift comes 5 ms after the last point, at the same place, and ends the gesture.
        screen().dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * last + 5, MotionEvent.ACTION_UP, x[last] + 200, y[last], 0));
        // Runs any work the view posted in reaction to the gesture.
        idle();
    }
}

/*
 * Gives every app test a Robolectric device with the flash feature, one camera2 camera with id "0"
 * that has a flash unit, and the CAMERA permission. It starts activities through their launch
 * intents, runs the main looper, and reads back views, images and the torch state. The sound pool
 * is released after each test because SoundPlayer keeps it in static fields, which would otherwise
 * carry over into the next test.
 */
package pk.com.lorvovan.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import pk.com.lorvovan.flashlight.SoundManager.SoundPlayer;

/** Starts the app the way the launcher does, on a phone with a flash camera and the CAMERA grant. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String CAMERA_ID = "0";
    Application app;
    ActivityController<? extends Activity> controller;
    Activity activity;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // Flashlight.hasFlashlight asks the package manager for exactly this feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // TorchFlashlight picks the first camera whose characteristics report a flash, so this is
        // the camera it finds.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(CAMERA_ID, flash);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void releaseSounds() {
        SoundPlayer.release();
    }

    /** The manifest's launcher intent, with extras added by the caller. */
    Intent launchIntent() {
        // Resolved from the manifest's launcher entry, so tests start whichever activity the
        // manifest marks as the launcher.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so the controller builds exactly the
        // activity the intent names.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Robolectric's setup runs create, start, post-create, resume and visible in that order.
        controller = Robolectric.buildActivity(cls, intent).setup();
        activity = controller.get();
        // Runs the work posted to the main thread during start, so its effects are in place before
        // any assertion.
        idle();
        return activity;
    }

    Activity start() throws ClassNotFoundException {
        return start(launchIntent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the paused looper's clock by millis and runs the tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The camera2 torch of the flash camera; off while it was never set. */
    boolean torchOn() {
        try {
            // A NullPointerException from the shadow is read as a torch that was never set, and so
            // counts as off.
            return shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode(CAMERA_ID);
        } catch (NullPointerException neverSet) {
            return false;
        }
    }

    int imageOf(int id) {
        // Returns the resource id the ImageView's drawable was created from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The view of the activity's window that reads the given text, or null. */
    View viewWithText(int resId) {
        return findText(activity.getWindow().getDecorView(), app.getString(resId));
    }

    private static View findText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled or spanned text matches
        // too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        // Depth-first search: children are tried in order and the first match wins.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}

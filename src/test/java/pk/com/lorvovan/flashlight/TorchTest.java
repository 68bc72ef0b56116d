/*
 * Robolectric tests that drive the flashlight activity and check the torch state after each step.
 * Each test first sets up the shadow package manager or permissions, then calls the inherited
 * start, so the launch-time checks see that setup. Torch state is then read after clicks on the
 * power button, moves of the strobe slider, lifecycle transitions through the controller, or
 * advances of the scheduler clock. Tests of timing work by advancing the clock in whole intervals
 * and sampling the torch at each boundary.
 */
package pk.com.lorvovan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pk.com.lorvovan.flashlight.CameraManager.CameraFactory;
import pk.com.lorvovan.flashlight.CameraManager.Flashlight;

/** The camera check and permission, the torch, and the strobe and SOS. */
public class TorchTest extends AppTestBase {

    @Test
    public void noFlashShowsToast() throws Exception {
        // Flash support is removed before start because the toast and the disabled power button
        // are checked right after launch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        start();
        assertEquals("Sorry, you device does not have any camera.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.powerButton).isEnabled());
    }

    @Test
    public void missingPermissionIsRequestedAndGrantEnablesPower() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(activity.findViewById(R.id.powerButton).isEnabled());

        ((MainActivity) activity).onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        // The power button becomes enabled only once the activity gets a granted result for the
        // camera request.
        assertTrue(activity.findViewById(R.id.powerButton).isEnabled());
    }

    @Test
    public void rationaleSnackbarOkRequestsAndDenialSaysSo() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        start();
        assertNotNull(viewWithText(R.string.permission_camera_rationale));
        // When a rationale is due, the snackbar comes first and no request is made until OK is
        // pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        viewWithText(R.string.ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        ((MainActivity) activity).onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        // The denial message is checked only after pending work runs, so idle is needed before the
        // view lookup.
        idle();
        assertNotNull(viewWithText(R.string.permissions_not_granted));
        assertFalse(activity.findViewById(R.id.powerButton).isEnabled());
    }

    @Test
    public void powerButtonTurnsTorchOnAndOff() throws Exception {
        start();
        click(R.id.powerButton);
        assertTrue(torchOn());
        assertEquals(R.drawable.btn_on, imageOf(R.id.powerButton));

        click(R.id.powerButton);
        assertFalse(torchOn());
        assertEquals(R.drawable.btn_off, imageOf(R.id.powerButton));
    }

    @Test
    public void stopLetsTheLightGoAndResumeLightsItAgain() throws Exception {
        start();
        click(R.id.powerButton);
        controller.pause().stop();
        assertFalse(torchOn());
        controller.restart().resume();
        idle();
        assertTrue(torchOn());
    }

    @Test
    public void strobeAndSosWaitWhileStoppedAndGoOnAfterResume() throws Exception {
        start();
        click(R.id.powerButton);
        slider().setProgress(5); // 1500 ms
        controller.pause().stop();
        // 4500 ms is three 1500 ms intervals, yet the torch stays off the whole time because the
        // activity is stopped.
        idleFor(4500);
        assertFalse(torchOn());
        controller.restart().resume();
        idle();
        assertTrue(torchOn());
        // After the resume, the strobe goes on from lit and goes dark one 1500 ms interval later.
        idleFor(1500);
        assertFalse(torchOn());

        // Position 10 selects SOS, which begins with a 1000 ms dark pause after resume before its
        // first flash.
        slider().setProgress(10);
        controller.pause().stop();
        idleFor(3000);
        assertFalse(torchOn());
        controller.restart().resume();
        idle();
        assertFalse(torchOn());
        idleFor(1000);
        assertTrue(torchOn());
    }

    @Test
    public void belowApi23TheLegacyCameraGoesToTorchMode() throws Exception {
        start();
        // Passing API level 22 makes the factory return the legacy Camera path, and its private
        // camera field is read by reflection.
        Flashlight legacy = new CameraFactory(activity).getCamera(22);
        legacy.turnOn();
        Camera camera = ReflectionHelpers.getField(legacy, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        legacy.turnOff();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        legacy.dispose();
        // Disposing the legacy flashlight must release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void strobeAlternatesAtTheSliderInterval() throws Exception {
        start();
        click(R.id.powerButton);
        slider().setProgress(5); // 1500 ms
        assertTrue(torchOn());
        idleFor(1500);
        assertFalse(torchOn());
        idleFor(1500);
        assertTrue(torchOn());

        // Position 0 means steady light, so 5000 ms later the torch is still lit with no toggling.
        slider().setProgress(0);
        idleFor(5000);
        assertTrue(torchOn());
    }

    @Test
    public void sosPlaysThreeShortThreeLongThreeShortThenPauses() throws Exception {
        start();
        click(R.id.powerButton);
        slider().setProgress(10);
        assertFalse(torchOn());
        idleFor(1000);
        StringBuilder lit = new StringBuilder();
        for (int i = 0; i < 29; i++) { // every 250 ms: S is 250 ms flashes, O 500 ms ones
            lit.append(torchOn() ? '1' : '0');
            idleFor(250);
        }
        // Read in 250 ms samples, this gives three one-sample flashes with one-sample gaps, then a
        // two-sample gap. It then gives three two-sample flashes, then three one-sample flashes.
        // Last come five dark samples (1250 ms) and the next cycle's first flash.
        assertEquals("10101001100110011010101000001", lit.toString());
    }

    @Test
    public void sosCanBeChosenAgainAfterSteadyLight() throws Exception {
        start();
        click(R.id.powerButton);
        slider().setProgress(10);
        // At 1100 ms the SOS sequence is past its first flash onset at 1000 ms. Switching to
        // steady light and back must still restart SOS from its dark pause.
        idleFor(1100);
        slider().setProgress(0);
        assertTrue(torchOn());
        slider().setProgress(10);
        assertFalse(torchOn());
        idleFor(1000);
        assertTrue(torchOn());
    }

    @Test
    public void positionChosenWhileOffStartsWhenSwitchedOn() throws Exception {
        start();
        slider().setProgress(3); // 3000 ms
        // A strobe position chosen while the torch is off does nothing until power is pressed.
        // Then the torch lights at once and toggles after 3000 ms.
        idleFor(3000);
        assertFalse(torchOn());
        click(R.id.powerButton);
        assertTrue(torchOn());
        idleFor(3000);
        assertFalse(torchOn());
    }

    private SeekBar slider() {
        return (SeekBar) activity.findViewById(R.id.seekBarStrobe);
    }
}

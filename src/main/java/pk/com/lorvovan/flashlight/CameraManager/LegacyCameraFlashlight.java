/*
 * Keeps one android.hardware.Camera open between turnOn and dispose. It switches the flash between
 * torch and off through the camera parameters, starting or stopping the preview along with it.
 */
package pk.com.lorvovan.flashlight.CameraManager;

import android.content.Context;
import android.hardware.Camera;

/**
 * Below API 23: opens android.hardware.Camera and sets its flash to torch mode.
 */
@SuppressWarnings("deprecation")
class LegacyCameraFlashlight extends Flashlight {
    private Camera camera;

    LegacyCameraFlashlight(Context context) {
        super(context);
    }

    @Override
    public void turnOn() {
        // dispose nulls the field, so turnOn opens a new camera after it, as Flashlight requires.
        if (camera == null)
            camera = Camera.open();
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.startPreview();
    }

    @Override
    public void turnOff() {
        // Before any turnOn there is no camera, so turning off does nothing.
        if (camera != null) {
            setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.stopPreview();
        }
    }

    @Override
    public void dispose() {
        if (camera != null) {
            camera.release();
            // Cleared so that the next turnOn opens a new camera.
            camera = null;
        }
    }

    private void setFlashMode(String mode) {
        // Reads, edits and writes back the whole parameter set, so the camera must already be
        // open.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}

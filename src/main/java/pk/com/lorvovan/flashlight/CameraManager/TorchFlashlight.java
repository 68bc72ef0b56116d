/*
 * Turns the flash on and off through CameraManager.setTorchMode without opening a camera. It looks
 * up the flash camera's id on first use and keeps it until dispose. A CameraAccessException is
 * rethrown as a RuntimeException, and a device with no flash camera also throws.
 */
package pk.com.lorvovan.flashlight.CameraManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * API 23 and up: the torch mode of the first camera that reports a flash unit.
 */
@TargetApi(Build.VERSION_CODES.M)
class TorchFlashlight extends Flashlight {
    private String cameraId;
    /**
     * Holds the last torch state set, so dispose turns off only a torch that is lit.
     */
    private boolean isOn = false;

    TorchFlashlight(Context context) {
        super(context);
    }

    @Override
    public void turnOn() {
        setTorch(true);
    }

    @Override
    public void turnOff() {
        setTorch(false);
    }

    @Override
    public void dispose() {
        if (isOn)
            setTorch(false);
        // Cleared so that the next turnOn searches the camera list again.
        cameraId = null;
    }

    private void setTorch(boolean on) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (cameraId == null)
                cameraId = findFlashCamera(manager);
            manager.setTorchMode(cameraId, on);
            // Updated only after setTorchMode returns, so a failed call leaves the old state in
            // place.
            isOn = on;
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String findFlashCamera(CameraManager manager) throws CameraAccessException {
        // Returns the first id in the list whose characteristics report a flash; a null value
        // counts as no flash.
        for (String id : manager.getCameraIdList()) {
            Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (Boolean.TRUE.equals(flash))
                return id;
        }
        throw new RuntimeException("No camera with a flash unit");
    }
}

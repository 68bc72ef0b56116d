package pk.com.lorvovan.flashlight.CameraManager;

import android.content.Context;
import android.os.Build;

/**
 * Picks the Flashlight for an API level: the camera2 torch from API 23, the legacy camera below.
 */
public class CameraFactory {
    private final Context context;

    public CameraFactory(Context context) {
        this.context = context;
    }

    public Flashlight getCamera(int sdkVersion) {
        if (sdkVersion >= Build.VERSION_CODES.M)
            return new TorchFlashlight(context);
        return new LegacyCameraFlashlight(context);
    }
}

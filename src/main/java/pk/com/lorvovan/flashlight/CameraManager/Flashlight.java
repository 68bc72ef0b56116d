package pk.com.lorvovan.flashlight.CameraManager;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The camera flash as MainActivity uses it. turnOn() must work again after dispose(), because
 * onStop disposes the light and onResume turns it on again. Errors surface as RuntimeException.
 */
public abstract class Flashlight {
    protected final Context context;

    protected Flashlight(Context context) {
        this.context = context;
    }

    public boolean hasFlashlight() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public abstract void turnOn();

    public abstract void turnOff();

    /**
     * Lets the camera go.
     */
    public abstract void dispose();
}

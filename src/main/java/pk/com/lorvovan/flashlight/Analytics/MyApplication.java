/*
 * Keeps the running Application in a static field so other code can reach it, and turns each
 * analytics call (screen view, event, exception, timing) into one line in the Android log under
 * the Analytics tag.
 */
package pk.com.lorvovan.flashlight.Analytics;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application. No analytics service is reachable, so each hit is written to the Android
 * log under this tag.
 */
public class MyApplication extends Application {
    private static final String TAG = "Analytics";
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }

    public void trackException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    public void trackSpeed(String category, long millis, String name, String label) {
        // The message starts with "timing: " and the category, which is the prefix the tests
        // search the log for.
        Log.i(TAG, "timing: " + category + " / " + name + " / " + label + ": " + millis + " ms");
    }
}

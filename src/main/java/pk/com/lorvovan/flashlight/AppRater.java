/*
 * Stores a launch counter and the first launch time in the private "apprater" preferences. Once
 * both the launch count and the time since the first launch reach their thresholds, it shows a
 * three-button rating dialog on every launch. It keeps doing so until the user picks Rate or No,
 * thanks, which set a flag that stops all further counting.
 */
package pk.com.lorvovan.flashlight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and, once the app has been used long enough, asks the user to rate it.
 */
public class AppRater {
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    private static final String PREFS = "apprater";

    public static void app_launched(final Context context, int theme) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Once the flag is set, launches are no longer counted and no dialog is shown.
        if (prefs.getBoolean("dontshowagain", false))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        // The current launch is counted before the check, so the seventh launch is the first one
        // that can prompt.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch was stored yet, so this launch's time becomes the start of
        // the waiting period.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.apply();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, theme, prefs);
        }
    }

    private static void showRateDialog(final Context context, int theme, final SharedPreferences prefs) {
        final String appName = context.getString(R.string.app_name);
        final DialogInterface.OnClickListener stopAsking = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("dontshowagain", true).apply();
            }
        };
        new AlertDialog.Builder(context, theme)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rating also stops future prompts before it opens the store page for this
                        // package.
                        stopAsking.onClick(dialog, which);
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Remind me later", null)
                .setNegativeButton("No, thanks", stopAsking)
                .show();
    }
}

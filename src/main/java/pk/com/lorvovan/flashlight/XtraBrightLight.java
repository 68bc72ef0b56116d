package pk.com.lorvovan.flashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Home screen widget whose two buttons open MainActivity with a DO extra naming the action.
 */
public class XtraBrightLight extends AppWidgetProvider {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = null;

        // Below API 18 views stays null and is passed on as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            views = new RemoteViews(context.getPackageName(), R.layout.xtra_bright_light);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * One RemoteViews serves every widget id.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.xtra_bright_light);

        // Set the widget image and click listeners
        views.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        setListeners(context, views);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Both intents target the same activity with the same flags. Extras do not make PendingIntents
     * distinct, so the separate request codes 300 and 400 stop FLAG_UPDATE_CURRENT from giving
     * both buttons the same DO extra.
     */
    private void setListeners(Context ctx, RemoteViews view) {
        Intent flash = new Intent(ctx, MainActivity.class);
        flash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        flash.putExtra("DO", "FLASH_ON");
        PendingIntent pFlash = PendingIntent.getActivity(ctx, 300, flash, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.ivLed, pFlash);

        Intent screen = new Intent(ctx, MainActivity.class);
        screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        screen.putExtra("DO", "LOAD_SCREEN_FRAGMENT");
        PendingIntent pScreen = PendingIntent.getActivity(ctx, 400, screen, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.ivScreen, pScreen);
    }
}

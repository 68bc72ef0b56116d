/*
 * Posts an ongoing notification with id 1 whose custom layout holds two tappable images. Each
 * image reopens MainActivity with a "DO" extra, which MainActivity.onNewIntent reads to either
 * turn the light on or show the screen fragment. All the work happens in the constructor: it
 * builds the notification, lets setListeners wire the click intents into the RemoteViews, attaches
 * that view, and posts the notification.
 */
package pk.com.lorvovan.flashlight;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

@SuppressLint("ParcelCreator")
public class LedNotification extends NotificationCompat {
    private Context ctx;
    public LedNotification(Context context) {
        ctx = context;
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setPriority(Notification.PRIORITY_MAX);
        Notification notification = builder.build();

        // The custom view is assigned to the built Notification's contentView field, so it
        // replaces whatever layout build produced.
        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.custom_notification);
        setListeners(contentView);
        
        if(notification != null){
            notification.contentView = contentView;
            // These flags keep the entry from being cleared by the user, and reusing id 1 replaces
            // an earlier copy rather than adding another.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            mNotificationManager.notify(1, notification);
        }
    }

    private void setListeners(RemoteViews view) {
        Intent flash = new Intent(ctx, MainActivity.class);
        //Make sure we don't come back to main activity if it is already opened but not in backstack. 
        flash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        flash.putExtra("DO", "FLASH_ON");
        // The two PendingIntents target the same activity with the same flags and differ only in
        // extras, which PendingIntent matching ignores. The distinct request codes 100 and 200
        // keep them separate; with one shared code, FLAG_UPDATE_CURRENT would let the second extra
        // overwrite the first.
        PendingIntent pFlash = PendingIntent.getActivity(ctx, 100, flash, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.ivLed, pFlash);

        Intent screen = new Intent(ctx, MainActivity.class);
        //Make sure we don't come back to main activity if it is already opened but not in backstack.
        screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        screen.putExtra("DO", "LOAD_SCREEN_FRAGMENT");
        PendingIntent pScreen = PendingIntent.getActivity(ctx, 200, screen, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.ivWidgetScreen, pScreen);
    }

}

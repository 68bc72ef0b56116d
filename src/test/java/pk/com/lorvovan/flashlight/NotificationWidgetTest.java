/*
 * Checks that the ongoing notification and the home-screen widget carry RemoteViews whose buttons
 * start MainActivity with a DO extra, and that the running activity acts on those intents through
 * newIntent. It also checks that a boot broadcast alone posts the notification. The RemoteViews
 * are applied into real views and clicked, and the activity intent their PendingIntent started is
 * read back from the shadow application.
 */
package pk.com.lorvovan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The LED notification, the notification after boot and the home-screen widget. */
public class NotificationWidgetTest extends AppTestBase {

    @Test
    public void notificationButtonsReachTheRunningActivity() throws Exception {
        start();
        // The notification is posted with id 1.
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
        // Inflating the RemoteViews into a throwaway parent gives real views whose clicks fire the
        // stored PendingIntents.
        View content = notification.contentView.apply(app, new FrameLayout(app));

        Intent screen = clickIntent(content, R.id.ivWidgetScreen);
        assertEquals("LOAD_SCREEN_FRAGMENT", screen.getStringExtra("DO"));
        // Delivered to the existing activity as a new intent rather than as a fresh start.
        controller.newIntent(screen);
        idle();
        assertTrue(visible(R.id.fragmentContainer));

        Intent led = clickIntent(content, R.id.ivLed);
        assertEquals("FLASH_ON", led.getStringExtra("DO"));
        controller.newIntent(led);
        idle();
        // FLASH_ON turns the torch on and swaps the screen light back for the main layout.
        assertTrue(torchOn());
        assertFalse(visible(R.id.fragmentContainer));
        assertTrue(visible(R.id.main_layout));
        // A second FLASH_ON keeps the torch on rather than toggling it off.
        controller.newIntent(led);
        idle();
        assertTrue(torchOn());
    }

    @Test
    public void bootCompletedPostsTheNotification() {
        // No activity is started here, so the boot receiver must post the notification by itself.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(R.layout.custom_notification, shadowOf(notifications()).getNotification(1).contentView.getLayoutId());
    }

    @Test
    public void widgetUpdateGivesEveryWidgetItsViews() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        ComponentName provider = new ComponentName(app, XtraBrightLight.class);
        // Two widget ids are bound to the XtraBrightLight provider, and both are passed in the
        // update broadcast.
        widgets.bindAppWidgetId(7, provider);
        widgets.bindAppWidgetId(8, provider);
        // setPackage limits delivery to this app's receivers, so the provider gets the update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 7, 8 }));
        idle();

        // Every bound id must get its own views, with the launcher icon and both button intents.
        for (int id : new int[] { 7, 8 }) {
            View view = widgets.getViewFor(id);
            ImageView image = view.findViewById(R.id.image);
            assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals("FLASH_ON", clickIntent(view, R.id.ivLed).getStringExtra("DO"));
            assertEquals("LOAD_SCREEN_FRAGMENT", clickIntent(view, R.id.ivScreen).getStringExtra("DO"));
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Clicks a view of applied RemoteViews and returns the activity intent its PendingIntent started. */
    private Intent clickIntent(View root, int id) {
        root.findViewById(id).performClick();
        idle();
        // getNextStartedActivity consumes the intent, so each click is checked against its own
        // start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Every button must target MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

/*
 * Builds a LedNotification from the given context for every broadcast received, without checking
 * the intent's action.
 */
package pk.com.lorvovan.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartNotificationAtBootReceiver extends BroadcastReceiver {
    @Override
       public void onReceive(Context context, Intent intent) {
           new LedNotification(context);
       }
}

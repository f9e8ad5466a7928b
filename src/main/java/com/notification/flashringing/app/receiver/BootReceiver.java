/*
 * Restarts the app's two services once the device finishes booting. It starts NotificationsService
 * and FlashService as foreground services on API 26 (Oreo) and later unless the stored
 * getCanGoMain flag is set; otherwise it starts them as plain services.
 */
package com.notification.flashringing.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.app.FlashService;
import com.notification.flashringing.app.NotificationsService;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            SharedprefManager sharedprefManager = new SharedprefManager(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !sharedprefManager.getCanGoMain()) {
                context.startForegroundService(new Intent(context, NotificationsService.class));
                context.startForegroundService(new Intent(context, FlashService.class));
            } else {
                context.startService(new Intent(context, NotificationsService.class));
                context.startService(new Intent(context, FlashService.class));
            }
        }
    }
}

/*
 * Watches posted notifications and, for each package switched on in preferences, starts
 * FlashService with a notification blink sequence built from the stored count and delay. On
 * Android O and later with getCanGoMain false, it runs itself in the foreground and starts
 * FlashService with startForegroundService, the same condition under which FlashService calls
 * startForeground.
 */
package com.notification.flashringing.app;

import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.SharedprefManager;

public class NotificationsService extends NotificationListenerService {
    private String TAG = this.getClass().getSimpleName();
    private SharedprefManager sharedprefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedprefManager = new SharedprefManager(this);
    }

    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // BootReceiver starts this service with startForegroundService under this condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !sharedprefManager.getCanGoMain())
            startForeground(2, AppUltils.foregroundNotification(this));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        if (AppUltils.validateCondition(this)) {
            Log.i(TAG, "ID :" + sbn.getPackageName());
            Log.e(TAG, "onNotificationPosted.....>>sbn.getPackageName(): " + sbn.getPackageName());
            Log.e(TAG, "onNotificationPosted.....");
            Log.e(TAG, "onNotificationPosted.....>>>>FlashService.class");
            if (sharedprefManager.getAppNoti(sbn.getPackageName())) {
                // No intent is sent while AppUltils.isServiceRunning reports true, so a
                // notification that arrives during a running sequence does not restart it.
                if (!AppUltils.isServiceRunning(this)) {
                    Log.e(TAG, "onNotificationPosted.....>>>>sbn.getPackageName(): " + sbn.getPackageName() + "...SHOW Flash");
                    int countFlashBlinking = sharedprefManager.getCountFlashIncomingNoti();
                    // The stored value is in seconds, so the default of 1 becomes 1000 ms, the
                    // dark gap FlashService waits between flashes.
                    int timeDelay = sharedprefManager.getTimeNotifi() * 1000;
                    Intent intent = new Intent(this, FlashService.class);
                    intent.setAction(FlashService.NOTIFICATION_FOR_APP_IN_DEVICE);
                    intent.putExtra("countFlashBlinking", countFlashBlinking);
                    intent.putExtra("timeDelay", timeDelay);

                    // This must match the check in FlashService.onCreate. A service started with
                    // startForegroundService has to call startForeground, and FlashService does so
                    // only under this same condition.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !sharedprefManager.getCanGoMain()) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}

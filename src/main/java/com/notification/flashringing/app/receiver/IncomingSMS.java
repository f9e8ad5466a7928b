/*
 * Starts FlashService with the SMS action when a broadcast arrives, provided validateCondition
 * passes and the SMS option stored in SharedprefManager is on. It passes along the stored blink
 * count and the interval converted to milliseconds.
 */
package com.notification.flashringing.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.app.FlashService;

public class IncomingSMS extends BroadcastReceiver {
    private SharedprefManager sharedprefManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUltils.validateCondition(context)) {
            sharedprefManager = new SharedprefManager(context);
            Log.e("SmsReceiver", "IncomingSMS>>>onReceive");
            try {
                if (sharedprefManager.getStateSMS()) {
                    // No new request is sent while isServiceRunning reports the flash service as
                    // active, so an SMS during an ongoing flash does not restart it.
                    if (!AppUltils.isServiceRunning(context)) {
                        Log.e("SmsReceiver", "IncomingSMS>>>onReceive>>sharedprefManager.getStateSMS()");
                        int countBlinking = sharedprefManager.getCountFlashIncomingSMS();
                        // The interval is stored in seconds; for example, 2 is sent as 2000.
                        int timeDelay = sharedprefManager.getTimeSMS() * 1000;
                        Intent flashIntent = new Intent(context, FlashService.class);
                        flashIntent.putExtra("countFlashBlinking", countBlinking);
                        flashIntent.putExtra("timeDelay", timeDelay);
                        flashIntent.setAction(FlashService.SMS);
                        // On API 26 and later a foreground start is used unless getCanGoMain is
                        // set; otherwise a plain start is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !sharedprefManager.getCanGoMain()) {
                            context.startForegroundService(flashIntent);
                        } else {
                            context.startService(flashIntent);
                        }
                    }
                } else Log.e("SmsReceiver", "IncomingSMS>>>onReceive>>sharedprefManager.getStateSMS() NOTTTT");
            } catch (IllegalStateException e) {
                // Exceptions are logged and swallowed so the receiver returns normally.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
                Log.e("SmsReceiver", "IncomingSMS>>>onReceive>>Exception...." + e.getMessage());
            }
        }
    }
}

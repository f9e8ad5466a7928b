/*
 * Flashes for incoming calls by turning telephony call-state changes into FlashService start and
 * stop requests. A passing broadcast creates one process-wide listener in onReceive. That listener
 * reads the blink count and interval from SharedprefManager, starts FlashService with the
 * INCOMING_CALL action when a call rings, and cancels or stops it on any other state. The static
 * iscall flag is shared across callbacks so that one ringing period starts the flash only once.
 */
package com.notification.flashringing.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.app.FlashService;

/**
 * The first broadcast that passes validateCondition registers a call-state listener, which then
 * serves the whole process. That listener starts FlashService when a call rings and stops it once
 * ringing ends.
 */
public class InComingcall extends BroadcastReceiver {
    /**
     * Holds the context of the receiver instance that registered the listener. The listener, an
     * inner class, reads this field and the prefs manager from that same instance for as long as
     * it lives.
     */
    public Context mContext;
    private SharedprefManager sharedprefManager;
    private static MyPhoneStateListener phoneStateListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("MyPhoneListener", "InComingcall.........>>intent: " + intent.getAction());
        // Because of the static null check, later broadcasts never register a second listener, so
        // only the first passing broadcast's context is used.
        if (AppUltils.validateCondition(context) && phoneStateListener == null) {
            this.mContext = context;
            sharedprefManager = new SharedprefManager(context);
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new MyPhoneStateListener();
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // Set once a ringing call has started the flash, so repeated ringing callbacks don't restart it
    private static boolean iscall = true;

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                Log.e("MyPhoneListener", "InComingcall.........>>state: " + state);
                // Ringing starts the flash only if the stored incoming-call option is on. With the
                // option off, ringing falls to the else branch like any other state.
                if (state == TelephonyManager.CALL_STATE_RINGING && new SharedprefManager(mContext).getStateIncoming()) {
                    if (iscall) {
                        iscall = false;
                        if (!AppUltils.isServiceRunning(mContext)) {
                            Log.v("MyPhoneListener", (state) + "   incoming no:" + incomingNumber);
                            Log.e("MyPhoneListener", "InComingcall.........>>NotificationsService");
                            int countBlinking = sharedprefManager.getCountFlashIncomingCall();
                            // The stored interval is in seconds and is sent to the service in
                            // milliseconds; for example, 3 becomes 3000.
                            int timeDelay = sharedprefManager.getTimeIncomingcall() * 1000;
                            Intent intent = new Intent(mContext, FlashService.class);
                            intent.putExtra("countFlashBlinking", countBlinking);
                            intent.putExtra("timeDelay", timeDelay);
                            intent.setAction(FlashService.INCOMING_CALL);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !sharedprefManager.getCanGoMain()) {
                                mContext.startForegroundService(intent);
                            } else {
                                mContext.startService(intent);
                            }
                        }
                    }
                } else {
                    // Any non-ringing state (idle, off-hook, or ringing with the option off)
                    // re-arms the flag so the next ring can start the flash again.
                    iscall = true;
                    if (AppUltils.isServiceRunning(mContext)) {
                        Intent intent = new Intent(mContext, FlashService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !sharedprefManager.getCanGoMain()) {
                            intent.setAction(FlashService.INCOMING_CALL_CANCEL);
                            // On API 26 and later, unless getCanGoMain is set, the cancel is sent
                            // to FlashService as an INCOMING_CALL_CANCEL action; otherwise the
                            // service is stopped directly.
                            mContext.startForegroundService(intent);
                        } else {
                            mContext.stopService(intent);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

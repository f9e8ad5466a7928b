/*
 * Static helpers for the flash-alert feature. startFlash opens the camera into shared static
 * fields and steps a pattern string through turnOnFlash and turnOffFlash, which share the isLighOn
 * flag. Another caller can stop a running pattern by setting isBreak. validateCondition decides
 * whether an alert may fire now by combining the stored day, ringer-mode, battery and time-window
 * settings with the live device state; it uses getBatteryDevice for the battery part. Other
 * helpers load theme-aware drawables, build the foreground notification, detect FlashService and
 * count ad displays.
 */
package com.notification.flashringing.Util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.notification.flashringing.MainActivity;
import com.notification.flashringing.R;
import com.notification.flashringing.app.FlashService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUltils {
    /**
     * Whether this class last switched the torch on; the on/off helpers skip their camera calls
     * when the state already matches.
     */
    public static boolean isLighOn = false;
    /**
     * Opened by startFlash and shared by both torch helpers; the helpers do nothing while either
     * field is null.
     */
    public static Camera camera;
    public static Camera.Parameters params;
    private static final String TAG = AppUltils.class.getName();
    /**
     * Stop request checked before every pattern step; startFlash clears it on entry and again
     * after honouring it.
     */
    public static boolean isBreak = false;

    /**
     * The notification a service started with startForegroundService shows. Used on O and later
     * only, where it needs a channel and an icon.
     */
    public static Notification foregroundNotification(Context context) {
        // The channel id "flash" must equal the id passed to the Builder below, or the
        // notification has no channel to post to.
        NotificationChannel channel = new NotificationChannel("flash", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return new Notification.Builder(context, "flash").setSmallIcon(R.drawable.idea).setContentTitle(context.getString(R.string.app_name)).build();
    }

    /**
     * Walks the running services and returns true at the first one whose class name equals
     * FlashService's.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FlashService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On Lollipop and later the drawable is resolved against the context theme; older versions use
     * the single-argument lookup.
     */
    public static void changeButtonDay(Context context, int res, TextView btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            btn.setBackground(context.getResources().getDrawable(res, context.getTheme()));
        else
            btn.setBackground(context.getResources().getDrawable(res));
    }

    public static void changeImageDrawable(Context context, int res, ImageView img) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            img.setImageDrawable(context.getResources().getDrawable(res, context.getTheme()));
        else
            img.setImageDrawable(context.getResources().getDrawable(res));
    }

    /**
     * Plays pattern loop times on the torch and dismisses act's dialog when done. With loop 0 the
     * pattern is empty, so the step loop never runs and neither the dismiss nor the release below
     * happens.
     */
    public static void startFlash(MainActivity act, final String pattern, int loop) {
        isBreak = false;
        String mPattern = "";
        if (!act.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Log.e("err", "Device has no camera!");
            return;
        }
        camera = Camera.open();
        params = camera.getParameters();
        // Prepends one copy per pass, e.g. "01" with loop 3 gives "010101".
        for (int i = 0; i < loop; i++) {
            mPattern = pattern + mPattern;
        }
        Log.v("err", "st! " + mPattern);
        for (int i = 0; i < mPattern.length(); i++) {
            // Checked before each step, so a stop takes effect within one step. The torch goes off
            // and the flag is reset so the next playback is not cut short.
            if (isBreak) {
                turnOffFlash();
                isBreak = false;
                act.dismissDialog();
                break;
            }
            if (mPattern.charAt(i) == '0') {
                turnOnFlash();
            } else {
                turnOffFlash();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only after the final character is the dialog dismissed and the camera released.
            if (mPattern.length() == i + 1) {
                act.dismissDialog();
                if (camera != null) {
                    camera.release();
                    Log.v("FLASH", "release");
                }
            }
        }
    }

    /**
     * Sets torch mode and starts the preview; exceptions are logged and swallowed so the pattern
     * loop keeps stepping.
     */
    private static void turnOnFlash() {
        try {
            if (!isLighOn) {
                if (camera == null || params == null) {
                    return;
                }
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                isLighOn = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "turnOffFlash()>>RuntimeException>>e: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void turnOffFlash() {
        try {
            if (isLighOn) {
                if (camera == null || params == null) {
                    return;
                }
                // Re-reads the parameters from the camera before switching the torch off.
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                isLighOn = false;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "turnOffFlash()>>RuntimeException>>e: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns a four-digit "HHmm" string into "HH:mm", e.g. "0730" gives "07:30". Strings shorter
     * than four characters throw StringIndexOutOfBoundsException.
     */
    public static String convertTime(String s){
        return s.substring(0,2)+":"+s.substring(2,4);
    }
    public static int getBatteryDevice(Context context){
        Intent batteryIntent ;
        int rawlevel=-1;
        int scale=1;
        int level = 100;
        try{
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything.
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if(batteryIntent != null) {
                rawlevel = batteryIntent.getIntExtra("level", -1);
                scale = batteryIntent.getIntExtra("scale", 1);
            }
            // The result is truncated, e.g. level 45 with scale 100 gives 45, and level 2 with
            // scale 3 gives 66. With no intent the defaults -1 and 1 give -100; 100 remains only
            // if an exception is thrown first.
            level =(int) (((float)rawlevel/(float)scale) * 100.0f);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return level;
    }
    /**
     * Returns true only when all four checks pass: today is enabled, the current ringer mode is
     * allowed, the battery is above the stored threshold, and the clock is inside the stored
     * window.
     */
    public static boolean validateCondition(Context context){
        SharedprefManager mSharedprefManager=new SharedprefManager(context);
        boolean  vday=true,vscreenon=true,vstatemode=true,vtime=true,vbattery=true;
        //day
        int day= Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "validateCondition>>> day: "+day);
        // Monday to Saturday are looked up under their Calendar values, 2 to 7.
        switch(day) {
            case Calendar.SUNDAY:
                // Sunday is stored under key 8
                vday=mSharedprefManager.getDayActive(8);
                Log.d(TAG, "validateCondition>>> vday SUNDAY: "+vday);
                break;
            case Calendar.MONDAY:
                vday=mSharedprefManager.getDayActive(Calendar.MONDAY);
                Log.d(TAG, "validateCondition>>> vday MONDAY: "+vday);
                break;
            case Calendar.TUESDAY:
                vday=mSharedprefManager.getDayActive(Calendar.TUESDAY);
                Log.d(TAG, "validateCondition>>> vday TUESDAY: "+vday);

                break;
            case Calendar.WEDNESDAY:
                vday=mSharedprefManager.getDayActive(Calendar.WEDNESDAY);
                Log.d(TAG, "validateCondition>>> vday WEDNESDAY: "+vday);

                break;
            case Calendar.THURSDAY:
                vday=mSharedprefManager.getDayActive(Calendar.THURSDAY);
                Log.d(TAG, "validateCondition>>> vday THURSDAY: "+vday);

                break;
            case Calendar.FRIDAY:
                vday=mSharedprefManager.getDayActive(Calendar.FRIDAY);
                Log.d(TAG, "validateCondition>>> vday FRIDAY: "+vday);

                break;
            case Calendar.SATURDAY:
                vday=mSharedprefManager.getDayActive(Calendar.SATURDAY);
                Log.d(TAG, "validateCondition>>> vday SATURDAY: "+vday);

                break;

        }
        //ringer mode
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than these three leaves vstatemode true.
        switch (manager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                vstatemode=mSharedprefManager.getStateSilent();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vstatemode=mSharedprefManager.getStateVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                vstatemode=mSharedprefManager.getStateSound();
                break;
        }
        //battery
        vbattery=getBatteryDevice(context)>mSharedprefManager.getBattery();

        //time
        String strTime = new SimpleDateFormat("HHmm").format(new Date());
        // "HHmm" parsed as an int gives numeric clock order, e.g. "0730" becomes 730. Stored start
        // and end values must also parse as ints, or NumberFormatException is thrown.
        int time =Integer.parseInt(strTime);
        String strtime_db=mSharedprefManager.getTimestart();
        int timestart = Integer.parseInt(strtime_db);
        String endtime_db=mSharedprefManager.getTimeend();
        int timeend = Integer.parseInt(endtime_db);

        // A same-day window includes both ends, e.g. 800 to 2200 accepts 2200. An overnight window
        // such as 2200 to 600 accepts 2300 and 500 but rejects 600. When start equals end neither
        // branch runs and any time passes.
        if (timestart<timeend){
            if (!(timestart<=time&& time<=timeend)){
                vtime=false;
            }
        }else if (timeend<timestart){
            if (!(timestart<=time&& time<=2359)&&!(0<=time&& time<timeend)){
                vtime=false;
            }
        }

        Log.d(TAG, "validateCondition>>> vstatemode "+vstatemode);
        Log.d(TAG, "validateCondition>>> vstatemode "+vbattery);
        Log.d(TAG, "validateCondition>>> vscreenon "+vscreenon);
        Log.d(TAG, "validateCondition>>> vtime "+vtime);
        Log.d(TAG, "validateCondition>>> vday "+vday);
        return vstatemode&&vbattery&&vtime&&vday;
    }
    /**
     * The stored counter goes 0, 1, … 6. Starting from 0, six calls return false while counting
     * up, and the seventh sees 6, resets the counter to 0 and returns true.
     */
    public static boolean checkCountShowAds(SharedprefManager ref) {
        int count = ref.getCountToShowAds();
        boolean check = false;
        if (count >= 6) {
            count = 0;
            check = true;
        } else count = count + 1;
        ref.setCountToShowAds(count);
        return check;
    }

}

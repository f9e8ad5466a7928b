/*
 * Blinks the camera torch in timed sequences started by intents, and listens for shakes that can
 * cut a sequence short. onStartCommand reads the action; for a call, SMS or app notification,
 * setupWhenHaveAction copies the blink count and the delay from the intent extras. It then starts
 * a loop: startFlashTimeCountDown opens the camera and lights the torch, a short timer calls
 * offFlashTimeCountDown, and that method darkens the torch and either schedules the next cycle or
 * ends. isRinging, countFlash, countFlashBlinking and timeDelay are shared by these steps and by
 * the shake listener. SMS and notification sequences stop the service when their count runs out,
 * while a call sequence waits for a cancel intent.
 */
package com.notification.flashringing.app;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.ShakeDetector;
import com.notification.flashringing.Util.SharedprefManager;

public class FlashService extends Service {
    private Camera camera;
    /**
     * Records whether the torch was switched on here, so turnOnFlash and turnOffFlash skip calls
     * that would not change its state.
     */
    private boolean isLighOn = false;
    private String TAG = FlashService.class.getSimpleName();
    private boolean isturnflash = true;
    private int state = 0;
    private CountDownTimer countDownTimerOff;
    /**
     * Set in setupWhenHaveAction and cleared only by a cancel intent or onDestroy. While it is
     * set, new INCOMING_CALL intents are ignored and offFlashTimeCountDown keeps counting.
     */
    private boolean isRinging = false;
    private String flashStyle;
    private int time;
    /**
     * Milliseconds the torch stays dark between flashes, overwritten from the "timeDelay" extra.
     */
    private long timeDelay = 1000;
    /**
     * Off-steps taken in the current sequence, reset to 0 by setupWhenHaveAction.
     */
    private int countFlash = 0;
    private SharedprefManager sharedprefManager;
    public static final String FLASH_ON = "FLASH_ON";
    public static final String FLASH_OFF = "FLASH_OFF";
    public static final String INCOMING_CALL = "incoming_call";
    public static final String INCOMING_CALL_CANCEL = "incoming_call_cancel";
    public static final String SMS = "sms";
    public static final String NOTIFICATION_FOR_APP_IN_DEVICE = "notification_for_app_in_device";

    @Override
    public void onCreate() {
        super.onCreate();
        sharedprefManager = new SharedprefManager(this);

        // A service started with startForegroundService must call startForeground soon afterwards.
        // This check mirrors the condition NotificationsService uses to choose that start method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!sharedprefManager.getCanGoMain()) {
                Notification myNotification = AppUltils.foregroundNotification(this);
                startForeground(1, myNotification);
            }
        }

        Log.e("err", "On Create!");


        PackageManager pm = getPackageManager();
        ShakeDetector.start();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Log.e("err", "Device has no camera!");
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flashStyle = "";
        state = -1;
        ShakeDetector.destroy();
        isRinging = false;

        // The pending delay is cancelled before the camera is released, so its onFinish cannot
        // relight the torch afterwards.
        if (countDownTimerOff != null)
            countDownTimerOff.cancel();

        turnOffFlash();
        if (camera != null)
            camera.release();
    }


    private void setupWhenHaveAction(Intent intent) {
        isRinging = true;
        countFlashBlinking = 0;
        timeDelay = 0;
        // Missing extras read as 0. With a count of 0, the first off-step takes countFlash to 1,
        // which ends the sequence after a single flash.
        countFlashBlinking = intent.getIntExtra("countFlashBlinking", 0) ;
        timeDelay = intent.getIntExtra("timeDelay", 0);
        countFlash = 0;
        Log.e(TAG, "onStartCommand............>>INCOMING_CALL>>countFlashBlinking: " + countFlashBlinking);
        Log.e(TAG, "onStartCommand............>>INCOMING_CALL>>timeDelay: " + timeDelay);
        startFlashTimeCountDown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new shake listener is registered on every start command. A shake ends the flash
        // sequence only while shake-to-stop is enabled.
        ShakeDetector.create(this, new ShakeDetector.OnShakeListener() {
            @Override
            public void OnShake() {
                Log.e(TAG, "ShakeDetector>>OnShake()");
                if (sharedprefManager.getStateShaketostop()) {
                    Log.e(TAG, "ShakeDetector>>sharedprefManager.getStateShaketostop()");
                    flashStyle = "";
                    state = -1;
                    turnOffFlash();
                    if (countDownTimerOff != null)
                        countDownTimerOff.cancel();
                    // Setting the counter to the limit makes the next offFlashTimeCountDown
                    // increment past it, so that call takes the end branch: the camera is
                    // released, and an SMS or notification sequence stops the service.
                    countFlash = countFlashBlinking;
                    offFlashTimeCountDown();
                }

            }
        });
        Log.v(TAG, "onStartCommand...>>>Validate: " + AppUltils.validateCondition(this));

        if (intent != null && intent.getAction() != null) {
            Log.e(TAG, "onStartCommand............>>ACTION: " + intent.getAction());
            // Kept so that offFlashTimeCountDown can decide, when a sequence ends, whether to stop
            // the service.
            action = intent.getAction();
            if (intent.getAction() == FLASH_ON || intent.getAction() == FLASH_OFF)
                return START_STICKY;
            // A call arriving mid-sequence does not restart it, while the SMS and notification
            // branches below restart the count every time.
            if (intent.getAction().equalsIgnoreCase(INCOMING_CALL)) {
                if (!isRinging) {
                    setupWhenHaveAction(intent);
                }
            }
            else if (intent.getAction().equalsIgnoreCase(NOTIFICATION_FOR_APP_IN_DEVICE))
                setupWhenHaveAction(intent);
            else if (intent.getAction().equalsIgnoreCase(SMS))
                setupWhenHaveAction(intent);
            else if (intent.getAction().equalsIgnoreCase(INCOMING_CALL_CANCEL)) {
                // Teardown runs only if a sequence was started; the foreground stop below runs
                // either way.
                if (isRinging) {
                    isRinging = false;
                    flashStyle = "";
                    state = -1;
                    if (countDownTimerOff != null)
                        countDownTimerOff.cancel();

                    turnOffFlash();
                    if (camera != null)
                        camera.release();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!sharedprefManager.getCanGoMain()) {
                        // STOP_FOREGROUND_DETACH drops foreground status but leaves the
                        // notification shown. Below Android O, or when getCanGoMain is true, the
                        // service is not stopped here.
                        stopForeground(STOP_FOREGROUND_DETACH);
                        this.stopSelf();
                    }
                }
            }

        }
        return START_STICKY;
    }


    private void turnOnFlash() {
        Log.e(TAG, "turnOnFlash()");

        try {
            Log.e(TAG, "turnOnFlash()>>turnOnFlash()");
            if (!isLighOn) {
                Log.e(TAG, "turnOnFlash()>>turnOnFlash()>>>!isLighOn");
                // camera or params is null when Camera.open failed in startFlashTimeCountDown. The
                // torch then stays dark, but the timer chain still runs.
                if (camera == null || params == null)
                    return;

                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                isLighOn = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "turnOnFlash()>>RuntimeException>>e: " + e.getMessage());
        }


    }

    private void turnOffFlash() {
        Log.e(TAG, "turnOffFlash()");
        try {
            Log.e(TAG, "turnOffFlash()>>turnOffFlash()....");
            if (isLighOn) {
                Log.e(TAG, "turnOffFlash()>>turnOffFlash()....>>>isLighOn");
                if (camera == null || params == null)
                    return;

                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                isLighOn = false;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "turnOffFlash()>>RuntimeException>>e: " + e.getMessage());
        }


    }

    private String action;

    /**
     * Runs once per flash: it opens the camera and lights the torch, and about 100 ms later the
     * timer's onFinish moves on to the off-step.
     */
    private void startFlashTimeCountDown() {
        try {
            camera = Camera.open();
            params = camera.getParameters();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "FlashService>>camera>>RuntimeException: " + e.getMessage());
        }


        turnOnFlash();
        new CountDownTimer(100, 200) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                offFlashTimeCountDown();
            }
        }.start();
    }


    private Camera.Parameters params;
    private int countFlashBlinking = 0;

    private void offFlashTimeCountDown() {
        turnOffFlash();
        if (isRinging) {
            countFlash++;
            // The comparison is inclusive. With countFlashBlinking 5, counts 1 to 5 each schedule
            // a relight, so the torch comes on six times before count 6 ends the sequence.
            if (countFlash <= countFlashBlinking) {
                Log.e(TAG, "offFlashTimeCountDown>>timeDelay: " + timeDelay);
                long millisInFuture = countFlashBlinking * timeDelay;
                // The first constructor argument is the total run time, so the torch stays dark
                // for timeDelay ms before onFinish relights it. The second value only sets the
                // tick spacing.
                countDownTimerOff = new CountDownTimer(timeDelay, millisInFuture) {
                    public void onTick(long l) {
                        Log.e(TAG, "offFlashTimeCountDown>>l: " + l);
                    }

                    public void onFinish() {
                        countDownTimerOff.cancel();
                        startFlashTimeCountDown();
                    }
                };
                countDownTimerOff.start();


            } else {
                // This is the end of the sequence and the torch is already off. A call sequence
                // leaves the service running, with isRinging still set, until a cancel intent
                // arrives.
                if (camera != null)
                    camera.release();
                if (SMS.equals(action) || NOTIFICATION_FOR_APP_IN_DEVICE.equals(action)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!sharedprefManager.getCanGoMain()) {
                            stopForeground(STOP_FOREGROUND_DETACH);
                        }
                    }
                    this.stopSelf();
                }
            }

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only through start intents.
        return null;
    }

}

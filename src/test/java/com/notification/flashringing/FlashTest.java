/*
 * Exercises the flash feature end to end under Robolectric. Broadcasts, call-state changes and
 * posted notifications drive the app's receivers and NotificationsService. The test reads back the
 * FlashService start intent each one produces, runs that service, and samples whether the shadow
 * camera is in torch mode as the main looper's clock advances. Every test starts from a Wednesday
 * noon clock and 80% battery, where the default settings allow flashing. The condition tests then
 * change one setting at a time to show validateCondition refusing.
 */
package com.notification.flashringing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.app.FlashService;
import com.notification.flashringing.app.NotificationsService;
import com.notification.flashringing.app.receiver.InComingcall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

/**
 * Calls, SMS and notifications blink the torch, under the conditions of validateCondition, each
 * started from the host's side.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    /**
     * JUnit builds a new instance for each test and Robolectric a new application, so these fields
     * never carry state between tests.
     */
    private Application app = RuntimeEnvironment.getApplication();
    private SharedprefManager prefs = new SharedprefManager(app);
    private TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    private AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void setUp() {
        // Both values pass the default conditions, so a test that wants a refusal only has to
        // break one rule.
        TestHost.battery(80);
        TestHost.localTime(Calendar.WEDNESDAY, 12, 0);
        // Each test is a new process, which has no call-state listener yet.
        ReflectionHelpers.setStaticField(InComingcall.class, "phoneStateListener", null);
    }

    @After
    public void tearDown() {
        // Restores the real clock so a fixed time does not leak into later tests.
        TestHost.realTime();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring() {
        // The broadcast comes first so that the call-state listener exists; the state set after
        // idling is what that listener then sees as ringing.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
    }

    private void sms() {
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        // Lets the receiver run before the queue of started services is checked.
        idle();
    }

    private void post(NotificationsService service, String packageName) {
        // Calls the listener directly, as the host would for a new notification, with packageName
        // as both package and op package.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 10001, 0, new Notification(), Process.myUserHandle(), null, 0));
    }

    /** The intent the app last asked the host to start FlashService with, checked against the extras. */
    private Intent started(String action, int count, int delay) {
        // getNextStartedService removes the intent from the queue, so each call checks a later
        // start; with -1 as the default, a missing extra fails the comparison.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, FlashService.class), intent.getComponent());
        assertEquals(action, intent.getAction());
        assertEquals(count, intent.getIntExtra("countFlashBlinking", -1));
        assertEquals(delay, intent.getIntExtra("timeDelay", -1));
        return intent;
    }

    private ServiceController<FlashService> run(Intent intent) {
        // No flags and start ID 1; later commands on the same controller pass higher IDs.
        return Robolectric.buildService(FlashService.class, intent).create().startCommand(0, 1);
    }

    private boolean torchOn(FlashService service) {
        // Reads the service's private camera field; a camera that is open but not previewing in
        // FLASH_MODE_TORCH counts as off.
        Camera camera = ReflectionHelpers.getField(service, "camera");
        return camera != null && shadowOf(camera).isPreviewing()
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    /** Counts how often the torch goes on within the next millis, the clock moving 50 ms a step. */
    private int flashes(FlashService service, long millis) {
        // Counts off-to-on edges, so a torch that stays on across samples counts once; a flash
        // that starts and ends between two 50 ms samples is not seen.
        int count = 0;
        boolean wasOn = false;
        for (long t = 0; t < millis; t += 50) {
            boolean on = torchOn(service);
            if (on && !wasOn) {
                count++;
            }
            wasOn = on;
            // Advances the paused main looper's clock by 50 ms and runs the delayed messages that
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return count;
    }

    @Test
    public void ringingCallBlinksCountPlusOneTimesAndEndingTheCallStopsIt() {
        prefs.setCountFlashIncomingCall(2);
        prefs.setTimeIncomingcall(3);
        ring();
        // A count of 2 and a time of 3 are sent as extras 2 and 3000 ms; within 10 s the torch
        // then comes on 3 times, count + 1.
        ServiceController<FlashService> service = run(started(FlashService.INCOMING_CALL, 2, 3000));
        assertEquals(3, flashes(service.get(), 10_000));

        // The host reports the service as running; the call going idle asks it to stop.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FlashService.class);
        // This is what a running-service query from the app sees.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // The stop comes straight from the state change, without any broadcast, through the
        // listener that ring registered.
        assertEquals(running.service, shadowOf(app).getNextStoppedService().getComponent());
        // The host's broadcast for the same change adds no second listener, so no second stop.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        // After destroy the torch is off.
        assertFalse(torchOn(service.get()));
    }

    @Test
    public void smsBlinksWithTheSmsValuesOnlyWhenSwitchedOn() {
        prefs.setCountFlashIncomingSMS(1);
        prefs.setTimeSMS(2);
        sms();
        FlashService service = run(started(FlashService.SMS, 1, 2000)).get();
        // A count of 1 gives 2 flashes, the same count + 1 rule as for calls.
        assertEquals(2, flashes(service, 10_000));
        // The service stops at the end, so the next SMS is not dropped as arriving mid-flash.
        assertTrue(shadowOf(service).isStoppedBySelf());

        prefs.setStateSMS(false);
        sms();
        // The queue is empty here because started already removed the earlier intent, so any new
        // start would show up.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void notificationBlinksOnlyForAppsSwitchedOn() {
        // Only this package is switched on; the test then shows that another package starts
        // nothing.
        prefs.setAppNoti("com.example.chat", true);
        prefs.setCountFlashIncomingNoti(3);
        NotificationsService listener = Robolectric.buildService(NotificationsService.class).create().get();
        post(listener, "com.example.other");
        assertNull(shadowOf(app).getNextStartedService());
        post(listener, "com.example.chat");
        // No time is stored for notifications and the start carries 1000 ms; a count of 3 gives 4
        // flashes.
        assertEquals(4, flashes(run(started(FlashService.NOTIFICATION_FOR_APP_IN_DEVICE, 3, 1000)).get(), 10_000));
    }

    @Test
    public void dayRuleReadsSundayUnderKeyEight() {
        TestHost.localTime(Calendar.SUNDAY, 12, 0);
        // Calendar.SUNDAY is 1, and that key does not turn Sunday off; only key 8 does, the key
        // MainActivity's Sunday switch writes.
        prefs.setDayActive(false, Calendar.SUNDAY);
        assertTrue(AppUltils.validateCondition(app));
        prefs.setDayActive(false, 8);
        assertFalse(AppUltils.validateCondition(app));
        TestHost.localTime(Calendar.MONDAY, 12, 0);
        assertTrue(AppUltils.validateCondition(app));
        // Monday's key is Calendar.MONDAY itself, 2.
        prefs.setDayActive(false, Calendar.MONDAY);
        assertFalse(AppUltils.validateCondition(app));
    }

    @Test
    public void hoursRuleKeepsInclusiveWindowsAndWindowsPastMidnight() {
        // Each row is start, end and expected result at Wednesday 12:00: 1200-1700 and 0900-1200
        // include noon at either edge, 1201 starts after it, 2200-0600 wraps past midnight and
        // leaves noon out, and 1100-0600 wraps and takes it in.
        String[][] windows = {{"1200", "1700", "true"}, {"0900", "1200", "true"}, {"1201", "1700", "false"},
                {"2200", "0600", "false"}, {"1100", "0600", "true"}};
        for (String[] window : windows) {
            prefs.setTimestart(window[0]);
            prefs.setTimeend(window[1]);
            assertEquals(window[0] + "-" + window[1], Boolean.parseBoolean(window[2]), AppUltils.validateCondition(app));
        }
        // The last window, 1100-0600, is still stored: 03:00 falls in its part after midnight,
        // while 06:00, its end, is refused.
        TestHost.localTime(Calendar.WEDNESDAY, 3, 0);
        assertTrue(AppUltils.validateCondition(app));
        TestHost.localTime(Calendar.WEDNESDAY, 6, 0);
        assertFalse(AppUltils.validateCondition(app));
    }

    @Test
    public void batteryRuleRefusesAtOrBelowTheStoredLevel() {
        // A stored 30 means flashing needs more than 30%: 31 passes and exactly 30 fails.
        prefs.setBattery(30);
        TestHost.battery(31);
        assertTrue(AppUltils.validateCondition(app));
        TestHost.battery(30);
        assertFalse(AppUltils.validateCondition(app));
    }

    @Test
    public void ringerRuleReadsEachModeUnderItsOwnKey() {
        // The silent switch has no effect in vibrate mode, which follows only the vibrate switch;
        // silent mode is then refused because its switch was turned off first.
        prefs.setStateSilent(false);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(AppUltils.validateCondition(app));
        prefs.setStateVibrate(false);
        assertFalse(AppUltils.validateCondition(app));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(AppUltils.validateCondition(app));
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Normal mode follows the sound switch alone.
        assertTrue(AppUltils.validateCondition(app));
        prefs.setStateSound(false);
        assertFalse(AppUltils.validateCondition(app));
    }

    @Test
    public void nothingStartsWhenAConditionRefuses() {
        prefs.setAppNoti("com.example.chat", true);
        // With sound off and the ringer in its default normal mode, no call, SMS or notification
        // starts the service.
        prefs.setStateSound(false);
        ring();
        sms();
        post(Robolectric.buildService(NotificationsService.class).create().get(), "com.example.chat");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shakeEndsTheSequenceOnlyWhenShakeToStopIsOn() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow sensor manager has no accelerometer until one is added, so ShakeDetector
        // would have nothing to register with.
        shadowOf(sensors).addSensor(accelerometer);
        for (boolean shakeToStop : new boolean[]{true, false}) {
            prefs.setStateShaketostop(shakeToStop);
            // Started directly with SMS extras, so no receiver or condition check is involved.
            ServiceController<FlashService> service = run(new Intent(app, FlashService.class).setAction(FlashService.SMS)
                    .putExtra("countFlashBlinking", 3).putExtra("timeDelay", 1000));
            // The torch is already on right after the start command, before any looper time
            // passes.
            assertTrue(torchOn(service.get()));
            // The vector (9, 30, 9.8) m/s² has a magnitude of about 32.8, roughly 3.3 g, above
            // ShakeDetector's 2.7 g threshold.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9f, 30f, 9.8f}).build());
            assertEquals(!shakeToStop, torchOn(service.get()));
            // With shake-to-stop on, no more flashes come; with it off, the sequence runs its
            // count + 1 = 4.
            assertEquals(shakeToStop ? 0 : 4, flashes(service.get(), 10_000));
            service.destroy();
        }
    }

    @Test
    public void cancelAndDestroyStopTheSequenceWithTheTorchOff() {
        Intent call = new Intent(app, FlashService.class).setAction(FlashService.INCOMING_CALL)
                .putExtra("countFlashBlinking", 5).putExtra("timeDelay", 1000);
        ServiceController<FlashService> service = run(call);
        // A repeated ring while the sequence runs does not start it again.
        service.withIntent(call).startCommand(0, 2);
        assertEquals(2, flashes(service.get(), 1_500));
        // The cancel action reaches the same instance as start ID 3, turns the torch off at once
        // and ends the flashes.
        service.withIntent(new Intent(call).setAction(FlashService.INCOMING_CALL_CANCEL)).startCommand(0, 3);
        assertFalse(torchOn(service.get()));
        assertEquals(0, flashes(service.get(), 10_000));

        // A fresh run that is destroyed straight away also produces no flashes.
        service = run(call);
        service.destroy();
        assertEquals(0, flashes(service.get(), 10_000));
    }

    @Test
    public void bootStartsBothServicesInTheForegroundWhenAsked() {
        // Set before the boot broadcast; the two starts are then expected in order, the listener
        // first and FlashService second.
        prefs.setCanGoMain(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent listener = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, NotificationsService.class), listener.getComponent());
        Intent flash = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, FlashService.class), flash.getComponent());
        // Started with startForegroundService, each shows a notification the host accepts.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : new Notification[]{
                shadowOf(Robolectric.buildService(NotificationsService.class, listener).create().startCommand(0, 1).get()).getLastForegroundNotification(),
                shadowOf(run(flash).get()).getLastForegroundNotification()}) {
            // A foreground notification needs an existing channel and a small icon, so both are
            // checked for each service.
            assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
            assertNotNull(shown.getSmallIcon());
        }
    }
}

/*
 * Exercises the settings panel of MainActivity and the notification-access dialog, checking both
 * SharedprefManager and the texts shown. The open helper switches to the settings tab, clicks a
 * row and returns the dialog that row opened. TestHost sets a battery broadcast and shifts the
 * default time zone so that local time falls on a chosen day and hour. tearDown puts the zone
 * back, because the default zone is JVM-wide and would otherwise leak into later tests.
 */
package com.notification.flashringing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.SharedprefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/**
 * The general settings in MainActivity and the notification-access request.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app = RuntimeEnvironment.getApplication();
    /**
     * Built anew for each test, so each test sees the activity's defaults, such as "Tick Tock",
     * "10%" and the switches used here turned on.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private SharedprefManager prefs = new SharedprefManager(app);

    @After
    public void tearDown() {
        TestHost.realTime();
    }

    private Dialog open(int rowId) {
        controller.get().findViewById(R.id.tabSettings).performClick();
        controller.get().findViewById(rowId).performClick();
        // Idling lets the dialog opened by the row be shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void stylePreviewPlaysOnTheTorchAndChooseStoresTheStyle() {
        // Reports a camera to the app, which the torch checks below depend on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertEquals("Tick Tock", text(R.id.tvStyleName));
        Dialog styles = open(R.id.rowStyle);
        RecyclerView rows = styles.findViewById(R.id.recyclerView);
        // Plays the first style. Its preview opens a dialog that must close within 200 ms of
        // looper time.
        rows.getChildAt(0).findViewById(R.id.btnPlay).performClick();
        Dialog playing = ShadowDialog.getLatestDialog();
        assertTrue(playing.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(playing.isShowing());
        // The torch is switched off only after it was on, and the camera is let go at the end.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, AppUltils.camera.getParameters().getFlashMode());
        assertTrue(shadowOf(AppUltils.camera).isReleased());

        // Selecting the fourth row (index 3) and pressing Choose stores 3 and shows that style's
        // name.
        rows.getChildAt(3).findViewById(R.id.rbName).performClick();
        styles.findViewById(R.id.btnChoose).performClick();
        assertEquals(3, prefs.getFlashtype());
        assertEquals("Chirps", text(R.id.tvStyleName));
    }

    @Test
    public void batteryLevelIsStoredAndShownAsPercent() {
        assertEquals("10%", text(R.id.tvBattery));
        Dialog dialog = open(R.id.rowBattery);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(25);
        // The battery bar's progress is stored as it is, without the plus one used by the interval
        // bars, and is shown with a percent sign.
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(25, prefs.getBattery());
        assertEquals("25%", text(R.id.tvBattery));
    }

    @Test
    public void activeHoursAreStoredAsHHmmAndShownWithAColon() {
        // Each entry holds the row to open, the text to read, then an hour and a minute.
        int[][] rows = {{R.id.rowTimeStart, R.id.tvTimeStart, 7, 5}, {R.id.rowTimeEnd, R.id.tvTimeEnd, 22, 30}};
        for (int[] row : rows) {
            Dialog dialog = open(row[0]);
            TimePicker picker = dialog.findViewById(R.id.timePicker1);
            picker.setHour(row[2]);
            picker.setMinute(row[3]);
            dialog.findViewById(R.id.btnChoose).performClick();
        }
        // Hour and minute are stored zero-padded as four digits, so 7:05 becomes "0705", and the
        // screen adds the colon.
        assertEquals("0705", prefs.getTimestart());
        assertEquals("2230", prefs.getTimeend());
        assertEquals("07:05", text(R.id.tvTimeStart));
        assertEquals("22:30", text(R.id.tvTimeEnd));
    }

    @Test
    public void switchesStoreTheirOwnSettingAndChangeWhatFlashes() {
        // Battery 80 and Sunday noon are held fixed, so that the validateCondition results below
        // change only with the switches.
        TestHost.battery(80);
        TestHost.localTime(Calendar.SUNDAY, 12, 0);
        controller.get().findViewById(R.id.tabSettings).performClick();
        controller.get().findViewById(R.id.swVibrate).performClick();
        // Turning vibrate off leaves silent on.
        assertFalse(prefs.getStateVibrate());
        assertTrue(prefs.getStateSilent());
        int[] switches = {R.id.swIncoming, R.id.swSms, R.id.swShake, R.id.swSound, R.id.swSilent, R.id.swMonday};
        // Each of these switches starts on, so one click turns it off.
        for (int id : switches) {
            controller.get().findViewById(id).performClick();
        }
        assertFalse(prefs.getStateIncoming() || prefs.getStateSMS() || prefs.getStateShaketostop() || prefs.getStateSound() || prefs.getStateSilent());
        assertFalse(prefs.getDayActive(Calendar.MONDAY));
        // With sound back on and Monday off, Sunday noon still passes.
        prefs.setStateSound(true);
        assertTrue(AppUltils.validateCondition(app));
        controller.get().findViewById(R.id.swSunday).performClick();
        // The flag for the Sunday switch is read with key 8.
        assertFalse(prefs.getDayActive(8));
        // With Sunday off, the same Sunday noon no longer passes.
        assertFalse(AppUltils.validateCondition(app));

        controller.recreate();
        // Both day switches are restored from storage. Saturday was never clicked, so it stays on.
        assertFalse(((CompoundButton) controller.get().findViewById(R.id.swSunday)).isChecked());
        assertTrue(((CompoundButton) controller.get().findViewById(R.id.swSaturday)).isChecked());
    }

    @Test
    public void notificationScreenAsksForAccessUntilItIsGiven() {
        // The first round leaves the box unchecked and the second checks it. The dialog appears
        // both times because the refusal stored nothing that would hide it.
        for (boolean allow : new boolean[]{false, true}) {
            controller.get().findViewById(R.id.tabNotification).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(allow);
            dialog.findViewById(R.id.btnDone).performClick();
            assertEquals(allow, prefs.getActiveNotification());
            controller.get().findViewById(R.id.tabCall).performClick();
        }
        // Granting access started the system notification-listener settings screen.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        Dialog last = ShadowDialog.getLatestDialog();
        controller.get().findViewById(R.id.tabNotification).performClick();
        // Once access is stored, opening the tab shows no new dialog, so the latest dialog is
        // still the same object.
        assertTrue(last == ShadowDialog.getLatestDialog());
    }
}

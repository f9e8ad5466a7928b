/*
 * Drives MainActivity under Robolectric by clicking tabs and rows as a user would, then checks the
 * shown fragment, the screen text and what SharedprefManager reports. The helpers click, setBar
 * and text all act on the activity held by controller. Each click idles the main looper, so posted
 * work has run before the next assert. JUnit builds a new instance for each test, so every test
 * starts from a freshly set-up activity with the app's defaults.
 */
package com.notification.flashringing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.fragment.IncomingcallFragment;
import com.notification.flashringing.fragment.NotificationFragment;
import com.notification.flashringing.fragment.SMSFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/**
 * The three settings screens, reached from MainActivity as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * found and clicked at once.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private SharedprefManager prefs = new SharedprefManager(RuntimeEnvironment.getApplication());

    /**
     * Returns the clicked view so a caller can inspect it further. Idling after performClick lets
     * fragment changes and other posted work finish first.
     */
    private View click(int id) {
        View view = controller.get().findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private Fragment shownFragment() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /** Opens the dialog behind the row, moves its bar to progress and presses Done. */
    private void setBar(int rowId, int progress) {
        click(rowId);
        // getLatestDialog returns the most recently shown dialog, so the row must open one for the
        // lines below to act on it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(progress);
        dialog.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnCallScreenAsksForPermissionsAndReachesEveryScreen() {
        assertTrue(shownFragment() instanceof IncomingcallFragment);
        // The startup permission request must list exactly these three permissions, in this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS),
                Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions));
        click(R.id.tabSms);
        assertTrue(shownFragment() instanceof SMSFragment);
        click(R.id.tabNotification);
        assertTrue(shownFragment() instanceof NotificationFragment);
        // The tab for the screen already shown is disabled.
        assertFalse(controller.get().findViewById(R.id.tabNotification).isEnabled());
        click(R.id.tabSettings);
        // The settings tab shows the settings panel in place of the fragment container instead of
        // swapping the fragment.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.settings).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.container).getVisibility());
    }

    @Test
    public void callScreenStoresIntervalAndCountAndShowsThemAfterRestart() {
        setBar(R.id.btnTimeIncomingCall, 3);
        setBar(R.id.btnStyleIncomingCall, 7);
        // Stored values are one above the bar's progress: progress 3 gives an interval of 4, and
        // progress 7 gives a count of 8.
        assertEquals(4, prefs.getTimeIncomingcall());
        assertEquals(8, prefs.getCountFlashIncomingCall());
        // Recreating the activity drops its views, so the texts below must be rebuilt from the
        // stored values.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", text(R.id.tvTime));
        assertEquals("8", text(R.id.tvStyle));
    }

    @Test
    public void smsScreenKeepsItsOwnValues() {
        click(R.id.tabSms);
        setBar(R.id.btnTime, 2);
        setBar(R.id.btnStyle, 9);
        // The same progress-plus-one rule holds on the SMS screen: progress 2 shows "3" and
        // progress 9 shows "10".
        assertEquals("3", text(R.id.tvTime));
        assertEquals("10", text(R.id.tvStyle));
        assertEquals(3, prefs.getTimeSMS());
        assertEquals(10, prefs.getCountFlashIncomingSMS());
        // The call values stay at their defaults of 1 and 5, so the SMS rows write to separate
        // keys.
        assertEquals(1, prefs.getTimeIncomingcall());
        assertEquals(5, prefs.getCountFlashIncomingCall());
    }

    @Test
    public void notificationScreenListsAppsAndStoresEachToggle() {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Main";
        chat.nonLocalizedLabel = "Chat";
        // Registers one launcher activity labelled "Chat" so the app list has a known entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), chat);
        // Runs AsyncTask work inline, so the app list has loaded by the time the tab click returns
        // and the progress bar is already hidden.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        click(R.id.tabNotification);
        setBar(R.id.btnTime, 4);
        // On the notification screen too, progress 4 is stored as 5.
        assertEquals(5, prefs.getTimeNotifi());
        assertEquals(View.GONE, controller.get().findViewById(R.id.progressBar).getVisibility());
        // Toggling the Chat row stores its state under its package name.
        chatToggle().performClick();
        assertTrue(prefs.getAppNoti("com.example.chat"));

        controller.recreate();
        click(R.id.tabNotification);
        // After recreation the switch state is read back from that stored per-package value.
        assertTrue(chatToggle().isChecked());
        assertEquals("5", text(R.id.tvTime));
    }

    /**
     * Searches only the rows the RecyclerView has laid out, matching them by label. Throwing
     * AssertionError turns a missing row into a test failure with a clear message.
     */
    private Switch chatToggle() {
        RecyclerView grid = controller.get().findViewById(R.id.rv_applist);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.tvName)).getText().toString().equals("Chat")) {
                return cell.findViewById(R.id.swActive);
            }
        }
        throw new AssertionError("Chat is not in the grid");
    }

    @Test
    public void everySeventhSettingsDialogShowsAnInterstitial() {
        // Each entry pairs a tab with a row. Because i % 4 cycles through them, seven rounds open
        // call interval, call count, SMS interval and SMS count, then the first three again.
        int[][] buttons = {{R.id.tabCall, R.id.btnTimeIncomingCall}, {R.id.tabCall, R.id.btnStyleIncomingCall}, {R.id.tabSms, R.id.btnTime}, {R.id.tabSms, R.id.btnStyle}};
        for (int i = 0; i < 7; i++) {
            // Before each of the seven openings, no interstitial has been requested yet.
            assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
            click(buttons[i % 4][0]);
            click(buttons[i % 4][1]);
            // Dismissing without pressing Done means the count below grows from the openings
            // alone.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Exactly one interstitial is requested after the seventh opening, and its logged message
        // names Constant.ID_AD_FULL in quotes.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("'" + Constant.ID_AD_FULL + "'"));
    }
}

/*
 * Builds the main screen. Four tabs switch between a fragment container and a settings panel
 * inside the activity. At creation the panel reads every stored setting, and each change is
 * written straight back through SharedprefManager. Row taps open DialogUtils dialogs whose
 * callbacks store the new value and refresh the matching label. Every switch goes to one
 * onCheckedChanged that maps view IDs to setters, and the seven day switches are handled by index.
 * Public methods show and dismiss a preview dialog and show an interstitial ad.
 */
package com.notification.flashringing;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.DialogUtils;
import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.fragment.IncomingcallFragment;
import com.notification.flashringing.fragment.NotificationFragment;
import com.notification.flashringing.fragment.SMSFragment;

import java.util.Calendar;

import ads.InterstitialAd;

/**
 * The launcher screen: tabs for the incoming-call, SMS and notification screens, and the general
 * settings that AppUltils.validateCondition, the receivers and FlashService read.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Walked by showFragment so that exactly one tab, the current one, is disabled.
     */
    private static final int[] TABS = {R.id.tabCall, R.id.tabSms, R.id.tabNotification, R.id.tabSettings};
    private static final int[] ROWS = {R.id.rowStyle, R.id.rowBattery, R.id.rowTimeStart, R.id.rowTimeEnd};
    /**
     * Monday first: index + Calendar.MONDAY is the day's key, so Monday to Saturday are 2 to 7 and
     * Sunday is 8, as validateCondition reads them.
     */
    private static final int[] DAY_SWITCHES = {R.id.swMonday, R.id.swTuesday, R.id.swWednesday, R.id.swThursday, R.id.swFriday, R.id.swSaturday, R.id.swSunday};
    private SharedprefManager sharedprefManager;
    /**
     * Holds only the most recently shown preview dialog; it stays null until showDialog first
     * runs, which dismissDialog checks.
     */
    private Dialog playingDialog;
    /**
     * container hosts the tab fragments; settings is the panel shown in their place.
     */
    private View container, settings;
    private TextView tvStyleName, tvBattery, tvTimeStart, tvTimeEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedprefManager = new SharedprefManager(this);
        container = findViewById(R.id.container);
        settings = findViewById(R.id.settings);
        tvStyleName = findViewById(R.id.tvStyleName);
        tvBattery = findViewById(R.id.tvBattery);
        tvTimeStart = findViewById(R.id.tvTimeStart);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        // The stored flash type indexes Constant.FLASHSTYLE.stylename, so it must stay within that
        // array's range.
        tvStyleName.setText(Constant.FLASHSTYLE.stylename[sharedprefManager.getFlashtype()]);
        // Stored as a bare percentage, so a stored 20 is shown as "20%".
        tvBattery.setText(sharedprefManager.getBattery() + "%");
        // Times are stored as strings such as "1200", as the tests store them, and are formatted
        // for display by AppUltils.convertTime.
        tvTimeStart.setText(AppUltils.convertTime(sharedprefManager.getTimestart()));
        tvTimeEnd.setText(AppUltils.convertTime(sharedprefManager.getTimeend()));
        bindSwitch(R.id.swIncoming, sharedprefManager.getStateIncoming());
        bindSwitch(R.id.swSms, sharedprefManager.getStateSMS());
        bindSwitch(R.id.swShake, sharedprefManager.getStateShaketostop());
        bindSwitch(R.id.swSound, sharedprefManager.getStateSound());
        bindSwitch(R.id.swVibrate, sharedprefManager.getStateVibrate());
        bindSwitch(R.id.swSilent, sharedprefManager.getStateSilent());
        for (int i = 0; i < DAY_SWITCHES.length; i++) {
            bindSwitch(DAY_SWITCHES[i], sharedprefManager.getDayActive(i + Calendar.MONDAY));
        }
        // Every creation, including one after a configuration change, starts on the call tab with
        // a new fragment.
        showFragment(findViewById(R.id.tabCall), new IncomingcallFragment());
        // Asked only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS}, 1);
        }
    }

    /**
     * Sets the state before attaching the shared listener; the reverse order would store the
     * restored value as if the user had toggled it.
     */
    private void bindSwitch(int id, boolean isOn) {
        CompoundButton button = findViewById(id);
        button.setChecked(isOn);
        button.setOnCheckedChangeListener(this);
    }

    /**
     * Marks the tab as the current one by disabling it, and shows the fragment in the container, or
     * the general settings when fragment is null.
     */
    private void showFragment(View tab, Fragment fragment) {
        for (int id : TABS) {
            // The current tab is disabled so tapping it again does nothing, and all the others are
            // re-enabled.
            findViewById(id).setEnabled(id != tab.getId());
        }
        // Exactly one of container and settings is visible after these two lines.
        container.setVisibility(fragment == null ? View.GONE : View.VISIBLE);
        settings.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
        if (fragment != null) {
            // replace drops the previous tab's fragment; commit runs asynchronously, so the new
            // fragment is not yet attached when this returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabCall:
                showFragment(v, new IncomingcallFragment());
                break;
            case R.id.tabSms:
                showFragment(v, new SMSFragment());
                break;
            case R.id.tabNotification:
                showFragment(v, new NotificationFragment());
                // The prompt comes back each time this tab is opened until the user answers yes,
                // because a no stores false.
                if (!sharedprefManager.getActiveNotification()) {
                    DialogUtils.showDialogsActive(this, new DialogUtils.Result() {
                        @Override
                        public void done(boolean b) {
                            sharedprefManager.setActiveNotification(b);
                            if (b) {
                                // Opens the system screen where the user grants notification
                                // access.
                                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                            }
                        }
                    });
                }
                break;
            case R.id.tabSettings:
                showFragment(v, null);
                break;
            case R.id.rowStyle:
                // The dialog is passed the current type; the callback stores the new type and
                // relabels the row from the same stylename array.
                DialogUtils.showDialogsetStyle(this, getString(R.string.flash_style), sharedprefManager.getFlashtype(), new DialogUtils.SetStyle() {
                    @Override
                    public void setStyle(int type) {
                        sharedprefManager.setFlashtype(type);
                        tvStyleName.setText(Constant.FLASHSTYLE.stylename[type]);
                    }
                });
                break;
            case R.id.rowBattery:
                DialogUtils.showDialogsetBattery(this, sharedprefManager.getBattery(), new DialogUtils.SetBattery() {
                    @Override
                    public void onComplete(int percent) {
                        // The store and the label change together, so the row shows what was
                        // saved.
                        sharedprefManager.setBattery(percent);
                        tvBattery.setText(percent + "%");
                    }
                });
                break;
            case R.id.rowTimeStart:
                // Unlike the style and battery dialogs, the picker is not given the current value.
                DialogUtils.showDialogsTimePcker(this, new DialogUtils.SetTimePicker() {
                    @Override
                    public void onComplete(String time) {
                        sharedprefManager.setTimestart(time);
                        tvTimeStart.setText(AppUltils.convertTime(time));
                    }
                });
                break;
            case R.id.rowTimeEnd:
                DialogUtils.showDialogsTimePcker(this, new DialogUtils.SetTimePicker() {
                    @Override
                    public void onComplete(String time) {
                        sharedprefManager.setTimeend(time);
                        tvTimeEnd.setText(AppUltils.convertTime(time));
                    }
                });
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves every switch bound in onCreate; any ID outside the six named cases is
        // looked up among the day switches.
        switch (buttonView.getId()) {
            case R.id.swIncoming:
                sharedprefManager.setStateIncoming(isChecked);
                break;
            case R.id.swSms:
                sharedprefManager.setStateSMS(isChecked);
                break;
            case R.id.swShake:
                sharedprefManager.setStateShaketostop(isChecked);
                break;
            case R.id.swSound:
                sharedprefManager.setStateSound(isChecked);
                break;
            case R.id.swVibrate:
                sharedprefManager.setStateVibrate(isChecked);
                break;
            case R.id.swSilent:
                sharedprefManager.setStateSilent(isChecked);
                break;
            default:
                // Finds the switch's index and stores under index + Calendar.MONDAY; for example
                // the Sunday switch at index 6 writes key 8, and an ID matching no day switch
                // stores nothing.
                for (int i = 0; i < DAY_SWITCHES.length; i++) {
                    if (DAY_SWITCHES[i] == buttonView.getId()) {
                        sharedprefManager.setDayActive(isChecked, i + Calendar.MONDAY);
                    }
                }
        }
    }

    /**
     * Shown while a flash style is previewed; AppUltils.startFlash dismisses it at the end.
     */
    public void showDialog() {
        playingDialog = new AlertDialog.Builder(this).setMessage(R.string.playing).show();
    }

    public void dismissDialog() {
        // The null check covers a dismiss that comes before any preview has been shown.
        if (playingDialog != null) {
            playingDialog.dismiss();
        }
    }

    public void showInterstitial() {
        InterstitialAd.show(Constant.ID_AD_FULL);
    }
}

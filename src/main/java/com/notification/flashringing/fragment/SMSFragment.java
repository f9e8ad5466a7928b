/*
 * Settings screen for SMS flashing that shows the stored interval between blinks and the blink
 * count. The user changes each value through a DialogUtils dialog, which saves the value to
 * SharedprefManager and refreshes its label. Everything is wired in onActivityCreated, once the
 * layout from onCreateView exists and the MainActivity host is available. An open dialog keeps
 * both buttons unclickable until its dismiss listener runs.
 */
package com.notification.flashringing.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.notification.flashringing.MainActivity;
import com.notification.flashringing.R;
import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.DialogUtils;
import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.appview.toastlib.MagicToast;

public class SMSFragment extends Fragment {
    private View rootView;
    private LinearLayout btnStyle;
    private LinearLayout btnTime;
    private SharedprefManager sharedprefManager;
    private MainActivity mainactivity;
    private TextView tvTime, tvStyle;

    public SMSFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sms, container, false);
        return rootView;
    }

    /**
     * Looks up the four views in the inflated layout; these ids must exist in fragment_sms for the
     * later calls on the views to work.
     */
    private void initView(View rootView) {
        btnTime = rootView.findViewById(R.id.btnTime);
        btnStyle = rootView.findViewById(R.id.btnStyle);
        tvTime = rootView.findViewById(R.id.tvTime);
        tvStyle = rootView.findViewById(R.id.tvStyle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires a MainActivity host, whose showInterstitial the click handlers call.
        mainactivity = ((MainActivity) getActivity());
        // Views are bound before the labels are filled from preferences.
        initView(rootView);
        sharedprefManager = new SharedprefManager(mainactivity);
        tvTime.setText(String.valueOf(sharedprefManager.getTimeSMS()));
        tvStyle.setText(String.valueOf(sharedprefManager.getCountFlashIncomingSMS()));
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled so repeated taps cannot stack dialogs.
                btnTime.setClickable(false);
                btnStyle.setClickable(false);
                // The interstitial depends on checkCountShowAds returning true; the dialog opens
                // regardless.
                if (AppUltils.checkCountShowAds(sharedprefManager)) {
                    mainactivity.showInterstitial();
                }
                DialogUtils.showDialogsetTime(mainactivity, getString(R.string.time_flash_between_blinking), R.drawable.mess, sharedprefManager.getTimeSMS(), new DialogUtils.SetTime() {
                    @Override
                    public void onComplete(int seconds) {
                        // The SMS receiver reads this value on every incoming broadcast and
                        // converts it to milliseconds, so a 5 saved here becomes a 5000 ms
                        // interval for the next SMS flash.
                        sharedprefManager.setTimeSMS(seconds);
                        tvTime.setText(String.valueOf(seconds));
                        MagicToast.showInfo(getContext(), "Changed!");
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal by any route restores both buttons.
                        btnTime.setClickable(true);
                        btnStyle.setClickable(true);
                    }
                });

            }
        });

        btnStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTime.setClickable(false);
                btnStyle.setClickable(false);
                if (AppUltils.checkCountShowAds(sharedprefManager)) {
                    mainactivity.showInterstitial();
                }
                // The dialog opens at the stored count and passes the chosen count to onComplete.
                DialogUtils.showDialogSetCountFlash(mainactivity, getString(R.string.blinking), R.drawable.idea, sharedprefManager.getCountFlashIncomingSMS(), new DialogUtils.SetTime() {
                    @Override
                    public void onComplete(int count) {
                        // IncomingSMS reads this count on each broadcast, so the change applies to
                        // the next SMS.
                        sharedprefManager.setCountFlashIncomingSMS(count);
                        tvStyle.setText(String.valueOf(count));
                        MagicToast.showInfo(getContext(), "Changed!");
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        btnTime.setClickable(true);
                        btnStyle.setClickable(true);
                    }
                });
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}

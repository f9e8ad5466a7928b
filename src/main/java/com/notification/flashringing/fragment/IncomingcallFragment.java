/*
 * Settings screen for call flashing that shows the stored interval between blinks and the blink
 * count. The user changes each value through a DialogUtils dialog, which writes the new value to
 * SharedprefManager and updates the label. Setup happens in onActivityCreated, after onCreateView
 * has inflated the layout, because it needs both the inflated views and the hosting MainActivity.
 * While a dialog is open both buttons are unclickable, and the dialog's dismiss listener restores
 * them.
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

public class IncomingcallFragment extends Fragment {
    private SharedprefManager sharedprefManager;
    private View rootView;
    private LinearLayout btnStyleIncomingCall;
    private LinearLayout btnTimeIncomingCall;
    private MainActivity mainactivity;
    private TextView tvTime, tvStyle;

    public IncomingcallFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_incomingcall, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to MainActivity because the click handlers call its showInterstitial
        // and pass it to the dialogs; any other host activity throws ClassCastException here.
        mainactivity = ((MainActivity) getActivity());
        // Views must be bound before the stored values are written into the labels below.
        initView(rootView);
        sharedprefManager = new SharedprefManager(mainactivity);
        tvTime.setText(String.valueOf(sharedprefManager.getTimeIncomingcall()));
        tvStyle.setText(String.valueOf(sharedprefManager.getCountFlashIncomingCall()));
        btnTimeIncomingCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling both buttons stops a second tap from opening another dialog on top of
                // this one.
                btnTimeIncomingCall.setClickable(false);
                btnStyleIncomingCall.setClickable(false);
                // The interstitial is shown only when checkCountShowAds, given the prefs manager,
                // returns true; the dialog opens either way.
                if (AppUltils.checkCountShowAds(sharedprefManager)) {
                    mainactivity.showInterstitial();
                }
                // The dialog opens at the currently stored seconds and reports the chosen value
                // through onComplete.
                DialogUtils.showDialogsetTime(mainactivity, getString(R.string.time_flash_between_blinking), R.drawable.call, sharedprefManager.getTimeIncomingcall(), new DialogUtils.SetTime() {
                    @Override
                    public void onComplete(int seconds) {
                        // The incoming-call listener reads this value each time a call rings, so a
                        // change applies to the next call.
                        sharedprefManager.setTimeIncomingcall(seconds);
                        tvTime.setText(String.valueOf(seconds));
                        MagicToast.showInfo(getContext(), "Changed!");
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This runs on every close of the dialog, so both buttons are re-enabled
                        // whether or not a value was chosen.
                        btnTimeIncomingCall.setClickable(true);
                        btnStyleIncomingCall.setClickable(true);
                    }
                });
            }
        });

        btnStyleIncomingCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTimeIncomingCall.setClickable(false);
                btnStyleIncomingCall.setClickable(false);
                if (AppUltils.checkCountShowAds(sharedprefManager)) {
                    mainactivity.showInterstitial();
                }
                DialogUtils.showDialogSetCountFlash(mainactivity, getString(R.string.blinking), R.drawable.idea, sharedprefManager.getCountFlashIncomingCall(), new DialogUtils.SetTime() {
                    @Override
                    public void onComplete(int count) {
                        // The incoming-call listener also reads this count on each ring, so a new
                        // count takes effect on the next call.
                        sharedprefManager.setCountFlashIncomingCall(count);
                        tvStyle.setText(String.valueOf(count));
                        MagicToast.showInfo(getContext(), "Changed!");
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        btnTimeIncomingCall.setClickable(true);
                        btnStyleIncomingCall.setClickable(true);
                    }
                });
            }
        });
    }

    private void initView(View rootView) {
        btnTimeIncomingCall = rootView.findViewById(R.id.btnTimeIncomingCall);
        btnStyleIncomingCall = rootView.findViewById(R.id.btnStyleIncomingCall);
        tvTime = rootView.findViewById(R.id.tvTime);
        tvStyle = rootView.findViewById(R.id.tvStyle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}

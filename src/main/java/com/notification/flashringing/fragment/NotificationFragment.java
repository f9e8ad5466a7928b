/*
 * Settings screen for notification flashing that lists apps in a two-column grid loaded in the
 * background by AsyntaskLoadData. It also shows the stored blink interval and count, each editable
 * through a DialogUtils dialog that saves to SharedprefManager and updates its label.
 * onActivityCreated sets the MainActivity reference first, then binds views and starts the load,
 * then fills the labels and wires the clicks. Both buttons stay unclickable while a dialog is
 * open.
 */
package com.notification.flashringing.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.notification.flashringing.Adapter.AppListAdapter;
import com.notification.flashringing.MainActivity;
import com.notification.flashringing.R;
import com.notification.flashringing.Util.AppItem;
import com.notification.flashringing.Util.AppUltils;
import com.notification.flashringing.Util.AsyntaskLoadData;
import com.notification.flashringing.Util.DialogUtils;
import com.notification.flashringing.Util.SharedprefManager;
import com.notification.flashringing.Util.SpacesItemDecoration;
import com.notification.flashringing.appview.toastlib.MagicToast;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {
    private LinearLayout topContainer;
    public AppListAdapter mAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Starts as an empty list and is replaced by the loaded list when the background load calls
     * back; the adapter wraps that list.
     */
    private List<AppItem> mappList = new ArrayList<>();

    private View rootView;
    private LinearLayout btnStyle;
    private LinearLayout btnTime;
    private SharedprefManager sharedprefManager;
    private MainActivity mainactivity;
    private TextView tvTime, tvStyle;

    public NotificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentnotification, container, false);
        return rootView;
    }

    private void initView(View rootView) {
        topContainer = rootView.findViewById(R.id.topContainer);
        btnTime = rootView.findViewById(R.id.btnTime);
        btnStyle = rootView.findViewById(R.id.btnStyle);
        tvTime = rootView.findViewById(R.id.tvTime);
        tvStyle = rootView.findViewById(R.id.tvStyle);
        recyclerView = rootView.findViewById(R.id.rv_applist);
        // A two-column grid; the decoration below is given the same span count, 2.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mainactivity, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 30, true));
        progressBar = rootView.findViewById(R.id.progressBar);
        // The callback builds the adapter and hides the progress bar only once data arrives. Until
        // then the list has no adapter and the progress bar stays as laid out.
        AsyntaskLoadData asyntaskLoadData = new AsyntaskLoadData(mainactivity, new AsyntaskLoadData.CallbackActivityLoadAllApp() {
            @Override
            public void getData(List<AppItem> appList) {
                mappList = appList;
                mAdapter = new AppListAdapter(mappList, mainactivity);
                recyclerView.setAdapter(mAdapter);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Each call to initView, made once per onActivityCreated, starts a fresh load and creates
        // a new adapter.
        asyntaskLoadData.execute();

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must be assigned before initView, which hands mainactivity to the layout manager,
        // the loader and the adapter. The cast requires a MainActivity host.
        mainactivity = ((MainActivity) getActivity());
        initView(rootView);
        sharedprefManager = new SharedprefManager(mainactivity);
        tvTime.setText(String.valueOf(sharedprefManager.getTimeNotifi()));
        tvStyle.setText(String.valueOf(sharedprefManager.getCountFlashIncomingNoti()));
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled so a second tap cannot open another dialog while this
                // one is showing.
                btnTime.setClickable(false);
                btnStyle.setClickable(false);
                // An interstitial is shown first only when checkCountShowAds returns true; the
                // dialog opens either way.
                if (AppUltils.checkCountShowAds(sharedprefManager)) {
                    mainactivity.showInterstitial();
                }
                // The dialog opens at the currently stored seconds, and onComplete receives the
                // new value.
                DialogUtils.showDialogsetTime(mainactivity, getString(R.string.time_flash_between_blinking), R.drawable.turnnotifications, sharedprefManager.getTimeNotifi(), new DialogUtils.SetTime() {
                    @Override
                    public void onComplete(int seconds) {
                        sharedprefManager.setTimeNotifi(seconds);
                        tvTime.setText(String.valueOf(seconds));
                        MagicToast.showInfo(getContext(), "Changed!");
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dismiss listener runs on every close of the dialog and re-enables
                        // both buttons.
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
                // The blink-count dialog opens at the stored count and saves the chosen count the
                // same way as the interval.
                DialogUtils.showDialogSetCountFlash(mainactivity, getString(R.string.blinking), R.drawable.idea, sharedprefManager.getCountFlashIncomingNoti(), new DialogUtils.SetTime() {
                    @Override
                    public void onComplete(int count) {
                        sharedprefManager.setCountFlashIncomingNoti(count);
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

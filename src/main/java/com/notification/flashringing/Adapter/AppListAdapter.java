/*
 * Binds a list of installed apps to grid cells and keeps each cell's switch in step with a
 * per-package flag kept through SharedprefManager. The list is held by reference, so getItemCount
 * and onBindViewHolder see whatever the caller's list holds at that moment. The flag is read on
 * every bind and written on every user toggle, always keyed by the package name of the item bound
 * to that cell.
 */
package com.notification.flashringing.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.notification.flashringing.MainActivity;
import com.notification.flashringing.R;
import com.notification.flashringing.Util.AppItem;
import com.notification.flashringing.Util.SharedprefManager;

import java.util.List;

/**
 * A cell for each app: icon, name, and a toggle that stores whether the app's notifications
 * flash (SharedprefManager.setAppNoti, read by NotificationsService).
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    private List<AppItem> appList;
    private SharedprefManager sharedprefManager;

    public AppListAdapter(List<AppItem> appList, MainActivity mainActivity) {
        this.appList = appList;
        // One manager is built from the activity and shared by the listeners of all cells.
        this.sharedprefManager = new SharedprefManager(mainActivity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener below captures this cell's item; a recycled cell gets a new
        // listener on its next bind, so a toggle always writes to the package the cell currently
        // shows.
        final AppItem appItem = appList.get(position);
        holder.imgIcon.setImageDrawable(appItem.getIcon());
        holder.tvName.setText(appItem.getName());
        // The listener of a recycled cell is cleared first, so showing the state stores nothing.
        holder.swActive.setOnCheckedChangeListener(null);
        holder.swActive.setChecked(sharedprefManager.getAppNoti(appItem.getPackageName()));
        holder.swActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedprefManager.setAppNoti(appItem.getPackageName(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call, so the list must not be null.
        return appList.size();
    }

    /**
     * Looks up the three views once per inflated cell, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvName;
        Switch swActive;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvName = itemView.findViewById(R.id.tvName);
            swActive = itemView.findViewById(R.id.swActive);
        }
    }
}

/*
 * Builds the list of launchable apps. doInBackground asks the PackageManager for every activity
 * that answers the launcher intent, wraps each one as an AppItem and sorts them by label.
 * onPostExecute then passes the list to the callback on the main thread. Only the activity's
 * PackageManager is kept, not the activity itself.
 */
package com.notification.flashringing.Util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.notification.flashringing.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the apps that the launcher shows, sorted by name, off the main thread and hands them to
 * the callback on the main thread.
 */
public class AsyntaskLoadData extends AsyncTask<Void, Void, List<AppItem>> {
    private PackageManager packageManager;
    private CallbackActivityLoadAllApp callback;

    public interface CallbackActivityLoadAllApp {
        void getData(List<AppItem> appList);
    }

    public AsyntaskLoadData(MainActivity activity, CallbackActivityLoadAllApp callback) {
        this.packageManager = activity.getPackageManager();
        this.callback = callback;
    }

    @Override
    protected List<AppItem> doInBackground(Void... voids) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItem> appList = new ArrayList<>();
        // An app with several launcher activities yields one item per activity, so the same
        // package can appear more than once.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            appList.add(new AppItem(info.loadLabel(packageManager).toString(), info.activityInfo.packageName, info.loadIcon(packageManager)));
        }
        Collections.sort(appList, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                // Ignoring case puts "Calendar" just before "camera" instead of putting every
                // capitalised name first.
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return appList;
    }

    @Override
    protected void onPostExecute(List<AppItem> appList) {
        callback.getData(appList);
    }
}

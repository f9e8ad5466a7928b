package com.notification.flashringing.Util;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the notification screen's grid. Its package name is the key that
 * SharedprefManager.setAppNoti and getAppNoti use.
 */
public class AppItem {
    private String name;
    private String packageName;
    private Drawable icon;

    public AppItem(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}

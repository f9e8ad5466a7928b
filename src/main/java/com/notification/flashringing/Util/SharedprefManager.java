package com.notification.flashringing.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private preferences file "flash". Every setter writes with commit(), which is
 * synchronous, and ignores its result. Every getter falls back to a fixed default when its key is
 * absent.
 */
public class SharedprefManager {
    private SharedPreferences sharedPreferences;
    private Context mContext;

    /**
     * Read together with the API level in FlashService and NotificationsService: on Android O and
     * later, false makes the service start in the foreground.
     */
    public void setCanGoMain(boolean isGoToMain) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("can_go_main", isGoToMain);
        editor.commit();
    }

    public boolean getCanGoMain() {
        // Defaults to true, so the foreground path is off until false is stored.
        boolean isGoToMain = sharedPreferences.getBoolean("can_go_main", true);
        return isGoToMain;
    }
    public boolean getIsFirstGoApp() {
        boolean isFirst = sharedPreferences.getBoolean("first_go_app", true);
        return isFirst;
    }
    public void setIsFirstGoApp(boolean isFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_go_app", isFirst);
        editor.commit();
    }
    public void setCountToShowAds(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ads", count);
        editor.commit();
    }

    public int getCountToShowAds() {
        // Zero until something is stored.
        int count = sharedPreferences.getInt("ads", 0);
        return count;
    }
    /**
     * The context is kept only so the preferences file can be opened here. Any context of the same
     * app reaches the same "flash" file.
     */
    public SharedprefManager(Context mContext) {
        this.mContext = mContext;
        sharedPreferences = mContext.getSharedPreferences("flash", Context.MODE_PRIVATE);
    }

    public void setStateIncoming(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("anbincoming", isOn);
        editor.commit();
    }

    public boolean getStateIncoming() {
        // The on/off switches below default to true, so each feature is active until the user
        // turns it off.
        boolean isOn = sharedPreferences.getBoolean("anbincoming", true);
        return isOn;
    }

    public void setStateSound(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("soundstate", isOn);
        editor.commit();
    }

    public boolean getStateSound() {
        boolean isOn = sharedPreferences.getBoolean("soundstate", true);
        return isOn;
    }


    public void setStateSilent(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("slientstate", isOn);
        editor.commit();
    }

    public boolean getStateSilent() {
        boolean isOn = sharedPreferences.getBoolean("slientstate", true);
        return isOn;
    }

    public void setStateVibrate(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("vibrastate", isOn);
        editor.commit();
    }

    public boolean getStateVibrate() {
        boolean isOn = sharedPreferences.getBoolean("vibrastate", true);
        return isOn;
    }


    public void setStateSMS(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("anbflashinsms", isOn);
        editor.commit();
    }

    public boolean getStateSMS() {
        boolean isOn = sharedPreferences.getBoolean("anbflashinsms", true);
        return isOn;
    }

    public void setStateShaketostop(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shaketostop", isOn);
        editor.commit();
    }

    /**
     * Read by the shake listener in FlashService. While true, a shake turns the torch off.
     */
    public boolean getStateShaketostop() {
        boolean isOn = sharedPreferences.getBoolean("shaketostop", true);
        return isOn;
    }


    public void setStateScreenon(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("enablewhenscreenon", isOn);
        editor.commit();
    }

    public boolean getStateScreenon() {
        boolean isOn = sharedPreferences.getBoolean("enablewhenscreenon", true);
        return isOn;
    }

    /**
     * Each day gets its own key, "day" followed by the number, e.g. day 3 uses "day3". No range
     * check is made on the number.
     */
    public void setDayActive(boolean isOn, int day) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("day" + day, isOn);
        editor.commit();
    }

    public boolean getDayActive(int day) {
        String keyDay = "day" + day;
        // Any day never written reads as active.
        boolean isOn = sharedPreferences.getBoolean(keyDay, true);
        return isOn;
    }

    public void setFlashtype(int type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("flashtype", type);
        editor.commit();
    }

    public int getFlashtype() {
        // Defaults to 2.
        int type = sharedPreferences.getInt("flashtype", 2);
        return type;
    }

    /**
     * The string is stored as given, with no format check.
     */
    public void setTimestart(String time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("timestart", time);
        editor.commit();
    }

    public void setTimeend(String time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("timeend", time);
        editor.commit();
    }

    public String getTimestart() {
        // Start and end default to "0000" and "2359". Callers comparing them must use the same
        // string form.
        String time = sharedPreferences.getString("timestart", "0000");
        return time;
    }

    public String getTimeend() {
        String time = sharedPreferences.getString("timeend", "2359");
        return time;
    }

    public void setBattery(int fbattery) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("batterystop", fbattery);
        editor.commit();
    }

    public int getBattery() {
        int battery = sharedPreferences.getInt("batterystop", 10);
        return battery;
    }


    public void setTimeIncomingcall(int time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("timeincomingcall", time);
        editor.commit();
    }

    public int getTimeIncomingcall() {
        // This delay and the SMS and notification delays default to 1. NotificationsService
        // multiplies its delay by 1000 into milliseconds, so the default is 1000 ms.
        int time = sharedPreferences.getInt("timeincomingcall", 1);
        return time;
    }

    public void setCountFlashIncomingCall(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count_flash_incomingcall", count);
        editor.commit();
    }

    public int getCountFlashIncomingCall() {
        // The blink counts default to 5. FlashService flashes one more time than the count.
        int time = sharedPreferences.getInt("count_flash_incomingcall", 5);
        return time;
    }

    public void setCountFlashIncomingSMS(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count_flash_incoming_sms", count);
        editor.commit();
    }

    public int getCountFlashIncomingSMS() {
        int time = sharedPreferences.getInt("count_flash_incoming_sms", 5);
        return time;
    }

    public void setCountFlashIncomingNoti(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count_flash_incoming_noti11", count);
        editor.commit();
    }

    public int getCountFlashIncomingNoti() {
        int time = sharedPreferences.getInt("count_flash_incoming_noti11", 5);
        return time;
    }
    public void setTimeNotifi(int time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("timenotifi", time);
        editor.commit();
    }

    public int getTimeNotifi() {
        int time = sharedPreferences.getInt("timenotifi", 1);
        return time;
    }

    public void setTimeSMS(int time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("timesms", time);
        editor.commit();
    }

    public int getTimeSMS() {
        int time = sharedPreferences.getInt("timesms", 1);
        return time;
    }

    public void setStylenoti(int style) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notistyle", style);
        editor.commit();
    }

    public int getStylenoti() {
        int style = sharedPreferences.getInt("notistyle", 2);
        return style;
    }

    public void setStyleSMS(int style) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("smsstyle", style);
        editor.commit();
    }

    public int getStyleSMS() {
        int style = sharedPreferences.getInt("smsstyle", 2);
        return style;
    }

    /**
     * The key is the package name itself, in the same file as the settings keys. A package name
     * equal to one of those keys would share its value.
     */
    public void setAppNoti(String packageName, boolean isActive) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(packageName, isActive);
        editor.commit();
    }

    public boolean getAppNoti(String packageName) {
        // Apps default to false, so only packages switched on explicitly trigger a flash.
        boolean isActive = sharedPreferences.getBoolean(packageName, false);
        return isActive;
    }

    public void setActiveNotification(boolean isActive) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("activenotification", isActive);
        editor.commit();
    }

    public boolean getActiveNotification() {
        // Unlike the other switches, this defaults to false.
        boolean isActive = sharedPreferences.getBoolean("activenotification", false);
        return isActive;
    }

}

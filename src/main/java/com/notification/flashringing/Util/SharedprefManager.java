/*
 * Wraps one private SharedPreferences file with a typed getter and setter for each setting the
 * flash services read. Every setter opens an editor, writes one key and calls commit(), which
 * writes synchronously on the calling thread and whose boolean result is dropped. Every getter
 * passes its own default, so an unset key reads as that default instead of failing. Most on/off
 * flags default to true, while the per-app and active-notification flags default to false. Keys
 * come from Constant.SHAREDPREF, except for per-day and per-package entries, whose keys are built
 * at runtime.
 */
package com.notification.flashringing.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.notification.flashringing.Constant;

/**
 * Caches no values: each getter reads the store when called, so a value committed through one
 * instance is seen by any other instance opened on the same file name, such as those built in each
 * service's onCreate.
 */
public class SharedprefManager {
    /**
     * Assigned once in the constructor and used by every method, so the Context passed in must be
     * non-null.
     */
    private SharedPreferences sharedPreferences;
    private Context mContext;

    /**
     * The services read this back through getCanGoMain on Android O and later to choose between
     * foreground and plain service starts.
     */
    public void setCanGoMain(boolean isGoToMain) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.CAN_GO_MAIN, isGoToMain);
        editor.commit();
    }

    public boolean getCanGoMain() {
        // Defaults to true, so until false is committed the services take the non-foreground path
        // even on Android O and later.
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.CAN_GO_MAIN, true);
    }
    public boolean getIsFirstGoApp() {
        // Reads true until setIsFirstGoApp(false) has been committed at least once.
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.FIRST_GO_APP, true);
    }
    public void setIsFirstGoApp(boolean isFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.FIRST_GO_APP, isFirst);
        editor.commit();
    }
    /**
     * Stored exactly as given; nothing here increments, resets or bounds the count.
     */
    public void setCountToShowAds(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.ADS, count);
        editor.commit();
    }

    public int getCountToShowAds() {
        // Unset reads as 0, unlike the blink counts below, which default to 5.
        return sharedPreferences.getInt(Constant.SHAREDPREF.ADS, 0);
    }
    /**
     * MODE_PRIVATE limits the file to this app; the Context is kept in mContext but used only
     * here, to open the store.
     */
    public SharedprefManager(Context mContext) {
        this.mContext = mContext;
        sharedPreferences = mContext.getSharedPreferences(Constant.SHAREDPREF.DATANAME, Context.MODE_PRIVATE);
    }

    public void setStateIncoming(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.ANBINCOMING, isOn);
        editor.commit();
    }

    public boolean getStateIncoming() {
        // Defaults to true, so call flashing counts as enabled until switched off.
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.ANBINCOMING, true);
    }

    public void setStateSound(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.SOUNDSTATE, isOn);
        editor.commit();
    }

    public boolean getStateSound() {
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.SOUNDSTATE, true);
    }


    public void setStateSilent(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.SLIENTSTATE, isOn);
        editor.commit();
    }

    public boolean getStateSilent() {
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.SLIENTSTATE, true);
    }

    public void setStateVibrate(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.VIBRASTATE, isOn);
        editor.commit();
    }

    public boolean getStateVibrate() {
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.VIBRASTATE, true);
    }


    public void setStateSMS(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.ANBFLASHINSMS, isOn);
        editor.commit();
    }

    public boolean getStateSMS() {
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.ANBFLASHINSMS, true);
    }

    public void setStateShaketostop(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.SHAKETOSTOP, isOn);
        editor.commit();
    }

    /**
     * FlashService's shake listener calls this on every shake, so a change applies to the next
     * shake without restarting the service.
     */
    public boolean getStateShaketostop() {
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.SHAKETOSTOP, true);
    }


    public void setStateScreenon(boolean isOn) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.ENABLEWHENSCREENON, isOn);
        editor.commit();
    }

    public boolean getStateScreenon() {
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.ENABLEWHENSCREENON, true);
    }

    /**
     * The key is "day" followed by the number, so day 3 writes "day3". The number is not
     * range-checked, so any int gets its own entry.
     */
    public void setDayActive(boolean isOn, int day) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("day" + day, isOn);
        editor.commit();
    }

    public boolean getDayActive(int day) {
        String keyDay = "day" + day;
        // A day that was never written reads as active.
        return sharedPreferences.getBoolean(keyDay, true);
    }

    public void setFlashtype(int type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.FLASHTYPE, type);
        editor.commit();
    }

    public int getFlashtype() {
        // Unset reads as 2, the same default the two style getters use.
        return sharedPreferences.getInt(Constant.SHAREDPREF.FLASHTYPE, 2);
    }

    /**
     * The string is stored unchanged with no format check. Unset reads fall back to "0000" for the
     * start and "2359" for the end.
     */
    public void setTimestart(String time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.SHAREDPREF.TIMESTART, time);
        editor.commit();
    }

    public void setTimeend(String time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.SHAREDPREF.TIMEEND, time);
        editor.commit();
    }

    public String getTimestart() {
        return sharedPreferences.getString(Constant.SHAREDPREF.TIMESTART, "0000");
    }

    public String getTimeend() {
        return sharedPreferences.getString(Constant.SHAREDPREF.TIMEEND, "2359");
    }

    public void setBattery(int fbattery) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.BATTERYSTOP, fbattery);
        editor.commit();
    }

    public int getBattery() {
        // Unset reads as 10.
        return sharedPreferences.getInt(Constant.SHAREDPREF.BATTERYSTOP, 10);
    }


    public void setTimeIncomingcall(int time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.TIME_INCOMINGCALL, time);
        editor.commit();
    }

    public int getTimeIncomingcall() {
        // Like the SMS and notification timings, this is stored as a whole number of seconds and
        // defaults to 1.
        return sharedPreferences.getInt(Constant.SHAREDPREF.TIME_INCOMINGCALL, 1);
    }

    public void setCountFlashIncomingCall(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.COUNT_FLASH_INCOMINGCALL, count);
        editor.commit();
    }

    public int getCountFlashIncomingCall() {
        // Blink counts for calls, SMS and notifications are stored separately and each defaults to
        // 5.
        return sharedPreferences.getInt(Constant.SHAREDPREF.COUNT_FLASH_INCOMINGCALL, 5);
    }

    public void setCountFlashIncomingSMS(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.COUNT_FLASH_INCOMING_SMS, count);
        editor.commit();
    }

    public int getCountFlashIncomingSMS() {
        return sharedPreferences.getInt(Constant.SHAREDPREF.COUNT_FLASH_INCOMING_SMS, 5);
    }

    public void setCountFlashIncomingNoti(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.COUNT_FLASH_INCOMING_NOTI, count);
        editor.commit();
    }

    public int getCountFlashIncomingNoti() {
        return sharedPreferences.getInt(Constant.SHAREDPREF.COUNT_FLASH_INCOMING_NOTI, 5);
    }
    public void setTimeNotifi(int time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.TIME_NOTIFI, time);
        editor.commit();
    }

    public int getTimeNotifi() {
        return sharedPreferences.getInt(Constant.SHAREDPREF.TIME_NOTIFI, 1);
    }

    public void setTimeSMS(int time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.TIME_SMS, time);
        editor.commit();
    }

    public int getTimeSMS() {
        return sharedPreferences.getInt(Constant.SHAREDPREF.TIME_SMS, 1);
    }

    public void setStylenoti(int style) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.NOTI_STYLE, style);
        editor.commit();
    }

    public int getStylenoti() {
        return sharedPreferences.getInt(Constant.SHAREDPREF.NOTI_STYLE, 2);
    }

    public void setStyleSMS(int style) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Constant.SHAREDPREF.SMS_STYLE, style);
        editor.commit();
    }

    public int getStyleSMS() {
        return sharedPreferences.getInt(Constant.SHAREDPREF.SMS_STYLE, 2);
    }

    /**
     * The raw package name is the key, in the same namespace as every other entry here. A package
     * name equal to any Constant.SHAREDPREF key would read and write that same entry.
     */
    public void setAppNoti(String packageName, boolean isActive) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(packageName, isActive);
        editor.commit();
    }

    public boolean getAppNoti(String packageName) {
        // Defaults to false, so only packages explicitly set to true trigger flashing.
        return sharedPreferences.getBoolean(packageName, false);
    }

    public void setActiveNotification(boolean isActive) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.SHAREDPREF.ACTIVENOTIFICATION, isActive);
        editor.commit();
    }

    public boolean getActiveNotification() {
        // Unlike most flags in this class, this one defaults to false.
        return sharedPreferences.getBoolean(Constant.SHAREDPREF.ACTIVENOTIFICATION, false);
    }

}

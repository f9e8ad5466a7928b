/*
 * Shared string constants for the app, grouped in nested interfaces whose fields are implicitly
 * public, static and final. The groups are storage key names (SHAREDPREF), action tags (VAR) and
 * the flash style table (FLASHSTYLE). DialogUtils shows the style names in a list.
 * AppUltils.startFlash plays the chosen pattern string one character at a time.
 */
package com.notification.flashringing;

public class Constant {
    public static final String ID_AD_BANNER = "";
    public static final String ID_AD_FULL = "";
    public static final String ID_APP = "";
    /**
     * Changing a value here means every user of that constant reads and writes under a different
     * key string.
     */
    public interface SHAREDPREF {
        String DATANAME = "flash";
        String NOTI_STYLE = "notistyle";
        String SMS_STYLE = "smsstyle";
        String TIME_SMS = "timesms";
        String TIME_NOTIFI = "timenotifi";
        String COUNT_FLASH_INCOMING_SMS = "count_flash_incoming_sms";
        String COUNT_FLASH_INCOMING_NOTI = "count_flash_incoming_noti11";
        String TIME_INCOMINGCALL = "timeincomingcall";
        String COUNT_FLASH_INCOMINGCALL = "count_flash_incomingcall";
        String FIRST_GO_APP = "first_go_app";
        String ACTIVENOTIFICATION = "activenotification";
        String FLASHTYPE = "flashtype";
        String ANBFLASHINSMS = "anbflashinsms";
        String ANBINCOMING = "anbincoming";
        String CAN_GO_MAIN = "can_go_main";
        String SLIENTSTATE = "slientstate";
        String BATTERYSTOP = "batterystop";
        String SHAKETOSTOP = "shaketostop";
        String TIMESTART = "timestart";
        String TIMEEND = "timeend";
        String ENABLEWHENSCREENON = "enablewhenscreenon";
        String SOUNDSTATE = "soundstate";
        String VIBRASTATE = "vibrastate";
        String ENGYNER = "engyner";
        String ADS="ads";
    }
    public interface VAR {
        String DATANAME = "flash";
        String ACTIONTYPE_FLASHSERVICE = "ahihi";
        String ACTIONTYPE_INCOMINGCALL = "dkm";
        String ACTIONTYPE_SMS = "cct";
        String ACTIONTYPE_NOTIFICATION = "vkl";
    }
    /**
     * stylename and styler are parallel arrays of eight entries each. DialogUtils shows stylename
     * rows and plays styler[position] for the tapped row, so both arrays must keep the same length
     * and order.
     */
    public interface FLASHSTYLE{
        String[] stylename = {"Brisk", "Waltz", "Tick Tock", "Chirps", "Focus","Charming","Dew drops","Temple"};
        /**
         * startFlash plays each character as one step of about 10 ms plus camera call time. '0'
         * switches the torch on and any other character switches it off. So the 51-character first
         * entry takes at least 510 ms to play.
         */
        String styler[] = {
                "011111101111110111111011111101111110111111011111101",
                "011111111111110111111111111101111111111111011111101",
                "00001111111111000011111111110000111111111100001111111111",
                "011101111111111111111111111111110111011111111111111",
                "000000000000001111111111111111111001111110011111111",
                "01111111111111111101111111110111111011101110111011011111",
                "011011011011011011011011011011011011011011011011011011011011",
                "000111111111100011111111110001111111111011111111110111111111101111111111",};
    }
}

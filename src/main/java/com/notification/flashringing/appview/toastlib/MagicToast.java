package com.notification.flashringing.appview.toastlib;

import android.content.Context;
import android.widget.Toast;

/**
 * Short confirmation messages shown after a setting is changed.
 */
public class MagicToast {

    public static void showInfo(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

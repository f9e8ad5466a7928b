package com.notification.flashringing;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The host's part that the tests set: the battery's sticky broadcast and the local day and time
 * (through the default time zone, which Calendar and SimpleDateFormat read).
 */
class TestHost {
    private static final TimeZone REAL_ZONE = TimeZone.getDefault();

    static void battery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
    }

    /** Makes the local time dayOfWeek at hour:minute of the current week. */
    static void localTime(int dayOfWeek, int hour, int minute) {
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = target.getTimeInMillis();
        target.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        target.set(Calendar.SECOND, 30);
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - now), "host"));
    }

    static void realTime() {
        TimeZone.setDefault(REAL_ZONE);
    }
}

/*
 * Turns a duration in seconds into hour, minute and second parts and passes them with the pattern
 * %02d:%02d:%02d, or %02d:%02d when under an hour. The static block builds two date formatters
 * that are not kept.
 */
package app.recordings;

import androidx.activity.h_2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeFormat {
    static {
        new SimpleDateFormat("dd.MM.yyyy HH.mm.ss", Locale.getDefault());
        new SimpleDateFormat("MM-dd-yyyy hh.mm.ssaa", Locale.getDefault());
    }

    public static String formatDuration(long duration) {
        String formatted;
        // E.g. 3725 gives hour 1, minutes 2 and seconds 5; 125 gives hour 0, so only minutes 2 and
        // seconds 5 are used.
        int hour = (int) ((float) duration / 3600.0f);
        int minutes = (int) ((float) (duration - (hour * 3600)) / 60.0f);
        long seconds = duration - (hour * 3600) - (minutes * 60);
        if (hour > 0) {
            formatted = h_2.m(new Object[]{Integer.valueOf(hour), Integer.valueOf(minutes), Long.valueOf(seconds)}, 3, "%02d:%02d:%02d", "format(...)");
        } else {
            formatted = h_2.m(new Object[]{Integer.valueOf(minutes), Long.valueOf(seconds)}, 2, "%02d:%02d", "format(...)");
        }
        return formatted;
    }
}

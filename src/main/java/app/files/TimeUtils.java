/*
 * Works with timestamps kept as seconds since the epoch and formats them with shared date
 * patterns.
 */
package app.files;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public final class TimeUtils {
    @SuppressLint({"SimpleDateFormat"})
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    @SuppressLint({"SimpleDateFormat"})
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd  hh:mm");

    public static final double currentTimeSeconds() {
        return ((double) System.currentTimeMillis()) / 1000.0d;
    }

    /**
     * Scales seconds to milliseconds and passes a Number, which DateFormat treats as epoch
     * milliseconds; 1.5 becomes 1500 ms. Only the date part is output.
     */
    public static final String formatTimestamp(double timestamp) {
        String format = dateFormat.format(Double.valueOf(timestamp * 1000.0d));
        return format;
    }
}

/*
 * Exposes a zero constant; loading the class reads the current time, formats its four-digit year
 * and two-digit month in the default locale, parses each text as an integer and discards both
 * numbers.
 */
package app.billing2;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateInfo {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Date currentTime = Calendar.getInstance().getTime();
        DateFormat dfMonth = new SimpleDateFormat("MM", Locale.getDefault());
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(currentTime);
        Intrinsics.checkNotNullExpressionValue(year, "format(...)");
        Integer.parseInt(year);
        String month = dfMonth.format(currentTime);
        Intrinsics.checkNotNullExpressionValue(month, "format(...)");
        Integer.parseInt(month);
    }
}

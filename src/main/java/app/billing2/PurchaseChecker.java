/*
 * Purchase and trial bookkeeping backed by the app's private preferences file and the shared
 * SkuCache.productIds list. loadProducts copies the stored product id set into that list, and
 * hasPurchasedProduct then looks for one specific id in it, so loading must come first for stored
 * purchases to count. checkDateRange sets the static isInDateRange flag by comparing the current
 * instant with a fixed UTC window. The nested TrialPrefs helpers read and write trial flags and an
 * end timestamp in the same file, committing each write on its own, and startTrial also mirrors
 * the expired state into CacheUtils.trialExpired.
 */
package app.billing2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.ArraySet;

import androidx.activity.h_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import app.analytics.CacheUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseChecker {
    /**
     * Set to 15 in the static initializer, the same number as CHECK_INTERVAL.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Days of the free trial.
     */
    public static final int CHECK_INTERVAL = 15;

    public static final int NONE = 0;

    /**
     * Defaults to false; checkDateRange sets it, and leaves it untouched if the current-time text
     * ends up null.
     */
    public static boolean isInDateRange;

    static {
        CollectionsKt.listOf(new String[]{"com.belvirix.flexcilnote.standard", "com.belvirix.flexcilnote.plannerpack2021", "package.belvirix.business2022"});
        CollectionsKt.listOf(new String[]{"com.belvirix.flexcilnote.planner2021", "com.belvirix.flexcilnote.plannerpack2021"});
        CollectionsKt.listOf(new String[]{"planner.belvirix.business2022", "package.belvirix.business2022"});
        DEFAULT_VALUE = 15;
    }

    /**
     * Exact, case-sensitive comparison: true when Build.BRAND equals the uppercase text, otherwise
     * Build.MANUFACTURER alone decides; a lowercase value does not match.
     */
    public static boolean isHuawei() {
        return !Build.BRAND.equals("HUAWEI") ? Build.MANUFACTURER.equals("HUAWEI") : true;
    }

    /**
     * Checks a single product id against SkuCache.productIds; with an empty or not yet loaded list
     * the answer is false, so call loadProducts first when stored ids should count.
     */
    public static boolean hasPurchasedProduct() {
        ArrayList<String> allProducts = (ArrayList<String>) CollectionsKt.arrayListOf(new String[]{"package.belvirix.business2022"});
        for (String id : allProducts) {
            if (SkuCache.productIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges the stored "products" string set into SkuCache.productIds, appending only ids not
     * already present, so repeated calls add no duplicates; a missing key reads as an empty set
     * and adds nothing. Mode 0 opens the file private to the app.
     */
    public static void loadProducts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences defaultPreferences = context.getSharedPreferences("flexcilsettings", 0);
        if (defaultPreferences == null) {
            defaultPreferences = null;
        }
        Set storedSkuIds = defaultPreferences != null ? defaultPreferences.getStringSet("products", new ArraySet()) : null;
        List storedList = storedSkuIds != null ? CollectionsKt.toMutableList(storedSkuIds) : null;
        if (storedList != null) {
            Iterator it = storedList.iterator();
            while (it.hasNext()) {
                String pid = (String) it.next();
                ArrayList<String> productIds = SkuCache.productIds;
                // A null entry in the stored set makes this throw NullPointerException.
                Intrinsics.checkNotNull(pid);
                // contains is a linear scan, so merging n stored ids into a list of m ids costs
                // about n times m comparisons.
                if (!productIds.contains(pid)) {
                    productIds.add(pid);
                }
            }
        }
    }

    /**
     * Builds the window bounds by formatting fixed numbers into "yyyy-MM-dd HH:mm:ss" text and
     * parsing it in UTC, then turns the device's local wall-clock time into a UTC instant and
     * tests whether it lies between them.
     */
    public static void checkDateRange() {
        try {
            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
            // %02d pads each field to two digits so the text matches the parser pattern; for
            // example 5 becomes "05".
            String format = String.format("%d-%02d-%02d %02d:%02d:%02d", Arrays.copyOf(new Object[]{2022, 5, 27, 0, 0, 0}, 6));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            Date startDate = sdf1.parse(format);
            DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
            String format2 = String.format("%d-%02d-%02d %02d:%02d:%02d", Arrays.copyOf(new Object[]{2022, 9, 12, 14, 0, 1}, 6));
            Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
            Date endDate = sdf2.parse(format2);
            // Wall-clock time with no zone attached; its text is read back with the device's
            // default time zone below to recover the real instant.
            LocalDateTime todayTime = LocalDateTime.now();
            String str = h_2.m(new Object[]{todayTime.getYear(), todayTime.getMonthValue(), todayTime.getDayOfMonth(), todayTime.getHour(), todayTime.getMinute(), todayTime.getSecond()}, 6, "%d-%02d-%02d %02d:%02d:%02d", "format(...)");
            DateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf3.setTimeZone(TimeZone.getDefault());
            DateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            todayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Convert the local time to its UTC text.
            try {
                // For example, at UTC+9 a local 10:00:00 becomes 01:00:00 UTC text. If parsing
                // fails, the stack trace is printed and the local text is kept, and it is then
                // read as if it were UTC.
                Date localTime = sdf3.parse(str);
                if (localTime != null) {
                    str = todayFormat.format(localTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf4.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (str != null) {
                // Reading the UTC text back with a UTC parser gives the same instant as localTime,
                // truncated to whole seconds.
                Date date = sdf4.parse(str);
                // Both bounds are inclusive: a time exactly equal to the start or the end counts
                // as in range.
                isInDateRange = startDate != null && date != null && startDate.compareTo(date) <= 0 && date.compareTo(endDate) <= 0;
            }
        } catch (Throwable thrown) {
            // Any failure outside the inner try, including a ParseException from the bounds,
            // leaves as an undeclared, unwrapped exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw, and nothing is ever
        // returned.
        throw (T) thrown;
    }

    /**
     * Static helpers over the same preferences file, using the keys "activeTrial",
     * "isTrialExpired" and "activeTrialRemainingTime".
     */
    public static final class TrialPrefs {

        /**
         * The null check returns the same object either way; callers still test the result for
         * null before use.
         */
        public static SharedPreferences getPreferences(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences defaultPreferences = context.getSharedPreferences("flexcilsettings", 0);
            if (defaultPreferences == null) {
                return null;
            }
            return defaultPreferences;
        }

        /**
         * Returns false when the key has never been written or the preferences are unavailable.
         */
        public static boolean isTrialExpired(Context context) {
            boolean z;
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences preferences = getPreferences(context);
            if (preferences != null) {
                z = preferences.getBoolean("isTrialExpired", false);
            } else {
                z = false;
            }
            return z;
        }

        /**
         * Marks a trial active and stores its end time as now plus duration in milliseconds, e.g.
         * now 1,000,000 and duration 86,400,000 store 87,400,000. With isTodoTemplate it then
         * reverses this at once: the in-memory and stored flags become expired and inactive, and
         * the end time is overwritten with a fresh now. Each key is its own commit, so a failure
         * partway leaves earlier keys written.
         */
        public static void startTrial(long duration, Context context, boolean isTodoTemplate) {
            SharedPreferences.Editor editor;
            Intrinsics.checkNotNullParameter(context, "context");
            CacheUtils.trialExpired = false;
            saveActiveTrial(context, true);
            setCurrentTimeMillis(context, new Date().getTime() + duration);
            if (isTodoTemplate) {
                CacheUtils.trialExpired = true;
                saveActiveTrial(context, false);
                SharedPreferences preferences = getPreferences(context);
                if (preferences != null) {
                    editor = preferences.edit();
                } else {
                    editor = null;
                }
                if (editor != null) {
                    editor.putBoolean("isTrialExpired", true);
                }
                if (editor != null) {
                    editor.commit();
                }
                setCurrentTimeMillis(context, new Date().getTime());
            }
        }

        /**
         * Stores the given value unchanged under "activeTrialRemainingTime"; callers in this class
         * pass an absolute epoch-millisecond timestamp, not a remaining span.
         */
        public static void setCurrentTimeMillis(Context context, long duration) {
            SharedPreferences.Editor editor;
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences preferences = getPreferences(context);
            if (preferences != null) {
                editor = preferences.edit();
            } else {
                editor = null;
            }
            if (editor != null) {
                editor.putLong("activeTrialRemainingTime", duration);
            }
            if (editor != null) {
                editor.commit();
            }
        }

        /**
         * Writes the flag under "activeTrial" with a synchronous commit, so the value is stored
         * before the method returns.
         */
        public static void saveActiveTrial(Context context, boolean activePurchase) {
            SharedPreferences.Editor editor;
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences preferences = getPreferences(context);
            if (preferences != null) {
                editor = preferences.edit();
            } else {
                editor = null;
            }
            if (editor != null) {
                editor.putBoolean("activeTrial", activePurchase);
            }
            if (editor != null) {
                editor.commit();
            }
        }
    }
}

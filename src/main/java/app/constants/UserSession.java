/*
 * Resets a private SharedPreferences file of session values, reached only through the static
 * activity, which must be set first. getPreferences returns null while activity is null, and
 * resetSession then writes nothing. Otherwise resetSession stores the current time under
 * disagreedDate and zeroes three integer counters, with a separate edit and commit for each key.
 */
package app.constants;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public final class UserSession {
    public static Activity activity;

    public static SharedPreferences getPreferences() {
        SharedPreferences preferences;
        if (activity != null) {
            Activity context = activity;
            preferences = context.getSharedPreferences("belvirix_user_session", Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }

        return preferences;
    }

    public static void resetSession() {
        // "disagreedDate", current time
        Date current_date = new Date();
        // getTime gives milliseconds since the Unix epoch.
        long current_time = current_date.getTime();

        SharedPreferences preferences;
        SharedPreferences.Editor editor = null;

        // Each key gets its own editor and commit; commit writes to disk before it returns, so
        // this method blocks the calling thread four times.
        preferences = getPreferences();
        editor = preferences != null ? preferences.edit() : null;
        if (editor != null) {
            editor.putLong("disagreedDate", current_time);
        }
        if (editor != null) {
            editor.commit();
        }

        // "annotations", 0
        preferences = getPreferences();
        editor = preferences != null ? preferences.edit() : null;
        if (editor != null) {
            editor.putInt("annotations", 0);
        }
        if (editor != null) {
            editor.commit();
        }

        // "runningSession", 0
        preferences = getPreferences();
        editor = preferences != null ? preferences.edit() : null;
        if (editor != null) {
            editor.putInt("runningSession", 0);
        }
        if (editor != null) {
            editor.commit();
        }

        // "runningSessionAfterCrash", 0
        preferences = getPreferences();
        editor = preferences != null ? preferences.edit() : null;
        if (editor != null) {
            editor.putInt("runningSessionAfterCrash", 0);
        }
        if (editor != null) {
            editor.commit();
        }
    }
}

/*
 * Reads and writes the user's id, login, e-mail and login-type settings in the private "dmc_pref"
 * shared preferences. Each accessor catches any exception and only prints it. Getters then return
 * null, which tells a failure apart from an unset key, where they return the empty string. Setters
 * in that case skip the write without notice. Setters use apply, so a value is visible in memory
 * at once and is written to disk asynchronously.
 */
package user.session;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserPrefs {
    public static String getUserId(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getString("userid", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUserEmail(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getString("dmc_user_email", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUserLogin(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getString("dmc_user_login", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        // Called again by each accessor; Android keeps one instance per preference name in a
        // process, so this stays cheap.
        SharedPreferences sharedPreferences = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    /**
     * Stores only true; none of these methods clears the flag.
     */
    public static void setLoginTypeSelected(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            SharedPreferences prefs = getPrefs(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("dmc_user_is_select_login_type", true);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the int as given, without any range check.
     */
    public static void setLoginType(Context context, int loginType) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            SharedPreferences prefs = getPrefs(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("dmc_user_login_type", loginType);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserEmail(Context context, String userEmail) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null e-mail throws here, outside the try, so unlike write failures it reaches the
        // caller.
        Intrinsics.checkNotNullParameter(userEmail, "userEmaliValue");
        try {
            SharedPreferences prefs = getPrefs(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("dmc_user_email", userEmail);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserLogin(Context context, String userLogin) {
        Intrinsics.checkNotNullParameter(context, "context");
        // As in setUserEmail, a null login throws to the caller instead of being logged.
        Intrinsics.checkNotNullParameter(userLogin, "userLoginValue");
        try {
            SharedPreferences prefs = getPrefs(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("dmc_user_login", userLogin);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs one UI action on the main activity, picked by step. Steps 0, 3 and 4 show toasts about
 * developer options, low storage and a wrong backup file. Step 1 shows the add-document progress
 * message, and step 2 requests PDF files. Step 5 records that a review prompt was accepted and
 * opens the app's store page. Any other step goes to login. The review branch writes three values
 * to the belvirix_user_session preferences before it launches the store.
 */
package app.backup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import app.constants.UserSession;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.util.Date;

public final class MainActivityMessageTask implements Runnable {
    public final MainActivity activity;
    /**
     * Selects the branch in run. Any value outside 0 to 5 goes to login.
     */
    public final int step;

    public MainActivityMessageTask(MainActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Each case casts this field back to MainActivity into a local variable that shadows the
        // field.
        Object obj = this.activity;

        switch (step) {

            case 0 -> {
                int i = MainActivity.NONE;

                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, R.string.msg_recommend_devopt_off, Toast.LENGTH_LONG).show();
            }

            case 1 -> {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showProgressMessage(R.string.progressing_msg_adddocument);
            }

            case 2 -> {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainActivity.requestPdfFiles(activity);
            }

            case 3 -> {
                Toast.makeText(activity, R.string.msg_not_enough_stroage,
                        Toast.LENGTH_SHORT).show();
            }

            case 4 -> {
                Toast.makeText(activity, R.string.wrong_backup_file,
                        Toast.LENGTH_SHORT).show();
            }

            case 5 -> {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");

                Context context = UserSession.activity;
                SharedPreferences pref = context != null ? context.getSharedPreferences("belvirix_user_session", Context.MODE_PRIVATE) : null;
                // With no context or no preferences the count reads as 0, so the stored count
                // becomes 1. A stored count of 2 becomes 3.
                int agreedReviews = pref != null ? pref.getInt("agreedReviews", 0) : 0;
                agreedReviews += 1;

                SharedPreferences.Editor editor = null;

                // The preferences are looked up again before each write. A write is skipped when
                // UserSession.activity is null at that moment.
                Context contextCopy = UserSession.activity;

                if (contextCopy != null) {
                    pref = contextCopy.getSharedPreferences("belvirix_user_session", Context.MODE_PRIVATE);
                } else {
                    pref = null;
                }

                if (pref != null) {
                    editor = pref.edit();
                }

                if (editor != null) {
                    editor.putInt("agreedReviews", agreedReviews);
                }

                if (editor != null) {
                    // commit() stores synchronously, so the count is on disk before the store app
                    // takes over.
                    editor.commit();
                }

                Date agreedLastDate = new Date();
                // The current time in epoch milliseconds is stored as agreedLastDate.
                long time = agreedLastDate.getTime();

                SharedPreferences.Editor editor2 = null;

                Context contextCopy2 = UserSession.activity;

                if (contextCopy2 != null) {
                    pref = contextCopy2.getSharedPreferences("belvirix_user_session", Context.MODE_PRIVATE);
                } else {
                    pref = null;
                }

                if (pref != null) {
                    editor2 = pref.edit();
                }

                if (editor2 != null) {
                    editor2.putLong("agreedLastDate", time);
                }

                if (editor2 != null) {
                    editor2.commit();
                }

                SharedPreferences.Editor editor3 = null;

                Context com_log_CHECK_REQUESTED_INFO_VERSION = UserSession.activity;
                if (com_log_CHECK_REQUESTED_INFO_VERSION != null) {
                    pref = com_log_CHECK_REQUESTED_INFO_VERSION.getSharedPreferences("belvirix_user_session", Context.MODE_PRIVATE);
                } else {
                    pref = null;
                }

                if (pref != null) {
                    editor3 = pref.edit();
                }

                if (editor3 != null) {
                    // Records the version string for which the review was requested.
                    editor3.putString("requestedVersion", "1.0.3.35");
                }

                if (editor3 != null) {
                    editor3.commit();
                }

                String appPackageName = activity.getPackageName();

                try {
                    // The market: scheme opens an installed store app. If there is none,
                    // startActivity throws ActivityNotFoundException and the fallback opens the
                    // same package's web listing.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    // If no app can open the web link either, this call's exception propagates out
                    // of run.
                    activity.startActivity(intent);
                }
            }

            default -> {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");

                int i1 = MainActivity.NONE;
                activity.goToLogin();
            }
        }
    }
}

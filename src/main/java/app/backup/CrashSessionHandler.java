/*
 * Acts as the uncaught-exception hook. On a crash it prints the stack trace, sets
 * runningSessionAfterCrash to 0 in the belvirix_user_session preferences, and then passes the
 * crash to the previous handler so the platform's default crash handling still runs.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;

import app.constants.UserSession;
import com.belvirix.flexcilnote.MainActivity;

public final class CrashSessionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The handler that was installed before this one. It may be null, in which case nothing runs
     * after the counter reset.
     */
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashSessionHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        int i = MainActivity.NONE;
        e.printStackTrace();

        Context context = UserSession.activity;

        SharedPreferences.Editor editor = null;

        SharedPreferences pref = context != null ? context.getSharedPreferences("belvirix_user_session", Context.MODE_PRIVATE) : null;

        if (pref != null) {
            editor = pref.edit();
        }

        if (editor != null) {
            editor.putInt("runningSessionAfterCrash", 0);
        }

        if (editor != null) {
            // commit() writes to disk synchronously, so the reset is stored before the process
            // dies. apply() writes asynchronously and could be lost.
            editor.commit();
        }

        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(t, e);
        }
    }
}

package app.editor.text;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import com.belvirix.flexcilnote.dmc.R;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

/**
 * Static one-call wrappers around platform methods that, as far as these calls go, exist only from
 * API level 29. They cover window insets building, the text cursor drawable, notification
 * delegation, TLS session tickets and executor-based service binding. Grouping them keeps these
 * newer calls out of classes that must load on older releases.
 */
public final class WindowCompat {
    public static final WindowInsets.Builder newInsetsBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static final void applyCursorDrawable(AnnotationTextBox annotationTextBox) {
        annotationTextBox.setTextCursorDrawable(R.drawable.edittext_cursor_drawable);
    }

    /**
     * Lets the Play services package post notifications on this app's behalf.
     */
    public static final void allowGmsNotifications(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static final void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static final void enableSessionTickets(SSLSocket sslSocket) {
        // Turns on TLS session-ticket resumption; the platform rejects a socket it does not
        // support with IllegalArgumentException.
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    /**
     * Reorders the arguments for Context.bindService, which delivers the connection callbacks on
     * the given executor instead of the main thread.
     */
    public static final boolean bindServiceCompat(int flags, Context context, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }

    public static final void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
}

package app.push;

import com.google.android.gms.cloudmessaging.x_2;

/**
 * Empty subclass of the cloud messaging base class.
 */
public final class PushMessageReceiverB extends x_2 {
}

/*
 * Static flags are shared between the stylus button handling and the eraser key, as plain fields
 * with no locking. endEraserRequest clears eraserRequested either at once or through a task posted
 * to the main looper.
 */
package app.pen;

import android.os.Handler;
import android.os.Looper;

import app.backup.ResetFlagTask;

/**
 * The eraser as the stylus button and the eraser key ask for it: eraserRequested while the
 * stylus side button is held (the gesture view then erases with the pen), isPressed while the
 * eraser key is held, isLocked while the eraser is kept on by the key.
 */
public final class PenEraserState {
    public static boolean eraserRequested;
    public static boolean isPressed;
    public static boolean isLocked;

    private PenEraserState() {
    }

    public static void updatePressed(boolean pressed) {
        isPressed = pressed;
    }

    /**
     * The stylus button was let go. With afterEvent the request ends once the event being handled
     * is done (ResetFlagTask posted to the main thread), so its up still erases; otherwise at once.
     */
    public static void endEraserRequest(boolean afterEvent) {
        if (afterEvent) {
            // A new Handler is made on each call, and the task runs only after the main thread
            // finishes the message it is handling now.
            new Handler(Looper.getMainLooper()).post(new ResetFlagTask(1));
        } else {
            eraserRequested = false;
        }
    }
}

/*
 * Clears PenEraserState.eraserRequested for any mode except 0; mode 0 does nothing.
 */
package app.backup;

import app.pen.PenEraserState;

public final class ResetFlagTask implements Runnable {
    public final int mode;

    public ResetFlagTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0 -> {
            }

            default -> {
                PenEraserState.eraserRequested = false;
            }
        }
    }
}

/*
 * Resets the user session when mode is 0 and does nothing for any other mode.
 */
package app.backup;

import app.constants.UserSession;

public final class ScheduleTask implements Runnable {
    public final int mode;

    public ScheduleTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                UserSession.resetSession();
            }

            default -> {
            }
        }
    }
}

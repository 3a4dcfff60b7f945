package app.backup;

import app.constants.UserSession;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Mode 0 resets the user session; any other mode does nothing.
 */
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
                // Reading this field has no effect here.
                int i = AlarmManagerSchedulerBroadcastReceiver.NONE;
            }
        }
    }
}

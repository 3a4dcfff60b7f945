/*
 * Relays the restore result from MainActivity by posting work to the activity's decor view, which
 * queues it on the UI thread: a completed restore hands its URI list to RestoreTask2, and a
 * failure starts MainActivityStartupTask with the value 3.
 */
package com.belvirix.flexcilnote;

import java.util.List;

import app.backup.RestoreTask2;
import app.backup.MainActivityStartupTask;

public final class MainActivityListener implements MainActivity.RestoreCallback {
    public final MainActivity activity;

    @Override
    public void onCompleted(final List<String> uris) {
        final MainActivity activity = this.activity;
        activity.getWindow().getDecorView().post(new RestoreTask2(uris, activity));
    }

    @Override
    public void onFailed() {
        final MainActivity activity = this.activity;
        activity.getWindow().getDecorView().post(new MainActivityStartupTask(activity, 3));
    }

    public MainActivityListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}

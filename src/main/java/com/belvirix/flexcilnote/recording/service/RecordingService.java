/*
 * A started foreground service that keeps an ongoing recording notification and acts on intent
 * actions to go foreground, pause or resume, and stop. onCreate builds a RecorderListener.
 * ACTION_START_RECORDING_SERVICE hands that listener to RecordingDefaults once startForeground
 * succeeds, and each progress callback then writes the elapsed time into both RemoteViews and
 * re-posts notification 101. Every progress callback also runs checkSilenceTimeout, which watches
 * WritingPageRefresher.openCount and tears down recording state once the count stays at zero.
 * isForeground gates stopRecordingService and updateNotification. StopRecordingReceiver routes the
 * notification's stop button back into onStartCommand.
 */
package com.belvirix.flexcilnote.recording.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.audio.AudioLibrary;
import app.audio.RecordingDefaults;
import app.recording.RecorderListener;
import app.writing.callbacks.AnnotationPageIndex;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.google.android.gms.cloudmessaging.RecordingError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import app.recordings.TimeFormat;

import page.refresh.WritingPageRefresher;

public final class RecordingService extends Service {
    public static final int DEFAULT_CODE = 0;

    /**
     * Assigned only in ACTION_START_RECORDING_SERVICE, after the system notification service is
     * found. createNotificationChannel reads it before its own null check, so this field must be
     * set before any channel is created.
     */
    public NotificationManager notificationManager;
    /**
     * The ongoing notification posted under ID 101. It is re-posted after collapsedViews or
     * expandedViews change so that the shown time and icon refresh.
     */
    public Notification notification;
    /**
     * True only between a successful startForeground and the next stopRecordingService. It stops a
     * second start from rebuilding the notification and makes stops and icon updates do nothing
     * while the service is not foreground.
     */
    public boolean isForeground;
    public RemoteViews collapsedViews;
    public RemoteViews expandedViews;
    public RecorderListener listener;
    /**
     * Whether a silence countdown is running. silenceStartTime holds its start in epoch
     * milliseconds and is null whenever no countdown runs.
     */
    public boolean isSilenceTracking;
    public Long silenceStartTime;

    // Stops the service and the recording once nothing has referenced it for three seconds.
    public static final void checkSilenceTimeout(RecordingService service) {
        // The first call that sees openCount at zero only starts the countdown. Nothing is stopped
        // until a later call finds the deadline passed.
        if (!service.isSilenceTracking) {
            if (WritingPageRefresher.openCount <= 0) {
                service.isSilenceTracking = true;
                service.silenceStartTime = Long.valueOf(System.currentTimeMillis());
            }
        } else if (service.silenceStartTime != null && System.currentTimeMillis() > service.silenceStartTime.longValue() + 3000) {
            service.stopRecordingService();
            RecordingDefaults.stopRecording();
            service.isSilenceTracking = false;
            service.silenceStartTime = null;
            // Clears pdfRef on the bookmark store of each registered activity that is still alive
            // and is a MiveViaActivity.
            Iterator iterator = WritingPageRefresher.contexts.iterator();
            while (iterator.hasNext()) {
                WeakReference weakReference = (WeakReference) iterator.next();
                // Entries whose context has been collected, or is not a MiveViaActivity, are
                // skipped.
                Context context = weakReference == null ? null : (Context) weakReference.get();
                if (!(context instanceof MiveViaActivity)) {
                    context = null;
                }
                if (context != null) {
                    MiveViaActivity miveViaActivity = (MiveViaActivity) context;
                    AnnotationPageIndex annotationPageIndex = miveViaActivity.bookmarkStore;
                    if (annotationPageIndex != null) {
                        annotationPageIndex.pdfRef = null;
                    }
                }
            }
            AudioLibrary.active = false;
            AudioLibrary.recordingInfo = null;
        }
        // Checked on every call, so a positive openCount cancels a pending countdown, and the next
        // time the count is zero the countdown starts again from scratch.
        if (WritingPageRefresher.openCount > 0) {
            service.isSilenceTracking = false;
            service.silenceStartTime = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener exists from creation but gets callbacks only after
        // ACTION_START_RECORDING_SERVICE stores it in RecordingDefaults.listener.
        // stopRecordingService clears it again.
        this.listener = new RecorderListener() {
            @Override
            public void onError(RecordingError error) {
            }

            @Override
            public void onProgress(int amplitude, long elapsedMillis) {
                // Elapsed time arrives in milliseconds. Dividing by 1000 and casting truncates, so
                // 65999 ms is shown as 65 seconds.
                double seconds = (double) elapsedMillis;
                try {
                    RecordingService recordingService = RecordingService.this;
                    // The notification text is updated only while foreground, but the silence
                    // check below runs on every callback.
                    if (recordingService.isForeground) {
                        String formatDuration = TimeFormat.formatDuration((long) (seconds / ((double) 1000)));
                        RemoteViews remoteViews = recordingService.collapsedViews;
                        if (remoteViews != null) {
                            remoteViews.setTextViewText(R.id.txt_recording_progress, formatDuration);
                        }
                        RemoteViews remoteViews2 = recordingService.expandedViews;
                        if (remoteViews2 != null) {
                            remoteViews2.setTextViewText(R.id.txt_recording_progress, formatDuration);
                        }
                        NotificationManager notificationManager = recordingService.notificationManager;
                        if (notificationManager != null) {
                            notificationManager.notify(101, recordingService.notification);
                        }
                    }
                    checkSilenceTimeout(RecordingService.this);
                } catch (IllegalArgumentException unused) {
                    stopRecordingService();
                    RecordingDefaults.stopRecording();
                    Toast.makeText(RecordingService.this.getApplicationContext(), com.belvirix.flexcilnote.dmc.R.string.audio_recording_saved, Toast.LENGTH_LONG).show();
                    createNotificationChannel("com.belvirix.flexcilnote.Errors", "AudioRecordingErrors");
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(RecordingService.this.getApplicationContext(), "com.belvirix.flexcilnote.audiorecording");
                    RecordingService recordingService2 = RecordingService.this;
                    builder.setSmallIcon(com.belvirix.flexcilnote.dmc.R.drawable.ic_adaptive_appicon);
                    String string = recordingService2.getApplicationContext().getString(com.belvirix.flexcilnote.dmc.R.string.app_dmc_name);
                    builder.setContentTitle(string);
                    String string2 = recordingService2.getApplicationContext().getString(com.belvirix.flexcilnote.dmc.R.string.audio_recording_start);
                    builder.setContentText(string2);
                    builder.setContentIntent(recordingService2.createContentIntent());
                    // Per the NotificationCompat pattern format, the first value is the delay, and
                    // then the on and off durations alternate, each 1000 ms here.
                    long[] vibratePattern = {1000, 1000, 1000, 1000, 1000};
                    builder.setVibrate(vibratePattern);
                    // Turns the notification lights on.
                    builder.setLights(-65536, 500, 500);
                    Uri defaultUri = RingtoneManager.getDefaultUri(2);
                    builder.setSound(defaultUri);
                    // Tapping the alert dismisses it.
                    builder.setAutoCancel(true);
                    builder.setPriority(2);
                    Context applicationContext = recordingService2.getApplicationContext();
                    Notification errorNotification = builder.build();
                    // A null tag with ID 303 keeps this alert apart from notification 101, so
                    // removing the foreground notification does not remove it.
                    NotificationManagerCompat.from(applicationContext).notify((String) null, 303, errorNotification);
                }
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onRecordingFinished(File outputFile, long durationMillis) {
                // A finished recording ends the foreground service and detaches the listener.
                stopRecordingService();
            }

            @Override
            public void onRecordingStopped(File recordingFile) {
                // A stopped recording only swaps the pause/record icon and leaves the service
                // running.
                updateNotification();
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        // A null intent, or one without an action, is logged and returns at once, before any
        // switch case runs.
        if (intent == null || intent.getAction() == null) {
            Log.e("Error Recording Service", "intent is null");
            return 1;
        }
        action = intent.getAction();
        // getAction was already checked for null above, so in practice only an empty action
        // reaches this branch.
        if (action == null || action.length() == 0) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The switch picks a case by the string's hashCode. Each case re-checks equals, so another
        // action with a colliding hash falls through to the default return.
        switch (action.hashCode()) {
            case -725254497:
                if (action.equals("ACTION_PAUSE_RECORDING")) {
                    // Works as a toggle. While recording it stops. Otherwise it resumes under the
                    // last recording key, and with no key it only refreshes the icon.
                    if (RecordingDefaults.isRecording()) {
                        RecordingDefaults.stopRecording();
                        updateNotification();
                    } else {
                        String str = RecordingDefaults.currentRecordingKey;
                        if (str != null) {
                            RecordingDefaults.startRecording(str);
                        }
                        updateNotification();
                    }
                    return super.onStartCommand(intent, flags, startId);
                }
                break;
            case -483843245:
                if (action.equals("ACTION_STOP_RECORDING_SERVICE")) {
                    stopRecordingService();
                    return super.onStartCommand(intent, flags, startId);
                }
                break;
            case 913294433:
                // Ignored while already foreground, so repeated start intents do not rebuild the
                // views or the notification.
                if (action.equals("ACTION_START_RECORDING_SERVICE") && !this.isForeground) {
                    Object systemService = getSystemService("notification");
                    NotificationManager notificationManager = null;
                    if (systemService instanceof NotificationManager) {
                        notificationManager = (NotificationManager) systemService;
                    }
                    if (notificationManager == null) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    this.notificationManager = notificationManager;
                    // If the first attempt throws, channel creation is retried once under the same
                    // ID with another display name.
                    try {
                        createNotificationChannel("com.belvirix.flexcilnote.audiorecording", "Audio Recording");
                    } catch (Exception e) {
                        e.printStackTrace();
                        createNotificationChannel("com.belvirix.flexcilnote.audiorecording", "Inkwell Recording");
                    }
                    this.collapsedViews = new RemoteViews(getApplicationContext().getPackageName(), com.belvirix.flexcilnote.dmc.R.layout.notification_recording_layout_small);
                    RemoteViews remoteViews = this.collapsedViews;
                    if (remoteViews != null) {
                        Context applicationContext = getApplicationContext();
                        // Both layouts share request code 2101 and the same intent, so they
                        // resolve to one PendingIntent. FLAG_IMMUTABLE is required by newer Android
                        // versions.
                        remoteViews.setOnClickPendingIntent(com.belvirix.flexcilnote.dmc.R.id.btn_recording_stop, PendingIntent.getBroadcast(applicationContext, 2101, new Intent(applicationContext, StopRecordingReceiver.class).setAction("ACTION_STOP_RECORDING"), PendingIntent.FLAG_IMMUTABLE));
                    }
                    this.expandedViews = new RemoteViews(getApplicationContext().getPackageName(), com.belvirix.flexcilnote.dmc.R.layout.notification_recording_layout_big);
                    RemoteViews remoteViews2 = this.expandedViews;
                    if (remoteViews2 != null) {
                        Context applicationContext2 = getApplicationContext();
                        remoteViews2.setOnClickPendingIntent(com.belvirix.flexcilnote.dmc.R.id.btn_recording_stop, PendingIntent.getBroadcast(applicationContext2, 2101, new Intent(applicationContext2, StopRecordingReceiver.class).setAction("ACTION_STOP_RECORDING"), PendingIntent.FLAG_IMMUTABLE));
                    }
                    // If building or promoting the notification fails, the service stops itself
                    // without installing the listener, and isForeground stays false.
                    try {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.belvirix.flexcilnote.audiorecording");
                        builder.setWhen(System.currentTimeMillis());
                        builder.setSmallIcon(com.belvirix.flexcilnote.dmc.R.drawable.ic_notification_blink_recording_appicon);
                        builder.setPriority(4);
                        builder.setContentIntent(createContentIntent());
                        builder.setContent(this.expandedViews);
                        // Only alert once, so the progress updates sent every tick do not sound
                        // again.
                        builder.setOnlyAlertOnce(true);
                        // setDefaults(0) clears the default sound, vibration and lights, and the
                        // null sound keeps each re-post silent.
                        builder.setDefaults(0);
                        builder.setSound((Uri) null);
                        Notification builtNotification = builder.build();
                        this.notification = builtNotification;
                        // isForeground and the listener are set only after startForeground
                        // returns, so progress updates begin only once the notification is on
                        // screen.
                        startForeground(101, builtNotification);
                        this.isForeground = true;
                        RecordingDefaults.listener = this.listener;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        stopSelf();
                    }
                    return super.onStartCommand(intent, flags, startId);
                }
                break;
            case 1086224125:
                // Reached from the notification's stop button through StopRecordingReceiver.
                // Unlike ACTION_STOP_RECORDING_SERVICE, this also stops the recording itself.
                if (action.equals("ACTION_STOP_RECORDING")) {
                    stopRecordingService();
                    RecordingDefaults.stopRecording();
                    return super.onStartCommand(intent, flags, startId);
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Prefers the package's launcher intent and falls back to an explicit MiveViaActivity intent
     * when the package manager returns none.
     */
    public final PendingIntent createContentIntent() {
        Intent launchIntentForPackage = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        if (launchIntentForPackage != null) {
            // A request code of 0 with FLAG_IMMUTABLE, which newer Android versions require.
            PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, launchIntentForPackage, PendingIntent.FLAG_IMMUTABLE);
            return activity;
        }
        Intent intent = new Intent(getApplicationContext(), MiveViaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        PendingIntent activity2 = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return activity2;
    }

    /**
     * Creates the channel only when none exists under that ID. An existing channel is left as it
     * is, so a later call with another name does not rename it. New channels have sound, lights
     * and vibration off.
     */
    public final void createNotificationChannel(String channelID, String name) {
        NotificationManager notificationManager2 = this.notificationManager;
        if (notificationManager2.getNotificationChannel(channelID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(channelID, name, 4);
            notificationChannel.setLightColor(-16776961);
            notificationChannel.setLockscreenVisibility(1);
            notificationChannel.setSound((Uri) null, (AudioAttributes) null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            NotificationManager notificationManager3 = this.notificationManager;
            if (notificationManager3 != null) {
                notificationManager3.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Only the first call while foreground detaches the listener, removes notification 101 and
     * stops the service. Later calls do nothing until the service is started again.
     */
    public final void stopRecordingService() {
        if (this.isForeground) {
            RecordingDefaults.listener = null;
            stopForeground(true);
            stopSelf();
            this.isForeground = false;
        }
    }

    /**
     * Needs the service to be foreground with the collapsed view built. It shows the pause icon
     * while recording and the record icon otherwise, in both layouts, then re-posts ID 101.
     */
    public final void updateNotification() {
        if (this.isForeground && this.collapsedViews != null) {
            if (RecordingDefaults.isRecording()) {
                RemoteViews remoteViews = this.collapsedViews;
                if (remoteViews != null) {
                    remoteViews.setImageViewResource(com.belvirix.flexcilnote.dmc.R.id.btn_recording_pause, com.belvirix.flexcilnote.dmc.R.drawable.ic_menubar_pause);
                }
                RemoteViews remoteViews2 = this.expandedViews;
                if (remoteViews2 != null) {
                    remoteViews2.setImageViewResource(com.belvirix.flexcilnote.dmc.R.id.btn_recording_pause, com.belvirix.flexcilnote.dmc.R.drawable.ic_menubar_pause);
                }
            } else {
                RemoteViews remoteViews3 = this.collapsedViews;
                if (remoteViews3 != null) {
                    remoteViews3.setImageViewResource(com.belvirix.flexcilnote.dmc.R.id.btn_recording_pause, com.belvirix.flexcilnote.dmc.R.drawable.ic_menubar_record);
                }
                RemoteViews remoteViews4 = this.expandedViews;
                if (remoteViews4 != null) {
                    remoteViews4.setImageViewResource(com.belvirix.flexcilnote.dmc.R.id.btn_recording_pause, com.belvirix.flexcilnote.dmc.R.drawable.ic_menubar_record);
                }
            }
            NotificationManager notificationManager2 = this.notificationManager;
            if (notificationManager2 != null) {
                notificationManager2.notify(101, this.notification);
            }
        }
    }

    /**
     * Forwards the broadcast's action to the service as a start command, then stops the recording
     * directly and shows a toast. For ACTION_STOP_RECORDING, onStartCommand calls stopRecording
     * again.
     */
    public static final class StopRecordingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent2 = new Intent(context, RecordingService.class);
            intent2.setAction(intent.getAction());
            context.startService(intent2);
            RecordingDefaults.stopRecording();
            Toast.makeText(context, com.belvirix.flexcilnote.dmc.R.string.audio_recording_saved, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.belvirix.flexcilnote.recording.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.audio.RecordingDefaults;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

/**
 * Job 53: a running recording goes on in RecordingService, which the editor starts in onStop; the
 * service runs in the foreground with notification 101, and the notification's stop action (its
 * StopRecordingReceiver) ends both the recording and the service.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {

    @After
    public void stopRecorder() {
        RecordingDefaults.stopRecording();
    }

    @Test
    public void runsInForegroundAndStopsFromItsNotificationAction() {
        Application context = RuntimeEnvironment.getApplication();
        CacheUtils.initPaths(context, null);
        RecordingDefaults.startRecording("DOCUMENT-1");
        assertTrue(RecordingDefaults.isRecording());

        // What MiveViaActivity.onStop sends while recording.
        Intent start = new Intent(context, RecordingService.class).setAction("ACTION_START_RECORDING_SERVICE");
        RecordingService service = Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals(101, shadow.getLastForegroundNotificationId());
        assertNotNull(shadow.getLastForegroundNotification());
        assertTrue(service.isForeground);

        // The notification's stop button broadcasts ACTION_STOP_RECORDING to the receiver.
        Intent stop = new Intent(context, RecordingService.StopRecordingReceiver.class).setAction("ACTION_STOP_RECORDING");
        new RecordingService.StopRecordingReceiver().onReceive(context, stop);
        assertFalse(RecordingDefaults.isRecording());

        // The receiver hands the action on to the service, which leaves the foreground and stops.
        Intent forwarded = shadowOf(context).getNextStartedService();
        assertEquals("ACTION_STOP_RECORDING", forwarded.getAction());
        service.onStartCommand(forwarded, 0, 2);
        assertTrue(shadow.isForegroundStopped());
        assertTrue(shadow.isStoppedBySelf());
        assertFalse(service.isForeground);
    }
}

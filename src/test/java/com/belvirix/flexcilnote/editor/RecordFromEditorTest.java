/*
 * Records audio from the editor's toolbar, writes a stroke during recording, and checks the
 * recording's saved sync files, with the stroke's sync entry and its position on the page. The
 * first test also leaves the editor through pause and stop, so recording passes to
 * RecordingService. It then builds that service from the intent the editor started, sends the
 * notification's stop broadcast, and forwards the resulting stop intent to the service by hand.
 * The second test checks only where the stroke lands on a tablet landscape screen. Each test
 * starts a stub platform, and the @After step stops any recording and the platform.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.recording.service.RecordingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

import app.audio.RecordingDefaults;
import app.audio.data.PageValues;
import app.audio.data.RecordingSyncInfo;
import app.cache.page.PageRegistry;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TypedKey;

import java.io.File;
import java.util.List;

import stub.platform.CoursePlatformServer;

/**
 * Record audio while writing: in a PDF opened from the main screen the toolbar's record
 * button shows the recording toolset and starts recording, which the toolset's control stops and
 * starts again; a stroke written meanwhile is saved where the pen touched and gets its moment in
 * the recording's sync data; as the editor stops, the recording goes on in RecordingService
 * (foreground, notification 101), and the notification's stop button ends it, writing the
 * recording's .rinfo and .rsync with the stroke on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFromEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopRecorder() {
        RecordingDefaults.stopRecording();
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void recordsWhileWritingAndStopsFromTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recording needs the microphone permission granted, or the record button cannot start it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Lecture", 1));
        String documentKey = EditorTestSupport.documentKey(activity.getIntent().getStringExtra("openfilekey"));

        PenModeTest.tap(activity, activity.findViewById(R.id.id_writing_toolbar_record));
        assertTrue(RecordingDefaults.isRecording());
        assertEquals(View.VISIBLE, activity.writingFragment.recordingToolbar.getVisibility());
        // The toolset's record control stops the recording in the editor and starts a new one.
        View control = activity.writingFragment.recordingToolbar.findViewById(R.id.id_recording_action_container);
        PenModeTest.tap(activity, control);
        assertFalse(RecordingDefaults.isRecording());
        // The same control toggles: the first tap stopped the recording, this one starts a new
        // one, whose key is read next.
        PenModeTest.tap(activity, control);
        assertTrue(RecordingDefaults.isRecording());
        // Keeps the key of the recording running while the stroke is written; the files checked at
        // the end are named by it.
        String recordingKey = RecordingDefaults.currentRecording.key;

        // A stylus stroke through the window on the first page as it is shown (the toolset made the
        // page view shorter, which places the page anew).
        RectF shown = activity.writingFragment.pdfView.getPageRect(0);
        int[] at = new int[2];
        activity.writingFragment.pdfView.getLocationInWindow(at);
        // Window coordinates: the page view's origin plus the page's shown offset plus 30% of its
        // size.
        float x = at[0] + shown.left + shown.width() * 0.3f;
        float y = at[1] + shown.top + shown.height() * 0.3f;
        HandwritingTest.stroke(activity.getWindow().getDecorView(), new float[][]{{x, y}, {x + 20f, y + 10f}, {x + 40f, y + 30f}});
        EditorTestSupport.idle(activity);
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);

        // The editor leaves the screen (pause, stop): recording goes on in the service.
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnStop(activity);
        List<Intent> services = shadowOf(app).getAllStartedServices();
        // The last started service is the one started by onStop.
        Intent started = services.get(services.size() - 1);
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_START_RECORDING_SERVICE", started.getAction());
        // Builds the service from that intent and delivers it with flags 0 and start id 1.
        RecordingService service = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1).get();
        ShadowService shadowService = shadowOf(service);
        assertEquals(101, shadowService.getLastForegroundNotificationId());
        assertTrue(RecordingDefaults.isRecording());

        // The notification's stop button.
        PendingIntent.getBroadcast(app, 2101, new Intent(app, RecordingService.StopRecordingReceiver.class).setAction("ACTION_STOP_RECORDING"), PendingIntent.FLAG_IMMUTABLE).send();
        EditorTestSupport.idle(activity);
        assertFalse(RecordingDefaults.isRecording());
        services = shadowOf(app).getAllStartedServices();
        // The receiver forwards the stop action as a new service intent, which is delivered by
        // hand with start id 2.
        Intent forwarded = services.get(services.size() - 1);
        assertEquals("ACTION_STOP_RECORDING", forwarded.getAction());
        service.onStartCommand(forwarded, 0, 2);
        assertTrue(shadowService.isForegroundStopped());
        assertTrue(shadowService.isStoppedBySelf());

        assertTrue(new File(RecordingSyncInfo.SyncFiles.syncInfoPath(recordingKey)).isFile());
        assertTrue(new File(RecordingSyncInfo.SyncFiles.syncDataPath(recordingKey)).isFile());
        RecordingSyncInfo saved = RecordingSyncInfo.SyncFiles.loadInfo(recordingKey, true);
        assertEquals(documentKey, saved.documentKey);
        // The page of the stroke is bookmarked under the note's document key.
        assertTrue(saved.pageBookmarks.get(documentKey).contains(pageKey));
        saved.loadSyncData(RecordingSyncInfo.SyncFiles.syncDataPath(recordingKey));
        PageValues values = saved.syncData.getPageValues(documentKey, pageKey);
        // One value, the single stroke written during recording; its key finds the figure on the
        // page.
        assertEquals(1, values.values.size());
        String strokeKey = (String) values.values.keySet().iterator().next();
        ShapeFigure stroke = (ShapeFigure) PageRegistry.getPageItem(documentKey, pageKey).findAnnotation(strokeKey);
        // saved where the pen touched: its first point in page widths from the page's corner
        assertEquals(0.3f, stroke.getPoints().get(0).getX(), 0.01f);
        // Y is stored in page widths: on a shown page 600 px wide and 800 px high, 30% down is 240
        // px, which is 0.4 widths.
        assertEquals(0.3f * shown.height() / shown.width(), stroke.getPoints().get(0).getY(), 0.01f);
    }

    /** On a tablet in landscape the toolset shrinks the pages fitted to the height: the stroke still lands under the pen. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void strokeWhileRecordingOnATabletLandsUnderThePen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Lecture", 1));
        String documentKey = EditorTestSupport.documentKey(activity.getIntent().getStringExtra("openfilekey"));
        PenModeTest.tap(activity, activity.findViewById(R.id.id_writing_toolbar_record));
        assertTrue(RecordingDefaults.isRecording());

        RectF shown = activity.writingFragment.pdfView.getPageRect(0);
        int[] at = new int[2];
        activity.writingFragment.pdfView.getLocationInWindow(at);
        // Pen position relative to the page view: 32% into the shown page on both axes.
        float x = shown.left + shown.width() * 0.32f, y = shown.top + shown.height() * 0.32f;
        HandwritingTest.stroke(activity.getWindow().getDecorView(), new float[][]{{at[0] + x, at[1] + y}, {at[0] + x + 20f, at[1] + y + 10f}, {at[0] + x + 40f, at[1] + y + 30f}});
        EditorTestSupport.idle(activity);

        // The page started blank, so its first object is the stroke just written.
        TypedKey key = activity.writingFragment.pdfView.getPageRenderer(0).objects.list.get(0);
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);
        ShapeFigure stroke = (ShapeFigure) PageRegistry.getPageItem(documentKey, pageKey).findAnnotation(key.getKey());
        // its first point, in page widths from the page's corner, within 3 px of the pen
        assertEquals(x - shown.left, stroke.getPoints().get(0).getX() * shown.width(), 3f);
        // Both coordinates are scaled by the page width, since the stored y is in widths; the pen
        // and the stored point must agree within 3 px.
        assertEquals(y - shown.top, stroke.getPoints().get(0).getY() * shown.width(), 3f);
    }
}

/*
 * Seeds a note with two strokes and a one-minute recording synced to them, reopens the note,
 * starts playback and taps the first stroke in gesture mode to check that playback jumps to that
 * stroke's moment. addStroke writes each stroke straight into the page model and saves it, and the
 * recording's sync info, sync data and the note's playlist are saved before the first activity
 * finishes. This way the second opening reads everything from disk. ShadowMediaPlayer is given the
 * audio's length so playback can run, and the looper clock is advanced to let time pass. The
 * @After step stops playback and the platform.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belvirix.androidpdfium.util.Size;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.analytics.CacheUtils;
import app.audio.AudioLibrary;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.copyright.ItemKind;
import app.copyright.PenType;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TypedKey;
import app.richtext.StrokePoint;
import app.settings.AppSettings;
import app.writing.PenMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stub.platform.CoursePlatformServer;

/**
 * Play back audio synced to the notes: a note opened from the main screen, with a stroke
 * running down-right on page 1 and a recording that synced it 12.5 s in (and a stroke of page 2 20 s
 * in), is opened again; the player shows, its play button starts the recording and brings the page
 * view into playing mode, and in gesture mode a tap on the stroke seeks the playback to the
 * stroke's moment (AnnotationPDFView.onSingleTapUp -> AudioLibrary.play). Later on, the
 * player's sync-link button shows page 2, written at the player's position.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSeekTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlayer() {
        AudioLibrary.stopPlayback();
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void tapOnAStrokePlaysItsMoment() throws Exception {
        MainActivity main = EditorTestSupport.mainWithPdfs(EditorTestSupport.blankPdf(tmp.getRoot(), "Lecture", 2));
        MiveViaActivity first = EditorTestSupport.openRow(main, "Lecture");
        String item = first.getIntent().getStringExtra("openfilekey");
        String documentKey = EditorTestSupport.documentKey(item);
        // The page key of page 0 ties the first sync entry to the stroke's page.
        String pageKey = first.writingFragment.getDocumentModel().getPageKey(0);

        // A stroke down-right through the middle of page 1, and one on page 2, saved with the pages.
        ShapeFigure stroke = addStroke(first, documentKey, 0, 0.3f, 0.425f, 0.6f, 0.575f);
        ShapeFigure later = addStroke(first, documentKey, 1, 0.3f, 0.5f, 0.6f, 0.5f);

        // A one-minute recording of the note that synced the stroke 12.5 s after it started.
        CacheUtils.enabled = false;
        RecordingSyncInfo recording = new RecordingSyncInfo(documentKey, "RECORDING-54", "Audio 01");
        // Sync times are seconds added to the recording's running total, so 12.5 here becomes the
        // 12500 ms the playback position is checked against.
        assertTrue(recording.addSyncEntry(documentKey, pageKey, stroke, recording.totalDuration + 12.5d));
        recording.addSyncEntry(documentKey, first.writingFragment.getDocumentModel().getPageKey(1), later, recording.totalDuration + 20d);
        // Sixty seconds matches the 60000 ms the media player shadow is given below, so playback
        // can reach past the 20 s entry.
        recording.duration = 60.0d;
        recording.saveSyncInfo(false);
        recording.saveSyncData(false);
        AudioPlaylist playlist = new AudioPlaylist();
        playlist.addRef(recording.key);
        AudioPlaylist.save(documentKey, playlist);
        // Registers the audio path with the shadow player: a 60000 ms duration and no preparation
        // delay, so play starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CacheUtils.getAudioPath(recording.key)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Finishing here makes the next opening load the saved pages, recording and playlist.
        first.finish();

        // The note opened again: the player shows its recording; play.
        MiveViaActivity activity = EditorTestSupport.openRow(main, "Lecture");
        AudioPlayerControlLayout player = activity.writingFragment.audioPlayerLayout;
        assertEquals(View.VISIBLE, player.getVisibility());
        player.findViewById(R.id.id_playstop_action_btn).performClick();
        EditorTestSupport.idle(activity);
        assertTrue(AudioLibrary.player.isPlaying());
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        // The page view's sync flag is the playing mode the play button brings in.
        assertTrue(pdfView.audioSyncVisible);

        // Gesture mode, then a finger tap on the stroke where the page view shows it.
        activity.writingFragment.enterSelectionMode();
        assertEquals(PenMode.GESTURE, AppSettings.uiSettings.getMode());
        Size size = pdfView.getScaledPageSize(0);
        PointF offset = pdfView.getPageOffset(0, pdfView.getZoom());
        // The tap point is the stroke's midpoint scaled to the shown page, plus the page's offset
        // and the view's scroll. Y also scales by width because page coordinates are in widths.
        // With an 800 px page width and zero offsets, the tap is at (360, 400).
        float x = 0.45f * size.getWidth() + offset.x + pdfView.getCurrentXOffset();
        float y = 0.5f * size.getWidth() + offset.y + pdfView.getCurrentYOffset();
        int[] origin = new int[2];
        pdfView.getLocationInWindow(origin);
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, moved into window coordinates by the
        // page view's origin.
        window.dispatchTouchEvent(finger(down, down, MotionEvent.ACTION_DOWN, origin[0] + x, origin[1] + y));
        window.dispatchTouchEvent(finger(down, down + 50, MotionEvent.ACTION_UP, origin[0] + x, origin[1] + y));
        long tapped = SystemClock.uptimeMillis();
        // Waiting past the double-tap timeout lets the tap be taken as a single tap, which
        // triggers the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));

        // Playback runs from the stroke's moment on (plus the time the tap took to be confirmed).
        assertTrue(AudioLibrary.player.isPlaying());
        assertEquals(recording.key, AudioLibrary.currentAudioKey);
        long position = AudioLibrary.player.player.getCurrentPosition();
        long elapsed = SystemClock.uptimeMillis() - tapped;
        // The player keeps running while the clock advances, so the position lies between 12500 ms
        // and 12500 plus the time since the tap; for example, up to 12810 ms if 310 ms passed.
        assertTrue("position " + position, position >= 12500 && position <= 12500 + elapsed);

        // Past the page-2 stroke's moment, the sync-link button shows page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        PenModeTest.tap(activity, player.findViewById(R.id.id_audioitem_synclink_btn));
        assertEquals(1, pdfView.getCurrentPage());
        assertTrue(pdfView.getPageRenderer(1).pageId.checker.timestamp >= 20000);
    }

    private static ShapeFigure addStroke(MiveViaActivity activity, String documentKey, int pageIndex, float... xy) throws Exception {
        // The page must be cached before PageRegistry can return its renderer.
        activity.writingFragment.pdfView.ensureDocumentCache(pageIndex);
        PageRenderer page = PageRegistry.getPageItem(documentKey, activity.writingFragment.getDocumentModel().getPageKey(pageIndex));
        ShapeFigure stroke = new ShapeFigure(ItemKind.drawingBallPen, PenType.ballPen, 0xFF0000FF);
        ArrayList<StrokePoint> points = new ArrayList<>();
        points.add(new StrokePoint(xy[0], xy[1], 0.01f));
        points.add(new StrokePoint(xy[2], xy[3], 0.01f));
        stroke.setPoints(points);
        // The stroke is registered twice: its typed key goes into the page's object order and the
        // figure goes into the drawings map by key. Both are needed for the page to hold it.
        page.objects.list.add(new TypedKey(stroke.getType(), stroke.getKey()));
        page.drawings.put(stroke.getKey(), stroke);
        page.saveObjects(Collections.singleton(1), false, true);
        // The returned figure is the object the caller passes to addSyncEntry.
        return stroke;
    }

    private static MotionEvent finger(long downTime, long eventTime, int action, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        // The finger tool type makes the page view handle the touch as a finger, not a stylus.
        properties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 1f;
        coords.size = 1f;
        // A single-pointer event with full pressure and size, no meta state or flags, and unit
        // precision.
        return MotionEvent.obtain(downTime, eventTime, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}

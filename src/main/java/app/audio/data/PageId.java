/*
 * Builds and tracks the overlay bitmap for one page of one document. render returns a bitmap
 * together with a RenderChecker that describes what it was drawn for, and stores neither; the
 * caller keeps them in bitmap and checker. needsUpdate then compares the next request against
 * checker, so the page is drawn again only when the recording, the playback moment or the page's
 * objects change.
 */
package app.audio.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SizeF;

import app.audio.AudioLibrary;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

/**
 * Audio-sync layer of one page. While a recording plays, the strokes of the page that were written
 * later in the recording than the playback moment are washed out by the bitmap this layer renders
 * over the page, so the notes appear as the audio reaches them.
 */
public final class PageId {
    /**
     * Colour the not-yet-written strokes are drawn over with: the page white, mostly opaque.
     */
    public static final int FADE_COLOR = Color.argb(200, 255, 255, 255);

    public final String documentKey;
    public final String pageKey;
    public Bitmap bitmap;
    /**
     * Stays null until the caller stores a render result; needsUpdate reads it.
     */
    public RenderChecker checker;

    public PageId(String documentKey, String pageKey) {
        this.documentKey = documentKey;
        this.pageKey = pageKey;
    }

    /**
     * What a bitmap was rendered for: the recording, the playback moment in milliseconds and the
     * keys of the page's objects.
     */
    public static final class RenderChecker {
        public final String audioKey;
        public final long timestamp;
        public final List<String> pageKeys;

        public RenderChecker(String audioKey, long timestamp, List<String> pageKeys) {
            this.audioKey = audioKey;
            this.timestamp = timestamp;
            // The keys are copied, so later changes to the caller's list cannot change what
            // matches compares against.
            this.pageKeys = pageKeys != null ? new ArrayList<>(pageKeys) : null;
        }

        public final boolean matches(String audioKey, long timestamp, List<String> pageKeys) {
            // List equality compares the elements in order, so the same keys in another order
            // count as a change. Two null values count as equal.
            return Objects.equals(this.audioKey, audioKey) && this.timestamp == timestamp && Objects.equals(this.pageKeys, pageKeys);
        }
    }

    /**
     * True unless the current bitmap was rendered for this recording, moment and page objects.
     */
    public final boolean needsUpdate(String audioKey, long timestamp, List<String> pageKeys) {
        RenderChecker current = this.checker;
        // With no stored checker, because nothing has been rendered yet, this is always true.
        return current == null || !current.matches(audioKey, timestamp, pageKeys);
    }

    /**
     * Draws the page's objects that the recording audioKey synced after timestamp (milliseconds
     * into the recording) in FADE_COLOR on a transparent bitmap of the given size. Null when the
     * recording is not loaded or the page is not open.
     */
    public final Pair<Bitmap, RenderChecker> render(String audioKey, long timestamp, SizeF size, List<String> pageKeys) {
        RecordingSyncInfo info = AudioLibrary.findAudio(audioKey);
        PageRenderer renderer = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (info == null || renderer == null) {
            return null;
        }
        // The sync data is read from disk only the first time it is needed, and only when the
        // recording is marked as needing a load.
        if (info.syncData == null && info.needsLoad) {
            info.loadSyncData(RecordingSyncInfo.SyncFiles.syncDataPath(info.key));
        }
        // The casts truncate, and createBitmap rejects a zero size. For example, a width of 0.6
        // becomes 0 and then 1.
        int width = Math.max(1, (int) size.getWidth());
        int height = Math.max(1, (int) size.getHeight());
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        SyncData syncData = info.syncData;
        PageValues values = syncData != null ? syncData.getPageValues(this.documentKey, this.pageKey) : null;
        // With no sync values or no keys, the bitmap stays empty and transparent. It still comes
        // back with a checker, so the same request is not drawn again.
        if (values != null && pageKeys != null) {
            Canvas canvas = new Canvas(layer);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Sync times are seconds of the clock; the recording started at totalDuration.
            double moment = timestamp / 1000.0d;
            for (String key : pageKeys) {
                Object time = values.values.get(key);
                // An object is skipped when its time is not a number or falls at or before the
                // moment. For example, with totalDuration 100, a time of 103.5 and a timestamp of
                // 2000 ms, the moment is 2.0 and 3.5 > 2.0, so the object is washed out. At 4000
                // ms, 3.5 <= 4.0, so it is skipped.
                if (!(time instanceof Number) || ((Number) time).doubleValue() - info.totalDuration <= moment) {
                    continue;
                }
                PageObject object = renderer.findAnnotation(key);
                if (object instanceof ShapeFigure) {
                    // Only shape figures are drawn. Each is drawn through a new ShapeFigure built
                    // from it with the bitmap size, so the stored object is left unchanged.
                    ShapeFigure shape = new ShapeFigure((ShapeFigure) object, size, false);
                    PageRenderer.ObjectDrawer.drawObjectWithPaint(shape, canvas, paint, FADE_COLOR);
                }
            }
        }
        return new Pair<>(layer, new RenderChecker(audioKey, timestamp, pageKeys));
    }
}

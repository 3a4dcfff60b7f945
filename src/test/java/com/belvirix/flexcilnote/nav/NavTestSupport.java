/*
 * Helpers shared by the navigation tests. writePdf builds a PDF that openFromMain imports and
 * opens; openFromMain records the opened document's key in the static fileKey, which later helpers
 * and tests read. Every gesture goes through the window's decor view. touches is the base for tap,
 * swipeLeft and pageCell. press must be paired with release, passing the down time press returned,
 * and a drag is sent between the two through drag or dropAt. wholeCell and pageCell work on the
 * page navigator's grid, and sourcePagesOnDisk reads the page list a document keeps on disk.
 */
package com.belvirix.flexcilnote.nav;

import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.DragEventBuilder;

import app.settings.AppSettings;
import app.writing.PenMode;
import stub.platform.CoursePlatformServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import app.audio.model.AnnotationContext;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the navigation tests: a PDF made with PDFBox, one line of
 * text per page, imported through the main screen and opened in the editor from its row; touches
 * through the editor's window; the pages a document keeps on disk.
 */
final class NavTestSupport {
    private NavTestSupport() {
    }

    /**
     * Builds one 300 by 200 point page per string, each with its text at (50, 150) in 12-point
     * Helvetica, and saves the document to file. The file is returned so it can be passed straight
     * on. With no strings, the PDF has no pages.
     */
    static File writePdf(File file, String... pageTexts) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (String text : pageTexts) {
                PDPage page = new PDPage(new PDRectangle(300f, 200f));
                doc.addPage(page);
                // The content stream has to be closed, which try-with-resources does, before the
                // next page is added and before doc.save writes the file.
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12f);
                    cs.newLineAtOffset(50f, 150f);
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * The steps of a new user: logged in through the platform stand-in, the main screen started,
     * the PDF (made with PDFBox, one line of text per page) imported through the FAB's files button
     * and the picker's answer, then opened in the editor by a tap on its row. The editor is laid
     * out at Robolectric's default screen size with its document shown; its file item key is
     * {@link #fileKey}.
     */
    static MiveViaActivity openFromMain(File dir, String title, String... pageTexts) throws Exception {
        // A first start's editor settings: the floating pen toolbar, gesture mode (an earlier test
        // of the run may have docked the toolbar, which on this screen pushes the Page button out).
        AppSettings.uiSettings.setFloatingBrivaTec(true);
        AppSettings.uiSettings.setMode(PenMode.GESTURE);
        MiveViaActivity activity = EditorTestSupport.openFromMain(writePdf(new File(dir, title + ".pdf"), pageTexts));
        // The key comes from the "openfilekey" extra of the editor's intent. Each call overwrites
        // the static field, so it always names the document opened most recently.
        fileKey = activity.getIntent().getStringExtra("openfilekey");
        return activity;
    }

    /** Touches of one finger through the editor's window at the points: down, moves, up. */
    static void touches(MiveViaActivity activity, float[]... points) {
        // Sending events to the decor view makes them take the same path through the view tree
        // that a real touch does, overlays and popups included.
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is the down, the last is the up and every point between is a move.
            // With a single point only a down is sent and the finger is never lifted.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 16 ms from the down time, so a gesture's speed follows from how far
            // apart its points lie.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, points[i][0], points[i][1], 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        // The main looper is moved on 500 ms so posted clicks, long-press checks and animations
        // run before EditorTestSupport.idle settles the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditorTestSupport.idle(activity);
    }

    /** A view's place in the window: left, top, right, bottom. */
    static float[] bounds(View view) {
        // For a view 100 by 40 px at (10, 20) in the window, the result is {10, 20, 110, 60}.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    /** A finger tap through the editor's window on the middle of a view. */
    static void tap(MiveViaActivity activity, View target) {
        float[] b = bounds(target);
        // The same point is given twice, so the tap is a down and an up with no move.
        float[] middle = {(b[0] + b[2]) / 2f, (b[1] + b[3]) / 2f};
        touches(activity, middle, middle);
    }

    /** A finger swiped from the right end of a row to its left end (uncovers its swipe menu). */
    static void swipeLeft(MiveViaActivity activity, View row) {
        float[] b = bounds(row);
        float y = (b[1] + b[3]) / 2f;
        float[] end = {b[0] + 5, y};
        // For a row spanning 0 to 400 px, the finger goes 395, 360, 200, 5 and 5. The repeated end
        // point means the last move and the up both land at the left end.
        touches(activity, new float[]{b[2] - 5, y}, new float[]{b[2] - 40, y}, new float[]{(b[0] + b[2]) / 2f, y}, end, end);
    }

    /**
     * A finger held on the middle of a view past the long-press timeout; the time it went down,
     * for the events that end the touch.
     */
    static long press(MiveViaActivity activity, View target) {
        float[] b = bounds(target);
        return press(activity, (b[0] + b[2]) / 2f, (b[1] + b[3]) / 2f);
    }

    static long press(MiveViaActivity activity, float x, float y) {
        long down = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper runs 100 ms past the long-press timeout so the long press fires while the
        // finger is still down. No up is sent here; the caller must end the touch with release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        return down;
    }

    /** The finger of {@link #press} lifted (or, after a drag started, cancelled). */
    static void release(MiveViaActivity activity, long down, int action) {
        // The ending event is sent at (0, 0) with the down time of press, so it belongs to the
        // same gesture. action is ACTION_UP or, once a drag took the touch, ACTION_CANCEL.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditorTestSupport.idle(activity);
    }

    /** A drag event through the editor's window at the point. */
    static void drag(MiveViaActivity activity, int action, float x, float y) {
        // DragEventBuilder from Robolectric builds the event, because a DragEvent cannot be
        // created directly here.
        activity.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build());
    }

    /** A drag (started by a long press) moved to the point in the window and dropped there. */
    static void dropAt(MiveViaActivity activity, float x, float y) {
        // All four phases of the drag are sent at the same point, from its start through to its
        // end.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            drag(activity, action, x, y);
        }
    }

    /** The cell of the page grid at the position where it shows whole on screen, else null. */
    static View wholeCell(MiveViaActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.id_page_recyclerview);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        float[] g = bounds(grid);
        float[] c = holder != null ? bounds(holder.itemView) : null;
        // Gives null when the position has no bound holder, because it is scrolled away, or when
        // its cell reaches past the grid's top or bottom. Only the vertical fit is checked.
        return c != null && c[1] >= g[1] && c[3] <= g[3] ? holder.itemView : null;
    }

    /**
     * The cell of the page grid at the position, brought on screen as a finger does: the grid
     * swiped up (for a later cell) or down beside the cells, held before the finger lifts so that
     * it does not fling, until the cell shows whole.
     */
    static View pageCell(MiveViaActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.id_page_recyclerview);
        float[] g = bounds(grid);
        // At most 10 swipes are made; if the cell still does not show whole after them, the last
        // line returns null.
        for (int swipe = 0; swipe < 10 && wholeCell(activity, position) == null; swipe++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            float[] c = holder != null ? bounds(holder.itemView) : null;
            // When the cell is bound, it lies later if its bottom hangs below the grid. When it is
            // not bound, it lies later if its position is past the first laid-out child's
            // position.
            boolean later = c != null ? c[3] > g[3] : position > grid.getChildAdapterPosition(grid.getChildAt(0));
            // An unbound cell is scrolled by a full grid height; a bound one by its overhang plus
            // 20 px. Either is capped at the grid height minus 40. Example: a grid from 100 to 900
            // px with the cell's bottom at 950 gives min(50 + 20, 760) = 70.
            float by = Math.min(c == null ? g[3] - g[1] : (later ? c[3] - g[3] : g[1] - c[1]) + 20, g[3] - g[1] - 40);
            // The finger runs 20 px inside the grid's right edge, beside the cells. It starts 10
            // px inside the edge it moves away from.
            float x = g[2] - 20, from = later ? g[3] - 10 : g[1] + 10;
            List<float[]> points = new ArrayList<>();
            // Points are 10 px apart below by, so a 70 px swipe gives the moves 0, 10, ... 60
            // (seven points). The ten held points that follow sit at the full distance.
            for (float moved = 0; moved < by; moved += 10) {
                points.add(new float[]{x, later ? from - moved : from + moved});
            }
            for (int hold = 0; hold < 10; hold++) {
                points.add(new float[]{x, later ? from - by : from + by});
            }
            touches(activity, points.toArray(new float[0][]));
        }
        return wholeCell(activity, position);
    }

    /** The course platform stand-in the login goes to, for the test's length. */
    static final class Platform extends ExternalResource {
        private CoursePlatformServer server;

        @Override
        protected void before() {
            // A new server is started before each test that uses the rule and is stopped after it,
            // so each test has its own.
            server = PlatformTestSupportKt.startPlatform();
        }

        @Override
        protected void after() {
            PlatformTestSupportKt.stopPlatform(server);
        }
    }

    /** The file item key of the document {@link #openFromMain} opened. */
    static String fileKey;

    /** For each page on disk, the page of the attached PDF it shows (-1 for a blank page). */
    static List<Integer> sourcePagesOnDisk(String fileItemKey) {
        FileItem item = DocumentManager.findItemRecursive(fileItemKey);
        List<Integer> out = new ArrayList<>();
        // Pages are read back in the order the document folder stores them. Example: three PDF
        // pages plus a blank one gives [0, 1, 2, -1].
        for (AnnotationContext page : AnnotationContext.fromFolder(item.getDocumentObject().getDocumentFolder())) {
            out.add(page.getFileIndex() != null ? page.getFileIndex().getIndex() : -1);
        }
        return out;
    }
}

/*
 * Shared steps for the editor tests, all static. The PDF steps write blank pages with PDFBox, run
 * the editor's one-time setup once per process and add the file to DocumentManager. The
 * main-screen steps log in, import through the picker, and scroll the list to find a row by its
 * title. The editor steps start MiveViaActivity from an intent and wait until its PdfView leaves
 * the DEFAULT state. idle() drains the main looper and the page view's two render loopers. The
 * touch and long-press steps feed MotionEvents into a view with the main looper's clock advanced,
 * and savedPage polls the saved objects until a key appears or is gone.
 */
package com.belvirix.flexcilnote.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.MainActivity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import java.time.Duration;

import com.belvirix.flexcilnote.activities.MiveViaActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.cache.page.PageContentStore;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.settings.AppSettings;
import app.drawing2.DebugFlags;
import app.drawing2.PenManager;
import app.pagemodel.TypedKey;
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController;
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController;
import app.constants.FontConfigurer;
import app.document.DocumentManager;
import com.belvirix.androidpdfium.PdfFontLanguage;
import com.belvirix.androidpdfium.PdfLibrary;

import java.io.File;

import pdfview.PdfView;
import types.DocumentType;

/**
 * Shared steps of the tests that reach the editor: a PDF of blank pages made with PDFBox, imported
 * on the logged-in main screen through the picker and opened by a tap on its row (or, in the older
 * tests, put in the document store and opened with the "openfilekey" extra, as MainActivity opens a
 * note); the editor idled and touched.
 */
public final class EditorTestSupport {
    /**
     * Private, so the class only holds static steps and is never instantiated.
     */
    private EditorTestSupport() {
    }

    /** A PDF of the given number of pages imported as a note; its file item key. */
    static String importPdf(Context context, File dir, String title, int pages) throws Exception {
        // Writes the PDF into dir first, then imports it under the same title.
        return importPdf(context, blankPdf(dir, title, pages), title);
    }

    /** A PDF of the given number of blank 300 x 400 pt pages, named after the title. */
    public static File blankPdf(File dir, String title, int pages) throws Exception {
        File pdf = new File(dir, title + ".pdf");
        // try-with-resources closes the PDDocument even if saving fails.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                // Each page is 300 × 400 points. A pages value of zero or less adds no page.
                doc.addPage(new PDPage(new PDRectangle(300f, 400f)));
            }
            doc.save(pdf);
        }
        return pdf;
    }

    /** A PDF file imported as a note; its file item key. */
    static String importPdf(Context context, File pdf, String title) throws Exception {
        PlatformTestSupportKt.clearShareRoots();
        // The static flag makes this setup run once per process. After that, later imports only
        // recreate the folders and add the document.
        if (!PdfView.isPdfLibraryInitialized) {
            // The one-time setup MiveViaActivity.onCreate runs (the document list has run it
            // before a note is imported); the flag tells the editor it is done.
            CacheUtils.initPaths(context, null);
            LayoutMetrics.loadResources(context);
            AppResources.loadResources(context);
            PdfView.isPdfLibraryInitialized = true;
            PdfLibrary.Companion.initialize(PdfFontLanguage.DEFAULT);
            FontConfigurer.configure();
            CoverDataController.load();
            TemplateDataController.INSTANCE.load(context);
            PenManager.loadPens(context);
            // The first start makes an untitled note with the last chosen cover; "no cover" here.
            AppSettings.viewSettings.setRecentCoverKey(CoverDataController.getNoCoverItem());
            DocumentManager.initialize(context);
        }
        // The folders of the set-up above may be an earlier test's, whose temporary folder is gone.
        new File(CacheUtils.resolveFilesPath("Belvirix/Documents")).mkdirs();
        new File(CacheUtils.resolveFilesPath("Belvirix/Configures")).mkdirs();
        // Returns the new file item's key, which open() and documentKey() take.
        return DocumentManager.addNewDocument(pdf.getPath(), "", DocumentType.type_pdf, title, null, null, null, null);
    }

    /**
     * A finger held still on the gesture layer at (x, y) past the long-press timeout, then lifted,
     * with the main looper's clock advanced as the time passes.
     */
    public static void longPress(MiveViaActivity activity, float x, float y) {
        View gesture = activity.findViewById(R.id.id_writing_gesture_view);
        // The down time is used by both events. The up event's time is read after the idle, so the
        // press lasts as long as the looper clock moved.
        long down = SystemClock.uptimeMillis();
        gesture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Long-press timeout plus tap timeout plus 500 ms of margin. The looper clock moves by
        // that much, so the long-press callback posted by the down event runs before the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 500));
        gesture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(activity);
    }

    /**
     * PenManager's tool back to the selected pen with nothing else to go back to, as a first start
     * has it: a tool picked in a test stays for the whole run otherwise, and the mode icon's switch
     * to pen mode (restoreLastTool) goes back to the tool before.
     */
    public static void restorePen() {
        // Selects the pen at DebugFlags.selectedPenIndex, passing false, and resets the previous
        // tool to Pen.
        PenManager.selectPenAt(DebugFlags.selectedPenIndex, false);
        DebugFlags.previousTool = DebugFlags.GridUtil.Pen;
    }

    /**
     * The page's objects as saved, polled until the object is saved there (present) or gone from
     * it: the page is saved off the main thread.
     */
    public static PageContentStore savedPage(MiveViaActivity activity, String documentKey, String pageKey, TypedKey key, boolean present) {
        String objectsDir = CacheUtils.filesDirPath + "/Belvirix/Documents/" + documentKey + "/objects";
        // A one-element array, so the lambda can hand the last loaded store back to the caller.
        PageContentStore[] saved = new PageContentStore[1];
        PlatformTestSupportKt.await(() -> {
            idle(activity);
            saved[0] = new PageContentStore(documentKey);
            // Done only when the page file loads and the object's presence matches present. With
            // present false, it waits until the key is gone.
            return saved[0].loadPage(objectsDir, pageKey, false) && (saved[0].getObject(key.getType(), key.getKey()) != null) == present;
        });
        return saved[0];
    }

    /** The document key of a note's file item (the key the open-documents list holds). */
    static String documentKey(String fileItemKey) {
        // Looks the item up through nested folders and returns its document key.
        return DocumentManager.findItemRecursive(fileItemKey).getDocument();
    }

    /**
     * The logged-in main screen (the course platform stand-in running) with the PDFs imported as a
     * user imports them, through the FAB's files button and the picker's answer.
     */
    public static MainActivity mainWithPdfs(File... pdfs) {
        PlatformTestSupportKt.logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!");
        MainActivity main = PlatformTestSupportKt.startMain(Robolectric.buildActivity(MainActivity.class));
        // The login and the started main screen must come first, because the import runs through
        // that activity's picker.
        PlatformTestSupportKt.importThroughPicker(main, pdfs);
        return main;
    }

    /** The row of the main screen's document list (grid or list view) that shows this name, or null. */
    public static View row(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.recyclerview_filelist);
        // A row out of view, or partly in it, is scrolled into view first, as a user scrolls the list.
        for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
            View row = shownRow(list, name);
            if (row != null) {
                // Scrolls to the row's own position so a partly visible row is brought fully into
                // view. The row is then looked up again, because the list may have rebound its
                // views.
                list.scrollToPosition(list.getChildAdapterPosition(row));
                shadowOf(Looper.getMainLooper()).idle();
                return shownRow(list, name);
            }
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The name never appeared at any position.
        return null;
    }

    private static View shownRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row has either the grid title or the list title, depending on the view mode, so
            // both ids are tried. contentEquals compares the text as a CharSequence.
            for (int id : new int[]{R.id.id_gridlist_gridtitle, R.id.gridlist_listtitle}) {
                TextView title = list.getChildAt(i).findViewById(id);
                if (title != null && name.contentEquals(title.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** A tap on the document's row: the editor starts with the intent the row sends. */
    public static MiveViaActivity openRow(MainActivity main, String name) {
        row(main, name).performClick();
        // The intent the row's click started, taken from the shadow and used to start the editor.
        return started(shadowOf(main).getNextStartedActivity());
    }

    /** The editor as a user reaches it: the PDF imported on the main screen and its row tapped. */
    public static MiveViaActivity openFromMain(File pdf) {
        // Strips ".pdf" to get back the title blankPdf named the file after.
        return openRow(mainWithPdfs(pdf), pdf.getName().replace(".pdf", ""));
    }

    /** The editor started on the note, laid out, with its render threads idle. */
    public static MiveViaActivity open(Context context, String fileItemKey) {
        return started(new Intent(context, MiveViaActivity.class).putExtra("openfilekey", fileItemKey));
    }

    /** The editor started with this intent, laid out, with its document loaded. */
    static MiveViaActivity started(Intent intent) {
        // setup() runs the activity through create, start, resume and becoming visible.
        MiveViaActivity activity = Robolectric.buildActivity(MiveViaActivity.class, intent).setup().get();
        // The document's files are opened on an IO coroutine, which hands back to the main thread.
        PdfView view = activity.writingFragment.pdfView;
        PlatformTestSupportKt.await(() -> {
            idle(activity);
            // Leaving the DEFAULT state is taken to mean the document's files have been loaded.
            return view.getState() != PdfView.ViewState.DEFAULT;
        });
        idle(activity);
        return activity;
    }

    /** Runs what the main thread and the page view's render threads have queued. */
    public static void idle(MiveViaActivity activity) {
        // Three rounds, because main-thread work can post to the render loopers and they can post
        // back to the main thread.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The writing fragment or its view may not exist yet, and a render thread may not have
            // started; both cases are skipped.
            PdfView view = activity.writingFragment != null ? activity.writingFragment.pdfView : null;
            if (view != null) {
                for (HandlerThread thread : new HandlerThread[]{view.renderingHandlerThread, view.annotationRenderHandlerThread}) {
                    if (thread != null) {
                        shadowOf(thread.getLooper()).idle();
                    }
                }
            }
        }
    }

    /** Touches of one pointer of the given tool type on the view at the given points: down, moves, up. */
    public static void touches(View view, int toolType, float[][] points) {
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.id = 0;
        props.toolType = toolType;
        // All events share one down time and are spaced 16 ms apart, so the gesture looks like one
        // continuous touch.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE. A single point sends
            // only DOWN, because the first check wins; three points send DOWN, MOVE, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = points[i][0];
            coords.y = points[i][1];
            coords.pressure = 1f;
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, 1, new MotionEvent.PointerProperties[]{props},
                    new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            // Each event is recycled right after dispatch.
            event.recycle();
        }
    }
}

/*
 * Imports PDFs through the main screen's picker with the platform server running. The first test
 * builds a two-page 300 by 200 point PDF and imports it once, then twice more in one pick. It
 * checks the list, the grid thumbnail and the unique names, and that the stored pages keep the
 * PDF's size and page index; it then answers the picker with no file and expects the failure
 * toast. The second test turns on the Lab's PDF object import and checks that the two paths of an
 * ink annotation become two drawings on the page.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.audio.model.AnnotationContext;
import app.audio.more.DocumentsFragment;
import app.cache.page.PageContentStore;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.pagemodel.ShapeFigure;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.store.StoreBrowseTestKt;

import java.io.File;
import java.util.List;

import stub.platform.CoursePlatformServer;

/**
 * Importing PDFs from the device: on the logged-in main screen the FAB menu's files button
 * opens the system picker; the picked file, or files, become PDF documents of the shown folder, named after
 * the file and made unique, with one page per PDF page of the PDF's size, and the list shows them at
 * once. A picker answer holding no file tells the user the pick failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportPdfTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void pickedPdfsBecomeDocumentsShownInTheList() throws Exception {
        // PDF units are points, so both pages are 300 by 200 points.
        File pdf = temp.newFile("Week 1.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(new PDRectangle(300f, 200f)));
            doc.addPage(new PDPage(new PDRectangle(300f, 200f)));
            doc.save(pdf);
        }
        CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            PlatformTestSupportKt.logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!");
            MainActivity activity = PlatformTestSupportKt.startMain(controller);
            shadowOf(Looper.getMainLooper()).idle();
            // The list view is taken from the current documents fragment before the import, so the
            // same view is checked before and after it.
            View list = ((DocumentsFragment) activity.currentFragment).gridListView;
            assertFalse(PlatformTestSupportKt.shownTexts(list).contains("Week 1"));

            PlatformTestSupportKt.importThroughPicker(activity, pdf);
            assertTrue(PlatformTestSupportKt.shownTexts(list).contains("Week 1"));
            // Its grid cell, the thumbnail scaled to the cell's width above its texts, shows whole in the list
            // once the thumbnail, made off the main thread, shows.
            PlatformTestSupportKt.await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                Drawable thumbnail = ((ImageView) EditorTestSupport.row(activity, "Week 1").findViewById(R.id.id_gridlist_gridthumbnail)).getDrawable();
                return thumbnail != null && thumbnail.getIntrinsicHeight() > 0;
            });
            // A cell bottom within the list's height means the whole cell shows, thumbnail
            // included.
            assertTrue(EditorTestSupport.row(activity, "Week 1").getBottom() <= list.getHeight());
            // Week 1 already exists, so the same file picked twice becomes Week 1 (1) and Week 1
            // (2).
            PlatformTestSupportKt.importThroughPicker(activity, pdf, pdf);
            assertNotNull(EditorTestSupport.row(activity, "Week 1 (1)"));
            assertNotNull(EditorTestSupport.row(activity, "Week 1 (2)"));
            // getSortedChildren(null) lists the root's children, where the picks landed because no
            // folder was opened.
            FileItem item = DocumentManager.getSortedChildren(null).stream().filter(it -> it.getName().equals("Week 1")).findFirst().get();
            assertTrue(item.isDocument());
            List<AnnotationContext> pages = AnnotationContext.fromFolder(item.getDocumentObject().getDocumentFolder());
            assertEquals(2, pages.size());
            assertEquals(300f, pages.get(0).getFrame().getWidth(), 0.5f);
            assertEquals(200f, pages.get(0).getFrame().getHeight(), 0.5f);
            assertNotNull(pages.get(1).getFileIndex());
            // The second page refers to index 1 of the PDF, so page indexes count from zero.
            assertEquals(1, pages.get(1).getFileIndex().getIndex());

            // the picker answers OK with no file
            activity.findViewById(R.id.fab).performClick();
            activity.findViewById(R.id.id_fab_files).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
            assertEquals(activity.getString(R.string.err_failed_pick_pdffiles), ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
            PlatformTestSupportKt.stopPlatform(server);
        }
    }

    /**
     * With the Lab's import of PDF objects on, an ink annotation of a dot and a line, one path of
     * its appearance each, comes in as those two drawings of the page.
     */
    @Test
    public void inkDotAndLineComeInAsTwoDrawings() throws Exception {
        File pdf = temp.newFile("Inked.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(300f, 200f));
            doc.addPage(page);
            PDAnnotationInk ink = new PDAnnotationInk();
            // The rectangle is given as x, y, width and height, so it spans 40 to 220 across and
            // 40 to 120 up.
            ink.setRectangle(new PDRectangle(40f, 40f, 180f, 80f));
            ink.setColor(new PDColor(new float[]{1f, 0f, 0f}, PDDeviceRGB.INSTANCE));
            // Two paths: the single point (60, 100) makes the dot, and the two points from (100,
            // 60) to (200, 60) make the line.
            ink.setInkList(new float[][]{{60f, 100f}, {100f, 60f, 200f, 60f}});
            // Builds the annotation's appearance stream from the ink list, with one path for each
            // entry.
            ink.constructAppearances(doc);
            page.getAnnotations().add(ink);
            doc.save(pdf);
        }
        CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            PlatformTestSupportKt.logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!");
            MainActivity activity = PlatformTestSupportKt.startMain(controller);
            StoreBrowseTestKt.openSettings(activity);
            DocumentListSupportKt.tap(activity, activity.findViewById(R.id.id_setting_menu_lab));
            // The switch turns on PDF object import for the import that follows.
            DocumentListSupportKt.tap(activity, activity.findViewById(R.id.id_switch_flexcilobject_pdfimport));

            String key = PlatformTestSupportKt.importThroughPicker(activity, pdf).get(0);
            FileItem item = DocumentManager.findItemRecursive(key);
            // Drawings are stored per page, under the key of the document's first page context.
            String pageKey = AnnotationContext.fromFolder(item.getDocumentObject().getDocumentFolder()).get(0).getKey();
            List<ShapeFigure> drawings = PageContentStore.PageFileStorage.readDrawings(item.getDocumentObject().getObjectsPath(), pageKey);
            assertEquals(2, drawings.size());
            // The drawings come back in the ink list's order: the dot with one point, then the
            // line with two.
            assertEquals(1, drawings.get(0).getPoints().size());
            assertEquals(2, drawings.get(1).getPoints().size());
        } finally {
            controller.pause().stop().destroy();
            PlatformTestSupportKt.stopPlatform(server);
        }
    }
}

package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.audio.model.AnnotationContext;
import app.audio.more.DocumentsFragment;
import app.audio.more.MergeConfirmListener;
import app.constants.AppResources;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.pdf.TemplateCache;
import app.settings.shared.SortOption;
import app.settings2.AppAnalytics;

import com.belvirix.androidpdfium.PdfFontLanguage;
import com.belvirix.androidpdfium.PdfLibrary;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Ref;
import types.DocumentType;

/**
 * Job 18, merging the selected documents: with two documents checked in the document list, the
 * merge confirmation builds a new document named as entered, holding the first document's pages
 * followed by the second's, next to the originals, which stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MergeDocumentsTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        AppResources.loadResources(RuntimeEnvironment.getApplication());
        DocumentManager.resetStore();
        PdfLibrary.Companion.initialize(PdfFontLanguage.DEFAULT);
    }

    private static String importPdf(String name, float... widths) throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (float width : widths) {
                doc.addPage(new PDPage(new PDRectangle(width, 200f)));
            }
            doc.save(pdf);
        }
        return DocumentManager.addNewDocument(pdf.getAbsolutePath(), null, DocumentType.type_pdf, null, null, null, null, null);
    }

    @Test
    public void checkedDocumentsMergeIntoANewOne() throws Exception {
        String week1 = importPdf("Week 1", 300f, 310f);
        String week2 = importPdf("Week 2", 320f);

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        DocumentsFragment documents = new DocumentsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, documents).commitNow();
        // The list (and so the merge order) follows the stored sort option: by name, ascending.
        AppAnalytics.documentSettings.setSortType(SortOption.NAME_U);
        documents.loadFolder(null, false);
        for (int i = 0; i < documents.adapter.getItemCount(); i++) {
            documents.adapter.setChecked(i, true);
        }
        assertEquals(2, documents.adapter.getSelectedItems().size());

        Ref.ObjectRef<String> title = new Ref.ObjectRef<>();
        title.element = "Weeks 1-2";
        new MergeConfirmListener(documents, title).onReset();

        FileItem merged = null;
        long end = System.currentTimeMillis() + 20000;
        while (merged == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (FileItem item : TemplateCache.documentItems) {
                if ("Weeks 1-2".equals(item.getName())) {
                    merged = item;
                }
            }
        }
        assertNotNull("a merged document", merged);
        assertEquals(3, TemplateCache.documentItems.size());
        List<AnnotationContext> pages = AnnotationContext.fromFolder(merged.getDocumentObject().getDocumentFolder());
        assertEquals(3, pages.size());
        assertEquals(300f, pages.get(0).getFrame().getWidth(), 0.5f);
        assertEquals(310f, pages.get(1).getFrame().getWidth(), 0.5f);
        assertEquals(320f, pages.get(2).getFrame().getWidth(), 0.5f);
        assertNotNull(DocumentManager.findItemRecursive(week1));
        assertNotNull(DocumentManager.findItemRecursive(week2));
    }
}

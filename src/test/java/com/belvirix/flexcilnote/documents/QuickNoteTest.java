package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.audio.model.AnnotationContext;
import app.audio.more.DocumentsFragment;
import app.constants.AppResources;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController;
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController;
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;

import java.io.File;
import java.util.List;

import types.DocumentType;

/**
 * Job 13, quick new note: the FAB's "new note" (MainActivity's FabMenuListener.onCreateNote)
 * makes an untitled note in the current folder from the most recent template and cover; the note
 * has the template's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuickNoteTest {
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtils.initPaths(context, null);
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        AppResources.loadResources(context);
        CoverDataController.load();
        TemplateDataController.INSTANCE.load(context);
        DocumentManager.resetStore();
    }

    @Test
    public void newNoteFromTheRecentTemplateInTheCurrentFolder() {
        Context context = RuntimeEnvironment.getApplication();
        String folderKey = DocumentManager.createItemEntry(0, null, "Lectures");
        DocumentsFragment.currentFolderKey = folderKey;

        // As onCreateNote does it.
        String name = context.getString(R.string.untitled_note);
        TemplateItem template = TemplateDataController.INSTANCE.getRecentItem();
        String fileName = template != null ? template.getFileName() : "StandardPortraitYellowCornell.pdf";
        String key = DocumentManager.addTemplateDocument(context, null, DocumentsFragment.currentFolderKey, "Template",
                fileName, DocumentType.type_note, name, CoverDataController.getRecentItem());

        assertNotNull(key);
        FileItem note = DocumentManager.findItemRecursive(key);
        assertTrue(note.isPinned());
        assertEquals(name, note.getName());
        assertEquals(folderKey, note.getParent().get().getKey());
        List<AnnotationContext> pages = AnnotationContext.fromFolder(note.getDocumentObject().getDocumentFolder());
        assertTrue(pages.size() >= 1);
        assertNotNull(pages.get(0).getFileIndex());
        DocumentsFragment.currentFolderKey = null;
    }
}

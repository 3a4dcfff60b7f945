/*
 * Builds a note in memory and writes a three-page list to its document folder, without any UI. It
 * then applies a template size once to the pages tied to the note's own key and once to every
 * page, and after each it reads the widths back from disk through widthsOnDisk. Each check lists
 * the widths in page order, so it shows both which pages changed and that the order stayed the
 * same.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.analytics.CacheUtils;
import app.audio.model.AnnotationContext;
import app.richtext.FileIndex;
import app.richtext.Frame;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pages.PageTemplateManager;
import types.DocumentType;

/**
 * A note's template changed from the file navigator's note panel: the pages showing the
 * note's template attachment (or, applied to all, every page) take the new template's page size,
 * and the document's page list on disk says so; other pages keep theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoteTemplateSizeTest {
    /**
     * Only the frame's width is compared, because each size the test applies has a width of its
     * own.
     */
    private static List<Float> widthsOnDisk(DocumentModel note) {
        List<Float> out = new ArrayList<>();
        for (AnnotationContext page : AnnotationContext.fromFolder(note.getDocumentFolder())) {
            out.add(page.getFrame().getWidth());
        }
        return out;
    }

    @Test
    public void templateSizeGoesToTheTemplatePagesOrToAll() {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtils.initPaths(context, null);
        DocumentModel note = new DocumentModel("Week 3", DocumentType.type_note, true);
        List<AnnotationContext> pages = new ArrayList<>();
        // The first page points at the note's own key, which is how it is tied to the template.
        // The second points at another file, and the third has no file index, which makes it a
        // blank page.
        pages.add(new AnnotationContext(new FileIndex(note.getKey(), 0), new Frame(0f, 0f, 768f, 1024f), null));
        pages.add(new AnnotationContext(new FileIndex("IMPORTED-PDF", 0), new Frame(0f, 0f, 300f, 200f), null));
        pages.add(new AnnotationContext(new Frame(0f, 0f, 768f, 1024f)));
        AnnotationContext.save(note.getDocumentFolder(), pages);

        PageTemplateManager.Companion.applyTemplateSize(note, note.getKey(), new Frame(0f, 0f, 595f, 842f));
        // Only the page keyed to the note becomes 595 wide. The blank page keeps 768 even though
        // it was the same size as the template page, so pages are matched by file key and not by
        // size.
        assertEquals(List.of(595f, 300f, 768f), widthsOnDisk(note));

        PageTemplateManager.Companion.applyTemplateSizeToAll(note, new Frame(0f, 0f, 842f, 595f));
        // The size is applied to every page, whatever its source, so all three widths become 842.
        assertEquals(List.of(842f, 842f, 842f), widthsOnDisk(note));
    }
}

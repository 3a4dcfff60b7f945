package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.document.DocumentManager;
import app.pdf.PdfDocumentModel;
import app.writing.callbacks.AnnotationPageIndex;

import com.belvirix.flexcilnote.miveVia.belradex.bookmark.BookmarkRenameCallback;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuBridge;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import menus.BookmarkMenuClickListener;
import outline.DocumentEntry;

/**
 * Job 49, bookmarks: pages are bookmarked (the editor adds the entry and writes the bookmark
 * file), a bookmark is renamed from the rename popup and another deleted from its row's swipe
 * button, and the bookmark file of the document holds the result in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookmarksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<String> titlesOnDisk(PdfDocumentModel model) {
        List<String> out = new ArrayList<>();
        for (DocumentEntry entry : DocumentEntry.load(model.document.getBookmarkPath())) {
            out.add(entry.getKey() + ":" + entry.getTitle());
        }
        return out;
    }

    @Test
    public void bookmarksRenamedAndDeletedOnDisk() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String fileKey = NavTestSupport.importPdf(activity, tmp.getRoot(), "Marks", "one", "two", "three");
        List<String> keys = NavTestSupport.pageKeysOnDisk(fileKey);
        PdfDocumentModel model = DocumentManager.findDocumentModel(NavTestSupport.documentKey(fileKey));
        if (model.bookmarks == null) {
            model.bookmarks = new ArrayList<>();
        }
        model.bookmarks.add(new DocumentEntry(keys.get(0), "Intro"));
        model.bookmarks.add(new DocumentEntry(keys.get(2), "End"));
        DocumentEntry.save(model.document.getBookmarkPath(), model.bookmarks);

        AnnotationPageIndex index = new AnnotationPageIndex();
        index.pdfRef = new WeakReference<>(model);

        new BookmarkRenameCallback(model, model.bookmarks.get(1), index, 1).handle("Summary");
        assertEquals(List.of(keys.get(0) + ":Intro", keys.get(2) + ":Summary"), titlesOnDisk(model));

        new BookmarkMenuClickListener(index, null).onItemClick(new SwipeMenuBridge(new SwipeMenuLayout(activity), 1, 0), 0);
        assertEquals(List.of(keys.get(2) + ":Summary"), titlesOnDisk(model));
    }
}

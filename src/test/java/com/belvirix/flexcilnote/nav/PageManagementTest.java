package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SizeF;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import app.braronor.ForwardingCallback;
import app.braronor.NavigationCallbacks;
import app.braronor.PageMovingInfo;
import app.popup.EditCallback;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.RemoveListCallback;
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 46, page management in the editor's page navigator (nav_container_layout): pages moved
 * inside a document, a blank page added, selected pages deleted after the confirmation, each time
 * checked in the page order the document keeps on disk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageManagementTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The editor's side of the navigator: confirmations are answered with "yes". */
    static class ConfirmingHost implements NavigationCallbacks {
        @Override public void onItemsMoved(ArrayList keys) {}
        @Override public void showCoverPicker(Rect rect, ForwardingCallback callback) {}
        @Override public void showFileInfo(String t, String m, String c, Integer color, SizeF size, RemoveListCallback callback) { callback.onReset(); }
        @Override public void showPageMenu(int t, int m, int c, Integer color, EditCallback callback) { callback.onReset(); }
        @Override public void showRenameDialog(Rect rect, PDFFilesNavigationContainerMain.SlideUpCallbacks callbacks) {}
        @Override public void showSelection(ArrayList keys, boolean open, String fileKey, String pageKey) {}
        @Override public boolean showOptions(NoteEditOptionLayout.TemplateActionListener listener) { return false; }
    }

    @Test
    public void pagesMoveAddAndDeleteInTheDocumentOnDisk() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String fileKey = NavTestSupport.importPdf(activity, tmp.getRoot(), "Pages", "one", "two", "three");
        assertNotNull(fileKey);
        List<String> keys = NavTestSupport.pageKeysOnDisk(fileKey);
        assertEquals(3, keys.size());

        PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain)
                LayoutInflater.from(activity).inflate(R.layout.nav_container_layout, null);
        container.setNavigationActionListener(new ConfirmingHost());
        // shown in the activity as the editor shows it (the navigator posts its page edits to itself)
        activity.setContentView(container);
        PDFPagesNavigationLayout pages = container.pagesNavigationLayout;
        pages.loadFile(fileKey, true);
        assertEquals(3, pages.adapter.items.size());

        // the third page dropped before the first
        pages.movePagesToDocument(new PageMovingInfo(fileKey, Collections.singletonList(keys.get(2))), fileKey, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(keys.get(2), keys.get(0), keys.get(1)), NavTestSupport.pageKeysOnDisk(fileKey));
        assertEquals(List.of(2, 0, 1), NavTestSupport.sourcePagesOnDisk(fileKey));

        // a blank page at position 1 (add-page button of the second cell)
        PDFPagesNavigationLayout.openPage(1, pages, NavTestSupport.documentKey(fileKey));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> afterAdd = NavTestSupport.pageKeysOnDisk(fileKey);
        assertEquals(4, afterAdd.size());
        assertEquals(List.of(2, -1, 0, 1), NavTestSupport.sourcePagesOnDisk(fileKey));

        // select the first two cells and delete them (trash button, then "remove")
        pages.setEditMode(true);
        pages.adapter.items.get(0).selected = true;
        pages.adapter.items.get(1).selected = true;
        container.onEditFinished();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(keys.get(0), keys.get(1)), NavTestSupport.pageKeysOnDisk(fileKey));
        assertEquals(List.of(0, 1), NavTestSupport.sourcePagesOnDisk(fileKey));
    }
}

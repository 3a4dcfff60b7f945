package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.braronor.FileEditCallback;
import app.braronor.MultiActionClickListener;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.FileNavAdapter;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 47, the file navigator inside the editor: the documents of the store are listed under the
 * title row, a tap opens a document in the page grid, a rename is saved in the document's info
 * file and shown in the list, and a new folder appears in the listed folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileNavigatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listOpenRenameAndCreateFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String first = NavTestSupport.importPdf(activity, tmp.getRoot(), "Alpha", "a");
        String second = NavTestSupport.importPdf(activity, tmp.getRoot(), "Beta", "b1", "b2");

        PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain)
                LayoutInflater.from(activity).inflate(R.layout.nav_container_layout, null);
        container.setNavigationActionListener(new PageManagementTest.ConfirmingHost());
        container.setFileNavListRootKey(null);
        PDFFilesNavigationLayout files = container.fileNavigationLayout;
        FileNavAdapter adapter = files.adapter;
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.indexOfKey(first) > 0 && adapter.indexOfKey(second) > 0);

        // tap the second document: the page grid shows its two pages
        FileItem beta = DocumentManager.findItemRecursive(second);
        FileNavAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 1);
        new MultiActionClickListener(adapter, beta, holder, 0).onClick(holder.itemView);
        assertEquals(second, container.pagesNavigationLayout.fileKey);
        assertEquals(2, container.pagesNavigationLayout.adapter.items.size());

        // rename from the file edit panel
        new FileEditCallback(container, second).onConfirm("Beta notes");
        assertEquals("Beta notes", DocumentManager.findItemRecursive(second).getName());
        assertEquals("Beta notes", DocumentManager.findItemRecursive(second).getDocumentObject().getName());

        // a new folder in the listed (root) folder
        new PDFFilesNavigationContainerMain.FolderEditCallbacks(container).onSave(0, "Week 2");
        shadowOf(Looper.getMainLooper()).idle();
        boolean found = false;
        for (FileItem item : files.adapter.items) {
            found |= item.isFolder() && "Week 2".equals(item.getName());
        }
        assertTrue(found);
    }
}

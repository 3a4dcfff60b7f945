/*
 * Drives the editor with finger taps only, from opening a document to switching to another one.
 * NavTestSupport imports a three-entry PDF and opens it. The Page button opens the page navigator,
 * and its back button leads to the file list. The test reads the list's titles, opens and closes
 * the folder editor from the add balloon, then taps the untitled note's row and its first page.
 * Finally it checks which document the editor holds. The TemporaryFolder rule keeps the PDF, and
 * the Platform rule keeps the login's server up for the test's length.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.document.DocumentManager;

/**
 * The file navigator inside the editor: from the page navigator's back button it lists the
 * documents of the store; its add button's balloon offers a new folder, worded, which opens the
 * folder editor; a tap on a document shows its pages, and a tap on its page opens that document in
 * the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class FileNavigatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    @Test
    public void listsTheDocumentsAndOpensOne() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Alpha", "a1", "a2");
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_page));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_back_to_filenav));

        RecyclerView files = activity.findViewById(R.id.id_files_recyclerview);
        List<String> names = new ArrayList<>();
        View note = null;
        String untitled = RuntimeEnvironment.getApplication().getString(R.string.untitled_note);
        // Only the rows the list has laid out are read, and a child without a title view is
        // skipped. The untitled note's row is kept so it can be tapped at the end. contentEquals
        // compares the String with the CharSequence without copying it.
        for (int i = 0; i < files.getChildCount(); i++) {
            TextView title = files.getChildAt(i).findViewById(R.id.id_fileitem_title_textview);
            if (title != null) {
                names.add(title.getText().toString());
                if (untitled.contentEquals(title.getText())) {
                    note = files.getChildAt(i);
                }
            }
        }
        // under the title row of the listed folder, in the list's sort order
        assertEquals("Documents", names.get(0));
        // subList(1, ...) leaves out the folder's title row, and the set ignores the order of the
        // other two rows. Set.copyOf quietly drops a duplicate, so the size check on the next line
        // is what catches a row listed twice.
        assertEquals(Set.of("Alpha", untitled), Set.copyOf(names.subList(1, names.size())));
        assertEquals(3, names.size());
        assertNotNull(note);

        // The add button's balloon words its add-folder button, and a tap there opens the folder editor.
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_filenav_addbtn));
        TextView addFolder = activity.findViewById(R.id.id_nav_addfolder);
        assertTrue(addFolder.isShown());
        assertEquals("New folder", addFolder.getText().toString());
        NavTestSupport.tap(activity, addFolder);
        View folderName = activity.findViewById(R.id.id_name_edittext);
        assertTrue(folderName.isShown());
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_close));
        assertFalse(folderName.isShown());

        NavTestSupport.tap(activity, note);
        RecyclerView pages = activity.findViewById(R.id.id_page_recyclerview);
        // 1 + 1 is the note's single page plus the grid's trailing cell. PageManagementTest taps
        // that trailing cell to add a blank page.
        assertEquals(1 + 1, pages.getAdapter().getItemCount());
        NavTestSupport.tap(activity, pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_pdfpage_thumbnail));
        // The editor's current key is looked up in the store, so the check goes by name and shows
        // that the thumbnail tap moved the editor from the PDF to the note.
        assertEquals(untitled, DocumentManager.findItemRecursive(activity.writingFragment.pdfView.getCurFileItemKey()).getName());
    }
}

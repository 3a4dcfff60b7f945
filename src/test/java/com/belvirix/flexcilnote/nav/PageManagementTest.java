/*
 * Works the page navigator on a three-page PDF and on the untitled note that the store lists,
 * through touches only. Each step is checked with NavTestSupport.sourcePagesOnDisk, which lists
 * the PDF page each stored page shows. Selecting pages is done by tapCells, and settle gives the
 * engine's background work time to post back. dragPage builds a page drag from press, drag events,
 * dropAt and release, in that order. Positions are read after each step, so each one depends on
 * the list the step before left.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.pdfNavigation.NavPageThumbnailImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.fileitem.FileItem;
import app.pdf.TemplateCache;

/**
 * Page management in the page navigator the toolbar's Page button opens: a blank page added
 * from the grid's last cell, a page copied, a page dragged before the first, two pages deleted
 * after the confirmation and one moved to another document, each checked in the pages the
 * documents keep on disk (the PDF page each shows, -1 for a blank page); once the navigator is
 * closed, the editor shows the pages left.
 */
@RunWith(RobolectricTestRunner.class)
public class PageManagementTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    private static View cell(MiveViaActivity activity, int position) {
        return NavTestSupport.pageCell(activity, position);
    }

    /**
     * The edit button is tapped before the cells are selected, and each cell is brought on screen
     * with pageCell before its thumbnail is tapped.
     */
    private static void tapCells(MiveViaActivity activity, int... positions) {
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_page_editing_btn));
        for (int position : positions) {
            NavTestSupport.tap(activity, cell(activity, position).findViewById(R.id.id_pdfpage_thumbnail));
        }
    }

    private static void settle(MiveViaActivity activity) throws InterruptedException {
        // page copies and moves go through the engine and post back
        for (int i = 0; i < 20; i++) {
            EditorTestSupport.idle(activity);
            Thread.sleep(50);
        }
    }

    /**
     * A page held until its drag starts, held at the grid's top edge (the grid scrolls back a cell
     * at a time) until the other page shows, then dropped on the add-page place before it.
     */
    private static void dragPage(MiveViaActivity activity, int from, int before) throws InterruptedException {
        long down = NavTestSupport.press(activity, cell(activity, from).findViewById(R.id.id_pdfpage_thumbnail));
        float[] grid = NavTestSupport.bounds(activity.findViewById(R.id.id_page_recyclerview));
        // The drag starts 20 px in from the grid's right edge and 10 px below its top. Holding it
        // at the top edge makes the grid scroll back.
        NavTestSupport.drag(activity, DragEvent.ACTION_DRAG_STARTED, grid[2] - 20, grid[1] + 10);
        for (int i = 0; i < 10 && NavTestSupport.wholeCell(activity, before) == null; i++) {
            // Each location event is followed by 500 ms of main looper time so the grid can scroll
            // back a step. This stops once the target cell shows whole, or after 10 tries.
            NavTestSupport.drag(activity, DragEvent.ACTION_DRAG_LOCATION, grid[2] - 20, grid[1] + 10);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        float[] place = NavTestSupport.bounds(NavTestSupport.wholeCell(activity, before).findViewById(R.id.id_addpage_btn));
        NavTestSupport.dropAt(activity, (place[0] + place[2]) / 2f, (place[1] + place[3]) / 2f);
        NavTestSupport.release(activity, down, MotionEvent.ACTION_CANCEL);
        settle(activity);
    }

    @Test
    public void pagesAddCopyMoveDeleteAndMoveToAnotherDocumentOnDisk() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Pages", "one", "two", "three");
        String pdf = NavTestSupport.fileKey;
        String note = null;
        // The note's key is found by its name in the cached document items. If two share the name,
        // the last one wins.
        for (FileItem item : TemplateCache.documentItems) {
            if (RuntimeEnvironment.getApplication().getString(R.string.untitled_note).equals(item.getName())) {
                note = item.getKey();
            }
        }
        // The note starts with a single page.
        assertEquals(1, NavTestSupport.sourcePagesOnDisk(note).size());
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_page));
        // a page shows as a card of its shape that can be seen and tapped (it was 48x8 px)
        RectF page = ((NavPageThumbnailImageView) cell(activity, 0).findViewById(R.id.id_pdfpage_thumbnail)).getPageRect();
        assertTrue(page.width() >= 60 && page.height() >= 60);
        // edit mode is left by Done in the navigator's top row (Close outside edit mode)
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_page_editing_btn));
        View done = activity.findViewById(R.id.id_doaction_btn);
        assertTrue(done.isShown() && done.getWidth() >= 48);
        NavTestSupport.tap(activity, done);
        assertTrue(activity.findViewById(R.id.id_page_editing_btn).isShown());

        // the grid's last cell adds a blank page at the end
        NavTestSupport.tap(activity, cell(activity, 3).findViewById(R.id.id_pdfpage_thumbnail));
        assertEquals(List.of(0, 1, 2, -1), NavTestSupport.sourcePagesOnDisk(pdf));

        // the first page copied: the copy follows it
        tapCells(activity, 0);
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_page_duplicate));
        settle(activity);
        // The copy comes right after its source page: [0, 1, 2, -1] becomes [0, 0, 1, 2, -1].
        assertEquals(List.of(0, 0, 1, 2, -1), NavTestSupport.sourcePagesOnDisk(pdf));

        // the third page of the PDF dragged before the first
        dragPage(activity, 3, 0);
        assertEquals(List.of(2, 0, 0, 1, -1), NavTestSupport.sourcePagesOnDisk(pdf));

        // the copy and the blank page deleted after the confirmation
        tapCells(activity, 2, 4);
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_page_trash));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_confirm));
        assertEquals(List.of(2, 0, 1), NavTestSupport.sourcePagesOnDisk(pdf));

        // the first page moved to the untitled note
        tapCells(activity, 0);
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_page_move));
        RecyclerView targets = activity.findViewById(R.id.id_itemlist_recyclerview);
        // each row shows its name beside the thumbnail, inside the row and the panel (was 0 px wide
        // beside a 470 px tall thumbnail); a finger taps the note's name
        View target = null;
        for (int i = 0; i < targets.getChildCount(); i++) {
            TextView name = targets.getChildAt(i).findViewById(R.id.id_fileitem_title_textview);
            float[] b = NavTestSupport.bounds(name), row = NavTestSupport.bounds(targets.getChildAt(i));
            // Each row's name has to be shown, have width, fit inside its row, and the row must
            // fit inside the list. The last row named like the untitled note becomes the target.
            assertTrue(name.isShown() && b[0] < b[2] && b[2] <= row[2] && b[3] <= row[3] && row[2] <= NavTestSupport.bounds(targets)[2]);
            target = name.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.untitled_note)) ? name : target;
        }
        NavTestSupport.tap(activity, target);
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_move_item_movebtn));
        settle(activity);
        assertEquals(List.of(0, 1), NavTestSupport.sourcePagesOnDisk(pdf));
        assertEquals(2, NavTestSupport.sourcePagesOnDisk(note).size());

        // the navigator closed (back to the files, their close button): the editor shows the PDF's
        // two pages that are left
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_back_to_filenav));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_close_btn));
        settle(activity);
        assertEquals(pdf, activity.writingFragment.pdfView.getCurFileItemKey());
        // The editor keeps the PDF open and shows the two pages still in its list on disk.
        assertEquals(2, activity.writingFragment.pdfView.getPageCounts());
    }
}

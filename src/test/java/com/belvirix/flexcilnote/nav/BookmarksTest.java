/*
 * Takes a document's bookmarks through their whole life under Robolectric. A three-page document
 * is opened from the main screen, and bookmarks are added from the side panel's tab and from a
 * long press on a page. One is then dragged, renamed and deleted. After each change, rows reads
 * the panel's visible rows as title and page number, and onDisk loads the document's bookmark file
 * through DocumentEntry. Both the screen and the stored order are compared.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.document.DocumentManager;
import outline.DocumentEntry;

/**
 * Bookmarks: pages bookmarked through the bookmark popup (from the side panel's bookmark
 * tab, and from a long press on a page) show in the bookmark panel with their pages; a row dragged
 * above another, then renamed from its swipe menu's edit button and deleted from its delete button,
 * each kept in the document's bookmark file.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    /**
     * Fills the open popup's text field and confirms it; used both for a new bookmark's title and
     * for a rename.
     */
    static void confirmPopup(MiveViaActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_confirm));
    }

    /** The panel's rows, title and page number. */
    private static List<String> rows(MiveViaActivity activity) {
        RecyclerView list = activity.findViewById(R.id.id_bookmark_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.id_bookmark_textview)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.id_bookmark_page_textview)).getText());
        }
        return rows;
    }

    private static List<String> onDisk() {
        List<String> titles = new ArrayList<>();
        // Finds the opened document by NavTestSupport.fileKey and loads the bookmark file its
        // document object names.
        String path = DocumentManager.findItemRecursive(NavTestSupport.fileKey).getDocumentObject().getBookmarkPath();
        for (DocumentEntry entry : DocumentEntry.load(path)) {
            titles.add(entry.getTitle());
        }
        return titles;
    }

    /** A button of a row's swipe menu: uncovered by a swipe, then tapped. */
    static void swipeMenu(MiveViaActivity activity, RecyclerView list, int row, int button) {
        // Each row is itself a SwipeMenuLayout. Its last child is the menu the swipe uncovers, and
        // button picks a child of that menu: 0 is edit and 1 is delete in this test.
        SwipeMenuLayout layout = (SwipeMenuLayout) list.getChildAt(row);
        NavTestSupport.swipeLeft(activity, layout);
        View menu = layout.getChildAt(layout.getChildCount() - 1);

        NavTestSupport.tap(activity, ((android.view.ViewGroup) menu).getChildAt(button));
    }

    @Test
    public void bookmarksAddedShowAndAreReorderedRenamedAndDeleted() throws Exception {
        // Three pages, so that a bookmark on the third page shows a page number apart from the
        // first page's.
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Marks", "one", "two", "three");
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_bookmarktab_btn));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_add_bookmark_btn));
        confirmPopup(activity, R.id.id_edit_bookmark, "Intro");
        // Added from the tab while the first page is shown, so it is listed with page 1.
        assertEquals(List.of("Intro 1"), rows(activity));

        // the third page, from the page tab; there a long press on the page opens the page menu
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_navtab_btn));
        RecyclerView thumbnails = activity.findViewById(R.id.id_side_nav_recycler);
        // Scrolled and idled first, because findViewHolderForAdapterPosition returns null for a
        // position that has no view laid out.
        thumbnails.scrollToPosition(2);
        EditorTestSupport.idle(activity);
        NavTestSupport.tap(activity, thumbnails.findViewHolderForAdapterPosition(2).itemView);
        // The side panel is closed so the long press below reaches the page itself.
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_close));
        float[] page = NavTestSupport.bounds(activity.writingFragment.pdfView.pageViews.get(2));
        // A point 15% across and 80% down the third page's bounds on screen, which lies inside
        // that page.
        long down = NavTestSupport.press(activity, page[0] + (page[2] - page[0]) * 0.15f, page[1] + (page[3] - page[1]) * 0.8f);
        NavTestSupport.release(activity, down, MotionEvent.ACTION_UP);
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_popupmenu_addbookmark));
        confirmPopup(activity, R.id.id_edit_bookmark, "End");

        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_bookmarktab_btn));
        assertEquals(List.of("Intro 1", "End 3"), rows(activity));
        // a tap on a row, none swiped yet, goes to its page
        NavTestSupport.tap(activity, ((RecyclerView) activity.findViewById(R.id.id_bookmark_recycler)).getChildAt(0));
        assertEquals(0, activity.writingFragment.pdfView.getFirstPageIndex());

        // "End" held and dropped on the top of "Intro"
        RecyclerView list = activity.findViewById(R.id.id_bookmark_recycler);
        // The press is held on the second row ("End"), and ended with ACTION_CANCEL once the row
        // has been dropped.
        down = NavTestSupport.press(activity, list.getChildAt(1));
        float[] first = NavTestSupport.bounds(list.getChildAt(0));
        // The middle of the first row across and 2 px under its top, so the drop falls in its
        // upper part and puts the dragged row above it.
        NavTestSupport.dropAt(activity, (first[0] + first[2]) / 2f, first[1] + 2);
        NavTestSupport.release(activity, down, MotionEvent.ACTION_CANCEL);
        assertEquals(List.of("End 3", "Intro 1"), rows(activity));
        // The file's order matches the panel's, so the move is stored and not only shown.
        assertEquals(List.of("End", "Intro"), onDisk());

        // Button 0 of the top row's menu opens the same popup, used here to rename.
        swipeMenu(activity, list, 0, 0);
        confirmPopup(activity, R.id.id_edit_bookmark, "Summary");
        assertEquals(List.of("Summary 3", "Intro 1"), rows(activity));

        // The rename reaches the file while the order stays as it was.
        assertEquals(List.of("Summary", "Intro"), onDisk());

        // Button 1 deletes the top row straight away; no popup is confirmed.
        swipeMenu(activity, list, 0, 1);
        assertEquals(List.of("Intro 1"), rows(activity));
        // Only the first bookmark is left in the file.
        assertEquals(List.of("Intro"), onDisk());
    }
}

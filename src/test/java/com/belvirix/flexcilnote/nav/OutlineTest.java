package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.document.DocumentManager;
import outline.OutlineNode;

/**
 * The outline: entries added through the outline popup (from the side panel's outline tab,
 * and from a long press on a page) show in the outline panel with their pages; an entry dragged
 * above another, then renamed from its swipe menu's edit button and deleted from its delete
 * button, each kept in the document's outline file.
 */
@RunWith(RobolectricTestRunner.class)
public class OutlineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    private static void confirmPopup(MiveViaActivity activity, String title, String page) {
        ((EditText) activity.findViewById(R.id.id_outline_pagenum)).setText(page);
        BookmarksTest.confirmPopup(activity, R.id.id_edit_outline, title);
    }

    private static List<String> rows(MiveViaActivity activity) {
        RecyclerView list = activity.findViewById(R.id.id_outlines_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.id_outline_title_textview)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.id_outline_title_pageview)).getText());
        }
        return rows;
    }

    private static List<String> onDisk() {
        List<String> titles = new ArrayList<>();
        String path = DocumentManager.findItemRecursive(NavTestSupport.fileKey).getDocumentObject().getOutlinesPath();
        for (OutlineNode node : OutlineNode.load(path)) {
            titles.add(node.getTitle());
        }
        return titles;
    }

    @Test
    public void entriesAddedShowAndAreReorderedRenamedAndDeleted() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Outline", "one", "two", "three");
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_outlinetab_btn));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_add_outline_btn));
        confirmPopup(activity, "Intro", "1");
        assertEquals(List.of("Intro 1"), rows(activity));

        // from the page menu of a long press on the page
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_close));
        float[] page = NavTestSupport.bounds(activity.writingFragment.pdfView.pageViews.get(0));
        long down = NavTestSupport.press(activity, page[0] + (page[2] - page[0]) * 0.15f, page[1] + (page[3] - page[1]) * 0.8f);
        NavTestSupport.release(activity, down, MotionEvent.ACTION_UP);
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_popupmenu_addoutline));
        confirmPopup(activity, "End", "3");

        // the added entry opens the side panel by itself
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_outlinetab_btn));
        assertEquals(List.of("Intro 1", "End 3"), rows(activity));
        // a tap on a row, none swiped yet, goes to its page
        NavTestSupport.tap(activity, ((RecyclerView) activity.findViewById(R.id.id_outlines_recyclerview)).getChildAt(1));
        assertEquals(2, activity.writingFragment.pdfView.getCurrentPage());

        // "End" held by its grip and dropped on the top of "Intro"
        RecyclerView list = activity.findViewById(R.id.id_outlines_recyclerview);
        down = NavTestSupport.press(activity, list.getChildAt(1).findViewById(R.id.id_sidemenu_outline_grap_container));
        float[] first = NavTestSupport.bounds(list.getChildAt(0));
        NavTestSupport.dropAt(activity, (first[0] + first[2]) / 2f, first[1] + 2);
        NavTestSupport.release(activity, down, MotionEvent.ACTION_CANCEL);
        assertEquals(List.of("End 3", "Intro 1"), rows(activity));
        assertEquals(List.of("End", "Intro"), onDisk());

        BookmarksTest.swipeMenu(activity, list, 0, 0);
        confirmPopup(activity, "Summary", "3");
        assertEquals(List.of("Summary 3", "Intro 1"), rows(activity));
        assertEquals(List.of("Summary", "Intro"), onDisk());

        BookmarksTest.swipeMenu(activity, list, 0, 1);
        assertEquals(List.of("Intro 1"), rows(activity));
        assertEquals(List.of("Intro"), onDisk());
    }

    /** An entry added below the panel's shown rows, from the page menu, is scrolled into view. */
    @Test
    public void entryAddedBelowTheShownRowsIsScrolledTo() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Long outline", "one", "two");
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_outlinetab_btn));
        for (int i = 1; i <= 15; i++) {
            NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_close));
            float[] page = NavTestSupport.bounds(activity.writingFragment.pdfView.pageViews.get(0));
            long down = NavTestSupport.press(activity, page[0] + (page[2] - page[0]) * 0.15f, page[1] + (page[3] - page[1]) * 0.8f);
            NavTestSupport.release(activity, down, MotionEvent.ACTION_UP);
            NavTestSupport.tap(activity, activity.findViewById(R.id.id_popupmenu_addoutline));
            confirmPopup(activity, "Part " + i, "2");
        }
        // the panel opens by itself on the new entry, which lies below the rows that fit
        assertTrue(rows(activity).toString(), rows(activity).contains("Part 15 2"));
    }
}

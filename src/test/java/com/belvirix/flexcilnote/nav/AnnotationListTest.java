/*
 * Opens a one-page document from the main screen through NavTestSupport and long-presses a word at
 * a point worked out from PDF points. It highlights the word from the text menu, then reads the
 * side menu's annotation tab row by row. Each row is a page header or an item, told apart by which
 * text view it holds.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPdfTextMenuContainerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation list: a word of the page highlighted from the text menu of a long press
 * is listed in the side menu's annotation tab under its page. (Pen strokes are not listed: the
 * page index leaves out objects of types 1 and 2.)
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    @Test
    public void highlightIsListedUnderItsPage() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Annotated", "Notes", "two");

        // "Notes" in Helvetica 12 at (50, 150) pt from the bottom left of a 300 x 200 pt page: held
        // 10 pt into the word, 4 pt above its baseline
        RectF page = activity.writingFragment.pdfView.getPageRect(0);
        // View pixels per PDF point, from the page's width on screen over its 300 pt width; the
        // same factor scales the height.
        float scale = page.width() / 300f;
        float[] view = NavTestSupport.bounds(activity.writingFragment.pdfView);
        // x is 50 + 10 = 60 pt. The baseline at 150 pt from the bottom of a 200 pt page lies 50 pt
        // from the top, and 4 pt above it is 46 pt. Both are scaled, then offset by the view's and
        // the page's positions on screen.
        long down = NavTestSupport.press(activity, view[0] + page.left + 60f * scale, view[1] + page.top + 46f * scale);
        // Ending the long press with an up leaves the text menu that is read next.
        NavTestSupport.release(activity, down, MotionEvent.ACTION_UP);
        PopupPdfTextMenuContainerLayout menu = activity.findViewById(R.id.id_writing_pdftext_menu);
        NavTestSupport.tap(activity, menu.selectionMenuLayout.highlighterButton);

        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_annotab_btn));
        RecyclerView list = activity.findViewById(R.id.id_annotation_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.id_anno_page_title);
            // A row holding a page title view is a header; any other row is read as an item
            // through its text view.
            rows.add(header != null ? "header " + header.getText() : "item " + ((TextView) list.getChildAt(i).findViewById(R.id.id_anno_item_text)).getText());
        }
        // The item row shows its page label, "Page 1", rather than the highlighted word.
        assertEquals(List.of("header Page 1", "item Page 1"), rows);
    }
}

/*
 * Opens a four-page document from the main screen, moves forward with Ctrl+Right, then opens the
 * side menu and its page tab. It then checks the thumbnail list's item count and its 1-based page
 * labels. Finally it checks that tapping a thumbnail makes that page current. The navigation tab
 * must be tapped before the recycler is looked up and read.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Page thumbnails and go to page: the side menu's page tab lists a thumbnail for every page
 * of the shown PDF, numbered from 1, and a tap on a thumbnail shows that page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageThumbnailsTest {
    /**
     * Holds the document files the test creates, and is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    @Test
    public void sidePanelListsEveryPageAndATapGoesToThePage() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Thumbs", "one", "two", "three", "four");
        // pages 3 and 4 shown (pages side by side)
        activity.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0, KeyEvent.META_CTRL_ON));
        // Runs the page move queued by the key event before the current page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Index 2 is zero-based, so it is the third page, the left one of the 3–4 pair.
        assertEquals(2, activity.writingFragment.pdfView.getCurrentPage());
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_navtab_btn));

        RecyclerView thumbnails = activity.findViewById(R.id.id_side_nav_recycler);
        assertEquals(4, thumbnails.getAdapter().getItemCount());
        // Adapter position 1 is the second page, labelled "2" because labels count from 1.
        RecyclerView.ViewHolder second = thumbnails.findViewHolderForAdapterPosition(1);
        assertEquals("2", ((TextView) second.itemView.findViewById(R.id.id_nav_pagenum)).getText().toString());

        // the page tapped is current, not the one nearest the view's middle where the move ends
        NavTestSupport.tap(activity, thumbnails.findViewHolderForAdapterPosition(0).itemView);
        // The first thumbnail's tap gives index 0, even though two pages are shown side by side.
        assertEquals(0, activity.writingFragment.pdfView.getCurrentPage());
        // This holder was fetched before the first tap and is reused for the second.
        NavTestSupport.tap(activity, second.itemView);
        assertEquals(1, activity.writingFragment.pdfView.getCurrentPage());
    }
}

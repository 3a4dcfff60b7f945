package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 45, page thumbnails and go to page: the side menu's page tab lists a thumbnail for every page
 * of the shown PDF, numbered from 1, and a tap on a thumbnail shows that page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageThumbnailsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    @Test
    public void sidePanelListsEveryPageAndATapGoesToThePage() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Thumbs", "one", "two", "three", "four");
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_sidemenu));
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_side_navtab_btn));

        RecyclerView thumbnails = activity.findViewById(R.id.id_side_nav_recycler);
        assertEquals(4, thumbnails.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = thumbnails.findViewHolderForAdapterPosition(1);
        assertEquals("2", ((TextView) second.itemView.findViewById(R.id.id_nav_pagenum)).getText().toString());

        NavTestSupport.tap(activity, second.itemView);
        assertEquals(1, activity.writingFragment.pdfView.getCurrentPage());
    }
}

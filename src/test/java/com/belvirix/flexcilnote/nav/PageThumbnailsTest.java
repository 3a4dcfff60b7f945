package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.PdfNavigationAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 45, page thumbnails and go to page: the page grid of a document lists its pages in order
 * (one cell per page, plus the add-page cell), numbered from 1, and a tap on a thumbnail asks the
 * editor to show that page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageThumbnailsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gridListsThePagesAndATapGoesToThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String fileKey = NavTestSupport.importPdf(activity, tmp.getRoot(), "Thumbs", "one", "two", "three");
        List<String> keys = NavTestSupport.pageKeysOnDisk(fileKey);

        PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain)
                LayoutInflater.from(activity).inflate(R.layout.nav_container_layout, null);
        final List<String> shown = new ArrayList<>();
        container.setNavigationActionListener(new PageManagementTest.ConfirmingHost() {
            @Override
            public void showSelection(ArrayList changed, boolean open, String itemKey, String pageKey) {
                shown.add(itemKey);
                shown.add(pageKey);
            }
        });
        PDFPagesNavigationLayout pages = container.pagesNavigationLayout;
        pages.loadFile(fileKey, true);

        PdfNavigationAdapter adapter = pages.adapter;
        assertEquals(4, adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(keys.get(i), adapter.items.get(i).record.getPageKey());
            assertEquals(i, adapter.items.get(i).index);
        }

        new PdfNavigationAdapter.NavPageTouchListener(adapter, 1, keys.get(1)).onSingleTapUp();
        assertEquals(List.of(fileKey, keys.get(1)), shown);
    }
}

package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.document.DocumentManager;
import app.document.SearchIndex;
import app.document.SearchSegment;
import app.pdf.PdfDocumentModel;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfFontLanguage;
import com.belvirix.androidpdfium.PdfLibrary;
import com.belvirix.androidpdfium.PdfSearchResult;
import com.belvirix.androidpdfium.PdfTextSearch;
import com.belvirix.androidpdfium.PdfTextSearchDelegate;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pdf.decode.PdfSearchDelegate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 48, full-text search: the document's PDF is searched by the engine and the search panel of
 * the editor's side container collects the hits per page, in page order, under the pages' keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PdfSearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void searchPanelListsTheHitsOfEachPage() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String fileKey = NavTestSupport.importPdf(activity, tmp.getRoot(), "Search",
                "The quick brown fox", "jumps over the lazy dog", "and the fox runs");
        List<String> keys = NavTestSupport.pageKeysOnDisk(fileKey);
        PdfDocumentModel model = DocumentManager.findDocumentModel(NavTestSupport.documentKey(fileKey));

        // the side container's contents (a <merge> the editor's side container holds)
        ViewGroup side = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.writing_side_container_contents, side, true);
        SearchContainerLayout panel = side.findViewById(R.id.id_writing_search);
        // the term typed into the panel's search field and submitted from the keyboard reaches the panel
        panel.searchView.getSearchText().setText("fox");
        panel.searchView.getSearchText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("fox", panel.searchText);
        SearchIndex.segments.clear();
        SearchIndex.pageList = model;

        // the attached PDF of the document, as the editor opens it, searched one page per request
        PdfLibrary.Companion.initialize(PdfFontLanguage.DEFAULT);
        String attachment = model.pages.get(0).getFileIndex().getFile();
        PdfDocument pdf = new PdfDocument(new File(model.document.getAttachmentPath(), attachment).getPath(), "");
        for (int pageIndex = 0; pageIndex < 3; pageIndex++) {
            final boolean[] done = {false};
            final int requestId = pageIndex;
            final PdfSearchDelegate app = new PdfSearchDelegate(pageIndex, panel, null);
            PdfTextSearch search = new PdfTextSearch(pdf);
            search.setDelegate(new PdfTextSearchDelegate() {
                @Override
                public void willStart(PdfTextSearch s, String term, boolean started) {
                    app.willStart(s, term, started);
                }

                @Override
                public void didFinish(PdfTextSearch s, String term, List<PdfSearchResult> results, boolean started, boolean matched) {
                    // only the hits of the page this request stands for, as the per-page search gives
                    List<PdfSearchResult> onPage = new ArrayList<>();
                    for (PdfSearchResult r : results) {
                        if (r.getPageIndex() == requestId) {
                            onPage.add(r);
                        }
                    }
                    app.didFinish(s, term, onPage, started, matched);
                    done[0] = true;
                }
            });
            search.search("fox");
            long end = System.currentTimeMillis() + 20000;
            while (!done[0] && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<SearchSegment> segments = SearchIndex.segments;
        assertEquals(2, segments.size());
        assertEquals(keys.get(0), segments.get(0).text);
        assertEquals(keys.get(2), segments.get(1).text);
        assertTrue(segments.get(0).results.get(0).getPreviewText().contains("brown fox"));
        assertEquals(2, SearchIndex.totalCount());
        pdf.close();
    }
}

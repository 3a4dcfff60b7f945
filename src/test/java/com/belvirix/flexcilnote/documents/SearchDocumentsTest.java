package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.constants.AppResources;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.settings.shared.FilterType;
import app.settings2.FilterTypeHolder;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SearchDocumentLayout;

import java.io.File;

import types.DocumentType;

/**
 * Job 21, searching document names: the search panel lists the documents, in every folder, whose
 * name holds the query (ignoring case); the PDFs and Notes filters keep only that kind, and an
 * empty query lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchDocumentsTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        AppResources.loadResources(RuntimeEnvironment.getApplication());
        DocumentManager.resetStore();
    }

    private static void document(FileItem folder, String name, DocumentType type) {
        DocumentModel model = new DocumentModel(name, type, false);
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        folder.addChild(new FileItem(model));
    }

    @Test
    public void queryAndFilterNarrowTheResults() {
        FileItem lectures = DocumentManager.findItemRecursive(DocumentManager.createItemEntry(0, null, "Lectures"));
        FileItem week = DocumentManager.findItemRecursive(DocumentManager.createItemEntry(0, lectures.getKey(), "Week folder"));
        document(lectures, "Week 1 slides", DocumentType.type_pdf);
        document(week, "week 2 notes", DocumentType.type_note);
        document(lectures, "Syllabus", DocumentType.type_pdf);

        SearchDocumentLayout search = (SearchDocumentLayout) LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar))
                .inflate(R.layout.filem_search_layout, null, false);

        FilterTypeHolder.defaultFilterType = FilterType.ALL;
        FilterTypeHolder.filterText = "WEEK";
        search.reloadResults(null);
        assertEquals(2, search.fileListAdapter.getItemCount());

        FilterTypeHolder.defaultFilterType = FilterType.PDFS;
        search.reloadResults(null);
        assertEquals(1, search.fileListAdapter.getItemCount());

        FilterTypeHolder.defaultFilterType = FilterType.NOTES;
        search.reloadResults(null);
        assertEquals(1, search.fileListAdapter.getItemCount());

        FilterTypeHolder.defaultFilterType = FilterType.ALL;
        FilterTypeHolder.filterText = "";
        search.reloadResults(null);
        assertEquals(0, search.fileListAdapter.getItemCount());
    }
}

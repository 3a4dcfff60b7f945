/*
 * Builds a document store on disk under Robolectric's files directory, then drives a
 * DocumentsFragment attached to a bare AppCompat activity. setUp must keep its order. Paths come
 * first, because the Documents folder and every document folder are made under filesDirPath.
 * Resources come next, and the store is emptied last, so items from other tests never show. The
 * test makes two top-level folders and three notes inside one of them. It then checks item counts
 * as the fragment loads the top level, opens the folder by key, and loads the top level again.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.audio.more.DocumentsFragment;
import app.constants.AppResources;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.settings.shared.SortOption;
import app.settings2.AppAnalytics;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;

import types.DocumentType;

/**
 * Browsing: the document list shows the top level, a tap on a folder opens it (the list
 * then shows the folder's items and the current folder is that folder), and going back shows the
 * top level again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrowseFoldersTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        // This tree must exist before any document saves its info file under it.
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        AppResources.loadResources(RuntimeEnvironment.getApplication());
        DocumentManager.resetStore();
    }

    /**
     * The note's info file is saved before the note joins the folder, so the item refers to a
     * document present on disk.
     */
    private static FileItem document(FileItem folder, String name) {
        DocumentModel model = new DocumentModel(name, DocumentType.type_note, false);
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        FileItem item = new FileItem(model);
        folder.addChild(item);
        return item;
    }

    @Test
    public void openAFolderAndGoBack() {
        // createItemEntry returns a key, and findItemRecursive turns it into the folder item the
        // notes are added to.
        FileItem lectures = DocumentManager.findItemRecursive(DocumentManager.createItemEntry(0, null, "Lectures"));
        DocumentManager.createItemEntry(1, null, "Labs");
        FileItem week1 = document(lectures, "Week 1");
        document(lectures, "Week 2");
        document(lectures, "Week 3");

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup, because AppCompat widgets need an
        // AppCompat theme when setup creates the views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        DocumentsFragment documents = new DocumentsFragment();
        // commitNow attaches the fragment at once, so its adapter exists before loadFolder is
        // called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, documents).commitNow();

        // Lists follow the stored sort option: by name, ascending.
        AppAnalytics.documentSettings.setSortType(SortOption.NAME_U);
        documents.loadFolder(null, false);
        // The two rows are the two top-level folders; the notes sit inside Lectures and are not
        // counted.
        assertEquals(2, documents.adapter.getItemCount());

        documents.onItemClicked(lectures.getKey());
        // The current folder is static state on the fragment class, so it is read through the
        // class.
        assertEquals(lectures.getKey(), DocumentsFragment.currentFolderKey);
        assertEquals(3, documents.adapter.getItemCount());
        assertEquals(0, documents.adapter.findPositionByKey(week1.getKey()));

        // Loading null shows the top level again, and the count drops from three back to two.
        documents.loadFolder(null, true);
        assertEquals(2, documents.adapter.getItemCount());
    }
}

/*
 * Runs without MainActivity or the platform. A plain AppCompatActivity hosts a DocumentsFragment,
 * and each document is made directly as a DocumentModel info file plus a FileItem in
 * TemplateCache.documentItems. The fragment's onItemClicked is called with item keys, and
 * Robolectric's record of started activities and its latest toast show the outcome. setUp must run
 * before the document helper, since it sets the cache paths, creates the Documents folder and
 * resets the store.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.analytics.CacheUtils;
import app.audio.more.DocumentsFragment;
import app.constants.AppResources;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.pdf.TemplateCache;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.io.File;

import types.DocumentType;

/**
 * Opening a document: a tap on a document row starts the editor with the document's key
 * in "openfilekey"; a course document whose copyright is not registered on this device does not
 * open and the user is told so (copyright gate).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenDocumentTest {
    @Before
    public void setUp() {
        // Paths are set first, and the Documents folder under filesDirPath is created, so the
        // documents written later have a place to go.
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        AppResources.loadResources(RuntimeEnvironment.getApplication());
        // Resetting the store keeps documents from an earlier test out of this one.
        DocumentManager.resetStore();
    }

    private static FileItem document(String name, String copyright) {
        DocumentModel model = new DocumentModel(name, DocumentType.type_note, false);
        if (copyright != null) {
            model.setCopyright(copyright);
        }
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        FileItem item = new FileItem(model);
        TemplateCache.documentItems.add(item);
        return item;
    }

    @Test
    public void tapOpensTheEditorUnlessTheCopyrightIsNotRegistered() {
        FileItem week1 = document("Week 1", null);
        FileItem course = document("Course handout", "course-unregistered-on-this-device");
        DocumentManager.saveDocumentList();

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because an AppCompat activity needs an AppCompat theme to
        // be created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        DocumentsFragment documents = new DocumentsFragment();
        // commitNow attaches the fragment at once, so loadFolder can run on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, documents).commitNow();
        documents.loadFolder(null, false);

        documents.onItemClicked(week1.getKey());
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what the second click started.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MiveViaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(week1.getKey(), started.getStringExtra("openfilekey"));

        documents.onItemClicked(course.getKey());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.nopermission_cannotopen_copyright_document_dmc), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Logs in and starts MainActivity through the Kotlin platform helpers, called from Java through
 * PlatformTestSupportKt. It then moves the shown DocumentsFragment into a new folder before
 * tapping the FAB and its quick-note button. The note is found as that folder's only child, and
 * its pages are read back from its document folder. DocumentsFragment.currentFolderKey is static,
 * so the finally block clears it as well as stopping the platform.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.audio.model.AnnotationContext;
import app.audio.more.DocumentsFragment;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import stub.platform.CoursePlatformServer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Quick new note: on the logged-in main screen the FAB opens its menu, whose quick-note
 * button (MainActivity's FabMenuListener.onCreateNote) makes an untitled note in the current
 * folder from the most recent template and cover; the note has the template's page.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickNoteTest {
    @Test
    public void newNoteFromTheRecentTemplateInTheCurrentFolder() {
        CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PlatformTestSupportKt.logIn(context, "minji", "study1234!");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            MainActivity activity = PlatformTestSupportKt.startMain(controller);
            shadowOf(Looper.getMainLooper()).idle();
            // createItemEntry returns the new folder's key; the fragment loads that folder, and
            // the static currentFolderKey must then equal it.
            String folderKey = DocumentManager.createItemEntry(0, null, "Lectures");
            // The cast throws if the current fragment is not a DocumentsFragment.
            DocumentsFragment documents = (DocumentsFragment) activity.currentFragment;
            documents.loadFolder(folderKey, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(folderKey, DocumentsFragment.currentFolderKey);

            activity.findViewById(R.id.fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View quickNote = activity.findViewById(R.id.id_fab_quicknote);
            // The quick-note button must be visible once the FAB has opened its menu.
            assertTrue(quickNote.isShown());
            quickNote.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The children are copied into a list so the one child can be indexed; exactly one
            // child shows the note went into Lectures and was made only once.
            List<FileItem> children = new ArrayList<>(DocumentManager.findItemRecursive(folderKey).getChildren());
            assertEquals(1, children.size());
            FileItem note = children.get(0);
            assertTrue(note.isPinned());
            // The name is compared with the localized string resource, not a literal.
            assertEquals(context.getString(R.string.untitled_note), note.getName());
            List<AnnotationContext> pages = AnnotationContext.fromFolder(note.getDocumentObject().getDocumentFolder());
            // Only a first page with a file index is required, not an exact page count.
            assertTrue(pages.size() >= 1);
            assertNotNull(pages.get(0).getFileIndex());
            controller.pause().stop().destroy();
        } finally {
            // Cleared even on failure, so a static left pointing at Lectures cannot leak into
            // other tests.
            DocumentsFragment.currentFolderKey = null;
            PlatformTestSupportKt.stopPlatform(server);
        }
    }
}

/*
 * Checks the device PDF list end to end. FilesActivity is opened by an explicit intent that must
 * resolve through the manifest; it then asks for the storage permission, queries MediaStore, and
 * lists the PDFs. DeviceMedia is registered under MediaStore's authority, where it records the
 * uri, arguments and order of the query it receives. It answers with two rows whose paths point at
 * real one-page PDFs written in a temporary folder. The test grants the requested permissions,
 * returns the permission result to the activity, and waits for PdfListCache to report loaded. Only
 * then does it read the recorded query and the list's rows.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.util2.PdfListCache;

import com.belvirix.flexcilnote.activities.FilesActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import java.io.File;

/**
 * The PDFs on the device ("Files"): FilesActivity, as the manifest declares it, asks for
 * the storage permission, then MediaStore's files table for PDFs, newest first, and lists each one
 * by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePdfListTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** MediaStore of a device holding two PDFs (in folder); it records the query it was asked. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider instance, and the test
         * reads them after the activity has queried it.
         */
        static Uri askedUri;
        static String[] askedArgs;
        static String askedOrder;
        /**
         * The test sets this before the provider is queried, and the row paths are built from it.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            askedUri = uri;
            askedArgs = args;
            askedOrder = order;
            // MatrixCursor.addRow rejects a row whose length differs from the column count, so the
            // projection asked for must have the six columns each row supplies.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Week 2 has the larger date, so it comes first under date_modified descending. The
            // provider returns the rows already in that order and sorts nothing itself.
            cursor.addRow(new Object[]{7L, "application/pdf", 2048L, 1700000200L, "Week 2.pdf", new File(folder, "Week 2.pdf").getPath()});
            cursor.addRow(new Object[]{3L, "application/pdf", 1024L, 1700000100L, "Week 1.pdf", new File(folder, "Week 1.pdf").getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheDevicePdfsNewestFirst() throws Exception {
        // This is set before the provider is created and queried, since query builds its paths
        // from this folder.
        DeviceMedia.folder = temp.getRoot();
        for (String name : new String[]{"Week 1.pdf", "Week 2.pdf"}) {
            // Real one-page PDFs are written so the paths in the rows point at readable files.
            try (PDDocument doc = new PDDocument()) {
                doc.addPage(new PDPage());
                doc.save(new File(temp.getRoot(), name));
            }
        }
        // Registering under MediaStore.AUTHORITY sends the activity's MediaStore queries to
        // DeviceMedia.
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, FilesActivity.class);
        // Resolving the explicit intent proves that the manifest declares FilesActivity.
        assertNotNull(open.resolveActivityInfo(context.getPackageManager(), 0));
        ActivityController<FilesActivity> controller = Robolectric.buildActivity(FilesActivity.class, open).setup();
        FilesActivity activity = controller.get();
        // the storage permission the list asks for, allowed
        ShadowActivity screen = shadowOf(activity);
        // The permission request arrives as an activity started for result, and its extras name
        // the permissions asked for.
        Intent asked = screen.getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity.getApplication()).grantPermissions(names);
        // A new int array holds only zeros, which is PERMISSION_GRANTED for every name. This
        // matches the grant made just above.
        screen.receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        // Each poll idles the main looper so that work posted to it runs, and polling stops once
        // PdfListCache.loaded turns true.
        PlatformTestSupportKt.await(() -> {
            ShadowLooper.idleMainLooper();
            return PdfListCache.loaded;
        });
        // One more idle lets the list bind its rows after the load is seen as finished.
        ShadowLooper.idleMainLooper();

        assertEquals(MediaStore.Files.getContentUri("external"), DeviceMedia.askedUri);
        assertArrayEquals(new String[]{"application/pdf"}, DeviceMedia.askedArgs);
        // The order sent must be exactly this string, newest first.
        assertEquals("date_modified desc", DeviceMedia.askedOrder);
        ViewGroup list = activity.findViewById(R.id.recyclerview_filelist);
        // Both PDFs are bound as rows, in the order the provider returned them.
        assertEquals(2, list.getChildCount());
        assertEquals("Week 2.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.id_gridlist_gridtitle)).getText().toString());
        assertEquals("Week 1.pdf", ((TextView) list.getChildAt(1).findViewById(R.id.id_gridlist_gridtitle)).getText().toString());
        controller.pause().stop().destroy();
    }
}

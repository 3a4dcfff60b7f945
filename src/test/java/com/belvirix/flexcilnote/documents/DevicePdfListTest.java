package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.util2.FileItem;
import app.util2.FileType;
import app.util2.PdfFileLoader;
import app.util2.PdfListCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 24, the PDFs on the device ("Files"): the loader asks MediaStore's files table for PDFs,
 * newest first, and lists each one (id, path, name, size, date) under the PDF file type, telling
 * its listener when it starts and ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DevicePdfListTest {

    /** MediaStore of a device holding two PDFs; it records the query it was asked. */
    public static class DeviceMedia extends ContentProvider {
        static Uri askedUri;
        static String[] askedArgs;
        static String askedOrder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            askedUri = uri;
            askedArgs = args;
            askedOrder = order;
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "application/pdf", 2048L, 1700000200L, "Week 2.pdf", "/sdcard/Download/Week 2.pdf"});
            cursor.addRow(new Object[]{3L, "application/pdf", 1024L, 1700000100L, "Week 1.pdf", "/sdcard/Download/Week 1.pdf"});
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
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
        PdfListCache.fileListsByType.clear();
        List<String> events = new ArrayList<>();
        PdfFileLoader loader = new PdfFileLoader(RuntimeEnvironment.getApplication());
        loader.listener = new PdfFileLoader.LoadListener() {
            @Override
            public void onLoadStarted() {
                events.add("started");
            }

            @Override
            public void onLoadFinished() {
                events.add("finished");
            }
        };

        loader.execute();
        loader.get();
        ShadowLooper.idleMainLooper();

        assertEquals(MediaStore.Files.getContentUri("external"), DeviceMedia.askedUri);
        assertArrayEquals(new String[]{"application/pdf"}, DeviceMedia.askedArgs);
        assertEquals("date_modified desc", DeviceMedia.askedOrder);
        List<FileItem> pdfs = PdfListCache.fileListsByType.get(FileType.FILETYPE_PDFDOCUMENT);
        assertEquals(2, pdfs.size());
        assertEquals("Week 2.pdf", pdfs.get(0)._fileName);
        assertEquals("/sdcard/Download/Week 2.pdf", pdfs.get(0)._filePath);
        assertEquals(7L, pdfs.get(0)._fileId);
        assertEquals(2048L, pdfs.get(0)._fileSize);
        assertEquals("Week 1.pdf", pdfs.get(1)._fileName);
        assertEquals(List.of("started", "finished"), events);
    }
}

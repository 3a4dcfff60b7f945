/*
 * Exercises the backup zip helpers without starting the app; the plain Application set in @Config
 * keeps the app's own Application from being created. One test zips a note folder with
 * zipFile(..., FALSE, StorageHelper(0)) into staging/Documents/Note1.smdoc and adds a version info
 * file. It then zips the staging folder with TRUE into the archive and unzips both layers to
 * compare contents. The other test gives a text file to both unzip entry points and expects false
 * from each.
 */
package com.belvirix.flexcilnote.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.files.ZipExtractor;
import app.files.ZipUtilsKt;
import storage.StorageHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Archive step: a document folder zipped the way BackupFilesTask zips it (its own
 * ".PDF" attachment folder left out, the copy in attachment/PDF kept), packed into the backup
 * archive, unpacks into a clean folder with the same content; a file that is no zip is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackupArchiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates missing parent folders first and overwrites an existing file; it returns the file so
     * a call can be used inline.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        // Decoded as UTF-8, matching write(), so text round-trips exactly.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void backupRestoresIntoCleanFolderWithSameContent() throws Exception {
        File doc = tmp.newFolder("Note1");
        write(new File(doc, "info"), "{\"key\":\"k1\"}");
        write(new File(doc, "pages/p1"), "stroke data");
        // The attachment folder whose name ends in .PDF is to be left out of the document zip,
        // while attachment/PDF is kept; the two different contents show which copy survived.
        write(new File(doc, "attachment/Lecture.PDF/lecture.pdf"), "%PDF original");
        write(new File(doc, "attachment/PDF/lecture.pdf"), "%PDF copy");

        File staging = tmp.newFolder("staging");
        File docZip = new File(staging, "Documents/Note1.smdoc");
        docZip.getParentFile().mkdirs();
        // The result must be non-null. With FALSE, entries are stored relative to the folder, as
        // the inner unzip below shows: info comes back directly under restoredDoc.
        assertNotNull(ZipUtilsKt.zipFile(doc.getPath(), docZip.getPath(), Boolean.FALSE, new StorageHelper(0)));
        write(new File(staging, "info"), "{\"version\":\"1.0.3.35\"}");

        File archive = new File(tmp.getRoot(), "StudyMini Backup.studymini");
        // With TRUE the folder's own name leads every entry, and on success the archive path is
        // returned.
        assertEquals(archive.getPath(), ZipUtilsKt.zipFile(staging.getPath(), archive.getPath(), Boolean.TRUE, null));

        File clean = new File(tmp.getRoot(), "clean");
        // The target folder does not exist beforehand; unzipFile returns true once the archive is
        // extracted there.
        assertTrue(ZipUtilsKt.unzipFile(archive.getPath(), clean.getPath()));
        // Because of the TRUE flag above, everything lands under clean/staging rather than
        // directly in clean.
        File restoredRoot = new File(clean, "staging");
        assertEquals("{\"version\":\"1.0.3.35\"}", read(new File(restoredRoot, "info")));

        File restoredDoc = new File(clean, "doc");
        // The inner .smdoc is unpacked as a second step; its entries have no leading folder name.
        assertTrue(ZipUtilsKt.unzipFile(new File(restoredRoot, "Documents/Note1.smdoc").getPath(), restoredDoc.getPath()));
        assertEquals("{\"key\":\"k1\"}", read(new File(restoredDoc, "info")));
        assertEquals("stroke data", read(new File(restoredDoc, "pages/p1")));
        assertEquals("%PDF copy", read(new File(restoredDoc, "attachment/PDF/lecture.pdf")));
        assertFalse(new File(restoredDoc, "attachment/Lecture.PDF").exists());
        // attachment holds only PDF, so the .PDF-suffixed folder was left out entirely, not stored
        // empty.
        assertArrayEquals(new String[]{"PDF"}, new File(restoredDoc, "attachment").list());
    }

    @Test
    public void fileThatIsNoZipIsRefused() throws Exception {
        // The .studymini name shows that the file's content, not its extension, decides whether it
        // is accepted.
        File wrong = write(new File(tmp.getRoot(), "notes.studymini"), "not a zip archive");
        // Both unzip entry points must return false rather than throw, each into its own output
        // folder so neither run affects the other.
        assertFalse(ZipUtilsKt.unzipFile(wrong.getPath(), new File(tmp.getRoot(), "out").getPath()));
        assertFalse(ZipExtractor.extractZip(wrong.getPath(), new File(tmp.getRoot(), "out2").getPath()));
    }
}

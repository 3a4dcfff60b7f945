/*
 * Runs the course DownloadManager against a real Fetch instance and the test's
 * CoursePlatformServer over HTTP. setUp installs a Fetch in the static DownloadManager.fetch and a
 * fresh static instance; tearDown closes Fetch and clears the instance so tests don't share queue
 * state. Each test attaches a recording Events listener and adds the manager's fetchListener to
 * Fetch so Fetch callbacks reach the manager. It queues one QueueItem whose requests carry index
 * extras, then polls the main looper until the listener marks the group done. The resulting log
 * fixes the order of added, completed, error and class-completed events.
 */
package com.belvirix.flexcilnote.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.analytics.CacheUtils;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.MutableExtras;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norrilor.DownloadListener;
import norrilor.DownloadManager;
import norrilor.QueueItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.platform.CoursePlatformServer;

import user.session.AuthStorage;

/**
 * The download half: a class's PDFs, queued on the course download manager as the course
 * list queues them (one group per class, the file index and last index in each request's extras),
 * are fetched from the course platform stand-in into the chosen folder; the manager's listener hears
 * each file added and completed and the class completed after its last file.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassPdfDownloadTest {
    private CoursePlatformServer server;
    private Fetch fetch;

    @Before
    public void setUp() throws Exception {
        server = new CoursePlatformServer().start();
        // Fetch keeps a separate download database for each namespace; this namespace is passed to
        // the builder.
        fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setNamespace("DMCDownloadManager").build());
        // fetch is set first and a new instance follows, so no queue left by an earlier test
        // carries over.
        DownloadManager.fetch = fetch;
        DownloadManager.instance = new DownloadManager();
    }

    @After
    public void tearDown() {
        // Closing releases Fetch's threads and database; clearing the static instance stops the
        // next test from reusing this manager.
        fetch.close();
        DownloadManager.instance = null;
        server.stop();
    }

    /**
     * Records each callback as a text line in arrival order. The log is synchronized and groupDone
     * is volatile because callbacks can come from a thread other than the polling test thread.
     */
    private static final class Events implements DownloadListener {
        final List<String> log = Collections.synchronizedList(new ArrayList<>());
        final List<Download> completed = new ArrayList<>();
        volatile boolean groupDone;

        @Override
        public void onAdded(int categoryPosition, int groupId, Download download) {
            log.add("added " + groupId + " " + new File(download.getFile()).getName());
        }

        @Override
        public void onProgress(int categoryPosition, int groupId, Download download, int progress) {
        }

        @Override
        public void onCompleted(Download download) {
            completed.add(download);
            log.add("completed " + new File(download.getFile()).getName());
        }

        @Override
        public void onGroupCompleted(int categoryPosition, int groupId, Download download) {
            log.add("class completed " + categoryPosition + " " + groupId);
            // Ends the test's wait loop.
            groupDone = true;
        }

        @Override
        public void onQueued(Download download) {
        }

        @Override
        public void onError(int categoryPosition, int groupId, Download download, boolean isLast, String pdfName) {
            log.add("error " + pdfName + " " + download.getError());
            // Follows isLast: an error on the class's last file ends the wait, while an error on
            // an earlier file does not.
            groupDone = isLast;
        }

        @Override
        public void onDeleted(int categoryPosition, int groupId) {
        }
    }

    @Test
    public void classPdfsDownloadIntoChosenFolder() throws Exception {
        DownloadManager manager = DownloadManager.instance;
        Events events = new Events();
        manager.listener = events;
        fetch.addListener(manager.fetchListener);

        // The course list saves a class's PDFs under the chosen folder's download path.
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        // Every file of the class is saved directly in this folder, as the parent-folder assertion
        // below checks.
        File folder = new File(AuthStorage.buildDocumentPath("grammar-folder-key"));
        // Category 0, course 1: the expected log shows its id, 102, and its two files.
        CoursePlatformServer.Course course = server.categories.get(0).courses.get(1);
        QueueItem item = new QueueItem();
        item.groupId = course.id;
        for (int i = 0; i < course.files.size(); i++) {
            String name = course.files.get(i).fileName;
            MutableExtras extras = new MutableExtras();
            // Each request carries its own position and the last position. For this two-file class
            // that is 0 and 1 for the first file and 1 and 1 for the second.
            extras.putInt("EXTRA_CURRENT_INDEX", i);
            extras.putInt("EXTRA_LAST_INDEX", course.files.size() - 1);
            extras.putString("EXTRA_PDF_NAME", name);
            // Comes back in the class-completed callback, as the 0 in "class completed 0 102"
            // shows.
            extras.putInt("EXTRA_CATEGORY_POSITION", 0);
            // The URL path names the host segment and file that wasAsked checks below.
            Request request = new Request(server.getBaseUrl() + "courses.example/files/" + name,
                    new File(folder, name).getPath());
            // The request's group matches the item's, and this id appears in every added and
            // class-completed line.
            request.setGroupId(course.id);
            request.setExtras(extras);
            item.requests.add(request);
        }
        ArrayList<QueueItem> queue = new ArrayList<>();
        queue.add(item);
        manager.addToQueue(queue);
        // The class counts as queued as soon as addToQueue returns.
        assertTrue(manager.isQueued(course.id));

        // Polls for up to 20 s of wall time, draining the main looper so callbacks posted to it
        // run.
        long end = System.currentTimeMillis() + 20000;
        while (!events.groupDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Both adds come before either completion, and the class completes only after its last
        // file.
        assertEquals(List.of(
                "added 102 grammar_02_tenses.pdf",
                "added 102 grammar_02_exercises.pdf",
                "completed grammar_02_tenses.pdf",
                "completed grammar_02_exercises.pdf",
                "class completed 0 102"), events.log);
        // Each file begins with %PDF, its size on disk equals Fetch's total, and its progress
        // reached 100.
        for (Download download : events.completed) {
            byte[] pdf = Files.readAllBytes(new File(download.getFile()).toPath());
            assertArrayEquals("%PDF".getBytes(), java.util.Arrays.copyOf(pdf, 4));
            assertEquals(pdf.length, download.getTotal());
            assertEquals(100, download.getProgress());
        }
        assertEquals(folder, new File(events.completed.get(0).getFile()).getParentFile());
        // The server recorded a request for the second file, so it was fetched over HTTP.
        assertTrue(server.wasAsked("courses.example", "files/grammar_02_exercises.pdf"));
        // The finished class leaves the manager's queue.
        assertTrue(!manager.isQueued(course.id));
    }

    @Test
    public void missingFileReportsErrorAndFreesQueue() throws Exception {
        DownloadManager manager = DownloadManager.instance;
        Events events = new Events();
        manager.listener = events;
        fetch.addListener(manager.fetchListener);

        MutableExtras extras = new MutableExtras();
        extras.putInt("EXTRA_CURRENT_INDEX", 0);
        extras.putInt("EXTRA_LAST_INDEX", 0);
        extras.putString("EXTRA_PDF_NAME", "gone.pdf");
        // The destination sits in the app's files directory; the check at the end shows no file is
        // left there.
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.pdf");
        Request request = new Request(server.getBaseUrl() + "courses.example/files/gone.pdf", target.getPath());
        // Group 999 has no files on the server.
        request.setGroupId(999);
        request.setExtras(extras);
        QueueItem item = new QueueItem();
        item.groupId = 999;
        item.requests.add(request);
        ArrayList<QueueItem> queue = new ArrayList<>();
        queue.add(item);
        manager.addToQueue(queue);

        long end = System.currentTimeMillis() + 20000;
        while (!events.groupDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fetch reports the failed request as HTTP_NOT_FOUND. With a last index of 0 this is the
        // last file, so the error ends the wait, and there is no completed or class-completed
        // line.
        assertEquals(List.of("added 999 gone.pdf", "error gone.pdf HTTP_NOT_FOUND"), events.log);
        assertTrue(!manager.isQueued(999));
        // The failed class leaves the queue and no partial file stays behind.
        assertTrue(!target.exists());
    }
}

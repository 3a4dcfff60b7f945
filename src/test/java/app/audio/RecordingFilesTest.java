package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.copyright.ItemKind;
import app.audio.data.PageValues;
import app.audio.data.RecordingSyncInfo;
import app.files.TimeUtils;
import app.pagemodel.PageObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 53: a recording started for a document keeps the time each stroke is written; stopping it
 * writes the recording's sync info (.rinfo) and sync data (.rsync) in its folder. The editor's
 * startRecording/stopRecording (MiveViaActivity) call RecordingDefaults, and its
 * AddObjectsAction adds the entries; this test calls the same classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingFilesTest {

    @Test
    public void stoppingARecordingWritesItsSyncFiles() {
        Application context = RuntimeEnvironment.getApplication();
        CacheUtils.initPaths(context, null);
        RecordingDefaults.startRecording("DOCUMENT-3");
        RecordingSyncInfo recording = RecordingDefaults.currentRecording;
        String key = recording.key;
        PageObject stroke = new PageObject(ItemKind.drawingBallPen);
        stroke.setKey("STROKE-3");
        recording.addSyncEntry("DOCUMENT-3", "PAGE-3", stroke, TimeUtils.currentTimeSeconds());
        RecordingDefaults.stopRecording();

        assertTrue(new File(RecordingSyncInfo.SyncFiles.syncInfoPath(key)).isFile());
        assertTrue(new File(RecordingSyncInfo.SyncFiles.syncDataPath(key)).isFile());
        RecordingSyncInfo saved = RecordingSyncInfo.SyncFiles.loadInfo(key, true);
        assertNotNull(saved);
        assertEquals("DOCUMENT-3", saved.documentKey);
        assertTrue(saved.pageBookmarks.get("DOCUMENT-3").contains("PAGE-3"));
        saved.loadSyncData(RecordingSyncInfo.SyncFiles.syncDataPath(key));
        PageValues values = saved.syncData.getPageValues("DOCUMENT-3", "PAGE-3");
        assertTrue(values.values.containsKey("STROKE-3"));
    }
}

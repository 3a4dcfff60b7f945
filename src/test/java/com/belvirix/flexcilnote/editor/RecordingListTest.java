/*
 * Seeds a note with two recordings, each with sync info, an audio file and a place in the note's
 * playlist, and opens it in the editor. It then works the player's recordings list through clicks,
 * window drag events and activity results, with each outcome read back from the saved info, the
 * playlist, the share copy, the Downloads store and the recording folders. The sharing and saving
 * steps finish off the main thread, so the test polls for up to 20 s each. The helpers click views
 * directly rather than sending touches, and build drag events by reflection.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.activities.SaveToDownloadFolderActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemSettingListLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.analytics.CacheUtils;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.copyright.ItemKind;
import app.pagemodel.PageObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

/**
 * Manage recordings: in a note opened from the start with two recordings, the player's
 * settings button opens the recordings list; in its edit mode one recording is renamed through
 * the name popup, dragged below the other, shared (its audio file copied and offered through the
 * chooser, whose "save to device" answer saves it into Downloads) and the other one removed. Each outcome is read back from the saved files.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listRenamesReordersSharesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test's app folders (the paths are set once per process, and the share's
        // FileProvider only serves this test's folders).
        CacheUtils.initPaths(app, null);
        String item = EditorTestSupport.importPdf(app, tmp.getRoot(), "Lecture", 1);
        String documentKey = EditorTestSupport.documentKey(item);
        // Two recordings of the note, each holding a stroke of its page, as recording while
        // writing leaves them: info, audio file and the note's playlist.
        AudioPlaylist playlist = new AudioPlaylist();
        for (String[] recording : new String[][]{{"RECORDING-A", "Audio 01"}, {"RECORDING-B", "Audio 02"}}) {
            RecordingSyncInfo info = new RecordingSyncInfo(documentKey, recording[0], recording[1]);
            // Each recording gets one sync entry at 1 s, on a page key used only for this.
            info.addSyncEntry(documentKey, "PAGE-1", new PageObject(ItemKind.drawingBallPen), info.totalDuration + 1.0d);
            info.saveSyncInfo(false);
            // The audio file's bytes are the recording's name, so the shared and saved copies can
            // be compared byte for byte.
            Files.write(new File(CacheUtils.getAudioPath(recording[0])).toPath(), recording[1].getBytes());
            playlist.addRef(recording[0]);
        }
        // Playlist order A then B sets the list's order: Audio 01 first, Audio 02 second.
        AudioPlaylist.save(documentKey, playlist);
        MiveViaActivity activity = EditorTestSupport.open(app, item);

        AudioPlayerControlLayout player = activity.writingFragment.audioPlayerLayout;
        tap(activity, player.findViewById(R.id.id_audioitemlistsettings_btn));
        AudioItemSettingListLayout list = player.settingListLayout;
        assertTrue(player.isSettingListVisible());
        assertEquals("Audio 01", title(list, 0));
        assertEquals("Audio 02", title(list, 1));

        // Edit mode, select the first row, rename it.
        tap(activity, list.findViewById(R.id.id_audioedit_btn));
        tap(activity, row(list, 0));
        tap(activity, list.findViewById(R.id.id_editsel_rename));
        ((EditText) activity.findViewById(R.id.id_edit_audioname)).setText("Chapter 1");
        tap(activity, activity.findViewById(R.id.id_confirm));
        // The new name is read back from the recording's saved info, not just the row.
        assertEquals("Chapter 1", RecordingSyncInfo.SyncFiles.loadInfo("RECORDING-A", false).name);
        assertEquals("Chapter 1", title(list, 0));

        // Drag the first row below the second: long press, then the window's drag events (in
        // window coordinates) over the lower part of the second row, and the drop there.
        tap(activity, row(list, 0), true);
        View second = list.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        Rect rows = new Rect();
        list.recyclerView.getGlobalVisibleRect(rows);
        float x = rows.left + second.getLeft() + 5f;
        // Window coordinates: the list's visible rect plus the second row's offset, 75% down the
        // row. For a row 80 px from the list's top and 60 px high, that is 125 px below the list's
        // top, in its lower half, so the drop lands below it.
        float y = rows.top + second.getTop() + second.getHeight() * 0.75f;
        View window = list.getRootView();
        // The full drag sequence, with every event sent to the root view at the same point.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            window.dispatchDragEvent(drag(action, x, y));
        }
        EditorTestSupport.idle(activity);
        // The drop swapped the saved playlist order, so B now comes first.
        assertEquals(List.of("RECORDING-B", "RECORDING-A"), AudioPlaylist.load(documentKey).refs);
        assertEquals("Chapter 1", title(list, 1));

        // Share the renamed one: its audio is copied and offered to other apps.
        tap(activity, row(list, 1));
        tap(activity, list.findViewById(R.id.id_editsel_share));
        // The copy runs off the main thread and posts the share back to it.
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            EditorTestSupport.idle(activity);
        }
        // The copy is named by the recording key, while the offered file name below uses the
        // display name.
        File copy = new File(CacheUtils.cacheDirPath + "/share/RECORDING-A.m4a");
        assertArrayEquals("Audio 01".getBytes(), Files.readAllBytes(copy.toPath()));
        ShadowActivity.IntentForResult shared = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4600, shared.requestCode);
        Intent send = shared.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/m4a", send.getType());
        assertEquals("Chapter 1.m4a", send.getStringExtra("flexcilfilename"));
        // "Save to device" picked in the chooser: its answer comes back to the editor, which saves
        // the audio into the device's Downloads (as audio, not imported as a PDF document).
        Intent saveTarget = new Intent(send).setClass(app, SaveToDownloadFolderActivity.class);
        Activity saved = Robolectric.buildActivity(SaveToDownloadFolderActivity.class, saveTarget).create().get();
        shadowOf(activity).receiveResult(shared.intent, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        // The save runs off the main thread: wait for the row and the copy's bytes.
        Uri downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
        String savedName = null;
        byte[] savedBytes = new byte[0];
        for (int i = 0; i < 400 && savedBytes.length == 0; i++) {
            Thread.sleep(50);
            try (Cursor saves = app.getContentResolver().query(downloads, columns, null, null, null)) {
                // Reads the first Downloads row; a missing file means the row exists before its
                // bytes are written, and the loop tries again.
                if (saves.moveToFirst()) {
                    savedName = saves.getString(1);
                    try (InputStream in = app.getContentResolver().openInputStream(ContentUris.withAppendedId(downloads, saves.getLong(0)))) {
                        savedBytes = in.readAllBytes();
                    } catch (FileNotFoundException notYetWritten) {
                        // The row is inserted before its file is written.
                    }
                }
            }
        }
        assertEquals("Chapter 1.m4a", savedName);
        assertArrayEquals("Audio 01".getBytes(), savedBytes);

        // Remove the other one: it leaves the note's playlist and its files are deleted.
        tap(activity, list.findViewById(R.id.id_unselect_all));
        tap(activity, row(list, 0));
        tap(activity, list.findViewById(R.id.id_editsel_remove));
        assertEquals(List.of("RECORDING-A"), AudioPlaylist.load(documentKey).refs);
        // Removal deletes the recording's folder as well as its playlist entry.
        assertFalse(new File(CacheUtils.getRecordingDir("RECORDING-B")).exists());
        assertEquals(1, list.adapter.getItemCount());
    }

    private static void tap(MiveViaActivity activity, View view) {
        tap(activity, view, false);
    }

    /**
     * Calls performClick or performLongClick rather than dispatching touches, then idles so posted
     * work finishes before the next step.
     */
    private static void tap(MiveViaActivity activity, View view, boolean longPress) {
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        EditorTestSupport.idle(activity);
    }

    /** A row as the user touches it: the content of its swipe-menu frame. */
    private static View row(AudioItemSettingListLayout list, int position) {
        // The swipe-menu frame wraps the row; its content view holds the title and takes the
        // clicks.
        return ((SwipeMenuLayout) list.recyclerView.findViewHolderForAdapterPosition(position).itemView).getContentView();
    }

    private static String title(AudioItemSettingListLayout list, int position) {
        return ((android.widget.TextView) row(list, position).findViewById(R.id.id_audioitem_title_textview)).getText().toString();
    }

    /** A drag event as the window hands it to the list (DragEvent.obtain is hidden). */
    private static DragEvent drag(int action, float x, float y) throws Exception {
        // Looks up DragEvent's 12-parameter obtain by reflection and calls it with the action and
        // point, zeros, nulls and false; it throws an AssertionError if no such method exists.
        for (Method method : DragEvent.class.getDeclaredMethods()) {
            if (method.getName().equals("obtain") && method.getParameterCount() == 12) {
                method.setAccessible(true);
                return (DragEvent) method.invoke(null, action, x, y, 0f, 0f, 0, null, null, null, null, null, false);
            }
        }
        throw new AssertionError("DragEvent.obtain");
    }
}

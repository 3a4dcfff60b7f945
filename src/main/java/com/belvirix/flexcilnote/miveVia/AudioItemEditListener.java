/*
 * Carries out the recordings list's buttons for the open document through AudioLibrary's static
 * state. Each interface method serves the list action noted on it, whatever its name. Renames,
 * removals and reorders change saved sync info or the playlist and then reload the library for the
 * current document key; that reload is how the player and the list catch up. Plays go straight to
 * the layout's play controller, and shares start one copy thread per recording.
 */
package com.belvirix.flexcilnote.miveVia;

import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.analytics.CacheUtils;
import app.audio.AudioLibrary;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.audio.ui.AudioPlayerListener2;
import app.backup.ShareRunnable;
import app.callback.InputCallback;
import app.constants.AppResources;
import app.constants.LayoutMetrics;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioMoreOptionLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.belvirix.flexcilnote.ui.modalpopup.audiorecording.AudioNameEditLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * The editor's side of the recordings list (AudioPlayerControlLayout.setAudioItemEditListener):
 * what the list's buttons hand on for the open document's recordings (AudioLibrary.audioData is
 * that document's key, AudioLibrary.recordingInfo its playlist).
 */
public final class AudioItemEditListener implements AudioPlayerListener2 {
    /**
     * The activity supplies the modal popup, the balloon container and the progress overlay.
     */
    public final MiveViaActivity activity;
    /**
     * The control layout supplies the play controller that setFilePath loads into.
     */
    public final AudioPlayerControlLayout controlLayout;

    public AudioItemEditListener(MiveViaActivity activity, AudioPlayerControlLayout controlLayout) {
        this.activity = activity;
        this.controlLayout = controlLayout;
    }

    /** The rename button of the edit toolset: the name popup for the first selected recording. */
    @Override
    public void addSegment(RecordingSyncInfo info) {
        // The popup content is found by its layout id and cast. A null result ends the rename
        // without a popup.
        AudioNameEditLayout content = (AudioNameEditLayout) activity.findModalPopupContent(R.layout.modal_popup_audioname_edit);
        if (content == null) {
            return;
        }
        // The popup is filled with the info and given its listener before it is shown below.
        content.setAudioSyncInfo(info);
        content.setPopupListener(new InputCallback() {
            @Override
            public void onInputCancelled() {
            }

            // A fresh RecordingSyncInfo is built, keeping documentKey, key, totalDuration and the
            // page bookmarks, with only the name replaced by the input.
            @Override
            public boolean onInputSubmitted(String inputText) {
                // The name is final in the info, so the recording's info is saved again under the
                // new name; its sync data file stays as it is.
                RecordingSyncInfo renamed = new RecordingSyncInfo(info.documentKey, info.key, inputText,
                        info.totalDuration, (ArrayMap) info.pageBookmarks, true);
                // duration is not a constructor argument, so it is copied separately to keep it in
                // the renamed info.
                renamed.duration = info.duration;
                // The renamed info carries the old info's key, so it is saved for the same
                // recording rather than as a new one.
                renamed.saveSyncInfo(false);
                // The reload makes the list and the player read the saved info, which now has the
                // new name.
                reloadLibrary();
                return true;
            }
        });
        // The popup is shown at bookmarkPopupSize.
        activity.showModalPopup(content, AppResources.bookmarkPopupSize);
    }

    /**
     * The more button of the list: the recording and audio sync options (AudioMoreOptionLayout,
     * whose switches write the settings themselves) in the editor's balloon at the button.
     */
    @Override
    public void bindPlayButton(ImageButton imageButton) {
        // Without the activity's balloon container there is nowhere to show the options, so the
        // tap does nothing.
        BallonPopupContainer container = activity.ballonPopupContainer;
        if (container == null) {
            return;
        }
        // The layout is built at screen size. Any layout that is not an AudioMoreOptionLayout ends
        // the tap without showing anything.
        ViewGroup layout = container.createLayout(R.layout.ballon_audio_moreoption_layout, LayoutMetrics.screenSize);
        if (!(layout instanceof AudioMoreOptionLayout)) {
            return;
        }
        // The button's global visible rect is adjusted by the activity before the balloon is
        // anchored to it.
        Rect rect = new Rect();
        imageButton.getGlobalVisibleRect(rect);
        activity.adjustRectForFragment(rect);
        // The balloon uses audioMoreOptionPopupSize and opens at the adjusted button rect.
        container.show(rect, layout, AppResources.audioMoreOptionPopupSize, false);
    }

    /** Edit mode was left after the order changed: the player takes the saved order. */
    @Override
    public void reset() {
        reloadLibrary();
    }

    /** A row was tapped outside edit mode: that recording plays. */
    @Override
    public void setFilePath(String path) {
        // With no play controller the tap is ignored; otherwise the path goes unchanged to
        // loadAudio.
        AudioPlayController playController = controlLayout.playController;
        if (playController != null) {
            playController.loadAudio(path);
        }
    }

    /**
     * The share button of the edit toolset: each selected recording's audio file is copied under
     * its name off the main thread (ShareRunnable 1), which then offers it to share.
     */
    @Override
    public void setHiddenPaths(Set<String> paths) {
        // An empty selection returns before showProgress, so nothing is shown.
        if (paths.isEmpty()) {
            return;
        }
        activity.showProgress(null);
        for (String key : paths) {
            // The key is looked up among the loaded recordings only to find its display name.
            RecordingSyncInfo info = AudioLibrary.findAudio(key);
            // A key without info is shared under the key itself: key k1 named Lecture becomes
            // Lecture.m4a, and without info it becomes k1.m4a.
            String name = (info != null ? info.name : key) + ".m4a";
            // The copy goes to cacheDirPath/share/<key>.m4a. Naming it by key keeps two recordings
            // with the same display name from overwriting each other's copy.
            String mediaName = String.format("%s/%s/%s", CacheUtils.cacheDirPath, "share", key + ".m4a");
            // Each recording gets its own thread, started at once, so three selected keys give
            // three copies running side by side. The 1 passed to ShareRunnable picks its share
            // action.
            new Thread(new ShareRunnable(CacheUtils.getAudioPath(key), mediaName, activity, name, 1)).start();
        }
    }

    /**
     * The speed list of the list's panel: the list has saved the speed
     * (AudioSpeedListLayout.setPlaybackSpeed, audioPlaySpeed) and the player has taken it already.
     */
    @Override
    public void setProgress(float progress) {
    }

    /**
     * The remove button of the edit toolset, or a row's swipe delete: the recordings leave the
     * document's playlist, and a recording no document holds any more is deleted, as when a
     * document is deleted (DocumentManager.deleteItemFiles).
     */
    @Override
    public void setSelectedPaths(Set<String> paths) {
        // Both values describe the library's current document; if either is null, nothing is
        // removed and nothing reloads.
        String documentKey = AudioLibrary.audioData;
        AudioPlaylist playlist = AudioLibrary.recordingInfo;
        if (documentKey == null || playlist == null) {
            return;
        }
        // The current recording is stopped first, so playback does not continue on a file that may
        // be deleted below.
        if (AudioLibrary.currentAudioKey != null && paths.contains(AudioLibrary.currentAudioKey)) {
            AudioLibrary.stopPlayback();
        }
        ArrayList<String> refs = playlist.refs;
        if (refs != null) {
            // removeAll drops every occurrence of each selected key; keys the playlist does not
            // hold are ignored.
            refs.removeAll(paths);
        }
        // The playlist is saved before any recording is deleted, so the saved order no longer
        // lists the removed keys.
        AudioPlaylist.save(documentKey, playlist);
        for (String key : paths) {
            // Each recording's info is loaded fresh from its sync files; a key with no saved info
            // is skipped and its audio is left alone.
            RecordingSyncInfo info = RecordingSyncInfo.SyncFiles.loadInfo(key, false);
            if (info == null) {
                continue;
            }
            // Only this document's link is removed. A recording still held by another document
            // keeps that document's bookmarks and stays.
            info.removeDocument(documentKey);
            // An empty pageBookmarks means no document holds the recording any more, so its files
            // go.
            if (info.pageBookmarks.isEmpty()) {
                AudioLibrary.deleteRecording(key);
            }
        }
        // The reload lets the list and the player drop the removed recordings.
        reloadLibrary();
    }

    /** Edit mode was entered: nothing plays while the list is edited. */
    @Override
    public void stop() {
        // isPlaying is checked first, so entering edit mode while paused leaves the paused state
        // as it is.
        if (AudioLibrary.player.isPlaying()) {
            AudioLibrary.stopPlayback();
        }
    }

    /**
     * Static because it reads only AudioLibrary. With no current document key it does nothing, so
     * nothing is refreshed then.
     */
    private static void reloadLibrary() {
        String documentKey = AudioLibrary.audioData;
        if (documentKey != null) {
            AudioLibrary.load(documentKey);
        }
    }
}

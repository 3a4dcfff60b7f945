package com.belvirix.flexcilnote.recording.ui.audioplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.copyright.ItemKind;
import app.pagemodel.PageObject;
import app.audio.AudioLibrary;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.audio.ui.AudioPlayerListener2;
import app.menu.ItemMenuClickListener;

import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuBridge;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 55: the recordings list of a document shows its recordings in the order of the document's
 * playlist, and a row's swipe delete hands that recording to the list's listener, as the edit
 * toolbar's remove button does with the selected ones.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingListTest {

    @Test
    public void listFollowsThePlaylistAndSwipeDeleteHandsOverTheRow() {
        Application context = RuntimeEnvironment.getApplication();
        CacheUtils.initPaths(context, null);
        RecordingSyncInfo first = new RecordingSyncInfo("DOCUMENT-5", "RECORDING-5A", "Audio 01");
        RecordingSyncInfo second = new RecordingSyncInfo("DOCUMENT-5", "RECORDING-5B", "Audio 02");
        // Each recording holds a stroke of the document's first page, as a recording made while
        // writing does.
        for (RecordingSyncInfo recording : new RecordingSyncInfo[]{first, second}) {
            recording.addSyncEntry("DOCUMENT-5", "PAGE-5", new PageObject(ItemKind.drawingBallPen), recording.totalDuration + 1.0d);
            recording.saveSyncInfo(false);
        }
        AudioPlaylist playlist = new AudioPlaylist();
        playlist.addRef(second.key);
        playlist.addRef(first.key);
        AudioPlaylist.save("DOCUMENT-5", playlist);

        // The editor loads the document's recordings; the list reloads from the playlist.
        AudioLibrary.load("DOCUMENT-5");
        AudioItemSettingListLayout list = new AudioItemSettingListLayout(context, null);
        list.adapter = new AudioItemAdapter(context, new AudioItemRecyclerView(context, null));
        list.adapter.reloadItems();
        assertEquals("Audio 02", ((RecordingSyncInfo) list.adapter.items.get(0)).name);
        assertEquals("Audio 01", ((RecordingSyncInfo) list.adapter.items.get(1)).name);

        // Swipe delete on the first row.
        List<Set<String>> removed = new ArrayList<>();
        list.listener = (AudioPlayerListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AudioPlayerListener2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setSelectedPaths")) {
                        removed.add((Set<String>) args[0]);
                    }
                    return null;
                });
        new ItemMenuClickListener(1, list).onItemClick(new SwipeMenuBridge(new SwipeMenuLayout(context), 1, 0), 0);
        assertEquals(1, removed.size());
        assertEquals(Set.of("RECORDING-5B"), removed.get(0));
    }
}

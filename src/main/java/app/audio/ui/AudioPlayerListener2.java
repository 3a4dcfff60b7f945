/*
 * Contract for a player component that takes recording segments, a play button, a file path,
 * hidden and selected path sets, and progress, and can be reset or stopped.
 */
package app.audio.ui;

import android.widget.ImageButton;

import app.audio.data.RecordingSyncInfo;

import java.util.Set;

public interface AudioPlayerListener2 {
    void addSegment(RecordingSyncInfo recordingSyncInfo);

    void bindPlayButton(ImageButton imageButton);

    void reset();

    void setFilePath(String path);

    void setHiddenPaths(Set<String> paths);

    void setProgress(float progress);

    void setSelectedPaths(Set<String> paths);

    void stop();
}

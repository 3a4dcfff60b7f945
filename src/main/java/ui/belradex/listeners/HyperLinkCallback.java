/*
 * Callback for annotation list events: a recorded page's check state being toggled, and a
 * hyperlink being chosen.
 */
package ui.belradex.listeners;

import app.audio.model.RecordedPage;

public interface HyperLinkCallback {
    void onItemToggled(RecordedPage recordedPage, boolean checked);

    void onLinkSelected(int position, String fileKey, String targetKey);
}

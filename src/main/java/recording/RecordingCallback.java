/*
 * Callbacks from a view to its host; each one passes only a key, an index or a Rect, never a view.
 */
package recording;

import android.graphics.Rect;

/**
 * Calls from the writing view to the activity that hosts it: stop the running recording, a document
 * was removed, a pen was picked.
 */
public interface RecordingCallback {
    void stopRecording();

    void onDocumentRemoved(String docKey);

    void setCurrentPen(int index, Rect rect);
}

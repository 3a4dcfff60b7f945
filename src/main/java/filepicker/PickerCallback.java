/*
 * Results a file picker hands back: one URI, several URIs, a chosen name, or cancellation.
 */
package filepicker;

import android.net.Uri;

import java.util.ArrayList;

public interface PickerCallback {
    void onUriChosen(Uri uriChosen);

    void onUrisChosen(ArrayList urisChosen);

    void onNameChosen(String nameChosen);

    void onCancel();
}

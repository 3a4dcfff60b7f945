/*
 * Five callbacks with no default bodies, so every host must implement all of them, even the ones
 * it does not use.
 */
package app.picker;

import android.os.Bundle;

import java.io.File;

/**
 * What a picker (camera, gallery, image files) reports to the one that asked for an image: the
 * pick started, was cancelled, gave a file, or ended with a message; getExtras supplies the
 * arguments the picked image is placed with.
 */
public interface PickerCallback {
    void onPickStarted();

    void onPickCanceled();

    void onFilePicked(File file);

    Bundle getExtras();

    void onPickMessage(String message);
}

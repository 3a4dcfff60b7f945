/*
 * Context wrapper over an activity that also carries the picker callback; the activity must be
 * non-null, while the callback is unchecked and, being non-final, can be swapped later.
 */
package filepicker;

import android.app.Activity;
import android.content.ContextWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class PickerContext extends ContextWrapper {
    public final Activity activity;
    public PickerCallback callback;

    public PickerContext(Activity activity, PickerCallback callback) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.callback = callback;
    }
}

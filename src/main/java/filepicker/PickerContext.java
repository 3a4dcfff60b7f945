package filepicker;

import android.app.Activity;
import android.content.ContextWrapper;

import app.collections.k_2;

public final class PickerContext extends ContextWrapper {
    public final Activity activity;
    /**
     * The callback is not final and can be swapped after construction.
     */
    public PickerCallback callback;

    public PickerContext(Activity activity, PickerCallback callback) {
        super(activity);
        k_2.f(activity, "activity");
        this.activity = activity;
        this.callback = callback;
    }
}

/*
 * Click listener that ignores every click it receives.
 */
package app.braronor;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override public void onClick(View v) { /* no-op */}
}

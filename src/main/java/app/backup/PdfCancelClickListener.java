/*
 * Handles a click by marking a PDF operation as cancelled and asking the weakly referenced
 * PdfProcessor to cancel, if it is still alive.
 */
package app.backup;

import android.view.View;

import com.belvirix.androidpdfium.PdfProcessor;

import java.lang.ref.WeakReference;

public final class PdfCancelClickListener implements View.OnClickListener {
    /**
     * Being weak, this reference does not keep the processor alive. If the reference is null or
     * cleared, a click only sets the flag.
     */
    public WeakReference<PdfProcessor> processorRef;

    public boolean cancelled;

    public PdfCancelClickListener() {}

    @Override
    public final void onClick(View view) {
        this.cancelled = true;

        PdfProcessor processor = null;

        if (this.processorRef != null) {
            processor = this.processorRef.get();
        }

        if (processor != null && this.processorRef != null) {
            PdfProcessor processorNonNull = this.processorRef.get();

            if (processorNonNull != null) {
                processorNonNull.cancel();
            }
        }
    }
}

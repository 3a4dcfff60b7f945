/*
 * Wraps a prerequisite listener that may be null, so callers always have a listener to ask.
 */
package com.belvirix.flexcilnote.ui.slideup;

public final class PrerequisiteAdapter implements SlideUpContentContainer.PrerequisiteListener {
    public PrerequisiteAdapter(SlideUpContentContainer.PrerequisiteListener listener) {
        this.listener = listener;
    }

    public final SlideUpContentContainer.PrerequisiteListener listener;

    @Override
    public final boolean canClose() {
        final SlideUpContentContainer.PrerequisiteListener listener = this.listener;
        // With no wrapped listener the panel may always close.
        return (listener != null) ? listener.canClose() : true;
    }
}

/*
 * Holds the data of a section-row click: PopupItemHandler pairs a row's section with the Kotlin
 * function to run on it, and both are fixed at construction.
 */
package app.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Host of the template-section popups.
 */
public interface PopupHost {

    /**
     * Click target of one section row (norrilor.login.ClickDispatcher case 8): hands its section,
     * if any, to the row's action.
     */
    final class PopupItemHandler {
        public final TemplateSection section;
        public final Function1<TemplateSection, Unit> action;

        public PopupItemHandler(TemplateSection section, Function1<TemplateSection, Unit> action) {
            this.section = section;
            this.action = action;
        }
    }
}

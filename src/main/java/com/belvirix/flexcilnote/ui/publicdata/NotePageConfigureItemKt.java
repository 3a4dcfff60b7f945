/*
 * Converts an int to a TemplateItem.Color; the body returns YELLOW whatever the argument.
 */
package com.belvirix.flexcilnote.ui.publicdata;

public final class NotePageConfigureItemKt {
    public static final TemplateItem.Color toTemplateItemColor(int i) {
        TemplateItem.Color.Companion companion = TemplateItem.Color.Companion;
        return TemplateItem.Color.YELLOW;
    }
}

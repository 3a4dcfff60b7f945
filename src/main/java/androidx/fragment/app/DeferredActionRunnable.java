/*
 * Holds three values and a kind; run() acts only for kind 4, where first and second are cast to
 * String and third is never read.
 */
package androidx.fragment.app;

import app.document.DocumentManager;

import types.DocumentType;

/**
 * Deferred actions with three captured values; kind picks the action. Kind 4: a PDF picked in
 * the device file list (FilesActivity) is added as a document to the folder that was shown when
 * it was tapped (third is the FilesActivity it was picked in).
 */
public final class DeferredActionRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DeferredActionRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                String filePath = (String) first;
                String folderKey = (String) second;
                // The empty string and the nulls fill the remaining arguments of addNewDocument,
                // and the PDF type is fixed whatever the file is.
                DocumentManager.addNewDocument(filePath, "", DocumentType.type_pdf, null, folderKey, null, null, null);
                return;
            }
            // Kinds other than 4 do nothing.
            default:
        }
    }
}

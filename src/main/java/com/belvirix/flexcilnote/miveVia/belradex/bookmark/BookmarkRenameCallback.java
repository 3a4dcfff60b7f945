/*
 * Applies a bookmark rename: it finds the bookmark by the given entry's key in the PDF document
 * model, sets the new title only when it differs, and rewrites the bookmark file from the whole
 * bookmarks list with Gson. It then tells pageIndex's errorListener either onReset, when index is
 * negative, or onUpdate with index and the key.
 */
package com.belvirix.flexcilnote.miveVia.belradex.bookmark;

import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.ColorChangeCallback;
import outline.DocumentEntry;
import app.ui.callback.ActionHandler;
import app.pdf.PdfDocumentModel;
import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public final class BookmarkRenameCallback implements ActionHandler {
    public final PdfDocumentModel documentModel;
    public final DocumentEntry entry;
    public final AnnotationPageIndex pageIndex;
    /**
     * Row position to refresh after the rename; any negative value asks for a full reset instead.
     */
    public final int index;

    public BookmarkRenameCallback(PdfDocumentModel pdfDocumentModel, DocumentEntry documentEntry,
                                  AnnotationPageIndex annotationPageIndex, int i10) {
        this.documentModel = pdfDocumentModel;
        this.entry = documentEntry;
        this.pageIndex = annotationPageIndex;
        this.index = i10;
    }

    @Override
    public final void onAction() {
    }

    @Override
    public final boolean handle(String bookmarkName) {
        String bookmarkKey = null;

        DocumentEntry documentEntry = this.entry;
        String pageKey = documentEntry != null ? documentEntry.getKey() : null;
        if (pageKey != null) {
            // The title is set on the entry the model returns for the key, not on the entry field.
            DocumentEntry bookmark = this.documentModel.findBookmark(pageKey);
            // 이름이 바뀐 경우에만 저장
            if (bookmark != null && !Intrinsics.areEqual(bookmark.getTitle(), bookmarkName)) {
                bookmark.setTitle(bookmarkName);

                DocumentModel document = documentModel.document;
                String bookmarkPath = document != null ? document.getBookmarkPath() : null;

                List<DocumentEntry> bookmarks = this.documentModel.bookmarks;
                if (bookmarks != null && bookmarkPath != null) {
                    // Only @Expose fields are serialized and the file is overwritten with the full
                    // list; errors are printed and swallowed.
                    GsonBuilder builder = new GsonBuilder();
                    builder.excludeFieldsWithoutExposeAnnotation();
                    Gson gson = builder.create();

                    try {
                        FileWriter fileWrite = new FileWriter(bookmarkPath);
                        gson.toJson(bookmarks, fileWrite);
                        fileWrite.flush();
                        fileWrite.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        DocumentEntry documentEntry2 = this.entry;

        if (documentEntry2 != null) {
            bookmarkKey = documentEntry2.getKey();
        }

        if (bookmarkKey != null) {
            // Listeners are notified whenever the entry has a key, even if the title was unchanged
            // or the write failed.
            ColorChangeCallback listener = pageIndex.errorListener;
            if (this.index < 0) {
                if (listener != null) {
                    listener.onReset();
                }
            } else {
                if (listener != null) {
                    listener.onUpdate(this.index, bookmarkKey);
                }
            }
        }
        return true;
    }
}

/*
 * Handles the swipe-menu buttons of one bookmark row. The menu closes first; then the row's
 * document and entry are looked up through the page index. Button position 0 edits, and any other
 * position deletes. A delete changes the in-memory bookmark list and writes it to the bookmark
 * path before it reports the removed row.
 */
package menus;

import app.pdf.PdfDocumentModel;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.ColorChangeCallback;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.BookmarkRenameCallback;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.SideBookmarkLayout;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.OnItemMenuClickListener;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuBridge;

import outline.DocumentEntry;

import java.util.List;

/**
 * The buttons of a bookmark row: edit opens the rename popup; delete removes the bookmark from the
 * document, writes the bookmark file again and tells the panel which row went away.
 */
public final class BookmarkMenuClickListener implements OnItemMenuClickListener {
    public final AnnotationPageIndex pageIndex;
    public final SideBookmarkLayout layout;

    public BookmarkMenuClickListener(AnnotationPageIndex pageIndex, SideBookmarkLayout layout) {
        this.pageIndex = pageIndex;
        this.layout = layout;
    }

    @Override
    public final void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        menuBridge.closeMenu();
        // Without a page index or a document reference nothing can be looked up, and since the
        // menu is already closed, the tap only dismisses it.
        if (this.pageIndex == null || this.pageIndex.pdfRef == null) {
            return;
        }
        PdfDocumentModel document = this.pageIndex.pdfRef.get();
        DocumentEntry entry = this.pageIndex.getPageAt(adapterPosition);
        if (document == null || entry == null) {
            return;
        }
        if (menuBridge.getPosition() == 0) {
            // the edit button: the bookmark popup with its title, saved by BookmarkRenameCallback
            if (this.layout.getContext() instanceof MiveViaActivity) {
                ((MiveViaActivity) this.layout.getContext()).showBookmarkEdit(
                        new BookmarkRenameCallback(document, entry, this.pageIndex, adapterPosition), entry);
            }
            return;
        }
        List<DocumentEntry> bookmarks = document.bookmarks;
        // List.remove drops the first element equal to the entry; if none matches, the list is
        // unchanged but is still saved and the row still reported.
        bookmarks.remove(entry);
        DocumentModel model = document.document;
        // With no document model there is no bookmark path, so the removal stays in memory only.
        if (model != null) {
            DocumentEntry.save(model.getBookmarkPath(), bookmarks);
        }
        ColorChangeCallback listener = this.pageIndex.errorListener;
        if (listener != null) {
            listener.onRemove(adapterPosition, entry.getKey());
        }
    }
}

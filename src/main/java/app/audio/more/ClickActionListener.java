/*
 * Routes taps from several unrelated screens through one View.OnClickListener: the int action
 * picks a branch, and each branch casts the two captured objects to the types it expects and
 * forwards the tap to that owner's listener. Branches cover a file row's popup menu, opening a
 * favorite document or folder, reporting a navigation button's on-screen rect, a recent-list label
 * tap, toggling an annotation entry, and jumping to a bookmark or outline page. Bookmark and
 * outline taps fall back to scrolling the hosting MiveViaActivity's PDF view when no item listener
 * is set. The action code and object order must agree at construction, or a cast throws
 * ClassCastException on the first click.
 */
package app.audio.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import app.copyright.CopyrightRegistry;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.sidemenu.SideMenuListener;
import app.writing.callbacks.AnnotationPageIndex;
import recent.RecentListAdapter;
import callbacks2.TextCallbacks;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.sidemenu.SidemenuFavoriteListLayout;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.BookmarkAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineAdapter;
import app.audio.model.RecordedPage;
import ui.belradex.listeners.HyperLinkCallback;
import kotlin.jvm.internal.Intrinsics;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

public final class ClickActionListener implements View.OnClickListener {

    // Selects which captured pair of objects this listener works on.
    public final int action;

    /**
     * Captured payload whose type depends on action: a FileItem for 0 and 1, the navigation layout
     * for 2, a String key for 3, a RecordedPage for 4, and a view holder for 5 and the outline
     * branch.
     */
    public final Object first;

    /**
     * Owner whose listener receives the tap in most branches (an adapter or layout); for action 2
     * it is the ImageButton whose rect is measured.
     */
    public final Object second;

    /**
     * Fixed to action 1, the favorites side menu branch, so callers need not pass the code.
     */
    public ClickActionListener(FileItem fileItem, SidemenuFavoriteListLayout layout) {
        this.action = 1;
        this.first = fileItem;
        this.second = layout;
    }

    /**
     * Argument order is second, action, first; swapping the objects makes the casts in onClick
     * fail.
     */
    public ClickActionListener(Object second, int action, Object first) {
        this.action = action;
        this.second = second;
        this.first = first;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any action outside 0 to 5 falls to the outline branch, so an unknown code is handled as
        // an outline tap rather than ignored.
        switch (this.action) {
            case 0:
                FileListAdapter fileListAdapter = (FileListAdapter) this.second;
                FileItem item = (FileItem) this.first;
                // checkNotNullParameter throws if the captured value is null, so a listener built
                // with null fails at click time rather than at construction.
                Intrinsics.checkNotNullParameter(fileListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                FileListAdapter.FileItemListener fileItemListener = fileListAdapter.listener;
                // With no listener attached the tap is dropped without notice; most branches below
                // follow the same pattern.
                if (fileItemListener != null) {
                    fileItemListener.showPopupMenu(view, item.getKey());
                    return;
                }
                return;
            case 1:
                FileItem fileItem = (FileItem) this.first;
                SidemenuFavoriteListLayout favoriteLayout = (SidemenuFavoriteListLayout) this.second;
                Intrinsics.checkNotNullParameter(fileItem, "$fileItem");
                Intrinsics.checkNotNullParameter(favoriteLayout, "this$0");
                // Documents open in MiveViaActivity, while folders go to the side menu's listener
                // as a collection key.
                if (!fileItem.isFolder()) {
                    if (!DocumentManager.isRestorableItemValid(fileItem.getKey())) {
                        Toast.makeText(favoriteLayout.getContext(), R.string.error_cant_open_file_key, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DocumentModel documentObject = fileItem.getDocumentObject();
                    if (!CopyrightRegistry.isRegistered(documentObject == null ? null : documentObject.getCopyright())) {
                        Toast.makeText(favoriteLayout.getContext(), R.string.nopermission_cannotopen_copyright_document, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(favoriteLayout.getContext(), (Class<?>) MiveViaActivity.class);
                    // The key travels as the openfilekey extra, and the activity is started from
                    // the layout's own context.
                    intent.putExtra("openfilekey", fileItem.getKey());
                    favoriteLayout.getContext().startActivity(intent);
                    return;
                }
                SideMenuListener sideMenuListener = favoriteLayout.fragmentButtonListener;
                if (sideMenuListener != null) {
                    sideMenuListener.onCollectionSelected(fileItem.getKey());
                    return;
                }
                return;
            case 2:
                ImageButton button = (ImageButton) this.second;
                PDFFilesNavigationLayout navigationLayout = (PDFFilesNavigationLayout) this.first;
                int navigationInit = PDFFilesNavigationLayout.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(navigationLayout, "this$0");
                // getGlobalVisibleRect fills the rect with the button's visible bounds in root
                // coordinates; its boolean result is not used, so the listener receives the rect
                // either way.
                Rect rect = new Rect();
                button.getGlobalVisibleRect(rect);
                PDFFilesNavigationLayout.ActionListener actionListener = navigationLayout.actionListener;
                if (actionListener != null) {
                    actionListener.onVisibleRectChanged(rect);
                    return;
                }
                return;
            case 3:
                RecentListAdapter holder = (RecentListAdapter) this.second;
                String docKey = (String) this.first;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(docKey, "$docKey");
                // Sends the captured document key to onFirstLabel; MultiActionClickListener's
                // action 6 sends the same adapter's key to onLastLabel.
                TextCallbacks textCallbacks = holder.listener;
                if (textCallbacks != null) {
                    textCallbacks.onFirstLabel(docKey);
                    return;
                }
                return;
            case 4:
                AnnotationListAdapter annotationAdapter = (AnnotationListAdapter) this.second;
                RecordedPage page = (RecordedPage) this.first;
                Intrinsics.checkNotNullParameter(annotationAdapter, "this$0");
                HyperLinkCallback hyperLinkCallback = annotationAdapter.hyperLinkCallback;
                if (hyperLinkCallback != null) {
                    // A constant false is passed as the second argument on every click in this
                    // branch.
                    hyperLinkCallback.onItemToggled(page, false);
                    return;
                }
                return;
            case 5:
                BookmarkAdapter bookmarkAdapter = (BookmarkAdapter) this.second;
                BookmarkAdapter.BookmarkViewHolder bookmarkHolder = (BookmarkAdapter.BookmarkViewHolder) this.first;
                int bookmarkInit = BookmarkAdapter.BookmarkViewHolder.STATIC_INIT;
                Intrinsics.checkNotNullParameter(bookmarkAdapter, "this$0");
                Intrinsics.checkNotNullParameter(bookmarkHolder, "this$1");
                // Read from the holder at click time, so a holder rebound to another row reports
                // the bookmark it shows now, not the one it had when the listener was built.
                String bookmarkKey = bookmarkHolder.bookmarkKey;
                BookmarkAdapter.BookmarkItemListener bookmarkItemListener = bookmarkAdapter.itemListener;
                if (bookmarkItemListener != null) {
                    // A set item listener takes over the whole click; the page jump below runs
                    // only without one.
                    bookmarkItemListener.onBookmarkClick(bookmarkKey);
                    return;
                }
                Context context = bookmarkAdapter.context;
                Integer pageIndex = null;
                // A null bookmark key, a context that is not a MiveViaActivity, or a missing
                // bookmark store all leave pageIndex null, and the click then does nothing.
                if (bookmarkKey != null) {
                    MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                    AnnotationPageIndex annotationPageIndex = miveViaActivity != null ? miveViaActivity.bookmarkStore : null;
                    if (annotationPageIndex != null) {
                        // Example: a key the store maps to page 4 sets pageIndex to 4, which later
                        // becomes the goToPage argument.
                        pageIndex = annotationPageIndex.getPageIndex(bookmarkKey);
                    }
                }
                if (pageIndex != null) {
                    // pageIndex can only be non-null through the MiveViaActivity path above, so
                    // this check keeps the cast below from failing.
                    if (!(context instanceof MiveViaActivity)) {
                        context = null;
                    }
                    MiveViaActivity targetActivity = (MiveViaActivity) context;
                    if (targetActivity != null) {
                        int intValue = pageIndex.intValue();
                        WritingFragment writingFragment = targetActivity.writingFragment;
                        // With no writing fragment or no PDF view yet, the jump is skipped without
                        // notice.
                        AnnotationPDFView pdfView = writingFragment != null ? writingFragment.pdfView : null;
                        if (pdfView != null) {
                            pdfView.goToPage(intValue, true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Outline taps mirror the bookmark branch: the item listener first, otherwise look
                // the title key up and scroll the PDF view.
                OutlineAdapter outlineAdapter = (OutlineAdapter) this.second;
                OutlineAdapter.OutlineItemViewHolder outlineHolder = (OutlineAdapter.OutlineItemViewHolder) this.first;
                int outlineInit = OutlineAdapter.OutlineItemViewHolder.defaultLevel;
                Intrinsics.checkNotNullParameter(outlineAdapter, "this$0");
                Intrinsics.checkNotNullParameter(outlineHolder, "this$1");
                String titleKey = outlineHolder.titleKey;
                OutlineAdapter.OutlineItemListener outlineItemListener = outlineAdapter.itemClickListener;
                if (outlineItemListener != null) {
                    outlineItemListener.onOutlineClick(titleKey);
                    return;
                }
                if (titleKey != null) {
                    Context outlineContext = outlineAdapter.context;
                    MiveViaActivity outlineActivity = outlineContext instanceof MiveViaActivity ? (MiveViaActivity) outlineContext : null;
                    AnnotationPageIndex outlinePageIndexStore = outlineActivity != null ? outlineActivity.bookmarkStore : null;
                    // Outline titles are resolved through the activity's bookmarkStore as well, so
                    // a title key missing there yields null and the tap does nothing.
                    Integer outlinePageIndex = outlinePageIndexStore != null ? outlinePageIndexStore.getPageIndex(titleKey) : null;
                    if (outlinePageIndex != null) {
                        if (!(outlineContext instanceof MiveViaActivity)) {
                            outlineContext = null;
                        }
                        MiveViaActivity outlineTargetActivity = (MiveViaActivity) outlineContext;
                        if (outlineTargetActivity != null) {
                            int outlinePage = outlinePageIndex.intValue();
                            WritingFragment outlineFragment = outlineTargetActivity.writingFragment;
                            AnnotationPDFView outlinePdfView = outlineFragment != null ? outlineFragment.pdfView : null;
                            if (outlinePdfView != null) {
                                outlinePdfView.goToPage(outlinePage, true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

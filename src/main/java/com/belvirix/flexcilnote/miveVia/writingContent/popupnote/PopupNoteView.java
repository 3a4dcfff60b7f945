/*
 * Hosts an AnnotationPDFView that fills this frame and opens one note in it as a popup.
 * initPdfView creates the view once, styles it, adds it as a child and loads the note whose key is
 * stored in the recent popup note setting, falling back to an untitled note key when none is
 * stored. loadNote resolves the key to a FileItem through a chain of fallbacks, builds the PdfView
 * with the current listener and single-page, fit-to-width settings, then opens the item. The
 * listener is read only when loadNote builds the view, so it must be set before that call, and
 * loadNote asserts that pdfView already exists.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupnote;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.constants.AppResources;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.settings.AppSettings;
import app.viewsettings.ViewSettings;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import app.viewer.EraserEditorState;
import app.layout.PageSide;

import pdfview.PdfView;

public final class PopupNoteView extends FrameLayout {

    /**
     * Created lazily by initPdfView; loadNote throws through its non-null checks if this is still
     * null, and that exception is caught and printed there.
     */
    public AnnotationPDFView pdfView;
    /**
     * Copied into the builder each time loadNote runs.
     */
    public PdfView.PdfViewListener pdfViewListener;

    public PopupNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final PdfView.PdfViewListener getPdfViewListener() {
        return this.pdfViewListener;
    }

    public final void setPdfViewListener(PdfView.PdfViewListener pdfViewListener) {
        this.pdfViewListener = pdfViewListener;
    }

    /**
     * Prefers the cached DocumentManager.untitledNotePath and creates a new untitled note only
     * when that is null, so repeated calls reuse one note; the result can still be null if
     * creation returns null.
     */
    private final String getDefaultSampleNoteKey() {
        String str = DocumentManager.untitledNotePath;
        if (str == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            str = DocumentManager.createUntitledNote(context);
        }
        return str;
    }

    public final void initPdfView() {
        // The view is created only once, but the styling and addView below run on every call.
        if (this.pdfView == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            this.pdfView = new AnnotationPDFView(context, null);
        }
        AnnotationPDFView annotationPDFView = this.pdfView;
        if (annotationPDFView == null) {
            return;
        }
        annotationPDFView.setScrollThreadHold(AppResources.pdfViewScrollThreshold);
        AnnotationPDFView annotationPDFView2 = this.pdfView;
        if (annotationPDFView2 != null) {
            annotationPDFView2.setBackgroundResource(R.color.colorPdfBackground);
        }
        // The same params object is set on the view and passed to addView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        AnnotationPDFView innerView = this.pdfView;
        if (innerView != null) {
            innerView.setLayoutParams(layoutParams);
        }
        addView(this.pdfView, layoutParams);
        try {
            String n10 = AppSettings.viewSettings.getRecentPopupNoteDocumentKey();
            // A missing or empty stored key falls back to the default note, and that key is saved
            // so later opens go straight to it; if no default can be made the method returns
            // without loading anything.
            if (n10 == null || n10.length() == 0) {
                n10 = getDefaultSampleNoteKey();
                if (n10 == null) {
                    return;
                } else {
                    AppSettings.viewSettings.setRecentPopupNoteDocumentKey(n10);
                }
            }
            // A null page index lets the view choose its starting page.
            loadNote(null, n10);
        } catch (Exception e10) {
            // Failures are printed rather than rethrown, so the view stays added even when no note
            // was opened.
            e10.printStackTrace();
        }
    }

    /**
     * num is the page to open at, or null for the view's own default; fileItemKey must not be
     * null.
     */
    public final void loadNote(Integer num, String fileItemKey) {
        Intrinsics.checkNotNullParameter(fileItemKey, "fileItemKey");
        try {
            FileItem fileItemFindItemRecursive = DocumentManager.findItemRecursive(fileItemKey);
            if (fileItemFindItemRecursive == null) {
                // Fall back to the first root document, then the sample note, then a new untitled note
                fileItemFindItemRecursive = DocumentManager.findFirstRootDocument();
                if (fileItemFindItemRecursive == null) {
                    String defaultSampleNoteKey = getDefaultSampleNoteKey();
                    if (defaultSampleNoteKey != null) {
                        fileItemFindItemRecursive = DocumentManager.findItemRecursive(defaultSampleNoteKey);
                        if (fileItemFindItemRecursive == null) {
                            Context context = getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                            String strCreateUntitledNote = DocumentManager.createUntitledNote(context);
                            // If no untitled note can be created, the method returns before the
                            // view is built, leaving it as it was.
                            if (strCreateUntitledNote == null) {
                                return;
                            }
                            fileItemFindItemRecursive = DocumentManager.findItemRecursive(strCreateUntitledNote);
                            if (fileItemFindItemRecursive == null) {
                                return;
                            }
                        }
                    }
                }
                // Stores the key of whichever fallback item was found.
                if (fileItemFindItemRecursive != null) {
                    AppSettings.viewSettings.setRecentPopupNoteDocumentKey(fileItemFindItemRecursive.getKey());
                }
            }
            ViewSettings pdfLayoutOption = getPdfLayoutOption();
            AnnotationPDFView annotationPDFView = this.pdfView;
            Intrinsics.checkNotNull(annotationPDFView);
            // A new builder is made on every load, so the current listener and layout options
            // apply to each opened note.
            PdfView.Builder pdfViewBuilder = new PdfView.Builder(annotationPDFView);
            pdfViewBuilder.listener = this.pdfViewListener;
            pdfViewBuilder.enabled = true;
            Intrinsics.checkNotNullParameter(pdfLayoutOption, "options");
            pdfViewBuilder.viewSettings = pdfLayoutOption;
            pdfViewBuilder.build();
            AnnotationPDFView annotationPDFView2 = this.pdfView;
            Intrinsics.checkNotNull(annotationPDFView2);
            // Marked as a popup note before the file is opened.
            annotationPDFView2.setIsPopupNote(true);
            AnnotationPDFView pdfView = this.pdfView;
            Intrinsics.checkNotNull(pdfView);
            // Must be set before openFileItem so the opened file can use it.
            pdfView.initialPageIndex = num;
            if (fileItemFindItemRecursive != null) {
                AnnotationPDFView annotationPDFView3 = this.pdfView;
                Intrinsics.checkNotNull(annotationPDFView3);
                annotationPDFView3.openFileItem(fileItemFindItemRecursive);
            }
            AppSettings.viewSettings.setRecentPopupNoteDocumentKey(fileItemKey);
        } catch (Exception e10) {
            // Any lookup, build or open failure is printed and swallowed.
            e10.printStackTrace();
        }
    }

    /**
     * Always one page, fit to width and no two-page spread; autoLock follows the lock-scale
     * setting (default true) and showHints is its opposite, e.g. lock scale on gives autoLock true
     * and showHints false.
     */
    public final ViewSettings getPdfLayoutOption() {
        ViewSettings viewSettings = new ViewSettings();
        viewSettings.layoutMode = EraserEditorState.ONE_PAGE;
        viewSettings.pageSide = PageSide.WIDTH;
        Bitmap.Config config = AppSettings.defaultBitmapConfig;
        viewSettings.autoLock = !!AppSettings.viewSettings.isLockScale(true);
        viewSettings.showHints = !AppSettings.viewSettings.isLockScale(true);
        viewSettings.twoPageSpread = false;
        return viewSettings;
    }

    /**
     * Returns null until initPdfView has run.
     */
    public final AnnotationPDFView getPopupNotePDFView() {
        return this.pdfView;
    }

    public final void setPDFViewListener(PdfView.PdfViewListener pDFViewListener) {
        // Unlike setPdfViewListener, this rejects a null listener.
        Intrinsics.checkNotNullParameter(pDFViewListener, "listener");
        this.pdfViewListener = pDFViewListener;
    }
}

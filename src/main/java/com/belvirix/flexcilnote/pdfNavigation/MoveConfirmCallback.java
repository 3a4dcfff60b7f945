/*
 * Edit-dialog callback used after pages are copied into a document. Whichever way the dialog ends,
 * it reports the held page keys to the layout's listener as moved and then reloads the shown file;
 * the three handlers do the same thing.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.popup.EditCallback;

import java.util.ArrayList;
import java.util.List;

public final class MoveConfirmCallback implements EditCallback {
   public final PDFPagesNavigationLayout layout;
   /**
    * Holds the caller's list object, not a copy; SelectionActionCallback passes this same list to
    * copyPagesToDocument.
    */
   public final List<String> pageKeys;

   public MoveConfirmCallback(PDFPagesNavigationLayout layout, ArrayList pageKeys) {
      this.layout = layout;
      this.pageKeys = pageKeys;
   }

   @Override
   public final void onCancel() {
      PDFPagesNavigationLayout layout = this.layout;
      PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
      if (listener != null) {
         listener.onPagesMoved(pageKeys);
      }
      // The reload is forced, so the adapter rebuilds even though the file key has not changed.
      layout.reloadFile();
   }

   @Override
   public final void onConfirm() {
      PDFPagesNavigationLayout layout = this.layout;
      PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
      if (listener != null) {
         listener.onPagesMoved(pageKeys);
      }
      layout.reloadFile();
   }

   @Override
   public final void onReset() {
      PDFPagesNavigationLayout layout = this.layout;
      PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
      if (listener != null) {
         listener.onPagesMoved(pageKeys);
      }
      layout.reloadFile();
   }
}

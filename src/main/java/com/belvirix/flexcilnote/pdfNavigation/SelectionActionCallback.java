/*
 * Handles the outcome of the paste-range prompt raised from a page tap when copied page keys
 * exist. Confirm copies DocumentKeys.pageKeys from the active document into docKey at pageIndex,
 * posts a refresh when the restriction flag is set, or opens the page when there is no active key.
 * Decline opens the page at pageIndex.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.cache.page.DocumentKeys;
import app.document.DocumentManager;
import pagenav.PageNavRefreshRunnable;
import kotlin.jvm.internal.Ref.BooleanRef;

import android.content.Context;

import java.util.ArrayList;

public final class SelectionActionCallback {
   public final PDFPagesNavigationLayout layout;
   public final String docKey;
   public final int pageIndex;
   public final String activeDocKey;
   /**
    * Ref object created when the prompt was raised; it is read again at confirm time.
    */
   public final BooleanRef restricted;

   public SelectionActionCallback(PDFPagesNavigationLayout layout, String docKey, int pageIndex, String activeDocKey, BooleanRef restricted) {
      this.layout = layout;
      this.docKey = docKey;
      this.pageIndex = pageIndex;
      this.activeDocKey = activeDocKey;
      this.restricted = restricted;
   }

   public final void onConfirm() {
      // This same list is passed to the copy call and to MoveConfirmCallback, which reports it as
      // the moved page keys.
      ArrayList<String> pageKeys = new ArrayList<>();
      String activeDocKey = this.activeDocKey;
      PDFPagesNavigationLayout layout = this.layout;
      if (activeDocKey != null) {
         if (restricted.element) {
            layout.post(new PageNavRefreshRunnable(layout, 2));
            return;
         }

         Context context = layout.getContext();
         DocumentManager.copyPagesToDocument(context, this.activeDocKey, DocumentKeys.pageKeys, docKey, pageIndex, pageKeys, new MoveConfirmCallback(layout, pageKeys));
      } else {
         PDFPagesNavigationLayout.openPage(pageIndex, layout, docKey);
      }
   }

   public final void onDecline() {
      PDFPagesNavigationLayout.openPage(pageIndex, layout, docKey);
   }
}

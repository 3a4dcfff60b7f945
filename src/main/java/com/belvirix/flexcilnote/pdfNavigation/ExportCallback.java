/*
 * Edit-dialog callback that tells the layout's page action listener the held setting item was
 * exported, and does so only on reset; cancel and confirm do nothing.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.popup.EditCallback;
import app.settings.ui.SettingItem;

public final class ExportCallback implements EditCallback {
   public final PDFPagesNavigationLayout layout;
   public final SettingItem item;

   public ExportCallback(PDFPagesNavigationLayout layout, SettingItem item) {
      this.layout = layout;
      this.item = item;
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onConfirm() {
   }

   @Override
   public final void onReset() {
      // The listener is read when the callback fires, so one set after construction is still used.
      PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
      if (listener != null) {
         listener.onPageExported(item);
      }
   }
}

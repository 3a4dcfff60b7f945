/*
 * Edit-dialog callback that clears the layout's progress message however the dialog ends: cancel,
 * confirm and reset each call hideProgress on the held layout.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.popup.EditCallback;

public final class HideProgressCallback implements EditCallback {
   public final PDFPagesNavigationLayout layout;

   public HideProgressCallback(PDFPagesNavigationLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onCancel() {
      layout.hideProgress();
   }

   @Override
   public final void onConfirm() {
      layout.hideProgress();
   }

   @Override
   public final void onReset() {
      layout.hideProgress();
   }
}

/*
 * Routes colour-picker events to the AnnotationTextBox that EditTextSelectionManager currently
 * holds, and keeps the activity's keyboard menu in step. A live change only updates the box's
 * preview colour, while a commit sets its real font colour; with no box held, both do nothing.
 * Trial requests go to the activity's store upsell dialog, and stroke-width changes are ignored.
 */
package com.belvirix.flexcilnote.activities;

import app.editor.text.AnnotationTextBox;
import app.editor.text.EditTextSelectionManager;
import app.richtext.TextStyle;

import color.picker.TrialRequestEvent;

import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout;
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout;

public final class MiveViaColorListener implements CustomColorChangeLayout.StrokeChangeListener {
   public final MiveViaActivity activity;

   public MiveViaColorListener(MiveViaActivity activity) {
        this.activity = activity;
   }

   @Override
   public final void onColorPickerEvent(TrialRequestEvent event) {
       this.activity.showStoreUpsellDialog(event);
   }

   @Override
   public final void onColorChanged(int color) {
      // Looked up on each event, so the colour goes to whichever box is current at that moment.
      AnnotationTextBox textBox = EditTextSelectionManager.currentEditText.get();
      if (textBox != null) {
         EditTextKeyboardCustomMenuLayout menuLayout = this.activity.keyboardMenuLayout;
         if (menuLayout != null) {
            menuLayout.setFontColor(color);
         }

         // Preview only; onCommit is what makes the colour stick.
         textBox.setPreviewStyleFontColor(color);
      }
   }

   @Override
   public final void onStrokeWidthChanged(float s) {

   }

   @Override
   public final void onCommit(boolean isFinal, int color, Float width) {
      AnnotationTextBox textBox = EditTextSelectionManager.currentEditText.get();
      if (textBox != null) {
         EditTextKeyboardCustomMenuLayout menuLayout = this.activity.keyboardMenuLayout;
         if (menuLayout != null) {
            menuLayout.setFontColor(color);
         }

         // The box style, its text, the shared default style and the saved flag follow the
         // colour (AnnotationTextBox.setFontColor).
         textBox.setFontColor(color);
      }
   }
}

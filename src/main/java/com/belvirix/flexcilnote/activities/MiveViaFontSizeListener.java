/*
 * Connects the font-size list to the text box being edited and to the activity's keyboard menu. A
 * selection sets the size on both, in points on the box. The list's current selection is read back
 * from the menu.
 */
package com.belvirix.flexcilnote.activities;

import app.editor.text.AnnotationTextBox;
import app.editor.text.EditTextSelectionManager;

import com.belvirix.flexcilnote.ui.ballonpopup.fontsize.FontSizeAdapter;
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout;

public final class MiveViaFontSizeListener implements FontSizeAdapter.FontSizeSelectionListener {
   public final MiveViaActivity activity;

   public MiveViaFontSizeListener(MiveViaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSizeSelected(int size) {
      AnnotationTextBox textBox = EditTextSelectionManager.currentEditText.get();
      if (textBox != null) {
         EditTextKeyboardCustomMenuLayout menuLayout = this.activity.keyboardMenuLayout;
         if (menuLayout != null) {
            menuLayout.setFontSize(size);
         }

         textBox.setFontSizePt(size);
      }
   }

   @Override
   public final int getSelectedSize() {
      EditTextKeyboardCustomMenuLayout menuLayout = this.activity.keyboardMenuLayout;
      // With no menu the list shows 23; the cast drops any fraction, so 12.9 shows as 12.
      return menuLayout != null ? (int)menuLayout.getFontSize() : 23;
   }
}

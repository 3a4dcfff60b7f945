package app.ui.focus;

import android.view.View;

import com.belvirix.flexcilnote.ui.modalpopup.outline.OutlineEditLayout;
import com.google.android.material.textfield.h_2;

/**
 * Focus listener whose behavior is picked by type: 0 casts target to OutlineEditLayout, any other
 * value casts it to h_2.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
   public final int type;
   public final Object target;

   public FocusChangeHandler(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      int type = this.type;
      Object target = this.target;
      switch (type) {
         case 0:
            // A target of another class here fails with ClassCastException when focus changes.
            OutlineEditLayout layout = (OutlineEditLayout) target;
            if (hasFocus) {
               OutlineEditCallback listener = layout.popupListener;
               if (listener != null) {
                  // Only gaining focus is reported; losing focus does nothing for this type, and a
                  // null popupListener is skipped.
                  listener.onFocusGained();
               }
            }
            return;
         default:
            h_2 delegate = (h_2) target;
            // l is set before q() runs, so q() sees the new focus state.
            delegate.l = hasFocus;
            delegate.q();
            if (!hasFocus) {
               delegate.t(false);
               delegate.m = false;
            }
            return;
      }
   }
}

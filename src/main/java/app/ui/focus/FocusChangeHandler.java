package app.ui.focus;

import android.view.View;

import com.belvirix.flexcilnote.ui.modalpopup.outline.OutlineEditLayout;

/**
 * Focus listener whose behavior is picked by type: 0 casts target to OutlineEditLayout. The
 * material text field's dropdown focus lambda that the shrinker had merged into the same class runs
 * from the library itself.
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
      }
   }
}

/*
 * Callbacks for outline editing: edit, dismissal and focus gained.
 */
package app.ui.focus;

public interface OutlineEditCallback {
   boolean onEdit(int index, String text);

   void onDismiss();

   void onFocusGained();
}

/*
 * Drives the text-selection action mode of one AnnotationTextBox. When the mode is created it
 * inflates the annotation context menu into the supplied menu. A click on the translate item
 * copies the selected text to EditTextSelectionManager.listener and collapses the selection.
 * EditTextSelectionManager.attachActionModeCallback installs an instance on the bound box.
 */
package app.editor.text;

import app.billing2.PurchaseChecker;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.belvirix.flexcilnote.dmc.R;

public final class TextActionModeCallback implements ActionMode.Callback {

    public final AnnotationTextBox editText;

    public TextActionModeCallback(AnnotationTextBox annotationTextBox) {
        this.editText = annotationTextBox;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        CharSequence title = menuItem != null ? menuItem.getTitle() : null;
        AnnotationTextBox annotationTextBox = this.editText;
        // Items are matched by their localized title text, not by id, so a title change in
        // resources must match R.string.menu_translate.
        if (Intrinsics.areEqual(title, annotationTextBox.getContext().getString(R.string.menu_translate))) {
            CharSequence text = annotationTextBox.getText();
            // Guards the subSequence bounds: with text length 10, a selection of 3 to 7 passes,
            // and min/max turn a reversed selection of 7 to 3 into the same range.
            if (text != null && text.length() > annotationTextBox.getSelectionStart() && text.length() >= annotationTextBox.getSelectionEnd()) {
                EditTextSelectionManager.EditTextListener editTextListener = EditTextSelectionManager.listener;
                if (editTextListener != null) {
                    editTextListener.onTranslateRequested(text.subSequence(Math.min(annotationTextBox.getSelectionStart(), annotationTextBox.getSelectionEnd()), Math.max(annotationTextBox.getSelectionStart(), annotationTextBox.getSelectionEnd())).toString());
                }
                // Collapses the selection to a cursor at its start after the text is handed off.
                annotationTextBox.setSelection(annotationTextBox.getSelectionStart());
                // Every path returns false, so the click is reported as not handled by this
                // callback.
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // When the vendor check passes and the package named here is not installed, the mode
        // starts with the menu as supplied and nothing is inflated.
        if (PurchaseChecker.isHuawei()) {
            Context context = this.editText.getContext();
            try {
                context.getPackageManager().getPackageInfo("com.huawei.hitouch", 0);
            } catch (PackageManager.NameNotFoundException unused) {
                return true;
            }
        }
        if (actionMode != null) {
            MenuInflater menuInflater = actionMode.getMenuInflater();
            if (menuInflater != null) {
                // The menu is inflated only when both the ActionMode and its inflater are
                // non-null; true is returned either way so the mode still starts.
                menuInflater.inflate(R.menu.annotation_edittext_contextmenu, menu);
            }
            return true;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }
}

/*
 * An action-mode callback for the insertion handle: it lets the mode start, reports no menu change
 * and handles no item clicks. AnnotationTextBox installs it when long-click copy is disabled.
 */
package app.editor.text

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class InsertionActionCallback : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
    }

}

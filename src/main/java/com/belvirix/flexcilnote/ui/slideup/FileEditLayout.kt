/*
 * Slide-up panel content that edits a document's name: setEditingFileKey fills the text field from
 * the item found by key, and the container's onDone or onDismiss callbacks report the result to
 * actionListener and close the soft keyboard.
 */
package com.belvirix.flexcilnote.ui.slideup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import app.document.DocumentManager
import com.belvirix.flexcilnote.dmc.R

/**
 * Layout for editing the name of a file.
 */

class FileEditLayout (context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs)
    , SlideUpContentContainer.ContentListener
{

    interface FileEditListener
    {
        fun onCancel()
        fun onConfirm(name: String)
    }

    var nameEdit: AppCompatEditText? = null
    var actionListener: FileEditListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Looked up once after inflation; a missing or differently typed view leaves nameEdit
        // null, and every later use goes through a safe call.
        nameEdit = findViewById<View>(R.id.id_name_edittext) as? AppCompatEditText
    }

    override fun onDismiss() {
        val listener = actionListener
        if (listener != null) {
            listener.onCancel()
        }

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    // An empty field yields the untitled_folder string, so onConfirm receives that string instead
    // of an empty name.
    override fun onDone() {
        var name = nameEdit?.getText().toString()
        if (name.isEmpty())
            name = resources.getString(R.string.untitled_folder)

        actionListener?.onConfirm(name)

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    fun setEditingFileKey(key: String?) {
        key?.let {
            DocumentManager.findItemRecursive(it)?.apply {
                // Only documents fill the field; a folder key or an unknown key leaves the current
                // text as it is.
                if (isDocument()) {
                    nameEdit?.setText(name)
                }
            }
        }
    }
}

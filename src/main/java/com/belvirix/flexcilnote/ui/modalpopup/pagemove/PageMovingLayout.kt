/*
 * Provides the contents of a modal where the user types a page number to move to. onFinishInflate
 * looks up the views, shows a "(1 - N)" range label, wires the confirm and cancel buttons and the
 * keyboard action, enables confirm only while the field has text, focuses the field and posts a
 * task. setMaxPage updates the limit and the label together. dismissKeyboard hides the soft
 * keyboard and then closes the popup through the controller that setModalController stored.
 */
package com.belvirix.flexcilnote.ui.modalpopup.pagemove

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.l_2
import androidx.appcompat.widget.AppCompatEditText

import app.audio.share.ClickDispatcher
import app.callbacks.ModalController
import app.clicks.IndexedClickListener
import app.modal.ModalPopupContents
import app.pagemove.EditorActionHandler
import app.pagemove.PageMoveCallback

import com.belvirix.flexcilnote.dmc.R

import kotlin.math.max

class PageMovingLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ModalPopupContents {
    private var pageRangeView: TextView? = null
    @JvmField
    var pageEditText: AppCompatEditText? = null
    @JvmField
    var confirmButton: Button? = null
    @JvmField
    var actionListener: PageMoveCallback? = null
    private var controller: ModalController? = null
    @JvmField
    var maxPage = DEFAULT_VALUE

    override fun onFinishInflate() {
        super.onFinishInflate()
        pageRangeView = findViewById<View>(R.id.id_textview_pagerange) as? TextView
        // The label is refreshed here because a setMaxPage call made before inflation found no
        // label view to write to.
        updatePageRangeText()
        pageEditText = findViewById<View>(R.id.id_edit_pagenum) as? AppCompatEditText
        confirmButton = findViewById<View>(R.id.id_confirm) as? Button
        confirmButton?.setOnClickListener(ClickDispatcher(18, this))
        pageEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any text of one character or more enables confirm, and clearing the field disables
            // it again. The watcher runs only on edits, so the button's first state comes from the
            // layout.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                confirmButton?.isEnabled = length > 0
            }
        })
        pageEditText?.setOnEditorActionListener(EditorActionHandler(this))
        (findViewById<View>(R.id.id_cancel) as? Button)?.setOnClickListener(IndexedClickListener(20, this))
        pageEditText?.requestFocus()
        // post queues the task to run later on the view's message queue, after onFinishInflate has
        // returned.
        post(l_2(17, this))
    }

    override fun setModalController(controller: ModalController) {
        this.controller = controller
    }

    fun dismissKeyboard() {
        val context = context
        val token = windowToken
        // The soft keyboard is hidden through this view's window token before the popup is
        // dismissed.
        val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = systemService as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(token, 0)
        val controller = controller
        // Without a controller, only the keyboard is hidden.
        if (controller != null) {
            controller.dismiss()
        }
    }

    fun setActionListener(listener: PageMoveCallback?) {
        actionListener = listener
    }

    fun setMaxPage(maxPage: Int) {
        this.maxPage = maxPage
        updatePageRangeText()
    }

    fun updatePageRangeText() {
        // The lower bound is 1, so the default maxPage of 0 shows "(1 - 1)", while a maxPage of 25
        // shows "(1 - 25)".
        val value = max(1, maxPage)
        val textView = this.pageRangeView
        // Before inflation there is no label, so nothing is written; onFinishInflate applies the
        // value later.
        if (textView != null) {
            android.support.v4.media.session.b_2.C(arrayOf<Any>(value), 1, "(1 - %d)", "format(...)", textView)
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}

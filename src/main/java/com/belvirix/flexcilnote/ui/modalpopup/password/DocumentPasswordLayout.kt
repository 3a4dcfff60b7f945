/*
 * Provides the contents of a modal that asks for a document's password. onFinishInflate shows the
 * stored title, wires the cancel and confirm buttons, focuses the password field and posts a task
 * to run afterwards. setTitle works before or after inflation, because the title is stored and
 * copied into the view once that view exists. isReady returns allowBackPress, and dismissKeyboard
 * hides the soft keyboard before closing the popup through the stored controller.
 */
package com.belvirix.flexcilnote.ui.modalpopup.password

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.a1_2

import app.audio.share.CheckClickListener
import app.audio.share.ClickDispatcher
import app.callbacks.ModalController
import app.callbacks.ReadyChecker
import app.modal.InputHandler
import app.modal.ModalPopupContents

import com.belvirix.flexcilnote.dmc.R

class DocumentPasswordLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ModalPopupContents, ReadyChecker {
    @JvmField var controller: ModalController? = null
    /**
     * Read by isReady; it stays false unless code outside this class sets it.
     */
    var allowBackPress: Boolean = false
    @JvmField var passwordEdit: AppCompatEditText? = null
    @JvmField var popupListener: InputHandler? = null
    /**
     * Placeholder text shown until setTitle supplies a real title.
     */
    private var title: String = "pdf title"
    private var titleView: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById<View>(R.id.id_document_title) as? TextView
        // Applies a title that setTitle stored before inflation.
        titleView?.text = title
        (findViewById<View>(R.id.id_cancel) as? Button)?.setOnClickListener(ClickDispatcher(19, this))
        (findViewById<View>(R.id.id_confirm) as? Button)?.setOnClickListener(CheckClickListener(20, this))
        passwordEdit = findViewById<View>(R.id.id_edit_text_password) as? AppCompatEditText
        passwordEdit?.requestFocus()
        // The posted task runs after onFinishInflate returns, once the password field already has
        // focus.
        post(a1_2(12, this))
    }

    override fun setModalController(controller: ModalController) {
        this.controller = controller
    }

    fun setTitle(title: String) {
        this.title = title
        // Before inflation titleView is null, so only the stored value changes.
        titleView?.text = title
    }

    fun setPopupListener(inputHandler: InputHandler?) {
        popupListener = inputHandler
    }

    fun dismissKeyboard() {
        val context = context
        val token = getWindowToken()
        val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = systemService as InputMethodManager
        // The keyboard is hidden through this view's window token before the popup is dismissed.
        inputMethodManager.hideSoftInputFromWindow(token, 0)
        val controller = controller
        // Without a controller, only the keyboard is hidden.
        if (controller != null) {
            controller.dismiss()
        }
    }

    override fun isReady(): Boolean {
        return allowBackPress
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}

/*
 * Wraps a search text field and a clear button in a linear layout, and reports submitted keywords
 * and focus changes to a listener. The child views are found and wired in onFinishInflate, so they
 * are null until inflation finishes. Submitting hides the soft keyboard, passes the text on and
 * then clears focus.
 */
package com.belvirix.flexcilnote.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.audio.share.CheckClickListener
import app.popup.SearchFocusListener
import com.belvirix.flexcilnote.dmc.R

class CustomSearchView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {

    interface SearchActionListener {
        fun onSearchSubmitted(keyword: String)
        fun onFocusChanged(hasFocus: Boolean)
    }

    var searchActionListener: SearchActionListener? = null

    @JvmField
    var searchText: AppCompatEditText? = null

    fun getSearchText(): AppCompatEditText? = searchText

    override fun onFinishInflate() {
        super.onFinishInflate()

        searchText = findViewById<View>(R.id.id_search_text) as? AppCompatEditText
        searchText?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            // Search and done actions submit, as do enter and numpad enter key events. True is
            // returned in every case, so the editor's own action handling never runs.
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                    || event != null && event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                    // Without a listener, the keyboard is still hidden but no text is submitted
                    // and focus stays in the field.
                    searchActionListener?.apply {

                        onSearchSubmitted(searchText?.text.toString())

                        searchText?.clearFocus()
                    }
                }

                return true
            }

        })
        searchText?.onFocusChangeListener = SearchFocusListener(this)

        (findViewById<View>(R.id.id_clear_text) as? ImageButton)?.setOnClickListener(CheckClickListener ( 8, this ))
    }

    /**
     * Puts the cursor after the new text. Null text clears the field and places the cursor at 0.
     */
    fun setText(text: String?) {
        searchText?.setText(text)
        searchText?.setSelection(text?.length ?: 0)
    }

    companion object {
        const val defaultValue = 0
    }
}

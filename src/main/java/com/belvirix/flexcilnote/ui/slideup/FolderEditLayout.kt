/*
 * Slide-up panel content that edits a folder's name and color. After inflation it wires nine color
 * buttons to listener objects, highlights the current selection through selectColor, and shows or
 * hides lock badges according to CacheUtils.enabled. setEditingFolderKey loads an existing folder
 * into the panel, and selectColor keeps selectedIndex, the button highlight and the folder icon in
 * step. onDone passes selectedIndex and the name to actionListener.onSave, while handleBackPressed
 * lets the host route the back key to onLimitedAction while CacheUtils.enabled is set.
 */
package com.belvirix.flexcilnote.ui.slideup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import app.analytics.CacheUtils
import app.settings.ui.FolderEditAlignClickListener
import app.settings.ui.FolderEditMarginClickListener
import app.settings.ui.FolderEditOffsetClickListener
import app.settings.ui.FolderEditSpacingClickListener
import app.constants.AppResources
import app.document.DocumentManager
import com.belvirix.flexcilnote.dmc.R

/**
 * Layout for editing the name and color of a folder.
 */

class FolderEditLayout (context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs)
    , SlideUpContentContainer.ContentListener
{
    companion object {
        const val DEFAULT_COLOR_INDEX: Int = 0
    }

    interface ActionListener
    {
        fun onCancel()
        fun onLimitedAction(handler: CacheUtils)
        fun onSave(colorIndex: Int, name: String)
    }

    var folderImage: ImageView? = null
    var nameEdit: AppCompatEditText? = null
    var actionListener: ActionListener? = null

    val defaultColor = Color.argb(255, 152, 223, 254)

    // Position i holds the button for entry i. Null buttons are kept so that positions stay
    // aligned with folderColorEntries and with the index that selectColor compares against.
    val colorButtons = ArrayList<FolderColorButton?>()
    // Starts at 6, the seventh button, until selectColor or setEditingFolderKey changes it; onDone
    // reports whatever value it holds.
    var selectedIndex = 6

    override fun onFinishInflate() {
        super.onFinishInflate()

        folderImage = findViewById<View>(R.id.id_folder_imageview) as? ImageView
        nameEdit = findViewById<View>(R.id.id_name_edittext) as? AppCompatEditText

        colorButtons.clear()

        // each entry holds (folder color, folder icon resource, color name)
        val colorButton1 = findViewById<View>(R.id.id_color_1) as? FolderColorButton
        colorButton1?.setFolderColor(AppResources.folderColorEntries.getOrNull(0)?.first ?: defaultColor)
        // Each button gets one of four listener types plus an argument from 0 to 2, and this
        // layout is passed in so the listener can act on it.
        colorButton1?.setOnClickListener(FolderEditAlignClickListener(this, 0))
        colorButtons.add(colorButton1)

        val colorButton2 = findViewById<View>(R.id.id_color_2) as? FolderColorButton
        colorButton2?.setFolderColor(AppResources.folderColorEntries.getOrNull(1)?.first ?: defaultColor)
        colorButton2?.setOnClickListener(FolderEditOffsetClickListener(this, 0))
        colorButtons.add(colorButton2)

        val colorButton3 = findViewById<View>(R.id.id_color_3) as? FolderColorButton
        colorButton3?.setFolderColor(AppResources.folderColorEntries.getOrNull(2)?.first ?: defaultColor)
        colorButton3?.setOnClickListener(FolderEditSpacingClickListener(this, 0))
        colorButtons.add(colorButton3)

        val colorButton4 = findViewById<View>(R.id.id_color_4) as? FolderColorButton
        colorButton4?.setFolderColor(AppResources.folderColorEntries.getOrNull(3)?.first ?: defaultColor)
        colorButton4?.setOnClickListener(FolderEditMarginClickListener(this, 0))
        colorButtons.add(colorButton4)

        val colorButton5 = findViewById<View>(R.id.id_color_5) as? FolderColorButton
        colorButton5?.setFolderColor(AppResources.folderColorEntries.getOrNull(4)?.first ?: defaultColor)
        colorButton5?.setOnClickListener(FolderEditAlignClickListener(this, 1))
        colorButtons.add(colorButton5)

        val colorButton6 = findViewById<View>(R.id.id_color_6) as? FolderColorButton
        colorButton6?.setFolderColor(AppResources.folderColorEntries.getOrNull(5)?.first ?: defaultColor)
        colorButton6?.setOnClickListener(FolderEditOffsetClickListener(this, 1))
        colorButtons.add(colorButton6)

        val colorButton7 = findViewById<View>(R.id.id_color_7) as? FolderColorButton
        colorButton7?.setFolderColor(AppResources.folderColorEntries.getOrNull(6)?.first ?: defaultColor)
        colorButton7?.setOnClickListener(FolderEditSpacingClickListener(this, 1))
        colorButtons.add(colorButton7)

        val colorButton8 = findViewById<View>(R.id.id_color_8) as? FolderColorButton
        colorButton8?.setFolderColor(AppResources.folderColorEntries.getOrNull(7)?.first ?: defaultColor)
        colorButton8?.setOnClickListener(FolderEditMarginClickListener(this, 1))
        colorButtons.add(colorButton8)

        val colorButton9 = findViewById<View>(R.id.id_color_9) as? FolderColorButton
        colorButton9?.setFolderColor(AppResources.folderColorEntries.getOrNull(8)?.first ?: defaultColor)
        colorButton9?.setOnClickListener(FolderEditAlignClickListener(this, 2))
        colorButtons.add(colorButton9)

        // Must run after all nine buttons are in colorButtons; if called earlier, the
        // forEachIndexed in selectColor would see an empty list and highlight nothing.
        selectColor(selectedIndex)

        // Badges are looked up for buttons 1–6, 8 and 9; button 7, the default selection, gets
        // none.
        val lockView1: View? = findViewById(R.id.id_color_1_lcok)
        val lockView2: View? = findViewById(R.id.id_color_2_lcok)
        val lockView3: View? = findViewById(R.id.id_color_3_lcok)
        val lockView4: View? = findViewById(R.id.id_color_4_lcok)
        val lockView5: View? = findViewById(R.id.id_color_5_lcok)
        val lockView6: View? = findViewById(R.id.id_color_6_lcok)
        val lockView8: View? = findViewById(R.id.id_color_8_lcok)
        val lockView9: View? = findViewById(R.id.id_color_9_lcok)
        // All badges are shown together while CacheUtils.enabled is true and removed from layout
        // otherwise. The flag is read only here, so a later change shows only after another
        // inflation.
        if (CacheUtils.enabled) {
            lockView1?.visibility = View.VISIBLE
            lockView2?.visibility = View.VISIBLE
            lockView3?.visibility = View.VISIBLE
            lockView4?.visibility = View.VISIBLE
            lockView5?.visibility = View.VISIBLE
            lockView6?.visibility = View.VISIBLE
            lockView8?.visibility = View.VISIBLE
            lockView9?.visibility = View.VISIBLE
        } else {
            lockView1?.visibility = View.GONE
            lockView2?.visibility = View.GONE
            lockView3?.visibility = View.GONE
            lockView4?.visibility = View.GONE
            lockView5?.visibility = View.GONE
            lockView6?.visibility = View.GONE
            lockView8?.visibility = View.GONE
            lockView9?.visibility = View.GONE
        }
    }

    // Cancel is reported before the keyboard is hidden; with no listener, only the keyboard is
    // closed.
    override fun onDismiss() {
        val listener = actionListener
        if (listener != null) {
            listener.onCancel()
        }

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onDone() {
        // An empty field falls back to the untitled_folder string. selectedIndex is sent as it is,
        // so an index set by setEditingFolderKey or a button reaches onSave.
        var name = nameEdit?.getText().toString()
        if (name.isEmpty())
            name = resources.getString(R.string.untitled_folder)

        actionListener?.onSave(selectedIndex, name)

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    fun setEditingFolderKey(key: String?) {
        key?.let {
            DocumentManager.findItemRecursive(it)?.apply {
                if (isFolder()) {
                    // find color index
                    for (n in 0 until AppResources.folderColorEntries.count()) {
                        val entry = AppResources.folderColorEntries.getOrNull(n)
                        // Compares the folder's color with each entry's third element. The first
                        // match, say entry 3, selects index 3, fills the name and returns. A
                        // folder whose color matches no entry keeps the previous selection, and
                        // its name is not loaded.
                        if (entry != null && entry.third == color) {
                            selectColor(n)
                            nameEdit?.setText(name)
                            return
                        }
                    }
                }
            }
        }
    }

    // Returns true when the back press is consumed: with CacheUtils.enabled set, the listener gets
    // onLimitedAction(CacheUtils(0)). Otherwise it returns false, which tells the caller the press
    // was not handled.
    fun handleBackPressed(): Boolean {
        if (CacheUtils.enabled) {
            actionListener?.onLimitedAction(CacheUtils(0))
            return true
        }
        return false
    }

    // selectedIndex is stored even when it is out of range. For index 6, button 7 becomes selected
    // and the icon switches to entry 6's second element; an index with no entry clears every
    // highlight and leaves the icon unchanged.
    fun selectColor(index: Int) {
        selectedIndex = index

        colorButtons.forEachIndexed { i, it ->
            it?.isSelected = (i == index)
        }

        AppResources.folderColorEntries.getOrNull(index)?.let {
            folderImage?.setImageResource(it.second)
        }
    }
}

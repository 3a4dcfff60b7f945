/*
 * An EditText that edits one annotation text box on a page. startEditing loads the box's keys,
 * text and style, and sizes the font as a fraction of the page width; setEditingMode then shows or
 * hides the box and the keyboard. Edits set textDirtyFlag through DirtyFlagWatcher, and the font
 * and colour setters update both this box's style and the shared DEFAULT_STYLE. measureTextInfo
 * turns the laid-out lines into a TextBox model with a frame in page units, and renderTextImage
 * draws the same lines onto a bitmap. Both read lines from the current layout, so they return null
 * before a layout exists.
 */
package app.editor.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import app.analytics.CacheUtils
import app.constants.LayoutMetrics
import app.constants.FontConfigurer
import app.pagemodel.TextBox
import app.richtext.Frame
import app.richtext.TextBlock
import app.richtext.TextStyle
import app.settings.AppSettings
import com.belvirix.flexcilnote.dmc.R
import com.google.android.material.textfield.TextInputEditText
import app.viewer.ColorFilterFactory
import app.viewer.ViewerColorMode
import java.lang.reflect.Field
import kotlin.math.max

class AnnotationTextBox(context: Context) : TextInputEditText(context,null) {
    /**
     * Called from onSelectionChanged after each cursor or selection move, once a listener has been
     * set.
     */
    interface SelectionListener {
        fun onEditorSelectionChanged(editText: AnnotationTextBox)
    }

    companion object {
        /**
         * Shared by every box: setFontSizePt and setFontColor change its size and colour, so boxes
         * styled from it later start with the last values chosen.
         */
        @JvmField
        val DEFAULT_STYLE = TextStyle.Companion.defaultTextStyle()
    }

    private var selectionListener: SelectionListener? = null

    /**
     * The page the box is editing on; -1 means none, and setEditingMode(NONE) puts it back to -1.
     */
    var pageIndex: Int = -1
        private set
    var documentKey: String? = null
        private set
    var editingTextboxKey: String = ""
        private set
    /**
     * Page width in pixels. A style font size is a fraction of it, so the pixel text size is
     * fontSize × pageWidth.
     */
    var pageWidth = 1024f
        private set

    var mode: EditMode = EditMode.NONE
        private set
    /**
     * Set by DirtyFlagWatcher on every text change, including setText calls, and by the font
     * setters; startEditing clears it.
     */
    var textDirtyFlag = false

    /**
     * Null until startEditing, a font setter or setTextFromJColumn gives it a value; readers fall
     * back to a fresh default style.
     */
    private var style: TextStyle? = null

    init {
        setLineSpacing(0f, LayoutMetrics.unitOne)

        gravity = android.view.Gravity.START
        setPaintFlags(paintFlags or Paint.LINEAR_TEXT_FLAG)
        // Without font padding, a line's height is descent − ascent, the same figure that
        // measureTextInfo and renderTextImage use per line.
        includeFontPadding = false

        if (FontConfigurer.isFontEnabled(FontConfigurer.userFontFlag)) {
            FontConfigurer.customTypeface?.let {
                setTypeface(it)
            }
        }

        setBackgroundColor(Color.WHITE)
        setHighlightColor(context.resources.getColor(R.color.editTextColorHighlight, null))

        // The text cursor drawable can be set from API 29 on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            WindowCompat.applyCursorDrawable(this)
        }

        // The watcher marks every change, so code that loads text programmatically must reset the
        // flag afterwards, as startEditing does.
        addTextChangedListener(DirtyFlagWatcher())
    }

    private val curFontName: String
        get() {
            // Empty when the system font map can't be read; otherwise the first map key whose
            // typeface equals the current one, or empty when none matches.
            val fontMap = sSystemFontMap ?: return ""
            val currentTypeface = typeface

            val fontNames = ArrayList<String>()
            for ((name, face) in fontMap) {
                if (face == currentTypeface) {
                    fontNames.add(name)
                }
            }

            return if (fontNames.isNotEmpty()) fontNames.first() else ""
        }

    // Reads the hidden system font map of Typeface through reflection.
    private val sSystemFontMap: Map<String, Typeface>?
        get() {
            var fontMap: Map<String, Typeface>? = null
            // Failures are caught and printed; a missing field, denied access or a null map all
            // leave the result null.
            try {
                val typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                val declaredField: Field = Typeface::class.java.getDeclaredField("sSystemFontMap")
                declaredField.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                fontMap = declaredField.get(typeface) as Map<String, Typeface>?
                for ((name, face) in fontMap!!) {
                    Log.d("FontMap", "$name ---> $face")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fontMap
        }

    /**
     * Walks up the view tree to the page view holding this box (the nearest AnnotationViewListener
     * ancestor, the editor's AnnotationPDFView); null when the box is not attached under one.
     */
    val parentPDFView: AnnotationViewListener?
        get() {
            var viewParent: ViewParent? = parent
            while (viewParent != null && viewParent !is AnnotationViewListener) {
                viewParent = viewParent.parent
            }

            return viewParent as? AnnotationViewListener
        }

    fun getJstyle(): TextStyle? {
        return this.style
    }

    /**
     * Slices the layout text at each line's end offset, so every piece keeps its trailing newline
     * and the pieces join back into the full text; null before the view has a layout.
     */
    fun getLines(): MutableList<CharSequence>? {
        if (layout == null) return null

        val result = mutableListOf<CharSequence>()
        val lineCount = layout.lineCount
        val sequence = layout.text
        var start = 0
        for (i in 0 until lineCount) {
            val end = layout.getLineEnd(i)
            result.add(sequence.subSequence(start, end))
            start = end
        }

        return result
    }

    /**
     * Draws the lines in the style colour on a white bitmap. The paint's text size is the
     * annotation text size (standard_annotation_text_size), not the box's font size.
     */
    fun renderTextImage(): Bitmap? {
        val lines = this.getLines() ?: return null

        // The annotation text size (standard_annotation_text_size), which the activity keeps here.
        val maxWidthPt = CacheUtils.thumbMaxWidth
        // Padding of 4 × density px on each side: with density 2 that is 8 px, which adds 16 px to
        // both the width and the height.
        val paddingInPt = LayoutMetrics.density * 4

        val poutPaint = Paint()
        poutPaint.isAntiAlias = true
        poutPaint.isLinearText = true
        FontConfigurer.applyTo(poutPaint)

        poutPaint.textSize = maxWidthPt

        val jstyle = style ?: TextStyle.Companion.defaultTextStyle()
        poutPaint.color = jstyle.getColorValue()

        // Height of one rendered line; rows are stacked at this step with no extra spacing.
        val lineHeight = poutPaint.fontMetrics.descent - poutPaint.fontMetrics.ascent
        var textBoxWidth = 0

        lines.forEach { sequence ->
            val line = sequence.toString()
            val bounds = Rect()
            poutPaint.getTextBounds(line, 0, line.length, bounds)
            // The width is the widest line's ink bounds plus one pixel: bounds of 120 give 121,
            // and adding 16 px of padding makes a 137 px wide image.
            textBoxWidth = max(textBoxWidth, bounds.width() + 1)
        }

        val defaultImageBottomPadding = 2 * paddingInPt
        val imageWidth = textBoxWidth + defaultImageBottomPadding * 1f
        val imageHeight = lineHeight * lines.size + defaultImageBottomPadding * 1f

        // Bitmap.createBitmap rejects a zero width or height, so such a size returns null instead.
        if (imageWidth == 0f || imageHeight == 0f) {
            return null
        }

        // An oversized image is only logged; the bitmap is still created.
        if (imageWidth >= 5000f || imageHeight >= 5000f) {
            Log.w("warning", "textSelectionImage - Too Big Bitmap - Check")
        }

        val defaultTextColor = Color.WHITE
        val resultImage = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)

        val canvas = Canvas(resultImage)
        canvas.drawColor(defaultTextColor)

        var startX = paddingInPt * 1f
        // The first baseline sits one padding below the top, minus the ascent. Because ascent is
        // negative, this moves the baseline down and keeps the tallest glyphs inside the padding.
        var startY = paddingInPt - poutPaint.fontMetrics.ascent * 1f

        lines.forEach {
            val rowText = it.toString()
            canvas.drawText(rowText, 0, rowText.length, startX, startY, poutPaint)
            startY += lineHeight
        }

        return resultImage
    }

    /**
     * Returns null for empty text, for a line count that differs from the layout's, or when there
     * are no lines. Otherwise it returns a TextBox whose frame is the measured size divided by
     * scale, paired with the descent of the scaled paint.
     */
    fun measureTextInfo(textBoxSize: SizeF?, scale: Float, fontSizeScale: Float): Pair<TextBox, Float>? {
        val text = this.text
        if (text != null && text.isEmpty()) {
            return null
        }

        val lines = this.getLines() ?: return null
        if (lines.size != this.lineCount) {
            Log.w("Convert Error", "Not match lineInfo for TextInfomation")
            return null
        }
        if (lines.isEmpty() == true) return null

        // Lines are measured at the size they will have once fontSizeScale is applied.
        val fontSize = this.textSize * fontSizeScale

        val newTextPaint = Paint().apply {
            isAntiAlias = true
            isLinearText = true
            FontConfigurer.applyTo(this)
            textSize = fontSize
        }

        var margin = scale * LayoutMetrics.mSmoothingFactor
        val fontAscent = this.getPaint().getFontMetrics().ascent
        val fontDescent = this.getPaint().getFontMetrics().descent

        // One line's height (descent − ascent of the scaled paint) times the line-spacing
        // multiplier that init also sets.
        val minimumTextBoxHeight = 0f + (newTextPaint.fontMetrics.descent - newTextPaint.fontMetrics.ascent) * LayoutMetrics.unitOne

        var textBoxWidth = 0f
        lines.forEach { s: CharSequence ->
            val line = s.toString()
            textBoxWidth = Math.max(textBoxWidth, newTextPaint.measureText(line))
        }

        textBoxWidth += (2f * margin)
        // The width gets a margin on both sides and is never less than two line heights. Example:
        // a widest line of 100 with margin 2 gives 104, which is above the 40 minimum for a line
        // height of 20.
        textBoxWidth = Math.max(textBoxWidth, 2f * minimumTextBoxHeight)

        val textBoxHeight = minimumTextBoxHeight * lines.size

        val jstyle = style ?: TextStyle.Companion.defaultTextStyle()

        val jcolumns = TextBlock.BlockSplitter.calculateBlocks(jstyle, lines)
        // The frame is in page units: 3 lines of height 20 give 60, and at scale 2 a 104 × 60 box
        // becomes 52 × 30.
        val frame: Frame = Frame(RectF(0f, 0f, textBoxWidth / scale, textBoxHeight / scale))

        val textInfo = TextBox(frame, jcolumns, text.toString(), null)

        return Pair<TextBox, Float>(textInfo, newTextPaint.fontMetrics.descent)
    }

    fun getCurrentFontDescent(): Float {
        return this.getPaint().fontMetrics.descent
    }

    fun startEditing(documentKey: String, pageIndex: Int, textboxKey: String, edittingText: String, style: TextStyle, pageWidth: Float) {
        this.pageWidth = pageWidth

        this.documentKey = String(documentKey.toCharArray())
        this.pageIndex = pageIndex

        this.style = TextStyle(style)

        val fontSize = style.getFontSize().toFloat()

        setTextColor(style.getColorValue())
        // The style font size is a fraction of the page width: 0.02 on a 1024 px page gives 20.48
        // px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * pageWidth)

        setText(edittingText.toCharArray(), 0, edittingText.length)
        // Places the cursor at the end of the loaded text.
        setSelection(edittingText.length)

        this.editingTextboxKey = textboxKey
        // This must come after setText, whose change would otherwise leave the box marked dirty
        // before any user edit.
        textDirtyFlag = false
    }

    fun setFontSizePt(fontSizePt: Int) {
        // Points are divided by 768 into a page-width fraction: 12 pt gives 0.015625, which is 16
        // px on a 1024 px page.
        val jfontSize = fontSizePt / 768.0f
        if (style != null) {
            style?.setFontSize(jfontSize)
        } else {
            style = TextStyle.Companion.defaultTextStyle()
            style?.setFontSize(jfontSize)
        }

        val screenFont = jfontSize * pageWidth

        setTextSize(TypedValue.COMPLEX_UNIT_PX, screenFont)
        textDirtyFlag = true
        // Also changes the shared default, so later boxes start at this size.
        DEFAULT_STYLE.setFontSize(jfontSize)
    }

    /**
     * The colour chosen for the text box (keyboard menu colour picker, on commit): it goes into
     * the box's style, its text and the shared default style (new boxes start with it), and marks
     * the text changed so the colour is saved.
     */
    fun setFontColor(color: Int) {
        val current = style ?: TextStyle.Companion.defaultTextStyle().also { style = it }
        current.setColorValue(color)
        setTextColor(color)
        DEFAULT_STYLE.setColorValue(color)
        textDirtyFlag = true
    }

    /**
     * Changes only the displayed colour; the style, DEFAULT_STYLE and the dirty flag stay as they
     * are.
     */
    fun setPreviewStyleFontColor(color: Int) {
        this.setTextColor(color)
    }

    /**
     * When the viewer colour mode isn't NORMAL, the view shows the colour after the viewer filter,
     * while the style keeps the unfiltered value stored by setFontColor.
     */
    override fun setTextColor(color: Int) {
        if (AppSettings.viewSettings.colorFilterMode == ViewerColorMode.NORMAL.value)
            super.setTextColor(color)
        else
            super.setTextColor(ColorFilterFactory.filterColor(color, AppSettings.viewSettings.colorFilterMode))
    }

    /**
     * A positive screen width becomes the max width, raised to at least 8 × density px; zero or
     * less restores originalMaxWidth.
     */
    fun setMaxWidthForPage(screenWidth: Int, originalMaxWidth: Int) {
        if (screenWidth > 0) {
            val minWidth = (LayoutMetrics.density * 8).toInt()
            val maxWidth = Math.max(minWidth, screenWidth)
            setMaxWidth(maxWidth)
        } else {
            setMaxWidth(originalMaxWidth)
        }
    }

    /**
     * Joins each block's paragraph text, with a newline between blocks, and takes the style from
     * the first span of the first block that has one; the style stays null if no block has spans.
     * setText also sets textDirtyFlag through the watcher.
     */
    fun setTextFromJColumn(jColumns: List<TextBlock>) {
        style = null

        val textBuilder = StringBuilder()
        for (i in jColumns) {
            textBuilder.append(i.getParagraph().getText())
            if (i != jColumns.last()) {
                textBuilder.append("\n")
            }

            if (style == null) {
                for (j in i.getParagraph().getSpans()) {
                    style = j.getStyle()
                    break
                }
            }
        }

        val textString = textBuilder.toString()
        setText(textString.toCharArray(), 0, textString.length)
    }

    inner class DirtyFlagWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            textDirtyFlag = true
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    /**
     * Notifies the listener after the platform has updated its selection.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionListener?.onEditorSelectionChanged(this)
    }

    fun setSelectionChangedListener(selectionChangedListener: SelectionListener?) {
        this.selectionListener = selectionChangedListener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return super.onTextContextMenuItem(id)
    }

    /**
     * Disabling turns off long-click and text selection and installs SelectionActionCallback and
     * InsertionActionCallback. Enabling restores both flags and removes the custom callbacks.
     */
    fun setDisableLongClickForTextCopy(disable: Boolean) {
        if (disable) {
            isLongClickable = false
            setTextIsSelectable(false)
            customSelectionActionModeCallback = SelectionActionCallback()
            customInsertionActionModeCallback = InsertionActionCallback()
        } else {
            isLongClickable = true
            setTextIsSelectable(true)
            customSelectionActionModeCallback = null
            customInsertionActionModeCallback = null
        }
    }

    /**
     * A call with the current mode does nothing; mode is assigned only at the end, after all the
     * view changes.
     */
    fun setEditingMode(setMode: EditMode) {
        if (this.mode == setMode) {
            return
        }

        // Both editing modes get the bordered background, focus and the soft keyboard; any other
        // mode drops the background.
        if (setMode == EditMode.TEXT_EDITINGNEW || setMode == EditMode.TEXT_EDITING) {
            setBackgroundResource(R.drawable.new_textboxeditor_border_bg)
        } else {
            background = null
        }

        if (setMode == EditMode.TEXT_EDITING || setMode == EditMode.TEXT_EDITINGNEW) {
            setFocusableInTouchMode(true)
            requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(this, 0)
        } else {
            // Only NONE also resets pageIndex and hides the view and the keyboard; other
            // non-editing modes keep them.
            if (setMode == EditMode.NONE) {
                pageIndex = -1
                visibility = View.INVISIBLE

                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(this.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        mode = setMode
    }

}

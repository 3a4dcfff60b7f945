/*
 * An RGB color editor built from three sliders, three decimal fields, a hex field and two color
 * swatches, all looked up and wired in onFinishInflate. Slider changes and the adjust methods all
 * go through setColorValueToUI, which rewrites every field, slider range and the selected swatch,
 * and then notify colorChangedListener. Every view is reached null-safely, so calls before
 * inflation finishes do nothing.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.colorpicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.belvirix.flexcilnote.dmc.R
import app.constants.LayoutMetrics
import app.audio.share.ClickDispatcher
import norrilor.PopupClickListener
import color.picker.ColorStepperAltClickListener
import color.picker.ColorStepperClickListener
import color.picker.ColorChangedListener
import app.popup.ByteRangeInputFilter

class ColorCustomItemLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Views are null until onFinishInflate runs, and stay null if a lookup finds no view or one of
     * another type.
     */
    var redSlider: CustomColorSlider? = null
    var greenSlider: CustomColorSlider? = null
    var blueSlider: CustomColorSlider? = null
    var redEdit: EditText? = null
    var greenEdit: EditText? = null
    var blueEdit: EditText? = null
    var hexEdit: EditText? = null
    @JvmField
    var originColorView: CustomColorRoundView? = null
    var selectedColorView: CustomColorRoundView? = null
    /**
     * setColorValueToUI does not call this listener; the caller notifies it after the UI is
     * updated.
     */
    var colorChangedListener: ColorChangedListener? = null

    @JvmField
    val cornerRadius = LayoutMetrics.density * 4f

    /**
     * Reads all three fields and drops the step if any is missing or not a number. The stepped
     * value is clamped to 0..255, so 250 + 10 gives 255. Alpha is always set to 255.
     */
    fun adjustRed(d: Int) {
        val r = this.redEdit?.text?.toString()?.toIntOrNull() ?: return
        val r2 = this.greenEdit?.text?.toString()?.toIntOrNull() ?: return
        val r3 = this.blueEdit?.text?.toString()?.toIntOrNull() ?: return
        val newColor: Int = Color.argb(255, r, r2, maxOf(0, minOf(r3 + d, 255)))
        setColorValueToUI(newColor)
        this.colorChangedListener?.onColorChanged(newColor)
    }

    fun adjustGreen(d: Int) {
        val r = this.redEdit?.text?.toString()?.toIntOrNull() ?: return
        val r2 = this.greenEdit?.text?.toString()?.toIntOrNull() ?: return
        val r3 = this.blueEdit?.text?.toString()?.toIntOrNull() ?: return
        // Clamped the same way, so 3 with d = -5 gives 0.
        val newColor: Int = Color.argb(255, r, maxOf(0, minOf(r2 + d, 255)), r3)
        setColorValueToUI(newColor)
        this.colorChangedListener?.onColorChanged(newColor)
    }

    fun adjustBlue(d: Int) {
        val r = this.redEdit?.text?.toString()?.toIntOrNull() ?: return
        val r2 = this.greenEdit?.text?.toString()?.toIntOrNull() ?: return
        val r3 = this.blueEdit?.text?.toString()?.toIntOrNull() ?: return
        // Only the stepped value is clamped; the other two are passed through as read.
        val newColor: Int = Color.argb(255, maxOf(0, minOf(r + d, 255)), r2, r3)
        setColorValueToUI(newColor)
        this.colorChangedListener?.onColorChanged(newColor)
    }

    // Touching anywhere while a value field has focus drops the focus and hides the keyboard.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (arrayOf<EditText?>(
                this.redEdit,
                this.greenEdit,
                this.blueEdit,
                this.hexEdit
            ).any({ e -> e?.isFocused == true })
        ) {
            // Runs before dispatch, so the keyboard closes on any touch inside the layout while
            // one of the fields has focus.
            this.clearFocus()
            val imm: InputMethodManager =
                this.context.getSystemService("input_method") as InputMethodManager
            imm.hideSoftInputFromWindow(this.windowToken, 0)
        }
        // The touch is still dispatched as usual, so the view under the finger also gets it.
        return super.dispatchTouchEvent(ev)
    }

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        // The safe casts leave a field null instead of throwing when the layout lacks a view or it
        // has another type.
        this.redSlider = this.findViewById<View?>(R.id.id_slider_r) as? CustomColorSlider
        this.greenSlider = this.findViewById<View?>(R.id.id_slider_g) as? CustomColorSlider
        this.blueSlider = this.findViewById<View?>(R.id.id_slider_b) as? CustomColorSlider
        this.redEdit = this.findViewById<View?>(R.id.id_edit_red) as? EditText
        this.greenEdit = this.findViewById<View?>(R.id.id_edit_green) as? EditText
        this.blueEdit = this.findViewById<View?>(R.id.id_edit_blue) as? EditText
        this.hexEdit = this.findViewById<View?>(R.id.id_edit_hex) as? EditText
        this.originColorView = this.findViewById<View?>(R.id.id_origin_color) as? CustomColorRoundView
        this.selectedColorView =
            this.findViewById<View?>(R.id.id_cursel_color) as? CustomColorRoundView

        // Opaque black. It is shown in both the fields and the origin swatch as the starting
        // value.
        val initColor = Color.argb(1f, 0f, 0f, 0f)
        this.setColorValueToUI(initColor)

        // The origin swatch gets the same starting color, but no later call changes it.
        this.originColorView?.apply {
            roundedLeft = true
            this.cornerRadius = this@ColorCustomItemLayout.cornerRadius
            fillPaint.color = initColor
            invalidate()
        }

        // Each decimal field gets its own filter instance; the hex field gets none.
        arrayOf(this.redEdit, this.greenEdit, this.blueEdit).forEach { edit ->
            edit?.filters = arrayOf(ByteRangeInputFilter())
        }

        // All three sliders share the same handling: refresh the UI from the full color they
        // report, then notify.
        this.redSlider?.setListener(object : CustomColorSlider.ColorSelectedListener {
            override fun onColorSelected(newColor: Int) {
                setColorValueToUI(newColor)
                colorChangedListener?.onColorChanged(newColor)
            }
        })
        this.greenSlider?.setListener(object : CustomColorSlider.ColorSelectedListener {
            override fun onColorSelected(newColor: Int) {
                setColorValueToUI(newColor)
                colorChangedListener?.onColorChanged(newColor)
            }
        })
        this.blueSlider?.setListener(object : CustomColorSlider.ColorSelectedListener {
            override fun onColorSelected(newColor: Int) {
                setColorValueToUI(newColor)
                colorChangedListener?.onColorChanged(newColor)
            }
        })

        (this.findViewById<View?>(R.id.id_red_minus_btn) as? ImageButton)
            ?.setOnClickListener(ColorStepperClickListener(this, 0))

        (this.findViewById<View?>(R.id.id_green_minus_btn) as? ImageButton)
            ?.setOnClickListener(ColorStepperAltClickListener(this, 0))

        (this.findViewById<View?>(R.id.id_blue_minus_btn) as? ImageButton)?.setOnClickListener(
            PopupClickListener(9, this)
        )

        (this.findViewById<View?>(R.id.id_red_plus_btn) as? ImageButton)
            ?.setOnClickListener(ClickDispatcher(11, this))

        (this.findViewById<View?>(R.id.id_green_plus_btn) as? ImageButton)
            ?.setOnClickListener(ColorStepperClickListener(this, 1))

        (this.findViewById<View?>(R.id.id_blue_plus_btn) as? ImageButton)
            ?.setOnClickListener(ColorStepperAltClickListener(this, 1))

    }

    /**
     * Alpha is ignored except for the selected swatch. Each slider gets the current color plus the
     * two ends of its own channel with the other two channels fixed. For example, (10, 20, 30)
     * gives the red slider (0, 20, 30) to (255, 20, 30).
     */
    fun setColorValueToUI(newColor: Int) {
        val r = Color.red(newColor)
        val g = Color.green(newColor)
        val b = Color.blue(newColor)

        this.redSlider?.setColorRange(
            Color.argb(255, r, g, b),
            Color.argb(255, ZERO_VALUE, g, b),
            Color.argb(255, 255, g, b)
        )
        this.greenSlider?.setColorRange(
            Color.argb(255, r, g, b),
            Color.argb(255, r, ZERO_VALUE, b),
            Color.argb(255, r, 255, b)
        )
        this.blueSlider?.setColorRange(
            Color.argb(255, r, g, b),
            Color.argb(255, r, g, ZERO_VALUE),
            Color.argb(255, r, g, 255)
        )

        // These setText calls replace whatever the user typed, including text that is only partly
        // entered.
        this.redEdit?.setText(r.toString())
        this.greenEdit?.setText(g.toString())
        this.blueEdit?.setText(b.toString())

        // Two uppercase hex digits per channel, so (10, 20, 30) becomes "#0A141E".
        this.hexEdit?.setText(java.lang.String.format("#%02X%02X%02X",
            r, g, b
        ))

        this.selectedColorView?.apply {
            roundedLeft = false
            this.cornerRadius = this@ColorCustomItemLayout.cornerRadius
            // Uses newColor unchanged, so its alpha reaches the swatch even though the fields and
            // sliders use 255.
            fillPaint.color = newColor
            invalidate()
        }
    }

    companion object {
        /**
         * Low end of each slider's channel range.
         */
        const val ZERO_VALUE: Int = 0
    }
}

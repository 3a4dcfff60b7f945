/*
 * A GridLayout that, before each measure pass, works out a column count from the widest visible
 * child's declared width plus margins. The count only grows; it never shrinks when children or the
 * width get smaller.
 */
package com.belvirix.flexcilnote.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout

class BelvirixGridLayout(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {
    // Raises the column count so that as many of the widest visible children fit as the width allows.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Starting at 1 keeps the division below from dividing by zero and stops negative declared
        // widths from winning.
        var maxChildWidth = 1
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                val lp = child.layoutParams as LayoutParams
                val childWidth = lp.width + lp.leftMargin + lp.rightMargin
                if (childWidth > maxChildWidth) maxChildWidth = childWidth
            }
        }
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec)
        // For example, 1000 px available and a widest child of 300 gives 3 columns.
        val targetColumns = maxOf(1, availableWidth / maxChildWidth)
        // Only raises the count, so a narrower pass keeps the earlier, larger value.
        if (columnCount <= targetColumns) columnCount = targetColumns
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

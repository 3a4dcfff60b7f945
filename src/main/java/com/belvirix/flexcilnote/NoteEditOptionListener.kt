/*
 * Handles template choices from NoteEditOptionLayout for a NoteEditLayout. Apply-all and cancel
 * both hide the slide-up container, then set applyPageAll (false for apply-all, true for cancel)
 * before onDone runs. The default choice does nothing.
 */
package com.belvirix.flexcilnote

import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout

class NoteEditOptionListener(
    private val mActivity: MainActivity,
    private val nel: NoteEditLayout,
) : NoteEditOptionLayout.TemplateActionListener {

    override fun onApplyTemplateDefault() {

    }

    override fun onApplyTemplateAll() {

        // Hide option layout.
        mActivity.slideUpContainer?.animateOut(null)

        // Apply changes.
        nel.applyPageAll = false
        nel.onDone()
    }

    override fun onCancel() {

        // Hide option layout.
        mActivity.slideUpContainer?.animateOut(null)

        // Apply changes.
        nel.applyPageAll = true
        nel.onDone()
    }
}

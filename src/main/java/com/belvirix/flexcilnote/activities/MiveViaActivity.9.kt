package com.belvirix.flexcilnote.activities

import android.animation.Animator
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.lasso.LassoConfigLayout
import com.belvirix.flexcilnote.miveVia.WritingFragment

import h6.PickerCallback
import app.constants.AppResources
import app.constants.LayoutMetrics
import app.writing.callbacks.AnnotationPopupCallback
import app.writing.callbacks.DelayedFadeTask
import app.writing.callbacks.DelayedLayoutTask
import app.leftpanel.LeftPanelListener
import p6.SideContainerListener
import r4.WritingActivityListener
import app.pdf.TemplateCache
import app.document.DocumentManager
import app.document.OpenedDocumentStore

import java.io.File

class MiveViaActivity() : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener, AnnotationPopupCallback,
    WritingActivityListener {
    var writingFragment: WritingFragment? = null
    var ballonPopupContainer: BallonPopupContainer? = null //팝업 레이아웃이 추가되는 곳


    // Forwards picker callbacks and closes the popup once the picker has finished.
    class PopupCallbackWrapper(
        val container: BallonPopupContainer?,
        val delegate: PickerCallback?
    ) : PickerCallback {
        override fun onPickStarted() {
            delegate?.onPickStarted()
        }

        override fun onPickCanceled() {
            delegate?.onPickCanceled()
            // Each terminal picker outcome (cancel, picked file, message) closes the popup after
            // the delegate has handled it; onPickStarted leaves it open.
            container?.b()
        }

        override fun onFilePicked(file: File) {
            delegate?.onFilePicked(file)
            container?.b()
        }

        override fun getExtras(): Bundle? = delegate?.getExtras()

        override fun onPickMessage(message: String?) {
            delegate?.onPickMessage(message)
            container?.b()
        }
    }

    override fun showAnchor(anchor: Rect) {
        val popupCollapseContainer = this.ballonPopupContainer
        // Without a container, or if the inflated layout is not a LassoConfigLayout, no popup is
        // shown.
        val popupLayout = popupCollapseContainer?.c(
            com.belvirix.flexcilnote.dmc.R.layout.ballon_lasso_config_layout,
            LayoutMetrics.screenSize
        ) as? LassoConfigLayout ?: return

        this.ballonPopupContainer?.let { container ->
            adjustRectForFragment(anchor)
            container.d(
                anchor,
                popupLayout,
                AppResources.lassoConfigPopupSize,
                false
            )
        }

    }

    fun handleBackPressed() {
        // Calls the framework back handling directly, bypassing any override in this activity.
        super.onBackPressed()
    }

    override fun canUndo(): Boolean {
        return isLeftPannelWideEnough()
    }

    fun openFileByIndex(index: Int) {
        val ids = OpenedDocumentStore.openedKeys
        // An out-of-range index is ignored rather than passed to keyAt, so a stale or empty key
        // list never reaches the lookup.
        if (index < 0 || index >= ids.size) return

        val id = OpenedDocumentStore.keyAt(index) ?: return

        val trashed = DocumentManager.trashedItems

        // Returns without opening anything when the key has no cached source or the source has no
        // file item key.
        val documentId = TemplateCache.findSource(id)?.getFileItemKey() ?: return

        val currentDocId = writingFragment?.annotationPdfView?.getCurFileItemKey()

        // Reopening is skipped when the resolved document is already shown, so selecting the
        // current tab does not reload it.
        if (documentId != currentDocId) {
            writingFragment?.openFileItem(documentId, null, null, false)
        }

    }

    inner class FragmentVisibilityListener : LeftPanelListener {
        override fun onCollapse() {
            // Panel state changes only when the left panel is wide enough; otherwise collapse and
            // expand are ignored.
            if (isLeftPannelWideEnough()) {
                applyLeftPanelState(false, null, null, true)
                writingFragment?.onLeftPanelToggled(false)
            }
        }

        override fun onExpand() {
            if (isLeftPannelWideEnough()) {
                applyLeftPanelState(false, null, null, true, true, false)
                writingFragment?.onLeftPanelToggled(true)
            }
        }
    }

    inner class ActionCallback : SideContainerListener {
        override fun onTriggered() {
            onSideContainerAction()
        }
    }

    inner class WritingAnimationListener : Animator.AnimatorListener {
        /**
         * Marks the PDF view as animating so it can treat layout changes during the animation
         * differently; the end and cancel handlers each post a delayed task instead of clearing
         * this directly.
         */
        override fun onAnimationStart(animation: Animator) {
            writingFragment?.annotationPdfView?.setIsLayoutAnimating(true)
        }

        /**
         * The layout pass is posted to the view rather than run inline, so it happens after the
         * animator has finished its final frame.
         */
        override fun onAnimationEnd(animation: Animator) {
            writingFragment?.let { fragment ->
                fragment.annotationPdfView?.post(DelayedLayoutTask(fragment, 1))
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            writingFragment?.let { fragment ->
                fragment.annotationPdfView?.post(DelayedFadeTask(fragment, 2))
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }
}

package com.belvirix.flexcilnote.activities

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Build
import android.os.IBinder
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import app.access.FeatureAccessCallback
import app.addimage.AddImageItemClickListener
import app.annotations.AnnotationRecord
import app.audio.ui.AudioStateListener
import app.constants.AppResources
import app.constants.KeyboardHeightTracker
import app.constants.LayoutMetrics
import app.editor.text.EditTextSelectionManager
import app.analytics.CacheUtils
import app.imagepicker.ImagePicker
import app.imagepicker.PickerCallback
import app.panel.PanelStateListener
import app.popup.EditCallback
import app.settings.AppSettings
import app.settings.ui.DimmedBackgroundController
import app.sidecontent.SideContentType
import app.sidemenu.SideContainerListener
import app.sidemenu.SideMenuType
import app.util2.ViewAnimationRunnable
import app.writing.callbacks.AnnotationPopupCallback
import app.mivevia.listeners.DecorDelayedAction
import app.mivevia.listeners.FadeEndAction
import app.mivevia.listeners.SideWidthUpdateListener
import app.pagemodel.PageObject
import app.pdfview.tasks.PdfViewRunnable
import app.billing2.DragCallback
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.store.BelvirixStoreActivity
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.addimage.AddImagePopupMenuLayout
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.utils.BelvirixLifeCycleObserver
import com.belvirix.flexcilnote.miveVia.WritingFragment
import com.belvirix.flexcilnote.miveVia.belradex.DimmedBgView
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideMenuLayerLayout

class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    AnnotationPopupCallback, FeatureAccessCallback {

    lateinit var lifeCycleObserver: BelvirixLifeCycleObserver

    var rootLayout: ViewGroup? = null

    var sideContainer: SideContainerLayout? = null

    var ballonPopupContainer: BallonPopupContainer? = null

    var slideUpContainer: SlideUpContainerLayout? = null
    var imagePicker : ImagePicker? = null

    var sideMenuLayer: SideMenuLayerLayout? = null

    var dimmedBackground: DimmedBgView? = null

    var writingFragment: WritingFragment? = null

    var keyboardWatcher: KeyboardHeightTracker? = null


    fun showStoreUpsellDialog(callback: DragCallback) {
        showConfirmDialog(
            R.string.belvirix_standard_title,
            R.string.msg_limitedaction_for_free,
            R.string.btn_yes,
            null,
            R.string.btn_no,
            SizeF(
                AppResources.computePopupArea(),
                resources.getDimension(R.dimen.default_confirm_popup_height)
            ),
            object : EditCallback {
                // The store is opened only from onReset. onConfirm and onCancel leave the dialog
                // without action. The popup is hidden before the store activity starts.
                override fun onReset() {
                    ballonPopupContainer?.hide(false, null)
                    val intent = Intent(this@MiveViaActivity, BelvirixStoreActivity::class.java)
                    intent.putExtra("Start Category", "Standard")
                    // The result for this request arrives in onActivityResult with request code
                    // 4512.
                    startActivityForResult(intent, 4512)
                    overridePendingTransition(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                }
                override fun onConfirm() {}
                override fun onCancel() {}
            }
        )
    }

    override fun showPopup(rect: Rect, callback: PickerCallback) {
        // Every picker path reports back through this wrapper, including close.
        val wrapper = PopupCallbackWrapper(ballonPopupContainer, callback)
        val layout = (ballonPopupContainer?.inflateLayout(R.layout.ballon_addimage_layout, LayoutMetrics.screenSize)
            as? AddImagePopupMenuLayout) ?: return

        layout.setOnItemClickListener(
            object : AddImageItemClickListener {

                override fun onCloseSelected() {
                    wrapper.onCancel()
                }

                override fun onTakePhotoSelected() {
                    takePhoto(wrapper)
                }

                override fun onGallerySelected() {
                    pickFromGallery(wrapper)
                }

                override fun onImagePickerSelected() {
                    // An existing picker is reused, with its callback replaced so results reach
                    // this popup's wrapper. Otherwise one is created and kept for later calls.
                    val picker = imagePicker?.also {
                        it.callback = wrapper
                    } ?: ImagePicker(this@MiveViaActivity, wrapper).also {
                        imagePicker = it
                    }
                    // API 33 and above asks for the two media-read permissions. Older versions ask
                    // for external storage write.
                    val permissions = if (Build.VERSION.SDK_INT >= 33) {
                        arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                    } else {
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                    val granted = ArrayList<String>()
                    for (permission in permissions) {
                        if (z.a_2.a(picker, permission) == 0) {
                            granted.add(permission)
                        }
                    }
                    // The picker opens only when every listed permission passed the check. If any
                    // one is missing, the whole set is requested again.
                    if (granted.size == permissions.size) {
                        picker.pick()
                    } else {
                        val requested = if (Build.VERSION.SDK_INT >= 33) {
                            arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                        } else {
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                        }
                        y.a_2.c(picker.activity, requested, 3840)
                    }
                }
            }
        )

        ballonPopupContainer?.apply {
            adjustRectForFragment(rect)
            showAt(
                rect,
                layout,
                AppResources.addImagePopupSize,
                false
            )
        }

    }


    /**
     * Opening runs only when the left panel is wide enough. The container is animated or resized
     * only when its view is found. The annotation-edit reset and the delayed decor action run on
     * every call.
     */
    fun toggleSideContainer(open: Boolean, animate: Boolean) {
        if (open && isLeftPannelWideEnough()) {
            showPopupWithDefaults(this, false, null, null, animate, 48)
        }

        findViewById<SideContainerLayout>(R.id.id_writing_side_container)?.let { sideContainer ->

            writingFragment?.drawingSurface?.resetCanvas("clearHenaView")
            writingFragment?.resetDrawingState()

            if (EditTextSelectionManager.isEditTextVisible()) {
                EditTextSelectionManager.release()
            }

            val width = LayoutMetrics.sideMenuOpenWidth
            val alphaValue = if (open) 1f else 0f
            val endWidth = if (open) width else 0

            if (animate) {
                // The animation starts from the container's current measured width, not from 0 or
                // the full width, so a toggle during a running animation continues from where the
                // panel is. It ends at sideMenuOpenWidth when opening and 0 when closing.
                ValueAnimator.ofInt(sideContainer.measuredWidth, endWidth).apply {
                    addListener(WritingAnimationListener())
                    addUpdateListener(SideWidthUpdateListener(sideContainer, width, this@MiveViaActivity, 1))
                    // The 250 ms here matches the decor delay below, so that action runs after the
                    // width animation should have finished.
                    duration = 250L
                    start()
                }

                // When opening, the fragment is told about the open state and the final side width
                // at the start of the animation, not when it ends.
                if (open) {
                    writingFragment?.onSideMenuOpened()
                    writingFragment?.setSideContentWidth(LayoutMetrics.sideMenuOpenWidth)
                }
            } else {
                // Without animation the width is set in one step, and the dim alpha jumps straight
                // to 1 (open) or 0 (closed).
                sideContainer.layoutParams = sideContainer.layoutParams.apply {
                    this.width = endWidth
                }
                sideMenuLayer?.setDimmedBgAlpha(alphaValue)
            }
        }

        // Leaving annotation edit mode happens only on close. The follow-up work is posted so it
        // runs after the current layout pass.
        if (!open) {
            writingFragment?.annotationPdfView?.also { pdfView ->
                pdfView.isEditingAnnotation = false
                pdfView.post(PdfViewRunnable(pdfView, 2))
            }
        }

        // Delayed by the same 250 ms as the width animation, so it also runs after non-animated
        // toggles.
        window.decorView.postDelayed(
            DecorDelayedAction(this, 3),
            250L
        )
    }

    fun scrollToAnnotation(pageObject: PageObject?) {
        // The side panel is opened (animated) only when it is not already wide enough.
        if (!isSideContainerWideEnough()) {
            toggleSideContainer(true, true)
        }
        sideContainer?.run {
            val annotationKey = pageObject?.annotationKey()

            // Search mode is left first so the content tabs are shown.
            if (this.isSearchMode()) {
                this.updateSideMenu(SideMenuType.PDF_INFO, true)
            }

            val contentContainer = this.contentContainer
            if (contentContainer != null) {
                // The content type is switched only when it differs, so the current tab is not
                // reset.
                if (AppSettings.uiSettings.currentContentType() != SideContentType.ANNOTATION) {
                    contentContainer.setContentType(SideContentType.ANNOTATION)
                }

                if (annotationKey != null) {
                    val layout = contentContainer.annotationLayout
                    layout?.let {
                        val adapter = it.adapter
                        if (adapter != null) {
                            // Each page slot takes one header row followed by its items.
                            fun recordForGlobalIndex(index: Int): AnnotationRecord? {
                                var base = 0
                                adapter.currentPageIndex()?.pageSlots?.forEach { slot ->
                                    slot ?: return@forEach
                                    val count = slot.countItems(AppSettings.uiSettings.currentFilter())
                                    if (count <= 0) return@forEach
                                    if (base == index) return null
                                    // The row is inside this slot when index < base + count + 1.
                                    // The item position is index - base - 1, which skips the
                                    // header.
                                    if (base + count + 1 > index) {
                                        val item = slot.getItem(index - base - 1, AppSettings.uiSettings.currentFilter()) ?: return@forEach
                                        return adapter.currentPageIndex()?.getAnnotationsForPage(slot.pageKey, item)
                                    }
                                    base += (count + 1)
                                }
                                return null
                            }

                            // Linear search over every adapter row, and each step walks the slots
                            // again. A key that matches no row gives -1, and then nothing scrolls.
                            val index = (0 until adapter.itemCount).firstOrNull { i -> annotationKey == recordForGlobalIndex(i)?.recordKey() } ?: -1
                            if (index >= 0) {
                                it.recyclerView?.smoothScrollToPosition(index)
                                // Posted so it runs after the scroll request has been queued on
                                // the list.
                                it.post(ViewAnimationRunnable(index, 4, it))
                            }
                        }
                    }
                }
            }
            updateTabTitles()
        }
    }

    override fun showColorPicker(
        rect: Rect,
        color: Int,
        strokeVisible: Boolean,
        strokeWidth: Float,
        useOpacity: Boolean,
        position: BallonPopupContainer.Position?,
        listener: CustomColorChangeLayout.StrokeChangeListener?
    ) {
        // Compact layouts show the picker in the slide-up container instead of a balloon. The call
        // returns early if the inflated content is not a CustomColorChangeLayout or has no
        // container.
        if (LayoutMetrics.isCompactLayout()) {
            val (container, layout) = slideUpContainer
                ?.inflatePopover(R.layout.ballon_pen_custom_color_change_layout).let { binding ->
                    if (binding?.container == null || binding.contentGroup !is CustomColorChangeLayout) {
                        null
                    } else {
                        binding.container to (binding.contentGroup as CustomColorChangeLayout)
                    }
                } ?: return
            // The taller size is used whenever the opacity or stroke controls are shown. Otherwise
            // the shorter one is used.
            val height = if (useOpacity || strokeVisible) {
                AppResources.penCustomColorPopupMaxHeight
            } else {
                AppResources.penCustomColorPopupMinHeight
            }

            layout.setListener(listener)
            layout.layoutParams.height = height.toInt()
            layout.setUseOpacity(useOpacity)
            layout.setColor(color)
            layout.setStrokeState(strokeWidth, strokeVisible)

            this@MiveViaActivity.slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
            this@MiveViaActivity.slideUpContainer?.setSlideUpUIStatusListener(object : DimmedBackgroundController {

                override fun showDimmedBackground() {
                    dimmedBackground?.let { bg ->
                        bg.alpha = 0f
                        bg.visibility = View.VISIBLE
                        bg.animate()?.alpha(1f)?.setDuration(200)
                            ?.let { android.support.v4.media.session.b_2.o(it) }?.start()
                    }

                    // The soft keyboard is hidden when the dim appears, but only while the root
                    // view is attached to a window and so has a token.
                    val windowToken: IBinder? = rootLayout?.windowToken
                    if (windowToken != null) {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                }

                override fun hideDimmedBackground() {
                    dimmedBackground?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction(
                        FadeEndAction(this@MiveViaActivity, 2)
                    )?.let { android.support.v4.media.session.b_2.o(it) }?.start()
                }

                override fun onSlideUpResumed() {
                    (layout as? AudioStateListener)?.onAudioStateChanged()
                }

                override fun onSlideUpOpened() {}
                override fun onSlideUpClosed() {}
            })

            container.show()

            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the content fills the slide-up width.
            layout.layoutParams.width = -1
            showSlideUpContent(container)
            return
        }

        ballonPopupContainer?.run {
            val layout = (this.inflateLayout(R.layout.ballon_pen_custom_color_change_layout, LayoutMetrics.screenSize) as? CustomColorChangeLayout
                ?: return
                )

            val height = if (useOpacity || strokeVisible) {
                AppResources.penCustomColorPopupMaxHeight
            } else {
                AppResources.penCustomColorPopupMinHeight
            }

            layout.setListener(listener)
            layout.layoutParams.height = height.toInt()
            layout.setUseOpacity(useOpacity)
            layout.setColor(color)
            layout.setStrokeState(strokeWidth, strokeVisible)

            var pos: BallonPopupContainer.Position

            // An explicit position from the caller skips the left/right fit check.
            if (position != null) {
                this@MiveViaActivity.ballonPopupContainer?.apply {
                    adjustRectForFragment(rect)
                    showAtPosition(
                        rect,
                        layout,
                        SizeF(AppResources.penCustomColorPopupWidth, height),
                        position,
                        false
                    )
                }
            } else {
                this@MiveViaActivity.ballonPopupContainer?.apply {
                    adjustRectForFragment(rect)

                    val size = SizeF(AppResources.penCustomColorPopupWidth, height)
                    val containerWidth = this.anchorView.width.toFloat()
                    val right = rect.right.toFloat()

                    // LEFT is used when the popup, its arrow and the anchor's right edge would not
                    // fit inside the container. Example: container 1000, rect.right 700, popup
                    // width 300, arrow 20 gives 1000 < 1020, so LEFT.
                    pos = if (containerWidth < size.width + right + AppResources.balloonArrowShortSize) {
                        BallonPopupContainer.Position.LEFT
                    } else {
                        BallonPopupContainer.Position.RIGHT
                    }

                    showAtPosition(
                        rect,
                        layout,
                        size,
                        pos,
                        false
                    )
                }
            }
        }
    }

    fun showBookmarkPanel() {
        if (!isSideContainerWideEnough()) {
            toggleSideContainer(true, true)
        }
        sideContainer?.run {
            if (this.isSearchMode()) {
                this.updateSideMenu(SideMenuType.PDF_INFO, true)
            }
            val contentContainer = this.contentContainer
            if (contentContainer != null) {
                if (AppSettings.uiSettings.currentContentType() != SideContentType.BOOKMARK) {
                    contentContainer.setContentType(SideContentType.BOOKMARK)
                }
            }
            updateTabTitles()
        }
    }

    fun showOutlinePanel() {
        if (!isSideContainerWideEnough()) {
            toggleSideContainer(true, true)
        }
        sideContainer?.run {
            if (this.isSearchMode()) {
                this.updateSideMenu(SideMenuType.PDF_INFO, true)
            }
            val contentContainer = this.contentContainer
            if (contentContainer != null) {
                if (AppSettings.uiSettings.currentContentType() != SideContentType.OUTLINE) {
                    contentContainer.setContentType(SideContentType.OUTLINE)
                }
            }
            updateTabTitles()
        }
    }

    /**
     * When CacheUtils.isEnabled is true, the feature is blocked and the upsell dialog is shown.
     * This returns false.
     */
    override fun isFeatureAllowed(): Boolean {
        if (CacheUtils.isEnabled) {
            showStoreUpsellDialog(UpsellDragCallback())
            return false
        }
        return true
    }

    fun showSlideUpContent(layout: ViewGroup) {
        val contentWidth = writingFragment?.sideContentWidth() ?: 0
        // In full screen with a visible status bar, the status bar height is taken off the offset.
        // Example: width 400, status bar 24 gives 376.
        val topOffset = if (AppSettings.viewSettings.isFullScreen() && AppSettings.viewSettings.isStatusBarVisible()) {
            contentWidth - LayoutMetrics.statusBarHeight
        } else {
            contentWidth
        }
        slideUpContainer?.showInnerContent(layout, topOffset, false)
    }

    /**
     * hideAll shows a confirm dialog whose onReset turns annotations back on and refreshes them.
     * Otherwise only a short warning toast is shown.
     */
    fun showHideAnnotationConfirm(hideAll: Boolean) {
        if (hideAll) {
            showConfirmDialog(
                R.string.allannotation_hide_mode_caustion_title,
                R.string.allannotation_hide_mode_caustion_msg,
                R.string.btn_yes,
                null,
                R.string.btn_no,
                SizeF(
                    AppResources.computePopupArea(),
                    resources.getDimension(R.dimen.default_confirm_popup_height)
                ),
                object : EditCallback {

                    override fun onReset() {
                        ballonPopupContainer?.hide(false, null)
                        AppSettings.viewSettings.setAnnotationsHidden(false)
                        writingFragment?.refreshAnnotations()
                    }

                    override fun onConfirm() {}

                    override fun onCancel() {}
                }
            )
        } else {
            Toast.makeText(this, R.string.caustion_editing_hide_all_annotations, Toast.LENGTH_SHORT).show()
        }
    }
    companion object {
        @kotlin.jvm.JvmField
        val navRequestCode: Int = 0
    }

    inner class ActionCallback : SideContainerListener {
        override fun onTriggered() {
            closeSideContainer()
        }
    }

    inner class FragmentVisibilityListener : PanelStateListener {
        /**
         * Expand and collapse are handled only when the left panel is wide enough. The toolbar
         * follows the side content: shown on expand, hidden on collapse.
         */
        override fun onExpand() {
            if (isLeftPannelWideEnough()) {
                showSideContent(false, null, null, true, true, false)
                writingFragment?.setToolbarVisible(true)
            }
        }

        override fun onCollapse() {
            if (isLeftPannelWideEnough()) {
                showPopupWithDefaults(this@MiveViaActivity, false, null, null, true, 48)
                writingFragment?.setToolbarVisible(false)
            }
        }
    }
}

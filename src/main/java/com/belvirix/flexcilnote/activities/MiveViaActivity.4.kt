package com.belvirix.flexcilnote.activities

import analytics.AppAnalytics
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Build
import android.support.v4.media.session.b_2
import android.util.Log
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.c_2
import androidx.appcompat.app.AppCompatActivity
import app.writing.callbacks.AnnotationPageIndex
import app.writing.callbacks.AnnotationPopupCallback
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.recording.service.RecordingService
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.utils.BelvirixLifeCycleObserver
import com.belvirix.flexcilnote.miveVia.WritingFragment
import com.belvirix.flexcilnote.miveVia.belradex.DimmedBgView
import app.constants.AppResources
import app.constants.KeyAction
import app.constants.KeyboardHeightTracker
import app.constants.LayoutMetrics
import app.drawing2.PenManager
import eraser.EraserEditorState
import gallery.GalleryPicker
import leftpanel.LeftPanelListener
import listeners.AudioStateListener
import app.copyright.PenType
import app.popup.ProcessingCallback
import recording.AudioLibrary
import recording.RecordingCallback
import recording.RecordingDefaults
import app.settings.AppSettings
import sidecontainer.SideContainerListener
import app.settings.ui.DimmedBackgroundController
import app.analytics.CacheUtils

class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    AnnotationPopupCallback, RecordingCallback {
    var leftPanelController: KeyAction? = null
    var rootView: ViewGroup? = null
    var writingFragment: WritingFragment? = null


    val lifeCycleObserver: BelvirixLifeCycleObserver
    val bookmarkStore: AnnotationPageIndex
    var ballonPopupContainer: BallonPopupContainer? = null

    var slideUpContainer: SlideUpContainerLayout? = null
    var modalPopupContainer: ModalPopupContainerLayout? = null
    val activityResultLauncher: c_2
    val recordingListener: RecordingListener
    var galleryPicker: GalleryPicker? = null
    var dimmedBackground: DimmedBgView? = null
    var keyboardMenuLayout: EditTextKeyboardCustomMenuLayout? = null
    var processingProgressLayout: DefaultProcessingProgressLayout? = null
    var keyboardWatcher: KeyboardHeightTracker? = null

    override fun stopRecording() {
        // Stopping is a no-op when nothing is recording, so the toast, fragment callback and
        // service stop run only once per recording.
        if (!RecordingDefaults.isRecording()) {
            Log.w("stopRecording", "it's not recording")
            return
        }

        RecordingDefaults.stop()

        Toast.makeText(this, R.string.audio_recording_saved, Toast.LENGTH_SHORT).show()
        writingFragment?.onRecordingStopped()
        // The service is told to stop after the recorder itself and the fragment, so the fragment
        // sees the stop before the service ends.
        stopRecordingService()
    }

    fun showProgress(messageId: Int?) {
        val container = slideUpContainer
        // While a slide-up is open, progress goes to its content if that content is a
        // ProcessingCallback, and the full-screen progress layout is left untouched.
        if (container?.visibility == View.VISIBLE) {
            (container.currentContentViewGroup?.get() as? ProcessingCallback)?.setProgress(messageId)
            return
        }
        // Reset before the new message so state from an earlier run is cleared.
        processingProgressLayout?.reset()

        val msg = if (messageId != null) {
            resources.getString(messageId)
        } else {
            resources.getString(R.string.default_progress_msg)
        }
        processingProgressLayout?.setMessage(msg)
        processingProgressLayout?.visibility = View.VISIBLE
    }

    override fun onDocumentRemoved(docKey: String) {
        closeDocument()
    }

    fun startRecording() {
        // Start is ignored while already recording and refused while audio is playing, so
        // recording and playback never run together.
        if (RecordingDefaults.isRecording()) {
            Log.d("startRecording", "Already Recording")
            return
        }

        if (AudioLibrary.player.isPlaying()) {
            Toast.makeText(this, R.string.err_cant_recording_in_playing, Toast.LENGTH_SHORT).show()
            return
        }

        val documentKey = writingFragment?.getDocumentModel()?.documentKey
        // Without an open document there is no key to file the recording under, so nothing starts
        // and no message is shown.
        if (documentKey != null) {
            // The callback is set before start so the listener is in place for the first event.
            RecordingDefaults.callback = recordingListener
            RecordingDefaults.start(documentKey)
        }
    }
    override fun showMenu(rect: Rect) {
        val editorState = writingFragment?.eraserEditorState ?: EraserEditorState.TWO_PAGE
        val pageIndexes = writingFragment?.pdfView?.fullPageSetDisplayPageIndexes
        // Prefers the fragment's current page, then the first displayed page, then 0 when neither
        // is known.
        val selectedIdx = writingFragment?.currentPageIndex ?: pageIndexes?.firstOrNull() ?: 0
        val modelCount = pageIndexes?.size ?: 1

        val validPageCount = when (editorState) {
            // The clamp caps how many pages the eraser popup covers by mode, never below one: with
            // 3 displayed pages, TWO_PAGE gives 2 and FOUR_PAGE gives 3; with no page list the
            // count defaults to 1.
            EraserEditorState.ONE_PAGE -> modelCount.coerceIn(1, 1)
            EraserEditorState.TWO_PAGE -> modelCount.coerceIn(1, 2)
            EraserEditorState.FOUR_PAGE -> modelCount.coerceIn(1, 4)
        }
        // A clamped count of 1 or 2 forces the matching mode, so FOUR_PAGE with only 2 pages shown
        // is treated as TWO_PAGE; a count of 3 or 4 keeps the requested mode.
        val finalEditorState = when (validPageCount) {
            1 -> EraserEditorState.ONE_PAGE
            2 -> EraserEditorState.TWO_PAGE
            else -> editorState
        }

        val hasSideContainer = writingFragment?.hasSidePanel() ?: false
        var eraserEditingLayout: EraserEditingLayout? = null
        // These are static fields read by the layout when it is inflated, so they must be set
        // before the popover or balloon group is created below.
        EraserEditingLayout.popupState = finalEditorState
        EraserEditingLayout.startPageIdx = selectedIdx
        EraserEditingLayout.pageCount = validPageCount
        EraserEditingLayout.hasSideContainer = hasSideContainer
        EraserEditingLayout.listener = object : EraserEditingLayout.EraserListener {
            override fun onSizeChanged(pageIdx: Int) {
                writingFragment?.pdfView?.setActivePage(pageIdx)
            }

            override fun onReset() {
                writingFragment?.popupNoteContainer?.popupNotePDFView?.let {
                    // Reads the popup note page again inside the let; -1 is passed when that view
                    // has gone null in between.
                    val pageIdx = writingFragment?.popupNoteContainer?.popupNotePDFView?.currentPage ?: -1
                    it.setActivePage(pageIdx)
                }
            }
        }
        // Popup height grows by a per-mode amount, plus an extra amount in one- and four-page
        // modes when a side panel is open; width stays at the base size.
        var height = AppResources.eraserEditingPopupSize.height * 1f
        val width = AppResources.eraserEditingPopupSize.width * 1f
        // Same mapping as finalEditorState, so the height always matches the mode handed to the
        // layout.
        val editorStateMod = when (validPageCount) {
            1 -> {
                EraserEditorState.ONE_PAGE
            }
            2 -> {
                EraserEditorState.TWO_PAGE
            }
            else -> editorState
        }
        when (editorStateMod) {
            EraserEditorState.ONE_PAGE -> {
                height += AppResources.eraserClearOnePage
                if (hasSideContainer) {
                    height += AppResources.eraserClearOnePagePopup
                }
            }
            EraserEditorState.TWO_PAGE -> {
                height += AppResources.eraserClearTwoPage
            }
            EraserEditorState.FOUR_PAGE -> {
                height += AppResources.eraserClearFourPage
                if (hasSideContainer) {
                    height += AppResources.eraserClearFourPagePopup
                }
            }
        }
        val size = SizeF(width, height)

        // Compact layouts show the editor as a full-size slide-up popover; other layouts show a
        // balloon anchored to the rect.
        if (LayoutMetrics.isCompactLayout()) {
            val content = slideUpContainer?.inflatePopover(R.layout.ballon_eraser_editing_layout)
            content?.container?.let { popoverContainer ->
                content.contentGroup?.let { group ->
                    if (group is EraserEditingLayout) {
                        eraserEditingLayout = group
                    }
                }
                // Stops without showing anything if the inflated content is not an
                // EraserEditingLayout.
                if (eraserEditingLayout == null) {
                    return
                }
                slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
                val evt = eraserEditingLayout
                slideUpContainer?.setSlideUpUIStatusListener(object :
                    DimmedBackgroundController {
                    override fun onSlideUpOpened() {
                    }

                    override fun onSlideUpClosed() {
                    }

                    override fun onSlideUpResumed() {
                        val isListener = evt is AudioStateListener
                    }

                    override fun showDimmedBackground() {
                        dimmedBackground?.apply {
                            alpha = 0f
                            visibility = View.VISIBLE
                            animate()
                                ?.alpha(1f)
                                ?.setDuration(200)
                                ?.let { b_2.o(it) }
                                ?.start()
                        }
                    }

                    override fun hideDimmedBackground() {
                        dimmedBackground?.animate()
                            ?.alpha(0f)
                            ?.setDuration(200)
                            ?.withEndAction { dimmedBackground?.visibility = View.GONE }
                            ?.let { b_2.o(it) }
                            ?.start()
                    }
                })
                popoverContainer.fillContainer()
                eraserEditingLayout?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                eraserEditingLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                showSlideUpContent(popoverContainer)
            }
        } else {
            ballonPopupContainer?.let {
                // The rect is adjusted in place before it anchors the balloon.
                adjustRectForFragment(rect)
                val layout = it.createGroup(
                    R.layout.ballon_eraser_editing_layout,
                    LayoutMetrics.screenSize
                )
                layout?.let { group ->
                    ballonPopupContainer?.showGroup(
                        rect,
                        group,
                        size,
                        false
                    )
                }
            }
        }
    }

    fun stopRecordingService() {
        // Failures to deliver the stop intent are only printed, so stopRecording still completes.
        try {
            val stopIntent =
                Intent(applicationContext, RecordingService::class.java).apply {
                    action = "ACTION_STOP_RECORDING_SERVICE"
                }
            startService(stopIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateKeepScreenOn() {
        // The screen stays on while any of these three activities is running and the flag is
        // cleared once all have stopped.
        if (AppAnalytics.instance.isActive() || AudioLibrary.player.isPlaying() || RecordingDefaults.isRecording()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    override fun setCurrentPen(index: Int, rect: Rect) {
        // When CacheUtils is enabled, a negative index opens the store dialog instead of the pen
        // editor.
        if (CacheUtils.enabled) {
            if (index < 0) {
                val callback = NoOpCallbackD()
                showStoreUpsellDialog(callback)
                return
            }
        }

        PenEditingLayout.selectedPenIndex = index
        // With no pen at the index, the editor falls back to a ball pen with the last used color
        // and flag and the default width scaled by screen density.
        val pen = PenManager.getPen(PenEditingLayout.selectedPenIndex)
        if (pen != null) {
            PenEditingLayout.penType = pen.getType()
            PenEditingLayout.penColor = pen.getColor()
            PenEditingLayout.penDashType = pen.getDashType()
            PenEditingLayout.penWidth = pen.getWidth()
            // The fine width starts equal to the main width in both branches.
            PenEditingLayout.penFineWidth = pen.getWidth()
            PenEditingLayout.penFlag = pen.getFlag()
        } else {
            PenEditingLayout.penType = PenType.ballPen
            PenEditingLayout.penColor = PenManager.lastPenColor
            PenEditingLayout.penDashType = 0
            PenEditingLayout.penWidth = PenManager.defaultPenWidth * LayoutMetrics.density
            PenEditingLayout.penFineWidth = PenManager.defaultPenWidth * LayoutMetrics.density
            PenEditingLayout.penFlag = PenManager.lastPenFlag
        }

        // Only highlighters and the vector pen keep their type; everything else falls back to the ball pen
        if (PenEditingLayout.penType == PenType.highlighter
            || PenEditingLayout.penType == PenType.highlighter_squre
            || PenEditingLayout.penType == PenType.vectorPen
        ) {
        } else {
            PenEditingLayout.penType = PenType.ballPen
        }

        if (LayoutMetrics.isCompactLayout()) {
            val content = slideUpContainer?.inflatePopover(R.layout.ballon_pen_editting_layout)
            content?.container?.let { poperContainer ->
                content.contentGroup?.let { group ->
                    var editingLayout: PenEditingLayout? = null
                    if (group is PenEditingLayout) {
                        editingLayout = group
                    }
                    // Stops if the inflated content is not a PenEditingLayout.
                    if (editingLayout == null) {
                        return
                    }
                    slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
                    val penEditingLayout = editingLayout
                    slideUpContainer?.setSlideUpUIStatusListener(object :
                        DimmedBackgroundController {
                        override fun onSlideUpOpened() {
                        }

                        override fun onSlideUpClosed() {
                        }

                        override fun onSlideUpResumed() {
                            val isListener = penEditingLayout is AudioStateListener
                            // Only layouts that also listen for audio state are refreshed when the
                            // slide-up resumes.
                            if (isListener) {
                                penEditingLayout.refreshState()
                            }
                        }

                        override fun showDimmedBackground() {
                            dimmedBackground?.apply {
                                alpha = 0f
                                visibility = View.VISIBLE
                                animate()
                                    ?.alpha(1f)
                                    ?.setDuration(200)
                                    ?.let { b_2.o(it) }
                                    ?.start()
                            }
                        }

                        override fun hideDimmedBackground() {
                            dimmedBackground?.animate()
                                ?.alpha(0f)
                                ?.setDuration(200)
                                ?.withEndAction { dimmedBackground?.visibility = View.GONE }
                                ?.let { b_2.o(it) }
                                ?.start()
                        }
                    })
                    penEditingLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    penEditingLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    showSlideUpContent(poperContainer)
                }
            }
        } else {
            ballonPopupContainer?.let {
                adjustRectForFragment(rect)
                val layout = it.createGroup(
                    R.layout.ballon_pen_editting_layout,
                    LayoutMetrics.screenSize
                )
                layout?.let { groupVew ->
                    ballonPopupContainer?.showGroup(
                        rect,
                        groupVew,
                        AppResources.penEditingPopupSize,
                        false
                    )
                }
            }
        }
    }

    fun updateSystemBars() {
        AppSettings.viewSettings.isMultiWindowMode = isInMultiWindowMode
        val zoom = writingFragment?.getCurrentScale() ?: 0f
        // A zoom above 1.5 times the status bar height sets the threshold flag; with no fragment
        // the zoom counts as 0, so the flag is false.
        AppSettings.viewSettings.exceedsStatusBarThreshold = zoom > LayoutMetrics.statusBarHeight * 1.5f

        val isVisibleNavBar = AppSettings.viewSettings.isShowNavigationBar()
        val hideNavigationBar = !isVisibleNavBar
        val isVisibleStatusBar = AppSettings.viewSettings.isShowStatusBar()
        val hideStatusBar = !isVisibleStatusBar

        if (hideStatusBar) {
            // API 30 and later use the insets controller; older versions use the fullscreen window
            // flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.show(WindowInsets.Type.statusBars())
            } else {
                // A zero value with the FULLSCREEN mask clears only that flag.
                window.setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
        // IMMERSIVE_STICKY with LAYOUT_STABLE is always set; hiding the navigation bar adds the
        // hide-navigation flags, and hiding the status bar adds the fullscreen flags below.
        var systemUiVisibility = if (hideNavigationBar) {
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        if (hideStatusBar) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        // Top padding equal to the status bar height is added only when the navigation bar is
        // hidden and the status bar is shown; every other combination uses no padding.
        rootView?.setPadding(
            0, if (hideNavigationBar && !hideStatusBar) LayoutMetrics.statusBarHeight else 0, 0, 0
        )

        window.decorView.systemUiVisibility = systemUiVisibility

        // After the bars change, the content is laid out again and the displayed pages refreshed
        // so they match the new insets.
        writingFragment?.getContentView()?.requestLayout()
        if (writingFragment?.hasSidePanel() == true) {
            writingFragment?.popupNoteContainer?.updateLayoutBounds()
        }
        writingFragment?.pdfView?.updateDisplayedPages("onUpdateStatusNavBar")
    }

    inner class FragmentVisibilityListener : LeftPanelListener {
        override fun onExpand() {
            // Panel expand and collapse open or close the side container only when the left panel
            // is wide enough; otherwise the event is ignored.
            if (isLeftPannelWideEnough()) {
                openSideContainer(false, null, null, true, true, false)
                writingFragment?.setSideContainerVisible(true)
            }
        }
        override fun onCollapse() {
            if (isLeftPannelWideEnough()) {
                openSideContainer(false, null, null, true)
                writingFragment?.setSideContainerVisible(false)
            }
        }
    }

    inner class ActionCallback : SideContainerListener {
        /**
         * Triggering the side container closes every open popup.
         */
        override fun onTriggered() {
            hideAllPopups()
        }
    }

}

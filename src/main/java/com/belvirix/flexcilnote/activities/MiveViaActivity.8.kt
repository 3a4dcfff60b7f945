package com.belvirix.flexcilnote.activities

import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import activitytasks.DelayedSearchPanelTask
import activitytasks.SearchPanelTask
import annotation.AnnotationCallback
import app.writing.callbacks.AnnotationPopupCallback
import callbacks.PdfViewTask
import app.writing.callbacks.ScrollToPageListener
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.modalpopup.pagemove.PageMovingLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.miveVia.WritingFragment
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentPage
import constants.AppDimens
import app.constants.KeyAction
import app.constants.LayoutMetrics
import app.copyright.CopyrightRegistry
import app.drawing2.PenManager
import editing.EditingState
import app.fileitem.ParentInfoItem
import listeners.ActivityCallback
import app.document.DocumentManager
import app.document.OpenedDocumentStore
import pdfview.PdfView
import pen.PenEraserState
import app.audio.model.RecordedPage
import app.settings.AppSettings
import sidecontent.SideContentType
import sidepanel.SideContainerListener
import sidepanel.SidePanelType
import app.analytics.CacheUtils

class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    AnnotationPopupCallback, ActivityCallback {

    @JvmField
    var sideContainer: SideContainerLayout? = null

    @JvmField
    var writingFragment: WritingFragment? = null

    @JvmField
    var ballonPopupContainer: BallonPopupContainer? = null

    @JvmField
    var slideUpContainer: SlideUpContainerLayout? = null

    @JvmField
    var modalPopupContainer: ModalPopupContainerLayout? = null

    inner class SideContainerCallback : SideContainerListener {
        override fun onAction() {
            this@MiveViaActivity.onSideContainerAction()
        }
    }

    fun handleKeyAction(action: KeyAction) {
        // Key actions are ignored while a modal or slide-up popup is shown
        val modal: View? = modalPopupContainer
        if (modal != null && modal.visibility == 0) {
            return
        }
        val slideUp: View? = slideUpContainer
        if (slideUp != null && slideUp.visibility == 0) {
            return
        }

        // Actions are dispatched by ordinal, so reordering the KeyAction entries changes which
        // branch each key runs.
        when (action.ordinal) {
            1 -> {
                // The tool switch is posted only when the eraser key is neither held nor locked;
                // the pressed flag is cleared in every case so a release is never left pending.
                if (!PenEraserState.isPressed && !PenEraserState.isLocked) {
                    val fragment = writingFragment
                    if (fragment != null) {
                        val pdfView: View? = fragment.pdfView
                        pdfView?.post(PdfViewTask(fragment, 0))
                    }
                }
                PenEraserState.updatePressed(false)
            }
            2 -> {
                if (!isAnyPopupVisible()) {
                    writingFragment?.showToolbarMenu()
                }
            }
            3 -> writingFragment?.scrollUp(false)
            4 -> writingFragment?.scrollDown(false)
            5 -> writingFragment?.scrollLeft(false)
            6 -> writingFragment?.scrollRight(false)
            7 -> {
                val fragment = writingFragment
                // Page moves are skipped while editing is locked so an in-progress edit is not
                // scrolled away from.
                if (fragment != null && !EditingState.isLocked()) {
                    val pdfView: AnnotationPDFView? = fragment.pdfView
                    pdfView?.moveToPage(pdfView.moveNextPageIndex, true)
                }
            }
            8 -> {
                val fragment = writingFragment
                if (fragment != null && !EditingState.isLocked()) {
                    val pdfView: AnnotationPDFView? = fragment.pdfView
                    pdfView?.moveToPage(pdfView.movePrevPageIndex, true)
                }
            }
            9 -> writingFragment?.zoomBy(1.3f, false)
            10 -> writingFragment?.zoomBy(0.7f, false)
            11 -> super.onBackPressed()
            12 -> {
                // A visible balloon popup is dismissed first and consumes the key; the page menu
                // opens only on a later press.
                val balloon: View? = ballonPopupContainer
                if (balloon != null && balloon.visibility == 0) {
                    ballonPopupContainer?.dismiss()
                    return
                }
                if (!isAnyPopupVisible()) {
                    val fragment = writingFragment
                    if (fragment != null) {
                        val pdfView: PdfView? = fragment.pdfView
                        val fileItemKey = pdfView?.curFileItemKey
                        val currentPdfView: PdfView? = fragment.pdfView
                        val pageKey = currentPdfView?.curPageKey
                        // An active edit is finished before popups are dismissed so its state is
                        // committed before the page menu opens.
                        if (EditingState.isActive()) {
                            EditingState.finish()
                        }
                        fragment.dismissPopups()
                        fragment.annotationPopupCallback?.openPageMenu(fileItemKey, pageKey, false)
                    }
                }
            }
            13 -> {
                // Nothing happens when no tool slot is selected; otherwise the slot index moves by
                // one in either direction.
                val slot = getSelectedToolSlot() ?: return
                selectToolSlot(slot + 1)
            }
            14 -> {
                val slot = getSelectedToolSlot() ?: return
                selectToolSlot(slot - 1)
            }
            15 -> {
                // With more than one open document only the current one is closed; with a single
                // document the key behaves like Back.
                if (OpenedDocumentStore.openedItems.size > 1) {
                    val fragment = writingFragment ?: return
                    val documentData = fragment.getCurrentDocumentData() ?: return
                    val documentKey = documentData.getDocumentKey() ?: return
                    writingFragment?.closeDocument(documentKey)
                } else {
                    super.onBackPressed()
                }
            }
            16 -> {
                if (!isAnyPopupVisible()) {
                    writingFragment?.showOutlinePopup()
                }
            }
            17 -> {
                // A side container narrower than half its open width is opened first so the
                // navigation content has room.
                if (!isSideContainerWideEnough()) {
                    showSideContainer(true, true)
                }
                val layout = sideContainer
                if (layout != null) {
                    // Search mode is left for the info panel before switching to navigation
                    // content.
                    if (layout.isSearchMode()) {
                        layout.setPanelType(SidePanelType.PDF_INFO, true)
                    }
                    val contentContainer = layout.contentContainer
                    if (contentContainer != null) {
                        val navigation = SideContentType.NAVIGATION
                        // The content type is set only when it differs from the saved setting,
                        // avoiding a redundant reload.
                        if (AppSettings.instance.sideContentType != navigation) {
                            contentContainer.setContentType(navigation)
                        }
                    }
                    layout.showContent()
                }
            }
            18 -> showSettingsPopup()
            19 -> showShortcutGuide()
            20 -> showExportPopup(null)
            21 -> {
                val fragment = writingFragment
                if (fragment != null && !fragment.isPopupNoteVisible()) {
                    // The popup note is shown only when hidden, and drawing is interrupted first
                    // so an unfinished stroke does not carry into the popup.
                    val current = writingFragment
                    if (current != null && !current.isPopupNoteVisible()) {
                        current.drawingSurfaceView?.interruptDrawing("showPopupNoteContainer")
                        current.popupNoteContainer?.setVisibleWithAnimation(true)
                    }
                }
            }
            22 -> {
                val fragment = writingFragment
                if (fragment != null && fragment.isPopupNoteVisible()) {
                    // The popup note is hidden only when shown, with drawing interrupted first for
                    // the same reason.
                    val current = writingFragment
                    if (current != null && current.isPopupNoteVisible()) {
                        current.drawingSurfaceView?.interruptDrawing("hidePopupNoteContainer")
                        current.popupNoteContainer?.setVisibleWithAnimation(false)
                    }
                }
            }
            23 -> writingFragment?.scrollUp(true)
            24 -> writingFragment?.scrollDown(true)
            25 -> writingFragment?.scrollLeft(true)
            26 -> writingFragment?.scrollRight(true)
            27 -> {
                val fragment = writingFragment
                if (fragment != null && !EditingState.isLocked()) {
                    val popupPdfView: AnnotationPDFView? = fragment.getPopupPdfView()
                    popupPdfView?.moveToPage(popupPdfView.moveNextPageIndex, true)
                }
            }
            28 -> {
                val fragment = writingFragment
                if (fragment != null && !EditingState.isLocked()) {
                    val popupPdfView: AnnotationPDFView? = fragment.getPopupPdfView()
                    popupPdfView?.moveToPage(popupPdfView.movePrevPageIndex, true)
                }
            }
            29 -> {
                val balloon: View? = ballonPopupContainer
                if (balloon != null && balloon.visibility == 0) {
                    ballonPopupContainer?.dismiss()
                    return
                }
                if (!isAnyPopupVisible()) {
                    val fragment = writingFragment
                    if (fragment != null) {
                        val popupPdfView: PdfView? = fragment.getPopupPdfView()
                        val fileItemKey = popupPdfView?.curFileItemKey
                        val currentPopupPdfView: PdfView? = fragment.getPopupPdfView()
                        val pageKey = currentPopupPdfView?.curPageKey
                        // Unlike the main view, the popup page menu requires both the file key and
                        // the page key to be present.
                        if (fileItemKey != null && pageKey != null) {
                            if (EditingState.isActive()) {
                                EditingState.finish()
                            }
                            fragment.dismissPopups()
                            fragment.annotationPopupCallback?.openPageMenu(fileItemKey, pageKey, true)
                        }
                    }
                }
            }
            30 -> writingFragment?.zoomBy(1.3f, true)
            31 -> writingFragment?.zoomBy(0.7f, true)
            32 -> {
                // When the side container is already wide enough the search panel is shown on the
                // next frame; otherwise the container is opened first.
                if (isSideContainerWideEnough()) {
                    val layout = sideContainer
                    if (layout != null && !layout.isSearchMode()) {
                        sideContainer?.setPanelType(SidePanelType.PDF_SEARCH, true)
                    }
                    window.decorView.post(SearchPanelTask(this, 0))
                } else {
                    val layout = sideContainer
                    if (layout != null && !layout.isSearchMode()) {
                        sideContainer?.setPanelType(SidePanelType.PDF_SEARCH, false)
                    }
                    showSideContainer(true, true)
                    val decorView = window.decorView
                    val task = DelayedSearchPanelTask(this, 0)
                    val menuDuration = SideMenuLayout.animationDuration
                    // Waits for the side container to finish opening
                    decorView.postDelayed(task, 250L + 50)
                }
            }
            33 -> writingFragment?.toggleReadingMode()
            34 -> openPenMode()
            35 -> openEraserMode()
            36 -> writingFragment?.showAddPagePopup(null)
            // Number keys map to tool slots 0 to 8.
            37 -> selectToolSlot(0)
            38 -> selectToolSlot(1)
            39 -> selectToolSlot(2)
            40 -> selectToolSlot(3)
            41 -> selectToolSlot(4)
            42 -> selectToolSlot(5)
            43 -> selectToolSlot(6)
            44 -> selectToolSlot(7)
            45 -> selectToolSlot(8)
            else -> {
            }
        }
    }

    /**
     * Shows the page-move popup limited to maxPage pages, forwarding the chosen page to the
     * listener; returns quietly if the layout is not a PageMovingLayout.
     */
    override fun setListener(maxPage: Int, listener: ScrollToPageListener?) {

        val moveEditLayout = findViewGroup(R.layout.modal_popup_pagemove_edit_layout)
        // The inflated view must be a PageMovingLayout; otherwise nothing is shown.
        val pageMove = moveEditLayout as? PageMovingLayout ?: return
        pageMove.setMaxPage(maxPage)
        pageMove.setActionListener(listener)
        val maxSize = AppDimens.pageMovePopupSize
        showModalContent(pageMove, maxSize)
    }

    fun isLeftPannelWideEnough(): Boolean {
        val strokeWidthScale = LayoutMetrics.strokeWidthScale
        val maxSize = LayoutMetrics.leftPannelMinWidth
        val pannel: View? = findViewById(R.id.id_writing_leftpannel_container)
        val view: LeftPannelContainerLayout? = pannel as? LeftPannelContainerLayout
        // The panel counts as wide enough at half its minimum width or more, so a partly open
        // panel still qualifies.
        return view != null && view.width >= maxSize / 2
    }

    /**
     * True when any balloon, slide-up or modal container is visible (visibility 0).
     */
    fun isAnyPopupVisible(): Boolean {
        val balloon: View? = this.ballonPopupContainer
        val hideBalloon = balloon != null && balloon.visibility == 0

        val slideUp: View? = this.slideUpContainer
        val hideSlideUp = slideUp != null && slideUp.visibility == 0

        val modal: View? = this.modalPopupContainer
        val hideModal = modal != null && modal.visibility == 0

        return hideBalloon || hideSlideUp || hideModal
    }

    fun isSideContainerWideEnough(): Boolean {
        val strokeWidthScale = LayoutMetrics.strokeWidthScale
        val maxSize = LayoutMetrics.sideMenuOpenWidth
        val container: SideContainerLayout? = findViewById(R.id.id_writing_side_container)
        // The side container counts as wide enough at half its open width or more; a missing view
        // counts as not wide enough.
        return container != null && container.width >= maxSize / 2
    }

    /**
     * Opens a recorded page or annotation in the popup note or the main view, scrolling directly
     * when the target document is already shown and otherwise opening it with a pending callback.
     */
    fun openDocumentItem(item: RecordedPage?, inPopup: Boolean) {
        val model = item ?: return
        val wf = this.writingFragment ?: return

        // The parsed URI must yield a path list; a missing one throws here. Element 0 is the
        // document key and an optional element 2 is the annotation key, so a list shorter than two
        // is ignored.
        val fragmentItems: List<String> = CacheUtils.parseBelvirixUri(model.uri).second!!
        if (fragmentItems.size >= 2) {
            val curDocumentKey = fragmentItems.get(0)
            var toolTargetKey: String? = null
            if (fragmentItems.size > 2) {
                toolTargetKey = fragmentItems.get(2)
            }

            val targetPdfView: PdfView? = if (inPopup) {
                wf.popupNoteContainer?.popupNotePDFView
            } else {
                wf.pdfView
            }

            curDocumentKey.equals(targetPdfView?.curDocumentKey)

            val trashedItems: List<ParentInfoItem> = DocumentManager.trashedItems

            val docItem = TemplateCache.findSource(curDocumentKey) ?: return

            if (!CopyrightRegistry.isRegistered(docItem.documentObject?.copyright)) {
                Toast.makeText(
                    wf.requireContext(),
                    R.string.nopermission_cannotopen_copyright_document,
                    Toast.LENGTH_SHORT
                ).show()
            } else if (targetPdfView != null && !targetPdfView.isDisposed) {
                // Open in the popup note view
                if (!wf.isPopupNoteVisible()) {
                    // The popup note is made visible before its PDF view is used as the scroll
                    // target.
                    wf.popupNoteContainer!!.setVisibleWithAnimation(true)
                }
                val popupNotePdfView: AnnotationPDFView? = wf.getPopupPdfView()
                if (toolTargetKey != null) {
                    val annotationCallback =
                        AnnotationCallback(popupNotePdfView, wf.annotationHandler, model.pageIndex, toolTargetKey)
                    val popupDocKey = popupNotePdfView?.curDocumentKey
                    val isCurrentDoc = popupDocKey.equals(curDocumentKey, false)
                    if (isCurrentDoc) {
                        popupNotePdfView?.scrollToAnnotation(model.pageIndex, toolTargetKey, true, annotationCallback)
                    } else {
                        // The target document is not open in the popup yet, so the callback is
                        // parked and the scroll to the annotation happens once the popup finishes
                        // opening that document.
                        wf.pendingPopupCallback = annotationCallback
                        wf.popupNoteContainer?.openDocument(model.pageIndex, curDocumentKey)
                    }
                } else {
                    val popupPageModel = item as? DocumentPage
                    if (popupPageModel != null) {
                        val annotationCallback =
                            AnnotationCallback(
                                popupNotePdfView,
                                wf.annotationHandler,
                                popupPageModel
                            )
                        val currentPopupDocKey = popupNotePdfView?.curDocumentKey
                        val isCurrentDoc = currentPopupDocKey.equals(curDocumentKey, false)
                        if (isCurrentDoc) {
                            popupNotePdfView?.scrollToPage(popupPageModel, annotationCallback)
                        } else {
                            wf.pendingPopupCallback = annotationCallback
                            val popup = wf.popupNoteContainer
                            if (popup != null) {
                                var pageIndex = popupPageModel.pageIndex
                                val key = CacheUtils.getDocumentKey(popupPageModel.uri)
                                if (key != null) {
                                    val docData = DocumentManager.getDocumentData(curDocumentKey)
                                    // The page index saved in the document data for this page key
                                    // wins over the index stored in the model, which is only a
                                    // fallback when the key is not found there.
                                    pageIndex = docData?.getPageIndex(key) ?: popupPageModel.pageIndex
                                }
                                popup.openDocument(pageIndex, curDocumentKey)
                            }
                        }
                    }
                }
            } else if (toolTargetKey != null) {
                val callback =
                    AnnotationCallback(wf.pdfView, wf.annotationHandler, model.pageIndex, toolTargetKey)
                val openedPdfView: PdfView? = wf.pdfView
                val openedDocKey = openedPdfView?.curDocumentKey
                val isDocOpen = openedDocKey.equals(curDocumentKey, false)
                if (isDocOpen) {
                    val mainPdfView: AnnotationPDFView? = wf.pdfView
                    mainPdfView?.scrollToAnnotation(model.pageIndex, toolTargetKey, true, callback)
                } else {
                    // The document is not open in the main view, so the callback is stored before
                    // opening so it can scroll to the annotation after loading.
                    wf.pendingCallback = callback
                    wf.openDocumentAtAnnotation(model.pageIndex, curDocumentKey, toolTargetKey)
                }
            } else {
                val documentPage: DocumentPage? = item as? DocumentPage
                if (documentPage != null) {
                    val pageCallback =
                        AnnotationCallback(wf.pdfView, wf.annotationHandler, documentPage)
                    val openedPdfView: PdfView? = wf.pdfView
                    val openedDocKey: String? = openedPdfView?.curDocumentKey
                    val isCurrentDoc = openedDocKey.equals(curDocumentKey, false)
                    if (isCurrentDoc) {
                        val mainPdfView: AnnotationPDFView? = wf.pdfView
                        mainPdfView?.scrollToPage(documentPage, pageCallback)
                    } else {
                        wf.pendingCallback = pageCallback
                        val fileItem = TemplateCache.findSource(curDocumentKey)
                        if (fileItem != null) {
                            var pageIndex = documentPage.pageIndex
                            val key = CacheUtils.getDocumentKey(documentPage.uri)
                            if (key != null) {
                                val savedPageIndex =
                                    DocumentManager.getDocumentData(curDocumentKey)?.getPageIndex(key)
                                // The saved page index for this page key is preferred; the model's
                                // own index is used only when the document data or the key lookup
                                // yields null.
                                pageIndex = savedPageIndex ?: documentPage.pageIndex
                            }
                            wf.openDocument(fileItem.getDocumentItem(), pageIndex, null, false)
                        }
                    }
                }
            }
        }

    }

    /**
     * Scrolls to the annotation only when the target view already shows targetDocKey; a different
     * document is left alone.
     */
    fun navigateToAnnotation(inPopup: Boolean, targetDocKey: String, pageIndex: Int, annoId: String) {
        writingFragment?.let { wf ->
            val target: AnnotationPDFView? = if (inPopup) {
                wf.getPopupPdfView()
            } else {
                // Without a main PDF view there is nothing to scroll, so the whole call ends here.
                val mainPdfView: AnnotationPDFView = wf.pdfView ?: return
                mainPdfView
            }

            val currentDocKey = target?.curDocumentKey
            val matches = (targetDocKey == currentDocKey)
            if (!matches) {
                return@let
            }

            val callback = AnnotationCallback(target, wf.annotationHandler, pageIndex, annoId)
            target?.scrollToAnnotation(pageIndex, annoId, true, callback)
        }
    }

    fun openPenMode() {
        // With this flag set the upsell dialog is shown instead of entering the mode.
        if (CacheUtils.enabled) {
            showStoreUpsellDialog(PenModeUpsellCallback())
            return
        }

        // The mode is entered only when a current tool exists; image mode is switched on before
        // entering it.
        writingFragment?.currentTool?.let { sm ->

            PenManager.switchToImageMode()
            enterPenMode(sm)
        }
    }

    fun openEraserMode() {
        if (CacheUtils.enabled) {
            showStoreUpsellDialog(EraserModeUpsellCallback())
            return
        }

        // As with pen mode, eraser mode needs a current tool and switches to image mode first.
        writingFragment?.currentTool?.let { sm ->

            PenManager.switchToImageMode()
            enterEraserMode(sm)
        }
    }

}

package com.belvirix.flexcilnote.activities

import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.IBinder
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.billing.UpsellRequest
import app.cache.page.PageRegistry
import app.constants.AppResources
import app.constants.LayoutMetrics
import app.constants.KeyAction
import app.constants.KeyboardWatcher
import app.document.DocumentManager
import app.document.PdfConstants
import app.pdftext.AnnotationBase
import app.editor.text.EditTextSelectionManager
import app.media.CameraCapture
import app.media.GalleryPicker
import app.media.ImagePicker
import app.navigation.DocumentEntry
import app.navigation.OutlineNode
import app.result.ResultContract
import app.search.SearchState
import app.settings.AppSettings
import app.swipe.SwipeMenuCreator
import app.webview.TextAreaRectCallback
import app.writing.callbacks.AnnotationPageIndex
import app.writing.callbacks.AnnotationPopupCallback
import app.mivevia.listeners.AdjustContentRunnable
import app.mivevia.listeners.LayoutSaveRunnable
import app.mivevia.listeners.LayoutYUpdateListener
import app.mivevia.listeners.LeftPanelListener
import app.mivevia.listeners.LeftPanelScrollListener
import app.mivevia.listeners.PolygonResult
import app.mivevia.listeners.SideContainerListener
import app.mivevia.listeners.SideContentType
import app.ui.callback.ActionHandler
import app.recording.AudioLibraryCallback
import app.recording.RecorderListener
import app.recording.AudioLibrary
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.laser.LaserEdtingLayout
import com.belvirix.flexcilnote.ui.custom.CustomToastLayout
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.modalpopup.bookmark.BookmarkEditLayout
import com.belvirix.flexcilnote.ui.modalpopup.outline.OutlineEditLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView
import com.belvirix.flexcilnote.utils.BelvirixLifeCycleObserver
import com.belvirix.flexcilnote.miveVia.WritingFragment
import com.belvirix.flexcilnote.miveVia.WritingFragment.WritingFragmentActionListener
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.DimmedBgView
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideMenuLayerLayout
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView
import com.google.android.gms.cloudmessaging.x_2
import java.io.File
import java.util.ArrayList
import kotlin.math.max

class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    AnnotationPopupCallback, AudioLibraryCallback {
    val lifeCycleObserver = BelvirixLifeCycleObserver(this.lifecycle)

    val activityResultLauncher =
        d0(SwipeMenuCreator(2, this), ResultContract())

    var keyboardWatcher: KeyboardWatcher? = null
    var contentView: ViewGroup? = null
    var sideContainer: SideContainerLayout? = null
    var writingFragment: WritingFragment? = null
    var ballonPopupContainer: BallonPopupContainer? = null
    var slideUpContainer: SlideUpContainerLayout? = null
    var modalPopupContainer: ModalPopupContainerLayout? = null
    var customToastLayout: CustomToastLayout? = null
    var galleryPicker: GalleryPicker? = null
    var imagePicker: ImagePicker? = null
    var cameraCapture: CameraCapture? = null
    var sideMenuLayer: SideMenuLayerLayout? = null
    var dimmedBackground: DimmedBgView? = null
    var keyboardMenuLayout: EditTextKeyboardCustomMenuLayout? = null
    var processingProgressLayout: DefaultProcessingProgressLayout? = null
    var leftPanelController: KeyAction? = null

    /**
     * The store starts with an empty map and list, so lookups never meet null collections.
     */
    val bookmarkStore = AnnotationPageIndex().apply {
        pageMap = ArrayMap()
        pageList = ArrayList()
    }

    override fun showAt(rect: Rect?) {
        // If the inflated content is not a LaserEdtingLayout, the cast yields null and nothing is
        // shown.
        val ballonContent = ballonPopupContainer?.inflateContent(R.layout.ballon_laser_editing_layout,
            LayoutMetrics.screenSize) as? LaserEdtingLayout

        if(ballonContent != null) {

            ballonPopupContainer?.apply {
                adjustRectForFragment(rect)

                showContent(
                    rect, ballonContent,AppResources.lassoConfigPopupSize
                ,false)
            }
        }
    }



    fun showBookmarkEdit(
        listener: ActionHandler?,
        bookmarkInfo: DocumentEntry?,
    ) {
        val content =
            inflateModal(R.layout.modal_popup_bookmark_edit) as? BookmarkEditLayout ?: return

        content.setBookmarkInfo(bookmarkInfo)

        content.setPopupListener(object : ActionHandler {
            override fun handle(query: String?): Boolean {
                // The keyboard is hidden for both the activity's content window and the popup's
                // own window, since either one may hold focus.
                contentView?.windowToken?.let {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it, 0)
                }

                val content = content
                val ctx = content.context

                val token: IBinder = content.windowToken
                val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(token, 0)

                content.closeListener?.onClose()
                // New bookmarks are created here and always report handled. Edits of existing
                // bookmarks go to the caller's listener, and return false when there is none.
                if (content.isNewBookmark) {
                    writingFragment?.let { wf ->

                        var anno: AnnotationPDFView? = null
                        var isLasso = false

                        // Only a selection in the main PDF view sets isLasso. A selection in the
                        // sub view is bookmarked but its page is not marked in the page index.
                        if (wf.S()) {
                            if (wf.pdfView?.hasActiveSelection() == true) {
                                anno = wf.pdfView
                                isLasso = true
                            } else if (wf.subPdfView()?.hasActiveSelection() == true) {
                                anno = wf.subPdfView()
                            }
                        }

                        // A long-pressed selection bookmarks its own page; otherwise the current page is used.
                        val index = if (anno != null
                            && anno.selectionType == AnnotationBase.ContentType.LONGPRESSED
                        ) anno.longPressedSelectionPageIndex else null

                        // A negative or missing long-press index falls through to bookmarking the
                        // current page instead.
                        if (anno != null && index != null && index >= 0) {
                            anno.addBookmark(index, query)?.let {
                                if (isLasso) {
                                    wf.annotationPageIndex()?.markPage(it.pageKey())
                                }
                                Toast.makeText(wf.t1(), R.string.msg_bookmark_added,
                                    android.widget.Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            val page = wf.pdfView?.currentPage
                            if (page != null) {
                                wf.pdfView?.addBookmark(
                                    page, query)?.let { bookmark ->
                                    wf.annotationPageIndex()?.markPage(bookmark.pageKey())
                                    Toast.makeText(wf.t1(), R.string.msg_bookmark_added,
                                        android.widget.Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    // Bookmarks are refreshed after either path, even when no bookmark was added.
                    writingFragment?.refreshBookmarks()

                    return true
                }
                else {
                    return if (listener != null) {
                        listener.handle(query)
                    } else {
                        false
                    }
                }
            }

            override fun onAction() {

                contentView?.windowToken?.let {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it, 0)
                }
                listener?.onAction()
            }
        })
        showModalContent(content, AppResources.bookmarkPopupSize)
    }

    fun showOutlineEdit(
        outline: OutlineNode?,
        title: String?,
        pageIndex: Int?,
        actionListener: WritingFragmentActionListener?,
    ) {
        // When restricted, the caller is told the edit was cancelled, so it does not wait for a
        // result that will never come.
        if (UpsellRequest.isRestricted) {
            showStoreUpsellDialog(UpsellRequest(0))
            actionListener?.onCancelled()
            return
        }
        val content = inflateModal(R.layout.modal_popup_outline_edit) as? OutlineEditLayout ?: return
        val fragment = writingFragment ?: return
        val document = fragment.currentDocument() ?: return

        if (outline == null) {
            content.isNewOutline = true
            content.titleView?.setText(R.string.outline_add_title)
            // A new outline starts with confirm disabled and an empty name, so nothing can be
            // saved before input is given.
            content.confirmButton?.setEnabled(false)
        } else {
            content.isNewOutline = false
            content.titleView?.setText(R.string.outline_edit_title)
            val outlineTitle = outline.title()
            content.nameEditText?.setText(outlineTitle)
            content.nameEditText?.setSelection(outlineTitle.length)
            // The page found by the outline's key in the current document takes priority; the
            // stored page index is only a fallback.
            val documentPage = document.pageIndexOf(outline.key())
            val page = documentPage ?: outline.pageIndex
            // Pages are zero-based internally and shown one-based. With no page known, the field
            // shows "1".
            val pageNumber = (page ?: 0) + 1

            content.pageNumberText?.setText(
                pageNumber.toString()
            )
        }

        val pageCount = (document.pageCount().also {
            content.maxPageCount = it

        })

        // The range never shows an upper bound below 1, even for a document that reports zero
        // pages.
        content.pageRangeText?.text = String.format("(1 - %d)", max(1, pageCount))

        // An explicit title or page index overrides whatever was filled in from the outline above.
        if (title != null || pageIndex != null) {
            if (pageIndex != null) {
                val pageNumber = (pageIndex + 1)
                content.pageNumberText?.setText(
                    pageNumber.toString()
                )
            }
            if (title != null) {
                content.nameEditText?.setText(title)
                // The whole passed title is selected so typing replaces it. An edited outline's
                // name instead puts the caret at the end.
                content.nameEditText?.setSelection(0, title.length)
            }
        }
        content.setPopupListener(
            PolygonResult(
                this,
                content,
                outline,
                actionListener
            )
        )
        showModalContent(content, AppResources.outlinePopupSize)
    }

    override fun setTitles(title: String?, subTitle: String?) {
        // When the left panel is too narrow, the titles go to a popup and the panel is marked
        // collapsed. The web view still receives the titles.
        if (!isLeftPannelWideEnough()) {
            showPopupWithDefaults(this, true, title, subTitle, true, 48)
            val container =
                findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
            container?.webView?.loadContent(title, subTitle, false)
            writingFragment?.setLeftPanelExpanded(false)
            return
        }
        val container =
            findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
                ?: return
        container.webView?.loadContent(title, subTitle, false)
    }
    fun searchDocument(query: String?) {
        val searchContainer = sideContainer
        searchContainer?.setSearchText(query)


        // On a wide layout the search pane is shown in place, and only if it is not already
        // showing. On a narrow layout the whole side container is opened instead.
        if (isSideContainerWideEnough()) {
            if (sideContainer?.isSearchShown() == false) {
                sideContainer?.let { container ->
                    container.showContent(SideContentType.PDF_SEARCH, true)
                }
            }
        }
        else {
            openSideContainer()
        }
        val fragment = writingFragment
        if (query != null && fragment != null) {
            val callback = sideContainer?.searchResultListener
            val docKey = fragment.pdfView?.curDocumentKey

            if (docKey != null) {
                // Search state is shared, so results, per-page results and the current index are
                // cleared before a new search. Otherwise hits from an earlier query would mix with
                // the new ones; an index of -1 means no hit is selected.
                PdfConstants.documentData = DocumentManager.getDocumentData(docKey)
                PdfConstants.results.clear()
                PdfConstants.pageResults.clear()
                PdfConstants.currentIndex = -1
                fragment.pdfView?.search(query, callback)
            }
        }

        sideContainer?.let { container ->
            val page = writingFragment?.pdfView?.pageCounts ?: 0
            val searchLayout: SearchContainerLayout? = container.searchLayout
            searchLayout?.apply {
                searchState = SearchState.SEARCHING
                totalPageCount = page
                updateState()
            }
        }
    }

    // --- SUB-COMPONENTS ---

    inner class ActionCallback : SideContainerListener {
        override fun onTriggered() {
            closeSideContainer()
        }
    }

    inner class FragmentVisibilityListener : LeftPanelListener {
        override fun onCollapse() {
            // Collapse and expand only change the popup and the fragment's panel state when the
            // panel is wide enough; otherwise both callbacks do nothing.
            if(isLeftPannelWideEnough()) {
                showPopupWithDefaults(this@MiveViaActivity,false,null,null,true,48)
                writingFragment?.setLeftPanelExpanded(false)
            }
        }

        override fun onExpand() {
            if(isLeftPannelWideEnough()) {
                showPopupCore(false,null,null,true,true,false)
                writingFragment?.setLeftPanelExpanded(true)
            }
        }
    }


    val recordingListener : RecorderListener = object : RecorderListener {
        override fun onStarted() {}

        override fun onProgress(audioLevel: Int, elapsedMs: Long) {
            if (writingFragment != null) {
                AudioLibrary.refreshRecordingState()
            }
        }

        override fun onRecordingFinished(
            file: File,
            durationMs: Long
        ) {
            val wFrag = writingFragment
            val docKey = wFrag?.currentDocument()?.documentKey()

            docKey?.let {
                AudioLibrary.onRecordingSaved(it)
            }
            // The save is posted to the decor view, so it runs after the current callback returns
            // rather than inside it.
            window.decorView.post(LayoutSaveRunnable(this@MiveViaActivity,4))

            // Keep-screen-on is re-evaluated whenever recording finishes or stops, so the screen
            // can sleep again.
            updateKeepScreenOn()
        }

        override fun onRecordingStopped(
            file: File
        ) {
            Toast.makeText(this@MiveViaActivity , R.string.audio_recording_start, android.widget.Toast.LENGTH_SHORT).show()

            writingFragment?.updateRecordingButton()
            updateKeepScreenOn()
        }

        override fun onError(
            throwable: x_2
        ) {
            writingFragment?.updateRecordingButton()
            Toast.makeText(this@MiveViaActivity , "Failed Recording", android.widget.Toast.LENGTH_SHORT).show()
        }


    }

    // --- COMPANION ---

    companion object {
        const val LAYOUT_VERSION = 0

        @JvmStatic
        fun showPopupWithDefaults(
            ctx: MiveViaActivity,
            isTransparent: Boolean,
            title: String?,
            subTitle: String?,
            isShow: Boolean,
            flags: Int,
        ) {
            // Bit 16 sets the first trailing flag and bit 32 the second, so the value 48 used by
            // callers turns both on and any other bits are ignored.
            ctx.showPopupCore(
                isTransparent, title, subTitle, isShow,
                (flags and 16) != 0,
                (flags and 32) != 0
            )
        }

        @JvmStatic
        fun animateLayoutY(layout: FrameLayout?, targetY: Float) {
            // A null layout animates from 0, and the update listener receives the null layout.
            val startY = layout?.y?:0.0f
            val animator = ValueAnimator.ofFloat(startY, targetY)
            animator.addUpdateListener(LayoutYUpdateListener(layout))
            // The duration is in milliseconds, so each shift lasts 200 ms.
            animator.duration = 200
            animator.start()
        }

        @JvmStatic
        fun adjustForKeyboard(activity: MiveViaActivity, keyboardHeight: Int) {
            // The checks run in a fixed order: an active text edit wins over a visible modal
            // popup, which wins over a wide left panel. Each handled case returns, so only one
            // adjustment is applied per keyboard change.
            if (EditTextSelectionManager.isTextEditing()) {
                val wFrag = activity.writingFragment
                val webView = wFrag?.W ?: return
                val webViewBottom = webView.bottom
                val keyboardTop = webViewBottom - keyboardHeight

                val t = EditTextSelectionManager.getEditTextRect()
                // y is how far the edited text's bottom sits below the keyboard's top. For
                // example, a web view bottom of 1000 with a 400 px keyboard gives keyboardTop 600;
                // a text bottom of 650 gives y = 50, and a bar height plus margin of 80 makes safe
                // = 130 before the bottom bar offset is added.
                val y = t.bottom - keyboardTop
                val barHeight = AppResources.textEditBarHeight + AppResources.textEditBarMargin
                val safe = y + (barHeight) +(activity.writingFragment?.bottomBarOffset()?: 0)

                // The status bar or navigation bar height is added only when exactly one of the
                // two bars is present. When both or neither are present, safe is used unchanged.
                val target =
                    if(AppSettings.systemBars.hasStatusBar() && AppSettings.systemBars.hasNavigationBar())
                        safe
                    else if(AppSettings.systemBars.hasStatusBar() && !AppSettings.systemBars.hasNavigationBar())
                        safe +(LayoutMetrics.statusBarHeight)
                    else if(!AppSettings.systemBars.hasStatusBar() && AppSettings.systemBars.hasNavigationBar())
                        safe +(LayoutMetrics.navigationBarHeight)
                    else
                        safe

                // A positive target means the text would be hidden, so content moves up by that
                // amount. Otherwise content is reset through a posted runnable instead of being
                // moved.
                if (target > 0) activity.animateContentShift(-target)
                else activity.contentView?.post(AdjustContentRunnable(activity, 1))
                return
            }
            val modalPopup = activity.modalPopupContainer
            if (modalPopup != null && modalPopup.visibility == View.VISIBLE) {
                val webRect = Rect()
                val wFrag = activity.writingFragment
                val webView = wFrag?.W?:return
                webView.getGlobalVisibleRect(webRect)
                // This uses the global visible rect, not the view's own bottom as in the text-edit
                // branch, because the popup content bottom is compared in window coordinates.
                val webViewBottom = webRect.bottom
                val keyboardTop = webViewBottom - keyboardHeight
                val contentBottom = activity.modalPopupContainer?.getContentBottom() ?: 0.0f

                // For example, a content bottom of 700 with keyboardTop 600 gives a delta of 100,
                // so the popup moves to y = -100. A delta of zero or less leaves the popup where
                // it is.
                val delta = contentBottom - keyboardTop
                if (delta > 0) animateLayoutY(activity.modalPopupContainer, -delta)
                return
            }

            if (activity.isLeftPannelWideEnough()) {
                val webRect = Rect()
                val wFrag = activity.writingFragment
                val webView = wFrag?.W?:return
                webView.getGlobalVisibleRect(webRect)

                val parent = activity.findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
                if (parent != null) {
                    val scrollListener = LeftPanelScrollListener(parent,
                        webRect, keyboardHeight, activity )

                    // Reads the focused element's bounds inside the panel web page.
                    val panelWebView = parent.findViewById<View>(R.id.id_pannel_webview) as? BelvirixWebView
                    // The script returns one string,
                    // "tag||viewportWidth||viewportHeight||top||bottom", for the focused element.
                    // Its format must match what TextAreaRectCallback parses.
                    panelWebView?.evaluateJavascript("(function() {let separator = \"||\";let viewportWidth = window.innerWidth;let viewportHeight = window.innerHeight;var tagname = document.activeElement.tagName;var rect = document.activeElement.getBoundingClientRect();return tagname + separator + viewportWidth + separator + viewportHeight + separator + rect.top + separator + rect.bottom; })();",
                        TextAreaRectCallback(panelWebView, scrollListener)
                    )
                }
            }
        }

        @JvmStatic
        fun rememberDocumentKey(activity: MiveViaActivity, docKey: String, tabIndex: Int?) {
            val list = PageRegistry.pendingList
            // The contains check keeps each key only once in the pending list, however often the
            // same document is opened.
            if (!list.contains(docKey)) {
                // String(CharArray) always builds a new String instance, so the list does not hold
                // the caller's object.
                list.add(String(docKey.toCharArray()))
            }
            activity.writingFragment?.openDocument(tabIndex, docKey)
        }
    }
}

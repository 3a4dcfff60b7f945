/*
 * Hosts the note-writing screen: onCreate finds the balloon, slide-up, modal, side and left-panel
 * containers in the layout, attaches the WritingFragment and wires their listeners. The rest of
 * the class turns requests from the fragment, key shortcuts and popup callbacks into content shown
 * in those containers. Most popups follow one path: a layout is inflated through a container, the
 * anchor Rect is shifted in place by adjustRectForFragment, and the layout is shown as a balloon,
 * or as a slide-up popover when LayoutMetrics reports a compact layout. The side container and the
 * left panel open and close by animating their widths, opening one closes the other, and each
 * counts as open once it is at least half its open width. State is shared through singletons such
 * as AppSettings, LayoutMetrics, SearchIndex, CacheUtils, RecordingDefaults and AudioLibrary, and
 * onCreate must run before anything that reads keyboardVisibilityUtils or the container fields.
 */
package com.belvirix.flexcilnote.activities

import android.animation.ValueAnimator
import outline.DocumentEntry
import outline.OutlineNode
import searchpanel.PasswordHelper
import app.document.SearchIndex
import norrilor.NorriLorClient
import norrilor.checkTokenCoroutine
import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat
import app.audio.RecordingDefaults
import app.audio.AudioLibrary
import app.annotation.AnnotationRecord
import sidemenu.SideAreaMode
import app.belradex.SideContentType
import app.viewer.EraserEditorState
import ui.callbacks.AudioStateListener
import com.belvirix.flexcilnote.miveVia.WritingFragmentActionListener
import app.settings2.AppAnalytics
import app.fileutil.UriFileUtils
import androidx.lifecycle.LifecycleRegistry
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.cloudmessaging.RecordingError
import android.graphics.Bitmap
import crop.cache.CroppedImage
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
import app.cache.page.PageRegistry
import app.constants.AppResources
import app.constants.LayoutMetrics
import app.constants.KeyAction
import app.document.DocumentManager
import app.pdftext.AnnotationBase
import app.editor.text.EditTextSelectionManager
import app.media.CameraCapture
import app.media.GalleryPicker
import app.media.ImagePicker
import app.settings.AppSettings
import app.webview.TextAreaRectCallback
import app.writing.callbacks.AnnotationPageIndex
import app.writing.callbacks.AnnotationPopupCallback
import app.mivevia.listeners.ViewYAnimListener
import app.mivevia.listeners.LeftPanelScrollListener
import app.mivevia.listeners.DocumentCategory
import sidemenu.SideContainerListener
import app.ui.callback.ActionHandler
import app.recording.RecorderListener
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
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.DimmedBgView
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideMenuLayerLayout
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView
import java.io.File
import java.util.ArrayList
import kotlin.math.max
import android.os.Build
import android.util.SizeF
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout
import com.belvirix.flexcilnote.pdfNavigation.PdfNavigationAdapter
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavAddItemMenuBallonPopupLayout
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavPagesAddPageMenuBallonPopupLayout
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout
import app.popup.EditCallback
import app.constants.KeyboardHeightTracker
import app.braronor.ForwardingCallback
import app.braronor.NavigationCallbacks
import app.picker.PickerCallback
import recording.RecordingListener
import app.render.tasks.ThumbnailState
import android.content.Intent
import app.analytics.CacheUtils
import app.settings.ui.DimmedBackgroundController
import app.util2.ViewAnimationRunnable
import app.mivevia.listeners.WritingSideTask
import app.mivevia.listeners.WritingDismissTask
import app.mivevia.listeners.SidePanelWidthListener
import app.pagemodel.PageObject
import app.pdfview.tasks.PdfViewRunnable
import app.billing2.DragCallback
import com.belvirix.flexcilnote.store.BelvirixStoreActivity
import com.belvirix.flexcilnote.ui.ballonpopup.addimage.AddImagePopupMenuLayout
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.WindowInsets
import android.view.WindowManager
import com.belvirix.flexcilnote.recording.service.RecordingService
import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout
import app.drawing2.PenManager
import app.copyright.PenType
import app.popup.ProcessingCallback
import recording.RecordingCallback
import recorder.ViewClickListener
import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import com.belvirix.flexcilnote.ui.ballonpopup.doctabmenu.DocumentTabMenuLayout
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout
import com.belvirix.flexcilnote.ui.ballonpopup.popupnote.PopupNoteDocSelectorLayout
import com.belvirix.flexcilnote.ui.modalpopup.password.DocumentPasswordLayout
import app.copyright.CopyrightRegistry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mivevia.listeners.ContentOffsetListener
import app.modal.InputHandler
import app.modal.ResultCallback
import app.pdf.TemplateCache
import ui.pen.listeners.PenToolbarListener
import app.writing.callbacks.WritingTabCallback
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.widget.Button
import app.constants.FontConfigurer
import app.files.ViewSizeUtils
import app.leftpanel.LeftPannelActionListener
import app.mivevia.listeners.WritingDragListener
import app.mivevia.listeners.WritingLayoutListener
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.flexcilnote.ui.ballonpopup.fontsize.FontSizeSelectorLayout
import com.belvirix.flexcilnote.ui.keyboard.RoundColorButton
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController
import java.lang.ref.WeakReference
import app.billing2.PurchaseChecker
import app.document.DocumentState
import v4.ActivityTracker
import document.DocumentSession
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import app.constants.ShortcutTable
import app.constants.TapAction
import app.document.OpenedDocumentStore
import app.pdf.PdfiumManager
import app.pdfview.tasks.PdfCacheHolder
import app.writing.callbacks.DelayedLayoutTask
import app.mivevia.listeners.WritingPanelTask
import crop.cache.BitmapCache
import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout
import com.belvirix.flexcilnote.ui.slideup.popoverstyle.PopoverContainer
import app.writing.annotation.AnnotationSelection
import android.graphics.RectF
import app.writing.callbacks.DelayedWritingTask
import app.writing.callbacks.ScrollToPageListener
import com.belvirix.flexcilnote.ui.modalpopup.pagemove.PageMovingLayout
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentAnnotation
import app.fileitem.ParentInfoItem
import pdfview.PdfView
import app.pen.PenEraserState
import app.audio.model.RecordedPage
import android.animation.Animator
import com.belvirix.flexcilnote.ui.ballonpopup.lasso.LassoConfigLayout
import app.writing.callbacks.DelayedFadeTask

/**
 * Fragments and popups call the overridden methods below through AnnotationPopupCallback and the
 * recording and click interfaces, so a method's name can differ from what its body does. The body
 * is the guide; for example getColor returns the keyboard height and setColor shows the custom
 * toast.
 */
class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    AnnotationPopupCallback, RecordingListener, RecordingCallback, ViewClickListener {
    /**
     * Built from the activity's own lifecycle, cast to LifecycleRegistry, when the activity object
     * is constructed; onCreate adds it as an observer.
     */
    val lifeCycleObserver = BelvirixLifeCycleObserver(this.lifecycle as LifecycleRegistry)

    // Registered with the activity; nothing here launches it.
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Assigned in onCreate; getColor and onDestroy read it, so calling either before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var keyboardVisibilityUtils: KeyboardHeightTracker
    /**
     * Set in onCreate. Its window token is used to hide the keyboard, animateContentShift moves
     * its y, and updateSystemBars sets its top padding.
     */
    var mainContentsContainer: ViewGroup? = null

    /**
     * Many methods read this field, but toggleSideContainer, togglePdfInfo and
     * isSideContainerWideEnough look the view up by id again. It is assigned near the end of
     * onCreate.
     */
    @JvmField
    var sideContainer: SideContainerLayout? = null

    /**
     * Taken from the layout in onCreate, which also gives the fragment a back-reference to this
     * activity; almost every action checks it for null first.
     */
    @JvmField
    var writingFragment: WritingFragment? = null

    /**
     * Balloon content is inflated with createLayout, positioned from a shifted anchor Rect and
     * shown with show or showAtPosition. Its visibility is checked by onBackPressed, onTouchEvent
     * and isAnyPopupVisible.
     */
    @JvmField
    var ballonPopupContainer: BallonPopupContainer? = null //팝업 레이아웃이 추가되는 곳

    /**
     * Holds compact-layout popovers and the PDF navigation view. While it is visible, key
     * shortcuts are ignored and showProgress forwards its message to the slide-up's content
     * instead.
     */
    @JvmField
    var slideUpContainer: SlideUpContainerLayout? = null

    /**
     * Content is inflated through findModalPopupContent and shown through showModalPopup;
     * adjustForKeyboard moves its y up when the keyboard would cover it.
     */
    @JvmField
    var modalPopupContainer: ModalPopupContainerLayout? = null

    /**
     * Used only by setColor, which fades it in and schedules its hiding.
     */
    var customToastLayout: CustomToastLayout? = null

    /**
     * Created on first use in requestImagePicker and reused after that; only the callback is
     * replaced per request. Its permission result comes back with code 3841 and its pick result
     * with 3825.
     */
    @JvmField
    var galleryPicker: GalleryPicker? = null

    /**
     * Faded in and out over 200 ms by the slide-up status listeners of the compact popovers.
     */
    @JvmField
    var dimmedBackground: DimmedBgView? = null

    /**
     * Created on first use in openCameraCapture; permission requests use code 3842 and the capture
     * result arrives with 3823.
     */
    @JvmField
    var cameraCapture: CameraCapture? = null

    /**
     * Created on first use from the add-image balloon; permission requests use code 3840 and the
     * pick result arrives with 3824.
     */
    @JvmField
    var imagePicker: ImagePicker? = null

    /**
     * Dimmed layer behind the side panels. Its alpha is set directly when a panel opens or closes
     * without animation, and its touch listener closes the side container on compact layouts.
     */
    var sideMenuLayer: SideMenuLayerLayout? = null
    /**
     * Font toolbar shown above the keyboard while editing text; setEnabled shows or hides it and
     * setMode fills it from the edit style.
     */
    @JvmField
    var keyboardMenuLayout: EditTextKeyboardCustomMenuLayout? = null
    /**
     * Full-screen progress view used by showProgress and hidden by dismissProgressAndContent.
     */
    @JvmField
    var processingProgressLayout: DefaultProcessingProgressLayout? = null
    var leftPanelController: KeyAction? = null

    /**
     * Set when onKeyDown handles a shortcut, so onKeyUp can skip the same action instance; onKeyUp
     * clears it when it falls through to the default handling.
     */
    @JvmField
    var lastAction: KeyAction? = null

    /**
     * Created with an empty ArrayMap for indexByKey and an empty list for pageSlots, so both are
     * non-null from construction.
     */
    @JvmField
    val bookmarkStore = AnnotationPageIndex().apply {
        indexByKey = ArrayMap<Any?, Any?>()
        pageSlots = ArrayList<Any?>()
    }

    /**
     * Shows the laser editing layout as a balloon at the anchor; if the balloon container is
     * missing or the layout does not inflate as LaserEdtingLayout, nothing is shown.
     */
    override fun showAt(rect: Rect) {
        val ballonContent = ballonPopupContainer?.createLayout(R.layout.ballon_laser_editing_layout,
            LayoutMetrics.screenSize) as? LaserEdtingLayout

        if(ballonContent != null) {

            ballonPopupContainer?.apply {
                // adjustRectForFragment changes the caller's Rect in place, so the Rect passed in
                // is offset after this call; every balloon shown by this class does the same
                // before showing.
                adjustRectForFragment(rect)

                show(
                    rect, ballonContent,AppResources.lassoConfigPopupSize
                ,false)
            }
        }
    }



    /**
     * Shows the bookmark edit modal. A submission for a new bookmark is handled here; for an
     * existing bookmark it goes to the caller's listener.
     */
    fun showBookmarkEdit(
        listener: ActionHandler?,
        bookmarkInfo: DocumentEntry?,
    ) {
        // If the modal container is missing or the inflated view is not a BookmarkEditLayout, the
        // method returns without showing anything and neither listener method is ever called.
        val content =
            findModalPopupContent(R.layout.modal_popup_bookmark_edit) as? BookmarkEditLayout ?: return

        content.setBookmarkInfo(bookmarkInfo)

        content.setPopupListener(object : ActionHandler {
            // Receives the text the popup hands over; for a new bookmark it is passed to
            // addBookmark, otherwise it goes unchanged to the caller's listener.
            override fun handle(query: String?): Boolean {
                // The keyboard is hidden twice, once with the main container's window token and
                // once with the popup content's own token, so it goes away whichever of the two
                // views holds the input connection.
                mainContentsContainer?.windowToken?.let {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it, 0)
                }

                val content = content
                val ctx = content.context

                val token: IBinder = content.windowToken
                val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(token, 0)

                // The popup is dismissed before the bookmark is created, so the toast and the
                // bookmark refresh run with the modal already closing.
                content.controller?.dismiss()
                if (content.isNewBookmark) {
                    // For a new bookmark the code first looks for a selection. The main PDF view
                    // is checked before the popup note view, and only a main-view selection sets
                    // isLasso, which later also selects the bookmark's page in the fragment's
                    // AnnotationPageIndex.
                    writingFragment?.let { wf ->

                        var anno: AnnotationPDFView? = null
                        var isLasso = false

                        if (wf.isAdded) {
                            if (wf.pdfView?.hasSelection() == true) {
                                anno = wf.pdfView
                                isLasso = true
                            } else if (wf.popupPdfView?.hasSelection() == true) {
                                anno = wf.popupPdfView
                            }
                        }

                        // A long-pressed selection bookmarks its own page; otherwise the current page is used.
                        val index = if (anno != null
                            && anno.selectionType == AnnotationBase.ContentType.LONGPRESSED
                        ) anno.longPressedSelectionPageIndex else null

                        // A long-pressed selection with a non-negative page index is bookmarked on
                        // that page. For example, a long press on page index 3 in the popup view
                        // calls addBookmark(3, query) on that view and shows the toast, but
                        // selects no page because isLasso stayed false. Any other selection, or
                        // none, falls through to the current page of the main view.
                        if (anno != null && index != null && index >= 0) {
                            anno.addBookmark(index, query)?.let {
                                if (isLasso) {
                                    wf.getAnnotationPageIndex().selectPage(it.key)
                                }
                                Toast.makeText(wf.context, R.string.msg_bookmark_added,
                                    android.widget.Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // Fallback path: the main view's current page is bookmarked, the new
                            // bookmark's key is selected in the page index and a toast confirms
                            // it; a null result from addBookmark skips both.
                            val page = wf.pdfView?.currentPage
                            if (page != null) {
                                wf.pdfView?.addBookmark(
                                    page, query)?.let { bookmark ->
                                    wf.getAnnotationPageIndex().selectPage(bookmark.key)
                                    Toast.makeText(wf.context, R.string.msg_bookmark_added,
                                        android.widget.Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    // The bookmark list is refreshed on every new-bookmark submission, even when
                    // no bookmark was added, and true is returned so the popup treats the input as
                    // handled.
                    writingFragment?.refreshBookmarks()

                    return true
                }
                else {
                    // Editing an existing bookmark is left entirely to the caller's listener;
                    // without one the handler returns false.
                    return if (listener != null) {
                        listener.handle(query)
                    } else {
                        false
                    }
                }
            }

            // The popup's other action hides the keyboard for the main container and then forwards
            // to the caller's listener, if there is one.
            override fun onAction() {

                mainContentsContainer?.windowToken?.let {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it, 0)
                }
                listener?.onAction()
            }
        })
        showModalPopup(content, AppResources.bookmarkPopupSize)
    }

    /**
     * Opens the outline add or edit modal. Worked example: for an outline whose destination
     * resolves to page index 4 the page field shows 5, and if the destination does not resolve and
     * outline.pageIndex is null it shows 1. Explicit title and pageIndex arguments then replace
     * what the outline supplied.
     */
    fun showOutlineEdit(
        outline: OutlineNode?,
        title: String?,
        pageIndex: Int?,
        actionListener: WritingFragmentActionListener?,
    ) {
        // While CacheUtils.enabled is set, the popup is replaced by the store upsell dialog and
        // actionListener.onCancel is called so the caller can end its own flow. The same gate
        // appears in isFeatureAllowed, setCurrentPen, openPenMode and openEraserMode.
        if (CacheUtils.enabled) {
            showStoreUpsellDialog(object : DragCallback {})
            actionListener?.onCancel()
            return
        }
        // These three early returns leave actionListener uncalled: no modal content, no fragment,
        // or no document loaded.
        val content = findModalPopupContent(R.layout.modal_popup_outline_edit) as? OutlineEditLayout ?: return
        val fragment = writingFragment ?: return
        val document = fragment.currentDocumentData ?: return

        // A null outline means a new entry: the title switches to the add text and the confirm
        // button starts disabled. The page field stays empty unless pageIndex is given below.
        if (outline == null) {
            content.isNewOutline = true
            content.titleView?.setText(R.string.outline_add_title)
            content.confirmButton?.setEnabled(false)
        } else {
            content.isNewOutline = false
            content.titleView?.setText(R.string.outline_edit_title)
            val outlineTitle = outline.title
            content.titleEdit?.setText(outlineTitle)
            // For an existing outline the caret is placed after the title, while a title passed in
            // below is fully selected instead.
            content.titleEdit?.setSelection(outlineTitle.length)
            // The outline's destination is resolved against the current document first. Only when
            // that gives null is the stored outline.pageIndex used, and the zero-based index is
            // shown plus one.
            val documentPage = outline.destination?.let { document.findPageIndex(it) }
            val page = documentPage ?: outline.pageIndex
            val pageNumber = (page ?: 0) + 1

            content.pageNumEdit?.setText(
                pageNumber.toString()
            )
        }

        // The document's page count is stored on the content for its own use and also feeds the
        // range label.
        val pageCount = (document.pageCount.also {
            content.pageCount = it

        })

        // max(1, pageCount) keeps the label from reading (1 - 0) on a document with no pages.
        content.pageRangeView?.text = String.format("(1 - %d)", max(1, pageCount))

        // Caller-supplied values override what the outline filled in; a title is selected from 0
        // to its length, so typing replaces it.
        if (title != null || pageIndex != null) {
            if (pageIndex != null) {
                val pageNumber = (pageIndex + 1)
                content.pageNumEdit?.setText(
                    pageNumber.toString()
                )
            }
            if (title != null) {
                content.titleEdit?.setText(title)
                content.titleEdit?.setSelection(0, title.length)
            }
        }
        // DocumentCategory receives the activity, the content, the original outline (null for a
        // new one) and the caller's listener, and handles the popup's input.
        content.setPopupListener(
            DocumentCategory(
                this,
                content,
                outline,
                actionListener
            )
        )
        showModalPopup(content, AppResources.outlinePopupSize)
    }

    /**
     * When the left panel is narrower than half its open width, it is opened through
     * showPopupWithDefaults, which calls toggleLeftPanel(true, title, subTitle, true). The web
     * view then loads the title as a URL with an access token, and the fragment's side menu is
     * hidden.
     */
    override fun setTitles(title: String?, subTitle: String?) {
        if (!isLeftPannelWideEnough()) {
            showPopupWithDefaults(this, true, title, subTitle, true, 48)
            val container =
                findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
            if (title != null) container?.webView?.loadUrlWithAccessToken(title, subTitle, false)
            writingFragment?.setSideMenuVisible(false)
            return
        }
        val container =
            findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
                ?: return
        // With the panel already open, only the URL is loaded; a null title loads nothing.
        if (title != null) container.webView?.loadUrlWithAccessToken(title, subTitle, false)
    }
    /**
     * Starts a text search in the current document and brings up the side container for it.
     */
    fun searchDocument(query: String?) {
        val searchContainer = sideContainer
        searchContainer?.setSearchText(query)


        // When the side container is already open, it switches to PDF_SEARCH only if it is not in
        // that mode yet; otherwise it is opened with animation in whatever mode it last had.
        if (isSideContainerWideEnough()) {
            if (sideContainer?.isSearchMode() == false) {
                sideContainer?.let { container ->
                    container.updateSideMenu(SideAreaMode.PDF_SEARCH, true)
                }
            }
        }
        else {
            toggleSideContainer(true, true)
        }
        val fragment = writingFragment
        // The search runs only with a query, a fragment and a current document key. SearchIndex is
        // shared with the page view, so pageList is pointed at the current document and segments,
        // resultCache and lastIndex are reset before pdfView.search starts; this keeps results of
        // a previous search out of the new one.
        if (query != null && fragment != null) {
            val callback = sideContainer?.searchResultListener
            val docKey = fragment.pdfView?.curDocumentKey

            if (docKey != null) {
                SearchIndex.pageList = DocumentManager.findDocumentItem(docKey)
                SearchIndex.segments.clear()
                SearchIndex.resultCache.clear()
                SearchIndex.lastIndex = -1
                fragment.pdfView?.search(query, callback)
            }
        }

        // The search panel is set to SEARCHING with pendingCount equal to the view's page count (0
        // without a view). This runs whether or not a search was started above.
        sideContainer?.let { container ->
            val page = writingFragment?.pdfView?.pageCounts ?: 0
            val searchLayout: SearchContainerLayout? = container.searchContainer
            searchLayout?.apply {
                state = PasswordHelper.SEARCHING
                pendingCount = page
                refreshSearchUi()
            }
        }
    }

    /**
     * Ends the running search (the search panel was closed) and clears the shared search state, so
     * the page view draws no more search highlights.
     */
    fun closeSearch() {
        val view = writingFragment?.pdfView
        // Only a task that is still running is cancelled, through its listener.
        view?.searchTask?.let { task ->
            if (task.running) {
                task.listener.cancel()
            }
        }
        // These are the same SearchIndex resets that searchDocument does, except that pageList is
        // set to null; the invalidate then redraws the page view from the cleared state.
        SearchIndex.pageList = null
        SearchIndex.segments.clear()
        SearchIndex.resultCache.clear()
        SearchIndex.lastIndex = -1
        view?.invalidate()
        // The side container is closed only if it is still showing search, so closing search from
        // another mode leaves the panel as it is.
        if (sideContainer?.isSearchMode() == true) {
            toggleSideContainer(false, true)
        }
    }

    /**
     * Imports a document shared to this app (the share chooser's save target hands back its file)
     * into the document list under fileName, then takes the progress view down.
     */
    private suspend fun saveSharedDocument(sharedPath: String, fileName: String) {
        // The import runs on Dispatchers.IO. The file name loses only its last extension, so
        // Notes.v2.pdf is imported as Notes.v2, and a name without a dot is kept whole.
        withContext(Dispatchers.IO) {
            try {
                DocumentManager.importDocument(sharedPath, null, fileName.substringBeforeLast('.'), null, null,
                    DocumentManager.ImportListenerWrapper(null))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        withContext(Dispatchers.Main) {
            dismissProgressAndContent()
        }
    }

    /**
     * Opens the gallery picker for callback. The GalleryPicker is created on first use and
     * otherwise gets the new callback, so only the latest caller receives the result.
     */
    fun requestImagePicker(callback: PickerCallback?) {
        val picker = galleryPicker
        if (picker == null) {
            galleryPicker = GalleryPicker(this, callback)
        } else {
            picker.callback = callback
        }
        val gallery = galleryPicker
        if (gallery != null) {
            // From API 33 the media image and video permissions are checked, below it
            // WRITE_EXTERNAL_STORAGE; a result of 0 is PackageManager.PERMISSION_GRANTED. The
            // GalleryPicker itself is passed as the Context for the check.
            val permissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            } else {
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            val granted = ArrayList<String>()
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(gallery, permission) == 0) {
                    granted.add(permission)
                }
            }
            // The picker starts only when every permission in the list is granted. Otherwise the
            // same list is requested with code 3841, and onRequestPermissionsResult checks again
            // and calls onPermissionGranted on the gallery picker.
            if (granted.size == permissions.size) {
                gallery.pickImages()
            } else {
                val requested = if (Build.VERSION.SDK_INT >= 33) {
                    arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                } else {
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                }
                ActivityCompat.requestPermissions(gallery.activity, requested, 3841)
            }
        }
    }

    /**
     * Recording is offered only on devices that report a microphone feature.
     */
    override fun isRecordingSupported(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
    }

    /**
     * Takes a picture for callback; CameraCapture is created on first use and otherwise gets the
     * new callback.
     */
    fun openCameraCapture(callback: PickerCallback?) {
        val capture = cameraCapture
        if (capture == null) {
            cameraCapture = CameraCapture(this, callback)
        } else {
            capture.callback = callback
        }
        cameraCapture?.let { cpa ->
            if (cpa.hasCameraPermission(cpa)) {
                cpa.takePicture()
            } else {
                // Both permission requests use code 3842. With isExtendedRequest the list includes
                // CAMERA plus the media or storage permissions (on API 34: CAMERA,
                // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO); without it only the media or storage
                // permissions are asked. onRequestPermissionsResult rechecks hasCameraPermission
                // and picks its error text from the same flag.
                val needsRationale = cpa.isExtendedRequest
                val activity = cpa.activity
                if (needsRationale) {
                    ActivityCompat.requestPermissions(
                            activity,
                            if (Build.VERSION.SDK_INT >= 33) {
                                arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                                        "android.permission.READ_MEDIA_VIDEO")
                            } else {
                                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                            },
                            3842)
                } else {
                    ActivityCompat.requestPermissions(
                            activity,
                            if (Build.VERSION.SDK_INT >= 33) {
                                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                            } else {
                                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                            },
                            3842)
                }
            }
        }
    }

    /**
     * With the side container open, the search action toggles: in search mode it closes the panel,
     * in any other mode it switches to search. With the panel closed it sets search mode without
     * animation and then opens the panel.
     */
    fun togglePdfSearch() {
        if (isSideContainerWideEnough()) {
            if (sideContainer?.isSearchMode() == true) {
                toggleSideContainer(false, true)
            }
            else {
                sideContainer?.updateSideMenu(SideAreaMode.PDF_SEARCH, true)
            }
        } else {
            sideContainer?.updateSideMenu(SideAreaMode.PDF_SEARCH, false)
            toggleSideContainer(true, true)
        }
    }

    fun togglePdfInfo() {
        // Unlike the other toggles, this looks the side container up by id and does nothing if the
        // layout has none.
        val sideMenu = findViewById<View>(R.id.id_writing_side_container) as? SideContainerLayout
        if (sideMenu != null) {
            // With the panel open, PDF info replaces search, but in any other mode the panel
            // closes, so the info action closes a panel that already shows info.
            if (isSideContainerWideEnough()) {
                if (sideContainer?.isSearchMode() == true) {
                    sideContainer?.updateSideMenu(SideAreaMode.PDF_INFO, true)
                }
                else {
                    toggleSideContainer(false, true)
                }
            } else {
                sideContainer?.updateSideMenu(SideAreaMode.PDF_INFO, false)
                toggleSideContainer(true, true)
            }
        }
    }

    /**
     * Returns the view the modal container inflates for resId, or null when there is no modal
     * container; callers cast the result and return quietly if it is not the expected layout.
     */
    fun findModalPopupContent(@LayoutRes resId: Int): ViewGroup? {
        return modalPopupContainer?.inflateContent(resId)
    }

    /**
     * Builds a confirm dialog from string resources and shows it in the modal container; listener
     * receives the dialog's callbacks.
     */
    fun showConfirmPopup(
            @StringRes pageMenuRemove: Int,
            @StringRes pageRemoveDesc: Int,
            @StringRes removeConfirmText: Int,
            confirmColor: Int?,
            @StringRes cancelConfirmText: Int,
            popupSize: SizeF?,
            listener: EditCallback?
    ) {
        val dialog = findModalPopupContent(R.layout.modal_confirm_popup_layout) as? ConfirmPopupContentsLayout ?: return
        dialog.setTitle(pageMenuRemove)
        dialog.messageView?.setText(pageRemoveDesc)
        dialog.setConfirmText(removeConfirmText, confirmColor)
        dialog.setCancelText(cancelConfirmText)
        dialog.setListener(listener)

        // A null popupSize falls back to AppResources.defaultConfirmPopupSize, and the dialog's
        // layout width is set from that size before showModalPopup, so both use the same width.
        val confirmPopupSize = popupSize ?: AppResources.defaultConfirmPopupSize
        dialog.layoutParams.width = confirmPopupSize.width.toInt()
        showModalPopup(dialog, confirmPopupSize)
    }

    /**
     * Returns the keyboard height reported by the KeyboardHeightTracker. keyboardVisibilityUtils
     * is lateinit, so this throws if called before onCreate assigns it.
     */
    override fun getColor(): Int? {
        return keyboardVisibilityUtils.keyboardHeight
    }

    /**
     * Reports the side container as open by the same half-width rule as isSideContainerWideEnough.
     */
    override fun isSidePanelOpen(): Boolean {
        return isSideContainerWideEnough()
    }

    fun showModalPopup(dialog: ViewGroup?, popupSize: SizeF?) {
        modalPopupContainer?.showContent(dialog, popupSize)
    }

    /**
     * Opens (value true) or closes the left web panel; opening it closes the side container first.
     * position and targetPage, and the two trailing flags, are passed only to the listener that
     * runs when the animation ends.
     */
    fun toggleLeftPanel(value: Boolean, position: String?, targetPage: String?, showSideMenu: Boolean, keepToggleButton: Boolean = false, callTabChanged: Boolean = false) {
        if (value && isSideContainerWideEnough()) {
            toggleSideContainer(false, showSideMenu)
        }

        // When the user is logged in, the access token is checked in a fire-and-forget coroutine
        // on Dispatchers.IO; the panel toggles without waiting for it.
        if (NorriLorClient.isLoggedIn(this)) {
            CoroutineScope(Dispatchers.IO).launch { checkTokenCoroutine(this@MiveViaActivity) }
        }

        val leftPanel = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
        if (leftPanel != null) {
            // Before the width changes, the drawing surface and the page cache are cleared and any
            // visible text editor is released; toggleSideContainer does the same.
            writingFragment?.drawingSurface?.resetCanvas("clearHenaView")
            writingFragment?.clearPageCache()
            if (EditTextSelectionManager.isEditTextVisible()) {
                EditTextSelectionManager.release()
            }

            // The open width is the whole window width on compact layouts and the
            // writing_leftpannel_open_width dimension otherwise; a closed panel targets width 0.
            val targetWidth = if (LayoutMetrics.isCompactLayout()) {
                window.decorView.width
            } else {
                resources.getDimension(R.dimen.writing_leftpannel_open_width).toInt()
            }

            val menuAlpha = if (value) 1.0f else 0f

            val viewWidth: Int = if (value) {
                targetWidth
            } else {
                0
            }

            // The web view gets its final width at once, before the container width animates.
            leftPanel.setWebViewWidth(viewWidth)

            if (showSideMenu) {
                // The container width animates from its measured width to the target over 250 ms,
                // for example from 0 to 400 px when opening on a wide screen.
                // SidePanelWidthListener applies each value, and WritingAnimationListener tells
                // the page view a layout animation is running.
                val animator = ValueAnimator.ofInt(leftPanel.measuredWidth, viewWidth)
                animator.addListener(WritingAnimationListener())
                animator.addUpdateListener(SidePanelWidthListener(leftPanel, targetWidth, this, 0))

                animator.addListener(WebViewAnimationEndListener(value, position, leftPanel, targetPage, keepToggleButton, callTabChanged))
                animator.duration = 250L
                animator.start()

                // Opening with animation also tells the fragment the side menu opened and passes
                // LayoutMetrics.sideMenuOpenWidth as its side content width.
                if (value) {
                    writingFragment?.onSideMenuOpened()
                    writingFragment?.setSideContentWidth(LayoutMetrics.sideMenuOpenWidth)
                }
            } else {
                // Without animation the width is set directly and the dimmed layer jumps to alpha
                // 1 when opening or 0 when closing.
                val layoutParams = leftPanel.layoutParams
                layoutParams.width = viewWidth
                leftPanel.layoutParams = layoutParams

                sideMenuLayer?.setDimmedBgAlpha(menuAlpha)
            }

        }

        // WritingSideTask(this, 1) is posted after 250 ms, the animation's duration, whether or
        // not the panel was found or animated.
        window.decorView.postDelayed(WritingSideTask(this, 1), 250L)
    }

    /**
     * Shows the PDF navigation slide-up for the document at path with pageKey as the page to move
     * to; openCurrentPage is passed on to selectFileItem.
     */
    override fun setupPdfNavigation(path: String?, pageKey: String?, openCurrentPage: Boolean) {
        val navigationLayouter = slideUpContainer?.findContainer(R.layout.nav_container_layout)
        val navigationLayout = navigationLayouter as? PDFFilesNavigationContainerMain
        // The file list's root is the key of the parent of the item found for path, or null when
        // path is null or no item is found.
        val rootKey = path?.let { DocumentManager.findItemRecursive(it) }?.parent?.get()?.key
        navigationLayout?.setFileNavListRootKey(rootKey)

        if (navigationLayout != null) {
            navigationLayout.selectFileItem(path, openCurrentPage, false)
            val pdfPagesNavigationLayout: PDFPagesNavigationLayout? = navigationLayout.pagesNavigationLayout
            val adapter: PdfNavigationAdapter? = pdfPagesNavigationLayout?.adapter
            if (adapter != null) {
                /* 현재 선택 된 페이지와 이동할 페이지 갱신 */
                adapter.lastDocId = path?.let { String(it.toCharArray()) }
                // The adapter keeps the target document and page; the list is scrolled right away
                // only when the target document is the one the adapter already shows.
                adapter.lastPageKey = pageKey?.let { String(it.toCharArray()) }
                if (adapter.lastDocId == adapter.docId) {
                    val pageKeyForScroll = adapter.lastPageKey
                    if (pageKeyForScroll != null) {
                        // Linear search for the first item whose record has the target page key.
                        // For item keys a, b, c and pageKey c the list scrolls to position 2; with
                        // no match it does not scroll.
                        val items = adapter.items
                        var pageIndexForScroll: Int? = null
                        val size = items.size
                        for (i in 0 until size) {
                            val item = items.getOrNull(i)
                            if (item != null && item.record?.pageKey == pageKeyForScroll) {
                                pageIndexForScroll = i
                                break
                            }
                        }
                        if (pageIndexForScroll != null) {
                            adapter.layoutManager?.scrollToPosition(pageIndexForScroll)
                        }
                    }
                }
            }
        }

        // The slide action controller and the callbacks are attached even if the navigation layout
        // was not found; the slide-up is shown only when it was.
        navigationLayout?.setSlideActionController(slideUpContainer)
        navigationLayout?.setNavigationActionListener(object : NavigationCallbacks {
            private val activity = this@MiveViaActivity

            // Page menu confirmations reuse showConfirmPopup with the cancel label and the default
            // popup size.
            override fun showPageMenu(titleRes: Int, messageRes: Int, confirmRes: Int, confirmColor: Int?, listener: EditCallback?) {
                activity.showConfirmPopup(titleRes, messageRes, confirmRes, confirmColor, R.string.cancel, null, listener)
            }

            // Builds the confirm dialog from plain strings instead of resources; the confirm text
            // colour changes only when confirmColor is given.
            override fun showFileInfo(title: String?, message: String?, confirmText: String?, confirmColor: Int?, popupSize: SizeF?, listener: com.belvirix.flexcilnote.pdfNavigation.RemoveListCallback?) {
                val dialog = activity.findModalPopupContent(R.layout.modal_confirm_popup_layout) as? ConfirmPopupContentsLayout
                if (dialog != null) {
                    dialog.setTitle(title)
                    dialog.setMessage(message)
                    dialog.confirmButton?.text = confirmText
                    if (confirmColor != null) {
                        dialog.confirmButton?.setTextColor(confirmColor)
                    }
                    dialog.setListener(listener)
                    dialog.layoutParams.width = popupSize!!.width.toInt()
                    activity.showModalPopup(dialog, popupSize)
                }
            }

            // Runs after documents were edited in the navigation view. excludingKey is the
            // document key of the item at itemSubLink, and pageIndex is resolved from pageKey only
            // in that document. Each edited key is remembered, with pageIndex passed only for the
            // matching document, and then the caller's list is emptied.
            override fun showSelection(
                editedDocKeys: ArrayList<Any?>,
                isVersionFile: Boolean,
                itemSubLink: String?,
                pageKey: String
            ) {
                val excludingKey = itemSubLink?.let { DocumentManager.findItemRecursive(it) }?.getDocumentObject()?.getKey()
                val pageIndex = excludingKey?.let { DocumentManager.findDocumentItem(it) }?.findPageIndex(pageKey)
                activity.writingFragment?.refreshPages()
                for (key in editedDocKeys) {
                    rememberDocumentKey(activity, key as String, if (excludingKey == key) pageIndex else null)
                }
                editedDocKeys.clear()
                // The selected document opens after the current frame.
                activity.mainContentsContainer?.post {
                    activity.writingFragment?.openFileItem(itemSubLink, pageIndex, null, isVersionFile)
                }
            }

            // Shows the navigation add-item menu balloon with listener; nothing is shown if the
            // layout does not inflate as NavAddItemMenuBallonPopupLayout or the balloon container
            // is missing.
            override fun showRenameDialog(rect: Rect, listener: PDFFilesNavigationContainerMain.SlideUpCallbacks?) {
                val container = activity.ballonPopupContainer
                val group: ViewGroup? = container?.createLayout(R.layout.ballon_nav_additem_menu_layout, LayoutMetrics.screenSize)
                val layout = group as? NavAddItemMenuBallonPopupLayout
                if (layout != null) {
                    layout.setListener(listener)
                    val popupContainer = activity.ballonPopupContainer
                    if (popupContainer != null) {
                        activity.adjustRectForFragment(rect)
                        popupContainer.show(rect, layout, AppResources.navigationAddItemMenuBalloonSize, false)
                    }
                }
            }

            // Same pattern for the add-pages menu balloon, with its own popup size.
            override fun showCoverPicker(rect: Rect, listener: ForwardingCallback?) {
                val container = activity.ballonPopupContainer
                val group: ViewGroup? = container?.createLayout(R.layout.ballon_nav_addpages_menu_layout, LayoutMetrics.screenSize)
                val layout = group as? NavPagesAddPageMenuBallonPopupLayout
                if (layout != null) {
                    layout.setListener(listener)
                    val popupContainer = activity.ballonPopupContainer
                    if (popupContainer != null) {
                        activity.adjustRectForFragment(rect)
                        popupContainer.show(rect, layout, AppResources.navigationAddPageMenuBalloonSize, false)
                    }
                }
            }

            // Returns false when the option layout cannot be inflated, so the caller knows nothing
            // was shown; otherwise the note option modal is shown at the bookmark popup size.
            override fun showOptions(listener: NoteEditOptionLayout.TemplateActionListener?): Boolean {
                val group = activity.findModalPopupContent(R.layout.filem_edit_note_option_layout)
                val layout = group as? NoteEditOptionLayout ?: return false
                layout.setActionListener(listener)
                activity.showModalPopup(layout, AppResources.bookmarkPopupSize)
                return true
            }

            // After items were moved, pages are refreshed. If DocumentManager reports no content
            // items left, the activity finishes. Otherwise each moved key is remembered and, while
            // a fragment exists, a cached thumbnail save is queued on the shared file worker.
            override fun onItemsMoved(editedDocKeys: ArrayList<Any?>) {
                activity.writingFragment?.refreshPages()

                if (DocumentManager.hasNoContentItems()) {
                    activity.finish()
                    editedDocKeys.clear()
                    return
                }

                for (key in editedDocKeys) {
                    rememberDocumentKey(activity, key as String, null)
                    if (activity.writingFragment != null) {
                        ThumbnailState.worker?.queueCachedThumbnailSave(key)
                    }
                }
                editedDocKeys.clear()
            }
        })

        // The slide-up container sends back presses to the navigation layout first and reports its
        // open and close states through PdfNavigationListener.
        slideUpContainer?.setOnInterceptBackPressListener(navigationLayout)
        slideUpContainer?.setSlideUpUIStatusListener(PdfNavigationListener(navigationLayout))

        if (navigationLayout != null) {
            showSlideUpContent(navigationLayout)
        }
    }

    /**
     * Offers the store. The dialog's onReset hides any balloon and starts the store activity for
     * request code 4512 with a slide-in transition. onActivityResult handles 4512 by opening the
     * document in args_doc_key when the result code is 301, and it refreshes the document tabs on
     * every return.
     */
    fun showStoreUpsellDialog(callback: DragCallback) {
        showConfirmPopup(
            R.string.belvirix_standard_title,
            R.string.msg_limitedaction_for_free,
            R.string.btn_yes,
            null,
            R.string.btn_no,
            SizeF(
                AppResources.defaultConfirmPopupSize.width,
                resources.getDimension(R.dimen.default_confirm_popup_height)
            ),
            object : EditCallback {
                override fun onReset() {
                    ballonPopupContainer?.hide(false, null)
                    val intent = Intent(this@MiveViaActivity, BelvirixStoreActivity::class.java)
                    intent.putExtra("Start Category", "Standard")
                    startActivityForResult(intent, 4512)
                    overridePendingTransition(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                }
                override fun onConfirm() {}
                override fun onCancel() {}
            }
        )
    }

    /**
     * Shows the add-image balloon. Each picker started from it gets a PopupCallbackWrapper, so the
     * balloon hides once the picker reports a file, a cancel or a message.
     */
    override fun showPopup(rect: Rect, callback: PickerCallback) {
        val wrapper = PopupCallbackWrapper(ballonPopupContainer, callback)
        val layout = (ballonPopupContainer?.createLayout(R.layout.ballon_addimage_layout, LayoutMetrics.screenSize)
            as? AddImagePopupMenuLayout) ?: return

        // The menu reports close, gallery, camera and image files as its first to fourth items.
        layout.setOnItemClickListener(
            object : callbacks.ActionCallback {

                override fun onFirst() {
                    wrapper.onPickCanceled()
                }

                override fun onThird() {
                    openCameraCapture(wrapper)
                }

                override fun onSecond() {
                    requestImagePicker(wrapper)
                }

                // Creates the ImagePicker on first use or points the existing one at the wrapper,
                // then checks the same permission lists as requestImagePicker. A missing
                // permission is requested with code 3840, and onRequestPermissionsResult calls
                // onPermissionGranted once all of them are granted.
                override fun onFourth() {
                    val picker = imagePicker?.also {
                        it.callback = wrapper
                    } ?: ImagePicker(this@MiveViaActivity, wrapper).also {
                        imagePicker = it
                    }
                    val permissions = if (Build.VERSION.SDK_INT >= 33) {
                        arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                    } else {
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                    val granted = ArrayList<String>()
                    for (permission in permissions) {
                        if (ContextCompat.checkSelfPermission(picker, permission) == 0) {
                            granted.add(permission)
                        }
                    }
                    if (granted.size == permissions.size) {
                        picker.pick()
                    } else {
                        val requested = if (Build.VERSION.SDK_INT >= 33) {
                            arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                        } else {
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                        }
                        ActivityCompat.requestPermissions(picker.activity, requested, 3840)
                    }
                }
            }
        )

        // The anchor Rect is shifted in place before the balloon is shown.
        ballonPopupContainer?.apply {
            adjustRectForFragment(rect)
            show(
                rect,
                layout,
                AppResources.addImagePopupSize,
                false
            )
        }

    }


    /**
     * Opens or closes the right side container, animating its width over 250 ms when animate is
     * true. Opening while the left panel is open first closes the left panel through
     * showPopupWithDefaults, which calls toggleLeftPanel(false, null, null, animate).
     */
    fun toggleSideContainer(open: Boolean, animate: Boolean) {
        if (open && isLeftPannelWideEnough()) {
            showPopupWithDefaults(this, false, null, null, animate, 48)
        }

        // The container is looked up by id, and the lambda's sideContainer shadows the field of
        // the same name.
        findViewById<SideContainerLayout>(R.id.id_writing_side_container)?.let { sideContainer ->

            writingFragment?.drawingSurface?.resetCanvas("clearHenaView")
            writingFragment?.clearPageCache()

            if (EditTextSelectionManager.isEditTextVisible()) {
                EditTextSelectionManager.release()
            }

            // The target width is LayoutMetrics.sideMenuOpenWidth when opening and 0 when closing.
            // The animation starts from the current measured width, so a call made mid-animation
            // continues from wherever the width is.
            val width = LayoutMetrics.sideMenuOpenWidth
            val alphaValue = if (open) 1f else 0f
            val endWidth = if (open) width else 0

            if (animate) {
                ValueAnimator.ofInt(sideContainer.measuredWidth, endWidth).apply {
                    addListener(WritingAnimationListener())
                    addUpdateListener(SidePanelWidthListener(sideContainer, width, this@MiveViaActivity, 1))
                    duration = 250L
                    start()
                }

                // Opening with animation informs the fragment and sets its side content width;
                // opening without animation does neither.
                if (open) {
                    writingFragment?.onSideMenuOpened()
                    writingFragment?.setSideContentWidth(LayoutMetrics.sideMenuOpenWidth)
                }
            } else {
                sideContainer.layoutParams = sideContainer.layoutParams.apply {
                    this.width = endWidth
                }
                sideMenuLayer?.setDimmedBgAlpha(alphaValue)
            }
        }

        // Closing ends annotation editing in the main view and posts PdfViewRunnable(pdfView, 2)
        // to it; this runs even when no side container was found.
        if (!open) {
            writingFragment?.pdfView?.also { pdfView ->
                pdfView.isEditingAnnotation = false
                pdfView.post(PdfViewRunnable(pdfView, 2))
            }
        }

        // WritingSideTask(this, 3) is posted after 250 ms, the animation's duration.
        window.decorView.postDelayed(
            WritingSideTask(this, 3),
            250L
        )
    }

    /**
     * Opens the side container on the annotation list and, for a non-null pageObject, scrolls to
     * the row whose annotation key matches. A null pageObject only opens the panel on that tab,
     * which is how shortcut ordinal 20 uses it.
     */
    fun scrollToAnnotation(pageObject: PageObject?) {
        if (!isSideContainerWideEnough()) {
            toggleSideContainer(true, true)
        }
        sideContainer?.run {
            val annotationKey = pageObject?.key

            // Search mode is swapped for PDF_INFO before the content type is set.
            if (this.isSearchMode()) {
                this.updateSideMenu(SideAreaMode.PDF_INFO, true)
            }

            val contentContainer = this.contentContainer
            if (contentContainer != null) {
                // The content type is set only when the type saved in AppSettings differs from
                // ANNOTATION.
                if (AppSettings.uiSettings.sideMenuContentType != SideContentType.ANNOTATION) {
                    contentContainer.setContentType(SideContentType.ANNOTATION)
                }

                if (annotationKey != null) {
                    val layout = contentContainer.annotationLayout
                    layout?.let {
                        val adapter = it.adapter
                        if (adapter != null) {
                            // Each page slot takes one header row followed by its items.
                            fun recordForGlobalIndex(index: Int): AnnotationRecord? {
                                // Walks the page slots in order, with base holding the adapter
                                // position of the current slot's header; a slot with no items
                                // under the current filter takes no rows at all. With two slots of
                                // 2 and 3 items the rows are 0 header, 1 to 2 first slot, 3
                                // header, 4 to 6 second slot. Index 5 passes the first slot (0+2+1
                                // = 3 is not above 5, so base becomes 3); in the second, 3+3+1 = 7
                                // > 5 gives item 5-3-1 = 1. A header index returns null.
                                var base = 0
                                for (entry in adapter.pageIndex?.pageSlots ?: return null) {
                                    val slot = entry as? AnnotationPage ?: continue
                                    val count = slot.countItems(AppSettings.uiSettings.sideAnnofilterType)
                                    if (count <= 0) continue
                                    if (base == index) return null
                                    if (base + count + 1 > index) {
                                        val item = slot.getItem(index - base - 1, AppSettings.uiSettings.sideAnnofilterType) ?: continue
                                        return adapter.pageIndex?.getAnnotationsForPage(slot.pageKey, item)
                                    }
                                    base += (count + 1)
                                }
                                return null
                            }

                            // Every adapter row is tested, and each test walks the slots again.
                            // The first row whose record key matches wins; -1 means no match, and
                            // then nothing scrolls.
                            val index = (0 until adapter.itemCount).firstOrNull { i -> annotationKey == recordForGlobalIndex(i)?.key } ?: -1
                            if (index >= 0) {
                                // The list smooth-scrolls to the row, and ViewAnimationRunnable is
                                // posted for the same index.
                                it.recyclerView?.smoothScrollToPosition(index)
                                it.post(ViewAnimationRunnable(index, 4, it))
                            }
                        }
                    }
                }
            }
            // updateTabTitles runs whenever a side container exists, even when no annotation key
            // was given.
            updateTabTitles()
        }
    }

    /**
     * Shows the custom colour editor, as a slide-up popover on compact layouts and as a balloon
     * otherwise. Its height is the max height when the opacity or stroke controls are shown and
     * the min height otherwise; listener, colour, opacity and stroke state go to the layout in
     * both cases.
     */
    override fun showColorPicker(
        rect: Rect,
        color: Int,
        strokeVisible: Boolean,
        strokeWidth: Float,
        useOpacity: Boolean,
        position: BallonPopupContainer.Position?,
        listener: CustomColorChangeLayout.StrokeChangeListener?
    ) {
        if (LayoutMetrics.isCompactLayout()) {
            // The popover binding needs both a container and CustomColorChangeLayout content, or
            // the method returns with nothing shown.
            val (container, layout) = slideUpContainer
                ?.inflatePopover(R.layout.ballon_pen_custom_color_change_layout).let { binding ->
                    if (binding?.container == null || binding.contentGroup !is CustomColorChangeLayout) {
                        null
                    } else {
                        binding.container to (binding.contentGroup as CustomColorChangeLayout)
                    }
                } ?: return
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
            // While the popover is up, the slide-up container has a transparent background and
            // this listener fades the dimmed background in and out over 200 ms; showing it also
            // hides the soft keyboard.
            this@MiveViaActivity.slideUpContainer?.setSlideUpUIStatusListener(object : DimmedBackgroundController {

                override fun showDimmedBackground() {
                    dimmedBackground?.let { bg ->
                        bg.alpha = 0f
                        bg.visibility = View.VISIBLE
                        bg.animate()?.alpha(1f)?.setDuration(200)
                            ?.let { android.support.v4.media.session.b_2.o(it) }?.start()
                    }

                    val windowToken: IBinder? = mainContentsContainer?.windowToken
                    if (windowToken != null) {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                }

                override fun hideDimmedBackground() {
                    // The fade-out ends with WritingDismissTask(this, 2).
                    dimmedBackground?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction(
                        WritingDismissTask(this@MiveViaActivity, 2)
                    )?.let { android.support.v4.media.session.b_2.o(it) }?.start()
                }

                // On resume the content is told to refresh only if it implements
                // AudioStateListener.
                override fun onSlideUpResumed() {
                    (layout as? AudioStateListener)?.onStateChanged()
                }

                override fun onSlideUpOpened() {}
                override fun onSlideUpClosed() {}
            })

            container.show()

            // A width of -1 is MATCH_PARENT, so the editor spans the popover.
            layout.layoutParams.width = -1
            showSlideUpContent(container)
            return
        }

        ballonPopupContainer?.run {
            val layout = (this.createLayout(R.layout.ballon_pen_custom_color_change_layout, LayoutMetrics.screenSize) as? CustomColorChangeLayout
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

            // A given position is used as it is; otherwise the side is chosen from the room to the
            // right of the anchor.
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

                    // If the popup plus the arrow would run past the container on the right, it
                    // opens to the left. Example: container 1200 px, popup 300 px, arrow 20 px and
                    // anchor right at 900 px give 1200 < 1220, so LEFT; with the anchor right at
                    // 800 it is RIGHT.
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

    /**
     * Opens the side container if needed, swaps search mode for PDF_INFO and selects the bookmark
     * tab, changing the content type only when the saved setting differs.
     */
    fun showBookmarkPanel() {
        if (!isSideContainerWideEnough()) {
            toggleSideContainer(true, true)
        }
        sideContainer?.run {
            if (this.isSearchMode()) {
                this.updateSideMenu(SideAreaMode.PDF_INFO, true)
            }
            val contentContainer = this.contentContainer
            if (contentContainer != null) {
                if (AppSettings.uiSettings.sideMenuContentType != SideContentType.BOOKMARK) {
                    contentContainer.setContentType(SideContentType.BOOKMARK)
                }
            }
            updateTabTitles()
        }
    }

    /**
     * Same steps as showBookmarkPanel, for the outline tab.
     */
    fun showOutlinePanel() {
        if (!isSideContainerWideEnough()) {
            toggleSideContainer(true, true)
        }
        sideContainer?.run {
            if (this.isSearchMode()) {
                this.updateSideMenu(SideAreaMode.PDF_INFO, true)
            }
            val contentContainer = this.contentContainer
            if (contentContainer != null) {
                if (AppSettings.uiSettings.sideMenuContentType != SideContentType.OUTLINE) {
                    contentContainer.setContentType(SideContentType.OUTLINE)
                }
            }
            updateTabTitles()
        }
    }

    /**
     * When CacheUtils.enabled is true, the feature is blocked and the upsell dialog is shown.
     * This returns false.
     */
    fun isFeatureAllowed(): Boolean {
        if (CacheUtils.enabled) {
            showStoreUpsellDialog(object : DragCallback {})
            return false
        }
        return true
    }

    /**
     * Shows layout in the slide-up container with an offset computed from the fragment's side
     * content width (0 without a fragment). showProgress's callers, the navigation view and the
     * compact popovers all go through here.
     */
    fun showSlideUpContent(layout: ViewGroup) {
        val contentWidth = writingFragment?.sideContentWidth() ?: 0
        val topOffset = if (!AppSettings.viewSettings.isShowStatusBar() && AppSettings.viewSettings.isShowStatusBar()) {
            contentWidth - LayoutMetrics.statusBarHeight
        } else {
            contentWidth
        }
        slideUpContainer?.showInnerContent(layout, topOffset, false)
    }

    /**
     * With hideAll set, warns that all annotations are hidden and offers to show them again: the
     * dialog's onReset hides any balloon, turns setHideAllAnnotations off and refreshes the
     * annotations. Without hideAll only a short toast is shown.
     */
    fun showHideAnnotationConfirm(hideAll: Boolean) {
        if (hideAll) {
            showConfirmPopup(
                R.string.allannotation_hide_mode_caustion_title,
                R.string.allannotation_hide_mode_caustion_msg,
                R.string.btn_yes,
                null,
                R.string.btn_no,
                SizeF(
                    AppResources.defaultConfirmPopupSize.width,
                    resources.getDimension(R.dimen.default_confirm_popup_height)
                ),
                object : EditCallback {

                    override fun onReset() {
                        ballonPopupContainer?.hide(false, null)
                        AppSettings.viewSettings.setHideAllAnnotations(false)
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

    // The recording toolset (RecordingToolbarSetLayout) asks through these whether a recording
    // runs and, in the free version, pauses or resumes it; start and stop are the ones below.
    override fun isRecording(): Boolean = RecordingDefaults.isRecording()

    /**
     * Switches the shared recorder between pause and resume, updating isPaused after the call.
     * Nothing happens when no recording runs, and a null inner recorder only flips the flag.
     */
    override fun togglePause() {
        val audioRecorder = RecordingDefaults.recorder
        if (!RecordingDefaults.isRecording()) {
            return
        }
        if (audioRecorder.isPaused.get()) {
            audioRecorder.recorder?.resume()
            audioRecorder.isPaused.set(false)
        } else {
            audioRecorder.recorder?.pause()
            audioRecorder.isPaused.set(true)
        }
    }

    /**
     * Order: stop and save the recording, confirm with a toast, refresh the fragment's record
     * button, then stop the RecordingService that onStop may have started.
     */
    override fun stopRecording() {
        if (!RecordingDefaults.isRecording()) {
            Log.w("stopRecording", "it's not recording")
            return
        }

        RecordingDefaults.stopRecording()

        Toast.makeText(this, R.string.audio_recording_saved, Toast.LENGTH_SHORT).show()
        writingFragment?.updateRecordingButton()
        stopRecordingService()
    }

    /**
     * While the slide-up is visible, the progress message goes to its current content if that
     * content implements ProcessingCallback, and the progress layout stays hidden;
     * dismissProgressAndContent covers both cases.
     */
    fun showProgress(messageId: Int?) {
        val container = slideUpContainer
        if (container?.visibility == View.VISIBLE) {
            (container.currentContentViewGroup?.get() as? ProcessingCallback)?.setProgress(messageId)
            return
        }
        processingProgressLayout?.reset()

        // A null messageId shows the default progress text.
        val msg = if (messageId != null) {
            resources.getString(messageId)
        } else {
            resources.getString(R.string.default_progress_msg)
        }
        processingProgressLayout?.setMessage(msg)
        processingProgressLayout?.visibility = View.VISIBLE
    }

    /**
     * Closes the removed document's tab in the fragment.
     */
    override fun onDocumentRemoved(docKey: String) {
        writingFragment?.closeDocument(docKey)
    }

    /**
     * Refuses to start while already recording or while audio plays (with a toast). A recording
     * needs the current document's key, and the secondary listener is attached before
     * startRecording, so progress and finish events reach this activity.
     */
    override fun startRecording() {
        if (RecordingDefaults.isRecording()) {
            Log.d("startRecording", "Already Recording")
            return
        }

        if (AudioLibrary.player.isPlaying()) {
            Toast.makeText(this, R.string.err_cant_recording_in_playing, Toast.LENGTH_SHORT).show()
            return
        }

        val documentKey = writingFragment?.getDocumentModel()?.documentKey
        if (documentKey != null) {
            RecordingDefaults.secondaryListener = recordingListener
            RecordingDefaults.startRecording(documentKey)
        }
    }
    /**
     * Shows the eraser page-clearing editor for the displayed pages, capping the page count by the
     * editor state. For example, TWO_PAGE with four displayed pages gives 2 and stays TWO_PAGE;
     * FOUR_PAGE with three pages gives 3 and stays FOUR_PAGE; FOUR_PAGE with one page gives 1 and
     * becomes ONE_PAGE. Without a fragment the state is TWO_PAGE with one page.
     */
    override fun showMenu(rect: Rect) {
        val editorState = writingFragment?.eraserEditorState ?: EraserEditorState.TWO_PAGE
        val pageIndexes = writingFragment?.pdfView?.displayPageIndexes
        // The start page is the fragment's current page, else the first displayed page, else 0.
        val selectedIdx = writingFragment?.currentPageIndex ?: pageIndexes?.firstOrNull() ?: 0
        val modelCount = pageIndexes?.size ?: 1

        val validPageCount = when (editorState) {
            EraserEditorState.ONE_PAGE -> modelCount.coerceIn(1, 1)
            EraserEditorState.TWO_PAGE -> modelCount.coerceIn(1, 2)
            EraserEditorState.FOUR_PAGE -> modelCount.coerceIn(1, 4)
        }
        val finalEditorState = when (validPageCount) {
            1 -> EraserEditorState.ONE_PAGE
            2 -> EraserEditorState.TWO_PAGE
            else -> editorState
        }

        val hasSideContainer = writingFragment?.hasSidePanel() ?: false
        var eraserEditingLayout: EraserEditingLayout? = null
        // The chosen state, start page, page count, side-panel flag and listener are written to
        // EraserEditingLayout's shared fields before the layout is inflated.
        EraserEditingLayout.popupState = finalEditorState
        EraserEditingLayout.startPageIdx = selectedIdx
        EraserEditingLayout.pageCount = validPageCount
        EraserEditingLayout.hasSideContainer = hasSideContainer
        EraserEditingLayout.listener = object : EraserEditingLayout.EraserListener {
            // Clearing a page from the editor clears that page's annotations in the main view;
            // reset clears the popup note view's current page.
            override fun onSizeChanged(pageIdx: Int) {
                writingFragment?.pdfView?.clearPageAnnotations(pageIdx)
            }

            override fun onReset() {
                writingFragment?.popupPdfView?.let {
                    val pageIdx = writingFragment?.popupPdfView?.currentPage ?: -1
                    it.clearPageAnnotations(pageIdx)
                }
            }
        }
        // The popup height starts at the base eraser popup height and grows with the state; the
        // one-page and four-page layouts add more when the fragment has a side panel.
        var height = AppResources.eraserEditingPopupSize.height * 1f
        val width = AppResources.eraserEditingPopupSize.width * 1f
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

        // Compact layouts show the editor as a full-size popover in the slide-up container; the
        // size computed above is used only for the balloon.
        if (LayoutMetrics.isCompactLayout()) {
            val content = slideUpContainer?.inflatePopover(R.layout.ballon_eraser_editing_layout)
            content?.container?.let { popoverContainer ->
                content.contentGroup?.let { group ->
                    if (group is EraserEditingLayout) {
                        eraserEditingLayout = group
                    }
                }
                // If the inflated content is not an EraserEditingLayout, the method returns
                // without showing anything.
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

                    // The dimmed background fades in over 200 ms from alpha 0; hiding fades it out
                    // the same way and ends with visibility GONE.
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
            // Wide layouts shift the anchor in place and show the inflated editor as a balloon of
            // the computed size.
            ballonPopupContainer?.let {
                adjustRectForFragment(rect)
                val layout = it.createLayout(
                    R.layout.ballon_eraser_editing_layout,
                    LayoutMetrics.screenSize
                )
                layout?.let { group ->
                    ballonPopupContainer?.show(
                        rect,
                        group,
                        size,
                        false
                    )
                }
            }
        }
    }

    /**
     * Asks RecordingService to stop through an intent action. A failure from startService is
     * printed and swallowed, so callers such as finish carry on.
     */
    fun stopRecordingService() {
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

    /**
     * The screen stays on when the display setting asks for it, audio plays or a recording runs,
     * and the flag is cleared otherwise. onCreate and the recording callbacks call this so the
     * flag follows those states.
     */
    fun updateKeepScreenOn() {
        if (AppAnalytics.displaySettings.isKeepScreenOn() || AudioLibrary.player.isPlaying() || RecordingDefaults.isRecording()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    /**
     * Opens the pen editor for the pen at index; a negative index while CacheUtils.enabled is set
     * opens the store upsell instead. The pen's type, colour, dash, widths and straight-line flag
     * are copied into PenEditingLayout's shared fields before the layout is inflated.
     */
    override fun setCurrentPen(index: Int, rect: Rect) {
        if (CacheUtils.enabled) {
            if (index < 0) {
                val callback = object : DragCallback {}
                showStoreUpsellDialog(callback)
                return
            }
        }

        PenEditingLayout.selectedIndex = index
        val pen = PenManager.getPen(PenEditingLayout.selectedIndex)
        // A found pen supplies both widths from its stroke width. When there is no pen at index,
        // for example -1 from moveTo, the current colour and pen flag are used with a width of 1.5
        // scaled by density.
        if (pen != null) {
            PenEditingLayout.penType = pen.getType()
            PenEditingLayout.penColor = pen.getColor()
            PenEditingLayout.dashType = pen.getDashType()
            PenEditingLayout.strokeWidth = pen.getStrokeWidth()
            PenEditingLayout.highlighterWidth = pen.getStrokeWidth()
            PenEditingLayout.straightLineEnabled = pen.isStraightLine()
        } else {
            PenEditingLayout.penType = PenType.ballPen
            PenEditingLayout.penColor = PenManager.currentColor
            PenEditingLayout.dashType = 0
            // 1.5 is the ball pen's default width (PenManager.currentStrokeWidth starts at it).
            PenEditingLayout.strokeWidth = 1.5f * LayoutMetrics.density
            PenEditingLayout.highlighterWidth = 1.5f * LayoutMetrics.density
            PenEditingLayout.straightLineEnabled = PenManager.penFlag
        }

        // Only highlighters and the vector pen keep their type; everything else falls back to the ball pen
        if (PenEditingLayout.penType == PenType.highlighter
            || PenEditingLayout.penType == PenType.highlighter_squre
            || PenEditingLayout.penType == PenType.vectorPen
        ) {
        } else {
            PenEditingLayout.penType = PenType.ballPen
        }

        // Compact layouts show the editor in a full-size slide-up popover and return if the
        // content is not a PenEditingLayout; otherwise it is a balloon of penEditingPopupSize at
        // the shifted anchor.
        if (LayoutMetrics.isCompactLayout()) {
            val content = slideUpContainer?.inflatePopover(R.layout.ballon_pen_editting_layout)
            content?.container?.let { poperContainer ->
                content.contentGroup?.let { group ->
                    var editingLayout: PenEditingLayout? = null
                    if (group is PenEditingLayout) {
                        editingLayout = group
                    }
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

                        // On resume the editor refreshes only if it implements AudioStateListener.
                        override fun onSlideUpResumed() {
                            val isListener = penEditingLayout is AudioStateListener
                            if (isListener) {
                                (penEditingLayout as AudioStateListener).onStateChanged()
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
                val layout = it.createLayout(
                    R.layout.ballon_pen_editting_layout,
                    LayoutMetrics.screenSize
                )
                layout?.let { groupVew ->
                    ballonPopupContainer?.show(
                        rect,
                        groupVew,
                        AppResources.penEditingPopupSize,
                        false
                    )
                }
            }
        }
    }

    /** Moves the main content up (a negative y) above the soft keyboard, or back to 0, over 200 ms. */
    fun animateContentShift(targetY: Float) {
        // Called with a negative y by adjustForKeyboard and with 0 when the keyboard hides.
        mainContentsContainer?.animate()?.y(targetY)?.setDuration(200)?.start()
    }

    /**
     * Applies the status and navigation bar settings to the window and re-lays out the content.
     * The multi-window flag and a comparison of the current scale are written into AppSettings'
     * temporary override before isShowNavigationBar and isShowStatusBar are read below.
     */
    fun updateSystemBars() {
        AppSettings.viewSettings.temporaryOverride = isInMultiWindowMode
        val zoom = writingFragment?.getCurrentScale() ?: 0f
        AppSettings.viewSettings.temporaryOverrideValue = zoom > LayoutMetrics.statusBarHeight * 1.5f

        val isVisibleNavBar = AppSettings.viewSettings.isShowNavigationBar()
        val hideNavigationBar = !isVisibleNavBar
        val isVisibleStatusBar = AppSettings.viewSettings.isShowStatusBar()
        val hideStatusBar = !isVisibleStatusBar

        // From API 30 (R) the status bar is shown or hidden through WindowInsetsController; older
        // versions set or clear FLAG_FULLSCREEN.
        if (hideStatusBar) {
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
                window.setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
        // The immersive sticky and layout-stable flags are always set; hiding the navigation bar
        // adds the hide-navigation flags, and hiding the status bar adds the fullscreen flags.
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

        // Top padding of one status bar height is used only when the navigation bar is hidden and
        // the status bar shown; every other combination gets 0.
        mainContentsContainer?.setPadding(
            0, if (hideNavigationBar && !hideStatusBar) LayoutMetrics.statusBarHeight else 0, 0, 0
        )

        window.decorView.systemUiVisibility = systemUiVisibility

        // After the bars change, the content view is re-laid out, the popup note container updates
        // its layout when the fragment has a side panel, and the page view refreshes its displayed
        // pages.
        writingFragment?.getContentView()?.requestLayout()
        if (writingFragment?.hasSidePanel() == true) {
            writingFragment?.popupNoteContainer?.updateLayout()
        }
        writingFragment?.pdfView?.updateDisplayedPages("onUpdateStatusNavBar")
    }

    /**
     * Animates the fragment's bottom offset toward target over 200 ms. A non-zero target adds the
     * edit bar height and scroll margin to the start value: bottomOffset 0, bar 40 and margin 10
     * with target 300 animate from 50 to 300. ContentOffsetListener gets the same extra offset.
     */
    fun animateBottomOffset(target: Float) {
        val isVisible = target != 0.0f
        val extraOffset = if (isVisible) {
            AppResources.editTextLayoutHeight + AppResources.editTextLayoutScrollMargin
        } else {
            0.0f
        }
        val start = (writingFragment?.bottomOffset ?: 0.0f) + extraOffset
        val animator = ValueAnimator.ofFloat(start, target)
        animator.addUpdateListener(ContentOffsetListener(this, extraOffset))
        animator.duration = 200L
        animator.start()
    }

    /**
     * The recording service is stopped first, playback is stopped and its state reset, and a
     * running recording is stopped and saved with a toast, all before super.finish.
     */
    override fun finish() {
        stopRecordingService()
        AudioLibrary.playing = false
        AudioLibrary.player.stop()
        AudioLibrary.audioTracks?.clear()
        AudioLibrary.playbackPosition = 0L
        if (RecordingDefaults.isRecording()) {
            RecordingDefaults.stopRecording()
            val toast = Toast.makeText(this, com.belvirix.flexcilnote.dmc.R.string.audio_recording_saved, Toast.LENGTH_SHORT)
            toast.show()
        }
        super.finish()
    }

    /**
     * Asks for a document's password in the modal container. Nothing is shown when either key is
     * null, when no item matches documentKey, or when the layout is not a DocumentPasswordLayout.
     */
    override fun updateAnnotation(documentKey: String?, fileKey: String?, allowBackPress: Boolean, callback: ResultCallback?) {
        if (documentKey != null && fileKey != null) {
            val item = DocumentManager.findItemRecursive(documentKey) ?: return
            var layout: DocumentPasswordLayout? = null
            val group = findModalPopupContent(com.belvirix.flexcilnote.dmc.R.layout.modal_popup_pdfpassword)
            if (group is DocumentPasswordLayout) {
                layout = group
            }
            if (layout != null) {
                val d = layout
                layout.allowBackPress = allowBackPress
                layout.setTitle(item.getName())
                layout.setPopupListener(object : InputHandler {
                    override fun handleInput(password: String?): Boolean {
                        val activity = this@MiveViaActivity
                        // A correct password hides the keyboard, reports documentKey through
                        // callback.onResult and returns true; a wrong one shows a toast and
                        // returns false.
                        if (DocumentManager.verifyPassword(documentKey, fileKey, password)) {
                            val windowToken: IBinder?
                            if (activity.mainContentsContainer == null) {
                                windowToken = null
                            } else {
                                windowToken = activity.mainContentsContainer!!.getWindowToken()
                            }
                            if (windowToken != null) {
                                val inputManager = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                inputManager.hideSoftInputFromWindow(windowToken, 0)
                            }
                            d.dismissKeyboard()
                            callback?.onResult(documentKey)
                            return true
                        } else {
                            val toast = Toast.makeText(activity, com.belvirix.flexcilnote.dmc.R.string.msg_invalid_password, Toast.LENGTH_SHORT)
                            toast.show()
                            return false
                        }
                    }

                    // The popup's reset path is reported as callback.onConfirm.
                    override fun reset() {
                        callback?.onConfirm()
                    }
                })
                showModalPopup(layout, AppResources.passwordPopupSize)
            }
        }
    }

    /**
     * Shows the custom toast with the string resource. The running fade is cancelled; a toast
     * already visible stays at full alpha, and a hidden one fades in over fadeInDuration. hideTime
     * is set to now plus displayDuration, and a task is posted on the layout after the same delay.
     */
    override fun setColor(messageResId: Int) {
        val layout = customToastLayout
        if (layout != null) {
            layout.messageView?.setText(messageResId)
            layout.fadeAnimator?.cancel()
            if (layout.visibility == View.VISIBLE) {
                layout.alpha = 1.0f
                layout.visibility = View.VISIBLE
            } else {
                layout.alpha = 0.0f
                layout.visibility = View.VISIBLE
                layout.animate()?.alpha(1.0f)?.setDuration(layout.fadeInDuration)
                    ?.let { android.support.v4.media.session.b_2.o(it) }?.start()
            }
            val displayDuration = layout.displayDuration
            layout.hideTime = System.currentTimeMillis() + displayDuration
            layout.postDelayed(androidx.activity.l_2(14, layout), displayDuration)
        }
    }

    /**
     * Shows the pen toolbar's more-menu balloon at the anchor; each menu action forwards to the
     * fragment or to this activity.
     */
    override fun hidePopup(talkWriting: Rect) {
        var layout: PenToolbarMoreLayout? = null
        val group = ballonPopupContainer?.createLayout(com.belvirix.flexcilnote.dmc.R.layout.ballon_pentoolbar_more, LayoutMetrics.screenSize)
        if (group is PenToolbarMoreLayout) {
            layout = group
        }
        if (layout != null) {
            layout.setActionListener(object : PenToolbarListener {
                // Moving the toolbar calls moveTo with -1, which opens the pen editor through
                // setCurrentPen for index -1.
                override fun onMoveToolbar() {
                    this@MiveViaActivity.moveTo(-1, talkWriting)
                }

                override fun onEditToolbar() {
                    val fragment = writingFragment
                    if (fragment != null) {
                        fragment.editPenToolbar()
                    }
                }

                override fun onOpenToolSettings() {
                    val fragment = writingFragment
                    if (fragment != null) {
                        fragment.openToolSettings(null)
                    }
                }

                override fun onTogglePenToolbar() {
                    val fragment = writingFragment
                    if (fragment != null) {
                        fragment.togglePenToolbar()
                    }
                }

                // These two actions call openPenMode and openEraserMode, which check
                // CacheUtils.enabled first.
                override fun onOpenPenMode() {
                    this@MiveViaActivity.openPenMode()
                }

                override fun onOpenEraserSettings() {
                    val fragment = writingFragment
                    if (fragment != null) {
                        fragment.openEraserSettings(null)
                    }
                }

                override fun onOpenEraserMode() {
                    this@MiveViaActivity.openEraserMode()
                }
            })
            ballonPopupContainer?.let {
                adjustRectForFragment(talkWriting)
                it.show(talkWriting, layout, AppResources.penToolbarMoreMenuSize, false)
            }
        }
    }

    /**
     * Shows the popup note document picker at the anchor. A chosen document loads into the popup
     * note container, except that while CacheUtils.enabled is set, a template whose source is a
     * container opens the store upsell instead.
     */
    override fun showLabel(talkWriting: Rect, selectedKey: String?) {
        val w1 = object : PopupNoteDocSelectorLayout.DocSelectListener {
            override fun onDocSelected(documentKey: String) {
                val activity = this@MiveViaActivity
                if (CacheUtils.enabled) {
                    val template = TemplateCache.findSource(documentKey)
                    if (template != null && template.isContainer()) {
                        activity.showStoreUpsellDialog(object : DragCallback {})
                        return
                    }
                }
                activity.writingFragment?.popupNoteContainer?.loadDocument(null, documentKey)
            }
        }

        // If selectedKey is not among the open documents, the template source found for it is
        // moved to the front of DocumentManager.openDocuments before the list is read below.
        if (selectedKey != null) {
            var found = false
            for (item in DocumentManager.getOpenDocuments()) {
                if (item.getDocumentObject()?.getKey() == selectedKey) {
                    found = true
                    break
                }
            }
            if (!found) {
                val template = TemplateCache.findSource(selectedKey)
                if (template != null) {
                    DocumentManager.openDocuments.moveToFront(template.key)
                }
            }
        }

        var layout: PopupNoteDocSelectorLayout? = null
        val group = ballonPopupContainer?.createLayout(com.belvirix.flexcilnote.dmc.R.layout.ballon_popupnote_docselector_menu_layout, LayoutMetrics.screenSize)
        if (group is PopupNoteDocSelectorLayout) {
            layout = group
        }
        if (layout != null) {
            layout.setActionListener(w1)
            layout.adapter?.let { adapter ->
                adapter.selectedId = selectedKey
                // The adapter gets a new list built from the open documents with toList, plus the
                // selected key, and then redraws.
                adapter.items = DocumentManager.getOpenDocuments().toList()
                adapter.notifyDataSetChanged()
            }
            // The balloon height is the layout's own height plus the short arrow size; the last
            // show argument is true here, as in showDialog.
            val popupHeight = layout.getPopupHeight() + AppResources.balloonArrowShortSize
            ballonPopupContainer?.let {
                adjustRectForFragment(talkWriting)
                it.show(talkWriting, layout, SizeF(AppResources.popupNoteDocSelectorMenuSize.width, popupHeight), true)
            }
        }
    }

    /**
     * Shows the document tab menu at the anchor; the close item is visible only for the active
     * tab, and menu actions go to listener.
     */
    override fun showDialog(talkWriting: Rect, isActiveTab: Boolean, listener: WritingTabCallback?) {
        var layout: DocumentTabMenuLayout? = null
        val group = ballonPopupContainer?.createLayout(com.belvirix.flexcilnote.dmc.R.layout.ballon_doctab_more_menu_layout, LayoutMetrics.screenSize)
        if (group is DocumentTabMenuLayout) {
            layout = group
        }
        if (layout != null) {
            layout.closeMenuVisible = isActiveTab
            layout.updateCloseMenuVisibility()
            layout.menuActionListener = listener
            ballonPopupContainer?.let {
                adjustRectForFragment(talkWriting)
                it.show(talkWriting, layout, AppResources.docTabMenuSize, true)
            }
        }
    }

    /**
     * Copies the edit style into the keyboard menu: the colour only when the style has one, the
     * font size always.
     */
    override fun setMode(editStyleInfo: EditTextSelectionManager.EditStyleInfo?) {
        if (editStyleInfo == null) return
        val jStyle = editStyleInfo.jStyle

        if (jStyle.getColor() != null) {
            keyboardMenuLayout?.setFontColor(jStyle.getColorValue())
        }

        val f = (jStyle.getFontSize() * 768.0f).toFloat()
        keyboardMenuLayout?.setFontSize(f)
    }

    /**
     * Shows the keyboard menu with a 200 ms fade-in from alpha 0, or hides it at once.
     */
    override fun setEnabled(visible: Boolean) {
        if (visible) {
            keyboardMenuLayout?.alpha = 0.0f
            keyboardMenuLayout?.visibility = View.VISIBLE
            keyboardMenuLayout?.animate()?.alpha(1.0f)?.setDuration(200)
                ?.let { android.support.v4.media.session.b_2.o(it) }?.start()
        } else {
            keyboardMenuLayout?.visibility = View.GONE
        }
    }

    /**
     * Reloads layout metrics and app resources whenever a theme resource is applied; failures are
     * printed so applying the theme goes on.
     */
    override fun onApplyThemeResource(theme: Resources.Theme?, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)
        try {
            LayoutMetrics.loadResources(this)
            AppResources.loadResources(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches by request code: 4512 (store) is handled at the end, 4600 is a share result, and
     * 3823, 3824 and 3825 come from the camera, the image picker and the gallery.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode != 4512) {
            if (requestCode == 4600) {
                // A share result is used only when resultCode is 2000 and flexcilcheck is present
                // and equals 2021; anything else is ignored. A missing file name falls back to a
                // fixed default PDF name.
                if (resultCode == 2000 && intent != null && intent.hasExtra("flexcilcheck")) {
                    if (intent.getIntExtra("flexcilcheck", -1) != 2021) {
                        return
                    }
                    val sharedUri = intent.getStringExtra("flexciluri")
                    if (sharedUri != null) {
                        val fileName = intent.getStringExtra("flexcilfilename") ?: "Belvirix_Shared_Document.pdf"
                        // Progress is shown before the work starts on GlobalScope; for documents,
                        // saveSharedDocument dismisses it when the import ends.
                        showProgress(com.belvirix.flexcilnote.dmc.R.string.msg_processing_share_file_to_save)
                        GlobalScope.launch {
                            // A shared recording (ShareRunnable 1) is saved to the device as audio.
                            if (intent.getStringExtra("flexcilmimetype") == "audio/m4a") {
                                AudioSaveCoroutine(this@MiveViaActivity, sharedUri, fileName).save()
                            } else {
                                saveSharedDocument(sharedUri, fileName)
                            }
                        }
                    }
                }
                return
            }
            val camera = cameraCapture
            // Camera result: -1 is Activity.RESULT_OK. A missing image file is reported as an
            // error; a cancel discards the file and tells the callback.
            if (camera != null && requestCode == 3823) {
                if (resultCode == -1) {
                    val file = camera.imageFile
                    if (file != null) {
                        camera.callback?.onFilePicked(file)
                    } else {
                        camera.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_to_create_camera_image_file)
                    }
                } else {
                    camera.discardImageFile()
                    camera.callback?.onPickCanceled()
                }
            }
            val picker = imagePicker
            // Image picker result: the returned URI is turned into a file path. A missing URI or
            // an empty path reports an error, and a cancel goes to the callback.
            if (picker != null && requestCode == 3824) {
                if (resultCode == -1) {
                    val data = if (intent != null) intent.data else null
                    if (data != null) {
                        val path = UriFileUtils.getFilePath(picker.context, data)
                        if (path == null || path.isEmpty()) {
                            picker.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_imagefiles)
                        } else {
                            picker.callback?.onFilePicked(File(path))
                        }
                    } else {
                        picker.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_imagefiles)
                    }
                } else {
                    picker.callback?.onPickCanceled()
                }
            }
            val gallery = galleryPicker
            // Gallery result, handled the same way with the gallery error text.
            if (gallery != null && requestCode == 3825) {
                if (resultCode == -1) {
                    val data2 = intent?.data
                    if (data2 != null) {
                        val path = UriFileUtils.getFilePath(gallery.context, data2)
                        if (path == null || path.isEmpty()) {
                            gallery.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_gallery)
                        } else {
                            gallery.callback?.onFilePicked(File(path))
                        }
                    } else {
                        gallery.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_gallery)
                    }
                } else {
                    gallery.callback?.onPickCanceled()
                }
            }
            return
        }

        // Store return: result 301 with args_doc_key opens that document; the tabs are refreshed
        // on every store return.
        val string: String? = intent?.getStringExtra("args_doc_key")
        if (resultCode == 301 && string != null) {
            writingFragment?.openDocument(null, string, null)
        }
        writingFragment?.refreshDocumentTabs()
    }

    /**
     * Starts recording at once when RECORD_AUDIO is granted. Otherwise a list of permissions is
     * requested with code 4700, RECORD_AUDIO first, and onRequestPermissionsResult starts
     * recording when that first result is granted, whatever the others are.
     */
    fun requestRecordingPermission() {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            val requestPermissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
                )
            } else {
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            requestPermissions(requestPermissions, 4700)
        } else {
            startRecording()
        }
    }

    fun updateWindowFlags() {
        writingFragment?.let { fragment ->
            val activeEditText = fragment.getCurrentDocumentData()
            val annotFiles = activeEditText?.document
            val activePdf = fragment.getActivePdfView()
            val pdfFiles = activePdf?.getPdfDocumentItem()?.document

            val allInfos = mutableListOf<Pair<Int?, String?>>()

            annotFiles?.let { doc ->
                allInfos.add(Pair(doc.getType(), doc.getCopyright()))
            }

            pdfFiles?.let { doc ->
                allInfos.add(Pair(doc.getType(), doc.getCopyright()))
            }

            val observerWrapper = CopyrightRegistry.mergeSettings(allInfos.toList())

            if (observerWrapper.preventCapture) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.setFlags(0, WindowManager.LayoutParams.FLAG_SECURE)
            }

            if (observerWrapper.preventTextCopy) {
                // Only the edit text currently held by EditTextSelectionManager is updated.
                EditTextSelectionManager.currentEditText.get()?.setDisableLongClickForTextCopy(true)
            } else {
                EditTextSelectionManager.currentEditText.get()?.setDisableLongClickForTextCopy(false)
            }
        }
    }

    /**
     * Hides the progress layout and tells the slide-up's current content, if it implements
     * ProcessingCallback, that processing has completed.
     */
    fun dismissProgressAndContent() {
        processingProgressLayout?.visibility = View.GONE
        val c = slideUpContainer?.getCurrentContentViewGroup()?.get() as? ProcessingCallback
        c?.onComplete()
    }

    /**
     * Converts a screen-space anchor into the popup container's space, in place: the fragment's
     * top offset is subtracted, and one status bar height is added back when both bars are shown.
     * Example: offset 120, status bar 24 and both bars shown turn top 500 into 404.
     */
    fun adjustRectForFragment(rect: Rect) {
        val offsetTop = writingFragment?.getTopOffset() ?: 0
        rect.offset(0, -offsetTop)

        if (AppSettings.viewSettings.isShowNavigationBar() && AppSettings.viewSettings.isShowStatusBar()) {
            rect.offset(0, LayoutMetrics.statusBarHeight)
        }
    }

    /**
     * Setup order: one-time library setup, then setContentView, then view lookups and listeners.
     * keyboardVisibilityUtils is assigned here, so nothing that reads it may run earlier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(lifeCycleObserver)

        // free space is measured in KB
        val requiredSpace = 100000L * 2

        // Free space on the app's external files directory is converted to KB. A value below the
        // required 200000 KB (about 195 MB) only shows a toast and startup continues; a missing
        // directory counts as 0 KB.
        val freeInternalSpace = getExternalFilesDir(null)?.usableSpace?.div(1024) ?: 0L

        if (requiredSpace > freeInternalSpace) {
            // Handle the situation when there is not enough space
            Toast.makeText(this, R.string.msg_not_enough_stroage, Toast.LENGTH_SHORT).show()
        }

        PurchaseChecker.loadProducts(this)
        // CacheUtils.initialized also serves as the first-release flag for the double tap in
        // onKeyUp, so it starts false here.
        CacheUtils.initialized = false

        // PdfView.isPdfLibraryInitialized guards one-time setup shared across instances: the
        // account client, cache paths, layout resources, the PDF library, fonts, cover and
        // template data, pens, the document manager and thumbnail sizes.
        if (!PdfView.isPdfLibraryInitialized) {
            NorriLorClient.init(this)

            CacheUtils.initPaths(this, NorriLorClient.getCurrentAccountRootPath(this))

            LayoutMetrics.loadResources(this)
            AppResources.loadResources(this)

            // The looked-up string is not kept; an exception is printed and setup continues.
            try {
                resources.getString(R.string.default_record_noti_channel_name)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            PdfView.isPdfLibraryInitialized = true

            PdfLibrary.initialize()
            FontConfigurer.configure()

            CoverDataController.load()
            TemplateDataController.load(this)

            PenManager.loadPens(this)
            DocumentManager.initialize(this)

            CacheUtils.thumbMaxHeight = ViewSizeUtils.dpToPixels(this@MiveViaActivity, 24)
            CacheUtils.previewSize = ViewSizeUtils.dpToPixels(this@MiveViaActivity, 24)
            CacheUtils.borderWidth = ViewSizeUtils.dpToPixels(this@MiveViaActivity, 15)
            CacheUtils.paddingDp = ViewSizeUtils.dpToPixels(this@MiveViaActivity, 9)
            CacheUtils.thumbMaxWidth = resources.getDimension(R.dimen.standard_annotation_text_size)
        }

        // The shared pending document and item selections are reset for the new screen.
        DocumentState.pendingDocument = null
        DocumentState.cachedItems.clear()
        DocumentState.selectedItems.clear()

        // Page object, thumbnail and sync-file saves are queued on one file worker thread.
        if (ThumbnailState.worker == null) ThumbnailState.worker = app.render.tasks.FileTaskHandler(android.os.HandlerThread("FileTask").apply { start() }.looper)
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_writing_view)

        // ADJUST_PAN keeps the window size when the keyboard opens; adjustForKeyboard moves the
        // content itself.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val prefs = this.getSharedPreferences(
            resources.getString(R.string.writing_view_settings_prefname),
            Context.MODE_PRIVATE
        )
        // Any change to the writing view preferences calls onSharedPreferenceChanged, which
        // reapplies all settings.
        prefs.registerOnSharedPreferenceChangeListener(this)

        sideMenuLayer = findViewById<View>(R.id.id_sidemenu_dimmed_layer) as? SideMenuLayerLayout

        // Touches on the dimmed layer close an open side container only on compact layouts and are
        // consumed then; otherwise they pass through.
        sideMenuLayer?.setDimmedTouchListener {
            if (!LayoutMetrics.isCompactLayout()) {
                return@setDimmedTouchListener false
            }

            if (isSideContainerWideEnough()) {
                toggleSideContainer(false, true)
                return@setDimmedTouchListener true
            }

            return@setDimmedTouchListener false
        }

        val leftPanel = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout

        // Both panel buttons close an open left panel with animation: collapse also hides the
        // fragment's side menu, while expand shows it and keeps the toggle button.
        leftPanel?.setActionListener(
            object : LeftPannelActionListener {
                override fun onCollapse() {
                    if (isLeftPannelWideEnough()) {
                        toggleLeftPanel(false, null, null, true)
                        writingFragment?.setSideMenuVisible(false)
                    }
                }

                override fun onExpand() {
                    if (isLeftPannelWideEnough()) {
                        toggleLeftPanel(false, null, null, true, keepToggleButton = true, callTabChanged = false)
                        writingFragment?.setSideMenuVisible(true)
                    }
                }
            }
        )

        dimmedBackground = findViewById<View>(R.id.id_writing_dimmed_bg) as? DimmedBgView
        mainContentsContainer = findViewById<View>(R.id.id_writing_maincontents_container) as? ViewGroup

        // The fragment comes from the layout and gets a back-reference to this activity; if the
        // layout lacks it the field stays null and most methods then do nothing.
        writingFragment = supportFragmentManager.findFragmentById(R.id.id_writing_fragment_main) as? WritingFragment
        writingFragment?.hostActivity = this

        // A recording still running from before gets this instance's listener.
        if (RecordingDefaults.isRecording()) {
            RecordingDefaults.secondaryListener = recordingListener
        }

        ballonPopupContainer = findViewById<View>(R.id.id_ballon_popup_container) as? BallonPopupContainer
        slideUpContainer = findViewById<View>(R.id.id_slideup_container) as? SlideUpContainerLayout
        modalPopupContainer = findViewById<View>(R.id.id_modalpopup_container) as? ModalPopupContainerLayout
        customToastLayout = findViewById<View>(R.id.id_custom_toast_container) as? CustomToastLayout

        updateSystemBars()

        // Without an openfilekey the activity shows an error and finishes, but onCreate still runs
        // to its end, because finish only schedules the close.
        val filePathKey = intent.getCharSequenceExtra("openfilekey") as String?

        if (filePathKey.isNullOrEmpty()) {
            Toast.makeText(this, R.string.err_cannot_open_doc, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            writingFragment?.openFileItem(filePathKey, null, null, true)
        }

        processingProgressLayout = findViewById<View>(R.id.id_default_processing_layout) as? DefaultProcessingProgressLayout

        // The tracker's first callback runs with the keyboard height when the keyboard appears and
        // hands it to adjustForKeyboard. The second runs when it hides and resets the bars, the
        // content shift, the modal's y and the left panel's y to 0.
        keyboardVisibilityUtils = KeyboardHeightTracker(
            window,
            {
                adjustForKeyboard(this, it)
            },
            {
                updateSystemBars()
                animateContentShift(0f)
                modalPopupContainer?.y = 0f

                (findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout)?.let {
                    animateLayoutY(it,0f)
                }
            }
        )

        keyboardMenuLayout = findViewById<View>(R.id.id_edittext_keyboardmenu) as? EditTextKeyboardCustomMenuLayout
        keyboardMenuLayout?.setActionListener(
            object : EditTextKeyboardCustomMenuLayout.ActionListener {
                // Opens the font size selector anchored to the pressed button. The list is
                // searched for the current size, and the scroll to it is posted so it runs after
                // the list is laid out.
                override fun onFontSizeSelected(fontSize: Int, view: Button?) {
                    if (view == null) {
                        return
                    }

                    val r = Rect()
                    view.getGlobalVisibleRect(r)

                    val anchor = BallonPopupContainer.Anchor.TOP
                    val fontSizeListener = MiveViaFontSizeListener(this@MiveViaActivity)
                    val selectorLayout = ballonPopupContainer?.createLayout(
                        R.layout.ballon_fontsize_selector_layout,
                        LayoutMetrics.screenSize
                    ) as? FontSizeSelectorLayout
                    if (selectorLayout != null) {
                        selectorLayout.curFontSizeUnit = fontSize
                        // position of the current size in the selector list, -1 when absent
                        var selectedIndex = -1
                        val fontSizes = selectorLayout.fontSizes
                        val count = fontSizes.size
                        for (i in 0 until count) {
                            val size = fontSizes.getOrNull(i)
                            if (size != null && size == selectorLayout.curFontSizeUnit) {
                                selectedIndex = i
                                break
                            }
                        }
                        selectorLayout.post { selectorLayout.layoutManager?.scrollToPosition(selectedIndex) }
                        selectorLayout.setListener(fontSizeListener)
                        ballonPopupContainer?.let {
                            adjustRectForFragment(r)
                            it.show(
                                r,
                                selectorLayout,
                                SizeF(AppResources.balloonFontSizePopupWidth, AppResources.balloonFontSizePopupHeight),
                                anchor,
                                false
                            )
                        }
                        return
                    }
                }

                override fun onFontColorSelected(color: Int, view: RoundColorButton?) {
                    if (view == null) {
                        return
                    }

                    val r = Rect()
                    view.getGlobalVisibleRect(r)

                    val strokeChangeListener = MiveViaColorListener(this@MiveViaActivity)
                    // The font colour button opens showColorPicker above itself with no stroke or
                    // opacity controls, so the minimum popup height is used.
                    showColorPicker(r,color,false,0f,false,BallonPopupContainer.Position.TOP,strokeChangeListener)
                }

                // Plus and minus change the menu's size by 1 and apply it to the edit text in
                // whole points: a menu size of 12.0 becomes 13.0 and the text gets 13 pt. Nothing
                // happens without a current edit text.
                override fun onFontSizePlusClicked() {
                    val textEdit = EditTextSelectionManager.currentEditText.get() ?: return
                    this@MiveViaActivity.keyboardMenuLayout?.let {
                        val newSize = it.fontSize + 1
                        it.setFontSize(newSize)
                        textEdit.setFontSizePt(newSize.toInt())
                    }
                }

                override fun onFontSizeMinusClicked() {
                    val textEdit = EditTextSelectionManager.currentEditText.get() ?: return
                    this@MiveViaActivity.keyboardMenuLayout?.let {
                        val newSize = it.fontSize - 1
                        it.setFontSize(newSize)
                        textEdit.setFontSizePt(newSize.toInt())
                    }
                }

                // Done ends text editing, hides the keyboard and lets the fragment reset its
                // keyboard state.
                override fun onDoneClicked() {
                    if (EditTextSelectionManager.isTextEditing()) {
                        EditTextSelectionManager.release()
                    }

                    // hide keyboard
                    val windowToken = mainContentsContainer?.windowToken
                    if (windowToken != null) {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                    writingFragment?.hideKeyboardState()
                }
            }
        )

        sideContainer = findViewById<SideContainerLayout>(R.id.id_writing_side_container)
        // The side container's close request is handled by ActionCallback, which closes it with
        // animation.
        sideContainer?.setListener(ActionCallback())

        // Drags onto the main content go to WritingDragListener, and WritingLayoutListener watches
        // global layout passes of the content view.
        mainContentsContainer?.setOnDragListener(WritingDragListener(this))

        val contentView = window.decorView.findViewById<View>(android.R.id.content)
        if (contentView != null) {
            val vto = contentView.viewTreeObserver
            vto?.addOnGlobalLayoutListener(
                WritingLayoutListener(0, this)
            )
        }

        // The screen-on flag is set for the starting state before the fragment is told the
        // activity is ready.
        updateKeepScreenOn()

        writingFragment?.onActivityReady()

        // The instance is counted and kept by weak reference in ActivityTracker; onDestroy
        // decrements the count and onDetachedFromWindow walks the references.
        ActivityTracker.register(this)
        ActivityTracker.activities.add(WeakReference(this))
        ActivityTracker.count++

        val fullscreenContainer = findViewById<View>(R.id.id_fullscreen_video_container) as? ViewGroup
        val webView = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
        // The panel's web view gets the full-screen container used for full-screen video.
        webView?.webView?.let {
            it.setFullscreenContainer(fullscreenContainer)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mivevia_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Back presses go through a fixed order. On compact layouts an open left panel comes first
     * (web back history, then closing the panel). Then a visible balloon hides, a visible modal
     * animates out, and a visible slide-up may consume the press. An open left panel on wider
     * layouts gets the same web-back-or-close, and last the ignore-back setting shows a toast or
     * the default back runs.
     */
    override fun onBackPressed() {
        if (LayoutMetrics.isCompactLayout() && isLeftPannelWideEnough()) {
            val leftPanel = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout

            leftPanel?.webView?.let {
                if (it.canGoBack()) {
                    it.goBack()
                    return
                }
            }
            toggleLeftPanel(false, null, null, true)
            return
        }

        ballonPopupContainer?.let {
            if (it.visibility == View.VISIBLE) {
                it.hide()
                return
            }
        }

        modalPopupContainer?.let {
            if (it.visibility == View.VISIBLE) {
                // The modal is always hidden; the default back also runs when the modal's status
                // listener reports ready.
                it.animateVisibility(false)
                it.contentWrapper?.modalPopupStatusListener?.let { r ->
                    if (r.isReady()) {
                        super.onBackPressed()
                    }
                }
                return
            }
        }

        slideUpContainer?.let {
            if (it.visibility == View.VISIBLE) {
                if (it.handleBackPress()) {
                    return
                }
            }
        }

        if (isLeftPannelWideEnough()) {

            val leftPanel = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout

            leftPanel?.webView?.let {
                if (it.canGoBack()) {
                    it.goBack()
                    return
                }
            }

            toggleLeftPanel(false, null, null, true)

            return
        }

        if (AppSettings.viewSettings.getIgnoreBackButton()) {
            Toast.makeText(this, R.string.msg_ignorebackbutton, Toast.LENGTH_SHORT).show()
            return
        } else {
            super.onBackPressed()
            return
        }
    }

    /**
     * Screen metrics are updated and a shown balloon is hidden before super runs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        LayoutMetrics.updateScreenMetrics(this)
        if (ballonPopupContainer?.isShown == true) {
            ballonPopupContainer?.hide()
        }
        super.onConfigurationChanged(newConfig)

        val cont = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout

        if (cont != null) {
            // If the left panel is open on a compact layout but its content is not loaded,
            // WritingSideTask(this, 2) is posted.
            if (!cont.isLoaded && isLeftPannelWideEnough() && LayoutMetrics.isCompactLayout()) {
                window.decorView.post(WritingSideTask(this, 2))
            }
        }
    }

    /**
     * Teardown order: unregister from ActivityTracker, remove the keyboard tracker's layout
     * listener, recycle cached bitmaps, clear the PDF caches, release the fragment, close PDFium
     * documents and clear the page registries, then super.
     */
    override fun onDestroy() {
        ActivityTracker.unregister(this)
        ActivityTracker.count--

        val keyboardUtils = keyboardVisibilityUtils
        keyboardUtils.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardUtils.layoutListener)

        // Bitmaps are recycled while holding the map's lock, skipping ones already recycled; the
        // maps are cleared and the memory counters return to 0.
        synchronized(BitmapCache.bitmaps) {
            val pageSet = (BitmapCache.bitmaps as Map<*, *>).values
            for (entry in pageSet) {
                val bitmap = entry as? Bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            BitmapCache.bitmaps.clear()
            BitmapCache.memoryUsage = 0
        }

        synchronized(BitmapCache.croppedImages) {
            val cipSet = (BitmapCache.croppedImages as Map<*, *>).values
            for (cip in cipSet) {
                val image = (cip as? CroppedImage)?.bitmap
                if (image != null && !image.isRecycled) {
                    image.recycle()
                }
            }
            BitmapCache.croppedImages.clear()
            BitmapCache.croppedMemoryUsage = 0
        }

        PdfCacheHolder.bitmapCache.clear()
        PdfCacheHolder.thumbnailCache.clear()

        val writingFrist = this.writingFragment
        writingFrist?.releaseResources()

        PdfiumManager.closeAll()

        // Each document map is emptied before the registry itself is cleared.
        for (keyMap in PageRegistry.documentMaps.entries) {
            keyMap.value.clear()
        }
        PageRegistry.documentMaps.clear()

        super.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        DocumentManager.trashedItems

        // Every cached template item is closed before the cache is cleared; then DocumentSession's
        // listener and key lists are reset and the UI settings saved.
        for (entry in TemplateCache.itemCache.entries) {
            entry.value.close()
        }
        TemplateCache.itemCache.clear()

        DocumentSession.listener = null
        DocumentSession.openedKeys.clear()
        DocumentSession.pendingKeys.clear()

        AppSettings.uiSettings.saveConfig()

        // Every other live MiveViaActivity gets an ActivityRunnable posted to it, because the
        // shared document state was cleared above and those activities need to run that task.
        if (ActivityTracker.count > 0) {
            // Cleared weak references and activities that are finishing or destroyed are skipped;
            // any failure is printed and the loop goes on.
            for (wref in ActivityTracker.activities) {
                try {
                    val activity: Any? = wref?.get()
                    if (activity is MiveViaActivity) {
                        if (activity.isFinishing || activity.isDestroyed) {
                            continue
                        }
                        activity.window.decorView.post(WritingPanelTask(activity, 4))
                    }
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            }
        }
    }


    /**
     * A key mapped by ShortcutTable is handled on key down and remembered in lastAction, so
     * onKeyUp does not run it again; unmapped keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val action = ShortcutTable.findAction(keyCode, event)
        if (action != null) {
            handleKeyAction(action)
            lastAction = action
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A second release of key 718 within 100 ms of the first one counts as a double tap
        val curAction: TapAction = if (keyCode == 718) {
            // The first release of key 718 stores its time in CacheUtils.lastUpdateTime and consumes
            // the event, so the matching release arrives here with initialized already true.
            if (!CacheUtils.initialized) {
                CacheUtils.initialized = true
                CacheUtils.lastUpdateTime = System.currentTimeMillis()
                TapAction.DOUBLETAP_ACTION_STARTING
            } else {
                CacheUtils.initialized = false
                if (System.currentTimeMillis() - CacheUtils.lastUpdateTime < 100) {
                    TapAction.DOUBLETAP_ACTION_PERFORMED
                } else {
                    TapAction.ACTION_NONE
                }
            }
        } else {
            TapAction.ACTION_NONE
        }

        // A completed double tap posts DelayedLayoutTask(frag, 0) to the page view; the first tap
        // is consumed.
        when (curAction.ordinal) {
            TapAction.DOUBLETAP_ACTION_PERFORMED.ordinal -> {
                writingFragment?.let { frag ->
                    frag.pdfView?.post(DelayedLayoutTask(frag, 0))
                }
                return true
            }

            TapAction.DOUBLETAP_ACTION_STARTING.ordinal -> return true
            else -> {
                // For other keys an action found on key up runs only if it is not the same
                // instance handled on key down. Example: key down maps to action X, which runs and
                // becomes lastAction; key up finds X again and skips it, and lastAction is
                // cleared.
                val keyAction = ShortcutTable.findAction(keyCode, event)
                if (keyAction != null && this.lastAction !== keyAction) {
                    handleKeyAction(keyAction)
                    return true
                }
            }
        }
        this.lastAction = null
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The bars are reapplied for the new window mode, and WritingDismissTask(this, 0) is posted
     * after 250 ms.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        updateSystemBars()
        window.decorView.postDelayed(WritingDismissTask(this, 0), 250)
    }

    /** The writing toolbar's menu button shows the activity's options menu (mivevia_menu). */
    fun showOptionsMenu() {
        openOptionsMenu()
    }

    /**
     * The settings and about items are consumed with no further action; other items get the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == R.id.settings || itemId == R.id.action_about) {
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only logs entering and leaving picture-in-picture.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        if (isInPictureInPictureMode) {
            Log.d("PIP", "PIP IN")
        } else {
            Log.d("PIP", "PIP OUT")
        }
    }

    override fun onPictureInPictureRequested(): Boolean {
        Log.d("PIP", "PIP REQ")
        return super.onPictureInPictureRequested()
    }

    /**
     * Each request code is checked on its own. 4700 starts recording when the first result,
     * RECORD_AUDIO, is granted; 3842, 3840 and 3841 recheck the permissions for the camera, the
     * image picker and the gallery and either continue the pick or show a denial message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 4700) {
            if (grantResults.size > 0 && grantResults[0] == 0) {
                startRecording()
                return
            }
        }

        val cc = cameraCapture
        if (cc != null && requestCode == 3842) {
            if (cc.hasCameraPermission(cc)) {
                cc.onPermissionGranted()
            } else {
                val err = cc.getString(if (cc.isExtendedRequest) R.string.err_permission_camera_extended_denied else R.string.err_permission_camera_denied)
                cc.showError(err)
            }
        }

        val ip = imagePicker
        if (ip != null && requestCode == 3840) {
            val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            } else {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            }

            val granted = ArrayList<String>()
            for (p in permission) {
                if (ContextCompat.checkSelfPermission(ip, p) == 0) granted.add(p)
            }

            if (granted.size == permission.size) {
                ip.onPermissionGranted()
            } else {
                val err = ip.getString(R.string.err_permission_imagefiles_denied)
                ip.showError(err)
            }
        }

        val gp = galleryPicker
        if (gp != null && requestCode == 3841) {
            val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            } else {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            }

            val granted = ArrayList<String>()
            for (p2 in permission) {
                if (ContextCompat.checkSelfPermission(gp, p2) == 0) granted.add(p2)
            }

            if (granted.size == permission.size) {
                gp.onPermissionGranted()
            } else {
                val err = gp.getString(R.string.err_permission_gallery_denied)
                gp.showError(err)
            }
        }
    }

    /**
     * When the activity comes back with a recording still running, the record button is refreshed.
     */
    override fun onRestart() {
        super.onRestart()
        if (RecordingDefaults.isRecording()) {
            writingFragment?.updateRecordingButton()
        }
    }

    /**
     * WritingPanelTask(this, 1) is posted to the decor view, so it runs after onResume returns.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.post(WritingPanelTask(this, 1))
    }

    /**
     * Any changed key reapplies all fragment settings; neither prefs nor key is read.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        writingFragment?.applySettings(null)
    }

    /**
     * UI settings are saved. A running recording is handed to RecordingService, the current file
     * key is written into the activity's intent as openfilekey (the extra onCreate reads), and the
     * recording is cleaned and saved.
     */
    override fun onStop() {
        AppSettings.uiSettings.saveConfig()

        if (RecordingDefaults.isRecording()) {
            val intent = Intent(applicationContext, RecordingService::class.java)
            intent.action = "ACTION_START_RECORDING_SERVICE"
            this.startService(intent)
        }

        val pdfPath = writingFragment?.let {
            it.pdfView?.getCurFileItemKey()
        }
        pdfPath?.let { intent.putExtra("openfilekey", String(it.toCharArray())) }

        if (RecordingDefaults.isRecording()) {
            RecordingDefaults.currentRecording?.cleanAndSave(false, true)
        }

        super.onStop()
    }

    /**
     * A touch no view consumed, with no balloon, modal or slide-up visible, ends text editing and
     * dismisses the fragment's edit text.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val returned = super.onTouchEvent(event)
        if (!returned) {
            if (this.ballonPopupContainer?.getVisibility() != View.VISIBLE &&
                    this.modalPopupContainer?.getVisibility() != View.VISIBLE &&
                    this.slideUpContainer?.getVisibility() != View.VISIBLE) {
                    if (EditTextSelectionManager.isTextEditing()) {
                        EditTextSelectionManager.release()
                        writingFragment?.dismissEditText()
                    }
            }
        }
        return returned
    }

    /**
     * Leaving the app closes an open left panel, unless picture-in-picture is active.
     */
    override fun onUserLeaveHint() {
        if (!isInPictureInPictureMode) {
            if (isLeftPannelWideEnough()) {
                toggleLeftPanel(false, null, null, true)
            }
        }
        super.onUserLeaveHint()
    }

    /**
     * Gaining focus reapplies the bar settings; screen metrics are refreshed on every focus
     * change, before super.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            updateSystemBars()
        }
        LayoutMetrics.updateScreenMetrics(this)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Shows the writing view settings: as a slide-up popover on compact layouts,
     * otherwise as a balloon popup anchored to [rect].
     */
    override fun showBounds(rect: Rect) {
        if (LayoutMetrics.isCompactLayout()) {
            val pair = slideUpContainer?.inflatePopover(R.layout.mivevia_settings_layout)
            val slideContainer: PopoverContainer? = pair?.container
            val settingsView = pair?.contentGroup as? MiveViaSettingsLayout

            if (slideContainer != null && settingsView != null) {
                // The fragment receives the settings callbacks, and the popup is seeded with the
                // fragment's current page index and the first displayed page index, the same way
                // in both branches.
                settingsView.setOnMiveViaSettingListener(writingFragment)

                settingsView.pageModeValue = writingFragment?.getCurrentPageIndex()

                val pdfView = writingFragment?.pdfView
                settingsView.layoutValue = pdfView?.getDisplayPageIndexes()?.firstOrNull()

                slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
                slideUpContainer?.setSlideUpUIStatusListener(object : DimmedBackgroundController {

                    override fun showDimmedBackground() {
                        dimmedBackground?.setAlpha(0f)
                        dimmedBackground?.setVisibility(View.VISIBLE)
                        dimmedBackground?.animate()?.alpha(1.0f)?.setDuration(200)
                            ?.let { b_2.o(it) }?.start()
                    }

                    // The compact popover's fade-out ends with WritingDismissTask(this, 3).
                    override fun hideDimmedBackground() {
                        dimmedBackground?.animate()?.alpha(0f)?.setDuration(200)
                            ?.withEndAction(WritingDismissTask(this@MiveViaActivity, 3))
                            ?.let { b_2.o(it) }?.start()
                    }

                    override fun onSlideUpResumed() {
                        (settingsView as? AudioStateListener)?.onStateChanged()
                    }

                    override fun onSlideUpOpened() {
                    }

                    override fun onSlideUpClosed() {
                    }
                })
                settingsView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                settingsView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                showSlideUpContent(slideContainer)
            }
        } else {
                val settingsView = ballonPopupContainer?.createLayout(R.layout.mivevia_settings_layout,
                                        LayoutMetrics.screenSize) as? MiveViaSettingsLayout
                // If the balloon layout does not inflate as MiveViaSettingsLayout, nothing is
                // shown.
                if (settingsView == null) return

                settingsView.setOnMiveViaSettingListener(writingFragment)

                //设置popup里的页码
                settingsView?.pageModeValue = writingFragment?.getCurrentPageIndex()
                settingsView?.layoutValue = writingFragment?.pdfView?.getDisplayPageIndexes()?.firstOrNull()

                ballonPopupContainer?.let { container ->
                    adjustRectForFragment(rect)
                    container.show(rect, settingsView, AppResources.writingSettingsPopupSize, false)
                }
            }
       }

    /**
     * Finds the position of the fragment's document key in OpenedDocumentStore.openedKeys; null
     * when there is no document model or the key is not listed. The next and previous tab
     * shortcuts step from this position.
     */
    fun findOpenDocumentIndex(): Int? {
        var foundIndex: Int? = null

        val doc = writingFragment?.getDocumentModel()
        if (doc == null) {
            return null
        }

        val pathForModel = doc.documentKey

        val openedFileKeys = OpenedDocumentStore.openedKeys
        val size = openedFileKeys.size
        for (index in 0 until size) {
            val dkey = openedFileKeys.getOrNull(index)
            if (dkey != null && pathForModel == dkey) {
                foundIndex = index
                break
            }
        }

        return foundIndex
    }

    override fun selectKey(docKey: String) {
        updateWindowFlags()
    }

    fun handleKeyAction(action: KeyAction) {
        // Key actions are ignored while a modal or slide-up popup is shown
        val modal: View? = modalPopupContainer
        if (modal != null && modal.visibility == View.VISIBLE) {
            return
        }
        val slideUp: View? = slideUpContainer
        if (slideUp != null && slideUp.visibility == View.VISIBLE) {
            return
        }

        // Actions are matched by ordinal; ordinal 0 and anything above 45 do nothing. Scroll and
        // zoom actions 3 to 6 and 9 to 10 pass false to the fragment, and their twins 23 to 26 and
        // 30 to 31 pass true.
        when (action.ordinal) {
            1 -> {
                // Unless the pen eraser is held or locked, DelayedWritingTask(fragment, 5) is
                // posted to the page view; the pressed state is cleared either way.
                if (!PenEraserState.isPressed && !PenEraserState.isLocked) {
                    val fragment = writingFragment
                    if (fragment != null) {
                        val pdfView: View? = fragment.pdfView
                        pdfView?.post(DelayedWritingTask(fragment, 5))
                    }
                }
                PenEraserState.updatePressed(false)
            }
            2 -> {
                // The toolbar menu opens only when no popup is visible.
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
                // Page steps are ignored while text is being edited; the view supplies the next
                // and previous page indexes.
                if (fragment != null && !EditTextSelectionManager.isTextEditing()) {
                    val pdfView: AnnotationPDFView? = fragment.pdfView
                    pdfView?.moveToPage(pdfView.moveNextPageIndex, true)
                }
            }
            8 -> {
                val fragment = writingFragment
                if (fragment != null && !EditTextSelectionManager.isTextEditing()) {
                    val pdfView: AnnotationPDFView? = fragment.pdfView
                    pdfView?.moveToPage(pdfView.movePrevPageIndex, true)
                }
            }
            // Each press zooms in by 1.3 or out by 0.7.
            9 -> writingFragment?.zoomBy(1.3f, false)
            10 -> writingFragment?.zoomBy(0.7f, false)
            // Runs the platform back handling directly, skipping this activity's onBackPressed
            // order.
            11 -> super.onBackPressed()
            // A visible balloon is dismissed first. Otherwise, with no popup visible, the text
            // editor and the fragment's popup menus are closed and the navigation slide-up opens
            // at the main view's current file and page.
            12 -> {
                val balloon: View? = ballonPopupContainer
                if (balloon != null && balloon.visibility == View.VISIBLE) {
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
                        if (EditTextSelectionManager.isEditTextVisible()) {
                            EditTextSelectionManager.release()
                        }
                        fragment.closePopupMenus()
                        setupPdfNavigation(fileItemKey, pageKey, true)
                    }
                }
            }
            // Next and previous tab by position; openFileByIndex ignores an index outside the
            // list, so with three tabs the next-tab key does nothing on the last one.
            13 -> {
                val index = findOpenDocumentIndex() ?: return
                openFileByIndex(index + 1)
            }
            14 -> {
                val index = findOpenDocumentIndex() ?: return
                openFileByIndex(index - 1)
            }
            // With more than one tab open, the current document's tab closes; with one, the
            // platform back runs.
            15 -> {
                if (OpenedDocumentStore.openedKeys.size > 1) {
                    val fragment = writingFragment ?: return
                    val documentData = fragment.getCurrentDocumentData() ?: return
                    val documentKey = documentData.documentKey
                    writingFragment?.closeDocument(documentKey)
                } else {
                    super.onBackPressed()
                }
            }
            // Toggles the side container, unless a popup is visible.
            16 -> {
                if (!isAnyPopupVisible()) {
                    toggleSideContainer(!isSideContainerWideEnough(), true)
                }
            }
            // Opens the side container on the navigation tab, the same way the bookmark and
            // outline panels open.
            17 -> {
                if (!isSideContainerWideEnough()) {
                    toggleSideContainer(true, true)
                }
                val layout = sideContainer
                if (layout != null) {
                    if (layout.isSearchMode()) {
                        layout.updateSideMenu(SideAreaMode.PDF_INFO, true)
                    }
                    val contentContainer = layout.contentContainer
                    if (contentContainer != null) {
                        val navigation = SideContentType.NAVIGATION
                        if (AppSettings.uiSettings.sideMenuContentType != navigation) {
                            contentContainer.setContentType(navigation)
                        }
                    }
                    layout.updateTabTitles()
                }
            }
            18 -> showOutlinePanel()
            19 -> showBookmarkPanel()
            20 -> scrollToAnnotation(null)
            // Shows the popup note container, clearing the drawing surface first, only when it is
            // hidden; ordinal 22 hides it only when it is shown.
            21 -> {
                val fragment = writingFragment
                if (fragment != null && !fragment.isPopupNoteVisible()) {
                    val current = writingFragment
                    if (current != null && !current.isPopupNoteVisible()) {
                        current.drawingSurface?.resetCanvas("showPopupNoteContainer")
                        current.popupNoteContainer?.setVisibleWithAnimation(true)
                    }
                }
            }
            22 -> {
                val fragment = writingFragment
                if (fragment != null && fragment.isPopupNoteVisible()) {
                    val current = writingFragment
                    if (current != null && current.isPopupNoteVisible()) {
                        current.drawingSurface?.resetCanvas("hidePopupNoteContainer")
                        current.popupNoteContainer?.setVisibleWithAnimation(false)
                    }
                }
            }
            23 -> writingFragment?.scrollUp(true)
            24 -> writingFragment?.scrollDown(true)
            25 -> writingFragment?.scrollLeft(true)
            26 -> writingFragment?.scrollRight(true)
            // Page steps in the popup note view, ignored during text editing.
            27 -> {
                val fragment = writingFragment
                if (fragment != null && !EditTextSelectionManager.isTextEditing()) {
                    val popupPdfView: AnnotationPDFView? = fragment.getPopupPdfView()
                    popupPdfView?.moveToPage(popupPdfView.moveNextPageIndex, true)
                }
            }
            28 -> {
                val fragment = writingFragment
                if (fragment != null && !EditTextSelectionManager.isTextEditing()) {
                    val popupPdfView: AnnotationPDFView? = fragment.getPopupPdfView()
                    popupPdfView?.moveToPage(popupPdfView.movePrevPageIndex, true)
                }
            }
            // Like ordinal 12, for the popup note view, except that navigation opens only when
            // both its file key and page key exist.
            29 -> {
                val balloon: View? = ballonPopupContainer
                if (balloon != null && balloon.visibility == View.VISIBLE) {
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
                        if (fileItemKey != null && pageKey != null) {
                            if (EditTextSelectionManager.isEditTextVisible()) {
                                EditTextSelectionManager.release()
                            }
                            fragment.closePopupMenus()
                            setupPdfNavigation(fileItemKey, pageKey, true)
                        }
                    }
                }
            }
            30 -> writingFragment?.zoomBy(1.3f, true)
            31 -> writingFragment?.zoomBy(0.7f, true)
            // Focuses search. With the side container open it switches to search and posts
            // WritingPanelTask(this, 0) at once; with it closed it sets search without animation,
            // opens the panel and posts the task after 300 ms, past the 250 ms open animation.
            32 -> {
                if (isSideContainerWideEnough()) {
                    val layout = sideContainer
                    if (layout != null && !layout.isSearchMode()) {
                        sideContainer?.updateSideMenu(SideAreaMode.PDF_SEARCH, true)
                    }
                    window.decorView.post(WritingPanelTask(this, 0))
                } else {
                    val layout = sideContainer
                    if (layout != null && !layout.isSearchMode()) {
                        sideContainer?.updateSideMenu(SideAreaMode.PDF_SEARCH, false)
                    }
                    toggleSideContainer(true, true)
                    val decorView = window.decorView
                    val task = WritingPanelTask(this, 0)
                    // Waits for the side container to finish opening
                    decorView.postDelayed(task, 250L + 50)
                }
            }
            // Tool switches: text box, pen mode, eraser mode and lasso; 34 and 35 pass the
            // CacheUtils.enabled gate first.
            33 -> PenManager.switchToTextbox()
            34 -> openPenMode()
            35 -> openEraserMode()
            36 -> PenManager.switchToLaso()
            // Number keys map to the open document tabs 0 to 8.
            37 -> openFileByIndex(0)
            38 -> openFileByIndex(1)
            39 -> openFileByIndex(2)
            40 -> openFileByIndex(3)
            41 -> openFileByIndex(4)
            42 -> openFileByIndex(5)
            43 -> openFileByIndex(6)
            44 -> openFileByIndex(7)
            45 -> openFileByIndex(8)
            else -> {
            }
        }
    }

    /**
     * Shows the page-move modal limited to maxPage; listener receives the chosen page.
     */
    override fun setListener(maxPage: Int, listener: ScrollToPageListener?) {

        val moveEditLayout = findModalPopupContent(R.layout.modal_popup_pagemove_edit_layout)
        val pageMove = moveEditLayout as? PageMovingLayout ?: return
        pageMove.setMaxPage(maxPage)
        pageMove.setActionListener(listener)
        val maxSize = AppResources.pageMovePopupSize
        showModalPopup(pageMove, maxSize)
    }

    /**
     * The panel counts as open once its width reaches half the open width dimension, so during the
     * 250 ms animation the state flips halfway through. Example: with an open width of 400 px, a
     * width of 200 or more is open. A missing panel counts as closed.
     */
    fun isLeftPannelWideEnough(): Boolean {
        val maxSize = resources.getDimension(R.dimen.writing_leftpannel_open_width).toInt()
        val pannel: View? = findViewById(R.id.id_writing_leftpannel_container)
        val view: LeftPannelContainerLayout? = pannel as? LeftPannelContainerLayout
        return view != null && view.width >= maxSize / 2
    }

    /**
     * True when the balloon, slide-up or modal container is visible; several key actions use this
     * to stay inactive under a popup.
     */
    fun isAnyPopupVisible(): Boolean {
        val balloon: View? = this.ballonPopupContainer
        val hideBalloon = balloon != null && balloon.visibility == View.VISIBLE

        val slideUp: View? = this.slideUpContainer
        val hideSlideUp = slideUp != null && slideUp.visibility == View.VISIBLE

        val modal: View? = this.modalPopupContainer
        val hideModal = modal != null && modal.visibility == View.VISIBLE

        return hideBalloon || hideSlideUp || hideModal
    }

    /**
     * Same half-width rule for the side container, measured against
     * LayoutMetrics.sideMenuOpenWidth; a missing container counts as closed.
     */
    fun isSideContainerWideEnough(): Boolean {
        val maxSize = LayoutMetrics.sideMenuOpenWidth
        val container: SideContainerLayout? = findViewById(R.id.id_writing_side_container)
        return container != null && container.width >= maxSize / 2
    }

    /**
     * Opens the annotation or page behind a recorded item. Its URI parses into path items: the
     * first is the document key and the optional third an annotation key, and fewer than two items
     * means nothing happens. The popup note view is the target when inPopup is set and that view
     * is live, otherwise the main view.
     */
    fun openDocumentItem(item: RecordedPage?, inPopup: Boolean) {
        val model = item ?: return
        val wf = this.writingFragment ?: return

        val fragmentItems: List<String> = (CacheUtils.parseBelvirixUri(model.uri).second as List<*>).map { it as String }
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

            // A document with no template source ends the method without a message.
            val docItem = TemplateCache.findSource(curDocumentKey) ?: return

            if (!CopyrightRegistry.isRegistered(docItem.documentObject?.copyright)) {
                Toast.makeText(
                    wf.requireContext(),
                    R.string.nopermission_cannotopen_copyright_document,
                    Toast.LENGTH_SHORT
                ).show()
            } else if (inPopup && targetPdfView != null && !targetPdfView.isReleased) {
                // Open in the popup note view
                if (!wf.isPopupNoteVisible()) {
                    // The popup note container is shown first if it is hidden.
                    wf.popupNoteContainer!!.setVisibleWithAnimation(true)
                }
                val popupNotePdfView: AnnotationPDFView? = wf.getPopupPdfView()
                // With an annotation key, the annotation is selected in place if the popup shows
                // that document; otherwise the selection callback is parked in
                // pendingPopupCallback and the document is loaded at the item's page index. equals
                // on a nullable String is null-safe, so a popup with no document counts as a
                // different one.
                if (toolTargetKey != null) {
                    val annotationCallback =
                        AnnotationSelection(popupNotePdfView, ArrayList<RectF>())
                    val popupDocKey = popupNotePdfView?.curDocumentKey
                    val isCurrentDoc = popupDocKey.equals(curDocumentKey, false)
                    if (isCurrentDoc) {
                        popupNotePdfView?.selectAnnotationById(model.pageIndex, toolTargetKey, true, annotationCallback)
                    } else {
                        wf.pendingPopupCallback = annotationCallback
                        wf.popupNoteContainer?.loadDocument(model.pageIndex, curDocumentKey)
                    }
                } else {
                    // Without an annotation key the item must be a DocumentAnnotation. A page key
                    // taken from its URI overrides the stored page index when it resolves in the
                    // document.
                    val popupPageModel = item as? DocumentAnnotation
                    if (popupPageModel != null) {
                        val annotationCallback =
                            AnnotationSelection(popupNotePdfView, ArrayList<RectF>())
                        val currentPopupDocKey = popupNotePdfView?.curDocumentKey
                        val isCurrentDoc = currentPopupDocKey.equals(curDocumentKey, false)
                        if (isCurrentDoc) {
                            popupNotePdfView?.selectJsonAnnotation(popupPageModel, annotationCallback)
                        } else {
                            wf.pendingPopupCallback = annotationCallback
                            val popup = wf.popupNoteContainer
                            if (popup != null) {
                                var pageIndex = popupPageModel.pageIndex
                                val key = CacheUtils.pageKeyFromPath(popupPageModel.uri)
                                if (key != null) {
                                    val docData = DocumentManager.findDocumentItem(curDocumentKey)
                                    pageIndex = docData?.findPageIndex(key) ?: popupPageModel.pageIndex
                                }
                                popup.loadDocument(pageIndex, curDocumentKey)
                            }
                        }
                    }
                }
            } else if (toolTargetKey != null) {
                // Main view with an annotation key: the annotation is selected in place when its
                // document is open; otherwise the callback is parked in pendingCallback and the
                // document opens at that annotation.
                val callback =
                    AnnotationSelection(wf.pdfView, ArrayList<RectF>())
                val openedPdfView: PdfView? = wf.pdfView
                val openedDocKey = openedPdfView?.curDocumentKey
                val isDocOpen = openedDocKey.equals(curDocumentKey, false)
                if (isDocOpen) {
                    val mainPdfView: AnnotationPDFView? = wf.pdfView
                    mainPdfView?.selectAnnotationById(model.pageIndex, toolTargetKey, true, callback)
                } else {
                    wf.pendingCallback = callback
                    wf.openDocumentAtAnnotation(model.pageIndex, curDocumentKey, toolTargetKey)
                }
            } else {
                // Main view without an annotation key: same as the popup case, but a document not
                // yet shown opens as a file item through its template source.
                val documentPage: DocumentAnnotation? = item as? DocumentAnnotation
                if (documentPage != null) {
                    val pageCallback =
                        AnnotationSelection(wf.pdfView, ArrayList<RectF>())
                    val openedPdfView: PdfView? = wf.pdfView
                    val openedDocKey: String? = openedPdfView?.curDocumentKey
                    val isCurrentDoc = openedDocKey.equals(curDocumentKey, false)
                    if (isCurrentDoc) {
                        val mainPdfView: AnnotationPDFView? = wf.pdfView
                        mainPdfView?.selectJsonAnnotation(documentPage, pageCallback)
                    } else {
                        wf.pendingCallback = pageCallback
                        val fileItem = TemplateCache.findSource(curDocumentKey)
                        if (fileItem != null) {
                            var pageIndex = documentPage.pageIndex
                            val key = CacheUtils.pageKeyFromPath(documentPage.uri)
                            if (key != null) {
                                val savedPageIndex =
                                    DocumentManager.findDocumentItem(curDocumentKey)?.findPageIndex(key)
                                pageIndex = savedPageIndex ?: documentPage.pageIndex
                            }
                            wf.openFileItem(fileItem.key, pageIndex, null, false)
                        }
                    }
                }
            }
        }

    }

    /**
     * Selects an annotation only when the chosen view already shows targetDocKey; otherwise
     * nothing happens. A missing main view returns from the whole method.
     */
    fun navigateToAnnotation(inPopup: Boolean, targetDocKey: String, pageIndex: Int, annoId: String) {
        writingFragment?.let { wf ->
            val target: AnnotationPDFView? = if (inPopup) {
                wf.getPopupPdfView()
            } else {
                val mainPdfView: AnnotationPDFView = wf.pdfView ?: return
                mainPdfView
            }

            val currentDocKey = target?.curDocumentKey
            val matches = (targetDocKey == currentDocKey)
            if (!matches) {
                return@let
            }

            val callback = AnnotationSelection(target, ArrayList<RectF>())
            target?.selectAnnotationById(pageIndex, annoId, true, callback)
        }
    }

    /**
     * Behind the CacheUtils.enabled gate, switches PenManager to image mode and starts a camera
     * capture with the fragment's current tool as the picker callback; nothing happens without a
     * current tool.
     */
    fun openPenMode() {
        if (CacheUtils.enabled) {
            showStoreUpsellDialog(object : DragCallback {})
            return
        }

        writingFragment?.currentTool?.let { sm ->

            PenManager.switchToImageMode()
            openCameraCapture(sm)
        }
    }

    /**
     * Same gate and image mode, then the gallery picker with the current tool as its callback.
     */
    fun openEraserMode() {
        if (CacheUtils.enabled) {
            showStoreUpsellDialog(object : DragCallback {})
            return
        }

        writingFragment?.currentTool?.let { sm ->

            PenManager.switchToImageMode()
            requestImagePicker(sm)
        }
    }

    /**
     * Shows the lasso configuration balloon at the shifted anchor, or nothing when the layout does
     * not inflate as LassoConfigLayout.
     */
    override fun showAnchor(anchor: Rect) {
        val popupCollapseContainer = this.ballonPopupContainer
        val popupLayout = popupCollapseContainer?.createLayout(
            com.belvirix.flexcilnote.dmc.R.layout.ballon_lasso_config_layout,
            LayoutMetrics.screenSize
        ) as? LassoConfigLayout ?: return

        this.ballonPopupContainer?.let { container ->
            adjustRectForFragment(anchor)
            container.show(
                anchor,
                popupLayout,
                AppResources.lassoConfigPopupSize,
                false
            )
        }

    }

    /**
     * Runs the platform back handling, skipping this class's onBackPressed order.
     */
    fun handleBackPressed() {
        super.onBackPressed()
    }

    /**
     * AnnotationPopupCallback's name for setCurrentPen (same signature): the pen editor for the
     * pen at the index, -1 for a new pen (the selected pen tapped again, the add-pen button).
     */
    override fun moveTo(position: Int, rect: Rect) {
        setCurrentPen(position, rect)
    }

    /**
     * Reports whether the left panel is open, by the half-width rule.
     */
    override fun canUndo(): Boolean {
        return isLeftPannelWideEnough()
    }

    /**
     * Opens the tab at index if it exists. The stored key is mapped to its template source's key,
     * and openFileItem runs only when that key differs from the main view's current file key, so
     * choosing the current tab does nothing.
     */
    fun openFileByIndex(index: Int) {
        val ids = OpenedDocumentStore.openedKeys
        if (index < 0 || index >= ids.size) return

        val id = OpenedDocumentStore.keyAt(index) ?: return

        val trashed = DocumentManager.trashedItems

        val documentId = TemplateCache.findSource(id)?.key ?: return

        val currentDocId = writingFragment?.pdfView?.getCurFileItemKey()

        if (documentId != currentDocId) {
            writingFragment?.openFileItem(documentId, null, null, false)
        }

    }

    // --- SUB-COMPONENTS ---

    inner class ActionCallback : SideContainerListener {
        /**
         * The side container asks to close through this; it closes with animation.
         */
        override fun onTriggered() {
            toggleSideContainer(false, true)
        }
    }

    // Forwards picker callbacks and closes the popup once the picker has finished.
    class PopupCallbackWrapper(
        val container: BallonPopupContainer?,
        val delegate: PickerCallback?
    ) : PickerCallback {
        /**
         * Only a cancel, a picked file or a message hides the balloon; start and extras leave it
         * showing.
         */
        override fun onPickStarted() {
            delegate?.onPickStarted()
        }

        /**
         * The delegate is told first and the balloon hidden afterwards.
         */
        override fun onPickCanceled() {
            delegate?.onPickCanceled()
            container?.hide()
        }

        override fun onFilePicked(file: File) {
            delegate?.onFilePicked(file)
            container?.hide()
        }

        override fun getExtras(): Bundle? = delegate?.getExtras()

        override fun onPickMessage(message: String?) {
            delegate?.onPickMessage(message)
            container?.hide()
        }
    }

    /**
     * Attached to both panel width animators: start marks the page view as animating its layout,
     * end posts DelayedLayoutTask(fragment, 1) and cancel posts DelayedFadeTask(fragment, 2) to
     * the page view.
     */
    inner class WritingAnimationListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            writingFragment?.pdfView?.setIsLayoutAnimating(true)
        }

        override fun onAnimationEnd(animation: Animator) {
            writingFragment?.let { fragment ->
                fragment.pdfView?.post(DelayedLayoutTask(fragment, 1))
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            writingFragment?.let { fragment ->
                fragment.pdfView?.post(DelayedFadeTask(fragment, 2))
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }


    /**
     * Secondary listener that startRecording and onCreate set on RecordingDefaults.
     */
    val recordingListener : RecorderListener = object : RecorderListener {
        override fun onStarted() {}

        // Every progress tick notifies all AudioLibrary listeners while a fragment exists; the
        // level and elapsed time are not passed on.
        override fun onProgress(audioLevel: Int, elapsedMs: Long) {
            if (writingFragment != null) {
                AudioLibrary.listeners.forEach { it.onAudioChanged() }
            }
        }

        // When the file is finished, the current document's audio list is reloaded,
        // WritingPanelTask(this, 4) is posted and the screen-on flag is rechecked.
        override fun onRecordingFinished(
            file: File,
            durationMs: Long
        ) {
            val wFrag = writingFragment
            val docKey = wFrag?.currentDocumentData?.documentKey

            docKey?.let {
                AudioLibrary.load(it)
            }
            window.decorView.post(WritingPanelTask(this@MiveViaActivity, 4))

            updateKeepScreenOn()
        }

        // Shows the audio_recording_start toast, refreshes the record button and rechecks the
        // screen-on flag.
        override fun onRecordingStopped(
            file: File
        ) {
            Toast.makeText(this@MiveViaActivity , R.string.audio_recording_start, android.widget.Toast.LENGTH_SHORT).show()

            writingFragment?.updateRecordingButton()
            updateKeepScreenOn()
        }

        // Refreshes the record button and shows a fixed failure toast.
        override fun onError(
            throwable: RecordingError
        ) {
            writingFragment?.updateRecordingButton()
            Toast.makeText(this@MiveViaActivity , "Failed Recording", android.widget.Toast.LENGTH_SHORT).show()
        }


    }

    // --- COMPANION ---

    companion object {
        const val LAYOUT_VERSION = 0

        @kotlin.jvm.JvmField
        val navRequestCode: Int = 0

        /**
         * Calls toggleLeftPanel with its four values after ctx, leaving keepToggleButton and
         * callTabChanged at their false defaults.
         */
        @JvmStatic
        fun showPopupWithDefaults(
            ctx: MiveViaActivity,
            isTransparent: Boolean,
            title: String?,
            subTitle: String?,
            isShow: Boolean,
            flags: Int,
        ) {
            // Toggles the left panel: bits 16 and 32 of flags ask for the defaults of the last two
            // parameters (keep the toggle button, report a tab change); 48, which every caller
            // passes, takes both.
            ctx.toggleLeftPanel(isTransparent, title, subTitle, isShow)
        }

        /**
         * Animates a view's y to targetY over 200 ms, starting from its current y, or from 0 for a
         * null view; ViewYAnimListener applies each value.
         */
        @JvmStatic
        fun animateLayoutY(layout: FrameLayout?, targetY: Float) {
            val startY = layout?.y?:0.0f
            val animator = ValueAnimator.ofFloat(startY, targetY)
            animator.addUpdateListener(ViewYAnimListener(layout))
            animator.duration = 200
            animator.start()
        }

        /**
         * Keeps the focused input above a keyboard keyboardHeight px tall. Of three cases the
         * first that applies wins: edited text shifts the whole content, a visible modal moves up,
         * and an open left panel asks its web page where the focused element is.
         */
        @JvmStatic
        fun adjustForKeyboard(activity: MiveViaActivity, keyboardHeight: Int) {
            if (EditTextSelectionManager.isTextEditing()) {
                val wFrag = activity.writingFragment
                val webView = wFrag?.contentView ?: return
                val webViewBottom = webView.bottom
                val keyboardTop = webViewBottom - keyboardHeight

                // The overlap is how far the edit text's bottom reaches below the keyboard's top,
                // plus the edit bar, its margin and the bottom bar offset. Example: content bottom
                // 2000 and keyboard 800 put the top at 1200; an edit rect bottom of 1300 gives
                // 100, and with a 40 px bar, 10 px margin and no bottom bar offset, 150.
                val t = EditTextSelectionManager.getEditTextRect()
                val y = t.bottom - keyboardTop
                val barHeight = AppResources.editTextLayoutHeight + AppResources.editTextLayoutScrollMargin
                val safe = y + (barHeight) +(activity.writingFragment?.bottomBarOffset()?: 0)

                // The status bar height is added when only the status bar shows, and the
                // navigation bar height when only the navigation bar shows. A positive result
                // shifts the content up by that much; otherwise a reset to 0 is posted.
                val target =
                    if(AppSettings.viewSettings.isShowStatusBar() && AppSettings.viewSettings.isShowNavigationBar())
                        safe
                    else if(AppSettings.viewSettings.isShowStatusBar() && !AppSettings.viewSettings.isShowNavigationBar())
                        safe +(LayoutMetrics.statusBarHeight)
                    else if(!AppSettings.viewSettings.isShowStatusBar() && AppSettings.viewSettings.isShowNavigationBar())
                        safe +(LayoutMetrics.navigationBarHeight)
                    else
                        safe

                if (target > 0) activity.animateContentShift(-target)
                else activity.mainContentsContainer?.post { activity.animateContentShift(0f) }
                return
            }
            // A visible modal moves up by how far its content bottom reaches below the keyboard
            // top; with no overlap it stays where it is.
            val modalPopup = activity.modalPopupContainer
            if (modalPopup != null && modalPopup.visibility == View.VISIBLE) {
                val webRect = Rect()
                val wFrag = activity.writingFragment
                val webView = wFrag?.contentView?:return
                webView.getGlobalVisibleRect(webRect)
                val webViewBottom = webRect.bottom
                val keyboardTop = webViewBottom - keyboardHeight
                val contentBottom = activity.modalPopupContainer?.getContentBottom() ?: 0.0f

                val delta = contentBottom - keyboardTop
                if (delta > 0) animateLayoutY(activity.modalPopupContainer, -delta)
                return
            }

            // The script returns the tag name, viewport width and height and the element's top and
            // bottom joined by ||; TextAreaRectCallback passes that result to
            // LeftPanelScrollListener along with the content rect and the keyboard height.
            if (activity.isLeftPannelWideEnough()) {
                val webRect = Rect()
                val wFrag = activity.writingFragment
                val webView = wFrag?.contentView?:return
                webView.getGlobalVisibleRect(webRect)

                val parent = activity.findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
                if (parent != null) {
                    val scrollListener = LeftPanelScrollListener(parent,
                        webRect, keyboardHeight, activity )

                    // Reads the focused element's bounds inside the panel web page.
                    val panelWebView = parent.findViewById<View>(R.id.id_pannel_webview) as? BelvirixWebView
                    panelWebView?.evaluateJavascript("(function() {let separator = \"||\";let viewportWidth = window.innerWidth;let viewportHeight = window.innerHeight;var tagname = document.activeElement.tagName;var rect = document.activeElement.getBoundingClientRect();return tagname + separator + viewportWidth + separator + viewportHeight + separator + rect.top + separator + rect.bottom; })();",
                        TextAreaRectCallback(panelWebView, scrollListener) as android.webkit.ValueCallback<String>
                    )
                }
            }
        }

        /**
         * Adds docKey to PageRegistry.pendingList unless it is already there, copying it into a
         * new String, then refreshes the fragment's pages for that document.
         */
        @JvmStatic
        fun rememberDocumentKey(activity: MiveViaActivity, docKey: String, tabIndex: Int?) {
            val list = PageRegistry.pendingList
            if (!list.contains(docKey)) {
                list.add(String(docKey.toCharArray()))
            }
            // the edited document is shown again if it is the one open; the editor stays on it
            activity.writingFragment?.refreshPages(null, docKey)
        }
    }
}

package com.belvirix.flexcilnote.pdfNavigation

import app.analytics.CacheUtils
import app.backup.DelayedHideRunnable
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.IBinder
import android.util.AttributeSet
import android.util.Log
import android.util.SizeF
import android.view.DragEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import app.modal.ResultCallback
import app.cache.page.DocumentKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import keys.ObjectKey
import com.belvirix.flexcilnote.activities.MiveViaActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout
import com.belvirix.flexcilnote.ui.slideup.FileEditLayout
import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout
import com.belvirix.flexcilnote.ui.slideup.MoveFileItemLayout
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout
import app.constants.AppResources
import app.constants.LayoutMetrics
import app.copyright.CopyrightAction
import app.copyright.CopyrightCheckResult
import app.copyright.CopyrightRegistry
import app.document.DocumentManager
import app.fileitem.FileItem
import kotlin.jvm.internal.Ref
import app.braronor.NavAddItemMenuListener
import app.braronor.ContainerNotifyTask
import app.braronor.FileEditCallback
import app.braronor.FileRemoveTask
import app.braronor.FolderEditCallback
import app.braronor.ForwardingCallback
import app.braronor.GridWidthAnimatorListener
import app.braronor.MoveFileCallback
import app.braronor.NavigationCallbacks
import app.braronor.NavigationType
import app.braronor.NoteEditCallback
import app.braronor.MoveCallbackAdapter
import app.braronor.PageFilterMode
import app.braronor.PageItem
import app.braronor.PageMovingInfo
import app.braronor.SideAnimUpdateListener
import app.braronor.StackedPageDragShadowBuilder
import app.pdf.TemplateCache
import app.popup.EditCallback
import app.popup.ProcessingCallback
import app.settings.ui.BackPressConsumer
import app.settings.ui.SettingEmptyListener
import app.settings.ui.SettingItem
import app.settings.ui.SlideUpHost
import app.settings.ui.DimmedBackgroundController
import app.files2.AppUtils
import app.backup.ShareRunnable
import app.files.FileUtilsKt
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfProcessor
import java.io.File
import tasks.PdfTask
import java.util.ArrayList

class PDFFilesNavigationContainerMain(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    PDFFilesNavigationLayout.ActionListener,
    PDFPagesNavigationLayout.PageActionListener,
    BackPressConsumer,
    ProcessingCallback {

    /**
     * Left panel listing files and folders. It is found by id in onFinishInflate and stays null if
     * that view is not a PDFFilesNavigationLayout; every call through it is then skipped.
     */
    @JvmField
    var fileNavigationLayout: PDFFilesNavigationLayout? = null
    /**
     * Page grid of the selected document. Most page operations read the file key and the selected
     * page keys from it, so they return early while it is null.
     */
    @JvmField
    var pagesNavigationLayout: PDFPagesNavigationLayout? = null
    /**
     * Overlay shown by setProgress and showProgressMessage. Both reset it before setting the
     * message.
     */
    @JvmField
    var processingProgressLayout: DefaultProcessingProgressLayout? = null
    /**
     * Last select flag passed to selectFileItem. onItemSelected reuses it when opening a document,
     * and onPageClicked checks it for the upsell gate and forwards it to showSelection.
     */
    @JvmField
    var pagesOpen = false
    /**
     * Pages being dragged. It is set when a page long press starts a drag, returned by
     * getPendingMove and cleared on ACTION_DRAG_ENDED.
     */
    @JvmField
    var dragData: PageMovingInfo? = null
    /**
     * Host for slide-up editors and dimming, set through setSlideActionController. While it is
     * null, no editor opens.
     */
    @JvmField
    var slideActionController: SlideUpHost? = null
    /**
     * Receives dialog and navigation requests, set through setNavigationActionListener. While it
     * is null, no confirmation prompt appears, so the work placed in their onReset callbacks never
     * runs.
     */
    @JvmField
    var navigationActionListener: NavigationCallbacks? = null
    /**
     * Keys of documents whose pages changed, without duplicates. onPagesMoved and
     * onDocumentRequested fill it, and it is handed to onItemsMoved and showSelection. Nothing in
     * this class removes entries, and onDocumentRequested can add a null key once.
     */
    @JvmField
    val changedDocumentKeys = ArrayList<String?>()

    /**
     * Looks up the three child views once inflation is done and registers this container as the
     * listener of both panels. A view of another type leaves its field null. updateToolbar runs
     * after the grid's listener is set.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val navFileLayout = findViewById<View>(R.id.id_navfiles_layout)
        fileNavigationLayout = navFileLayout as? PDFFilesNavigationLayout
        fileNavigationLayout?.setActionListener(this)

        val pagesNavLayout = findViewById<View>(R.id.id_nav_pdfpages_layout)
        pagesNavigationLayout = pagesNavLayout as? PDFPagesNavigationLayout
        pagesNavigationLayout?.setPageActionListener(this)

        val progressLayout = findViewById<View>(R.id.id_nav_page_processing_progress)
        processingProgressLayout = progressLayout as? DefaultProcessingProgressLayout

        pagesNavigationLayout?.updateToolbar()
    }

    /**
     * Ends one edit mode per press, file list first. If both panels are editing, the first press
     * ends file editing and a second press ends page editing. Returns false when neither panel was
     * editing, leaving the press to the caller.
     */
    override fun onBackPressed(): Boolean {
        val fileNavLayout = fileNavigationLayout
        if (fileNavLayout != null && fileNavLayout.editMode) {
            fileNavLayout.setEditMode(false)
            return true
        }
        val pagesNavLayout = pagesNavigationLayout
        if (pagesNavLayout != null && pagesNavLayout.editMode) {
            pagesNavLayout.setEditMode(false)
            return true
        }
        return false
    }

    /**
     * Only highlights the key in the file list. Unlike selectFileItem, it neither loads pages nor
     * changes pagesOpen.
     */
    override fun onFileChanged(fileItemKey: String?) {
        fileNavigationLayout?.selectItemKey(fileItemKey, true, true)
    }

    override fun onItemSelected(fileItemKey: String?) {
        if (fileItemKey == null) {
            pagesNavigationLayout?.loadFile(null, true)
            return
        }
        val item = DocumentManager.findItemRecursive(fileItemKey) ?: return
        val key = item.getDocumentObject()?.getCopyright()
        if (key != null && !CopyrightRegistry.isRegistered(key)) {
            Toast.makeText(getContext(), R.string.nopermission_cannotopen_copyright_document, Toast.LENGTH_SHORT).show()
            return
        }
        if (item.isFolder()) {
            setFileNavListRootKey(fileItemKey)
        } else if (item.isDocument()) {
            // A document that is also a root folder goes through the activity's updateAnnotation
            // first. The page key sent is the first attachment key in the map's iteration order.
            // If such an item has no document object, nothing is selected.
            if (item.isRootFolder()) {
                val docObj = item.getDocumentObject()
                if (docObj != null) {
                    val iterator = docObj.getAttachments().entries.iterator()
                    val pageKey = if (iterator.hasNext()) iterator.next().key else ""

                    // Outside MiveViaActivity the cast yields null, so the callback never runs and
                    // nothing is selected, but the method still returns here.
                    val miveVia = getContext() as? MiveViaActivity
                    miveVia?.updateAnnotation(fileItemKey, pageKey, false, object : ResultCallback {
                        // Hides the soft keyboard for this view's window.
                        override fun onConfirm() {
                            val view: View = this@PDFFilesNavigationContainerMain
                            val context: Context = view.context
                            val windowToken: IBinder = view.windowToken
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(windowToken, 0)
                        }

                        // Selection waits for the activity's result and uses the key it reports,
                        // not the tapped one.
                        override fun onResult(fileItemKey: String?) {
                            selectFileItem(fileItemKey, pagesOpen, true)
                        }
                    })
                    return
                }
            } else {
                // A plain document is selected at once, keeping the current pagesOpen value.
                selectFileItem(fileItemKey, pagesOpen, true)
            }
        }
    }

    /**
     * Passes the accumulated changed keys to the listener and then dims the slide-up host.
     * onEditStarted performs the same two steps.
     */
    override fun onRefresh() {
        navigationActionListener?.onItemsMoved(changedDocumentKeys)
        slideActionController?.setDimmed(true)
    }

    override fun onEditStarted() {
        navigationActionListener?.onItemsMoved(changedDocumentKeys)
        slideActionController?.setDimmed(true)
    }

    /**
     * The page grid's share button: the selected pages go into one PDF in the share folder, which
     * is sent through the chooser (ShareRunnable 2, request 4600).
     */
    override fun onDoAction() {
        // Each lookup ends the export silently: when the grid has no file, the item is gone, or
        // the selection list is null.
        val fileItemKey = pagesNavigationLayout?.getFileItemKey() ?: return
        val item = DocumentManager.findItemRecursive(fileItemKey) ?: return
        val pageKeys = pagesNavigationLayout?.getSelectedPageKeys() ?: return
        // The overlay appears before exporting. Both listener outcomes call onComplete, the same
        // path hideProgressMessage uses.
        showProgressMessage(null)
        DocumentManager.exportPages(fileItemKey, pageKeys, false, object : PdfTask.PdfTaskListener {
            // Nothing to do with the processor; all work happens in saveDocument.
            override fun onProcessor(processor: PdfProcessor) {}

            override fun saveDocument(document: PdfDocument) {
                // The file name comes from the item name, so an item named Notes gives Notes.pdf
                // in the share directory. Missing parent directories are created first.
                val pdf = File(FileUtilsKt.getShareDirectory(), "${item.name}.pdf")
                pdf.parentFile?.mkdirs()
                val saved = document.saveAsCopy(context, pdf.path, PdfDocumentSaveFlags.NO_INCREMENTAL)
                // The document is closed whether or not saving worked. Only a successful save is
                // shared, after the overlay is released.
                document.close()
                onComplete()
                if (saved) {
                    ShareRunnable(this@PDFFilesNavigationContainerMain, pdf, pdf.path, pdf.name, 2).run()
                }
            }

            // Any export error ends the progress and shows one generic failure toast.
            override fun onEvent(exportEvent: PdfTask.ExportError) {
                onComplete()
                Toast.makeText(context, R.string.error_fail_make_pdf, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Copies the selected grid pages to the page clipboard held in DocumentKeys. The old clipboard
     * is wiped first, so an early return below leaves it empty.
     */
    override fun onEditCancelled() {
        DocumentKeys.docKey = null
        // Clearing the old list before replacing it also empties it for any other holder of that
        // list.
        DocumentKeys.pageKeys.clear()
        DocumentKeys.pageKeys = ArrayList()
        DocumentKeys.subKey = null

        val fileItemKey = pagesNavigationLayout?.getFileItemKey() ?: return
        val selectedPageKeys = pagesNavigationLayout?.getSelectedPageKeys() ?: return
        // With nothing selected there is nothing to copy, and the cleared clipboard stays empty.
        if (selectedPageKeys.isEmpty()) {
            return
        }

        val item = DocumentManager.findItemRecursive(fileItemKey) ?: return
        val document = item.getDocumentObject() ?: return
        val key = document.getKey()
        val copyright = document.getCopyright()

        if (copyright != null) {
            val result = CopyrightRegistry.consumeToast(copyright, CopyrightAction.PAGEEDIT_FOR_COPYRIGHT_SOURCE)
            showCopyrightCheck(result, CopyPagesConfirmListener(key, selectedPageKeys, copyright, this))
            return
        }

        DocumentKeys.setDocumentKeys(key, copyright, selectedPageKeys)
        Toast.makeText(getContext(), R.string.msg_copied_navpages, Toast.LENGTH_SHORT).show()
    }

    /**
     * Forwards the rect to showRenameDialog with a SlideUpCallbacks, whose two methods open the
     * note or folder editor.
     */
    override fun onVisibleRectChanged(rect: Rect?) {
        navigationActionListener?.showRenameDialog(rect, SlideUpCallbacks())
    }

    /**
     * Clears the file panel's current list after confirmation, chosen by the type's ordinal.
     * Ordinal 0 only logs, 1 empties the open-documents list, and 2 unflags every flagged item;
     * other ordinals do nothing. In both prompts only onReset acts.
     */
    override fun onDismiss() {
        val type = fileNavigationLayout?.getType() ?: return
        when (type.ordinal) {
            0 -> {
                Log.w("clearAll", "wrong type")
            }
            1 -> {
                navigationActionListener?.showPageMenu(R.string.nav_recent_removeall_title, R.string.nav_recent_removeall_msg,
                    R.string.nav_recent_removeall_confirm, AppResources.redColor, object : EditCallback {
                        override fun onConfirm() { }

                        override fun onCancel() { }

                        override fun onReset() {
                            // The open list is cleared before swipe menus are turned off and the
                            // adapter is reloaded from getOpenDocuments.
                            DocumentManager.openDocuments.clear(true)

                            val fileLayout = fileNavigationLayout ?: return
                            fileLayout.fileRecyclerView?.setSwipeItemMenuEnabled(false)
                            val items = DocumentManager.getOpenDocuments()
                            fileLayout.adapter?.setItems(items)
                        }
                    })
            }
            2 -> {
                navigationActionListener?.showPageMenu(R.string.nav_favorite_removeall_title, R.string.nav_favorite_removeall_msg,
                    R.string.nav_favorite_removeall_confirm, AppResources.redColor, object : EditCallback {
                        override fun onConfirm() { }

                        override fun onCancel() { }

                        override fun onReset() {
                            // Each flagged item is unflagged and the list is saved once at the
                            // end, so the adapter reloads from getFlaggedItems after the save.
                            for (favoriteItem in DocumentManager.getFlaggedItems()) {
                                favoriteItem.setFavorite(false)
                            }
                            DocumentManager.saveDocumentList()

                            val fileLayout = fileNavigationLayout ?: return
                            fileLayout.fileRecyclerView?.setSwipeItemMenuEnabled(false)
                            val items = DocumentManager.getFlaggedItems()
                            fileLayout.adapter?.setItems(items)
                        }
                    })
            }
        }
    }

    /**
     * Adds each key not already present. Incoming [a, b, a] against an existing [b] adds only a.
     * Each stored entry is a new String built from the key's characters.
     */
    override fun onPagesMoved(documentKeys: List<String>) {
        for (key in documentKeys) {
            if (changedDocumentKeys.contains(key))
                continue
            changedDocumentKeys.add(String(key.toCharArray()))
        }
    }

    /**
     * Shows the file list and hides the page grid. selectFileItem does the reverse on compact
     * layouts.
     */
    override fun onAllSelected() {
        fileNavigationLayout?.visibility = View.VISIBLE
        pagesNavigationLayout?.visibility = View.GONE
    }

    /**
     * Refreshes both panels after a document changed and records its key. When DocumentManager
     * reports no content items, both panels are reset to an empty state instead, and the key is
     * not recorded.
     */
    override fun onDocumentRequested(documentKey: String?) {
        if (DocumentManager.hasNoContentItems()) {
            // Turns edit mode off, drops the file and title, reloads the adapter with no document
            // in the current filter mode, then redraws the toolbar.
            pagesNavigationLayout?.let {
                it.editMode = false
                it.fileKey = null
                it.titleView?.text = ""
                it.adapter?.reloadPages(null, it.filterMode)
                it.adapter?.notifyDataSetChanged()
                it.updateToolbar()
            }
            fileNavigationLayout?.let {
                it.selectedItemKey = null
                it.adapter?.notifyDataSetChanged()
            }
            return
        }

        // File rows are redrawn when the key is null or TemplateCache has no source for it.
        // Otherwise only the lock icons below are updated.
        if (documentKey == null || TemplateCache.findSource(documentKey) == null) {
            fileNavigationLayout?.adapter?.notifyDataSetChanged()
        }

        pagesNavigationLayout?.updateLockIcons()

        // Records the key once. This is how a null key can enter changedDocumentKeys.
        if (!changedDocumentKeys.contains(documentKey)) {
            changedDocumentKeys.add(documentKey)
        }
    }

    /**
     * Opens the move-item slide-up for srcInfo, with the same body as onNavigateToFolder. Returns
     * early if the host has no MoveFileItemLayout container.
     */
    override fun onPageExported(srcInfo: SettingItem?) {
        val moveFileItemLayout = slideActionController?.findContainer(R.layout.move_fileitem_layout) as? MoveFileItemLayout ?: return
        val dialogLayout = slideActionController?.getInnerSlideupLayout()
        moveFileItemLayout.setMoveFileItemSrcInfo(srcInfo)
        moveFileItemLayout.updateLayoutSize()
        moveFileItemLayout.setSlideActionController(dialogLayout)
        dialogLayout?.setContentContainerBackgroundResource(R.color.colorTransparent)
        // Dimming uses this container's own id_dimmed_bg view, faded in and out by the two methods
        // below.
        dialogLayout?.setSlideUpUIStatusListener(object : DimmedBackgroundController {
            // Fades the dim view to transparent over 200 ms, with DelayedHideRunnable as the end
            // action.
            override fun hideDimmedBackground() {
                val view = findViewById<View>(R.id.id_dimmed_bg)
                if (view != null) {
                    val animator = view.animate()?.alpha(0.0f)?.setDuration(200L)?.withEndAction(DelayedHideRunnable(2, view))
                    if (animator != null) {
                        android.support.v4.media.session.b_2.o(animator)?.start()
                    }
                }
            }

            override fun onSlideUpOpened() {}

            override fun onSlideUpClosed() {}

            override fun onSlideUpResumed() {}

            // Alpha is set to 0 before the view becomes visible, so the 200 ms fade to opaque
            // starts from nothing rather than from the view's previous alpha.
            override fun showDimmedBackground() {
                val view = findViewById<View>(R.id.id_dimmed_bg)
                view?.alpha = 0.0f
                view?.visibility = View.VISIBLE
                val animator = view?.animate()?.alpha(1.0f)?.setDuration(200L)
                if (animator != null) {
                    android.support.v4.media.session.b_2.o(animator)?.start()
                }
            }
        })
        slideActionController?.showContent(moveFileItemLayout, false, false)
    }

    /**
     * Returns dragData, which is null before any page drag and after one ends.
     */
    override fun getPendingMove(): PageMovingInfo? = dragData

    /**
     * Shows the move-caution prompt and passes the caller's callback through unchanged to receive
     * the answer.
     */
    override fun requestConfirm(callback: EditCallback?) {
        navigationActionListener?.showPageMenu(R.string.nav_audiopage_move_caustion_title, R.string.movepage_audiodata_caustion_msg,
            R.string.default_move_action_text, AppResources.blueColor, callback)
    }

    /**
     * Asks before deleting the selected grid pages. The deletion runs in onReset; onConfirm and
     * onCancel do nothing.
     */
    override fun onEditFinished() {
        navigationActionListener?.showPageMenu(R.string.nav_page_remove_title, R.string.nav_page_remove_msg,
                  R.string.nav_page_remove_confirm, AppResources.redColor, object: EditCallback{
                      override fun onConfirm() {}

                      override fun onCancel() {}

                      override fun onReset() {
                          val fileItemKey = pagesNavigationLayout?.getFileItemKey() ?: return
                          val selectedPageKeys = pagesNavigationLayout?.getSelectedPageKeys() ?: return

                          val item = DocumentManager.findItemRecursive(fileItemKey) ?: return
                          val document = item.getDocumentObject() ?: return
                          val key = document.getKey()

                          val copiedKeys = ArrayList<String>()
                          // Keys that deletePages puts into copiedKeys are merged into
                          // changedDocumentKeys only when it returns true.
                          val status = DocumentManager.deletePages(key, selectedPageKeys, copiedKeys, false)
                          if (status) {
                              if (copiedKeys.isNotEmpty())
                                  onPagesMoved(copiedKeys)
                              // After a successful delete, outlines the model reports as orphans
                              // are removed, and onDocumentRequested records and refreshes the
                              // document.
                              DocumentManager.findDocumentModel(key)?.removeOrphanOutlines()
                              onDocumentRequested(key)
                              // the grid shows what is left, as after the other page edits
                              pagesNavigationLayout?.reloadFile()
                          }
                      }
        })
    }

    /**
     * Drives page drag and drop across both panels, comparing the event point with each panel's
     * hit rect. LOCATION events update hover, edge auto-scroll and delayed actions. DROP moves
     * pages into the grid's document. DRAG_ENDED clears dragData. A null event returns false;
     * every other path returns true.
     */
    override fun onDragEvent(event: DragEvent?): Boolean {

        if (event == null) {
            return false
        }

        // Event coordinates are in this container's space, which matches getHitRect on its direct
        // children.
        val point = PointF(event.x, event.y)

        val rectLeft = Rect()
        fileNavigationLayout?.getHitRect(rectLeft)

        val rectRight = Rect()
        pagesNavigationLayout?.getHitRect(rectRight)

        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> return true

            DragEvent.ACTION_DRAG_LOCATION -> {
                // The pointer is over the file list; loc translates it into the list's own
                // coordinates.
                if (rectLeft.contains(point.x.toInt(), point.y.toInt())) {

                    // The grid's add-page buttons are reset while the pointer is over the file
                    // list.
                    pagesNavigationLayout?.updateAddPageButtons()

                    val loc = PointF(point.x - rectLeft.left, point.y - rectLeft.top)
                    val fileNavLayout = fileNavigationLayout ?: return true
                    // A hidden file list takes no hover, for example on compact layouts after
                    // selectFileItem.
                    if (fileNavLayout.visibility != View.VISIBLE)
                        return true

                    // handle header nav buttons
                    if (fileNavLayout.parentFolderButton?.visibility == View.VISIBLE) {
                        // Tab targets are checked only while the parent folder button is visible.
                        // Each container rect is shifted by that button's position.
                        val rectParent = Rect()
                        fileNavLayout.parentFolderButton?.getHitRect(rectParent)

                        val docsRect = Rect()
                        val recentsRect = Rect()
                        val favsRect = Rect()

                        // Widens each tab target vertically. With density 2, extraY is 8: the rect
                        // moves up 8 px and grows 16 px at the bottom, reaching 8 px past each
                        // original edge.
                        val extraY = (LayoutMetrics.density * 4).toInt()
                        fileNavLayout.documentsBtnContainer?.getHitRect(docsRect)
                        docsRect.offset(rectParent.left, rectParent.top - extraY)
                        val extraHoverY = extraY * 2
                        docsRect.bottom += extraHoverY

                        fileNavLayout.recentBtnContainer?.getHitRect(recentsRect)
                        recentsRect.offset(rectParent.left, rectParent.top - extraY)
                        recentsRect.bottom += extraHoverY

                        fileNavLayout.favoriteBtnContainer?.getHitRect(favsRect)
                        favsRect.offset(rectParent.left, rectParent.top - extraY)
                        favsRect.bottom += extraHoverY

                        // The first match wins. Hovering a tab schedules a switch to it through
                        // scheduleToButtonRunnable and skips the list hover below.
                        if (docsRect.contains(loc.x.toInt(), loc.y.toInt())) {
                            fileNavLayout.scheduleToButtonRunnable(fileNavLayout.documentsTabButton)
                            return true
                        }
                        if (recentsRect.contains(loc.x.toInt(), loc.y.toInt())) {
                            fileNavLayout.scheduleToButtonRunnable(fileNavLayout.recentTabButton)
                            return true
                        }
                        if (favsRect.contains(loc.x.toInt(), loc.y.toInt())) {
                            fileNavLayout.scheduleToButtonRunnable(fileNavLayout.favoriteTabButton)
                            return true
                        }
                    }

                    // The clear-all button counts as a target only in DOCUMENT type and while it
                    // is visible.
                    if( fileNavLayout.type == NavigationType.DOCUMENT ) {
                        if( fileNavLayout.clearAllButton?.visibility == View.VISIBLE ) {
                            val rectClearAll = Rect()
                            fileNavLayout.clearAllButton?.getHitRect(rectClearAll)

                            if( rectClearAll.contains(loc.x.toInt(), loc.y.toInt()) ) {
                                fileNavLayout.scheduleToButtonRunnable(fileNavLayout.clearAllButton)
                                return true
                            }
                        }
                    }
                    // Any pending tab or button switch is dropped once the pointer is over none of
                    // those targets.
                    fileNavLayout.toButtonDelayHandler.removeCallbacksAndMessages(null)
                    fileNavLayout.toButtonRunnable = null

                    val fileRect = Rect()
                    fileNavLayout.fileRecyclerView?.getHitRect(fileRect)

                    // handle scroll view hover
                    if (!fileRect.contains(loc.x.toInt(), loc.y.toInt())) {
                        // Outside the list view, the hover is cleared and nothing is scheduled.
                        fileNavLayout.resetHoverState()
                        return true
                    }

                    // loc2 is relative to the RecyclerView, the space its child hit rects use.
                    val loc2 = PointF(loc.x - fileRect.left, loc.y - fileRect.top)

                    val startPosIdx = fileNavLayout.layoutManager?.findFirstVisibleItemPosition()
                    val endPosIdx = fileNavLayout.layoutManager?.findLastVisibleItemPosition()

                    // Checks only the visible children. A hit row gets the hover background unless
                    // it is selected, every other row gets the normal background, and the last hit
                    // position is kept.
                    var selectedIndex: Int = -1
                    if (startPosIdx != null && endPosIdx != null) {
                        for(idx in startPosIdx..endPosIdx) {
                            val childView = fileNavLayout.layoutManager?.findViewByPosition(idx)
                            if (childView != null) {
                                val rect = Rect()
                                childView.getHitRect(rect)

                                if (rect.contains( loc2.x.toInt(), loc2.y.toInt())) {
                                    if (!childView.isSelected) {
                                        childView.setBackgroundResource(R.color.color_nav_fileitem_hovered)
                                    }
                                    selectedIndex = idx
                                } else {
                                    childView.setBackgroundResource(R.drawable.bg_nav_fileitem)
                                }
                                childView.invalidate()
                            }
                        }
                    }

                    // Edge auto-scroll: within half a row height of the top or bottom, the list
                    // scrolls one row. A 60 px row dimension gives half 30 and a 60 px scroll.
                    // This runs on every LOCATION event, so holding the pointer at an edge keeps
                    // scrolling.
                    val halfItemHeight = fileNavLayout.resources.getDimension(R.dimen.navigation_pdffileitem_height) / 2.0f
                    if( loc2.y < halfItemHeight ) {
                        fileNavLayout.fileRecyclerView?.smoothScrollBy(0, -halfItemHeight.toInt() * 2)
                    } else if (loc2.y > (fileRect.height() - halfItemHeight) && loc2.y < fileRect.height()) {
                        fileNavLayout.fileRecyclerView?.smoothScrollBy(0, halfItemHeight.toInt() * 2)
                    }

                    // scroll and item hover
                    if (selectedIndex <= 0) {
                        // A miss (-1) or position 0 clears the hover and schedules nothing.
                        fileNavLayout.resetHoverState()
                        return true
                    }

                    val adapter = fileNavLayout.adapter
                    if (adapter != null) {
                        var fileItemKey: String? = null
                        // Adapter positions include headers, so with one header, position 3 maps
                        // to item index 2. An out-of-range index or a missing key ends the event
                        // without a new hover.
                        val i = selectedIndex - adapter.headerCount
                        if (i >= 0 && i < adapter.itemCount) {
                            fileItemKey = adapter.items?.getOrNull(i)?.key
                        }

                        if (fileItemKey == null)
                            return true

                        val curHoverKey = fileNavLayout.curHoverFileItemKey
                        // Staying on the same row returns early, so the pending delayed selection
                        // is not posted again.
                        if (curHoverKey != null && curHoverKey.equals(fileItemKey, false))
                            return true

                        // A new row resets the hover first. The runnable is created, and the
                        // hovered key stored, only when none exists; it is then posted after
                        // fileItemDelayMillis.
                        fileNavLayout.resetHoverState()
                        if (fileNavLayout.fileItemSelectActionRunnable == null) {
                            // keep a copy of the hovered key for the delayed selection
                            fileNavLayout.curHoverFileItemKey = String(fileItemKey.toCharArray())
                            fileNavLayout.fileItemSelectActionRunnable = androidx.activity.TaskRunnable(7, fileNavLayout)
                        }
                        fileNavLayout.fileItemSelectActionRunnable?.let {
                            fileNavLayout.fileItemDelayHandler.postDelayed(it, fileNavLayout.fileItemDelayMillis)
                        }
                    }
                    return true

                } else if (rectRight.contains(point.x.toInt(), point.y.toInt())) {
                    // Over the page grid, the file panel's pending actions and hover are cleared.
                    val fileNavLayout = fileNavigationLayout
                    if( fileNavLayout != null) {
                        fileNavLayout.toButtonDelayHandler.removeCallbacksAndMessages(null)
                        fileNavLayout.toButtonRunnable = null
                        fileNavLayout.resetHoverState()
                    }

                    val loc = PointF(point.x - rectRight.left, point.y - rectRight.top)

                    val nav = pagesNavigationLayout
                    if (nav != null) {
                        // hoveredIndex is the grid position under the pointer, as getPageIndexAt
                        // reports it.
                        val hoveredIndex = nav.getPageIndexAt( loc )

                        val startPosIdx = nav.layoutManager?.findFirstVisibleItemPosition()
                        val endPosIdx = nav.layoutManager?.findLastVisibleItemPosition()

                        if( startPosIdx != null && endPosIdx != null) {
                            // For each visible cell, the hovered cell's add-page button is shown
                            // and selected, and the others are deselected. Outside edit mode the
                            // others are hidden; in edit mode only the last item's button is
                            // hidden and the rest keep their visibility.
                            for(idx in startPosIdx..endPosIdx) {
                                val childView = nav.layoutManager?.findViewByPosition(idx)
                                val btn = childView?.findViewById<ImageButton>(R.id.id_addpage_btn)
                                if (btn != null) {
                                    if (idx == hoveredIndex) {
                                        btn.visibility = View.VISIBLE
                                        btn.isSelected = true
                                    } else {
                                        btn.isSelected = false
                                        if (nav.editMode) {
                                            val adapter = nav.adapter
                                            if (adapter != null && idx + 1 == adapter.itemCount) {
                                                btn.visibility = View.INVISIBLE
                                            }
                                        } else {
                                            btn.visibility = View.INVISIBLE
                                        }
                                    }
                                }
                            }
                        }

                        val pageRect = Rect()
                        nav.recyclerView?.getHitRect(pageRect)

                        // handle scroll view hover
                        if (pageRect.contains(loc.x.toInt(), loc.y.toInt())) {
                            val loc2 = PointF(loc.x - pageRect.left, loc.y - pageRect.top)

                            // Same edge auto-scroll as the file list, using the page item height.
                            // A hit near the top scrolls and returns at once.
                            val halfItemHeight = nav.resources.getDimension(R.dimen.navigation_pdfitem_height) / 2.0f
                            if( loc2.y < halfItemHeight ) {
                                nav.recyclerView?.smoothScrollBy(0, -halfItemHeight.toInt() * 2)
                                return true
                            }
                            if (loc2.y > (pageRect.height() - halfItemHeight) && loc2.y < pageRect.height()) {
                                nav.recyclerView?.smoothScrollBy(0, halfItemHeight.toInt() * 2)
                            }
                        }
                    }
                } else {
                    // Outside both panels, all hover state is cleared.
                    val fileNavLayout = fileNavigationLayout
                    if( fileNavLayout != null) {
                        fileNavLayout.toButtonDelayHandler.removeCallbacksAndMessages(null)
                        fileNavLayout.toButtonRunnable = null
                        fileNavLayout.resetHoverState()
                    }

                    pagesNavigationLayout?.updateAddPageButtons()
                }

                return true
            }

            DragEvent.ACTION_DROP -> {
                // reset view
                val fileNavLayout = fileNavigationLayout
                if( fileNavLayout != null) {
                    fileNavLayout.toButtonDelayHandler.removeCallbacksAndMessages(null)
                    fileNavLayout.toButtonRunnable = null
                    fileNavLayout.resetHoverState()
                }

                // Only a drop over the page grid counts. Anywhere else, just the add-page buttons
                // are reset.
                if (rectRight.contains(point.x.toInt(), point.y.toInt())) {
                    val loc = PointF(point.x - rectRight.left, point.y - rectRight.top)

                    val nav = pagesNavigationLayout
                    if (nav != null) {
                        val fileKey = nav.fileKey
                        // IntRef lets MoveCallbackAdapter receive the same holder as the target
                        // index computed here.
                        val targetIndex = Ref.IntRef()
                        val hoveredIndex = nav.getPageIndexAt(loc)
                        targetIndex.element = hoveredIndex
                        // in annotated filter mode the list position is mapped to the page index in the document
                        if (nav.filterMode == PageFilterMode.Annotated) {
                            // Mapping example: listed pages with document indexes [2, 5, 9] and a
                            // hover at 1 give 5, while a hover at 2 or beyond gives 9 + 1 = 10. An
                            // empty list leaves the grid position unchanged.
                            var pageIdx: Int? = null
                            val adapter = nav.adapter
                            if (adapter != null) {
                                val pageItems = adapter.items
                                if (hoveredIndex >= pageItems.lastIndex) {
                                    val lastPageIdx = (pageItems.lastOrNull() as PageItem?)?.index
                                    if (lastPageIdx != null) {
                                        pageIdx = lastPageIdx + 1
                                    }
                                } else {
                                    pageIdx = (pageItems.getOrNull(hoveredIndex) as PageItem?)?.index
                                }
                            }
                            targetIndex.element = if (pageIdx != null) pageIdx else targetIndex.element
                        }

                        // A grid without a file, or a negative target, skips the move and only
                        // resets the buttons.
                        if (fileKey != null && targetIndex.element >= 0) {
                            val listener = nav.listener
                            if (listener != null) {
                                // Without a pending move, the drop is consumed and nothing
                                // happens.
                                val movingInfo = listener.getPendingMove() ?: return true
                                val srcFileKey = movingInfo.fileItemKey
                                if (srcFileKey != null && srcFileKey != fileKey) {
                                    val srcItem = DocumentManager.findItemRecursive(srcFileKey) ?: return true
                                    val srcDocument = srcItem.getDocumentObject()
                                    if (srcDocument != null) {
                                        val copyrightInfo = CopyrightRegistry.settingsFor(srcDocument.getCopyright())
                                        if (copyrightInfo != null && copyrightInfo.disableExportImport) {
                                            nav.post(androidx.appcompat.widget.a1_2(9, nav))
                                            return true
                                        }
                                        val copyright = srcDocument.getCopyright()
                                        if (copyright != null && copyright.length > 0) {
                                            nav.listener?.confirmAction(copyright,
                                                MoveCallbackAdapter(nav, movingInfo, fileKey, targetIndex))
                                            return true
                                        }
                                    }
                                }
                                nav.movePagesToDocument(movingInfo, fileKey, targetIndex.element)
                            }
                            return true
                        }
                        nav.updateAddPageButtons()
                    }
                    return true
                }

                pagesNavigationLayout?.updateAddPageButtons()
                return true
            }

            // ACTION_DRAG_ENDED arrives whether or not a drop happened, so dragData and hover
            // state are reset here in one place.
            DragEvent.ACTION_DRAG_ENDED -> {
                dragData = null

                // reset view
                val fileNavLayout = fileNavigationLayout
                if( fileNavLayout != null ) {
                    fileNavLayout.toButtonDelayHandler.removeCallbacksAndMessages(null)
                    fileNavLayout.toButtonRunnable = null
                    fileNavLayout.resetHoverState()
                }

                pagesNavigationLayout?.updateAddPageButtons()

                return true
            }

            else -> {
                android.support.v4.media.session.b_2.D(arrayOf<Any?>(event.x, event.y), 2,
                    "ACTION_ELSE - %f, %f", "format(...)", "Drag Nav")
            }
        }

        return true
    }

    /**
     * Posts ContainerNotifyTask to this view's queue. Export success, export failure and
     * hideProgressMessage all end here.
     */
    override fun onComplete() {
        post(ContainerNotifyTask(this, 0))
    }

    /**
     * Handles the two add actions of the menu opened from onVisibleRectChanged. Each finds its
     * editor in the slide-up host and returns if the editor is missing.
     */
    inner class SlideUpCallbacks : NavAddItemMenuListener {
        override fun onAddNote() {
            val main = this@PDFFilesNavigationContainerMain
            val noteEditLayout = main.slideActionController?.findContainer(R.layout.filem_edit_note_layout) as? NoteEditLayout ?: return
            // The listener is set before initLayout, and the editor is shown last.
            noteEditLayout.setActionListener(NoteEditCallbacks(main, noteEditLayout))
            noteEditLayout.initLayout()
            main.slideActionController?.showContent(noteEditLayout, true, false)
        }

        override fun onAddItem() {
            val main = this@PDFFilesNavigationContainerMain
            // With CacheUtils.enabled, folder creation is capped: at 4 existing folders the editor
            // opens, while at 5 or more the upsell appears instead.
            if (CacheUtils.enabled && DocumentManager.countAllFolders() >= 5) {
                main.showPurchaseScreen(null)
                return
            }

            val folderEditLayout = main.slideActionController?.findContainer(R.layout.filem_edit_folder_layout) as? FolderEditLayout ?: return
            folderEditLayout.actionListener = FolderEditCallbacks(main)
            main.slideActionController?.showContent(folderEditLayout, true, false)
        }
    }

    /**
     * Forwards to showCoverPicker only when the rect is non-null, wrapping the listener in
     * ForwardingCallback.
     */
    override fun showRangeConfirm(rect: Rect?, listener: SelectionActionCallback?) {
        if (rect != null) navigationActionListener?.showCoverPicker(rect, ForwardingCallback(listener))
    }

    /**
     * Listener for a new note from SlideUpCallbacks.onAddNote. Confirming a title shows the
     * create-note progress message, then posts the creation work with the layout, this container
     * and the name.
     */
    class NoteEditCallbacks(private val main: PDFFilesNavigationContainerMain, private val noteLayout: NoteEditLayout) : NoteEditLayout.ActionListener {
        override fun onHide() {}

        override fun onTitleConfirmed(name: String) {
            val messageId: Int = R.string.progressing_msg_create_notedoc
            main.setProgress(messageId)
            main.post(androidx.emoji2.text.h_2(noteLayout, main, name, 2))
        }

        /**
         * Returns false, leaving back handling to the caller.
         */
        override fun onBackPressed(): Boolean = false

        /**
         * Shows the upsell, passing the listener as its reason.
         */
        override fun onApply(listener: SettingEmptyListener) {
            main.showPurchaseScreen(listener)
        }
    }

    class CopyPagesConfirmListener(private val key: String?, private val selectedPageKeys: List<String>, private val copyright: String, private val main: PDFFilesNavigationContainerMain): EditCallback {
        override fun onConfirm() { }

        override fun onCancel() { }

        override fun onReset() {
            DocumentKeys.setDocumentKeys(key, copyright, selectedPageKeys)
            Toast.makeText(main.getContext(), R.string.msg_copied_navpages, Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideProgressMessage() {
        onComplete()
    }

    /**
     * Takes a string resource id, falling back to default_progress_msg when it is null. The
     * overlay is reset before the message is set and shown.
     */
    override fun setProgress(progress: Int?) {
        processingProgressLayout?.reset()
        val txt = progress ?: R.string.default_progress_msg
        processingProgressLayout?.setMessage(txt)
        processingProgressLayout?.visibility = View.VISIBLE
    }

    /**
     * Duplicates the selected grid pages inside the same document, placing the copies right after
     * the last selected page.
     */
    override fun onDialogRequested(callback: HideProgressCallback?) {
        val fileItemKey = pagesNavigationLayout?.getFileItemKey() ?: return
        val selectedPageKeys = pagesNavigationLayout?.getSelectedPageKeys() ?: return

        val item = DocumentManager.findItemRecursive(fileItemKey) ?: return
        val document = item.getDocumentObject() ?: return
        val key = document.getKey()

        val copiedKeys = ArrayList<String>()
        val context: Context = getContext()
        val moveCallback = MoveFileCallback(callback, this, key, copiedKeys)
        val pages = DocumentManager.findDocumentModel(key)?.pages
        // Without a page model, no copy is made and MoveFileCallback.onConfirm runs directly.
        if (pages == null) {
            moveCallback.onConfirm()
        } else {
            val size = pages.size
            // insert the copies after the last selected page
            var lastSelectedIndex = -1
            // Six pages with pages 1 and 4 selected give lastSelectedIndex 4, so the copies go in
            // at 5. If no selected key matches, the index stays -1 and the copies go in at
            // position 0.
            for (i in 0 until size) {
                val page = pages.getOrNull(i)
                if (page != null && selectedPageKeys.contains(page.getKey()) && i > lastSelectedIndex) {
                    lastSelectedIndex = i
                }
            }
            // Source and target are the same key. copiedKeys is shared by copyPagesToDocument and
            // MoveFileCallback.
            DocumentManager.copyPagesToDocument(context, key, selectedPageKeys, key, lastSelectedIndex + 1, copiedKeys, moveCallback)
        }
    }

    /**
     * Toggles the file panel: at half the configured width or more it collapses, below that it
     * expands. With a width of 300, a panel 150 wide collapses and one 149 wide expands.
     */
    override fun onEditModeExited() {
        val fileLayout = fileNavigationLayout
        if (fileLayout == null || pagesNavigationLayout == null) {
            return
        }

        val navWidth = AppResources.navigationFilesLayoutWidth

        if (fileLayout.width >= navWidth / 2) {
            animatePanelWidth(false)
        }
        else
            animatePanelWidth(true)
    }

    /**
     * Opens the editor that fits the long-pressed item. Folders get the folder editor, pinned or
     * special-type documents the note editor, and other documents the file editor; other kinds are
     * ignored.
     */
    override fun onItemLongPress(fileItemKey: String) {
        val item = DocumentManager.findItemRecursive(fileItemKey) ?: return
        if (item.isFolder()) {
            val documentDir = item.getKey()
            val folderEditLayout = slideActionController?.findContainer(R.layout.filem_edit_folder_layout) as? FolderEditLayout ?: return
            // The folder editor gets the folder's key and a FolderEditCallback bound to that key.
            folderEditLayout.setEditingFolderKey(documentDir)
            folderEditLayout.actionListener = FolderEditCallback(this, documentDir)
            slideActionController?.showContent(folderEditLayout, true, false)
            return
        } else if (!item.isDocument()){
            return
        }

        val documentDir = item.getKey()

        if (item.isPinned() || item.isSpecialType()) {
            val noteEditLayout = slideActionController?.findContainer(R.layout.filem_edit_note_layout) as? NoteEditLayout ?: return
            // The note is loaded from its key before the listener is attached and initLayout runs.
            noteEditLayout.loadNote(documentDir)
            noteEditLayout.setActionListener(NoteEditCallback(item, noteEditLayout, this, documentDir))
            noteEditLayout.initLayout()
            slideActionController?.showContent(noteEditLayout, true, false)
            return
        }

        val fileEditLayout = slideActionController?.findContainer(R.layout.filem_edit_file_layout) as? FileEditLayout ?: return
        fileEditLayout.setEditingFileKey(documentDir)
        fileEditLayout.actionListener = FileEditCallback(this, documentDir)
        val thumbnailView = fileEditLayout.findViewById<View>(R.id.id_gridlist_gridthumbnail) as? ImageView
        if (thumbnailView != null) {
            val thumbItem = DocumentManager.findItemRecursive(documentDir)
            if (thumbItem != null) {
                val itemThumbnailPath = thumbItem.getThumbnailPath()

                // The signature changes on every call, so Glide's cache key differs each time and
                // no earlier cached result is reused for this thumbnail.
                Glide.with(this).load(itemThumbnailPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .into(thumbnailView)
            }
        }

        slideActionController?.showContent(fileEditLayout, true, false)
    }

    override fun confirmAction(copyright: String?, callback: EditCallback) {
        showCopyrightCheck(CopyrightRegistry.consumeToast(copyright, CopyrightAction.PAGEEDIT_FOR_COPYRIGHT_SOURCE), callback)
    }

    /**
     * String counterpart of setProgress; a null message uses the default text.
     */
    override fun showProgressMessage(message: String?) {
        processingProgressLayout?.reset()
        val msg = message ?: resources.getString(R.string.default_progress_msg)
        processingProgressLayout?.setMessage(msg)
        processingProgressLayout?.visibility = View.VISIBLE
    }

    /**
     * Builds the removal prompt. A single name is formatted into the one-item message, and null
     * uses the plural message. The popup size comes from dimens.
     */
    override fun onRemoveRequested(listener: RemoveListCallback?, single: String?) {
        val size = SizeF(resources.getDimension(R.dimen.navigation_removeitem_confirm_popup_width),
            resources.getDimension(R.dimen.navigation_removeitem_confirm_popup_height) )
        val title = context.resources.getString(R.string.nav_files_items_remove_title)
        val message = if (single != null) {
            val format = context.resources.getString(R.string.nav_files_item_remove_msg_fmt)
            String.format(format, single)
        } else {
            context.resources.getString(R.string.nav_files_items_remove_msg)
        }
        val confirmText = context.resources.getString(R.string.nav_files_items_remove_confirm)

        navigationActionListener?.showFileInfo(title, message, confirmText, AppResources.redColor,
            size, listener)
    }

    /**
     * Starts a global page drag from v. The shadow count is one less than the selection, never
     * below zero: 3 pages give 2, and 0 or 1 give 0. The ClipData carries empty text; the pages
     * travel in dragData, set after startDragAndDrop returns, with an empty list when the grid has
     * no selection.
     */
    override fun onItemLongPress(v: View, fileKey: String?, selectedPages: ArrayList<*>) {
        val dropCount = Math.max(0, selectedPages.size - 1)

        val data = ClipData.newPlainText("flx_pages_drag", "")
        val shadowBuilder = StackedPageDragShadowBuilder(dropCount, v)

        v.startDragAndDrop(data, shadowBuilder, null, View.DRAG_FLAG_GLOBAL)
        dragData = PageMovingInfo(pagesNavigationLayout?.getFileItemKey(), pagesNavigationLayout?.getSelectedPageKeys() ?: ArrayList())
    }

    /**
     * With CacheUtils.enabled, pagesOpen true and a known item that is a container or special
     * type, the upsell is shown instead. Otherwise the changed keys, pagesOpen and both keys go to
     * showSelection, and the host is dimmed.
     */
    override fun onPageClicked(fileItemKey: String?, pageKey: String) {
        if (CacheUtils.enabled && pagesOpen && fileItemKey != null) {
            val item = DocumentManager.findItemRecursive(fileItemKey)
            if ((item != null && item.isContainer()) || (item != null && item.isSpecialType())) {
                showPurchaseScreen(null)
                return
            }
        }
        navigationActionListener?.showSelection(changedDocumentKeys, pagesOpen, fileItemKey, pageKey)
        slideActionController?.setDimmed(true)
    }

    /**
     * Passes the argument on as the upsell reason; onPageLimitChanged does the same.
     */
    override fun onItemMenuClick(error: CacheUtils?) {
        showPurchaseScreen(error)
    }

    override fun onPageLimitChanged(error: CacheUtils?) {
        showPurchaseScreen(error)
    }

    /**
     * Same move-item slide-up setup as onPageExported, including the dimming callbacks on
     * id_dimmed_bg.
     */
    override fun onNavigateToFolder(srcInfo: SettingItem) {
        val moveFileItemLayout = slideActionController?.findContainer(R.layout.move_fileitem_layout) as? MoveFileItemLayout ?: return
        val dialogLayout = slideActionController?.getInnerSlideupLayout()
        moveFileItemLayout.setMoveFileItemSrcInfo(srcInfo)
        moveFileItemLayout.updateLayoutSize()
        moveFileItemLayout.setSlideActionController(dialogLayout)
        dialogLayout?.setContentContainerBackgroundResource(R.color.colorTransparent)
        dialogLayout?.setSlideUpUIStatusListener(object : DimmedBackgroundController {
            override fun hideDimmedBackground() {
                val view = findViewById<View>(R.id.id_dimmed_bg)
                if (view != null) {
                    val animator = view.animate()?.alpha(0.0f)?.setDuration(200L)?.withEndAction(DelayedHideRunnable(2, view))
                    if (animator != null) {
                        android.support.v4.media.session.b_2.o(animator)?.start()
                    }
                }
            }

            override fun onSlideUpOpened() {}

            override fun onSlideUpClosed() {}

            override fun onSlideUpResumed() {}

            override fun showDimmedBackground() {
                val view = findViewById<View>(R.id.id_dimmed_bg)
                view?.alpha = 0.0f
                view?.visibility = View.VISIBLE
                val animator = view?.animate()?.alpha(1.0f)?.setDuration(200L)
                if (animator != null) {
                    android.support.v4.media.session.b_2.o(animator)?.start()
                }
            }
        })
        slideActionController?.showContent(moveFileItemLayout, false, false)
    }

    /**
     * Closes any open swipe menu, then posts the follow-up with the key after 600 ms.
     */
    override fun onFolderChanged(fileItemKey: String) {
        fileNavigationLayout?.fileRecyclerView?.smoothCloseMenu()
        postDelayed(androidx.fragment.app.q0_2(fileItemKey, 6, this), 600L)
    }

    fun setNavigationActionListener(listener: NavigationCallbacks?) {
        this.navigationActionListener = listener
    }

    fun setSlideActionController(controller: SlideUpHost?) {
        this.slideActionController = controller
    }

    /**
     * Switches the list to DOCUMENT type before setting the root key, so a folder chosen while
     * another list type is showing is listed under documents.
     */
    fun setFileNavListRootKey(key: String?) {
        fileNavigationLayout?.setType(NavigationType.DOCUMENT, false)
        fileNavigationLayout?.setCurrentDocumentListRootKey(key)
    }

    /**
     * Stores select in pagesOpen, selects the key in the list and loads its pages. On compact
     * layouts only one panel is visible, so the grid replaces the list.
     */
    fun selectFileItem(fileItemKey: String?, select: Boolean, notify: Boolean) {
        pagesOpen = select
        fileNavigationLayout?.selectItemKey(fileItemKey, notify, false)
        pagesNavigationLayout?.loadFile(fileItemKey, false)

        if (LayoutMetrics.isCompactLayout()) {
            fileNavigationLayout?.let {
                it.visibility = View.GONE
            }
            pagesNavigationLayout?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Animates the file panel over 250 ms from its measured width to either the configured width
     * or 0. totalWidthToAnimate is the width left for the grid: a width of 1000, a target of 300
     * and a 2 px separator give 698. The editing button's rotation is set at once, 0 when
     * expanding and 180 when collapsing.
     */
    fun animatePanelWidth(expand: Boolean) {
        val fileLayout = fileNavigationLayout ?: return
        val navWidth = AppResources.navigationFilesLayoutWidth

        val targetWidth = if (expand) navWidth.toInt() else 0
        val separator = findViewById<View>(R.id.id_separator)
        val separatorWidth = separator?.width ?: 0

        val totalWidthToAnimate = width - targetWidth - separatorWidth
        ValueAnimator.ofInt(fileLayout.measuredWidth, targetWidth).apply {
            addUpdateListener(SideAnimUpdateListener(0, this@PDFFilesNavigationContainerMain))
            addListener(GridWidthAnimatorListener(this@PDFFilesNavigationContainerMain, totalWidthToAnimate))
            duration = 250L
        }.start()

        val fromDegrees = if (expand) 0.0f else 180.0f
        pagesNavigationLayout?.editingButton?.rotation = fromDegrees
    }

    /**
     * Calls listener.onReset according to the result's ordinal. Ordinal 0 calls it silently, 1 and
     * 2 show the caution toast and then call it, and any other ordinal calls nothing.
     */
    fun showCopyrightCheck(result: CopyrightCheckResult, listener: EditCallback) {
        val ordinal = result.ordinal
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                Toast.makeText(getContext(), R.string.caustion_msg_copyright_toast, Toast.LENGTH_SHORT).show()
                listener.onReset()
            }
        } else {
            listener.onReset()
        }
    }

    /**
     * Works only inside MiveViaActivity; the reason is wrapped in AppUtils for the upsell dialog.
     */
    fun showPurchaseScreen(reason: Any?) {
        val activity = getContext() as? MiveViaActivity
        activity?.showStoreUpsellDialog(AppUtils(reason))
    }

    /**
     * Listener for the add-folder action. Saving creates the entry under the list's current root
     * key, reapplies that root, then posts follow-up work with the new item key.
     */
    class FolderEditCallbacks(private val main: PDFFilesNavigationContainerMain) :
        FolderEditLayout.ActionListener {
        override fun onCancel() {}

        override fun onLimitedAction(error: CacheUtils) {
            main.showPurchaseScreen(error)
        }

        override fun onSave(folderType: Int, folderName: String) {
            val rootFolderKey = main.fileNavigationLayout?.getCurrentDocumentListRootKey()
            val itemKey = DocumentManager.createItemEntry(folderType, rootFolderKey, folderName)

            main.setFileNavListRootKey(rootFolderKey)
            main.post(androidx.fragment.app.e_2(main, 5, itemKey))
        }
    }

    /**
     * On onReset, shows the duplicate progress message and then posts FileRemoveTask with the key,
     * the item, this container and 1. The message is set first, so it is already showing when the
     * posted task runs.
     */
    class DuplicateConfirmListener(private val fileItem: FileItem?, private val main: PDFFilesNavigationContainerMain, private val key: String?): EditCallback {
        override fun onConfirm() {
        }

        override fun onCancel() {
        }

        override fun onReset() {
            val messageId: Int = R.string.progressing_msg_duplicate
            main.setProgress(messageId)
            main.post(FileRemoveTask(key, fileItem, main, 1))
        }
    }

    /**
     * Sets the cancel action on the progress overlay; nothing happens while the overlay is null.
     */
    fun setProcessingCancelListener(cancelListener: View.OnClickListener) {
        processingProgressLayout?.setCancelActionListener(cancelListener)
    }

    /**
     * Goes through post so the overlay change runs on the UI thread, even when the caller is on
     * another thread.
     */
    override fun setProcessingMessage(msg: String) {
        post(androidx.fragment.app.p0_2(this, 8, msg))
    }
}

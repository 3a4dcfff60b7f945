package com.belvirix.flexcilnote.activities

import account.AccountClient
import norrilor.CheckTokenCoroutine
import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Build
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.writing.callbacks.AnnotationPopupCallback
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout
import com.belvirix.flexcilnote.pdfNavigation.PdfNavigationAdapter
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavAddItemMenuBallonPopupLayout
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavPagesAddPageMenuBallonPopupLayout
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.miveVia.WritingFragment
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideMenuLayerLayout
import app.popup.EditCallback
import app.constants.AppResources
import app.constants.KeyboardHeightTracker
import app.constants.LayoutMetrics
import app.document.DocumentManager
import app.editor.text.EditTextSelectionManager
import leftpanel.LeftPanelVisibilityListener
import listeners.LayoutUpdateListener
import listeners.WindowPostRunnable
import app.braronor.ForwardingCallback
import app.braronor.NavigationCallbacks
import braronor.NoteEditOptions
import permissioncheck.PermissionChecker
import permissionrequest.PermissionRequester
import picker.CameraCapture
import picker.GalleryPicker
import picker.PickerCallback
import recording.RecordingDefaults
import recording.RecordingListener
import app.render.tasks.ThumbnailState
import belradex.SideContainerListener
import belradex.SideContentType
import java.util.ArrayList

class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener, AnnotationPopupCallback, RecordingListener {
    lateinit var keyboardVisibilityUtils: KeyboardHeightTracker
    var contentRoot: ViewGroup? = null
    var sideContainer: SideContainerLayout? = null
    var writingFragment: WritingFragment? = null
    var ballonPopupContainer: BallonPopupContainer? = null
    var slideUpContainer: SlideUpContainerLayout? = null
    var modalPopupContainer: ModalPopupContainerLayout? = null
    var galleryPicker: GalleryPicker? = null
    var cameraCapture: CameraCapture? = null

    var sideMenuLayer: SideMenuLayerLayout? = null

    inner class FragmentVisibilityListener : LeftPanelVisibilityListener {
        override fun onExpand() {
            // Both handlers do nothing while the left panel cannot be toggled; expanding keeps the
            // toggle button and reports a tab change, and collapsing hides the toolbar.
            if (!canToggleLeftPanel()) {
                return
            }

            toggleLeftPanel(false, null, null, true, true, false)
            writingFragment?.setToolbarVisible(true)
        }

        override fun onCollapse() {
            if (!canToggleLeftPanel()) {
                return
            }

            toggleLeftPanel(false, null, null, true)
            writingFragment?.setToolbarVisible(false)
        }
    }

    inner class ActionCallback : SideContainerListener {
        override fun onTriggered() {
            togglePdfInfo()
        }
    }

    fun requestImagePicker(callback: PickerCallback?) {
        val picker = galleryPicker
        // The picker is created once and reused; later calls only swap its callback so the newest
        // caller receives the result.
        if (picker == null) {
            galleryPicker = GalleryPicker(this, callback)
        } else {
            picker.callback = callback
        }
        val gallery = galleryPicker
        if (gallery != null) {
            // From API 33 reading media needs separate image and video permissions, while older
            // versions gate gallery access behind the storage permission.
            val permissions = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            } else {
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            val granted = ArrayList<String>()
            for (permission in permissions) {
                // A result of 0 counts as granted; the image picker opens only when every
                // permission in the list is held, otherwise the list is requested under code 3841.
                if (PermissionChecker.checkSelfPermission(gallery, permission) == 0) {
                    granted.add(permission)
                }
            }
            if (granted.size == permissions.size) {
                gallery.pickImages()
            } else {
                // This rebuilds the same list as above, so the request always asks for exactly the
                // permissions that were checked.
                val requested = if (Build.VERSION.SDK_INT >= 33) {
                    arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                } else {
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                }
                PermissionRequester.requestPermissions(gallery.activity, requested, 3841)
            }
        }
    }

    override fun isRecordingSupported(): Boolean {
        return RecordingDefaults.isSupported()
    }

    fun openCameraCapture(callback: PickerCallback?) {
        val capture = cameraCapture
        // The capture helper is created once and reused; later calls only replace its callback.
        if (capture == null) {
            cameraCapture = CameraCapture(this, callback)
        } else {
            capture.callback = callback
        }
        cameraCapture?.let { cpa ->
            if (cpa.hasCameraPermissions(cpa)) {
                cpa.takePicture()
            } else {
                val needsRationale = cpa.needsRationale
                val activity = cpa.activity
                // When a rationale is needed the camera permission is requested together with the
                // media or storage ones; otherwise only the media or storage permissions are asked
                // for. Both paths use request code 3842.
                if (needsRationale) {
                    PermissionRequester.requestPermissions(
                            activity,
                            if (Build.VERSION.SDK_INT >= 33) {
                                arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                                        "android.permission.READ_MEDIA_VIDEO")
                            } else {
                                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                            },
                            3842)
                } else {
                    PermissionRequester.requestPermissions(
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

    fun togglePdfSearch() {
        // When the side container is already wide, a second search request closes it if search is
        // showing, or switches it to search otherwise. When it is narrow, the search content is
        // loaded before the container is opened.
        if (isSideContainerWideEnough()) {
            if (sideContainer?.isSearchMode() == true) {
                toggleSideContainer(false, true)
            }
            else {
                sideContainer?.updateSideMenu(SideContentType.PDF_SEARCH, true)
            }
        } else {
            sideContainer?.updateSideMenu(SideContentType.PDF_SEARCH, false)
            toggleSideContainer(true, true)
        }
    }

    fun togglePdfInfo() {
        // Info is toggled only when the side container view exists in the layout. On a wide
        // container showing search it switches to info; any other wide state closes it.
        val sideMenu = findViewById<View>(R.id.id_writing_side_container) as? SideContainerLayout
        if (sideMenu != null) {
            if (isSideContainerWideEnough()) {
                if (sideContainer?.isSearchMode() == true) {
                    sideContainer?.updateSideMenu(SideContentType.PDF_INFO, true)
                }
                else {
                    toggleSideContainer(false, true)
                }
            } else {
                sideContainer?.updateSideMenu(SideContentType.PDF_INFO, false)
                toggleSideContainer(true, true)
            }
        }
    }

    fun findModalPopupContent(@LayoutRes resId: Int): ViewGroup? {
        return modalPopupContainer?.inflateContent(resId)
    }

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

        // With no size given, the default confirm popup size is used, and its width is copied into
        // the layout params before the popup is shown.
        val confirmPopupSize = popupSize ?: AppResources.defaultConfirmPopupSize
        dialog.layoutParams.width = confirmPopupSize.width.toInt()
        showModalPopup(dialog, confirmPopupSize)
    }

    /**
     * This returns the tracked keyboard height, not a colour.
     */
    override fun getColor(): Int? {
        return keyboardVisibilityUtils.getKeyboardHeight()
    }

    override fun isSidePanelOpen(): Boolean {
        return isSideContainerWideEnough()
    }

    fun showModalPopup(dialog: ViewGroup?, popupSize: SizeF?) {
        modalPopupContainer?.showContent(dialog, popupSize)
    }

    fun toggleLeftPanel(value: Boolean, position: String?, targetPage: String?, showSideMenu: Boolean, keepToggleButton: Boolean = false, callTabChanged: Boolean = false) {
        // Opening the left panel first closes a wide side container so the two panels are not
        // shown at once.
        if (value && isSideContainerWideEnough()) {
            toggleSideContainer(false, showSideMenu)
        }

        // Token checking is started only for a signed-in account.
        if (AccountClient.isLoggedIn(this)) {
            je.e_2.g(je.e0_2.a(je.q0_2.c), CheckTokenCoroutine(this, null))
        }

        val leftPanel = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
        if (leftPanel != null) {
            // The drawing surface, page cache and any visible text selection are cleared before
            // the panel width changes.
            writingFragment?.henaDrawingSurfaceView?.resetCanvas("clearHenaView")
            writingFragment?.clearPageCache()
            if (EditTextSelectionManager.isEditTextVisible()) {
                EditTextSelectionManager.release()
            }

            // In compact layouts the panel takes the full window width, otherwise the fixed left
            // panel width.
            val targetWidth = if (LayoutMetrics.isCompactLayout()) {
                window.decorView.width
            } else {
                LayoutMetrics.leftPanelWidth
            }

            val menuAlpha = if (value) 1.0f else 0f

            // Opening animates towards the target width and closing animates towards 0, for
            // example from the current measured width down to 0 over 250 ms.
            val viewWidth: Int = if (value) {
                targetWidth
            } else {
                0
            }

            leftPanel.setWebViewWidth(viewWidth)

            // With showSideMenu the width is animated and the end listener completes the toggle;
            // without it the width is set at once and only the dimmed background alpha changes.
            if (showSideMenu) {
                val animator = ValueAnimator.ofInt(leftPanel.measuredWidth, viewWidth)
                animator.addListener(WritingAnimationListener())
                animator.addUpdateListener(LayoutUpdateListener(leftPanel, targetWidth, this, 0))

                animator.addListener(WebViewAnimationEndListener(value, position, leftPanel, targetPage, keepToggleButton, callTabChanged))
                animator.duration = 250L
                animator.start()

                if (value) {
                    writingFragment?.showPanelContent()
                    writingFragment?.setPanelWidth(LayoutMetrics.sideMenuOpenWidth)
                }
            } else {
                val layoutParams = leftPanel.layoutParams
                layoutParams.width = viewWidth
                leftPanel.layoutParams = layoutParams

                sideMenuLayer?.setDimmedBgAlpha(menuAlpha)
            }

        }

        // This runs after 250 ms, the same length as the animation, so it follows the width
        // change.
        window.decorView.postDelayed(WindowPostRunnable(this, 1), 250L)
    }

    override fun setupPdfNavigation(path: String?, pageKey: String?, openCurrentPage: Boolean) {
        val navigationLayouter = slideUpContainer?.findContainer(R.layout.nav_container_layout)
        val navigationLayout = navigationLayouter as? PDFFilesNavigationContainerMain
        // The root key comes from the document record found for the path; it is null when the path
        // or the lookup is null.
        val rootKey = path?.let { DocumentManager.findItemRecursive(it) }?.getRecordRef()?.get()?.getKey()
        navigationLayout?.setFileNavListRootKey(rootKey)

        if (navigationLayout != null) {
            navigationLayout.updateNavigation(path, openCurrentPage, false)
            val pdfPagesNavigationLayout: PDFPagesNavigationLayout? = navigationLayout.pagesNavigationLayout
            val adapter: PdfNavigationAdapter? = pdfPagesNavigationLayout?.adapter
            if (adapter != null) {
                /* 현재 선택 된 페이지와 이동할 페이지 갱신 */
                adapter.selectedKey = path?.let { String(it.toCharArray()) }
                adapter.targetKey = pageKey?.let { String(it.toCharArray()) }
                // Scrolling happens only when the selected document is the one the adapter started
                // with; the first item whose record key matches the target page is scrolled to,
                // and nothing happens if none match.
                if (adapter.selectedKey == adapter.initialKey) {
                    val pageKeyForScroll = adapter.targetKey
                    if (pageKeyForScroll != null) {
                        val items = adapter.items
                        var pageIndexForScroll: Int? = null
                        val size = items.size
                        for (i in 0 until size) {
                            val item = items.getOrNull(i)
                            if (item != null && item.record?.getKey() == pageKeyForScroll) {
                                pageIndexForScroll = i
                                break
                            }
                        }
                        if (pageIndexForScroll != null) {
                            adapter.linearLayoutManager?.scrollToPosition(pageIndexForScroll)
                        }
                    }
                }
            }
        }

        navigationLayout?.setSlideActionController(slideUpContainer)
        navigationLayout?.setNavigationActionListener(object : NavigationCallbacks {
            private val activity = this@MiveViaActivity

            override fun showConfirmPopup(titleRes: Int, messageRes: Int, confirmRes: Int, confirmColor: Int?, listener: EditCallback?) {
                activity.showConfirmPopup(titleRes, messageRes, confirmRes, confirmColor, R.string.cancel, null, listener)
            }

            override fun showRenameDialog(title: String?, message: String?, confirmText: String?, confirmColor: Int?, popupSize: SizeF?, listener: PDFFilesNavigationLayout.RemoveListCallback?) {
                val dialog = activity.findModalPopupContent(R.layout.modal_confirm_popup_layout) as? ConfirmPopupContentsLayout
                if (dialog != null) {
                    dialog.setTitle(title)
                    dialog.setMessageText(message)
                    dialog.confirmButton?.text = confirmText
                    if (confirmColor != null) {
                        dialog.confirmButton?.setTextColor(confirmColor)
                    }
                    dialog.setListener(listener)
                    // The popup size must not be null here, or this line throws.
                    dialog.layoutParams.width = popupSize!!.width.toInt()
                    activity.showModalPopup(dialog, popupSize)
                }
            }

            override fun onSelect(
                editedDocKeys: ArrayList<String>,
                isVersionFile: Boolean,
                itemSubLink: String?,
                pageKey: String
            ) {
                // Only the document referenced by itemSubLink remembers the selected page index;
                // every other edited document is remembered without a page. The key list is then
                // cleared, and the open action is posted to run after the current frame.
                val excludingKey = DocumentManager.findDocumentItem(itemSubLink)?.getDocumentObject()?.getKey()
                val pageIndex = excludingKey?.let { DocumentManager.getDocumentData(it) }?.getPageIndex(pageKey)
                activity.writingFragment?.refreshPages()
                for (key in editedDocKeys) {
                    activity.rememberDocumentKey(key, if (excludingKey == key) pageIndex else null)
                }
                editedDocKeys.clear()
                activity.contentRoot?.post(androidx.fragment.app.c_2(1, activity, itemSubLink, pageKey, isVersionFile))
            }

            override fun showFileInfo(rect: Rect?, listener: PDFFilesNavigationContainerMain.SlideUpCallbacks?) {
                val container = activity.ballonPopupContainer
                val group: ViewGroup? = container?.inflatePopup(R.layout.ballon_nav_additem_menu_layout, LayoutMetrics.balloonPopupMargin)
                val layout = group as? NavAddItemMenuBallonPopupLayout
                if (layout != null) {
                    layout.setListener(listener)
                    val popupContainer = activity.ballonPopupContainer
                    if (popupContainer != null) {
                        // The anchor rect is adjusted to the fragment's coordinates before the
                        // balloon is placed against it.
                        activity.adjustRectForFragment(rect)
                        popupContainer.showPopup(rect, layout, AppResources.navigationAddItemMenuBalloonSize, false)
                    }
                }
            }

            override fun showCoverPicker(rect: Rect?, listener: ForwardingCallback?) {
                val container = activity.ballonPopupContainer
                val group: ViewGroup? = container?.inflatePopup(R.layout.ballon_nav_addpages_menu_layout, LayoutMetrics.balloonPopupMargin)
                val layout = group as? NavPagesAddPageMenuBallonPopupLayout
                if (layout != null) {
                    layout.setListener(listener)
                    val popupContainer = activity.ballonPopupContainer
                    if (popupContainer != null) {
                        activity.adjustRectForFragment(rect)
                        popupContainer.showPopup(rect, layout, AppResources.navigationAddPageMenuBalloonSize, false)
                    }
                }
            }

            override fun showOptions(listener: NoteEditOptions.NoteEditOptionListener?): Boolean {
                val group = activity.findModalPopupContent(R.layout.filem_edit_note_option_layout)
                // Returns false when the inflated content is not a note option layout, so the
                // caller knows no popup was shown.
                val layout = group as? NoteEditOptionLayout ?: return false
                layout.setActionListener(listener)
                activity.showModalPopup(layout, AppResources.bookmarkPopupSize)
                return true
            }

            override fun onItemsMoved(editedDocKeys: ArrayList<String>) {
                activity.writingFragment?.refreshPages()

                // If no content items remain, the document is closed and the edited keys are
                // dropped without being remembered.
                if (DocumentManager.hasNoContentItems()) {
                    activity.closeDocument()
                    editedDocKeys.clear()
                    return
                }

                for (key in editedDocKeys) {
                    activity.rememberDocumentKey(key, null)
                    // Cached thumbnails are queued for saving only while a writing fragment
                    // exists.
                    if (activity.writingFragment != null) {
                        ThumbnailState.worker?.queueCachedThumbnailSave(key)
                    }
                }
                editedDocKeys.clear()
            }
        })

        // The navigation layout handles back presses and slide-up status while it is shown; it is
        // displayed only when it was found.
        slideUpContainer?.setOnInterceptBackPressListener(navigationLayout)
        slideUpContainer?.setSlideUpUIStatusListener(PdfNavigationListener(navigationLayout))

        if (navigationLayout != null) {
            showSlideUpContent(navigationLayout)
        }
    }

}

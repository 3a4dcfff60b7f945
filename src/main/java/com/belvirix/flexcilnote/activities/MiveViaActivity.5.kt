package com.belvirix.flexcilnote.activities

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.IBinder
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.analytics.CacheUtils
import app.billing2.DragCallback
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.doctabmenu.DocumentTabMenuLayout
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout
import com.belvirix.flexcilnote.ui.ballonpopup.popupnote.PopupNoteDocSelectorLayout
import com.belvirix.flexcilnote.ui.custom.CustomToastLayout
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout
import com.belvirix.flexcilnote.ui.modalpopup.password.DocumentPasswordLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.miveVia.WritingFragment
import app.copyright.CopyrightRegistry
import app.document.DocumentManager
import app.editor.text.EditTextSelectionManager
import app.fileutil.UriFileUtils
import imagepicker.CameraCapture
import imagepicker.GalleryPicker
import imagepicker.ImagePicker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import leftpanel.LeftPanelListener
import app.constants.AppResources
import app.constants.LayoutMetrics
import panelanimation.BottomOffsetAnimatorListener
import panelanimation.BottomOffsetUpdateListener
import app.modal.InputHandler
import app.modal.ResultCallback
import app.pdf.TemplateCache
import ui.pen.listeners.PenToolbarListener
import app.popup.ProcessingCallback
import recording.AudioLibrary
import recording.PenActionListenerInterface
import recording.RecordingDefaults
import app.settings.AppSettings
import sidecontainer.SideContainerListener
import writingcallbacks.CanvasActionListener
import app.writing.callbacks.WritingTabCallback
import java.io.File

/**
 * Screen for writing notes. It owns the popup containers, the image pickers and the keyboard menu,
 * and it routes canvas and pen callbacks to them. Every view field may be null, so each use guards
 * for null.
 */
class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener, CanvasActionListener, PenActionListenerInterface {
    var rootLayout: ViewGroup? = null
    var writingFragment: WritingFragment? = null
    var ballonPopupContainer: BallonPopupContainer? = null
    var slideUpContainer: SlideUpContainerLayout? = null
    var customToastLayout: CustomToastLayout? = null
    var galleryPicker: GalleryPicker? = null
    var imagePicker: ImagePicker? = null
    var cameraCapture: CameraCapture? = null
    var keyboardMenuLayout: EditTextKeyboardCustomMenuLayout? = null
    var processingProgressLayout: DefaultProcessingProgressLayout? = null

    inner class FragmentVisibilityListener : LeftPanelListener {
        override fun onExpand() {
            val activity = this@MiveViaActivity
            // Popups are closed and the fragment is told about the panel only when the left panel
            // is wide enough to overlap the content.
            if (activity.isLeftPannelWideEnough()) {
                activity.showPopup(false, null, null, true, true, false)
                writingFragment?.setLeftPanelExpanded(true)
            }
        }

        override fun onCollapse() {
            val activity = this@MiveViaActivity
            if (activity.isLeftPannelWideEnough()) {
                activity.showPopup(false, null, null, true)
                writingFragment?.setLeftPanelExpanded(false)
            }
        }
    }

    inner class ActionCallback : SideContainerListener {
        override fun onTriggered() {
            this@MiveViaActivity.handleSideContainerAction()
        }
    }

    /**
     * Animates the fragment's bottom offset toward the target over 200 ms. Any nonzero target
     * counts as visible. For example, a bottom offset of 10 with a bar height of 40 and a margin
     * of 8 starts the animation at 58. A target of 0 adds no extra offset.
     */
    fun animateBottomOffset(target: Float) {
        val isVisible = target != 0.0f
        val extraOffset = if (isVisible) {
            AppResources.bottomBarHeight + AppResources.bottomBarMargin
        } else {
            0.0f
        }
        val start = (writingFragment?.bottomOffset ?: 0.0f) + extraOffset
        val animator = ValueAnimator.ofFloat(start, target)
        animator.addUpdateListener(BottomOffsetUpdateListener(this, extraOffset))
        animator.addListener(BottomOffsetAnimatorListener(this, isVisible))
        animator.duration = 200L
        animator.start()
    }

    /**
     * Stops recording and playback before the activity closes, so audio does not keep running
     * without a screen. An active recording is saved and the user sees a toast.
     */
    override fun finish() {
        stopRecordingService()
        AudioLibrary.isPlaying = false
        AudioLibrary.player.stop()
        AudioLibrary.playlist.clear()
        AudioLibrary.playPosition = 0L
        if (RecordingDefaults.isRecording()) {
            RecordingDefaults.stopRecording()
            val toast = Toast.makeText(this, com.belvirix.flexcilnote.dmc.R.string.audio_recording_saved, Toast.LENGTH_SHORT)
            toast.show()
        }
        super.finish()
    }

    /**
     * Asks for the password of a protected document. Nothing happens when either key is null or
     * the document is not found. The keyboard is hidden only after the password checks out, and
     * the callback then gets the document key.
     */
    override fun updateAnnotation(documentKey: String?, fileKey: String?, allowBackPress: Boolean, callback: ResultCallback?) {
        if (documentKey != null && fileKey != null) {
            val item = DocumentManager.findItemRecursive(documentKey) ?: return
            var layout: DocumentPasswordLayout? = null
            val group = inflateModalPopup(com.belvirix.flexcilnote.dmc.R.layout.modal_popup_pdfpassword)
            if (group is DocumentPasswordLayout) {
                layout = group
            }
            if (layout != null) {
                val d = layout
                layout.setAllowBackPress(allowBackPress)
                layout.setTitle(item.getName())
                layout.setPopupListener(object : InputHandler {
                    override fun onCompletePassword(password: String?): Boolean {
                        val activity = this@MiveViaActivity
                        if (DocumentManager.verifyPassword(documentKey, fileKey, password)) {
                            val windowToken: IBinder?
                            if (activity.rootLayout == null) {
                                windowToken = null
                            } else {
                                windowToken = activity.rootLayout!!.getWindowToken()
                            }
                            if (windowToken != null) {
                                val inputManager = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                inputManager.hideSoftInputFromWindow(windowToken, 0)
                            }
                            d.keyboardDismiss()
                            callback?.onResult(documentKey)
                            return true
                        } else {
                            val toast = Toast.makeText(activity, com.belvirix.flexcilnote.dmc.R.string.msg_invalid_password, Toast.LENGTH_SHORT)
                            toast.show()
                            // Returning false keeps the popup open so the user can try again.
                            return false
                        }
                    }

                    override fun onCancelPassword() {
                        callback?.onConfirm()
                    }
                })
                showModalPopup(layout, AppResources.passwordPopupSize)
            }
        }
    }

    /**
     * Shows the custom toast with the given message. If it is already visible, it stays at full
     * alpha without fading in again. Each call moves the hide time forward by the display
     * duration.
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
                layout.animate()?.alpha(1.0f)?.setDuration(layout.fadeDuration)
                    ?.let { android.support.v4.media.session.b_2.o(it) }?.start()
            }
            val displayDuration = layout.displayDuration
            layout.hideTime = System.currentTimeMillis() + displayDuration
            layout.postDelayed(androidx.activity.l_2(14, layout), displayDuration)
        }
    }

    /**
     * Opens the "more" menu of the pen toolbar as a balloon anchored to the given rect. The rect
     * is shifted in place into fragment coordinates before use, so the caller's Rect is changed.
     */
    override fun hidePopup(talkWriting: Rect) {
        var layout: PenToolbarMoreLayout? = null
        val group = ballonPopupContainer?.inflatePopupContent(com.belvirix.flexcilnote.dmc.R.layout.ballon_pentoolbar_more, LayoutMetrics.screenSize)
        if (group is PenToolbarMoreLayout) {
            layout = group
        }
        if (layout != null) {
            layout.setActionListener(object : PenToolbarListener {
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
                it.showBallonPopup(talkWriting, layout, AppResources.penToolbarMoreMenuSize, false)
            }
        }
    }

    /**
     * Lists the open documents in a balloon for choosing a popup note. A selected key that is not
     * among the open documents has its source document key registered first.
     */
    override fun showLabel(talkWriting: Rect, selectedKey: String?) {
        val w1 = object : PopupNoteDocSelectorLayout.DocSelectListener {
            override fun onDocSelected(documentKey: String) {
                val activity = this@MiveViaActivity
                // When a purchase is required and the chosen source is a container, the store
                // upsell is shown and no popup note opens.
                if (CacheUtils.requiresPurchase) {
                    val template = TemplateCache.findSource(documentKey)
                    if (template != null && template.isContainer()) {
                        activity.showStoreUpsellDialog(object : DragCallback {
                            override fun onStart() {
                            }

                            override fun onSuccess() {
                            }

                            override fun onFailure() {
                            }

                            override fun onBack() {
                            }
                        })
                        return
                    }
                }
                activity.writingFragment?.popupNoteContainer?.showPopupNote(null, documentKey)
            }
        }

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
                    DocumentManager.popupNoteDocumentKeys.addKey(template.getDocumentKey())
                }
            }
        }

        var layout: PopupNoteDocSelectorLayout? = null
        val group = ballonPopupContainer?.inflatePopupContent(com.belvirix.flexcilnote.dmc.R.layout.ballon_popupnote_docselector_menu_layout, LayoutMetrics.screenSize)
        if (group is PopupNoteDocSelectorLayout) {
            layout = group
        }
        if (layout != null) {
            layout.setActionListener(w1)
            layout.adapter?.let { adapter ->
                adapter.selectedId = selectedKey
                adapter.allItems = DocumentManager.getOpenDocuments().toList()
                adapter.notifyDataSetChanged()
            }
            // The popup height includes the short balloon arrow, so the arrow does not overlap the
            // list.
            val popupHeight = layout.getPopupHeight() + AppResources.balloonArrowShortSize
            ballonPopupContainer?.let {
                adjustRectForFragment(talkWriting)
                it.showBallonPopup(talkWriting, layout, SizeF(AppResources.popupNoteDocSelectorMenuSize.width, popupHeight), true)
            }
        }
    }

    override fun showDialog(talkWriting: Rect, isActiveTab: Boolean, listener: WritingTabCallback?) {
        var layout: DocumentTabMenuLayout? = null
        val group = ballonPopupContainer?.inflatePopupContent(com.belvirix.flexcilnote.dmc.R.layout.ballon_doctab_more_menu_layout, LayoutMetrics.screenSize)
        if (group is DocumentTabMenuLayout) {
            layout = group
        }
        if (layout != null) {
            layout.isActiveTab = isActiveTab
            layout.updateMenu()
            layout.setMenuActionListener(listener)
            ballonPopupContainer?.let {
                adjustRectForFragment(talkWriting)
                it.showBallonPopup(talkWriting, layout, AppResources.docTabMenuSize, true)
            }
        }
    }

    /**
     * Mirrors the selection's style in the keyboard menu. The color is updated only when the style
     * has one. The font size is scaled by 768, so a stored size of 0.02 shows as 15.36.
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
     * Loads the metrics and resources whenever a theme is applied, since dimensions can depend on
     * the theme. A load failure is only logged, so the activity still starts.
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
     * Request 4512 falls through to the document-key handling at the end. Every other code returns
     * early. Code 4600 returns whether or not a shared file was accepted, and codes 3823 to 3825
     * go to the capture helper for that code if it is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode != 4512) {
            if (requestCode == 4600) {
                // A shared-document result is accepted only when the result code is 2000 and the
                // check extra equals 2021. If the extra is missing or holds another value, the
                // result is ignored and no progress is shown.
                if (resultCode == 2000 && intent != null && intent.hasExtra("flexcilcheck")) {
                    if (intent.getIntExtra("flexcilcheck", -1) != 2021) {
                        return
                    }
                    val sharedUri = intent.getStringExtra("flexciluri")
                    if (sharedUri != null) {
                        // Without a file name extra, the save uses a fixed default PDF name.
                        val fileName = intent.getStringExtra("flexcilfilename") ?: "Belvirix_Shared_Document.pdf"
                        showProgress(com.belvirix.flexcilnote.dmc.R.string.msg_processing_share_file_to_save)
                        // The save runs in a coroutine so the file copy stays off the main thread.
                        // The progress view shown just before must be cleared once the save ends.
                        GlobalScope.launch {
                            saveSharedDocument(sharedUri, fileName)
                        }
                    }
                }
                return
            }
            val camera = cameraCapture
            if (camera != null && requestCode == 3823) {
                // A result code of -1 is Activity.RESULT_OK. Any other code counts as a cancel,
                // and for the camera the pending image file is discarded before the callback is
                // told.
                if (resultCode == -1) {
                    val file = camera.imageFile
                    if (file != null) {
                        camera.callback?.onPicked(file)
                    } else {
                        camera.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_to_create_camera_image_file)
                    }
                } else {
                    camera.discardImageFile()
                    camera.callback?.onCanceled()
                }
            }
            val picker = imagePicker
            if (picker != null && requestCode == 3824) {
                if (resultCode == -1) {
                    val data = if (intent != null) intent.data else null
                    if (data != null) {
                        val path = UriFileUtils.getFilePath(picker.context, data)
                        // A URI that resolves to no path, or to an empty path, is reported as a
                        // pick error rather than handed on as a File.
                        if (path == null || path.isEmpty()) {
                            picker.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_imagefiles)
                        } else {
                            picker.callback?.onPicked(File(path))
                        }
                    } else {
                        picker.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_imagefiles)
                    }
                } else {
                    picker.callback?.onCanceled()
                }
            }
            val gallery = galleryPicker
            if (gallery != null && requestCode == 3825) {
                if (resultCode == -1) {
                    val data2 = intent?.data
                    if (data2 != null) {
                        val path = UriFileUtils.getFilePath(gallery.context, data2)
                        if (path == null || path.isEmpty()) {
                            gallery.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_gallery)
                        } else {
                            gallery.callback?.onPicked(File(path))
                        }
                    } else {
                        gallery.notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_pick_gallery)
                    }
                } else {
                    gallery.callback?.onCanceled()
                }
            }
            return
        }

        val string: String? = intent?.getStringExtra("args_doc_key")
        // The document opens only when the result code is 301 and a key is present. The tabs are
        // refreshed in every case so that closed or renamed documents show correctly.
        if (resultCode == 301 && string != null) {
            writingFragment?.openDocument(string, null, null, false)
        }
        writingFragment?.refreshDocumentTabs()
    }

    /**
     * Asks for the microphone together with storage or media permissions, using request code 4700.
     * On API 33 and later, the READ_MEDIA_* permissions take the place of READ_EXTERNAL_STORAGE.
     * Recording starts at once only if the microphone permission is already granted.
     */
    override fun requestRecordingPermission() {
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
            val activeEditText = fragment.getCurrentDocumentItem()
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
                // A flag value of 0 with the FLAG_SECURE mask clears only that flag and leaves the
                // other window flags alone.
                window.setFlags(0, WindowManager.LayoutParams.FLAG_SECURE)
            }

            if (observerWrapper.preventTextCopy) {
                EditTextSelectionManager.currentEditText.get()?.setDisableLongClickForTextCopy(true)
            } else {
                EditTextSelectionManager.currentEditText.get()?.setDisableLongClickForTextCopy(false)
            }
        }
    }

    /**
     * Hides the progress view and tells the current slide-up content, when it implements
     * ProcessingCallback, that processing has finished.
     */
    fun dismissProgressAndContent() {
        processingProgressLayout?.visibility = View.GONE
        val c = slideUpContainer?.getCurrentContentViewGroup()?.get() as? ProcessingCallback
        c?.onComplete()
    }

    /**
     * Converts a rect in place from screen coordinates to fragment coordinates. It subtracts the
     * fragment's top offset and, when the status bar is visible outside immersive mode, adds back
     * the status bar height.
     */
    fun adjustRectForFragment(rect: Rect) {
        val offsetTop = writingFragment?.getTopOffset() ?: 0
        rect.offset(0, -offsetTop)

        if (!AppSettings.display.isImmersiveMode() && AppSettings.display.isStatusBarVisible()) {
            rect.offset(0, LayoutMetrics.statusBarHeight)
        }
    }
}

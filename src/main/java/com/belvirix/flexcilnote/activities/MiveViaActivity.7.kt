package com.belvirix.flexcilnote.activities

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import app.analytics.CacheUtils
import app.cache.page.PageRegistry
import app.constants.KeyAction
import app.constants.KeyboardHeightTracker
import app.constants.LayoutMetrics
import app.constants.AppResources
import app.constants.ShortcutTable
import app.constants.TapAction
import app.document.DocumentManager
import document.DocumentSession
import app.document.OpenedDocumentStore
import leftpanel.LeftPanelVisibilityListener
import app.pdf.PdfiumManager
import app.pdf.TemplateCache
import app.pdfview.tasks.PdfCacheHolder
import app.settings.AppSettings
import app.settings.ui.DimmedBackgroundController
import app.writing.callbacks.AnnotationPopupCallback
import app.writing.callbacks.DelayedLayoutTask
import listeners.ActivityRunnable
import listeners.DelayedActionTask
import listeners.ResumeTask
import crop.cache.BitmapCache
import app.editor.text.EditTextSelectionManager
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.recording.service.RecordingService
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.ui.slideup.popoverstyle.PopoverContainer
import com.belvirix.flexcilnote.miveVia.WritingFragment
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.DimmedBgView

import pickers.CameraCapture
import pickers.GalleryPicker
import pickers.ImagePicker

import audio.AudioStateListener

import sidecontainer.SideContainerListener

import recording.RecordingDefaults
import recording.RecordingListener

import tracking.ActivityTracker

import permissions.PermissionChecker

class MiveViaActivity : AppCompatActivity(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    AnnotationPopupCallback, RecordingListener {

    @JvmField
    var contentContainer: ViewGroup? = null

    @JvmField
    var ballonPopupContainer: BallonPopupContainer? = null

    @JvmField
    var slideUpContainer: SlideUpContainerLayout? = null

    @JvmField
    var modalPopupContainer: ModalPopupContainerLayout? = null

    @JvmField
    var writingFragment: WritingFragment? = null

    @JvmField
    var galleryPicker: GalleryPicker? = null

    @JvmField
    var dimmedBackground: DimmedBgView? = null

    @JvmField
    var cameraCapture: CameraCapture? = null

    @JvmField
    var imagePicker: ImagePicker? = null

    @JvmField
    var lastAction: KeyAction? = null

    lateinit var keyboardVisibilityUtils: KeyboardHeightTracker

    inner class FragmentVisibilityListener : LeftPanelVisibilityListener {

        override fun onCollapse() {
            // Panel collapse and expand only affect popups and the fragment when the left panel is
            // wide enough; otherwise both are ignored.
            if (!this@MiveViaActivity.isLeftPannelWideEnough()) {
                return
            }

            showPopupWithOptions(false, null, null, true)
            val writingFrag = this@MiveViaActivity.writingFragment
            if (writingFrag != null) {
                writingFrag.setPanelVisible(false)
            }
        }

        override fun onExpand() {
            if (!this@MiveViaActivity.isLeftPannelWideEnough()) {
                return
            }

            showPopupWithOptions(false, null, null, true, true, false)
            val writingFrag = this@MiveViaActivity.writingFragment
            writingFrag?.setPanelVisible(true)
        }
    }

    inner class ActionCallback : SideContainerListener {
        override fun onTriggered() {
            dismissAllPopups()
        }
    }

    override fun onDestroy() {
        ActivityTracker.unregister(this)
        ActivityTracker.count--

        val keyboardUtils = keyboardVisibilityUtils
        // The global layout listener is removed here because it is attached to the window's decor
        // view and would otherwise keep calling into this destroyed activity.
        keyboardUtils.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardUtils.globalLayoutListener)

        // Access to the shared bitmap map is synchronized so that no other thread adds to or reads
        // from it while its entries are recycled and cleared.
        synchronized(BitmapCache.bitmaps) {
            val pageSet = BitmapCache.bitmaps.entries
            for (entry in pageSet) {
                // Bitmaps that are already recycled are skipped, because recycling one a second
                // time is not needed.
                if (!entry.value.isRecycled) {
                    entry.value.recycle()
                }
            }
            BitmapCache.bitmaps.clear()
            // The memory counter is reset together with clear() so that it keeps matching the
            // now-empty map.
            BitmapCache.memoryUsage = 0
        }

        synchronized(BitmapCache.croppedImages) {
            val cipSet = BitmapCache.croppedImages.entries
            for (cip in cipSet) {
                if (!cip.value.bitmap.isRecycled) {
                    cip.value.bitmap.recycle()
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

        for (keyMap in PageRegistry.documentMaps.entries) {
            keyMap.value.clear()
        }
        PageRegistry.documentMaps.clear()

        // super.onDestroy() runs last, after the fragment and all static caches have been
        // released.
        super.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        DocumentManager.trashedItems

        for (entry in TemplateCache.itemCache.entries) {
            entry.value.close()
        }
        TemplateCache.itemCache.clear()

        DocumentSession.listener = null
        DocumentSession.openedKeys.clear()
        DocumentSession.pendingKeys.clear()

        AppSettings.saveClock
        AppSettings.uiSettings.clear()

        // Every other live MiveViaActivity gets an ActivityRunnable posted to it, because the
        // shared document state was cleared above and those activities need to run that task.
        if (ActivityTracker.count > 0) {
            for (wref in ActivityTracker.activities) {
                try {
                    val activity: Any? = wref?.get()
                    if (activity is MiveViaActivity) {
                        // Activities that are finishing or already destroyed are skipped, so that
                        // no work is posted to a window that is being torn down.
                        if (activity.isFinishing || activity.isDestroyed) {
                            continue
                        }
                        activity.window.decorView.post(ActivityRunnable(activity, 0))
                    }
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val action = ShortcutTable.findAction(keyCode, event)
        if (action != null) {
            dispatchAction(action)
            // lastAction is stored after dispatching so that onKeyUp can recognise the same action
            // and skip a second dispatch.
            lastAction = action
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A second release of key 718 within 100 ms of the first one counts as a double tap
        val curAction: TapAction = if (keyCode == 718) {
            // The first release of key 718 stores its time in CacheUtils.cachedSize and consumes
            // the event, so the matching release arrives here with initialized already true.
            if (!CacheUtils.initialized) {
                CacheUtils.initialized = true
                CacheUtils.cachedSize = System.currentTimeMillis()
                TapAction.DOUBLETAP_ACTION_STARTING
            } else {
                CacheUtils.initialized = false
                // Only a second key-718 release arriving under 100 ms after the first one performs
                // the double tap; a slower second release resets the state and yields no tap
                // action.
                if (System.currentTimeMillis() - CacheUtils.cachedSize < 100) {
                    TapAction.DOUBLETAP_ACTION_PERFORMED
                } else {
                    TapAction.ACTION_NONE
                }
            }
        } else {
            TapAction.ACTION_NONE
        }

        when (curAction.ordinal) {
            TapAction.DOUBLETAP_ACTION_PERFORMED.ordinal -> {
                writingFragment?.let { frag ->
                    frag.pdfView?.post(DelayedLayoutTask(frag, 0))
                }
                return true
            }

            TapAction.DOUBLETAP_ACTION_STARTING.ordinal -> return true
            else -> {
                val keyAction = ShortcutTable.findAction(keyCode, event)
                // The `!==` check stops an action from being dispatched twice when onKeyDown
                // already handled it for this same key and stored it in lastAction.
                if (keyAction != null && this.lastAction !== keyAction) {
                    dispatchAction(keyAction)
                    return true
                }
            }
        }
        // lastAction is cleared only on the fall-through path, so after a key-up that dispatches
        // or consumes, the remembered down action stays until a later key-up reaches here.
        this.lastAction = null
        return super.onKeyUp(keyCode, event)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        updateSystemBars()
        // The delayed task runs 250 ms later, giving the layout time to settle after the window
        // mode changes.
        window.decorView.postDelayed(DelayedActionTask(this, 0), 250)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == R.id.settings || itemId == R.id.action_about) {
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 4700) {
            // A result code of 0 means the permission was granted; if the permission was denied,
            // or the result array is empty, recording is not started.
            if (grantResults.size > 0 && grantResults[0] == 0) {
                startRecording()
                return
            }
        }

        val cc = cameraCapture
        // Each request code is handled only when its picker exists; if the picker is null, the
        // result is ignored.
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
            // Below API 33 one storage permission is checked; from API 33 on, both media
            // permissions have to be granted.
            val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            } else {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            }

            val granted = ArrayList<String>()
            for (p in permission) {
                if (PermissionChecker.checkSelfPermission(ip, p) == 0) granted.add(p)
            }

            // The picker continues only if every requested permission is currently granted; if
            // even one is missing, the denial error is shown.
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
                if (PermissionChecker.checkSelfPermission(gp, p2) == 0) granted.add(p2)
            }

            if (granted.size == permission.size) {
                gp.onPermissionGranted()
            } else {
                val err = gp.getString(R.string.err_permission_gallery_denied)
                gp.showError(err)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (RecordingDefaults.isRecording()) {
            writingFragment?.restartRecording()
        }
    }

    override fun onResume() {
        super.onResume()
        window.decorView.post(ResumeTask(this, 1))
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        writingFragment?.applySettings(null)
    }

    override fun onStop() {
        AppSettings.saveClock
        AppSettings.uiSettings.clear()

        // While recording is active, the recording service is started as the activity stops, so
        // that recording can go on in the background.
        if (RecordingDefaults.isRecording()) {
            val intent = Intent(applicationContext, RecordingService::class.java)
            intent.action = "ACTION_START_RECORDING_SERVICE"
            this.startService(intent)
        }

        val pdfPath = writingFragment?.let {
            it.pdfView?.getCurFileItemKey()
        }
        // The key of the file that is currently open is stored in the activity's intent, so it is
        // still there if the activity is recreated.
        pdfPath?.let { intent.putExtra("openfilekey", String(it.toCharArray())) }

        if (RecordingDefaults.isRecording()) {
            RecordingDefaults.syncInfo?.cleanAndSave(false, true)
        }

        super.onStop()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val returned = super.onTouchEvent(event)
        if (!returned) {
            // A touch that no view consumed ends text editing only when none of the three popup
            // containers is visible. A null container counts as not visible.
            if (this.ballonPopupContainer?.getVisibility() != View.VISIBLE &&
                    this.modalPopupContainer?.getVisibility() != View.VISIBLE &&
                    this.slideUpContainer?.getVisibility() != View.VISIBLE) {
                    if (EditTextSelectionManager.isTextEditing()) {
                        EditTextSelectionManager.release()
                        writingFragment?.clearSelection()
                    }
            }
        }
        return returned
    }

    override fun onUserLeaveHint() {
        // In picture-in-picture mode the left panel is not collapsed.
        if (!isInPictureInPictureMode) {
            (findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout)?.collapse()
        }
        super.onUserLeaveHint()
    }

    /**
     * Screen metrics are refreshed on every focus change, but the system bars are only re-applied
     * when focus is gained.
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
    override fun showBounds(rect: Rect?) {
        // On compact layouts the settings open in a slide-up popover; otherwise they open in a
        // balloon popup anchored to the given rect.
        if (LayoutMetrics.isCompactLayout()) {
            val pair = slideUpContainer?.inflatePopover(R.layout.mivevia_settings_layout)
            val slideContainer: PopoverContainer? = pair?.container
            val settingsView = pair?.contentGroup as? MiveViaSettingsLayout

            if (slideContainer != null && settingsView != null) {
                settingsView.setOnMiveViaSettingListener(writingFragment)

                settingsView.currentPageIndex = writingFragment?.getCurrentPageIndex()

                val pdfView = writingFragment?.getPdfView()
                // Only the first displayed page index is passed on; if no pages are displayed,
                // null is passed.
                settingsView.displayPageIndex = pdfView?.getDisplayPageIndexes()?.firstOrNull()

                slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
                slideUpContainer?.setSlideUpUIStatusListener(object : DimmedBackgroundController {

                    override fun showDimmedBackground() {
                        dimmedBackground?.setAlpha(0f)
                        dimmedBackground?.setVisibility(View.VISIBLE)
                        dimmedBackground?.animate()?.alpha(1.0f)?.setDuration(200)
                            ?.let { b_2.o(it) }?.start()
                    }

                    override fun hideDimmedBackground() {
                        // The delayed task runs only when the fade-out animation ends, so the
                        // dimmed view stays visible while it fades.
                        dimmedBackground?.animate()?.alpha(0f)?.setDuration(200)
                            ?.withEndAction(DelayedActionTask(this@MiveViaActivity, 3))
                            ?.let { b_2.o(it) }?.start()
                    }

                    override fun onSlideUpResumed() {
                        (settingsView as? AudioStateListener)?.onResumed()
                    }

                    override fun onSlideUpOpened() {
                    }

                    override fun onSlideUpClosed() {
                    }
                })
                // The settings view is sized to fill the popover container before the popover is
                // shown.
                settingsView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                settingsView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                showSlideUpContent(slideContainer)
            }
        } else {
                val settingsView = ballonPopupContainer?.inflateLayout(R.layout.mivevia_settings_layout,
                                        LayoutMetrics.screenSize) as? MiveViaSettingsLayout
                if (settingsView == null) return

                settingsView.setOnMiveViaSettingListener(writingFragment)

                //设置popup里的页码
                settingsView?.currentPageIndex = writingFragment?.getCurrentPageIndex()
                settingsView?.displayPageIndex = writingFragment?.getPdfView()?.getDisplayPageIndexes()?.firstOrNull()

                ballonPopupContainer?.let { container ->
                    adjustRectForFragment(rect)
                    container.showPopup(rect, settingsView, AppResources.writingSettingsPopupSize, false)
                }
            }
       }

    /**
     * Returns the position of the current document's key among the opened file keys. It returns
     * null when there is no document, when the document has no key, or when the key is not in the
     * list.
     */
    fun findOpenDocumentIndex(): Int? {
        var foundIndex: Int? = null

        val doc = writingFragment?.getDocumentModel()
        if (doc == null) {
            return null
        }

        val pathForModel = doc.getDocumentKey()
        if (pathForModel == null) {
            return null
        }

        val openedFileKeys = OpenedDocumentStore.openedFileKeys
        val size = openedFileKeys.size
        for (index in 0 until size) {
            val dkey = openedFileKeys.getOrNull(index)
            // The loop stops at the first match, so if a key appears twice, the lower index is
            // returned.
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
}

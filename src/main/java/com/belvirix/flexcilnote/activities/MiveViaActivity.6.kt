package com.belvirix.flexcilnote.activities

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.SizeF
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.editor.text.EditTextSelectionManager
import app.analytics.CacheUtils
import app.drawing2.PenManager
import app.constants.AppResources
import app.constants.FontConfigurer
import app.constants.KeyboardHeightTracker
import app.constants.LayoutMetrics
import app.writing.callbacks.AnnotationPopupCallback
import app.files.ViewSizeUtils
import com.belvirix.flexcilnote.ui.keyboard.ActionListener
import app.mivevia.listeners.ConfigRunnable
import app.mivevia.listeners.DragListener
import app.mivevia.listeners.GlobalLayoutListener
import p6.SideContainerListener

import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.ballonpopup.fontsize.FontSizeSelectorLayout
import com.belvirix.flexcilnote.ui.custom.CustomToastLayout
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout
import com.belvirix.flexcilnote.ui.keyboard.RoundColorButton
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.utils.BelvirixLifeCycleObserver
import com.belvirix.flexcilnote.miveVia.WritingFragment
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.DimmedBgView
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideMenuLayerLayout

import java.lang.ref.WeakReference

import p7.PdfView
import r4.RecordingCallback
import r4.RecordingDefaults
import app.settings.AppSettings
import app.billing2.PurchaseChecker
import app.document.DocumentManager
import app.document.DocumentState
import v4.ActivityTracker
import norrilor.AccountStorage

class MiveViaActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    AnnotationPopupCallback, RecordingCallback {

    val lifeCycleObserver = BelvirixLifeCycleObserver()
    val recordingListener = RecordingListener()
    var keyboardWatcher: KeyboardHeightTracker? = null

    var mainContentsContainer: ViewGroup? = null
    var sideContainer: SideContainerLayout? = null
    var writingFragment: WritingFragment? = null

    var ballonPopupContainer: BallonPopupContainer? = null

    var slideUpContainer: SlideUpContainerLayout? = null

    var modalPopupContainer: ModalPopupContainerLayout? = null

    var customToastLayout: CustomToastLayout? = null
    var sideMenuLayer: SideMenuLayerLayout? = null
    var dimmedBackground: DimmedBgView? = null
    var keyboardMenuLayout: EditTextKeyboardCustomMenuLayout? = null
    var processingProgressLayout: DefaultProcessingProgressLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(lifeCycleObserver)

        // free space is measured in KB
        val requiredSpace = 100000L * 2

        // usableSpace is in bytes; dividing by 1024 gives KB so it can be compared with
        // requiredSpace. With no external files dir the free space counts as 0, so the low-storage
        // toast is shown.
        val freeInternalSpace = getExternalFilesDir(null)?.usableSpace?.div(1024) ?: 0L

        // Low space only shows a short toast; startup carries on and the document is still opened.
        if (requiredSpace > freeInternalSpace) {
            // Handle the situation when there is not enough space
            Toast.makeText(this, R.string.msg_not_enough_stroage, Toast.LENGTH_SHORT).show()
        }

        PurchaseChecker.loadProducts(this)
        CacheUtils.isReady = false

        // One-time process-wide setup, guarded by the static PdfView flag. A second activity
        // instance skips it and reuses the paths, resources and managers loaded by the first.
        if (!PdfView.isPdfLibraryInitialized) {
            AccountStorage.init(this)

            // The cache paths depend on the current account root, so AccountStorage must be
            // initialised first.
            CacheUtils.initPaths(this, AccountStorage.getCurrentAccountRootPath(this))

            LayoutMetrics.loadResources(this)
            AppResources.loadResources(this)

            try {
                resources.getString(R.string.default_record_noti_channel_name)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The flag is set before PdfLibrary.initialize(). If a later step in this block
            // throws, the next onCreate will not retry any of the setup.
            PdfView.isPdfLibraryInitialized = true

            PdfLibrary.initialize()
            FontConfigurer.configure()

            CoverDataController.load()
            TemplateDataController.load(this)

            PenManager.loadPens(this)
            DocumentManager.initialize(this)

            CacheUtils.apply {
                thumbMaxHeight = ViewSizeUtils.dpToPixels(context = this@MiveViaActivity, sizeDp = 24)
                previewSize = ViewSizeUtils.dpToPixels(context = this@MiveViaActivity, sizeDp = 24)
                borderWidth = ViewSizeUtils.dpToPixels(context = this@MiveViaActivity, sizeDp = 15)
                paddingDp = ViewSizeUtils.dpToPixels(context = this@MiveViaActivity, sizeDp = 9)
                // Unlike the dp-based values above, this is read from a dimension resource and is
                // already in pixels.
                thumbMaxWidth = resources.getDimension(R.dimen.standard_annotation_text_size)
            }
        }

        // Clears per-document shared state left by a previous writing session before the new
        // document is opened.
        DocumentState.pendingDocument = null
        DocumentState.cachedItems.clear()
        DocumentState.selectedItems.clear()

        setContentView(R.layout.activity_writing_view)

        // ADJUST_PAN keeps the window from resizing for the soft keyboard. Content is instead
        // shifted by hand through the KeyboardHeightTracker callbacks below.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val prefs = this.getSharedPreferences(
            resources.getString(R.string.writing_view_settings_prefname),
            Context.MODE_PRIVATE
        )
        // The activity stays registered as a listener for changes to the writing view preferences
        // file.
        prefs.registerOnSharedPreferenceChangeListener(this)

        sideMenuLayer = findViewById<View>(R.id.id_sidemenu_dimmed_layer) as? SideMenuLayerLayout

        sideMenuLayer?.setDimmedTouchListener {
            // On a non-compact layout a touch on the dimmed layer is not consumed here.
            if (!LayoutMetrics.isCompactLayout()) {
                return@setDimmedTouchListener false
            }

            // A touch is consumed only when it actually closes the side container.
            if (isSideContainerWideEnough()) {
                toggleSideContainer(keepSelection = false, animated = true)
                return@setDimmedTouchListener true
            }

            return@setDimmedTouchListener false
        }

        val leftPanel = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout

        leftPanel?.setActionListener(
            object : ActionListener {
                override fun onCollapse() {
                    if (isLeftPannelWideEnough()) {
                        showSidePanel(false, null, null, true)
                        writingFragment?.setSideMenuVisible(false)
                    }
                }

                override fun onExpand() {
                    if (isLeftPannelWideEnough()) {
                        showSidePanel(false, null, null, true, useDefaultPopupAnchor = true, forceShowSidePanel = false)
                        writingFragment?.setSideMenuVisible(true)
                    }
                }
            }
        )

        dimmedBackground = findViewById<View>(R.id.id_writing_dimmed_bg) as? DimmedBgView
        mainContentsContainer = findViewById<View>(R.id.id_writing_maincontents_container) as? ViewGroup

        writingFragment = supportFragmentManager.findFragmentById(R.id.id_writing_fragment_main) as? WritingFragment
        // Must be set before openDocument and onActivityReady are called on the fragment below.
        writingFragment?.hostActivity = this

        if (RecordingDefaults.isEnabled()) {
            RecordingDefaults.listener = recordingListener
        }

        ballonPopupContainer = findViewById<View>(R.id.id_ballon_popup_container) as? BallonPopupContainer
        slideUpContainer = findViewById<View>(R.id.id_slideup_container) as? SlideUpContainerLayout
        modalPopupContainer = findViewById<View>(R.id.id_modalpopup_container) as? ModalPopupContainerLayout
        customToastLayout = findViewById<View>(R.id.id_custom_toast_container) as? CustomToastLayout

        updateSystemBars()

        // The extra is cast straight to String, so a non-String CharSequence would throw here
        // instead of falling through to the error toast.
        val filePathKey = intent.getCharSequenceExtra("openfilekey") as String?

        if (filePathKey.isNullOrEmpty()) {
            Toast.makeText(this, R.string.err_cannot_open_doc, Toast.LENGTH_SHORT).show()
            // finish() does not return from onCreate, so the rest of the setup still runs for this
            // finishing activity.
            finish()
        } else {
            writingFragment?.openDocument(filePathKey, null, null, true)
        }

        processingProgressLayout = findViewById<View>(R.id.id_default_processing_layout) as? DefaultProcessingProgressLayout

        // The first callback gets the keyboard height when it appears. The second runs when the
        // keyboard hides and moves the content, the modal popup and the left panel back to y = 0.
        keyboardWatcher = KeyboardHeightTracker(
            window,
            {
                adjustForKeyboard(it)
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
                override fun onFontSizeSelected(fontSize: Int, view: Button?) {
                    if (view == null) {
                        return
                    }

                    val r = Rect()
                    view.getGlobalVisibleRect(r)

                    val anchor = BallonPopupContainer.Anchor.TOP
                    val fontSizeListener = MiveViaFontSizeListener(this@MiveViaActivity)
                    val selectorLayout = ballonPopupContainer?.inflateContent(
                        R.layout.ballon_fontsize_selector_layout,
                        LayoutMetrics.displayMode
                    ) as? FontSizeSelectorLayout
                    // If the inflated view is not a FontSizeSelectorLayout, nothing is shown and
                    // the tap is ignored.
                    if (selectorLayout != null) {
                        selectorLayout.selectedFontSize = fontSize
                        // position of the current size in the selector list, -1 when absent
                        var selectedIndex = -1
                        val fontSizes = selectorLayout.fontSizes
                        val count = fontSizes.size
                        for (i in 0 until count) {
                            val size = fontSizes.getOrNull(i)
                            if (size != null && size == selectorLayout.selectedFontSize) {
                                selectedIndex = i
                                break
                            }
                        }
                        // The scroll is posted so that it runs after layout, when the list has
                        // measured its rows.
                        selectorLayout.post { selectorLayout.scrollToIndex(selectedIndex) }
                        selectorLayout.setListener(fontSizeListener)
                        ballonPopupContainer?.let {
                            // Adjusts the anchor rect before showing the popup at the TOP anchor.
                            adjustAnchorRect(r)
                            it.show(
                                r,
                                selectorLayout,
                                SizeF(AppResources.fontSizeSelectorWidth, AppResources.fontSizeSelectorHeight),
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
                    showColorPicker(r,color,false,0f,false,BallonPopupContainer.Anchor.TOP,strokeChangeListener)
                }

                override fun onFontSizePlusClicked() {
                    // Does nothing if no text field is currently being edited.
                    val textEdit = EditTextSelectionManager.currentEditText.get() ?: return
                    this@MiveViaActivity.keyboardMenuLayout?.let {
                        // Changes the size one step at a time. There is no clamping here, so
                        // limits on the range rest with the menu or the editor.
                        val newSize = it.fontSize + 1
                        it.fontSize = newSize
                        textEdit.setFontSizePt(newSize.toInt())
                    }
                }

                override fun onFontSizeMinusClicked() {
                    val textEdit = EditTextSelectionManager.currentEditText.get() ?: return
                    this@MiveViaActivity.keyboardMenuLayout?.let {
                        val newSize = it.fontSize - 1
                        it.fontSize = newSize
                        textEdit.setFontSizePt(newSize.toInt())
                    }
                }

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
        sideContainer?.setListener(ActionCallback())

        mainContentsContainer?.setOnDragListener(DragListener(this))

        val contentView = window.decorView.findViewById<View>(android.R.id.content)
        if (contentView != null) {
            val vto = contentView.viewTreeObserver
            vto?.addOnGlobalLayoutListener(
                GlobalLayoutListener(0, this)
            )
        }

        updateKeepScreenOn()

        writingFragment?.onActivityReady()

        ActivityTracker.register(this)
        // The activity is held only weakly here, so the list does not keep a finished activity
        // alive.
        ActivityTracker.activities.add(WeakReference(this))
        ActivityTracker.count++

        val fullscreenContainer = findViewById<View>(R.id.id_fullscreen_video_container) as? ViewGroup
        val webView = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout
        webView?.webView?.let {
            it.attachTo(fullscreenContainer)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mivevia_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // On a compact layout with the left panel open, Back first walks back the web view history
        // and then closes the panel. This takes priority over popups.
        if (LayoutMetrics.isCompactLayout() && isLeftPannelWideEnough()) {
            val leftPanel = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout

            leftPanel?.webView?.let {
                if (it.canGoBack()) {
                    it.goBack()
                    return
                }
            }
            showSidePanel(false, null, null, true)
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
                it.animateVisibility(false)
                // After hiding the modal, the activity itself is closed only when the popup's
                // status listener reports it is ready.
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
                // The slide-up container may decline the press. Handling then falls through to the
                // checks below.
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

            showSidePanel(false, null, null, true)

            return
        }

        // The final Back closes the activity unless the setting says to ignore it, in which case
        // only a toast is shown.
        if (AppSettings.viewSettings.isBackButtonIgnored()) {
            Toast.makeText(this, R.string.msg_ignorebackbutton, Toast.LENGTH_SHORT).show()
            return
        } else {
            super.onBackPressed()
            return
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Metrics are refreshed before super so that later layout uses the new screen size. An
        // open balloon popup is hidden because its anchor rect would now be stale.
        LayoutMetrics.updateScreenMetrics(this)
        if (ballonPopupContainer?.isShown == true) {
            ballonPopupContainer?.hide()
        }
        super.onConfigurationChanged(newConfig)

        val cont = findViewById<View>(R.id.id_writing_leftpannel_container) as? LeftPannelContainerLayout

        if (cont != null) {
            // Posted to the decor view so it runs after the new configuration has been laid out.
            if (!cont.isInitialized() && isLeftPannelWideEnough() && LayoutMetrics.isCompactLayout()) {
                window.decorView.post(ConfigRunnable(this, 2))
            }
        }
    }

    inner class ActionCallback : SideContainerListener {
        override fun onTriggered() {
            hideSideMenu()
        }
    }

    companion object
}

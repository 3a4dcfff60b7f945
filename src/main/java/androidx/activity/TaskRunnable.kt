/*
 * Runs one small deferred action, picked by the integer code given at construction, on the single
 * target object it holds. Each branch casts target to the type it needs, so whoever posts this
 * runnable must pair the code with a matching target. Most branches hide a view, reset a flag or
 * forward a callback. The login branch sizes margins from screen metrics. The recorder branch
 * updates elapsed time and reposts itself every 20 ms until the recorder or its listener is null.
 */
package androidx.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import app.popup.EditCallback
import app.recording.AudioRecorder
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout
import com.belvirix.flexcilnote.ui.GridRecyclerView
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout
import com.belvirix.flexcilnote.ui.ballonpopup.trashfragment.TrashGridItemPopupLayout
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.modalpopup.audiorecording.AudioNameEditLayout
import com.belvirix.flexcilnote.ui.slideup.SettingLayout
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView
import com.belvirix.flexcilnote.miveVia.gesture.GestureConnectorView
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout
import com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupObjectMenuContainerLayout
import app.constants.LayoutMetrics

/**
 * Runs one of several deferred actions on target, chosen by techniqueCode; target must have the
 * type each branch casts to, or a ClassCastException is thrown. The library lambdas that the
 * shrinker had merged into the same class run from the libraries themselves.
 */
class TaskRunnable(val techniqueCode: Int, val target: Any?): Runnable {

    /**
     * There is no else branch, so a code without a case below, such as 2 to 5, runs nothing.
     */
    override fun run() {
        when(techniqueCode) {
            1 -> updateTemplate()
            6 -> updateLoginLayout()
            7 -> clearCurrentItemSelectActionRunableClosure()
            8 -> doActionEditFinished()
            9 -> updateRecordTime()
            10 -> clearDoubleTap()
            11 -> clearCode()
            12 -> resetState()
            13 -> restoreAlpha()
            14 -> showSoftkeyboard()
            15 -> hideText()
            16 -> showToastForErrorUpdate()
            17 -> clearIgnoreFlingMoment()
            18 -> stopAnimation()
            19 -> resetMagicPenOricginAction()
            20 -> hiddenMenuSettingLayout()
        }
    }

    /**
     * GONE, not INVISIBLE, so the progress bar also stops taking layout space.
     */
    private fun updateTemplate() {
        val view = target as ContentLoadingProgressBar
        view.visibility = View.GONE
    }

    /**
     * Splits the vertical space left over after the login container, the logo image and the system
     * bars into sevenths, and gives the top and bottom margin views weighted shares of it.
     */
    private fun updateLoginLayout(): Unit {
        val view = target as DMCLoginLayout

        val loginContainer: View? = view.findViewById<View>(R.id.id_login_container)
        val imageView: ImageView? = view.findViewById<View>(R.id.id_bottom_image_view) as? ImageView

        val screenHeight: Int

        var getSystemService = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var displayMetrics = DisplayMetrics()
        // Real metrics include the system bar areas, which is why their heights are subtracted
        // further down.
        getSystemService.defaultDisplay.getRealMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels

        var statusBarHeight = 0
        // The platform dimen is looked up by name; 0 means not found, and the height then stays 0.
        var resourceId = view.resources.getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0){
            statusBarHeight = view.resources.getDimensionPixelSize(resourceId)
        }

        var navigationBarHeight = 0
        resourceId = view.resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if(resourceId > 0) {
            navigationBarHeight = view.resources.getDimensionPixelSize(resourceId)
        }

        // The top and bottom weights always add up to 7, the divisor used below: 6 and 1 in the
        // compact layout, otherwise 4 and 3.
        val topMarginPer = if(LayoutMetrics.isCompactLayout() == true) 6.0f else 4.0f
        val bottomMarginPer = 7 - topMarginPer

        var boxHeight = 0.0f
        var remainMarginHeight = 0.0f

        if(loginContainer != null && imageView != null) {
            boxHeight = imageView.height.toFloat()
            // The bitmap is decoded only for its aspect ratio: a 1000x400 image on a 1080-wide
            // screen gives 0.4 × 1080 = 432 px of image height.
            var bitmap = BitmapFactory.decodeResource(view.context.getResources(), R.drawable.ic_with_belvirix_logo)
            if(bitmap != null && bitmap.width > 0) {
                var boxRatio: Float = bitmap.height.toFloat() / bitmap.width.toFloat()
                boxHeight = boxRatio * LayoutMetrics.screenSize.width
                val layoutParams = imageView.layoutParams
                layoutParams?.height = boxHeight.toInt()
            }

            // Example: 2000 − 900 container − 432 image − 80 status − 120 navigation = 468, which
            // becomes 468 / 7 ≈ 66.9 after the clamp.
            remainMarginHeight = (screenHeight - loginContainer.height - boxHeight.toInt() - statusBarHeight - navigationBarHeight).toFloat()

            val mMinValue = 0.0f
            // Clamping at 0 keeps the margins from going negative when the content is taller than
            // the screen.
            val maxValue = Math.max(mMinValue, remainMarginHeight)

            remainMarginHeight = maxValue / 7.0f
        }

        // For Top Margin
        val tMargin: TextView? = view.findViewById<View>(R.id.id_top_margin_view) as? TextView
        val bMargin: TextView? = view.findViewById<View>(R.id.id_bottom_margin_view) as? TextView

        tMargin?.height = remainMarginHeight.toInt()

        // In portrait the top margin comes from a fixed dimen; otherwise it is the weighted share,
        // e.g. 66.9 × 4 ≈ 267.
        var tHeight = if(LayoutMetrics.isPortrait() == true) {
            view.context?.resources?.getDimension(R.dimen.dmc_login_window_tmargin).let{
                it?.toInt()
            }
        }
        else {
            (remainMarginHeight * topMarginPer).toInt()
        }

        if(LayoutMetrics.isCompactLayout() == true) {
            if(LayoutMetrics.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Compact portrait layouts cap the top margin at 100 px.
                if(tHeight != null && tHeight > 100) {
                    tHeight = 100
                }
            }
        }

        tMargin?.layoutParams?.height = tHeight!!

        bMargin?.height = remainMarginHeight.toInt()

        // The bottom margin is collapsed to 0 unless the orientation is landscape, e.g. 66.9 × 3 ≈
        // 200 in a non-compact landscape layout.
        val bHeight = if(!LayoutMetrics.isLandscape()) 0 else (remainMarginHeight * bottomMarginPer).toInt()
        bMargin?.layoutParams?.height = bHeight

        // The new layout-param heights only take effect after a layout pass.
        view.requestLayout()
    }

    private fun clearCurrentItemSelectActionRunableClosure(): Unit {
        val v = target as PDFFilesNavigationLayout

        // A null key skips the callback, but both fields below are still cleared.
        val keyChars = v.curHoverFileItemKey?.toCharArray()

        if(keyChars != null) {
            var String = kotlin.text.String(keyChars)
            v.actionListener?.onItemSelected(String)
        }
        // Both fields are reset whether or not the listener ran.
        v.curHoverFileItemKey = null
        v.fileItemSelectActionRunnable = null
    }

    private fun doActionEditFinished() {
        val v = target as PDFPagesNavigationLayout
        v.listener?.onEditFinished()
    }

    private fun updateRecordTime() {
        val r = target as AudioRecorder

        if(r.listener != null && r.recorder != null) {
            // An IllegalStateException thrown by these calls is printed, and the loop still
            // reposts.
            try {
                val currentTime = System.currentTimeMillis()
                // Only the time since the last tick is added. With duration 1000, startTime 5000
                // and now 5020, duration becomes 1020 and startTime 5020.
                var totalTime = r.duration + currentTime - r.startTime
                r.duration = totalTime
                r.startTime = currentTime

                val recorder = r.recorder

                if (recorder != null) {
                    val listener = r.listener
                    if (listener != null) {
                        listener.onProgress(recorder.maxAmplitude, totalTime)
                    }

                    val timeInMillis = r.duration
                    // Six-hour limit
                    if (timeInMillis >= 21600000L) {
                        val finishListener = r.listener
                        if (finishListener != null) {
                            finishListener.onStarted()
                        }
                    }
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

            // Reposts the same code with the same recorder 20 ms later, so the ticks continue
            // while both listener and recorder are set.
            r.mainHandler.postDelayed(TaskRunnable(9, r), 20L)
        }
    }

    private fun clearDoubleTap() {
        val c = target as GridRecyclerView
        // Recomputes the grid span count from the view's current width.
        c.updateSpanCount(c.width, true)
    }

    private fun clearCode() {
        (target as EditCallback?)?.onReset()
    }

    /**
     * Forwards a null event only when the parent is a BallonContentLayout; with any other parent
     * nothing happens.
     */
    private fun resetState() {
        val v = target as TrashGridItemPopupLayout

        (v.parent as? BallonContentLayout)?.forwardEvent((null))
    }

    private fun restoreAlpha() {
        val v = target as ModalPopupContainerLayout
        v.alpha = 1.0f
    }

    private fun showSoftkeyboard() {
        val v = target as AudioNameEditLayout
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        // If the service is not an InputMethodManager, the as? cast gives null and no keyboard is
        // requested.
        val imm_manager = imm as? InputMethodManager
        val edittxt = v.editText

        imm_manager?.showSoftInput(edittxt,0)
    }

    private fun hideText() {
        // The dim behind the settings has faded out.
        val v = target as SettingLayout
        v.dimmedView?.visibility = View.GONE
    }

    /**
     * The web view's context is used to show a short error toast.
     */
    private fun showToastForErrorUpdate() {
        Toast.makeText(
            (target as BelvirixWebView).context,
            R.string.dmc_error_update_token_failed,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun clearIgnoreFlingMoment() {
        val c = target as GestureConnectorView

        // Setting this back to false lets fling gestures be handled again.
        c.ignoreFlingMoment = false
    }

    private fun stopAnimation() {
        val v = target as SideAnnotationLayout
        // When recyclerView is null, no menu is closed.
        v.recyclerView?.smoothCloseMenu()
    }

    private fun resetMagicPenOricginAction() {
        val v = target as DraleLixContainer
        v.eraserMoreView?.visibility = View.GONE
    }

    private fun hiddenMenuSettingLayout() {
        (target as PopupObjectMenuContainerLayout).visibility = View.GONE
    }
}

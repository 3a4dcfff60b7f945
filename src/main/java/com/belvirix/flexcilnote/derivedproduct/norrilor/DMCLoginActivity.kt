/*
 * Runs a login flow in a non-swipeable pager whose pages come from GuidePagerAdapter, which
 * reports chosen steps and close requests through pagerListener. Page selections refresh the back
 * button and post a PageChangeRunnable. Back presses step from page 2 to 1 to 0 before default
 * handling, and a saved preference picks the start page.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.loginFlow.DMCLoginFlowPager
import com.belvirix.flexcilnote.dmc.R
import app.constants.AppResources
import app.constants.LayoutMetrics
import norrilor.PopupClickListener
import app.login.GuidePagerAdapter
import runnables.PageChangeRunnable

class DMCLoginActivity : AppCompatActivity() {
    /**
     * These are set in onCreate and are null before then. They are also null when a lookup fails
     * or, through as?, finds a view of another type.
     */
    private var loginPager: DMCLoginFlowPager? = null
    private var guideAdapter: GuidePagerAdapter? = null
    private var backButton: ImageButton? = null
    private var contentContainer: ViewGroup? = null

    private val pagerListener = object : GuidePagerAdapter.GuidePagerListener {
        override fun onStepSelected(step: DMCLoginStep) {
            val container = contentContainer
            // The keyboard is only hidden when the container has a window token, that is, while it
            // is attached to a window.
            val token = container?.windowToken
            if (token != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(token, 0)
            }
            loginPager?.setCurrentItem(step.index, true)
            updateBackButton()
        }

        override fun onClose() {
            finish()
        }
    }

    override fun onApplyThemeResource(theme: Resources.Theme?, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)

        // A failure loading these resources is only printed, and applying the theme carries on.
        try {
            LayoutMetrics.loadResources(this)
            AppResources.loadResources(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        contentContainer = findViewById(R.id.id_login_content_container)
        backButton = findViewById<View>(R.id.id_back_step) as? ImageButton
        loginPager = findViewById<View>(R.id.id_dmc_login_pager) as? DMCLoginFlowPager
        // With swiping off, pages change only through the setCurrentItem calls in this class.
        loginPager?.setSwipePagingEnabled(false)

        guideAdapter = GuidePagerAdapter(this, pagerListener)
        loginPager?.adapter = guideAdapter

        loginPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateBackButton()
                // post runs the runnable later on the container's thread, after this callback
                // returns.
                contentContainer?.post(PageChangeRunnable(position, 1, this@DMCLoginActivity))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        // Skip the login chooser page once it has been shown
        val stepPage = try {
            val dmcPref = getSharedPreferences("dmc_pref", MODE_PRIVATE)
            // For example, a stored true opens on page 1, while false, a missing key or a read
            // error opens on page 0.
            if (dmcPref.getBoolean("dmc_user_is_login_chooser_shown", false)) {
                1
            } else {
                DEFAULT_PAGE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_PAGE
        }

        // The back button is refreshed only if the listener above reports this selection.
        loginPager?.setCurrentItem(stepPage, false)
    }

    override fun onBackPressed() {
        if (handleBackStep()) {
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LayoutMetrics.updateScreenMetrics(this)
        super.onConfigurationChanged(newConfig)
    }

    private fun updateBackButton() {
        // A missing pager counts as page 0, so the button is hidden. On other pages a new click
        // listener is set on every call.
        val current = loginPager?.currentItem ?: 0
        if (current == 0) {
            backButton?.visibility = View.GONE
        } else {
            backButton?.visibility = View.VISIBLE
            backButton?.setOnClickListener(PopupClickListener(0, this))
        }
    }

    fun handleBackStep(): Boolean {
        // Returns true when back was consumed: page 1 moves to 0 and page 2 moves to 1. Page 0,
        // any later page or a null pager returns false.
        val current = loginPager?.currentItem ?: return false
        return when (current) {
            0 -> false
            1 -> {
                loginPager?.setCurrentItem(0, true)
                true
            }
            2 -> {
                // With a null adapter the pager stays on page 2, yet true is still returned.
                guideAdapter?.let { adapter ->
                    adapter.loginRef?.get() as DMCLoginLayout?
                    loginPager?.setCurrentItem(1, true)
                }
                true
            }
            else -> false
        }
    }

    companion object {
        @JvmField
        val DEFAULT_PAGE: Int = 0
    }
}

/*
 * Account settings panel that shows the stored user id, alias, email, a learning-progress bar and
 * the login type. When the layout is inflated it finds its child views, wires the logout and
 * delete buttons, reads the login type from shared preferences, styles the progress bar and fills
 * the fields from PenSettings. If the user is logged in, it then starts a background user-info
 * request. The request's LoginResultCallback posts back to the view, which runs updateAccountInfo
 * again with the new values.
 */
package com.belvirix.flexcilnote.ui.slideup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCLearningProgressView
import com.belvirix.flexcilnote.dmc.R
import app.settings.ui.MultiActionClickListener
import app.settings.ui.SlideUpHost
import settings.PenSettings
import app.constants.LayoutMetrics
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import norrilor.NorriLorClient
import norrilor.PopupClickListener

class SettingMyAccountLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface AccountActionListener {
        fun onLogout()
        fun onDeleteAccount()
    }

    private var serviceTextView: TextView? = null
    private var userIdTextView: TextView? = null
    private var emailTextView: TextView? = null
    private var aliasTextView: TextView? = null
    private var progressBar: DMCLearningProgressView? = null
    private var progressTextView: TextView? = null

    @JvmField
    var actionListener: AccountActionListener? = null

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    fun setSlideActionController(controller: SlideUpHost?) {

    }

    fun setActionListener(listener: AccountActionListener?) {
        actionListener = listener
    }

    /**
     * Expects a fraction from 0 to 1; the percentage is truncated, so 0.456 shows 45%.
     */
    private fun setLearningProgress(progress: Float) {
        progressBar?.setProgress(progress)

        progressTextView?.let {
            val percentage = (progress * 100).toInt()
            it.text = "${percentage}%"
        }
    }

    /**
     * The progress is clamped before display: 1.3 becomes 1 and -0.2 becomes 0.
     */
    fun updateAccountInfo() {
        val alias = PenSettings.accountName
        val progress = PenSettings.pointRatio
        val userId = PenSettings.accountDetail
        val userEmail = PenSettings.accountDescription

        userIdTextView?.text = userId
        aliasTextView?.text = alias
        emailTextView?.text = userEmail

        val safeProgress = max(0f, min(1f, progress))
        setLearningProgress(safeProgress)
    }

    /**
     * The views must be looked up before updateAccountInfo runs; any id that is not found leaves
     * its field null, and the safe calls then skip it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        serviceTextView = findViewById<View>(R.id.id_select_service_textview) as? TextView
        userIdTextView = findViewById<View>(R.id.id_userid_textview) as? TextView
        emailTextView = findViewById<View>(R.id.id_email_textview) as? TextView
        aliasTextView = findViewById<View>(R.id.id_alias_textview) as? TextView
        progressBar = findViewById<View>(R.id.id_progress_bar) as? DMCLearningProgressView
        progressTextView = findViewById<View>(R.id.id_progress_textview) as? TextView

        val slideUpContainer = findViewById<View>(R.id.id_slideup_container) as? SlideUpContainerLayout

        (findViewById<View>(R.id.id_logout) as? Button)?.setOnClickListener(
            PopupClickListener(0x18, this)
        )

        findViewById<View>(R.id.id_delete_account)?.setOnClickListener(
            MultiActionClickListener(1, this)
        )

        // 로그인 방식(언어)에 따라 텍스트 표시
        serviceTextView?.let {
            // Both a missing preference and a failure to read it fall back to type 1.
            val loginType = try {
                val sharedPref = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
                sharedPref.getInt("dmc_user_login_type", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
            // Type 1 selects the foreign-language label, and any other value selects the Korean
            // one.
            it.text = when (loginType) {
                1 -> context.getString(R.string.dmc_login_chooser_foreign_lng_std)
                else -> context.getString(R.string.dmc_login_chooser_korean_lng_std)
            }
        }

        // Pen-learning progress setting
        val colorWhite = Color.argb(0xFF, 0xF5, 0xF5, 0xF5)
        val colorYellow = Color.argb(0xFF, 0xFF, 0xDB, 0)
        // Scaled by screen density; at density 2 the radius is 12 px.
        val cornerRadiusPx = 6.0f * LayoutMetrics.density
        progressBar?.let {
            it.color = colorWhite
            it.progressColor = colorYellow
            it.cornerRadius = cornerRadiusPx
        }


        // Shows the stored values at once, before the network refresh below can replace them.
        updateAccountInfo()

        // 사용자 정보 업데이트
        if (NorriLorClient.isLoggedIn(context)) {
            // The request runs on the IO dispatcher; the callback goes back through view.post, so
            // the fields are written on the UI thread.
            CoroutineScope(Dispatchers.IO).launch {
                NorriLorClient.getUserInfo2(context, LoginResultCallback(this@SettingMyAccountLayout), true)
            }
        }
    }
}

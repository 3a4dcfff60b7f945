/*
 * Sets up the main screen's side menu once its XML children are inflated. It sizes the tab text,
 * attaches to each button a listener built with this layout and a number, and shows the recent or
 * favorite list as listMode says. refresh rebuilds the shown list, resets every direct
 * SideMenuRowView child and then starts a token check. The check runs on an IO coroutine at most
 * one at a time, guarded by the checking flag that the main thread and that coroutine share.
 */
package com.belvirix.flexcilnote.filemanager.sidemenu

import account.TokenCheckListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.sidemenu.SideMenuCallbackClickListener
import app.sidemenu.SideMenuFavoriteClickListener
import app.sidemenu.SideMenuListener
import app.sidemenu.SideMenuNavClickListener
import app.sidemenu.SideMenuRecentPlannerClickListener
import app.sidemenu.SideMenuRowView
import com.belvirix.flexcilnote.dmc.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import norrilor.AccountCallback
import norrilor.NorriLorClient

/**
 * The main screen's side menu: the fragment buttons (documents, trash, files, my course, course
 * list), the recent/favorite shortcut lists with their tabs, and the account rows. Clicks go to
 * the host through [listener]; an account whose session can't be renewed goes to the token
 * check listener.
 */
class SideMenuLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Which shortcut list is shown; its ordinal is the recent/favorite fragment's tab. */
    enum class ListMode { RECENT, FAVORITE }

    /** The recent and favorite lists of the menu; refresh rebuilds the one in use. */
    inner class ShortcutMenu {
        /**
         * Only re-applies the current mode, so it rebuilds whichever list listMode selects.
         */
        fun refresh() {
            applyListMode()
        }
    }

    /**
     * Held so setFragmenetButtonListener can pass the same listener on to the favorite list.
     */
    @JvmField var listener: SideMenuListener? = null
    /**
     * Starts as RECENT, so until a tab is clicked onFinishInflate shows the recent list.
     */
    @JvmField var listMode: ListMode = ListMode.RECENT
    var tokenCheckListener: TokenCheckListener? = null
    var recentListLayout: SidemenuRecentListLayout? = null
    var favoriteListLayout: SidemenuFavoriteListLayout? = null
    var shortcutMenu: ShortcutMenu? = ShortcutMenu()
    var showAllButton: View? = null
    var recentTabButton: View? = null
    var favoriteTabButton: View? = null
    var selectedTextSize: Float = 0f
    var normalTextSize: Float = 0f

    override fun onFinishInflate() {
        super.onFinishInflate()
        // scaledDensity includes the user's font scale. With a factor of 2.0 the sizes become 32
        // and 28 pixels; they are only stored here.
        val density = resources.displayMetrics.scaledDensity
        selectedTextSize = 16f * density
        normalTextSize = 14f * density

        // The same listener classes serve several buttons and are told apart by the number each is
        // built with. ?. lets a layout that lacks a button skip it without failing.
        findViewById<View>(R.id.id_fragment_document_btn)?.setOnClickListener(SideMenuNavClickListener(this, 0))
        findViewById<View>(R.id.id_fragment_trash_btn)?.setOnClickListener(SideMenuFavoriteClickListener(this, 1))
        findViewById<View>(R.id.id_fragment_files_btn)?.setOnClickListener(SideMenuNavClickListener(this, 3))
        findViewById<View>(R.id.id_mycourselist_btn)?.setOnClickListener(SideMenuFavoriteClickListener(this, 3))
        findViewById<View>(R.id.id_loadbook_btn)?.setOnClickListener(SideMenuCallbackClickListener(this, 0))
        findViewById<View>(R.id.id_specialpack_btn)?.setOnClickListener(SideMenuCallbackClickListener(this, 2))
        findViewById<View>(R.id.id_planner_btn)?.setOnClickListener(SideMenuRecentPlannerClickListener(this, 1))
        findViewById<View>(R.id.id_send_feedback)?.setOnClickListener(SideMenuNavClickListener(this, 2))

        // The tab views are kept in fields because applyListMode toggles their selected state on
        // every switch.
        recentTabButton = findViewById(R.id.id_recent_btn_container)
        recentTabButton?.setOnClickListener(SideMenuRecentPlannerClickListener(this, 0))
        favoriteTabButton = findViewById(R.id.id_favorite_btn_container)
        favoriteTabButton?.setOnClickListener(SideMenuFavoriteClickListener(this, 0))
        showAllButton = findViewById(R.id.id_shortcut_showall_tv)
        showAllButton?.setOnClickListener(SideMenuNavClickListener(this, 1))

        // as? leaves a list null when its view is missing or of another class, and applyListMode
        // then skips it.
        recentListLayout = findViewById<View>(R.id.id_sidemenu_recent_list) as? SidemenuRecentListLayout
        favoriteListLayout = findViewById<View>(R.id.id_sidemenu_favorite_list) as? SidemenuFavoriteListLayout
        // This must come after the lookups above; otherwise the first pass would find null tabs
        // and lists and change nothing.
        applyListMode()
    }

    /**
     * The listener also goes down to the favorite list, which therefore must exist, after
     * inflation, for it to arrive there. The recent list gets none.
     */
    fun setFragmenetButtonListener(listener: SideMenuListener?) {
        this.listener = listener
        favoriteListLayout?.setFragmenetButtonListener(listener)
    }

    fun setCheckTokenListener(listener: TokenCheckListener?) {
        tokenCheckListener = listener
    }

    /** Shows the list of [listMode], rebuilt from the store, and marks its tab. */
    fun applyListMode() {
        // Exactly one tab is selected and one list is visible. With FAVORITE, for example, the
        // recent tab is unselected, the recent list is GONE, and the favorite list is VISIBLE and
        // refreshed.
        val recent = listMode == ListMode.RECENT
        recentTabButton?.isSelected = recent
        favoriteTabButton?.isSelected = !recent
        recentListLayout?.visibility = if (recent) View.VISIBLE else View.GONE
        favoriteListLayout?.visibility = if (recent) View.GONE else View.VISIBLE
        // Only the shown list is rebuilt; the hidden one keeps what it last loaded until its mode
        // is shown again.
        if (recent) recentListLayout?.refreshList() else favoriteListLayout?.refreshList()
    }

    /** Refreshes the shortcut lists and the account rows, and checks the account's session. */
    fun refresh() {
        applyListMode()
        // Only direct children are reset; a SideMenuRowView nested inside another child group is
        // not reached.
        for (i in 0 until childCount) {
            (getChildAt(i) as? SideMenuRowView)?.reset()
        }
        // The token check runs last, after the UI refresh, and returns at once unless a renewal is
        // due.
        checkToken()
    }

    /** A refresh of this menu's check is under way: one check at a time. */
    @Volatile var checking = false

    /**
     * A logged-in account whose access token has expired is renewed with its refresh token, one
     * check at a time. A session the server won't renew (onCancel: invalid refresh token, withdrawn
     * account) goes to the token check listener (on the main thread); a network or server failure
     * (onError) keeps the user logged in, within the offline allowance that
     * MainActivity.checkNetworkStatus keeps.
     */
    fun checkToken() {
        val context = context
        // Returns without launching anything when a check is running, nobody is logged in or the
        // token is still valid, so most refreshes start no coroutine.
        if (checking || !NorriLorClient.isLoggedIn(context) || !NorriLorClient.isTokenExpired(context)) {
            return
        }
        // The flag is set on the calling thread before launch, so a second call arriving before
        // the coroutine starts sees it and returns.
        checking = true
        // updateAccessToken runs on an IO dispatcher thread, away from the view's UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The "sidemenu" string is passed to updateAccessToken as given. onSuccess and
                // onError do nothing here, so a renewal or a network failure leaves the UI as it
                // is.
                NorriLorClient.updateAccessToken(context, object : AccountCallback {
                    override fun onSuccess(obj: Any?) {}
                    override fun onError(error: String?) {}
                    // post moves the listener call onto the view's UI thread, since this callback
                    // can arrive off it.
                    override fun onCancel() {
                        post { tokenCheckListener?.onTokenExpired() }
                    }
                }, "sidemenu")
            } catch (e: Exception) {
                // A thrown exception is treated like a refused session: the listener is told the
                // token expired.
                e.printStackTrace()
                post { tokenCheckListener?.onTokenExpired() }
            } finally {
                // Runs once updateAccessToken returns or throws, so every outcome frees the next
                // check. @Volatile lets the main thread see this write from the IO thread.
                checking = false
            }
        }
    }
}

/*
 * A panel that lists course categories and their courses, lets the user pick courses inside one
 * category and queues those courses' PDF attachments for download into a chosen folder.
 * onFinishInflate creates the process-wide DownloadManager and its Fetch instance once, binds the
 * toolbar views and the CourseListAdapter, and starts the first load through
 * LoadMyCourseListRoutine; the network state view's retry action runs the same reload. The fields
 * selectionMode, selectedIndices and categoryPosition are shared state: updateSelectionModeUi and
 * updateTitleForMode render them into the toolbar, and the download click reads them to build the
 * queue. The Fetch listener is added in onAttachedToWindow and listeners are removed again in
 * onDetachedFromWindow.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvirix.flexcilnote.dmc.R
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.MutableExtras
import response.ApiCourseMe
import app.audio.share.Action
import app.audio.share.CheckClickListener
import app.audio.share.CheckTokenSuspend
import app.audio.share.ClickDispatcher
import app.audio.share.CourseListActionHandler
import app.audio.share.CourseListAdapter
import app.audio.share.CourseListCallback
import app.audio.share.CourseListDialogClickListener
import app.audio.share.DownloadEventListener
import app.audio.share.ItemActionCallback
import app.audio.share.ItemInfo
import norrilor.DownloadManager
import norrilor.NorriLorClient
import norrilor.PopupClickListener
import norrilor.QueueItem
import user.session.AuthStorage
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings.ui.SlideUpHost
import androidx.appcompat.content.res.AppCompatResources

class DMCCourseListLayout(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Host callback; ReloadRunnable forwards to its onConfirm.
     */
    @JvmField var listener: ItemActionCallback? = null
    @JvmField var slideActionController: SlideUpHost? = null
    /**
     * Assigned by a safe cast in onFinishInflate, so it stays null if the inflated view is not a
     * FolderSelectButtonLayout; the download click then passes a null folder key to
     * AuthStorage.buildDocumentPath.
     */
    @JvmField var folderSelectButtonLayout: FolderSelectButtonLayout? = null

    private lateinit var titleTextView: TextView
    private lateinit var downloadButton: Button
    private lateinit var closeButton: Button
    private lateinit var allSelectionModeLayout: ViewGroup
    private lateinit var allUnselectionModeLayout: ViewGroup
    private lateinit var backToCategoryButton: Button
    private lateinit var allSelectionModeButton: ImageButton
    private lateinit var selectionModeCancelButton: Button
    private lateinit var allUnselectTextView: TextView
    lateinit var networkStateView: DMCNetworkStateView

    lateinit var courseListItemAdapter: CourseListAdapter
    /**
     * Points at the shared DownloadManager.instance, so every layout that gets inflated refers to
     * the same queue.
     */
    var downloadManager: DownloadManager? = null; private set
    /**
     * Positions into the current category's courses list, not into the adapter's items; the
     * download click resolves each one through category.courses.
     */
    @JvmField val selectedIndices: ArrayList<Int> = ArrayList()

    /**
     * categoryPosition is the adapter index of the open category and stays NO_POSITION while
     * categories are listed; selectionMode switches the toolbar between browsing and picking
     * courses.
     */
    @JvmField var categoryPosition = RecyclerView.NO_POSITION; var selectionMode = false
    /**
     * Filled by the download click with the saved PDF file name as key and the attachment's
     * display name as value; an empty string is stored when no display name exists.
     */
    val pendingFileNames = ArrayMap<String, String>()

    private val itemClickListener = CourseListActionHandler(this)
    @JvmField val reloadRunnable: Runnable = ReloadRunnable()
    val fetchStatusListener = CourseListCallback(this)
    private val downloadListener = DownloadEventListener(this)

    private inner class ReloadRunnable : Runnable { override fun run() { listener?.onConfirm() } }

    private fun setToolbarTitle(title: String?) { titleTextView.text = title }

    /**
     * Canonicalizes both paths and compares them as string prefixes. A separator is appended to
     * the folder first, so for folder /a/docs the path /a/docs2/x.pdf is rejected while
     * /a/docs/x.pdf passes. An IOException from canonicalization counts as outside.
     */
    private fun isInsideFolder(folderPath: String, path: String): Boolean {
        return try {
            val folder = File(folderPath).canonicalFile.path
            val prefix = if (folder.endsWith(File.separator)) folder else folder + File.separator
            File(path).canonicalFile.path.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    fun isDownloading(): Boolean {
        // Reads the queue under the manager's LOCK_QUEUE monitor; returns false when there is no
        // manager or the queue is empty.
        downloadManager?.let { synchronized(it.LOCK_QUEUE) { return it.queue.isNotEmpty() } }
        return false
    }

    /**
     * Shows the spinner and clears any error before loading; when the client is not logged in,
     * nothing is launched.
     */
    fun reloadCourseList() {
        networkStateView.setProgressVisible(true)
        networkStateView.showError(null, false)
        if (NorriLorClient.isLoggedIn(context)) {
            CoroutineScope(Dispatchers.IO).launch {
                // The load routine is launched on a fresh IO-dispatched scope inside the block
                // passed to CheckTokenSuspend, so the list is fetched from that block and not
                // directly from this method.
                CheckTokenSuspend(this@DMCCourseListLayout) {
                    CoroutineScope(Dispatchers.IO).launch { LoadMyCourseListRoutine(this@DMCCourseListLayout).run() }
                }
            }
        }
    }

    /**
     * Renders three toolbar states: browsing (back, select-mode and close buttons shown),
     * selecting with nothing picked (download button grayed and disabled, cancel shown), and
     * selecting with a pick (download enabled in black, the count or unselect-all text shown).
     */
    fun updateSelectionModeUi() {
        if (selectionMode) {
            backToCategoryButton.visibility = INVISIBLE
            allSelectionModeButton.visibility = INVISIBLE

            val selectedCount = selectedIndices.size
            if (selectedCount == 0) {
                allSelectionModeLayout.visibility = VISIBLE
                allUnselectionModeLayout.visibility = INVISIBLE
                titleTextView.visibility = VISIBLE
                selectionModeCancelButton.visibility = VISIBLE
                downloadButton.alpha = 0.5f
                downloadButton.isEnabled = false
                downloadButton.visibility = VISIBLE
                downloadButton.background = AppCompatResources.getDrawable(
                    downloadButton.context,
                    R.drawable.bg_round_cornered16_gray
                )
                downloadButton.setTextColor(
                    ContextCompat.getColor(
                        downloadButton.context,
                        R.color.greyishBrown
                    )
                )
            } else {
                allSelectionModeLayout.visibility = INVISIBLE
                allUnselectionModeLayout.visibility = VISIBLE

                // The comparison is against the adapter's item count. With 5 items, 5 selected
                // shows the unselect-all string, and 3 selected shows the count format filled with
                // 3.
                val text = if (selectedCount == courseListItemAdapter.itemCount) {
                    context.getString(R.string.nav_page_unselectall)
                } else {
                    context.getString(R.string.folderitem_count_fmt, selectedCount)
                }
                allUnselectTextView.text = text
                titleTextView.visibility = INVISIBLE
                selectionModeCancelButton.visibility = INVISIBLE
                downloadButton.alpha = 1.0f
                downloadButton.isEnabled = true
                downloadButton.visibility = VISIBLE
                downloadButton.background = AppCompatResources.getDrawable(
                    downloadButton.context,
                    R.drawable.bg_round_cornered16_black
                )
                downloadButton.setTextColor(
                    ContextCompat.getColor(
                        downloadButton.context,
                        R.color.white
                    )
                )
            }
            closeButton.visibility = INVISIBLE
        } else {
            backToCategoryButton.visibility = VISIBLE
            allSelectionModeButton.visibility = VISIBLE
            allSelectionModeLayout.visibility = INVISIBLE
            allUnselectionModeLayout.visibility = INVISIBLE
            titleTextView.visibility = VISIBLE
            closeButton.visibility = VISIBLE
            selectionModeCancelButton.visibility = INVISIBLE
            downloadButton.visibility = INVISIBLE
        }
    }

    /**
     * Any mode other than CATEGORY takes the title from the Category at categoryPosition, so that
     * index must already point at a Category in the adapter's items, or the lookup or cast throws.
     */
    fun updateTitleForMode(mode: ItemInfo) {
        if (mode == ItemInfo.CATEGORY) {
            backToCategoryButton.visibility = INVISIBLE
            allSelectionModeButton.visibility = INVISIBLE
            setToolbarTitle(context.getString(R.string.dmc_filem_loadbook_title))
        } else {
            backToCategoryButton.visibility = VISIBLE
            allSelectionModeButton.visibility = VISIBLE
            setToolbarTitle((courseListItemAdapter.items[categoryPosition] as ApiCourseMe.Category).title)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a manager there is no Fetch listener to register; this pairs with the removal in
        // onDetachedFromWindow.
        val dm = downloadManager ?: return
        DownloadManager.fetch.addListener(dm.fetchListener)
    }

    /**
     * The branches are independent if checks, and each compares the clicked view with one of the
     * buttons bound in onFinishInflate.
     */
    override fun onClick(view: View) {
        if (view == downloadButton) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null active network stops the download before any queue is built.
            val network = connectivityManager.activeNetwork
            if (network == null) {
                Toast.makeText(context, context.getString(R.string.err_failed_connect_network), Toast.LENGTH_SHORT).show()
                return
            }
            // Only Wi-Fi, cellular and ethernet count as a usable connection.
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            val connected = capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            )
            if (!connected) {
                Toast.makeText(context, context.getString(R.string.err_failed_connect_network), Toast.LENGTH_SHORT).show()
                return
            }

            // Download requires an open category: categoryPosition must index a Category, which
            // holds while the courses of one category are shown.
            val category = courseListItemAdapter.items[categoryPosition] as ApiCourseMe.Category
            val selectedFileDir = folderSelectButtonLayout?.curSelectedFolderFileItemKey
            val queues = ArrayList<QueueItem>()

            for (idx in selectedIndices) {
                val courseIdx = idx.toInt()
                val course = category.courses[courseIdx] as ApiCourseMe.Category.Course
                val attachments = course.files
                val groupId = course.groupId
                val requests = ArrayList<Request>()

                // Each attachment is skipped when it has no URL, no file name, a save path that
                // resolves outside the document folder, or a name not ending in .pdf. Only the
                // remaining files become requests.
                for (i in 0 until attachments.size) {
                    val file = attachments[i]
                    val fileUrl: String? = file.url
                    val fileName: String? = file.fileName
                    val displayName: String = file.displayName ?: ""

                    if (fileUrl != null) {
                        if (fileName == null) continue
                        val documentPath = AuthStorage.buildDocumentPath(selectedFileDir)
                        val savePath = "%s/%s".format(documentPath, fileName)
                        // This guards against file names such as ../x.pdf that would canonicalize
                        // to a path outside documentPath.
                        if (!isInsideFolder("%s/".format(documentPath), savePath)) continue
                        if (fileName.endsWith(".pdf")) {
                            pendingFileNames[fileName] = displayName
                            val extras = MutableExtras()
                            // The extras record the attachment's position. With three attachments,
                            // the second one carries current index 1 and last index 2, along with
                            // its file name and the open category.
                            extras.putInt("EXTRA_CURRENT_INDEX", i)
                            extras.putInt("EXTRA_LAST_INDEX", attachments.lastIndex)
                            extras.putString("EXTRA_PDF_NAME", fileName)
                            extras.putInt("EXTRA_CATEGORY_POSITION", categoryPosition)
                            // All requests of one course share the course's groupId, which is also
                            // the key later passed to isQueued and updateDownloadState.
                            requests.add(Request(fileUrl, savePath).apply {
                                this.groupId = groupId
                                this.extras = extras
                            })
                        }
                    }
                }

                // A course whose group is already queued, or that produced no PDF requests, is
                // left out. A null manager makes isQueued yield null, which is treated here as not
                // queued.
                if ((downloadManager?.isQueued(groupId) != true) && requests.isNotEmpty()) {
                    val queueItem = QueueItem()
                    queueItem.groupId = groupId
                    queueItem.requests = requests
                    queues.add(queueItem)

                    // Marks the course as QUEUED in the adapter right away, before addToQueue
                    // runs, so its row reflects the pending download.
                    val ds = ApiCourseMe.Category.Course.DownloadState()
                    ds.status = ApiCourseMe.Category.Course.DownloadStatus.QUEUED
                    courseListItemAdapter.updateDownloadState(categoryPosition, groupId, ds)
                }
            }

            // The toast appears only when no selected course yielded anything to queue.
            if (queues.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.dmc_download_class_not_identified), Toast.LENGTH_SHORT).show()
            } else {
                downloadManager?.addToQueue(queues)
            }

            // Whether or not anything was queued, the click leaves selection mode and clears the
            // picks.
            selectionMode = false
            selectedIndices.clear()
            updateSelectionModeUi()
            courseListItemAdapter.notifyDataSetChanged()
        }

        if (view == selectionModeCancelButton) {
            selectionMode = false
            selectedIndices.clear()
            updateSelectionModeUi()
            courseListItemAdapter.notifyDataSetChanged()
        }

        if (view == closeButton) {
            // While the queue is non-empty, closing asks for confirmation and the OK action goes
            // to CourseListDialogClickListener. Otherwise the controller is dimmed directly.
            if (isDownloading()) {
                AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.dmc_close_window_while_downloading))
                    .setPositiveButton(R.string.ok, CourseListDialogClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            } else {
                slideActionController?.setDimmed(true)
            }
        }

        if (view == allSelectionModeButton) {
            // This button is hidden in selection mode, so a click that reaches it normally sets
            // selectionMode to true.
            selectionMode = allSelectionModeButton.visibility == VISIBLE
            updateSelectionModeUi()
            courseListItemAdapter.notifyDataSetChanged()
        }

        if (view == backToCategoryButton) {
            // categoryPosition is reset before updateTitleForMode runs; in CATEGORY mode that
            // method does not read it, so the reset index is never used to look up a title.
            categoryPosition = RecyclerView.NO_POSITION
            val mode = ItemInfo.CATEGORY
            updateTitleForMode(mode)
            courseListItemAdapter.mode = mode
            courseListItemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Re-reads the spacer weights from integer resources, which may differ by configuration
     * qualifiers, and applies them to the four spacers. Each spacer's parent must be a
     * LinearLayout, or the cast throws.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val verticalSpace = context.resources.getInteger(R.integer.dmc_course_list_layout_id_vertical_space)
        val horizontalSpace = context.resources.getInteger(R.integer.dmc_course_list_layout_id_horizontal_space)

        val vertical = verticalSpace.toFloat()
        val top = findViewById<View>(R.id.id_space_top)
        val topParams = top.layoutParams as LinearLayout.LayoutParams
        topParams.weight = vertical
        // Reassigning layoutParams requests a new layout, so the changed weight takes effect.
        top.layoutParams = topParams

        val bottom = findViewById<View>(R.id.id_space_bottom)
        val bottomParams = bottom.layoutParams as LinearLayout.LayoutParams
        bottomParams.weight = vertical
        bottom.layoutParams = bottomParams

        val horizontal = horizontalSpace.toFloat()
        val left = findViewById<View>(R.id.id_space_left)
        val leftParams = left.layoutParams as LinearLayout.LayoutParams
        leftParams.weight = horizontal
        left.layoutParams = leftParams

        val right = findViewById<View>(R.id.id_space_right)
        val rightParams = right.layoutParams as LinearLayout.LayoutParams
        rightParams.weight = horizontal
        right.layoutParams = rightParams
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (downloadManager != null) {
            val fetch = DownloadManager.fetch
            // Removes every listener registered on the shared Fetch instance, including ones that
            // code other than this layout may have added.
            for (registeredListener in fetch.getListenerSet()) {
                DownloadManager.fetch.removeListener(registeredListener)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Lazily create the shared download manager and its Fetch instance.
        if (DownloadManager.instance == null) {
            synchronized(DownloadManager.Companion) {
                if (DownloadManager.instance == null) {
                    DownloadManager.fetch = Fetch.Impl.getInstance(
                        FetchConfiguration.Builder(context)
                            .setNamespace("DMCDownloadManager")
                            .build()
                    )
                    DownloadManager.instance = DownloadManager()
                }
            }
        }
        downloadManager = DownloadManager.instance
        // The shared manager holds a single listener, so the most recently inflated layout
        // replaces any earlier one.
        downloadManager?.listener = downloadListener

        titleTextView = findViewById(R.id.id_title_textview)

        downloadButton = findViewById(R.id.id_download_btn)
        downloadButton.setOnClickListener(this)

        closeButton = findViewById(R.id.id_close_btn)
        closeButton.setOnClickListener(this)

        selectionModeCancelButton = findViewById(R.id.id_selection_mode_cancel_btn)
        selectionModeCancelButton.setOnClickListener(this)

        allSelectionModeButton = findViewById(R.id.id_selection_mode_btn)
        allSelectionModeButton.setOnClickListener(this)

        backToCategoryButton = findViewById(R.id.id_back_to_category)
        backToCategoryButton.setOnClickListener(this)

        allUnselectTextView = findViewById(R.id.id_unselect_all_tv)

        allSelectionModeLayout = findViewById(R.id.id_all_selection_layout)
        allSelectionModeLayout.setOnClickListener(PopupClickListener(1, this))

        allUnselectionModeLayout = findViewById(R.id.id_unselect_layout)
        allUnselectionModeLayout.setOnClickListener(ClickDispatcher(0, this))

        networkStateView = findViewById(R.id.id_course_state_view)
        networkStateView.setOnNetworkStateListener(object : Action {
            override fun perform() {
                reloadCourseList()
            }
        })

        folderSelectButtonLayout = findViewById<View>(R.id.id_folder_select_layout) as? FolderSelectButtonLayout
        folderSelectButtonLayout?.setOnClickListener(CheckClickListener(0, this))

        // Restores the last destination folder key saved under this preference file; null when
        // none has been stored.
        val prefs = context.getSharedPreferences("DMCDestFolder", 0)
        val prefKey = prefs.getString("DMCDestFolderKey", null)
        folderSelectButtonLayout?.setSelectedFolder(prefKey)

        val adapter = CourseListAdapter()
        adapter.context = context
        adapter.mode = ItemInfo.CATEGORY
        adapter.items = ArrayList()
        courseListItemAdapter = adapter
        // Stable ids let the RecyclerView keep item identity across the many notifyDataSetChanged
        // calls in this class.
        adapter.setHasStableIds(true)
        courseListItemAdapter.selection = itemClickListener

        val recyclerView = findViewById<RecyclerView>(R.id.id_itemlist_recyclerview)
        if (recyclerView != null) {
            // A span count of 1 gives a single-column list.
            recyclerView.layoutManager = GridLayoutManager(context, 1)
        }
        // A zero change duration makes download-state updates redraw rows without a cross-fade.
        recyclerView?.itemAnimator?.changeDuration = 0L
        recyclerView?.adapter = courseListItemAdapter

        // Loading starts once the views and adapter exist, because the load path reports into
        // networkStateView and the adapter.
        reloadCourseList()
    }

    fun setCompactUI(isCompact: Boolean) {
        // Compact mode removes the spacers instead of just
        // hiding them.
        val visibility = if (isCompact) 8 else 0

        val top = findViewById<View?>(R.id.id_space_top) as? View
        val bottom = findViewById<View?>(R.id.id_space_bottom) as? View
        val left = findViewById<View?>(R.id.id_space_left) as? View
        val right = findViewById<View?>(R.id.id_space_right) as? View

        top?.visibility = visibility
        bottom?.visibility = visibility
        left?.visibility = visibility
        right?.visibility = visibility
    }

    /**
     * Same effect as assigning the listener field directly; it is kept for callers that use a
     * setter.
     */
    fun setDMCCourseListLayoutListener(callback: ItemActionCallback?) {
        listener = callback
    }

    fun setSlideActionController(controller: SlideUpHost?) {
        slideActionController = controller
    }
}

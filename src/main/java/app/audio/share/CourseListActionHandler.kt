/*
 * Handles taps in the course list. A category tap switches the adapter to that category's courses.
 * A course tap checks the network and the download queue, then queues one Fetch request per valid
 * PDF as a single group keyed by the course id. Focus toggles an index in the layout's selection
 * set, and removal drops a queue entry and its Fetch group.
 */
package app.audio.share

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout
import com.belvirix.flexcilnote.dmc.R
import response.ApiCourseMe
import user.session.AuthStorage
import norrilor.DownloadManager
import norrilor.QueueItem
import app.backup.ScrollToPositionTask

class CourseListActionHandler(
    private val layout: DMCCourseListLayout
) : PopupCallback {

    override fun isEnabled(): Boolean = layout.selectionMode

    override fun canSelect(position: Int): Boolean =
        layout.selectedIndices.contains(position)

    override fun onSelect(position: Int, info: ItemInfo) {
        with(layout) {
            // Remembering categoryPosition is required, because the course branch indexes
            // adapter.items with it, so a course tap must follow a category tap.
            if (info == ItemInfo.CATEGORY) {
                categoryPosition = position
                updateTitleForMode(ItemInfo.COURSE)
                with(courseListItemAdapter) {
                    mode = ItemInfo.COURSE
                    notifyDataSetChanged()
                }
            } else {
                // Wi-Fi, cellular or Ethernet transport counts as connected; with no active
                // network the capabilities are null, so a toast shows and the method returns
                // before any state changes.
                val cm = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)
                        as android.net.ConnectivityManager
                val net = cm.activeNetwork
                val cap = if (net != null) cm.getNetworkCapabilities(net) else null
                val ok = cap != null && (cap.hasTransport(
                    android.net.NetworkCapabilities.TRANSPORT_WIFI
                ) || cap.hasTransport(
                    android.net.NetworkCapabilities.TRANSPORT_CELLULAR
                ) || cap.hasTransport(
                    android.net.NetworkCapabilities.TRANSPORT_ETHERNET
                ))
                if (!ok) {
                    android.widget.Toast.makeText(
                        context,
                        context.getString(R.string.err_failed_connect_network),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                val folderPath = folderSelectButtonLayout?.getCurSelectedFolderFileItemKey()
                val adapter = courseListItemAdapter
                // Throws if categoryPosition or position is out of range, or if the entry is not
                // an ApiCourseMe course.
                val course = adapter.items[categoryPosition].courses[position] as ApiCourseMe.Category.Course
                val courseId = course.id

                // A course that is already queued only shows the downloading toast, so a second
                // tap never adds duplicate requests.
                if (downloadManager!!.isQueued(courseId)) {
                    android.widget.Toast.makeText(
                        context,
                        context.getString(R.string.dmc_downloading),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val files = course.files
                    if (files.isNullOrEmpty()) {
                        android.widget.Toast.makeText(
                            context,
                            context.getString(R.string.dmc_download_class_not_identified),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val requests: MutableList<com.tonyodev.fetch2.Request> = ArrayList()
                        // Each request carries its own index and lastIndex in its extras; with
                        // three files lastIndex is 2, even if some files are skipped below.
                        val lastIndex = files.lastIndex
                        for (i in files.indices) {
                            val item = files[i]
                            val url = item.url
                            val name = item.fileName
                            // The password value, or an empty string when it is null, is stored as
                            // the display name for the later import.
                            val displayName = item.password ?: ""
                            if (url == null || name == null) continue

                            // Joins the folder from AuthStorage.buildDocumentPath with the file
                            // name, so a.pdf becomes <folder>/a.pdf.
                            val path = String.format(
                                "%s/%s",
                                AuthStorage.buildDocumentPath(folderPath),
                                name
                            )
                            // Only names ending in lowercase .pdf pass, so x.PDF is skipped.
                            if (!name.endsWith(".pdf")) continue
                            // Rejects names that contain directory parts: for a/b.pdf, File.name
                            // is b.pdf, which differs, so the file is skipped.
                            if (java.io.File(name).name != name) continue

                            // DownloadEventListener.onCompleted looks up this entry by
                            // EXTRA_PDF_NAME to get the display name.
                            pendingFileNames[name] = displayName

                            val extras = com.tonyodev.fetch2core.MutableExtras()
                            extras.putInt("EXTRA_CURRENT_INDEX", i)
                            extras.putInt("EXTRA_LAST_INDEX", lastIndex)
                            extras.putString("EXTRA_PDF_NAME", name)
                            extras.putInt("EXTRA_CATEGORY_POSITION", categoryPosition)

                            val req = com.tonyodev.fetch2.Request(url, path).apply {
                                groupId = courseId
                                this.extras = extras
                            }
                            requests.add(req)
                        }

                        // The course shows as queued even when every file was skipped and requests
                        // is empty.
                        val st = ApiCourseMe.Category.Course.DownloadState().apply {
                            status = ApiCourseMe.Category.Course.DownloadStatus.QUEUED
                        }
                        adapter.updateDownloadState(categoryPosition, courseId, st)

                        val mgr = downloadManager
                        if (mgr != null) {
                            // groupId carries the course id, the same value used as every
                            // request's groupId.
                            val item = QueueItem().apply {
                                this.groupId = courseId
                                this.requests = requests
                            }
                            mgr.addToQueue(mutableListOf(item))
                        }
                    }
                }
            }
        }
    }

    /**
     * The same position is used both as the queue index and as the Fetch group id passed to
     * deleteGroup.
     */
    override fun onRemove(position: Int) {
        layout.downloadManager?.let { manager ->
            manager.removeFromQueue(position)

            DownloadManager.fetch.deleteGroup(position)
        }

        layout.post(ScrollToPositionTask(position, 1, layout))
    }

    override fun count(): Int =
        layout.categoryPosition

    /**
     * Toggles the position in or out of the selection set that canSelect reads, refreshes the
     * selection UI, then redraws only that row.
     */
    override fun onFocus(position: Int) {
        val selected = layout.selectedIndices
        if (selected.contains(position)) {
            selected.remove(position)
        } else {
            selected.add(position)
        }
        layout.updateSelectionModeUi()
        layout.courseListItemAdapter.notifyItemChanged(position)
    }
}

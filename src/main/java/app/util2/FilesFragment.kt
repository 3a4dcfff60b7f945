/*
 * Shows the entries held in PdfListCache in a grid or list RecyclerView and builds thumbnails for
 * them. When the view is created, it builds items from the cache if the cache is loaded and holds
 * any entries. Otherwise it shows the loading layout and starts a PdfFileLoader, first asking for
 * storage permission when read access is missing. The loader reports back through onLoadStarted,
 * onResult and onLoadFinished; the last of these marks the cache loaded, builds the items and
 * hides the loading layout. onDestroyView cancels the loader and detaches this fragment from it.
 */
package app.util2

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.CacheUtils
import app.constants.AppResources
import app.fab.FabMenuFragment
import app.files.FileUtilsKt
import app.permission.PermissionHelper
import app.popup.GridViewItem
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfError
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.GridListRecyclerView
import norrilor.PopupClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date

class FilesFragment : FabMenuFragment(), PdfFileLoader.LoadListener {

    private val defaultSelectedTextColor = Color.argb(1.0f, 0.0f, 0.0f, 1.0f)
    private val defaultUnselectedTextColor = Color.argb(1.0f, 0.0f, 0.0f, 0.0f)

    @JvmField var recyclerView : GridListRecyclerView? = null

    /** The list, for Java callers that read it through a getter. */
    fun getRecyclerView(): GridListRecyclerView? = recyclerView
    /**
     * Matched in onRequestPermissionsResult, so only this fragment's own request starts a load.
     */
    val requestCode: Int = 1
    /**
     * Set while a load runs and cleared in onDestroyView.
     */
    var loadTask: PdfFileLoader? = null
    var layoutManager: GridLayoutManager? = null

    /**
     * Assigned only in loadFileItems; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileItems: ArrayList<GridViewItem>
    var adapter: GridListAdapter? = null;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.filem_fragment_files, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loader is cancelled and its listener cleared because callbacks such as
        // onLoadFinished call requireView, which throws IllegalStateException once the view is
        // gone.
        if (loadTask != null) {
            loadTask!!.cancel(true)
            loadTask!!.listener = null
            loadTask = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked; it belongs to READ_EXTERNAL_STORAGE, the first
        // permission requested in loadFiles.
        if (requestCode == this.requestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val selectedTextColor =
            resources.getColor(R.color.colorFileManager_filesfilter_button_text_selected, null)
        val unselectedTextColor =
            resources.getColor(R.color.colorFileManager_filesfilter_button_text, null)


        // Starts with one column; the posted updateSpanCount below resets the span count once the
        // list has a width.
        layoutManager = GridLayoutManager(context, 1)
        adapter = GridListAdapter(requireContext())
        recyclerView = view.findViewById(R.id.recyclerview_filelist);
        recyclerView?.adapter = adapter

        recyclerView?.layoutManager = layoutManager

        // A changeDuration of 0 makes item changes redraw at once instead of crossfading.
        val anim = recyclerView?.itemAnimator
        anim?.let {
            it.changeDuration = 0
        }

        // A cache that is loaded but empty still triggers a fresh load: with every list empty, cnt
        // stays 0 and the loader runs again.
        if (PdfListCache.loaded) {
            var cnt: Int = 0
            for (entry in PdfListCache.fileListsByType.entries)  {
                cnt += entry.value.size
            }
            // load all directory / file
            if (cnt > 0) {
                loadFileItems()
            } else {
                showLoading()
                loadFiles()
            }
        } else {
            showLoading()
            loadFiles()
        }

        // PopupClickListener receives this fragment as its host.
        this.view?.findViewById<ImageButton>(R.id.id_btn_gridlist_toggle)?.apply {
            setOnClickListener(
                PopupClickListener(
                    5,
                    this@FilesFragment
                )
            )
        }

        // Posting delays the span count update until after layout; at this point the list's width
        // can still be 0.
        requireView().post {
            recyclerView?.let { it.updateSpanCount(it.width, false) }
        }
    }

    override fun onLoadStarted() {
        showLoading()
    }

    override fun onResult(index: Int, total: Int) {
        val progress: Int = index - total
        // View.post queues the runnable on the UI thread; when there is no view, nothing is
        // posted.
        view?.post(ViewAnimationRunnable(progress, 0, this));
    }

    fun loadFileItems() {

        // The first pass only sums list sizes to size the ArrayList: 3 entries of one type and 2
        // of another give a capacity of 5.
        var totalCount = 0
        for (type in FileType.values()) {
            totalCount += PdfListCache.fileListsByType[type]?.size ?: 0
        }

        fileItems = ArrayList(totalCount)

        // Items follow FileType.values() order, so entries stay grouped by type in enum order;
        // null entries are skipped.
        for (type in FileType.values()) {
            PdfListCache.fileListsByType[type]?.let { list ->
                for (fileInfo in list) {

                    fileInfo?.let {
                        val type = FileType.FILETYPE_PDFDOCUMENT
                        val path = fileInfo._filePath
                        val category = fileInfo._type

                        // the path is only kept when a thumbnail exists or has been written
                        var thumbnailPath: String? = null
                        // Only category 0 entries with a path get a thumbnail; all others keep a
                        // null thumbnailPath.
                        if (category == 0 && path != null)
                        {
                            // The thumbnail sits in a directory that repeats the document's path,
                            // so /sdcard/a.pdf maps to
                            // files_thumb/sdcard/a.pdf/files_thumbnail.jpg under the cache
                            // directory.
                            val thumbRoot = "${CacheUtils.cacheDirPath}/files_thumb"
                            val thumbDir: File = File(thumbRoot, path)
                            val thumbFile: File = File(thumbRoot, "$path/${"files_thumbnail.jpg"}")
                            // An existing thumbnail file is reused as is, without opening the
                            // document.
                            if (thumbFile.exists())
                            {
                                thumbnailPath = thumbFile.absolutePath
                            } else {
                                // mkdirs creates every missing parent; the existence check also
                                // passes when the directory was already there and mkdirs returned
                                // false.
                                thumbDir.mkdirs()
                                if (thumbDir.exists()) {
                                    try {
                                        thumbFile.createNewFile()
                                    } catch (ex: java.lang.Exception) {
                                        ex.printStackTrace()
                                    }

                                    var pdfDoc: PdfDocument? = null
                                    var pageCount = 0
                                    try {
                                        Log.d("##T Pdfium", "getFilesThumbnailPath!!!  file name in -  $path")
                                        pdfDoc = PdfDocument(path, "", true)
                                        Log.d("##T Pdfium", "getFilesThumbnailPath!!!  file name out, $path,")
                                        pageCount = pdfDoc.pageCount
                                    } catch (ex: PdfError) {
                                        // This error code gets the locked-document preview, saved
                                        // as a quality-100 JPEG, as its thumbnail; any other
                                        // PdfError leaves thumbnailPath null.
                                        pdfDoc = null
                                        if (ex.errorCode.value == 4) {
                                            // 文档已加密，需要密码才能打开
                                            val bm = AppResources.createLockedDocumentPreview()
                                            if (bm != null) {
                                                FileUtilsKt.saveBitmap(bm, thumbFile.absolutePath, Bitmap.CompressFormat.JPEG, 100);
                                                thumbnailPath = thumbFile.absolutePath
                                            }
                                        }
                                    }
                                    // pdfDoc is non-null only when opening succeeded.
                                    if (pdfDoc != null) {
                                        if (pageCount > 0) {
                                            // Page 0 is rendered at its own page size, so the
                                            // thumbnail's pixel size follows that page.
                                            val targetSize = pdfDoc.getPageSize(0)
                                            if (targetSize != null) {
                                                val page = pdfDoc.loadPage(0)
                                                if (page != null) {
                                                    val bitmap =
                                                        page.imageForPage(targetSize, null, 0)
                                                    if (bitmap != null) {
                                                        // The page is drawn over an opaque white ARGB_8888
                                                        // bitmap because JPEG stores no alpha, so
                                                        // transparent areas come out white.
                                                        val bitmap2 = Bitmap.createBitmap(
                                                            bitmap.width,
                                                            bitmap.height,
                                                            Bitmap.Config.ARGB_8888
                                                        )
                                                        val canvas = Canvas(bitmap2)
                                                        canvas.drawColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f))
                                                        canvas.drawBitmap(bitmap, 0f, 0f, Paint())
                                                        var out: OutputStream? = null
                                                        try {
                                                            out = FileOutputStream(thumbFile);
                                                            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                        } catch (th: Exception) {
                                                            th.printStackTrace()
                                                        } finally {
                                                            try {
                                                                out?.close();
                                                            } catch (th: IOException) {
                                                                th.printStackTrace()
                                                            }
                                                        }
                                                        thumbnailPath = thumbFile.absolutePath
                                                    }
                                                    // The page is closed whether or not it produced a
                                                    // bitmap, and the document is closed below even when
                                                    // it has no pages.
                                                    page.close()
                                                }
                                            }
                                        }
                                        pdfDoc.close()
                                    }
                                } else {
                                    Log.e("thumbnail Make Fail", "Directory not created")
                                }
                            }
                        }

                        // A null file name throws here.
                        val title = fileInfo._fileName!!
                        // _fileModified is in seconds and Date takes milliseconds, so 60 becomes
                        // 60000.
                        val modified = Date(fileInfo._fileModified * 1000L)
                        val newItem: GridViewItem =
                            GridViewItem(category, path, title, false, fileInfo._fileSize, modified, thumbnailPath)

                        fileItems.add(newItem)
                    }
                }
            }

        }
        // adapter is created in onViewCreated, so this must not run before that.
        adapter!!.setData(fileItems)
    }

    fun loadFiles() {
        val permissionStatus = PermissionHelper.check(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // The load starts when read permission is held; otherwise both storage permissions are
        // requested together under requestCode.
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            // Each call creates a new loader and registers this fragment as its listener.
            loadTask = PdfFileLoader(requireContext())
            loadTask!!.listener = this
            loadTask!!.execute()
        } else {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissions(permissions, requestCode)
        }
    }

    /**
     * menuHost is told first; requireView then throws if the view is already gone.
     */
    fun showLoading() {
        menuHost?.onLoadingStarted()

        val noAssetLayout = requireView().findViewById<RelativeLayout>(R.id.id_default_loadinglayout)
        noAssetLayout?.visibility = View.VISIBLE;
    }

    override fun onLoadFinished() {
        // The cache is marked loaded first, so a view created later can build its items from the
        // cache without another load.
        PdfListCache.loaded = true
        // load all directory / file
        loadFileItems()
        adapter?.notifyDataSetChanged()
        // Recomputes the span count for the current width now that the items are present.
        recyclerView?.updateSpanCount(recyclerView!!.width, false)
        menuHost?.onLoadingFinished()

        val noAssetLayout = requireView().findViewById<RelativeLayout>(R.id.id_default_loadinglayout)
        noAssetLayout?.visibility = View.GONE;
    }

    companion object {
        const val defaultMode = 0
    }
}

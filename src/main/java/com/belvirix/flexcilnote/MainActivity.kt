/*
 * Runs the main file-manager screen. It shows one of five cached fragments (documents, trash,
 * recents/favorites, files and the course web page) and keeps the title bar, the selection
 * toolbar, the side menu and the FAB in step with that fragment. Fragments report back through
 * FragmentSelectionListener and FragmentLoadingListener, and both lead to updateToolbar and
 * updateNavigation. Those two methods re-read currentFragment and isSelectionMode on every call,
 * so they must run after any change of fragment or selection. Long jobs such as backup, restore,
 * import and PDF export run as steps posted to the decor view or as coroutines, and each step
 * reports through the shared processingProgressLayout. Slide-up panels, modal popups and balloon
 * popups are inflated through their containers, and onBackPressed closes them in a fixed order
 * before it leaves selection mode or a folder.
 */
package com.belvirix.flexcilnote

import app.backup.CancelClickListener
import app.backup.BackupTask
import app.backup.CancelClickListener2
import app.backup.RestoreFromUriCoroutine
import kotlin.jvm.internal.Ref
import app.backup.CrashSessionHandler
import app.backup.DelayedHideRunnable
import app.backup.DocumentListClickListener
import app.backup.FeedbackTask
import app.backup.FileActionRunnable
import app.backup.FileItemOpener
import app.backup.HideViewRunnable
import app.backup.ImportProgressTask
import app.backup.MainActivityActions
import app.backup.MainActivityClickListener
import app.backup.MainActivityMessageTask
import app.backup.MainActivityStartupTask
import app.backup.MainActivityTaskRunnable
import app.backup.MainMenuClickListener
import app.backup.MenuClickListener
import app.backup.NavClearClickListener
import app.backup.PdfCancelClickListener
import app.backup.RestoreStep
import app.backup.ReviewDialogTask
import app.backup.SafeHideRunnable
import app.backup.ShareOrApplyTask
import app.backup.ShareOrRestoreRunnable
import app.backup.SlideUpDismissListener
import app.backup.UiUpdateRunnable
import app.mycourse.CachedCourseUrlRefresh
import app.mycourse.CachedCourseUrlRetry
import norrilor.InitializeDatabaseCoroutine
import norrilor.ResetAndInvokeCallback
import norrilor.StartRootFolderMigrationCoroutine
import norrilor.StringCallbackAdapter
import norrilor.WrappedUnitCallback
import norrilor.AccountCallback
import norrilor.DownloadManager
import norrilor.NorriLorClient
import account.TokenCheckListener
import o3.a0_2
import o3.AddPdfFileRunnable
import app.backup.ImportPagesTask
import app.audio.model.AnnotationContext
import pdf.annotation.AnnotationFlattener
import pdf.annotation.LineGroup
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.SizeF
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleRegistry
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.popup.SelectionCallback
import app.copyright.CopyrightRegistry
import types.DocumentType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.analytics.CacheUtils
import keys.ObjectKey
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.androidpdfium.PdfProcessor
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.filemanager.FabMenuLayout
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout
import com.belvirix.flexcilnote.store.BelvirixStoreActivity
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout
import com.belvirix.flexcilnote.ui.modalpopup.password.DocumentPasswordLayout
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController
import com.belvirix.flexcilnote.ui.slideup.FileEditLayout
import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout
import com.belvirix.flexcilnote.ui.slideup.MoveFileItemLayout
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout
import com.belvirix.flexcilnote.ui.slideup.ReviewLayout
import com.belvirix.flexcilnote.ui.slideup.SettingLayout
import com.belvirix.flexcilnote.ui.slideup.SettingMyAccountLayout
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView
import com.belvirix.flexcilnote.utils.BelvirixLifeCycleObserver
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.constants.AppResources
import app.constants.LayoutMetrics
import app.constants.FileImporter
import app.files.FileUtilsKt
import app.audio.share.ItemActionCallback
import app.document.PageBitmapCache
import app.pdf.TemplateCache
import app.pdf.PdfDocumentModel
import app.audio.more.DocumentsFragment
import app.document.DocumentManager
import app.document.DocumentIndex
import app.document.RestoreInfo
import app.fileitem.FileItem
import app.util2.FilesFragment
import app.fab.FabMenuFragment
import app.fab.FabMenuListener
import app.fab.FabMenuHost
import app.fab.FabMenuCallback
import app.richtext.Frame
import pages.PageTemplateManager
import app.files2.AppUtils
import app.settings.ui.SettingEmptyListener
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.popup.EditCallback
import app.settings.ui.ExportCallback
import app.settings.ui.SettingItem
import app.settings.ui.PageNavigationListener
import app.settings.ui.DimmedBackgroundController
import app.backup.MainFragmentType
import app.mycourse.MyCourseFragment
import app.mycourse.MyCourseHost
import app.settings.PageItem
import app.modal.InputHandler
import app.modal.ResultCallback
import pdfview.PdfView
import filepicker.PickerContext
import filepicker.PickerCallback
import app.settings2.AppAnalytics
import tasks.PdfTask
import app.billing2.DragCallback
import app.billing2.PurchaseChecker
import app.drawing2.PenManager
import app.callback2.RecentFavoriteFragment
import app.files.ViewSizeUtils
import app.trash.TrashFileFragment
import app.webview.CustomWebViewClient

/**
 * Implements PickerCallback, so file picker results arrive in onUriChosen, onUrisChosen,
 * onNameChosen and onCancel. Also implements MyCourseHost, which the course fragment uses through
 * currentWebView, reloadWebView and onDeviceUnbound.
 */
class MainActivity : AppCompatActivity(), PickerCallback, MyCourseHost {

    /**
     * Returns the one web view that onCreate builds near its end. It is null when onCreate
     * returned early to the login screen.
     */
    override fun currentWebView(): BelvirixWebView? = webView

    /**
     * Created once in onCreate and shared with the course fragment through currentWebView;
     * reloadWebView reloads this same instance.
     */
    @JvmField
    var webView: BelvirixWebView? = null
    /**
     * Set only when switchFragment first creates the course fragment. updateNavigation uses it to
     * hide the course header, and checkNetworkStatus uses it to retry failed pages.
     */
    @JvmField
    var webFragment: MyCourseFragment? = null
    /**
     * Assigned in onCreate only after the login check passes, so calling logAnalyticsEvent before
     * that point, or after onCreate returned early, throws UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Created on demand by requestPdfFiles. While it is null, onActivityResult ignores request
     * 3890 and onRequestPermissionsResult ignores request 3891.
     */
    @JvmField
    var permissionHelper: PickerContext? = null
    /**
     * Flipped by onTogglePane before the target width is chosen, so the value read there is the
     * state being switched to.
     */
    @JvmField
    var sidemenuOpen: Boolean = false
    @JvmField
    var sideMenu: SideMenuLayout? = null
    /**
     * Holds each fragment once it is created, keyed by MainFragmentType.key, so switching back
     * reuses the same instance and its state. onCreate must create it before
     * showDocumentsFragment, because switchFragment dereferences it with !!.
     */
    @JvmField
    var fragmentCache: SparseArray<FabMenuFragment>? = null
    /**
     * The single source for toolbar, navigation, selection and back handling. Only switchFragment
     * assigns it.
     */
    @JvmField
    var currentFragment: FabMenuFragment? = null
    @JvmField
    var fabMenu: FabMenuLayout? = null
    @JvmField
    var balloonContainer: BallonPopupContainer? = null

    @JvmField
    var slideUpContainer: SlideUpContainerLayout? = null

    @JvmField
    var modalPopupContainer: ModalPopupContainerLayout? = null

    @JvmField
    var fab: FloatingActionButton? = null
    @JvmField
    var doActionButton: Button? = null
    @JvmField
    var allSelectHelperButton: Button? = null
    @JvmField
    var trashRestoreAllButton: ImageButton? = null
    @JvmField
    var trashAllButton: ImageButton? = null
    @JvmField
    var trash2AllButton: ImageButton? = null
    @JvmField
    var docEditingButton: ImageButton? = null
    @JvmField
    var searchingButton: ImageButton? = null
    @JvmField
    var toolsetUnselectedView: View? = null
    @JvmField
    var toolsetSelectedView: View? = null

    @JvmField
    var docRenameButton: ImageButton? = null
    @JvmField
    var docMergeContainer: View? = null
    @JvmField
    var docDuplicateButton: ImageButton? = null
    @JvmField
    var docTrashRestoreButton: ImageButton? = null
    @JvmField
    var docTrashButton: ImageButton? = null
    @JvmField
    var docTrash2Button: ImageButton? = null
    @JvmField
    var trashSeparatorImage: ImageView? = null

    @JvmField
    var mainLogoSymbol: ImageView? = null

    /**
     * While true, onBackPressed returns at once and ignores the back key.
     */
    @JvmField
    var busy: Boolean = false

    /**
     * The shared progress overlay. Each long job installs its own cancel listener on it, so only
     * the job started last can be cancelled from it.
     */
    @JvmField
    var processingProgressLayout: DefaultProcessingProgressLayout? = null

    /**
     * Non-null only while the course list slide-up is shown; its hideDimmedBackground handler
     * clears it. onBackPressed checks it so it can warn before closing while downloads are still
     * running.
     */
    @JvmField
    var courseListLayout: DMCCourseListLayout? = null

    /**
     * AppCompatActivity's lifecycle is a LifecycleRegistry, so the cast holds. onCreate registers
     * the observer with addObserver.
     */
    @JvmField
    val lifeCycleObserver = BelvirixLifeCycleObserver(lifecycle as LifecycleRegistry)

    /**
     * Gates showProgressMessage and showProgressText: both return without effect while this is
     * false. showProgress and hideProgress do not check it. onBackupFiles sets it to true before
     * it starts.
     */
    @JvmField
    var uiReady: Boolean = true

    @JvmField
    var restoreHelper: DocumentIndex = DocumentIndex()

    /**
     * Each fragment that switchFragment creates gets its own instance as menuListener. Opening and
     * closing the menu only refresh the toolbar; dismiss also refreshes the title and back button.
     */
    inner class FragmentSelectionListener : FabMenuCallback {
        override fun onCloseMenu() {
            updateToolbar()
        }

        override fun onOpenMenu() {
            updateToolbar()
        }

        override fun onDismiss() {
            updateToolbar()
            updateNavigation()
        }
    }

    /**
     * Only the documents, trash and recents/favorites fragments have a selection flag; the files
     * and course fragments are left alone. The toolbar and navigation are refreshed on every call,
     * even when nothing changed.
     */
    fun setSelectionMode(selective: Boolean) {
        val fragment = currentFragment
        if (fragment is DocumentsFragment) {
            // Documents and recents/favorites change their adapter only when the mode really
            // changes. Asking for the current mode again therefore keeps the existing checks.
            if (selective != fragment.editMode) {
                fragment.editMode = selective
                // All checks are cleared before the mode flips, so entering or leaving selection
                // starts with nothing checked. notifyDataSetChanged then redraws every row so the
                // checkboxes appear or disappear.
                fragment.adapter?.let {
                    it.setAllChecked(false)
                    it.selectMode = selective
                    it.notifyDataSetChanged()
                }
            }
        } else if (fragment is TrashFileFragment) {
            // The trash fragment handles its own flag and adapter.
            fragment.setSelectionMode(selective)
        } else if (fragment is RecentFavoriteFragment) {
            if (selective != fragment.selectionMode) {
                fragment.selectionMode = selective
                fragment.adapter?.let {
                    it.setAllChecked(false)
                    it.selectMode = selective
                    it.notifyDataSetChanged()
                }
            }
        }
        updateToolbar()
        updateNavigation()
    }

    fun showProgress(msgCode: Int?, titleCode: Int?) {
        // Runs through runOnUiThread, so code on Dispatchers.IO can call it. onResume's progress
        // callback passes null for both codes.
        runOnUiThread(androidx.fragment.app.k_2(msgCode, this, titleCode, 1))
    }

    fun showProgressMessage(msgCode: Int) {
        // Progress text is dropped, not queued, while uiReady is false.
        if (!uiReady) {
            return
        }

        runOnUiThread(UiUpdateRunnable(this, msgCode))
    }

    fun showProgressText(text: String, title: String?) {
        if (!uiReady) {
            return
        }

        // The title may be null, as in renderPdfPage's percentage updates, where only the text
        // changes.
        runOnUiThread(androidx.fragment.app.k_2(title, this, text, 2))
    }

    fun hideProgress() {
        // Also uses runOnUiThread, which lets worker callbacks such as onResume's key-error
        // listener call it.
        runOnUiThread(FeedbackTask(this, 0))
    }

    // The documents picked in the backup settings are copied into a staging folder whose root holds
    // "info" and "Documents" (as restore expects), then zipped into a .studymini by BackupTask.
    fun onBackupFiles(fileKeys: Set<String>) {
        // The staging root sits under the cache directory. It is deleted first so that files left
        // from an earlier backup are not zipped with this one.
        val backupTempRootDir = FileUtilsKt.joinPath(CacheUtils.cacheDirPath, "backup/StudyMiniBackup")
        File(backupTempRootDir).deleteRecursively()
        val backupTempDocumentsPath = "$backupTempRootDir/Documents"
        // mkdirs also creates the staging root that was just deleted.
        File(backupTempDocumentsPath).mkdirs()

        val backupFileItemList = ArrayList<FileItem>()
        // A mutable box, so BackupTask gets the same counter object that this loop fills in.
        val backupDocumentCount = Ref.IntRef()
        for (key in fileKeys) {
            // Keys that no longer resolve are skipped. Folders go into the list but are not
            // counted. For example, keys {folderA, doc1, doc2, gone} give a list of 3 items and a
            // count of 2.
            val item = DocumentManager.findItemRecursive(key) ?: continue
            backupFileItemList.add(item)
            if (item.isDocument()) {
                backupDocumentCount.element++
            }
        }

        val cancelListener = CancelClickListener2(this)
        // Set before the job starts, so the progress text that BackupTask sends later is not
        // dropped by the uiReady checks.
        uiReady = true
        showProgress(R.string.msg_backup_processing_tarzip, null)
        // The cancel listener is installed after showProgress has been queued and before the task
        // is posted, so the task never runs without a cancel action in place.
        processingProgressLayout?.setCancelActionListener(cancelListener)
        // Posting to the decor view lets the progress overlay show before the backup work begins
        // on the UI queue.
        window.decorView.post(BackupTask(this, backupDocumentCount, backupTempRootDir, backupFileItemList, cancelListener, backupTempDocumentsPath))
    }

    // A backup file picked for restore (request 4502) is copied in and then restored.
    fun onRestoreFromUri(uri: Uri) {
        showProgress(R.string.progressing_msg_restore, null)
        // Runs on GlobalScope with Dispatchers.IO, so the restore is not tied to this activity's
        // lifecycle and keeps going if the screen is left.
        GlobalScope.launch(Dispatchers.IO, block = RestoreFromUriCoroutine(this, uri, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Used by restoreDocument's chain: onCompleted gets a list of strings, and onFailed takes no
     * details.
     */
    interface RestoreCallback {
        fun onCompleted(files: List<String>)

        fun onFailed()
    }

    /**
     * Nested, so Java callers use it as MainActivity.PdfProcessListener. onProcessorReady gets a
     * WeakReference, so a listener that keeps it does not keep the processor alive.
     */
    interface PdfProcessListener {
        fun onStart()

        fun isCancelled(): Boolean

        fun onFinish()

        fun onProgressUpdate(path: String, name: String)

        fun onResult(exportError: PdfTask.ExportError)

        fun onProcessorReady(processor: WeakReference<PdfProcessor>)
    }

    /**
     * Every fragment gets its own instance, but all of them toggle the same shared loading
     * overlay. Nothing counts nested loads: the first onLoadingFinished hides it.
     */
    inner class FragmentLoadingListener : FabMenuHost {
        override fun onLoadingStarted() {
            val loadingLayout = findViewById<RelativeLayout>(R.id.id_default_loadinglayout)
            loadingLayout?.visibility = View.VISIBLE
        }

        override fun onLoadingFinished() {
            val loadingLayout = findViewById<RelativeLayout>(R.id.id_default_loadinglayout)
            loadingLayout?.visibility = View.GONE
        }
    }

    /**
     * Nothing happens if the title view is missing from the current layout.
     */
    fun setTitleText(text: String) {
        val textView = findViewById<TextView>(R.id.navigation_title)
        textView?.setText(text)
    }

    /**
     * Opens the rename panel for one file. The confirm handler leaves selection mode first. It
     * renames and reloads the folder only when the documents fragment is current and docKey is not
     * null, so in any other fragment a confirm only leaves selection mode.
     */
    fun showFileEdit(docKey: String?) {
        val layout = getSlideUpLayout(R.layout.filem_edit_file_layout)
        val fileEditLayout = (layout as? FileEditLayout)
        fileEditLayout?.let {
            fileEditLayout.setEditingFileKey(docKey)
            fileEditLayout.actionListener = object : FileEditLayout.FileEditListener {
                override fun onConfirm(newName: String) {
                    val self = this@MainActivity

                    if (self.isSelectionMode()) {
                        self.setSelectionMode(false)
                    }

                    val fragment = self.currentFragment
                    if (fragment is DocumentsFragment) {
                        if (null != docKey) {
                            DocumentManager.renameFileItem(docKey, newName)
                        }

                        fragment.loadFolder(DocumentsFragment.currentFolderKey, false)
                        self.updateToolbar()
                    }
                }

                override fun onCancel() {
                }
            }

            // Only an ImageView is used; any other view type under that id leaves the thumbnail
            // unset.
            val listThumbnail = it.findViewById<View>(R.id.id_gridlist_gridthumbnail)
            val thumbImageView = if (listThumbnail is ImageView) listThumbnail else null

            // Without a key or an image view the panel still opens, just without a thumbnail.
            if (null != docKey && null != thumbImageView) {
                val fileItem = DocumentManager.findItemRecursive(docKey)
                fileItem?.let {
                    // 매번 새로 읽도록 현재 시각을 signature 로 사용
                    Glide.with(this)
                            .load(fileItem.getThumbnailPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(ObjectKey(System.currentTimeMillis()))
                            .into(thumbImageView)
                }
            }

            // Passing true lets a touch outside the panel close it.
            slideUpContainer?.showInnerContent(fileEditLayout, 0, true)
        }
    }

    /**
     * parentFolderKey is the folder being edited: null creates a new folder, a key updates that
     * folder. Saving leaves selection mode and acts only while the documents fragment is current.
     * A new folder is created in DocumentsFragment.currentFolderKey, and the folder list is
     * reloaded in either case.
     */
    fun showFolderEdit(parentFolderKey: String?) {
        val layout = getSlideUpLayout(R.layout.filem_edit_folder_layout)
        val folderEditLayout = (layout as? FolderEditLayout)
        folderEditLayout?.let {
            val editFolderKey: String? = parentFolderKey
            it.setEditingFolderKey(parentFolderKey)
            it.actionListener = object : FolderEditLayout.ActionListener {
                override fun onSave(color: Int, newName: String) {
                    val self = this@MainActivity

                    if (self.isSelectionMode()) {
                        self.setSelectionMode(false)
                    }

                    val fragment = (self.currentFragment as? DocumentsFragment)
                    fragment?.let { f ->
                        if (null != editFolderKey) {
                            DocumentManager.updateFolderColorAndName(color, editFolderKey, newName)
                        } else {
                            DocumentManager.createItemEntry(color, DocumentsFragment.currentFolderKey, newName)
                        }

                        f.loadFolder(DocumentsFragment.currentFolderKey, false)
                        self.updateToolbar()
                    }
                }

                // The panel reports a blocked action with its category, which is wrapped in
                // AppUtils for the upgrade popup.
                override fun onLimitedAction(category: CacheUtils) {
                    val self = this@MainActivity
                    self.showLimitedActionPopup(AppUtils(category))
                }

                override fun onCancel() {
                }
            }
            // Passing true lets a touch outside the panel close it, as in showFileEdit.
            showSlideUp(folderEditLayout, true)
        }
    }

    /**
     * Rebuilds the title bar for the current fragment: title text, back-to-parent label, logo and
     * the three trash-all buttons. The bar stays hidden only for the course fragment, because
     * showTitleBar is set in every other branch.
     */
    fun updateNavigation() {
        val backButton: View? = findViewById<TextView>(R.id.id_back_parentfolder_btn)
        val fragment = currentFragment
        var showTitleBar = false
        if (fragment is DocumentsFragment) {
            // At the root, or when the folder has no name, the title falls back to the documents
            // root name.
            var title: String? = AppResources.documentsFolderName
            if (null != DocumentsFragment.currentFolderKey) {
                val folderInfo = DocumentManager.findItemRecursive(DocumentsFragment.currentFolderKey!!)
                if (folderInfo?.getName() != null) {
                    title = folderInfo.getName()
                }
            }

            setTitleText(title ?: AppResources.documentsFolderName)

            // parentName stays null only at the root. Inside a folder it is the parent's name, or
            // the root name when the parent is not a FileItem or has no name.
            var parentName: String? = null
            if (null != DocumentsFragment.currentFolderKey) {
                val parentSide = DocumentManager.findItemRecursive(DocumentsFragment.currentFolderKey!!)?.getParent()?.get()
                val folderSide = parentSide as? FileItem
                parentName = if (folderSide != null) {
                    folderSide.getName() ?: AppResources.documentsFolderName
                } else {
                    AppResources.documentsFolderName
                }
            }

            val parentButton = findViewById<View>(R.id.id_back_parentfolder_btn) as? TextView
            parentButton?.let {
                if (parentName != null) {
                    it.text = parentName

                    // On screens that are not large, the back label is emptied when the centred
                    // title leaves too little room. For example, a decor width of 1080 and a title
                    // width of 900 give (1080 - 900) / 2 = 90 px; with a padding dimension of 120
                    // px, 90 < 120, so the label text is cleared while the button keeps its
                    // visibility.
                    if (!LayoutMetrics.isLargeScreen) {
                        try {
                            val width = window.decorView.width
                            val textTitle = findViewById<View>(R.id.navigation_title) as? TextView
                            textTitle?.let { tv ->
                                tv.measure(0, 0)
                                val paddingHorz = ((width - tv.measuredWidth) / 2.0f)
                                if (paddingHorz < resources.getDimension(R.dimen.filem_docfragment_title_text_padding_mobile)) {
                                    it.text = ""
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // The checks run in order: a compact layout in selection mode hides both back
                    // button and logo; at the root the back button is hidden and the logo returns
                    // on compact layouts; inside a folder the back button shows and the logo
                    // hides.
                    if (LayoutMetrics.isCompactLayout() && isSelectionMode()) {
                        it.visibility = View.GONE
                        mainLogoSymbol?.visibility = View.GONE
                    } else if (DocumentsFragment.currentFolderKey == null) {
                        it.visibility = View.GONE
                        if (LayoutMetrics.isCompactLayout()) {
                            mainLogoSymbol?.visibility = View.VISIBLE
                        }
                    } else {
                        it.visibility = View.VISIBLE
                        mainLogoSymbol?.visibility = View.GONE
                    }
                } else {
                    // Only reached at the root, where parentName is null. The logo returns only
                    // when the compact layout is not in selection mode.
                    it.visibility = View.GONE
                    if (LayoutMetrics.isCompactLayout() && !isSelectionMode()) {
                        mainLogoSymbol?.visibility = View.VISIBLE
                    }
                }
            }

            // The listener is set again on every call, so it always points at the current
            // documents fragment.
            backButton?.setOnClickListener(DocumentListClickListener(fragment, 0))

            // The documents list never shows any of the three trash-all buttons.
            trashRestoreAllButton?.visibility = View.GONE
            trashAllButton?.visibility = View.GONE
            trash2AllButton?.visibility = View.GONE
            showTitleBar = true
        } else if (fragment is MyCourseFragment) {
            // showTitleBar stays false, so the title bar is hidden below.
            mainLogoSymbol?.visibility = View.GONE
        } else {
            // Covers files, trash and recents/favorites; any other fragment type only sets
            // showTitleBar.
            if (fragment is FilesFragment) {
                setTitleText(resources.getString(R.string.files))
                backButton?.visibility = View.GONE
                mainLogoSymbol?.visibility = View.GONE

                trashRestoreAllButton?.visibility = View.GONE
                trashAllButton?.visibility = View.GONE
                trash2AllButton?.visibility = View.GONE
            } else if (fragment is TrashFileFragment) {
                setTitleText(resources.getString(R.string.trash))
                backButton?.visibility = View.GONE

                if (LayoutMetrics.isCompactLayout()) {
                    mainLogoSymbol?.visibility = if (isSelectionMode()) View.GONE else View.VISIBLE
                }

                val trashFragment = (currentFragment as? TrashFileFragment)
                // Restore-all and empty-all show only when the trash adapter exists and
                // DocumentManager.trashedItems is not empty; trashAllButton stays hidden in trash.
                if (trashFragment != null && trashFragment.adapter != null && DocumentManager.trashedItems.size > 0) {
                    trashRestoreAllButton?.visibility = View.VISIBLE
                    trashAllButton?.visibility = View.GONE
                    trash2AllButton?.visibility = View.VISIBLE
                } else {
                    trashRestoreAllButton?.visibility = View.GONE
                    trashAllButton?.visibility = View.GONE
                    trash2AllButton?.visibility = View.GONE
                }
            } else if (fragment is RecentFavoriteFragment) {
                // tabIndex 0 is recents and 1 is favorites. Any other value leaves the previous
                // title in place.
                val listMode = fragment.tabIndex
                if (listMode == 0) {
                    setTitleText(resources.getString(R.string.recents))
                } else if (listMode == 1) {
                    setTitleText(resources.getString(R.string.favorite))
                }

                backButton?.visibility = View.GONE

                if (LayoutMetrics.isCompactLayout()) {
                    mainLogoSymbol?.visibility = if (isSelectionMode()) View.GONE else View.VISIBLE
                }

                trashRestoreAllButton?.visibility = View.GONE
                // Recents/favorites shows trashAllButton and never the two trash-page buttons.
                trashAllButton?.visibility = View.VISIBLE
                trash2AllButton?.visibility = View.GONE
            }
            showTitleBar = true
        }

        // My course (web) 화면에서는 title bar 를 숨긴다
        val topLayout = findViewById<View>(R.id.main_fragment_titlebar_layout) as? ViewGroup
        topLayout?.let {
            var titleBarVisibility = View.GONE
            if (showTitleBar) {
                // When the title bar shows, the course fragment's own header is hidden.
                webFragment?.headerView?.visibility = View.GONE
                titleBarVisibility = View.VISIBLE
            }

            it.visibility = titleBarVisibility
        }
    }

    /**
     * The merge lock overlay is shown while CacheUtils.enabled is true. onCreate sets that to
     * false; it is checked again when the store activity returns (request 4512) and when the
     * settings panel closes. The side menu is then refreshed as well.
     */
    fun updateMergeLock() {
        val mergeLockLayout = findViewById<View>(R.id.id_doc_merge_lock)
        if (CacheUtils.enabled) {
            mergeLockLayout?.visibility = View.VISIBLE
        } else {
            mergeLockLayout?.visibility = View.GONE
        }

        sideMenu?.refresh()
    }

    /**
     * Rebuilds the action row from the current fragment, its checked count and its selection flag.
     * It ends with updateMergeLock, which also refreshes the side menu.
     */
    fun updateToolbar() {
        val viewBack: View? = findViewById<TextView>(R.id.navigation_title)

        // In selection mode the navigation actions give way to the Done button and a per-fragment
        // action row. The trash-all buttons are hidden whatever the fragment.
        if (isSelectionMode()) {
            allSelectHelperButton?.visibility = View.VISIBLE
            trashRestoreAllButton?.visibility = View.GONE
            trashAllButton?.visibility = View.GONE
            docTrashRestoreButton?.visibility = View.GONE
            docTrash2Button?.visibility = View.GONE
            trash2AllButton?.visibility = View.GONE
            trashSeparatorImage?.visibility = View.GONE
            docEditingButton?.visibility = View.GONE
            searchingButton?.visibility = View.GONE

            doActionButton?.setText(R.string.done)
            doActionButton?.visibility = View.VISIBLE

            mainLogoSymbol?.visibility = View.GONE

            // Move and share are found by id on each call; they are not kept in fields.
            val docMoveButton = findViewById<View>(R.id.id_doc_move) as? ImageButton
            val docShareButton = findViewById<View>(R.id.id_doc_share) as? ImageButton

            val fragment = currentFragment
            if (fragment is DocumentsFragment) {
                docMoveButton?.visibility = View.VISIBLE
                docShareButton?.visibility = View.VISIBLE
                val docFragment = currentFragment!! as DocumentsFragment

                val selectedCount = docFragment.adapter?.getCheckedCount() ?: 0
                docFragment.adapter?.let { adapter ->
                    for (fileDataSide in adapter.getSelectedItems()) {
                        val fileData = (fileDataSide as FileItem).getDocumentObject() ?: continue
                        val categoryInfo = CopyrightRegistry.findCopyright(fileData.getCopyright() ?: continue)
                        if (categoryInfo != null) {
                            break
                        }
                    }
                }

                // With at least one item checked, the title hides and the selected-items toolset
                // replaces the default one.
                if (selectedCount > 0) {
                    viewBack?.visibility = View.GONE
                    toolsetUnselectedView?.visibility = View.GONE
                    toolsetSelectedView?.visibility = View.VISIBLE

                    allSelectHelperButton?.setCompoundDrawables(AppResources.navUnselectedAllIcon, null, null, null)

                    val listCount = docFragment.adapter?.itemCount ?: 0
                    // The helper button reads "unselect all" once every row is checked, and shows
                    // the count otherwise. For example, 3 checked of 10 shows the formatted 3; 10
                    // of 10 switches to unselect all.
                    if (listCount == selectedCount) {
                        allSelectHelperButton?.setText(R.string.nav_page_unselectall)
                    } else {
                        val selectedString = String.format(AppResources.folderItemCountFormat, selectedCount)
                        allSelectHelperButton?.setText(selectedString)
                    }

                    // Rename 은 한개만 선택했을 경우, Merge 는 두개 이상 선택했을 경우
                    if (selectedCount == 1) {
                        docRenameButton?.visibility = View.VISIBLE
                        docMergeContainer?.visibility = View.GONE
                    } else if (docFragment.isSelectionAllFiles()) {
                        docRenameButton?.visibility = View.GONE

                        var bContainedCategoryFile = false
                        docFragment.adapter?.let { l ->
                            for (fileDataSide in l.getSelectedItems()) {
                                val fileData = (fileDataSide as FileItem).getDocumentObject() ?: continue
                                val categoryInfo = CopyrightRegistry.settingsFor(fileData.getCopyright())
                                if (categoryInfo != null && categoryInfo.disableExportImport) {
                                    bContainedCategoryFile = true
                                    break
                                }
                            }
                        }

                        if (bContainedCategoryFile) {
                            docMergeContainer?.visibility = View.GONE
                        } else {
                            docMergeContainer?.visibility = View.VISIBLE
                        }
                    } else {
                        docRenameButton?.visibility = View.GONE
                        docMergeContainer?.visibility = View.GONE
                    }

                    docFragment.adapter?.let { l ->
                        for (fileDataSide in l.getSelectedItems()) {
                            if (CopyrightRegistry.settingsFor((fileDataSide as FileItem).getDocumentObject()?.getCopyright())?.disableExportImport == true) {
                                docShareButton?.visibility = View.GONE
                                break
                            }
                        }
                    }

                    // Duplicate shows only when every checked item is a file.
                    if (docFragment.isSelectionAllFiles()) {
                        docDuplicateButton?.visibility = View.VISIBLE
                    } else {
                        docDuplicateButton?.visibility = View.GONE
                    }

                    docTrashButton?.visibility = View.VISIBLE
                    trashSeparatorImage?.visibility = View.VISIBLE
                } else {
                    viewBack?.visibility = View.VISIBLE
                    toolsetUnselectedView?.visibility = View.VISIBLE
                    toolsetSelectedView?.visibility = View.GONE

                    allSelectHelperButton?.setCompoundDrawables(AppResources.navPagesCheckEmptyIcon, null, null, null)
                    allSelectHelperButton?.setText(R.string.nav_page_selectall)
                }
            } else if (fragment is TrashFileFragment) {
                // Trash allows only restore and permanent delete, so every document action is
                // hidden first.
                docRenameButton?.visibility = View.GONE
                docMergeContainer?.visibility = View.GONE
                docDuplicateButton?.visibility = View.GONE
                docMoveButton?.visibility = View.GONE
                docShareButton?.visibility = View.GONE
                docTrashRestoreButton?.visibility = View.GONE
                docTrashButton?.visibility = View.GONE
                docTrash2Button?.visibility = View.GONE
                trashSeparatorImage?.visibility = View.GONE

                val trashFragment = currentFragment!! as TrashFileFragment
                val selectedCount = trashFragment.adapter?.countChecked() ?: 0

                if (selectedCount > 0) {
                    viewBack?.visibility = View.GONE
                    toolsetUnselectedView?.visibility = View.GONE
                    toolsetSelectedView?.visibility = View.VISIBLE

                    allSelectHelperButton?.setCompoundDrawables(AppResources.navUnselectedAllIcon, null, null, null)

                    // The total for the all-checked test is the global trash size, not the
                    // adapter's item count.
                    val listCount = if (trashFragment.adapter != null) DocumentManager.trashedItems.size else 0
                    if (listCount == selectedCount) {
                        allSelectHelperButton?.setText(R.string.nav_page_unselectall)
                    } else {
                        val selectedString = String.format(AppResources.folderItemCountFormat, selectedCount)
                        allSelectHelperButton?.setText(selectedString)
                    }

                    docTrashRestoreButton?.visibility = View.VISIBLE
                    docTrash2Button?.visibility = View.VISIBLE
                } else {
                    viewBack?.visibility = View.VISIBLE
                    toolsetUnselectedView?.visibility = View.VISIBLE
                    toolsetSelectedView?.visibility = View.GONE

                    allSelectHelperButton?.setCompoundDrawables(AppResources.navPagesCheckEmptyIcon, null, null, null)
                    allSelectHelperButton?.setText(R.string.nav_page_selectall)
                }
            } else if (fragment is RecentFavoriteFragment) {
                // Recents/favorites offers only the trash action among the document actions.
                docRenameButton?.visibility = View.GONE
                docMergeContainer?.visibility = View.GONE
                docDuplicateButton?.visibility = View.GONE
                trashSeparatorImage?.visibility = View.GONE
                docMoveButton?.visibility = View.GONE
                docShareButton?.visibility = View.GONE

                val recentFragment = currentFragment!! as RecentFavoriteFragment
                val selectedCount = recentFragment.adapter?.getCheckedCount() ?: 0

                if (selectedCount > 0) {
                    viewBack?.visibility = View.GONE
                    toolsetUnselectedView?.visibility = View.GONE
                    toolsetSelectedView?.visibility = View.VISIBLE

                    allSelectHelperButton?.setCompoundDrawables(AppResources.navUnselectedAllIcon, null, null, null)

                    val listCount = recentFragment.adapter?.itemCount ?: 0
                    if (listCount == selectedCount) {
                        allSelectHelperButton?.setText(R.string.nav_page_unselectall)
                    } else {
                        val selectedString = String.format(AppResources.folderItemCountFormat, selectedCount)
                        allSelectHelperButton?.setText(selectedString)
                    }

                    docRenameButton?.visibility = View.GONE
                    docMergeContainer?.visibility = View.GONE
                    docDuplicateButton?.visibility = View.GONE
                    docTrashButton?.visibility = View.VISIBLE
                    trashSeparatorImage?.visibility = View.VISIBLE
                } else {
                    viewBack?.visibility = View.VISIBLE
                    toolsetUnselectedView?.visibility = View.VISIBLE
                    toolsetSelectedView?.visibility = View.GONE

                    allSelectHelperButton?.setCompoundDrawables(AppResources.navPagesCheckEmptyIcon, null, null, null)
                    allSelectHelperButton?.setText(R.string.nav_page_selectall)
                }
            } else {
                viewBack?.visibility = View.VISIBLE
                toolsetUnselectedView?.visibility = View.VISIBLE
                toolsetSelectedView?.visibility = View.GONE
                allSelectHelperButton?.visibility = View.GONE

                docEditingButton?.setImageResource(R.drawable.ic_nav_filecheck)
                docEditingButton?.visibility = View.VISIBLE
                searchingButton?.visibility = View.VISIBLE
            }

            docShareButton?.visibility = View.GONE

            // On screens that are not large, the title stays hidden in selection mode even with
            // nothing checked.
            if (!LayoutMetrics.isLargeScreen && viewBack != null) {
                viewBack.visibility = View.GONE
            }
        } else {
            // Outside selection mode the default toolset shows, and the edit icon matches the
            // fragment.
            viewBack?.visibility = View.VISIBLE
            toolsetUnselectedView?.visibility = View.VISIBLE
            toolsetSelectedView?.visibility = View.GONE

            allSelectHelperButton?.visibility = View.GONE
            doActionButton?.visibility = View.GONE

            val fragment = currentFragment
            if (fragment is TrashFileFragment) {
                // Edit, search and the trash-all buttons appear only when the trash has items; an
                // empty trash shows none of them.
                if (fragment.adapter != null && DocumentManager.trashedItems.size > 0) {
                    docEditingButton?.setImageResource(R.drawable.ic_edit_trash)
                    docEditingButton?.visibility = View.VISIBLE
                    searchingButton?.visibility = View.VISIBLE

                    trashRestoreAllButton?.visibility = View.VISIBLE
                    trashAllButton?.visibility = View.GONE
                    trash2AllButton?.visibility = View.VISIBLE
                } else {
                    docEditingButton?.visibility = View.GONE
                    searchingButton?.visibility = View.GONE

                    trashRestoreAllButton?.visibility = View.GONE
                    trashAllButton?.visibility = View.GONE
                    trash2AllButton?.visibility = View.GONE
                }
            } else if (fragment is RecentFavoriteFragment) {
                // Tab 0 gets the recents edit icon, and any other tab the favorites one.
                if (fragment.tabIndex == 0) {
                    docEditingButton?.setImageResource(R.drawable.ic_edit_recent)
                } else {
                    docEditingButton?.setImageResource(R.drawable.ic_edit_favorite)
                }

                docEditingButton?.visibility = View.VISIBLE
                searchingButton?.visibility = View.VISIBLE

                trashRestoreAllButton?.visibility = View.GONE
                trashAllButton?.visibility = View.VISIBLE
                trash2AllButton?.visibility = View.GONE
            } else {
                docEditingButton?.setImageResource(R.drawable.ic_edit_document)
                docEditingButton?.visibility = View.VISIBLE
                searchingButton?.visibility = View.VISIBLE

                trashRestoreAllButton?.visibility = View.GONE
                trashAllButton?.visibility = View.GONE
                trash2AllButton?.visibility = View.GONE
            }
        }

        updateMergeLock()
    }

    /**
     * Shows progress for the item at index and posts RestoreStep for it. The restore itself runs
     * in RestoreStep, after the message has been queued.
     */
    fun restoreDocument(index: Int, fileItems: List<RestoreInfo>, q: DocumentIndex, callback: RestoreCallback) {
        // getOrNull gives null past the end of the list. Then no message is shown, but RestoreStep
        // is still posted with a null item.
        val restoringItem: RestoreInfo? = fileItems.getOrNull(index)

        restoringItem?.fileItem?.path?.let { path ->
            if (path.contains("2021 Sticker Book by Belvirix", false)) {
                showProgressMessage(R.string.progressing_msg_create_sticker)
            } else {
                // The display name is the last path segment without its extension. For example,
                // index 0 of 3 items with path "/x/Biology.pdf" gives the name "Biology" and a
                // title formatted with (1, 3).
                val name = path.substringAfterLast("/").substringBeforeLast(".")

                val rep = resources.getString(R.string.progressing_msg_restore_fmt)
                val title = String.format(rep, name)

                val rep2 = resources.getString(R.string.progressing_title_restore_fmt)
                val title2 = String.format(rep2, index + 1, fileItems.size)
                showProgressText(title, title2)
            }
        }

        window.decorView.post(RestoreStep(restoringItem, q, this, callback, index, fileItems))
    }

    fun showSlideUp(layout: ViewGroup, canceledOnTouchOutside: Boolean) {
        slideUpContainer?.showInnerContent(layout, 0, canceledOnTouchOutside)
    }

    /**
     * Opens the course list as a slide-up that cannot be closed by touching outside it. Its status
     * listener owns the dim layer and tears down downloads on close; its user listener handles
     * logout and refresh.
     */
    fun showCourseList() {
        val statusListener = object : DimmedBackgroundController {
            override fun hideDimmedBackground() {
                val activity = this@MainActivity
                val dimLayout = activity.findViewById<View>(R.id.id_dimmed_bg)
                // Fades the dim layer out over 250 ms, then runs HideViewRunnable on it.
                dimLayout?.animate()
                        ?.alpha(0f)
                        ?.setDuration(250L)
                        ?.withEndAction(HideViewRunnable(0, dimLayout))
                        ?.let { android.support.v4.media.session.b_2.o(it) }
                        ?.start()

                // On close, the queue is cleared, every fetch listener is removed, all fetch
                // downloads are cancelled and the manager's listener is dropped.
                activity.courseListLayout?.downloadManager?.let {
                    it.queue.clear()
                    for (download in DownloadManager.fetch.getListenerSet()) {
                        DownloadManager.fetch.removeListener(download)
                    }
                    DownloadManager.fetch.cancelAll()
                    it.listener = null
                }
                // Cleared so onBackPressed stops checking for running downloads.
                activity.courseListLayout = null
            }

            override fun onSlideUpOpened() {}

            override fun onSlideUpClosed() {}

            override fun onSlideUpResumed() {}

            override fun showDimmedBackground() {
                val dimLayout = this@MainActivity.findViewById<View>(R.id.id_dimmed_bg)
                // Alpha is reset to 0 before the fade to 1 over 300 ms, so a second open starts
                // from transparent as well.
                dimLayout?.alpha = 0f
                dimLayout?.visibility = View.VISIBLE
                dimLayout?.animate()
                        ?.alpha(1f)
                        ?.setDuration(300L)
                        ?.let { android.support.v4.media.session.b_2.o(it) }
                        ?.start()
            }
        }

        val userListener = object : ItemActionCallback {
            // Clears the stored account, resets the account root, opens login and closes the
            // slide-up. goToLogin also finishes this activity.
            override fun onDismiss() {
                val activity = this@MainActivity
                NorriLorClient.clearAuthData(activity)
                NorriLorClient.resetAccountRoot(NorriLorClient, activity)
                activity.goToLogin()
                activity.slideUpContainer?.closeSlideUp()
            }

            override fun onConfirm() {
                // Confirm only refreshes the current fragment's content.
                this@MainActivity.currentFragment?.onContentRefreshed()
            }
        }

        val contentLayout = getSlideUpLayout(R.layout.product_norrilor_course_list_layout)
        // If the inflated view is not the course list layout, nothing is shown and
        // courseListLayout stays unchanged.
        val layout = (contentLayout as? DMCCourseListLayout) ?: return
        courseListLayout = layout
        layout.setCompactUI(LayoutMetrics.isCompactLayout())
        courseListLayout!!.setSlideActionController(slideUpContainer)
        courseListLayout!!.setDMCCourseListLayoutListener(userListener)

        // A transparent container background lets the course list draw its own panel shape.
        slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
        slideUpContainer?.setSlideUpUIStatusListener(statusListener)

        val listLayout = courseListLayout!!
        slideUpContainer?.showInnerContent(listLayout, 0, false)
    }

    fun goToLogin() {
        // finish() follows, so back from the login screen does not return to this screen.
        val regIntent = Intent(this, DMCLoginActivity::class.java)
        startActivity(regIntent)
        finish()
    }

    /**
     * Animates the side menu width on layouts that are not compact; compact layouts ignore the
     * toggle.
     */
    fun onTogglePane(view: View) {
        if (LayoutMetrics.isCompactLayout()) {
            return
        }

        sidemenuOpen = !sidemenuOpen

        val width = if (sidemenuOpen) resources.getDimension(R.dimen.close_sidemenu_size).toInt() else resources.getDimension(R.dimen.open_sidemenu_size).toInt()
        val container = findViewById<LinearLayout>(R.id.sidemenu_container) ?: return
        // The fragment is told the decor width and the target side width before the animation
        // starts, so it can lay out for the final size.
        currentFragment?.onResult(window.decorView.width, width)
        val a = SidePaneAnimation()
        a.targetLayout = container
        a.duration = 400
        a.startWidth = container.width
        a.targetWidth = width

        container.startAnimation(a)
    }

    /**
     * Animates the width of a LinearLayout. startWidth, targetWidth and targetLayout must be set
     * before startAnimation, because initialize computes widthDelta once when the animation
     * starts.
     */
    class SidePaneAnimation : Animation() {
        var startWidth = 0
        var targetWidth = 0
        var widthDelta = 0
        var targetLayout: LinearLayout? = null

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            widthDelta = targetWidth - startWidth
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // Linear between start and target. For example, start 300 and target 80 give
            // widthDelta = -220; at interpolatedTime 0.5 the width is 300 + (-110) = 190.
            val newWidth = startWidth + (widthDelta * interpolatedTime).toInt()
            targetLayout?.let {
                targetLayout!!.layoutParams.width = newWidth
                targetLayout!!.requestLayout()
            }
        }

        public override fun finalize() {
            super.finalize()
            targetLayout!!.forceLayout()
        }
    }

    /**
     * Shows the free-version limit popup, sized from the default confirm width and the popup
     * height dimension. Only onReset acts: it opens the store on the special-pack category under
     * request 4512, whose result handler re-checks the merge lock.
     */
    fun showLimitedActionPopup(v: DragCallback?) {
        val defaultWidth = AppResources.defaultConfirmPopupSize.width
        val defaultHeight = resources.getDimension(R.dimen.default_confirm_popup_height)
        val szPopup = SizeF(defaultWidth, defaultHeight)

        val dialogListener = object : EditCallback {
            override fun onCancel() {
            }

            override fun onConfirm() {
            }

            override fun onReset() {
                val intent = Intent(this@MainActivity, BelvirixStoreActivity::class.java)
                intent.putExtra("Start Category", "SpecialPack")

                startActivityForResult(intent, 4512)
                overridePendingTransition(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
            }
        }

        val confirmMsg = resources.getText(R.string.msg_limitedaction_for_free).toString()
        val title = R.string.belvirix_standard_title
        showConfirmDialog(title, confirmMsg, R.string.btn_yes, null, R.string.btn_no, szPopup, dialogListener)
    }

    /**
     * Turns the FAB 45 degrees while the menu opens and back while it closes. The duration follows
     * the menu's animationDuration, with 400 ms when fabMenu is null, so the icon and the menu
     * finish together.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun toggleFabMenu(expand: Boolean) {
        if (expand) {
            val angle = ObjectAnimator.ofFloat(fab, "rotation", 0.0f, 45.0f)
            angle.duration = fabMenu?.animationDuration ?: 400L
            angle.start()

            fabMenu?.animateMenu(true)
        } else {
            val angle = ObjectAnimator.ofFloat(fab, "rotation", 45.0f, 0.0f)
            angle.duration = fabMenu?.animationDuration ?: 400L
            angle.start()

            fabMenu?.animateMenu(false)
        }
    }

    /**
     * Returns null when the balloon container is missing. The layout is created for the current
     * LayoutMetrics.screenSize.
     */
    fun createBalloonLayout(layoutResId: Int): ViewGroup? {
        balloonContainer?.let {
            return it.createLayout(layoutResId, LayoutMetrics.screenSize)
        }

        return null
    }

    // The Java callers (review panels, search, PDF export options) ask for the slide-up content by
    // this name.
    fun createSlideUpLayout(layoutId: Int): ViewGroup? = getSlideUpLayout(layoutId)

    /**
     * Returns null when the slide-up container is missing. Callers cast with as? and stop when the
     * cast fails.
     */
    fun getSlideUpLayout(layoutId: Int): ViewGroup? {
        return slideUpContainer?.inflateContentGroup(layoutId)
    }

    /**
     * Opens the move panel for the given source item. Like the course and review panels, it
     * installs its own status listener so the dim layer fades out in 250 ms and in over 300 ms.
     */
    fun showMoveFileItem(moveItem: SettingItem) {
        val layout = getSlideUpLayout(R.layout.move_fileitem_layout)
        val moveLayout = (layout as? MoveFileItemLayout) ?: return
        moveLayout.setMoveFileItemSrcInfo(moveItem)
        moveLayout.updateLayoutSize()
        moveLayout.setSlideActionController(slideUpContainer)
        slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
        slideUpContainer?.setSlideUpUIStatusListener(object : DimmedBackgroundController {
            override fun onSlideUpResumed() {}

            override fun onSlideUpClosed() {}

            override fun onSlideUpOpened() {}

            override fun hideDimmedBackground() {
                val dimLayout = findViewById<View>(R.id.id_dimmed_bg)
                dimLayout?.animate()
                        ?.alpha(0f)
                        ?.setDuration(250L)
                        ?.withEndAction(SafeHideRunnable(0, dimLayout))
                        ?.let { android.support.v4.media.session.b_2.o(it) }
                        ?.start()
            }

            override fun showDimmedBackground() {
                val dimLayout = findViewById<View>(R.id.id_dimmed_bg)
                dimLayout?.alpha = 0f
                dimLayout?.visibility = View.VISIBLE
                dimLayout?.animate()
                        ?.alpha(1f)
                        ?.setDuration(300L)
                        ?.let { android.support.v4.media.session.b_2.o(it) }
                        ?.start()
            }
        })
        slideUpContainer?.showInnerContent(moveLayout, 0, false)
    }

    /**
     * Passes the arguments to the container in its own order (size, layout, anchor) with false as
     * the last flag.
     */
    fun showBalloonPopup(popupSize: Rect, anchorRect: SizeF, balloonLayout: LinearLayout) {
        balloonContainer?.show(popupSize, balloonLayout, anchorRect, false)
    }

    /**
     * Shows the PDF password popup only when both documentKey and defString are given; otherwise
     * nothing is shown and actionListener is never called.
     */
    fun showDocumentPassword(documentKey: String?, defString: String?, actionListener: ResultCallback?) {
        if (documentKey != null && defString != null) {
            val fileData = DocumentManager.findItemRecursive(documentKey) ?: return

            val layout = modalPopupContainer?.inflateContent(R.layout.modal_popup_pdfpassword) as? DocumentPasswordLayout ?: return
            layout.setTitle(fileData.getName())
            layout.setPopupListener(object : InputHandler {
                // A correct password closes the keyboard and reports onResult(documentKey). A
                // wrong one shows a toast and returns false.
                override fun handleInput(password: String): Boolean {
                    val context = this@MainActivity
                    if (DocumentManager.verifyPassword(documentKey, defString, password)) {
                        layout.dismissKeyboard()
                        actionListener?.onResult(documentKey)
                        return true
                    }

                    Toast.makeText(context, R.string.msg_invalid_password, Toast.LENGTH_SHORT).show()
                    return false
                }

                // Reset closes the keyboard and calls onConfirm on the caller's listener.
                override fun reset() {
                    layout.dismissKeyboard()
                    actionListener?.onConfirm()
                }
            })
            val popupSize = AppResources.passwordPopupSize
            modalPopupContainer?.showContent(layout, popupSize)
        }
    }

    /**
     * Resolves the message from its resource id and fixes the cancel label to R.string.cancel.
     */
    fun showConfirmPopupWithCancel(titleCode: Int, messageCode: Int, okTitleCode: Int, okColor: Int?,
                                   size: SizeF?, callback: EditCallback?) {
        showConfirmDialog(titleCode, resources.getText(messageCode).toString(), okTitleCode, okColor,
                R.string.cancel, size, callback)
    }

    fun showConfirmDialog(titleCode: Int, message: String, okTitleCode: Int, okColor: Int?, cancelTitleCode: Int,
                          size: SizeF?, callback: EditCallback?) {
        val layout = modalPopupContainer?.inflateContent(R.layout.modal_confirm_popup_layout) as? ConfirmPopupContentsLayout
                ?: return

        layout.setTitle(titleCode)
        layout.setMessage(message)
        layout.setConfirmText(okTitleCode, okColor)
        layout.setCancelText(cancelTitleCode)
        layout.setListener(callback)

        // Without a size the default confirm size is used. Its width is set on the layout before
        // the container shows it at that size.
        val popupSize = size ?: AppResources.defaultConfirmPopupSize

        layout.layoutParams.width = popupSize.width.toInt()

        modalPopupContainer?.showContent(layout, popupSize)
    }

    fun renderPdfPage(documentKey: String, password: String, pdfDocument: PdfDocument, annoContainer: List<AnnotationContext>,
                      excludeSubtypes: List<String>, curLoadingPage: Int, totalLoadedPage: Int, isCancelled: Boolean,
                      cancelToken: LineGroup, progressingCallback: SelectionCallback?) {
        val items = annoContainer.getOrNull(curLoadingPage)
        // A page with no annotation context is not loaded, but progress and chaining still go on.
        if (items != null) {
            val pdfPage = pdfDocument.loadPage(curLoadingPage)
            if (pdfPage != null) {
                val itemList = items.annotationSubTypes
                if (itemList != null) {
                    val loadingList = ArrayList<PdfAnnotationSubTypes>()
                    for (iSide in itemList) {
                        val type = PdfAnnotationSubTypes.getByValue(iSide.toInt()) ?: continue
                        loadingList.add(type)
                    }
                }

                // The export's copyright findings go into the cancel token (closed: a copyrighted
                // image was flattened, items: its copyrights).
                val copyrightInfo = pdf.annotation.CopyrightInfo()
                AnnotationFlattener.applyAnnotations(documentKey, pdfDocument, items, pdfPage, items.pageKey, excludeSubtypes, isCancelled, copyrightInfo)
                if (copyrightInfo.hasCopyrightImage) {
                    cancelToken.closed = true
                }
                cancelToken.items.addAll(copyrightInfo.copyrights)
                // The page is closed after flattening, so only one page is open at a time.
                pdfPage.close()
            }
        }

        // A progress callback that reports ready ends the chain here with onShow: no further page
        // is posted, and no outlines are added.
        if (progressingCallback != null && progressingCallback.isReady()) {
            progressingCallback.onShow()
            return
        }

        // Percent is (page + 1) * 100 / (total + 1), capped at 100. For example, page 4 with total
        // 9 gives 5 * 100 / 10 = 50.
        val percent = Math.min(100f, (curLoadingPage + 1) * 100f / (totalLoadedPage + 1))
        showProgressText(String.format(AppResources.savingAnnotationFormat, percent), null)

        // The chain continues while curLoadingPage <= totalLoadedPage; ImportPagesTask gets the
        // same arguments and decides the next page.
        if (curLoadingPage <= totalLoadedPage) {
            window.decorView.post(ImportPagesTask(this, documentKey, password, pdfDocument, annoContainer,
                    excludeSubtypes, curLoadingPage, totalLoadedPage, isCancelled, cancelToken, progressingCallback))
        } else {
            // Outlines and bookmarks are added once, after the last page; the bookmarks go in as a
            // copied ArrayList.
            DocumentManager.findDocumentModel(documentKey)?.let { data ->
                data.outlines?.let {
                    AnnotationFlattener.addOutlines(pdfDocument, excludeSubtypes, it, null)
                }
                data.bookmarks?.let {
                    AnnotationFlattener.addBookmarks(pdfDocument, excludeSubtypes, ArrayList(it))
                }
            }
            progressingCallback?.onHide()
        }
    }

    /**
     * Opens the review panel, which cannot be closed by touching outside it. Previous and next
     * each post a task with argument 5, and the dim layer fades both ways in 200 ms.
     */
    fun showReviewLayout() {
        val view = getSlideUpLayout(R.layout.review_layout)
        val reviewView = (view as? ReviewLayout)
        reviewView?.let {
            reviewView.setSlideActionController(slideUpContainer)

            reviewView.setReviewActionListener(object : PageNavigationListener {
                override fun onPrevious() {
                    window.decorView.post(MainActivityStartupTask(this@MainActivity, 5))
                }

                override fun onNext() {
                    window.decorView.post(ReviewDialogTask(this@MainActivity, 5))
                }
            })

            slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
            slideUpContainer?.setSlideUpUIStatusListener(object : DimmedBackgroundController {
                override fun onSlideUpResumed() {}

                override fun onSlideUpClosed() {}

                override fun onSlideUpOpened() {}

                override fun hideDimmedBackground() {
                    val dimLayout = findViewById<View>(R.id.id_dimmed_bg)
                    dimLayout?.animate()
                            ?.alpha(0f)
                            ?.setDuration(200L)
                            ?.withEndAction(DelayedHideRunnable(0, dimLayout))
                            ?.let { android.support.v4.media.session.b_2.o(it) }
                            ?.start()
                }

                override fun showDimmedBackground() {
                    val dimLayout = findViewById<View>(R.id.id_dimmed_bg)
                    dimLayout?.alpha = 0f
                    dimLayout?.visibility = View.VISIBLE
                    dimLayout?.animate()
                            ?.alpha(1f)
                            ?.setDuration(200L)
                            ?.let { android.support.v4.media.session.b_2.o(it) }
                            ?.start()
                }
            })
            showSlideUp(reviewView, false)
        }
    }

    /**
     * Opens the settings panel and wires its side-menu buttons, account actions and backup
     * actions. When userListener is given, that category opens directly.
     */
    fun showSettingLayout(userListener: SettingLayout.SettingCategory?) {
        val layout = getSlideUpLayout(R.layout.filem_setting_layout)
        val settingLayout = (layout as? SettingLayout)
        settingLayout?.let { s ->
            s.setFragmenetButtonListener(SideMenuListener())
            s.setAccountActionListener(object : SettingMyAccountLayout.AccountActionListener {
                // Logout and account deletion both clear the stored account and reset the account
                // root before posting their follow-up task and closing the panel; deletion also
                // shows a toast.
                override fun onLogout() {
                    val activity = this@MainActivity
                    NorriLorClient.clearAuthData(activity)
                    NorriLorClient.resetAccountRoot(NorriLorClient, activity)
                    s.post(MainActivityMessageTask(activity, 6))
                    activity.slideUpContainer?.closeSlideUp()
                }

                override fun onDeleteAccount() {
                    val activity = this@MainActivity
                    NorriLorClient.clearAuthData(activity)
                    NorriLorClient.resetAccountRoot(NorriLorClient, activity)
                    s.post(ReviewDialogTask(activity, 6))
                    Toast.makeText(activity, R.string.dmc_withdrawal_complete, Toast.LENGTH_SHORT).show()
                    activity.slideUpContainer?.closeSlideUp()
                }
            })

            s.setSettingBackupActionListener(object : ExportCallback {
                override fun onBackup(fileKeys: Set<String>): Boolean {
                    if (fileKeys == null) {
                        return false
                    }

                    // The backup is started by a task posted with the chosen keys, and the panel
                    // gets true at once, before the backup runs.
                    window.decorView.post(androidx.fragment.app.p0_2(this@MainActivity, 4, fileKeys))
                    return true
                }

                override fun onConfirm(sclListener: EditCallback) {
                    // Confirm is forwarded as onReset of the callback the panel supplies.
                    sclListener.onReset()
                }

                override fun onRestore(backupFilePath: String, password: String?) {
                    // Restore is posted with the backup file path and the optional password.
                    window.decorView.post(ShareOrRestoreRunnable(this@MainActivity, backupFilePath, password))
                }

                override fun onOpenBackupFolder() {
                    window.decorView.post(FeedbackTask(this@MainActivity, 3))
                }
            })

            s.setSlideActionController(slideUpContainer)
            userListener?.let {
                s.setDirectOpenCategory(it)
            }

            slideUpContainer?.setContentContainerBackgroundResource(R.color.colorTransparent)
            slideUpContainer?.setSlideUpUIStatusListener(object : DimmedBackgroundController {
                override fun onSlideUpResumed() {}

                override fun onSlideUpClosed() {}

                override fun onSlideUpOpened() {}

                override fun hideDimmedBackground() {
                    // The FAB, hidden while settings are open, comes back when the dim layer fades
                    // out.
                    fab?.visibility = View.VISIBLE

                    val dimLayout = findViewById<View>(R.id.id_dimmed_bg)
                    dimLayout?.animate()
                            ?.alpha(0f)
                            ?.setDuration(200L)
                            ?.withEndAction(DelayedHideRunnable(1, dimLayout))
                            ?.let { android.support.v4.media.session.b_2.o(it) }
                            ?.start()

                    // Settings may change what is unlocked, so the merge lock is checked again on
                    // close.
                    updateMergeLock()
                }

                override fun showDimmedBackground() {
                    // The FAB is hidden so it does not float above the settings panel.
                    fab?.visibility = View.GONE

                    val dimLayout = findViewById<View>(R.id.id_dimmed_bg)
                    dimLayout?.alpha = 0f
                    dimLayout?.visibility = View.VISIBLE
                    dimLayout?.animate()
                            ?.alpha(1f)
                            ?.setDuration(200L)
                            ?.let { android.support.v4.media.session.b_2.o(it) }
                            ?.start()
                }
            })
            showSlideUp(settingLayout, false)
        }
    }

    /**
     * Replaces the content fragment with the cached fragment for newType, creating and wiring it
     * on first use, then updates side-menu highlighting and FAB visibility.
     */
    fun switchFragment(newType: MainFragmentType, bBackStack: Boolean) {
        // Clears selection on the outgoing fragment while it is still currentFragment; the second
        // call further down clears it on the incoming one.
        setSelectionMode(false)

        val key = newType.key
        var destFragment: FabMenuFragment? = fragmentCache!![key]

        if (destFragment == null) {
            // The when covers all five types. Only the course fragment also gets this activity as
            // its listener and is kept in webFragment.
            val created: FabMenuFragment = when (newType) {
                MainFragmentType.FRAGMENT_DOCS -> DocumentsFragment()
                MainFragmentType.FRAGMENT_TRASH -> TrashFileFragment()
                MainFragmentType.FRAGMENT_RECENT_FAVORITE -> RecentFavoriteFragment()
                MainFragmentType.FRAGMENT_FILES -> FilesFragment()
                MainFragmentType.FRAGMENT_MY_COURSE -> {
                    val lmsFragment = MyCourseFragment()
                    lmsFragment.listener = this
                    webFragment = lmsFragment
                    lmsFragment
                }
            }
            destFragment = created

            // Listeners are attached once, when the fragment is created; cached fragments keep
            // theirs.
            created.menuHost = FragmentLoadingListener()
            created.menuListener = FragmentSelectionListener()
            fragmentCache!!.put(key, created)
        }

        val oldFrag = currentFragment
        val newFragBuilder = supportFragmentManager.beginTransaction()

        // The fade runs only when asked for and when another fragment is being replaced. The first
        // show from onCreate passes false and has none.
        if (bBackStack && (oldFrag != null)) {
            newFragBuilder.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0)
        }

        newFragBuilder.replace(R.id.content_fragment, destFragment, null)
        // commitAllowingStateLoss does not throw when the transaction runs after
        // onSaveInstanceState, as can happen from posted tasks; the change may then be lost if the
        // activity is recreated.
        newFragBuilder.commitAllowingStateLoss()

        currentFragment = destFragment
        // Clears selection on the new fragment and refreshes the toolbar and navigation for it.
        setSelectionMode(false)

        // The side-menu button that matches newType gets selectedTextSize and bold; the others are
        // reset to normal. The files button keeps the same icon either way, and only its text size
        // changes.
        sideMenu?.let { menu ->
            val btnParent: View? = menu.findViewById(R.id.id_fragment_document_btn)
            val btnParent2: View? = menu.findViewById(R.id.id_fragment_trash_btn)
            val btnParent3: View? = menu.findViewById(R.id.id_fragment_files_btn)
            val btnParent4: View? = menu.findViewById(R.id.id_mycourselist_btn)
            val btnParent5: View? = menu.findViewById(R.id.id_loadbook_btn)
            val btnParent6: TextView? = menu.findViewById(R.id.id_fragment_document_tv)
            val btnParent7: TextView? = menu.findViewById(R.id.id_mycourselist_tv)
            val btnParent8: TextView? = menu.findViewById(R.id.id_shortcut_showall_tv)
            val btnParent9: TextView? = menu.findViewById(R.id.id_fragment_trash_tv)

            btnParent?.isSelected = (MainFragmentType.FRAGMENT_DOCS == newType)
            if (btnParent != null && btnParent.isSelected) {
                (btnParent as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.selectedTextSize)
                (btnParent as? Button)?.setTypeface(Typeface.DEFAULT_BOLD)
                btnParent6?.setTextColor(menu.resources.getColor(R.color.colorFileManager_fragment_docbutton_text_mobile_sel, null))
            } else {
                (btnParent as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.normalTextSize)
                (btnParent as? Button)?.setTypeface(Typeface.DEFAULT)
                btnParent6?.setTextColor(menu.resources.getColor(R.color.colorFileManager_shortcutbtn_color, null))
            }

            btnParent2?.visibility = View.VISIBLE
            btnParent2?.isSelected = (MainFragmentType.FRAGMENT_TRASH == newType)
            if (btnParent2 != null && btnParent2.isSelected) {
                (btnParent2 as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.selectedTextSize)
                (btnParent2 as? Button)?.setTypeface(Typeface.DEFAULT_BOLD)
                btnParent9?.setTextColor(menu.resources.getColor(R.color.colorFileManager_fragment_mycoursebutton_text_mobile_sel, null))
            } else {
                (btnParent2 as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.normalTextSize)
                (btnParent2 as? Button)?.setTypeface(Typeface.DEFAULT)
                btnParent9?.setTextColor(menu.resources.getColor(R.color.colorFileManager_shortcutbtn_color, null))
            }

            btnParent4?.visibility = View.VISIBLE
            btnParent4?.isSelected = (MainFragmentType.FRAGMENT_MY_COURSE == newType)
            if (btnParent4 != null && btnParent4.isSelected) {
                (btnParent4 as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.selectedTextSize)
                (btnParent4 as? Button)?.setTypeface(Typeface.DEFAULT_BOLD)
                btnParent7?.setTextColor(menu.resources.getColor(R.color.colorFileManager_fragment_docbutton_text_mobile_sel, null))
            } else {
                (btnParent4 as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.normalTextSize)
                (btnParent4 as? Button)?.setTypeface(Typeface.DEFAULT)
                btnParent7?.setTextColor(menu.resources.getColor(R.color.colorFileManager_shortcutbtn_color, null))
            }

            btnParent3?.visibility = View.VISIBLE
            btnParent3?.isSelected = (MainFragmentType.FRAGMENT_FILES == newType)
            if (btnParent3 != null && btnParent3.isSelected) {
                (btnParent3 as? Button)?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connection_files, 0, 0, 0)
                (btnParent3 as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.selectedTextSize)
            } else {
                (btnParent3 as? Button)?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connection_files, 0, 0, 0)
                (btnParent3 as? Button)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.normalTextSize)
            }

            btnParent4?.visibility = View.VISIBLE
            btnParent5?.visibility = View.VISIBLE

            // The show-all shortcut is highlighted only on compact layouts, for the
            // recents/favorites type.
            if (LayoutMetrics.isCompactLayout()) {
                menu.showAllButton?.isSelected = (MainFragmentType.FRAGMENT_RECENT_FAVORITE == newType)
                val showAllButton = menu.showAllButton
                if (showAllButton != null && showAllButton.isSelected) {
                    btnParent8?.setTextColor(menu.resources.getColor(R.color.colorFileManager_fragment_docbutton_bg_sel, null))
                } else {
                    btnParent8?.setTextColor(menu.resources.getColor(R.color.colorFileManager_shortcutbtn_color, null))
                }
            }
        }

        // The course page has no FAB; every other fragment shows it.
        if (currentFragment is MyCourseFragment) {
            fab?.visibility = View.GONE
        } else {
            fab?.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads documents if they changed on disk and refreshes the documents fragment and the side
     * shortcuts. With a saved user id and a token that has not expired, it starts the root folder
     * migration on IO. It always posts ReviewDialogTask(0) last.
     */
    override fun onResume() {
        super.onResume()

        DocumentManager.reloadIfChanged()

        val fragment = currentFragment
        if (fragment is DocumentsFragment) {
            fragment.onContentRefreshed()
        }

        sideMenu?.shortcutMenu?.refresh()

        // Shows progress with null codes when the migration reports progress.
        val onResumeCompletionListener: () -> Unit = {
            this@MainActivity.showProgress(null, null)
        }

        // Once the key arrives, OnResumeCoroutine runs on a new IO scope.
        val onGetKeyCompletionListener: () -> Unit = {
            CoroutineScope(Dispatchers.IO).launch(block = OnResumeCoroutine(this@MainActivity, null) as suspend CoroutineScope.() -> Unit)
        }

        // On a key error the progress overlay is hidden and the message is shown as a long toast.
        val onGetKeyErrorListener: (String) -> Unit = { errMsg ->
            val activity = this@MainActivity
            activity.hideProgress()
            Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show()
        }

        // Any exception while reading preferences gives null, which skips the migration. A missing
        // id gives the default value, which the empty check below also rejects.
        val userId: String? = try {
            val sharedPreferences = getSharedPreferences("dmc_pref", 0)
            sharedPreferences.getString("userid", "")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (!userId.isNullOrEmpty() && !NorriLorClient.isTokenExpired(this)) {
            val onProgress = WrappedUnitCallback(onResumeCompletionListener)
            val onKeyReceived = ResetAndInvokeCallback(onGetKeyCompletionListener)
            val onError = StringCallbackAdapter(onGetKeyErrorListener)
            CoroutineScope(Dispatchers.IO).launch(block = StartRootFolderMigrationCoroutine(this, onProgress, onError, userId, onKeyReceived, null) as suspend CoroutineScope.() -> Unit)
        }

        window.decorView.post(ReviewDialogTask(this, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Import result: accepted only with result code 2000 and a check extra equal to 2021;
            // anything else is ignored.
            4500 -> {
                if (resultCode == 2000 && data != null && data.hasExtra("flexcilcheck")) {
                    if (data.getIntExtra("flexcilcheck", -1) != 2021) {
                        return
                    }

                    val srcUri = data.getStringExtra("flexciluri")
                    if (srcUri != null) {
                        var destName = data.getStringExtra("flexcilfilename")
                        if (destName == null) {
                            // The fallback name is built from the current time. The pattern uses
                            // dots instead of colons, for example "2024-01-31 14.05.09", so the
                            // name is valid as a file name.
                            val getTime = SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(System.currentTimeMillis())
                            destName = "Learnpad Backup $getTime.studymini"
                        }

                        showProgress(R.string.msg_backup_processing_tarzip, null)
                        // The import runs on GlobalScope's default dispatcher after progress is
                        // shown.
                        GlobalScope.launch { startImportFile(this@MainActivity, srcUri, destName) }
                    }
                }
            }

            4502 -> {
                // The restore file picked by the user is handed on through a task posted with
                // argument 2.
                if (resultCode == RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        window.decorView.post(androidx.fragment.app.p0_2(this, 2, uri))
                    }
                }
            }

            4511 -> {
                // Shared file: the same 2000 and 2021 checks as request 4500. A missing name or
                // MIME type falls back to a fixed PDF name and application/pdf.
                if (resultCode == 2000 && data != null && data.hasExtra("flexcilcheck")) {
                    if (data.getIntExtra("flexcilcheck", -1) != 2021) {
                        return
                    }

                    val getUri = data.getStringExtra("flexciluri")
                    if (getUri != null) {
                        val fileName = data.getStringExtra("flexcilfilename") ?: "Notepad_Shared_Document.pdf"
                        val mimeType = data.getStringExtra("flexcilmimetype") ?: "application/pdf"

                        showProgressMessage(R.string.msg_processing_share_file_to_save)

                        GlobalScope.launch {
                            val activity = this@MainActivity
                            // OpenFileCallback receives the import's outcome.
                            FileImporter(activity).importFile(getUri, fileName, mimeType, OpenFileCallback(activity))
                        }
                    }
                }
            }

            4512 -> {
                val docKey = data?.getStringExtra("args_doc_key")
                // The store activity can return code 301 with a document key, which is then opened
                // in the documents fragment. The merge lock is checked again in every case, even
                // when data is null.
                if (resultCode == 301 && docKey != null) {
                    (currentFragment as? DocumentsFragment)?.onItemClicked(docKey)
                }
                updateMergeLock()
            }

            else -> {
                val helper = permissionHelper
                // Result of the PDF picker that requestPdfFiles or onRequestPermissionsResult
                // started.
                if (helper != null && requestCode == 3890) {
                    if (resultCode == RESULT_OK) {
                        val uri = data?.data
                        // One file comes back in data.data. Several come back in clipData: for
                        // example, picking 3 PDFs leaves data.data null and fills clipData with 3
                        // URIs, which go to onUrisChosen.
                        if (uri != null) {
                            helper.callback?.onUriChosen(uri)
                        } else {
                            val uris = ArrayList<Uri>()
                            if (data?.clipData != null) {
                                val count = data.clipData?.itemCount ?: 0
                                for (i in 0 until count) {
                                    val itemUri = data.clipData?.getItemAt(i)?.uri
                                    if (itemUri != null) {
                                        uris.add(itemUri)
                                    }
                                }
                            }

                            // An OK result that carries no URI is reported as a failed pick
                            // through onNameChosen.
                            if (uris.isNotEmpty()) {
                                helper.callback?.onUrisChosen(uris)
                            } else {
                                val errorMsg = helper.getString(R.string.err_failed_pick_pdffiles)
                                helper.callback?.onNameChosen(errorMsg)
                            }
                        }
                    } else {
                        helper.callback?.onCancel()
                    }
                }
            }
        }
    }

    /**
     * Back is handled by the first layer that applies: busy, open FAB menu, open balloon, open
     * slide-up, selection mode, documents subfolder, and then the fragment's own back. Only when
     * none applies does the activity's default back run.
     */
    override fun onBackPressed() {
        if (busy) {
            return
        }

        val menu = fabMenu
        if (menu != null && menu.visibility == View.VISIBLE) {
            toggleFabMenu(false)
            return
        }

        val balloon = balloonContainer
        if (balloon != null && balloon.visibility == View.VISIBLE) {
            balloonContainer?.dismiss()
            return
        }

        val slideUp = slideUpContainer
        if (slideUp != null && slideUp.visibility == View.VISIBLE) {
            val listLayout = courseListLayout
            // Closing the course list while it downloads asks first; OK goes to
            // SlideUpDismissListener, and cancel keeps the panel open.
            if (listLayout != null && listLayout.isDownloading()) {
                AlertDialog.Builder(this)
                        .setMessage(resources.getString(R.string.dmc_close_window_while_downloading))
                        .setPositiveButton(R.string.ok, SlideUpDismissListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                return
            }

            // If the slide-up does not consume the key, handling moves on to selection mode and
            // the fragments.
            if (slideUpContainer?.handleBackPress() == true) {
                return
            }
        }

        if (isSelectionMode()) {
            setSelectionMode(false)
            return
        }

        val fragment = currentFragment
        if (fragment is DocumentsFragment) {
            // Inside a subfolder, back is consumed by refreshCurrentFolder and the activity stays
            // open.
            if (DocumentsFragment.currentFolderKey != null) {
                fragment.refreshCurrentFolder()
                return
            }
        }

        // canGoBack returning true means the fragment consumed the key.
        if (fragment != null && fragment.canGoBack()) {
            return
        }

        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen metrics and the navigation bar size are recomputed. An open balloon is dismissed
        // because its position was computed for the old screen.
        LayoutMetrics.updateScreenMetrics(this)
        balloonContainer?.setNavbarSize(LayoutMetrics.getNavigationBarHeight(this))
        if (balloonContainer?.isShown == true) {
            balloonContainer?.dismiss()
        }
    }

    /**
     * Opens the note panel for a new note (docKey null) or for an existing note. Its listener
     * handles back, title confirm and apply.
     */
    fun showNoteEdit(docKey: String?) {
        val view = getSlideUpLayout(R.layout.filem_edit_note_layout)
        val noteEditLayout = (view as? NoteEditLayout)
        noteEditLayout?.let { layout ->
            layout.loadNote(docKey)
            layout.setActionListener(object : NoteEditLayout.ActionListener {
                // Back opens the note options popup and consumes the key only for an existing note
                // that has a template selected; otherwise it returns false.
                override fun onBackPressed(): Boolean {
                    if (layout.selectedTemplate == null) {
                        return false
                    }
                    if (docKey == null) {
                        return false
                    }

                    val activity = this@MainActivity
                    val optionLayout = activity.modalPopupContainer?.inflateContent(R.layout.filem_edit_note_option_layout) as? NoteEditOptionLayout
                            ?: return false

                    optionLayout.setActionListener(NoteEditOptionListener(activity, layout))

                    val popupSize = AppResources.bookmarkPopupSize
                    activity.modalPopupContainer?.showContent(optionLayout, popupSize)
                    return true
                }

                // For a new note, progress is shown and ShareOrApplyTask creates it. An existing
                // note that is neither pinned nor a special type is only renamed. Otherwise the
                // selected template and cover are applied before the rename.
                override fun onTitleConfirmed(name: String) {
                    val self = this@MainActivity

                    if (self.isSelectionMode()) {
                        self.setSelectionMode(false)
                    }

                    val selectedCover = layout.selectedCover
                    var cameraRollImage: Bitmap? = null

                    // 새 노트 생성
                    if (docKey == null) {
                        val selectedTemplate = layout.selectedTemplate

                        self.showProgress(R.string.progressing_msg_create_notedoc, null)
                        self.window.decorView.post(ShareOrApplyTask(selectedCover, selectedTemplate, self, name, layout))
                        return
                    }

                    val fragment = self.currentFragment as? DocumentsFragment ?: return
                    val docInfo = DocumentManager.findItemRecursive(docKey) ?: return
                    val nd = docInfo.getDocumentObject() ?: return

                    // For these notes the template and cover choices are not applied; only the
                    // name changes.
                    if (!docInfo.isPinned() && !docInfo.isSpecialType()) {
                        DocumentManager.renameFileItem(docKey, name)
                        fragment.loadFolder(DocumentsFragment.currentFolderKey, true)
                        self.updateToolbar()
                        return
                    }

                    val selectedTemplate = layout.selectedTemplate
                    if (selectedCover != null) {
                        // The cover's bitmap is loaded from its thumbnail resource; it is saved
                        // further down only when the cover is in use.
                        cameraRollImage = AppResources.loadDrawableBitmap(self.applicationContext, selectedCover.getThumbnailRes())
                    }

                    var bApplyStyleTemplate = false
                    if (selectedTemplate != null) {
                        // The template PDF is copied from assets to the cache so its first page
                        // size can be read and the file copied into the note.
                        val eachTemplateType = selectedTemplate.getTemplateRelativePath()
                        val urlPath = AppResources.copyAssetToCache(self,
                                android.support.v4.media.session.b_2.t(eachTemplateType, selectedTemplate.getFileName()),
                                selectedTemplate.getFileName()).path

                        // 768 x 1024 is kept when the PDF cannot be opened or reports no size for
                        // page 0; errors are printed, not thrown.
                        var cgRect = Frame(0f, 0f, 768f, 1024f)
                        try {
                            val pdfDoc = PdfDocument(urlPath!!, "")
                            val pageSize = pdfDoc.getPageSize(0)
                            if (pageSize != null) {
                                cgRect = Frame(0f, 0f, pageSize.width, pageSize.height)
                            }
                            pdfDoc.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // applyPageAll resizes every page; otherwise applyTemplateSize is called
                        // with the note's key.
                        if (layout.applyPageAll) {
                            PageTemplateManager.applyTemplateSizeToAll(nd, cgRect)
                        } else {
                            PageTemplateManager.applyTemplateSize(nd, nd.getKey(), cgRect)
                        }

                        val pdfKey = docInfo.getDocument()
                        if (pdfKey != null) {
                            // The template file replaces the note's PDF attachment, whose name
                            // comes from getDocument().
                            AppUtils.copyFile(urlPath!!, FileUtilsKt.joinPath(nd.getAttachmentPath(), pdfKey), "showNoteEditUI", true)
                        }
                        bApplyStyleTemplate = true
                    }

                    DocumentManager.renameFileItem(docKey, name)
                    fragment.loadFolder(DocumentsFragment.currentFolderKey, true)
                    self.updateToolbar()

                    self.sideMenu?.let {
                        it.recentListLayout?.reload()
                        it.favoriteListLayout?.reload()
                    }

                    // A new template invalidates the cached document so it is loaded again.
                    if (selectedTemplate != null) {
                        DocumentManager.invalidateDocument(nd.getKey())
                    }

                    var isChangeUseCoverInfo = false
                    if (selectedCover != null) {
                        val useCover = selectedCover.getUseCover()
                        if (useCover != nd.isUseCover()) {
                            nd.setUseCover(useCover, true)
                            isChangeUseCoverInfo = true
                        }
                    }

                    // A cover in use with a loaded bitmap is written as the JPEG thumbnail at
                    // quality 100, and the cached page bitmaps are cleared. Otherwise the cover is
                    // generated again only when the cover flag changed or a template was applied.
                    if (cameraRollImage != null && selectedCover != null && selectedCover.getUseCover()) {
                        FileUtilsKt.saveBitmap(cameraRollImage, FileUtilsKt.joinPath(nd.getDocumentFolder(), "thumbnail"),
                                Bitmap.CompressFormat.JPEG, 100)
                        PageBitmapCache.documentCache[nd.getKey()]?.pages?.clear()
                    } else if (isChangeUseCoverInfo || bApplyStyleTemplate) {
                        DocumentManager.generateCoverImage(nd.getKey())
                    }
                }

                override fun onApply(setting: SettingEmptyListener) {
                    val self = this@MainActivity
                    self.window.decorView.post(androidx.appcompat.app.l_2(self, 4, setting))
                }

                override fun onHide() {
                }
            })
            // initLayout runs after the listener is set and before the panel is shown.
            layout.initLayout()
            slideUpContainer?.showInnerContent(noteEditLayout, 0, true)
        }
    }

    fun showDocumentsFragment(bBackStack: Boolean) {
        switchFragment(MainFragmentType.FRAGMENT_DOCS, bBackStack)
        // Refreshes the title and back button for the documents fragment that was just shown.
        updateNavigation()
    }

    /**
     * Clears the template cache and finalizes the PDF library only while the flag says it is
     * initialized. A logged-out onCreate calls finish before initialize, and the flag then skips
     * the finalize.
     */
    override fun finish() {
        super.finish()
        TemplateCache.itemCache.clear()
        if (PdfView.isPdfLibraryInitialized) {
            PdfLibrary.finalize()
        }
        PdfView.isPdfLibraryInitialized = false
    }

    /**
     * Exports the file at fileKeys[index] as one step of a chain. Once index passes the end,
     * callback.onConfirm runs. Each file gets its own cancel listener and LineGroup token, and
     * PdfExportCallback gets the index and keys to go on.
     */
    fun exportPdfFile(index: Int, callback: EditCallback, fileKeys: List<String>) {
        val fileName = fileKeys.getOrNull(index)
        if (fileName == null) {
            callback.onConfirm()
            return
        }

        val cancelListener = PdfCancelClickListener()
        processingProgressLayout?.setCancelActionListener(cancelListener)
        showProgress(R.string.progressing_msg_create_pdfdoc, R.string.export)
        val cancelToken = LineGroup()

        val exportCallback = PdfExportCallback(this, index, fileKeys, cancelListener, callback, cancelToken)

        val docInfo = DocumentManager.findItemRecursive(fileName)
        if (docInfo != null) {
            // Every page key of the document is gathered in order and passed to FileItemOpener.
            val pages = PdfDocumentModel(docInfo).pages
            if (pages != null) {
                val allItems = ArrayList<String>()
                for (item in pages) {
                    allItems.add(item.pageKey)
                }

                window.decorView.post(FileItemOpener(docInfo, exportCallback, this, cancelToken, fileName, allItems))
                return
            }
        }

        // A missing document or a null page list hides the progress, and the chain ends without
        // calling callback.
        hideProgress()
    }

    /**
     * Logs an analytics event named itemName with a result parameter and a fixed func parameter.
     */
    fun logAnalyticsEvent(itemName: String, result: String) {
        val selectContent = Bundle()
        selectContent.putString("result", result)
        selectContent.putString("func", "mainactivity")
        firebaseAnalytics.logEvent(itemName, selectContent)
    }

    /**
     * Refreshes the device status through the account API. On success, a task with the request id
     * runs on the UI thread. When the course page is showing on Wi-Fi, cellular or Ethernet, it
     * then retries the page load. Runs from onCreate and on every connectivity broadcast.
     */
    fun checkNetworkStatus() {
        val requestId = NorriLorClient.deviceApi.getConnectionStatus()
        NorriLorClient.deviceApi.updateStatus(this, object : AccountCallback {
            override fun onError(errMsg: String) {
            }

            override fun onCancel() {
            }

            override fun onSuccess(obj: Any) {
                this@MainActivity.runOnUiThread(a0_2(requestId, 0, this@MainActivity))
            }
        })

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork
        if (activeNetwork != null) {
            val nc = cm.getNetworkCapabilities(activeNetwork)
            if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    && currentFragment is MyCourseFragment) {
                // The web view is held weakly by the fragment, so it may already be gone.
                webFragment?.let { w ->
                    val view = w.webViewRef?.get()
                    if (view != null) {
                        val client = view.webViewClient as? CustomWebViewClient
                        // 로딩 오류가 있던 페이지만 다시 읽는다
                        if (client != null && client.hasError) {
                            MyCourseFragment.checkNetworkAndLoad(w, CachedCourseUrlRefresh(w), CachedCourseUrlRetry(w), false, 0)
                        }
                    }
                }
            }
        }
    }

    // The picker's failures (no file in its answer, media permission denied) are told to the user.
    override fun onNameChosen(errMsg: String) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Imports one picked PDF. The anonymous listener forwards the import's progress and close
     * events to this activity's progress methods, and closing ends the same way as a multi-file
     * import.
     */
    override fun onUriChosen(uri: Uri) {
        val listener = object : app.popup.PickerCallback {
            // The import is done: it ends as a pick of several files does (the list reloaded).
            override fun onClose() {
                MainActivityActions(this@MainActivity).onConfirm()
            }

            override fun onSelect(progressCode: Int) {
                showProgressMessage(progressCode)
            }

            override fun onOpen() {
                hideProgress()
            }

            override fun onTitleChanged(progressText: String) {
                showProgressText(progressText, null)
            }

            // Shows the get-file progress with a "1 of 1" title and installs the cancel action. It
            // is called before AddPdfFileRunnable is posted.
            fun setCancelListener(callback: View.OnClickListener) {
                val activity = this@MainActivity
                activity.showProgress(R.string.progressing_msg_getfile, null)

                val rep = activity.resources.getString(R.string.progressing_title_adddoc_fmt)
                val text = String.format(rep, 1, 1)

                activity.runOnUiThread(MainActivityTaskRunnable(text, activity, 0))

                activity.processingProgressLayout?.setCancelActionListener(callback)
            }
        }

        // The cancel listener wraps the same listener that setCancelListener installs it on.
        val cancelListener = CancelClickListener(listener)
        listener.setCancelListener(cancelListener)

        window.decorView.post(AddPdfFileRunnable(this, uri, listener, cancelListener, 0))
    }

    override fun onUrisChosen(items: ArrayList<*>) {
        val rep = resources.getString(R.string.progressing_title_adddoc_fmt)
        // The title counts from 1: for example, 4 URIs give the format filled with (1, 4).
        val text = String.format(rep, 1, items.size)
        showProgress(R.string.progressing_msg_getfile, null)
        runOnUiThread(MainActivityTaskRunnable(text, this, 0))

        // filterIsInstance drops any element that is not a Uri before the chain starts at index 0.
        importDocuments(0, MainActivityActions(this), items.filterIsInstance<Uri>())
    }

    /**
     * Adds uriList[index] and lets ImportProgressTask go on with the next index. An empty list, or
     * an index past the end, calls onConfirm at once.
     */
    fun importDocuments(index: Int, callback: EditCallback?, uriList: List<Uri>) {
        if (uriList.size <= index) {
            callback?.onConfirm()
            return
        }

        val uri = uriList.getOrNull(index)
        if (uri == null) {
            callback?.onCancel()
            return
        }

        // Each step gets its own task and cancel listener, so cancelling stops the file being
        // imported now.
        val otherCallback = ImportProgressTask(index, this, callback, uriList)
        val cancelListener = CancelClickListener(otherCallback)
        otherCallback.setCancelAction(cancelListener)

        window.decorView.post(AddPdfFileRunnable(this, uri, otherCallback, cancelListener, 0))
    }

    /**
     * A cancelled pick needs no cleanup here.
     */
    override fun onCancel() {
    }

    /**
     * Sets the theme before super.onCreate so it applies to the window. A logged-out user is sent
     * to login before any resource or view is set up. The order follows the dependencies: the
     * account client, then cache paths from its account root, then metrics and resources, the PDF
     * library, the document store and finally the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppThemeNoActionBar)
        super.onCreate(savedInstanceState)

        if (!NorriLorClient.isLoggedIn(this)) {
            goToLogin()
            return
        }

        PurchaseChecker.loadProducts(this)
        // Starts every launch with the flag off; updateMergeLock reads it.
        CacheUtils.enabled = false

        lifecycle.addObserver(lifeCycleObserver)

        NorriLorClient.init(this)
        // Cache paths depend on the account root, so NorriLorClient.init must run first.
        CacheUtils.initPaths(this, NorriLorClient.getCurrentAccountRootPath(this))

        LayoutMetrics.loadResources(this)

        AppResources.loadResources(this)

        try {
            resources.getString(R.string.default_record_noti_channel_name)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The flag is set before initialize so finish knows to finalize.
        PdfView.isPdfLibraryInitialized = true
        PdfLibrary.initialize()

        FileUtilsKt.deleteRestoreBackup()

        CoverDataController.load()
        // Templates load on IO, while covers above load on this thread.
        CoroutineScope(Dispatchers.IO).launch {
            TemplateDataController.load(this@MainActivity)
        }

        PenManager.loadPens(this)

        DocumentManager.initialize(this)

        CacheUtils.thumbMaxHeight = ViewSizeUtils.dpToPixels(this, 24)
        CacheUtils.previewSize = ViewSizeUtils.dpToPixels(this, 24)
        CacheUtils.borderWidth = ViewSizeUtils.dpToPixels(this, 15)
        CacheUtils.paddingDp = ViewSizeUtils.dpToPixels(this, 9)

        CacheUtils.thumbMaxWidth = resources.getDimension(R.dimen.standard_annotation_text_size)

        setContentView(R.layout.activity_main)

        fab = findViewById<View>(R.id.fab) as? FloatingActionButton
        fab?.setOnClickListener(MainActivityClickListener(this, 0))

        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The crash handler wraps the previous default handler, which is kept so it can be passed
        // on.
        Thread.setDefaultUncaughtExceptionHandler(CrashSessionHandler(defaultHandler))

        firebaseAnalytics = Firebase.analytics

        // Must exist before showDocumentsFragment, which dereferences it with !!.
        fragmentCache = SparseArray<FabMenuFragment>()

        val sideMenuFragmentContainer = findViewById<View>(R.id.sidemenu_fragmentContainer) as? LinearLayout

        sideMenu = findViewById<View>(R.id.sidemenu_layout) as? SideMenuLayout
        sideMenu?.setFragmenetButtonListener(SideMenuListener())
        sideMenu?.setCheckTokenListener(object : TokenCheckListener {
            override fun onTokenExpired() {
                val activity = this@MainActivity
                NorriLorClient.clearAuthData(activity)
                // An expired token marks the account root as "unbinded" and goes to login.
                NorriLorClient.updateAccountRootPath(activity, "unbinded", null)
                activity.goToLogin()
                activity.slideUpContainer?.closeSlideUp()
            }
        })

        modalPopupContainer = findViewById<View>(R.id.id_modalpopup_container) as? ModalPopupContainerLayout
        balloonContainer = findViewById<View>(R.id.id_ballon_popup_container) as? BallonPopupContainer
        balloonContainer?.setMinScreenMarginHorz(LayoutMetrics.density * 10)
        balloonContainer?.setNavbarSize(LayoutMetrics.getNavigationBarHeight(this))

        slideUpContainer = findViewById<View>(R.id.id_slideup_container) as? SlideUpContainerLayout
        slideUpContainer?.setOwnerActivity(this)

        fabMenu = findViewById<View>(R.id.id_fab_menu) as? FabMenuLayout
        fabMenu?.setMenuListener(object : FabMenuListener {
            override fun onDismiss() {
                toggleFabMenu(false)
            }

            override fun onImportFile() {
                val activity = this@MainActivity
                activity.toggleFabMenu(false)
                activity.fabMenu?.post(MainActivityMessageTask(activity, 2))
            }

            override fun onCreateNote() {
                val activity = this@MainActivity
                val nameStr = activity.resources.getString(R.string.untitled_note)
                val template = TemplateDataController.getRecentItem()
                val filenameStr = template?.getFileName() ?: "StandardPortraitYellowCornell.pdf"
                // A new note uses the most recent template, or a fixed fallback PDF, in the
                // current folder, with the most recent cover.
                val noteKey = DocumentManager.addTemplateDocument(activity, null, DocumentsFragment.currentFolderKey, "Template",
                        filenameStr, DocumentType.type_note, nameStr, CoverDataController.getRecentItem())

                activity.toggleFabMenu(false)
                (activity.currentFragment as? DocumentsFragment)?.loadFolder(DocumentsFragment.currentFolderKey, false)

                val menu = activity.fabMenu
                // The note is opened only after the FAB menu animation ends.
                menu?.postDelayed(FileActionRunnable(activity, noteKey), menu.animationDuration)
            }

            override fun onImportImage() {
                val activity = this@MainActivity
                activity.toggleFabMenu(false)
                activity.window.decorView?.post(ReviewDialogTask(activity, 3))
            }

            override fun onCreateFolder() {
                val activity = this@MainActivity
                // 무료 버전은 폴더를 5개까지만 만들 수 있다
                if (CacheUtils.enabled && DocumentManager.countAllFolders() >= 5) {
                    activity.showLimitedActionPopup(object : DragCallback {})
                    activity.toggleFabMenu(false)
                    return
                }

                activity.showFolderEdit(null)
                activity.toggleFabMenu(false)
            }

            override fun onImportFromCloud() {
                val activity = this@MainActivity
                activity.toggleFabMenu(false)
                activity.fabMenu?.post(MainActivityStartupTask(activity, 2))
            }

            override fun onCancel() {
                toggleFabMenu(false)
            }
        })

        // Assigned before the first fragment is shown, so progress calls from then on reach the
        // overlay.
        processingProgressLayout = findViewById<View>(R.id.id_default_processing_progress) as? DefaultProcessingProgressLayout

        // The toolbar fields below are still null during this first update; the ?. calls skip
        // them.
        showDocumentsFragment(false)
        updateNavigation()

        allSelectHelperButton = findViewById<View>(R.id.id_allselect_helper_btn) as? Button
        allSelectHelperButton?.setOnClickListener(MenuClickListener(this, 3))

        trashRestoreAllButton = findViewById<View>(R.id.id_trash_restore_all_btn) as? ImageButton
        trashRestoreAllButton?.setOnClickListener(MainMenuClickListener(this, 2))

        trashAllButton = findViewById<View>(R.id.id_trash_all_btn) as? ImageButton
        trashAllButton?.setOnClickListener(NavClearClickListener(this, 2))

        trash2AllButton = findViewById<View>(R.id.id_trash2_all_btn) as? ImageButton
        trash2AllButton?.setOnClickListener(MainActivityClickListener(this, 3))

        docEditingButton = findViewById<View>(R.id.id_doc_editing_btn) as? ImageButton
        docEditingButton?.setOnClickListener(MenuClickListener(this, 4))

        searchingButton = findViewById<View>(R.id.id_searching_btn) as? ImageButton
        searchingButton?.setOnClickListener(MainMenuClickListener(this, 3))

        doActionButton = findViewById<View>(R.id.id_doaction_btn) as? Button
        doActionButton?.setOnClickListener(NavClearClickListener(this, 3))

        docRenameButton = findViewById<View>(R.id.id_doc_rename) as? ImageButton
        docRenameButton?.setOnClickListener(MainActivityClickListener(this, 4))

        docMergeContainer = findViewById<View>(R.id.id_doc_merge_container)
        val docMergeButton = findViewById<View>(R.id.id_doc_merge) as? ImageButton
        docMergeButton?.setOnClickListener(MenuClickListener(this, 0))

        docDuplicateButton = findViewById<View>(R.id.id_doc_duplicate) as? ImageButton
        docDuplicateButton?.setOnClickListener(MainMenuClickListener(this, 0))

        val docMoveButton = findViewById<View>(R.id.id_doc_move) as? ImageButton
        docMoveButton?.setOnClickListener(NavClearClickListener(this, 0))

        val docShareButton = findViewById<View>(R.id.id_doc_share) as? ImageButton
        docShareButton?.setOnClickListener(MainActivityClickListener(this, 1))
        // Share starts hidden.
        docShareButton?.visibility = View.GONE

        docTrashRestoreButton = findViewById<View>(R.id.id_doc_trash_restore) as? ImageButton
        docTrashRestoreButton?.setOnClickListener(MenuClickListener(this, 1))

        docTrashButton = findViewById<View>(R.id.id_doc_trash) as? ImageButton
        docTrashButton?.setOnClickListener(MainMenuClickListener(this, 1))

        docTrash2Button = findViewById<View>(R.id.id_doc_trash2) as? ImageButton
        docTrash2Button?.setOnClickListener(NavClearClickListener(this, 1))

        trashSeparatorImage = findViewById<ImageView>(R.id.id_doc_seperator_trash)

        toolsetUnselectedView = findViewById(R.id.id_toolset_unsel)
        toolsetSelectedView = findViewById(R.id.id_toolset_selected)

        mainLogoSymbol = findViewById<View>(R.id.id_main_logo_symbol) as? ImageView
        mainLogoSymbol?.setOnClickListener(MainActivityClickListener(this, 2))

        val mainLogoView = findViewById<View>(R.id.id_logo) as? ImageView
        mainLogoView?.setOnClickListener(MenuClickListener(this, 2))

        // Startup work is posted so it runs after the first layout pass.
        window.decorView.post(MainActivityStartupTask(this, 0))

        // When the "always finish activities" developer setting is on, a message task with
        // argument 0 is posted.
        if (Settings.Global.getInt(contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0) {
            window.decorView.post(MainActivityMessageTask(this, 0))
        }

        webView = BelvirixWebView(this)
        webView!!.initialize()
        val videoContainer = findViewById<View>(R.id.id_fullscreen_video_container) as? ViewGroup
        webView?.setFullscreenContainer(videoContainer)

        // Keeps the screen on according to the saved display setting; the flag is set or cleared
        // explicitly.
        if (AppAnalytics.displaySettings.isKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        CoroutineScope(Dispatchers.Main).launch {
            val context = this@MainActivity
            // The database is initialized on IO only if the download manager has not been
            // initialized already.
            if (!DownloadManager.initialized) {
                CoroutineScope(Dispatchers.IO).launch(block = InitializeDatabaseCoroutine(context, null) as suspend CoroutineScope.() -> Unit)
            }
        }

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                this@MainActivity.checkNetworkStatus()
            }
        }
        // Every connectivity broadcast runs checkNetworkStatus again. The status is also checked
        // once right away.
        registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        checkNetworkStatus()
        NorriLorClient.checkUpdateConnectedUser(this)
    }

    /**
     * Re-checks each permission with checkSelfPermission instead of reading grantResults. Android
     * 13 (API 33) and later need the two media permissions; older versions need write storage.
     * When all are granted the PDF picker opens as request 3890; otherwise the denial is reported
     * through onNameChosen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val helper = permissionHelper
        if (helper != null && requestCode == 3891) {
            val required = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            } else {
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            val granted = ArrayList<String>()
            for (permission in required) {
                if (ContextCompat.checkSelfPermission(helper, permission) == 0) {
                    granted.add(permission)
                }
            }

            if (granted.size == required.size) {
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                intent.type = "application/pdf"
                helper.activity.startActivityForResult(intent, 3890)
            } else {
                val errorMsg = helper.getString(R.string.err_permission_imagefiles_denied)
                helper.callback?.onNameChosen(errorMsg)
            }
        }
    }

    /**
     * Only the three list fragments have a selection flag; any other fragment, or none, reports
     * false.
     */
    fun isSelectionMode(): Boolean {
        val fragment = currentFragment
        if (fragment is DocumentsFragment) {
            return fragment.editMode
        }
        if (fragment is TrashFileFragment) {
            return fragment.selectionMode
        }
        if (fragment is RecentFavoriteFragment) {
            return fragment.selectionMode
        }
        return false
    }

    override fun reloadWebView() {
        webView?.reload()
    }

    /**
     * Marks the account root as "unbinded" after clearing the stored account, then goes to login.
     */
    override fun onDeviceUnbound() {
        NorriLorClient.clearAuthData(this)
        NorriLorClient.updateAccountRootPath(this, "unbinded", null)
        goToLogin()
    }

    /**
     * Side-menu actions. Store packs open under request 4512, the add button opens the course
     * list, and a collection shows the documents fragment before opening the item.
     */
    inner class SideMenuListener : app.sidemenu.SideMenuListener {
        override fun onPackSelected(category: String) {
            val activity = this@MainActivity
            val intent = Intent(activity, BelvirixStoreActivity::class.java)
            intent.putExtra("Start Category", category)
            activity.startActivityForResult(intent, 4512)
            activity.overridePendingTransition(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
        }

        override fun onAddRequested() {
            this@MainActivity.showCourseList()
        }

        override fun onCollectionSelected(fileKey: String) {
            val activity = this@MainActivity
            activity.showDocumentsFragment(true)
            (activity.currentFragment as? DocumentsFragment)?.onItemClicked(fileKey)
        }

        /**
         * The refresh button opens the settings panel without a direct category.
         */
        override fun onRefreshRequested() {
            this@MainActivity.showSettingLayout(null)
        }

        override fun onFragmentSelected(type: MainFragmentType, favoritesMode: Int?) {
            val activity = this@MainActivity
            when (type) {
                MainFragmentType.FRAGMENT_DOCS -> {
                    val docFrag = activity.currentFragment
                    // Choosing documents while they are already shown jumps to the root folder and
                    // does not switch.
                    if (docFrag is DocumentsFragment) {
                        docFrag.loadFolder(null, true)
                    } else {
                        activity.showDocumentsFragment(true)
                    }
                }

                MainFragmentType.FRAGMENT_TRASH -> {
                    activity.switchFragment(MainFragmentType.FRAGMENT_TRASH, true)
                    activity.updateNavigation()
                }

                MainFragmentType.FRAGMENT_RECENT_FAVORITE -> {
                    activity.switchFragment(MainFragmentType.FRAGMENT_RECENT_FAVORITE, true)
                    // A given favoritesMode sets the tab and refreshes the list. Without one, the
                    // fragment keeps its last tab.
                    if (favoritesMode != null) {
                        val recentFav = activity.currentFragment as? RecentFavoriteFragment
                        if (recentFav != null) {
                            recentFav.tabIndex = favoritesMode
                            recentFav.refresh()
                        }
                        recentFav?.updateTabState()
                    }
                    activity.updateNavigation()
                }

                MainFragmentType.FRAGMENT_FILES -> {
                    // Files does not switch fragments; it opens the system PDF picker through
                    // requestPdfFiles.
                    requestPdfFiles(activity)
                }

                MainFragmentType.FRAGMENT_MY_COURSE -> {
                    activity.switchFragment(MainFragmentType.FRAGMENT_MY_COURSE, true)
                    activity.updateNavigation()
                }
            }
        }
    }

    companion object {
        const val NONE = 0

        /**
         * Creates the picker context on first use, or points an existing one back at this
         * activity. The PDF picker, which allows several files, opens only when every required
         * permission is already granted; otherwise permissions are requested under 3891 and
         * onRequestPermissionsResult resumes from there.
         */
        @JvmStatic
        fun requestPdfFiles(activity: MainActivity) {
            val helper = activity.permissionHelper
            if (helper == null) {
                activity.permissionHelper = PickerContext(activity, activity)
            } else {
                helper.callback = activity
            }

            val picker = activity.permissionHelper ?: return
            val required = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            } else {
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            val granted = ArrayList<String>()
            for (permission in required) {
                if (ContextCompat.checkSelfPermission(picker, permission) == 0) {
                    granted.add(permission)
                }
            }

            val owner = picker.activity
            if (granted.size == required.size) {
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                intent.type = "application/pdf"
                owner.startActivityForResult(intent, 3890)
            } else {
                ActivityCompat.requestPermissions(owner,
                        if (Build.VERSION.SDK_INT >= 33) {
                            arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                        } else {
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                        }, 3891)
            }
        }

        // ResumeNavigationCoroutine refreshes the created fragments under this name.
        @JvmStatic
        fun refreshFragment(activity: MainActivity, type: MainFragmentType) = reloadFragment(activity, type)

        /**
         * Refreshes only fragments that were already created; it never creates one.
         */
        @JvmStatic
        fun reloadFragment(activity: MainActivity, type: MainFragmentType) {
            val cache = activity.fragmentCache
            if (cache != null) {
                val key = type.key
                if (cache.indexOfKey(key) >= 0) {
                    activity.fragmentCache?.get(key)?.onContentRefreshed()
                }
            }
        }

        // "info" 파일이 없으면 하위 폴더 중 "info" 를 가진 폴더 경로를 돌려준다
        @JvmStatic
        fun findInfoDirectory(path: String): String {
            // Looks one level deep and returns the first child directory, in listFiles order, that
            // contains "info". For example, "/tmp/r" holding "Backup/info" gives "/tmp/r/Backup".
            // The path comes back unchanged when it already holds "info", when it cannot be
            // listed, or when no child matches.
            val file = File(path)
            val names = file.list()
            if (names != null && !names.contains("info")) {
                val files = file.listFiles()
                if (files != null) {
                    for (child in files) {
                        if (child.isDirectory) {
                            val childNames = child.list()
                            if (childNames != null && childNames.contains("info")) {
                                return child.absolutePath
                            }
                        }
                    }
                }
            }
            return path
        }
    }
}

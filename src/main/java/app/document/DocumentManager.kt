/*
 * Keeps the app's document library: the folder and document tree in TemplateCache.documentItems,
 * the trash list, the recent-documents list and the favorites store. It saves these as JSON list
 * files through Gson with custom adapters. It imports PDFs into per-document folders by copying
 * the file in, opening it with the PDF library, and writing page records, outlines, converted
 * annotations and a thumbnail. Page operations (insert, delete, copy, duplicate, export) rewrite a
 * document's saved page list and then call invalidateDocument, so cached models and reference
 * links follow. Backup restore regenerates every document, attachment, page and object key and
 * records old-to-new maps so links inside the copy stay consistent. The tree is filled from
 * documents.list by initialize or reloadIfChanged, and most mutating calls end with
 * saveDocumentList, saveTrashList or both.
 */
package app.document

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.ArrayMap
import android.util.ArraySet
import android.util.Log
import android.util.SizeF
import app.analytics.CacheUtils
import app.cache.page.PageRegistry
import app.cache.page.PageContentStore.PageFileStorage
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfBookmark
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfError
import com.belvirix.androidpdfium.PdfNewPageConfiguration
import com.belvirix.androidpdfium.PdfProcessor
import com.belvirix.androidpdfium.PdfProcessorConfiguration
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel
import com.belvirix.flexciljsonmodel.jsonmodel.fileitem.JBelvirixDocumentListAdapter
import com.belvirix.flexciljsonmodel.jsonmodel.fileitem.JBelvirixDocumentTrashListAdapter
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController
import com.belvirix.flexcilnote.ui.publicdata.CoverItem
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import tasks.PdfTask
import app.copyright.CopyrightRegistry
import types.DocumentType
import app.copyright.FileItemValidity
import app.copyright.OutlineLinkType
import crop.cache.BitmapCache
import backup.BackupNote
import app.audio.model.AnnotationContext
import app.audio.model.AudioPlaylist
import app.fileitem.FileItem
import app.fileitem.FileItemList
import app.fileitem.ParentInfoItem
import app.fileitem.ParentInfoItemList
import app.popup.EditCallback
import outline.OutlineNode
import outline.DocumentEntry
import app.constants.AppResources
import app.constants.GlobalConfig
import app.constants.SortComparatorAsc
import app.constants.SortComparatorDesc
import app.pagemodel.Hyperlink
import app.pagemodel.PageObject
import app.pagemodel.ShapeFigure
import app.pagemodel.TextBox
import app.pagemodel.TextFigure
import app.pagemodel.TypedKey
import app.richtext.FileIndex
import app.richtext.Frame
import app.files.FileUtilsKt
import app.files.ViewSizeUtils
import app.files.ZipUtilsKt
import app.render.tasks.ThumbnailState
import app.settings2.AppAnalytics
import app.audio.AudioLibrary
import app.settings.AppSettings
import app.pdf.PdfDocumentModel
import app.pdf.PdfiumManager
import app.pdf.TemplateCache
import app.audio.data.RecordingSyncInfo
import app.pdf.annotation.PdfAnnotationConverter
import norrilor.NorriLorClient
import app.files2.AppUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.UUID

object DocumentManager {
    /**
     * Key of the untitled note made by a first-run initialize, as returned by createUntitledNote;
     * it stays null otherwise, including when that creation fails.
     */
    @JvmField
    var untitledNotePath: String?
    @JvmField
    var trashedItems: MutableList<ParentInfoItem> = ArrayList()
    /**
     * Recently opened document keys; initialize loads them and getOpenDocuments resolves them
     * against the live tree, dropping keys that no longer resolve.
     */
    @JvmField
    val openDocuments = RecentList()
    /**
     * Favorites list, assigned an empty store in the init block; initialize fills it from its file
     * and reconciles it with the live tree.
     */
    @JvmField
    val documentListStore: FavoritesStore

    /**
     * Linear scan of trashedItems by item key. With several entries sharing a key, only the
     * earliest-trashed one is returned; an unknown key gives null.
     */
    @JvmStatic
    fun findTrashedItem(fileItemKey: String): ParentInfoItem? {
        trashedItems.forEach {
            if (it.item.key == fileItemKey) {
                return it
            }
        }
        return null
    }

    /**
     * Builds a name not already taken, case-insensitively, by a sibling of the same kind (document
     * or folder) under parent, or among root items when parent is null. Names equal to the base or
     * shaped like 'base (n)' are collected, then 'base (1)', 'base (2)' and so on are tried until
     * one is free. With no matching siblings the sanitized name comes back unchanged.
     */
    @JvmStatic
    fun makeUniqueFileName(name: String, isDocument: Boolean, parent: FileItem?): String {
        // Sanitizing first means both the comparison and the returned name use the form that will
        // be stored.
        val sanitizedName = sanitizeFileName(name)
        // Only direct siblings are compared; an equal name deeper in the tree does not force
        // numbering.
        val existing = if (parent == null) TemplateCache.documentItems else parent.children
        // Folders and documents are numbered separately: a folder 'A' next to a new document 'A'
        // leaves the document's name as 'A'.
        val filteredList = existing?.filter { it.isDocument() == isDocument }

        // Characters that would break the numbering pattern are replaced before building the regex
        var escapedName = sanitizedName
            .replace("[", "_")
            .replace("+", "_")
            .replace("]", "_")
            .replace("{", "_")
            .replace("}", "_")
            .replace("`", "_")
            .replace("/", "_")
            .replace("?", "_")
        val matchingNames = ArrayList<String>()
        // The pattern is the base name, a space and a parenthesized run of digits, matching for
        // example 'Notes (12)' or 'Notes ()'. If compiling fails, parentheses are replaced too and
        // compiling is tried once more; a second failure yields null, and then no sibling names
        // are collected at all.
        val regex: Regex? = try {
            Regex(String.format("%s \\(\\d*\\)", escapedName))
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                escapedName = escapedName.replace("(", "_").replace(")", "_")
                Regex(String.format("%s \\(\\d*\\)", escapedName))
            } catch (e1: Exception) {
                e1.printStackTrace()
                null
            }
        }
        if (regex != null) {
            filteredList?.forEach {
                // A sibling counts when it matches the numbered pattern or equals either the
                // escaped or the sanitized base name, ignoring case.
                if (regex.matches(it.name) || it.name.equals(escapedName, ignoreCase = true) ||
                    it.name.equals(sanitizedName, ignoreCase = true)
                ) {
                    matchingNames.add(it.name)
                }
            }
            // The lookup below checks every collected name, so this ordering does not change which
            // candidate is returned.
            matchingNames.sort()
        }

        if (matchingNames.isNotEmpty()) {
            val count = matchingNames.size
            // There are count+1 candidates against count taken names, so one candidate is always
            // free. Example: siblings 'A', 'A (1)' and 'A (3)' give count 3; 'A (1)' is taken, so
            // 'A (2)' is returned.
            for (i in 0..count) {
                val candidate = String.format("%s (%d)", sanitizedName, i + 1)
                if (matchingNames.none { candidate.equals(it, ignoreCase = true) }) {
                    return candidate
                }
            }
        }
        return sanitizedName
    }

    /**
     * True only for a document whose playlist lists at least one recording that has a ".rinfo"
     * entry under Belvirix/Recordings/<id>/.
     */
    @JvmStatic
    fun hasRecordings(program: FileItem): Boolean {
        // Folders never report recordings; a document with no document key, no playlist, or no
        // refs list also returns false.
        if (program.isFolder()) return false
        val documentKey = program.document ?: return false
        val load = AudioPlaylist.load(documentKey) ?: return false
        val list = load.refs ?: return false
        if (list.isEmpty()) {
            return false
        }
        for (recordingKey in list) {
            // Each recording key names its own folder under the recordings directory, and the path
            // checked inside it is the key plus '.rinfo'.
            val recordingsDir = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Recordings")
            val recordingDir = String.format("%s/%s", recordingsDir, recordingKey)
            if (android.support.v4.media.session.b_2.E(String.format("%s/%s", recordingDir, recordingKey + ".rinfo"))) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces TemplateCache.documentItems with the parsed contents of documents.list and records
     * the file's modification time in documentListStamp. A missing file leaves the tree as it is;
     * a parse error is printed and leaves both the tree and the stamp untouched.
     */
    private fun loadDocumentList() {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(FileItemList::class.java, JBelvirixDocumentListAdapter())
        val gson = gsonBuilder.create()

        val baseDir = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents")
        val listPath = String.format("%s/%s", baseDir, "documents.list")
        val file = File(listPath)
        if (file.isFile && file.exists()) {
            val inStream = FileReader(listPath)
            try {
                val fileItem = gson.fromJson(inStream, FileItemList::class.java)
                TemplateCache.documentItems = fileItem.items
                // The stamp is set only after a successful parse, so after a failure the next
                // reloadIfChanged sees a different time and tries again.
                documentListStamp = file.lastModified()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /** Modification time of documents.list when this store last read or wrote it. */
    private var documentListStamp = 0L

    /**
     * Reads the document tree and the trash list again when documents.list changed on disk since
     * this store last read or wrote it (MainActivity.onResume, e.g. after the editor saved).
     */
    @JvmStatic
    fun reloadIfChanged() {
        val file = File(String.format("%s/%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents", "documents.list"))
        // Exact modification times are compared, so any later write by other code triggers a
        // reload even when the content is identical; a missing file never does. saveDocumentList
        // updates the stamp after its own writes, so this object's own saves do not cause a
        // reload.
        if (!file.isFile || file.lastModified() == documentListStamp) {
            return
        }
        loadDocumentList()
        // The trash list is reread as well, yet only documents.list's time is compared: a change
        // to .trash.list alone is not picked up here.
        restoreTrashList()
    }

    /**
     * Same pattern as loadDocumentList for .trash.list: trashedItems is replaced by the parsed
     * list on success and kept when the file is missing or unreadable.
     */
    private fun restoreTrashList() {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(ParentInfoItemList::class.java, JBelvirixDocumentTrashListAdapter())
        val builderGson = gsonBuilder.create()

        val baseDir = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents")
        val listPath = String.format("%s/%s", baseDir, ".trash.list")
        val file = File(listPath)
        if (file.isFile && file.exists()) {
            val inStream = FileReader(listPath)
            try {
                trashedItems = builderGson.fromJson(inStream, ParentInfoItemList::class.java).items
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Startup order: the documents folder is created if needed, then a first-run library is seeded
     * or the saved tree and trash are loaded, template assets are copied, templates scanned, the
     * recent list loaded, and finally favorites are read and reconciled with the tree. When the
     * update-check flag is set, all stores are only emptied through resetStore and nothing is
     * read.
     */
    @JvmStatic
    fun initialize(context: Context) {
        if (NorriLorClient.isCheckingUpdate) {
            resetStore()
            return
        }

        val docFolder = CacheUtils.resolveFilesPath("Belvirix/Documents")
        val fileManager = File(docFolder)
        if (!fileManager.exists()) {
            fileManager.mkdirs()
        }

        // The b_2.E result for the documents.list path decides between seeding a new library and
        // loading the saved one.
        val listExists = android.support.v4.media.session.b_2.E(
            String.format("%s/%s", CacheUtils.resolveFilesPath("Belvirix/Documents"), "documents.list")
        )
        if (!listExists) {
            // Seeding creates the untitled note and then the sample PDFs; each goes through
            // addNewDocument, which saves the list, so documents.list exists after this branch.
            untitledNotePath = createUntitledNote(context)
            addSampleDocuments(context)

            // For an updated install only the new-document UI flag is cleared; otherwise four
            // other UI flags are reset to their first-run values.
            if (GlobalConfig.isUpdated) {
                AppSettings.uiSettings.setNewDocument(false)
            } else {
                AppSettings.uiSettings.setFlag(false)
                AppSettings.uiSettings.setReady(true)
                AppSettings.uiSettings.setOther(false)
                AppSettings.uiSettings.setMode(false)
            }
        } else {
            loadDocumentList()
            restoreTrashList()
        }

        val templatePath = String.format("%s/", "Template")
        val assetList = context.assets.list(templatePath)
        // An asset entry whose own listing is null or empty is treated as a file and copied out
        // with copyTemplateAsset; entries that list children are skipped.
        assetList?.forEach { fileName ->
            val inFiles = context.assets.list(fileName)
            if (inFiles == null || inFiles.isEmpty()) {
                FileUtilsKt.copyTemplateAsset(context, "Template", fileName, null, null)
            }
        }
        TemplateCache.scanTemplates()
        openDocuments.load()

        val favoritesPath = FavoritesStore.favoritesPath()
        val favoritesFile = File(favoritesPath)
        // Favorites are stored with the same list adapter as documents.list, but what is parsed is
        // a separate copy of each item; the loop below swaps in the live tree nodes.
        if (favoritesFile.isFile && favoritesFile.exists()) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(FileItemList::class.java, JBelvirixDocumentListAdapter())
            val gson = gsonBuilder.create()
            val inStream = FileReader(favoritesPath)
            try {
                documentListStore.items = gson.fromJson(inStream, FileItemList::class.java).items
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Replace stale favorite entries with the live items and drop the ones that no longer exist
        val buffer = ArrayList<FileItem>()
        // Iterates by index because entries are replaced in place; removals are gathered in buffer
        // and done afterwards so indices stay valid during the loop.
        val size = documentListStore.items.size
        for (index in 0 until size) {
            val favoriteItem = documentListStore.items[index]
            val fileItem = findItemRecursive(favoriteItem.key)

            if (fileItem != null) {
                // When the stored entry is not equal to the live node found under the same key,
                // the live node takes its slot, so later changes to that item show through
                // favorites.
                if (fileItem != favoriteItem) {
                    documentListStore.items[index] = fileItem
                }
            } else {
                // Favorites whose key no longer resolves in the tree, such as trashed items, are
                // queued for removal.
                buffer.add(favoriteItem)
            }
        }
        buffer.forEach { favoriteToDelete ->
            documentListStore.remove(favoriteToDelete.key)
        }
        // Saved on every run, even when nothing changed or no favorites file existed.
        documentListStore.save()
    }

    /**
     * Builds a document's page data from an opened PDF. It creates the objects and
     * attachment/image folders, makes one page record per readable page and saves them, converts
     * the PDF outline, and then, for each page with convertible annotations, writes the converted
     * objects into per-type files under objectsPath. Last it syncs the cover flag and, without a
     * custom cover, renders page 0 as the thumbnail. The listener receives status, per-page
     * progress, and onStart on cancellation; a null listener means the method runs to the end.
     */
    @JvmStatic
    fun renderDocumentPages(
        documentModel: DocumentModel,
        loaded: PdfDocument,
        hasLocalThumbnail: Boolean,
        listener: ImportListener?
    ) {
        val documentFolder = documentModel.documentFolder
        val objectsPath = documentModel.objectsPath
        val file = File(objectsPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val formatted = String.format("%s/%s", documentModel.documentFolder, "attachment/image")
        val file2 = File(formatted)
        if (!file2.exists()) {
            file2.mkdirs()
        }
        // medias lists the annotation subtypes that are converted into app objects: links always,
        // the other groups only when importing objects is enabled and the matching category
        // setting is on.
        val medias = ArrayList<PdfAnnotationSubTypes>()
        medias.add(PdfAnnotationSubTypes.LINK)
        if (AppAnalytics.pdfSettings.getUseImportObjects()) {
            if (AppAnalytics.pdfSettings.getImportAnnotations()) {
                medias.add(PdfAnnotationSubTypes.UNDERLINE)
                medias.add(PdfAnnotationSubTypes.HIGHLIGHT)
            }
            if (AppAnalytics.pdfSettings.getImportDrawings()) {
                medias.add(PdfAnnotationSubTypes.INK)
                medias.add(PdfAnnotationSubTypes.LINE)
                medias.add(PdfAnnotationSubTypes.SQUARE)
                medias.add(PdfAnnotationSubTypes.CIRCLE)
                medias.add(PdfAnnotationSubTypes.POLYLINE)
            }
            if (AppAnalytics.pdfSettings.getImportTextboxes()) {
                medias.add(PdfAnnotationSubTypes.FREETEXT)
            }
            if (AppAnalytics.pdfSettings.getImportImages()) {
                medias.add(PdfAnnotationSubTypes.STAMP)
            }
        }
        val definedTypes = PdfAnnotationSubTypes.values()
        // subTypes starts with every defined subtype value and loses each one that is being
        // imported, so each page record carries the subtypes that are not. Example: with only
        // drawings enabled, INK, LINE, SQUARE, CIRCLE and POLYLINE are removed while UNDERLINE and
        // HIGHLIGHT stay. LINK is never removed here even though it is always in medias.
        val subTypes = androidx.collection.ArraySet<Int>(0)
        for (type in definedTypes) {
            subTypes.add(type.value)
        }
        if (AppAnalytics.pdfSettings.getUseImportObjects()) {
            if (AppAnalytics.pdfSettings.getImportAnnotations()) {
                subTypes.remove(PdfAnnotationSubTypes.UNDERLINE.value)
                subTypes.remove(PdfAnnotationSubTypes.HIGHLIGHT.value)
            }
            if (AppAnalytics.pdfSettings.getImportDrawings()) {
                subTypes.remove(PdfAnnotationSubTypes.INK.value)
                subTypes.remove(PdfAnnotationSubTypes.LINE.value)
                subTypes.remove(PdfAnnotationSubTypes.SQUARE.value)
                subTypes.remove(PdfAnnotationSubTypes.CIRCLE.value)
                subTypes.remove(PdfAnnotationSubTypes.POLYLINE.value)
            }
            if (AppAnalytics.pdfSettings.getImportTextboxes()) {
                subTypes.remove(PdfAnnotationSubTypes.FREETEXT.value)
            }
            if (AppAnalytics.pdfSettings.getImportImages()) {
                subTypes.remove(PdfAnnotationSubTypes.STAMP.value)
            }
        }
        val documentKey = documentModel.key
        val createdRecordings = ArrayList<AnnotationContext>()
        val totalPages = loaded.pageCount
        for (i in 0 until totalPages) {
            // A page whose size is null, or whose lookup throws, gets no record; the error is
            // printed and the loop goes on with the next page.
            try {
                val pageSize = loaded.getPageSize(i)
                if (pageSize != null) {
                    // The frame covers the whole page in the PDF's own units with its origin at
                    // 0,0.
                    val frame = Frame(0.0f, 0.0f, pageSize.width, pageSize.height)
                    val index = FileIndex(documentKey, i)
                    createdRecordings.add(AnnotationContext(index, frame, subTypes))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The page list is saved before outlines and objects are built, and the first record
        // becomes the current page, or null when no page record was made.
        AnnotationContext.save(documentFolder, createdRecordings)
        documentModel.setCurrentPage(createdRecordings.firstOrNull()?.key)
        val outlineRecords = ArrayList<OutlineNode>()
        // Only the root's direct children are handled here; buildBookmarkTree recurses into deeper
        // levels with the same rules.
        for (item in loaded.bookmarkManager.rootBookmark.children) {
            val name = item.name ?: ""
            val key = item.destination?.pageIndex
            var dest = ""
            // A bookmark whose destination has a page index becomes a page link to that page
            // record's key; without one it is an unlinked node with an empty destination. When the
            // index is past the created records, dest stays empty but the kind is still page.
            val kind = if (key == null) {
                OutlineLinkType.none
            } else {
                createdRecordings.getOrNull(key)?.key?.let { dest = it }
                OutlineLinkType.page
            }
            val outRec = OutlineNode(name, dest, kind.value, key)
            buildBookmarkTree(outRec, item, createdRecordings)
            outlineRecords.add(outRec)
        }

        OutlineNode.save(documentModel.outlinesPath, outlineRecords)
        listener?.onStatus("add Annotation")
        // Indices of pages holding any subtype in medias; when it is null no page is converted,
        // yet progress is still reported for every page.
        val annotatedPages = loaded.getAnnotatedPagesIndices(medias)
        val pageKeys = ArrayList<String>()
        for (pageRecord in createdRecordings) {
            pageKeys.add(pageRecord.key)
        }
        val total2 = loaded.pageCount
        for (idx in 0 until total2) {
            // Progress is reported as (index, last index): a 10-page PDF yields 0 through 9
            // against 9.
            listener?.onPageProgress(idx, total2 - 1)
            if (annotatedPages == null) continue
            if (!annotatedPages.contains(idx)) continue
            val recordingPage = createdRecordings.getOrNull(idx) ?: continue
            val pageRef = loaded.loadPage(idx) ?: continue
            val converted = PdfAnnotationConverter.convertAnnotations(pageKeys, recordingPage, medias, pageRef)
                val pageObjects: List<PageObject> = converted
            val targetPageKey = pageKeys.getOrNull(idx)
            val typedList = ArrayList<TypedKey>()
            for (object1 in pageObjects) {
                // Every converted object except type 40 is listed in the page's object list with
                // its type and key; type 40 objects are saved through HyperlinkStore further
                // below.
                if (object1.type != 40) {
                    typedList.add(TypedKey(object1.type, object1.key))
                }
            }
            if (typedList.isNotEmpty() && targetPageKey != null) {
                try {
                    // If the object list cannot be written, the rest of this page's output is
                    // skipped and the loop moves to the next page.
                    PageFileStorage.writeObjects(objectsPath, targetPageKey, typedList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    continue
                }
            }
            val shapeItems = ArrayList<ShapeFigure>()
            for (object1 in pageObjects) {
                // Objects of type 1 or 2 that are ShapeFigure instances go to the drawings file;
                // any other object of those types is left out.
                if (object1.type == 1 || object1.type == 2) {
                    (object1 as? ShapeFigure)?.let { shape ->
                        shapeItems.add(shape)
                    }
                }
            }
            if (shapeItems.isNotEmpty() && targetPageKey != null) {
                try {
                    PageFileStorage.writeDrawings(objectsPath, targetPageKey, shapeItems)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val textItems = ArrayList<TextFigure>()
            for (object1 in pageObjects) {
                // Types 10 and 11 cast to TextFigure are written as the page's annotations file.
                if (object1.type == 10 || object1.type == 11) {
                    (object1 as? TextFigure)?.let { text ->
                        textItems.add(text)
                    }
                }
            }
            if (textItems.isNotEmpty() && targetPageKey != null) {
                try {
                    PageFileStorage.writeAnnotations(objectsPath, targetPageKey, textItems)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val imageItems = ArrayList<ImagePage>()
            for (object1 in pageObjects) {
                if (object1.type == 20) {
                    (object1 as? ImagePage)?.let { image ->
                        imageItems.add(image)
                    }
                }
            }
            if (imageItems.isNotEmpty() && targetPageKey != null) {
                try {
                    // Each image's bitmap is detached from its model before the image list is
                    // written, so the written model holds a null bitmap. The pixels stay in
                    // BitmapCache under the image key and are saved as a file named by that key in
                    // attachment/image.
                    for (imageItem in imageItems) {
                        val bitmap = imageItem.bitmap
                        if (bitmap != null) {
                            imageItem.bitmap = null
                            BitmapCache.registerBitmap(bitmap, imageItem.key)
                            BitmapCache.saveBitmap(bitmap, FileUtilsKt.joinPath(formatted, imageItem.key))
                        }
                    }
                    PageFileStorage.writeImages(objectsPath, targetPageKey, imageItems)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed image write skips the text boxes and links of this page as well.
                    continue
                }
            }
            val boxItems = ArrayList<TextBox>()
            for (object1 in pageObjects) {
                // Type 30 objects cast to TextBox become the page's texts file.
                if (object1.type == 30) {
                    (object1 as? TextBox)?.let { textBox ->
                        boxItems.add(textBox)
                    }
                }
            }
            if (boxItems.isNotEmpty() && targetPageKey != null) {
                try {
                    PageFileStorage.writeTexts(objectsPath, targetPageKey, boxItems)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val linkItems = ArrayList<Hyperlink>()
            for (object1 in pageObjects) {
                if (object1.type == 40) {
                    (object1 as? Hyperlink)?.let { link ->
                        linkItems.add(link)
                    }
                }
            }
            if (linkItems.isNotEmpty() && targetPageKey != null) {
                Hyperlink.HyperlinkStore.save(objectsPath, targetPageKey, linkItems)
            }
            pageRef.close()
            // Cancellation is checked once per converted page, after its output is written;
            // onStart is the same call the failure paths in this object use. Page records and
            // outlines saved earlier are left on disk.
            if (listener != null && listener.isCancelled()) {
                listener.onStart()
                return
            }
        }
        // The cover flag is written only when it differs from hasLocalThumbnail.
        if (documentModel.isUseCover() != hasLocalThumbnail) {
            documentModel.setUseCover(hasLocalThumbnail, true)
        }
        if (!hasLocalThumbnail) {
            // Without a custom cover, page 0 is rendered at its PDF size, truncated to whole
            // pixels, into an ARGB bitmap and saved as a quality-100 JPEG named thumbnail in the
            // document folder; a 595.3 by 841.9 page gives a 595 by 841 image.
            val firstPage = loaded.loadPage(0)
            if (firstPage != null) {
                val pageSize2 = firstPage.pageInfo.size
                val bitmap2 = Bitmap.createBitmap(pageSize2.width.toInt(), pageSize2.height.toInt(), Bitmap.Config.ARGB_8888)
                firstPage.renderPageWithBitmap(bitmap2, 0, 0, pageSize2.width.toInt(), pageSize2.height.toInt(), 0, 0)
                FileUtilsKt.saveBitmap(bitmap2, FileUtilsKt.joinPath(documentFolder, "thumbnail"), Bitmap.CompressFormat.JPEG, 100)
                firstPage.close()
                firstPage.close()
            }
        }
    }

    @JvmStatic
    fun isReferenceValid(reference: ReferenceModel): Boolean {
        // Valid only when both ends carry a document key and each key resolves through
        // TemplateCache.findSource.
        val source = reference.source.documentKey ?: return false
        val destination = reference.destination.documentKey ?: return false
        if (TemplateCache.findSource(source) == null) {
            return false
        }
        return TemplateCache.findSource(destination) != null
    }

    /**
     * True when no root item is a document and no root folder yields an item from findFirstPinned;
     * an empty root list also gives true.
     */
    @JvmStatic
    fun hasNoContentItems(): Boolean {
        for (program in TemplateCache.documentItems) {
            if (program.isDocument()) {
                return false
            }
            if (program.isFolder()) {
                program.findFirstDocument()
                if (program.findFirstPinned() != null) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The item must still be in the live tree, be a document and be in valid state; trashed items
     * are detached from the tree, so they fail the lookup.
     */
    @JvmStatic
    fun isRestorableItemValid(fileItemKey: String): Boolean {
        val findItemRecursive = findItemRecursive(fileItemKey) ?: return false
        if (!findItemRecursive.isDocument()) {
            return false
        }
        return findItemRecursive.state == FileItemValidity.valid
    }

    /**
     * Creates the on-disk document: a new DocumentModel and its folder, the source file copied in
     * as an attachment named by the document key, then the PDF opened and handed to
     * renderDocumentPages. The returned FileItem is not yet in the tree; callers attach it and
     * save the list. Null comes back when the path is null or the import is cancelled. A PdfError
     * with code 4 yields a placeholder item of type 99 with the locked-document icon as its
     * thumbnail.
     */
    @JvmStatic
    fun createDocument(
        filepath: String?,
        password: String?,
        name: String?,
        kind: DocumentType?,
        cover: Bitmap?,
        color: String?,
        listener: ImportListener
    ): FileItem? {
        val documentModel = DocumentModel(name, kind, password, color)
        val documentFolder = documentModel.documentFolder
        val folderFile = File(documentFolder)
        if (!folderFile.exists()) {
            folderFile.mkdirs()
        }
        // The first attachment is named by the document key, the same pairing duplicateItem relies
        // on when it gives the copy's primary attachment the new document key.
        val attachmentPath = FileUtilsKt.joinPath(documentModel.attachmentPath, documentModel.key)
        try {
            // A null source path returns null at once, before any copy is attempted.
            val copied = AppUtils.copyFile(filepath ?: return null, attachmentPath, "makeDocument", true)
            if (copied) {
                try {
                    PdfiumManager.beginLoading(attachmentPath)
                    Log.d("##T Pdfium", String.format("makeDocument!!! file name in -  %s", attachmentPath))
                    val pdfDocument = PdfDocument(attachmentPath, password ?: "", true)

                    // A supplied cover is written as the thumbnail only for note and planner kinds
                    // and only when the bitmap is not recycled; the flag then tells
                    // renderDocumentPages to skip rendering page 0.
                    val hasCustomCoverBitmap: Boolean = if (
                        cover != null &&
                        (kind == DocumentType.type_note || kind == DocumentType.type_planner) &&
                        !cover.isRecycled
                    ) {
                        FileUtilsKt.saveBitmap(cover, FileUtilsKt.joinPath(documentFolder, "thumbnail"),
                            Bitmap.CompressFormat.JPEG, 100)
                        true
                    } else {
                        false
                    }

                    // First cancellation check, before any page work: the document folder is
                    // deleted and null returned.
                    if (listener.isCancelled()) {
                        FileUtilsKt.deleteFile(documentFolder)
                        listener.onStart()
                        pdfDocument.close()
                        Log.d("##T Pdfium", String.format("makeDocument!!!  file name out, %s,", attachmentPath))
                        PdfiumManager.loadingKeys.remove(attachmentPath)
                        return null
                    }
                    // Forwards everything to the caller's listener except onFinish, so the caller
                    // gets onFinish only once, from the end of this method.
                    val importIt = object : ImportListener {
                        override fun onStart() {
                            listener.onStart()
                        }

                        override fun isCancelled(): Boolean {
                            return listener.isCancelled()
                        }

                        override fun onStatus(s: String?) {
                            listener.onStatus(s)
                        }

                        override fun onPageProgress(current: Int, total: Int) {
                            listener.onPageProgress(current, total)
                        }

                        override fun onFinish() {
                        }
                    }

                    renderDocumentPages(
                        documentModel,
                        pdfDocument,
                        hasCustomCoverBitmap,
                        importIt)

                    pdfDocument.close()
                    Log.d("##T Pdfium", String.format("makeDocument!!!  file name out, %s,", attachmentPath))
                    // Every exit after beginLoading removes the path from loadingKeys.
                    PdfiumManager.loadingKeys.remove(attachmentPath)
                    // Second cancellation check after rendering: the folder, including any page
                    // data already written, is deleted.
                    if (listener.isCancelled()) {
                        FileUtilsKt.deleteFile(documentFolder)
                        listener.onStart()
                        return null
                    }
                } catch (pdfError: PdfError) {
                    // The loadingKeys entry is cleared before the cancellation check, so the
                    // error path leaves no stale key.
                    PdfiumManager.loadingKeys.remove(attachmentPath)
                    if (listener.isCancelled()) {
                        val dir = File(documentFolder)
                        if (dir.exists()) {
                            dir.delete()
                        }
                        listener.onStart()
                        return null
                    }
                    // Code 4 is handled as a special case: the model is saved and a placeholder
                    // item returned, with the real type left for verifyPassword to set later.
                    if (pdfError.errorCode.value == 4) {
                        val fallbackCover = AppResources.lockedDocumentIcon
                        if (fallbackCover != null) {
                            FileUtilsKt.saveBitmap(
                                fallbackCover, FileUtilsKt.joinPath(documentFolder, "thumbnail"),
                                Bitmap.CompressFormat.JPEG, 100
                            )
                        }
                        val item = FileItem(documentModel)
                        item.setType(99)
                        documentModel.saveToFile(documentModel.infoPath)
                        listener.onFinish()
                        return item
                    }
                    // Any other PDF error is reported through onStart and then falls through to
                    // the save and return at the end, like the success path.
                    listener.onStart()
                    pdfError.printStackTrace()
                }
            } else {
                // When the copy reports failure, the document folder is deleted and onStart is
                // called.
                try {
                    FileUtilsKt.deleteFile(documentFolder)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener.onStart()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onStart()
        }
        // Reached after success and after every failure that did not return earlier.
        documentModel.saveToFile(documentModel.infoPath)
        listener.onFinish()
        return FileItem(documentModel)
    }

    /**
     * Builds the thumbnail of a document that has no custom cover from its first page. A page
     * without fileIndex becomes white, sized by fitSize within 600 by 600; a file-backed page uses
     * a page image in the cache dir when present, else renders from an already open document, else
     * opens the attachment with its stored password. In both branches an overlay named pageKey
     * plus '_a' in the cache dir, when present, is drawn stretched over the whole image, and the
     * result is saved as a quality-90 PNG at the thumbnail path.
     */
    @JvmStatic
    fun generateCoverImage(docKey: String) {
        val documentItem = TemplateCache.findSource(docKey) ?: return
        val documentModel = documentItem.getDocumentObject() ?: return
        if (documentModel.isUseCover()) {
            return
        }
        // Uses the item from TemplateCache when it provides one, otherwise builds a new
        // PdfDocumentModel from the found item.
        val documentItem2 = TemplateCache.getOrCreateItem(docKey) ?: PdfDocumentModel(documentItem)
        val records = documentItem2.pages ?: return
        val annotation = records.firstOrNull() ?: return
        val key = annotation.key
        val isBlankPage = annotation.fileIndex == null
        val docSize = documentItem2.getPageSize(0)
        val size = android.util.Size(docSize.width.toInt(), docSize.height.toInt())
        try {
            val targetPath = CacheUtils.getThumbnailPath(docKey)
            val coverPath = FileUtilsKt.joinPath(CacheUtils.getDocumentDir(docKey), key + "_a")
            val coverFile = File(coverPath)
            if (isBlankPage) {
                val resizedSize = ViewSizeUtils.fitSize(size, SizeF(600.0f, 600.0f))
                val androidSize = android.util.Size(resizedSize.width.toInt(), resizedSize.height.toInt())
                val canvasBitmap = Bitmap.createBitmap(androidSize.width, androidSize.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(canvasBitmap)
                // The float form of Color.argb with all four components at 1 is opaque white.
                canvas.drawColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f))
                if (coverFile.exists()) {
                    val coverBitmap = BitmapFactory.decodeFile(coverPath)
                    // The overlay is scaled to the full canvas regardless of its own size.
                    canvas.drawBitmap(
                        coverBitmap,
                        Rect(0, 0, coverBitmap.width, coverBitmap.height),
                        Rect(0, 0, androidSize.width, androidSize.height),
                        ThumbnailState.paint
                    )
                }
                FileUtilsKt.saveBitmap(canvasBitmap, targetPath, Bitmap.CompressFormat.PNG, 90)
            } else {
                val coverImagePath = FileUtilsKt.joinPath(CacheUtils.getDocumentDir(docKey), key)
                var baseBitmap: Bitmap? = null
                // A page image already in the document's cache dir, named by the page key, is
                // preferred over rendering the PDF.
                if (File(coverImagePath).exists()) {
                    baseBitmap = BitmapFactory.decodeFile(coverImagePath)
                } else {
                    val sourceKey = annotation.fileIndex?.file
                    val index = annotation.fileIndex?.index
                    if (sourceKey != null && index != null) {
                        val openedDocument = PdfiumManager.getOpenDocument(sourceKey)
                        // Rendering from an already open document is tried first; opening the
                        // attachment again below only happens when that yields no bitmap.
                        if (openedDocument != null && openedDocument.openPage(index, "makeFirstPageToCoverImage")) {
                            val openedPage = openedDocument.getLoadedPage(index)
                            if (openedPage != null) {
                                val pageSize = openedPage.pageInfo.size
                                baseBitmap = Bitmap.createBitmap(
                                    pageSize.width.toInt(),
                                    pageSize.height.toInt(),
                                    Bitmap.Config.ARGB_8888
                                )
                                openedPage.renderPageWithBitmap(
                                    baseBitmap, 0, 0,
                                    pageSize.width.toInt(), pageSize.height.toInt(),
                                    0, 0
                                )
                            }
                        }
                        if (baseBitmap == null) {
                            var password = ""
                            // The attachment's password comes from the model's attachments map; a
                            // missing key or null value leaves it empty.
                            if (documentModel.attachments.containsKey(sourceKey)) {
                                val stored = documentModel.attachments[sourceKey]
                                if (stored != null) {
                                    password = stored
                                }
                            }
                            val buildPath = FileUtilsKt.joinPath(documentModel.attachmentPath, sourceKey)
                            val pdfDocument = PdfDocument(buildPath, password, true)
                            val page = pdfDocument.loadPage(0)
                            if (page != null) {
                                val pageSize2 = page.pageInfo.size
                                baseBitmap = Bitmap.createBitmap(
                                    pageSize2.width.toInt(),
                                    pageSize2.height.toInt(),
                                    Bitmap.Config.ARGB_8888
                                )
                                page.renderPageWithBitmap(
                                    baseBitmap, 0, 0,
                                    pageSize2.width.toInt(), pageSize2.height.toInt(),
                                    0, 0
                                )
                                page.close()
                            }
                            pdfDocument.close()
                        }
                    }
                }
                // With no bitmap from any source the method returns without saving and without
                // touching the modified date.
                if (baseBitmap == null) {
                    return
                }
                // The copy is mutable, which a Canvas needs; BitmapFactory decodes to an immutable
                // bitmap by default.
                val finalBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true)
                if (coverFile.exists()) {
                    val mutableBitmap = Canvas(finalBitmap)
                    val coverBitmap2 = BitmapFactory.decodeFile(coverPath)
                    mutableBitmap.drawBitmap(
                        coverBitmap2,
                        Rect(0, 0, coverBitmap2.width, coverBitmap2.height),
                        Rect(0, 0, baseBitmap.width, baseBitmap.height),
                        ThumbnailState.paint
                    )
                    FileUtilsKt.saveBitmap(finalBitmap, targetPath, Bitmap.CompressFormat.PNG, 90)
                } else {
                    // Without an overlay the decoded or rendered bitmap is saved directly.
                    FileUtilsKt.saveBitmap(baseBitmap, targetPath, Bitmap.CompressFormat.PNG, 90)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached after success and also after an exception in the block above.
        documentItem.touchModifiedDate()
    }

    /**
     * Builds a PDF from page records through PdfProcessor. Consecutive pages are grouped by
     * attachment file; each group is either imported from its source PDF, when hasCover is false
     * and the group has a file, or added as new pages configured from each page's info. Results
     * reach the caller through the PdfTask that wraps the listener. Exceptions while configuring
     * or processing are printed, and no listener event is sent from this method.
     */
    @JvmStatic
    fun mergePagesIntoDocument(
        srcDocItem: PdfDocumentModel, finalAnnotationContext: ArrayList<AnnotationContext>, hasCover: Boolean,
        pdfTaskListener: PdfTask.PdfTaskListener
    ) {
        val task = PdfTask(pdfTaskListener)
        val collectedGroups = ArrayList<PageGroup>()

        // Consecutive pages of the same attachment are grouped so they can be imported together
        var currentGroup: PageGroup? = null
        var pageIndex = 0

        for (page in finalAnnotationContext) {
            val pageKey = page.key
            val file = page.fileIndex?.file
            val pageIdx = page.fileIndex?.index ?: 0
            val frame = Frame(page.frame)

            val group = currentGroup
            // The first page always opens the first group.
            if (group == null) {
                currentGroup = PageGroup(file)
                currentGroup.pages.add(PageGroup.ExportPageInfo(pageIdx, frame, pageKey))
                continue
            }
            // A page joins the current group when its file matches and, for file-backed groups,
            // its index in the file is not already there; a repeated index starts a new group.
            // Example: pages at file indices A0, A1, A1, B0 give groups A[0,1], A[1], B[0]. Pages
            // without a file all join one run.
            if (group.key == file) {
                if (group.key == null || group.pages.none { it.pageIndexInFile == pageIdx }) {
                    group.pages.add(PageGroup.ExportPageInfo(pageIdx, frame, pageKey))
                    continue
                }
            }
            collectedGroups.add(group)
            currentGroup = PageGroup(file)
            currentGroup.pages.add(PageGroup.ExportPageInfo(pageIdx, frame, pageKey))
        }
        currentGroup?.let { finalGroup ->
            collectedGroups.add(finalGroup)
        }

        // pageIndex is the output position and grows by each group's page count, so groups land in
        // the order they were collected.
        val processConfiguration = PdfProcessorConfiguration(null)
        try {
            for (nGroup in collectedGroups) {
                val keyFile = nGroup.key
                val pages = nGroup.pages
                // A group is imported from its PDF only when there is no cover and it has a file;
                // blank-page groups, and every group when hasCover is set, become new pages
                // instead.
                if (!hasCover && keyFile != null) {
                    if (!PdfiumManager.isOpen(keyFile)) {
                        PdfiumManager.loadDocument(srcDocItem)
                    }
                    // A source still not open after loading skips the group without advancing
                    // pageIndex, so later groups move up.
                    val openedDocument = PdfiumManager.getOpenDocument(keyFile) ?: continue
                    val document = openedDocument.document ?: continue
                    val indices = ArrayList<Int>()
                    for (info in pages) {
                        indices.add(info.pageIndexInFile)
                    }
                    // Example: a group with file indices [3,4,5] imported at output position 2
                    // moves pageIndex to 5.
                    processConfiguration.importPageList(pageIndex, document, indices)
                    pageIndex += indices.size
                    continue
                }
                for (info in pages) {
                    processConfiguration.addNewPage(pageIndex, PdfNewPageConfiguration(NewPageConfigurator(info)))
                    pageIndex++
                }
            }

            val processor = PdfProcessor(processConfiguration)
            processor.delegate = task
            processor.processDocument()
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Exports the selected pages of one document in document order, not the order of pageKeys. An
     * unknown item or an empty selection reports ExportError.OTHERS instead of starting a task.
     */
    @JvmStatic
    fun exportPages(fileItemKey: String, pageKeys: List<String>, hasCover: Boolean, listener: PdfTask.PdfTaskListener) {
        val fileItem = findItemRecursive(fileItemKey)
        if (fileItem == null) {
            listener.onEvent(PdfTask.ExportError.OTHERS)
            return
        }
        val documentData = PdfDocumentModel(fileItem)
        val pages = documentData.pages
        val selectedPages = ArrayList<AnnotationContext>()
        if (pages != null) {
            for (page in pages) {
                if (pageKeys.contains(page.key)) {
                    selectedPages.add(page)
                }
            }
        }
        if (selectedPages.isEmpty()) {
            listener.onEvent(PdfTask.ExportError.OTHERS)
            return
        }
        mergePagesIntoDocument(documentData, selectedPages, hasCover, listener)
    }

    /**
     * Does nothing when the item is missing or the name is unchanged in exact case. Otherwise the
     * item's model is reloaded from its info file, the name is made unique among same-kind
     * siblings and set, the modified date is touched, and the list is saved.
     */
    @JvmStatic
    fun renameFileItem(editFileKey: String, name: String) {
        val findItemRecursive = findItemRecursive(editFileKey) ?: return
        if (findItemRecursive.name == name) {
            return
        }
        findItemRecursive.documentObject = DocumentModel.DocumentLoader.load(findItemRecursive.getInfoFilePath())
        val isDocument = findItemRecursive.isDocument()
        val parent = findItemRecursive.parent?.get() as? FileItem
        findItemRecursive.setName(makeUniqueFileName(name, isDocument, parent), true)
        findItemRecursive.touchModifiedDate()
        saveDocumentList()
    }

    @JvmStatic
    fun updateFolderColorAndName(color: Int, editFolderKey: String, name: String) {
        val findItemRecursive = findItemRecursive(editFolderKey) ?: return
        // The color argument is an index into folderColorEntries; an out-of-range index or null
        // entry falls back to the default color name.
        val namedColor = AppResources.folderColorEntries.getOrNull(color)
        findItemRecursive.setColor(namedColor?.third ?: AppResources.defaultFolderColorName)
        // The name is only made unique and set when it differs; the list is saved in either case,
        // covering a color-only change.
        if (findItemRecursive.name != name) {
            val parent = findItemRecursive.parent?.get() as? FileItem
            findItemRecursive.setName(makeUniqueFileName(name, false, parent), true)
        }
        saveDocumentList()
    }

    // Returns 0 on success; negative values reject a missing target (-1) or an invalid folder chain
    @JvmStatic
    fun moveItems(targetFolderKey: String?, srcFileItemKeyList: List<String>): Int {
        // With a target, the target's ancestor chain is walked to the root before anything moves:
        // the top folder must be in the root list (-44), every ancestor must be a folder (-55),
        // and a chain reaching 128 steps gives -66. A target directly at root passes on the first
        // pass with depth 0; a target inside one root folder takes one step.
        if (targetFolderKey != null) {
            val target = findItemRecursive(targetFolderKey)
            if (target == null || !target.isFolder()) {
                return -1
            }
            var ancestor = target.parent?.get() as? FileItem
            var current: FileItem = target
            var depth = 0
            while (current.isFolder()) {
                if (ancestor == null) {
                    if (!TemplateCache.documentItems.contains(current)) {
                        return -44
                    }
                    // Each source item is taken out of the root list or its parent's children and
                    // handed to target.addChild; keys that do not resolve are skipped.
                    for (key in srcFileItemKeyList) {
                        val item = findItemRecursive(key) ?: continue
                        if (item.parent == null) {
                            if (TemplateCache.documentItems.contains(item)) {
                                TemplateCache.documentItems.remove(item)
                            }
                        } else {
                            val parent = item.parent?.get() as? FileItem
                            if (parent?.children != null) {
                                parent.children?.remove(item)
                            }
                        }
                        target.addChild(item)
                    }
                    saveDocumentList()
                    return 0
                }
                if (!ancestor.isFolder()) {
                    return -55
                }
                depth++
                val next = ancestor.parent?.get() as? FileItem
                if (depth >= 128) {
                    return -66
                }
                current = ancestor
                ancestor = next
            }
            return -33
        }
        // A null target moves items to the root: items already in the root list are skipped, and
        // items with a parent are detached and get a null parent before being appended.
        for (key in srcFileItemKeyList) {
            val item = findItemRecursive(key) ?: continue
            if (item.parent == null) {
                if (TemplateCache.documentItems.contains(item)) {
                    continue
                }
            } else {
                val parent = item.parent?.get() as? FileItem
                if (parent?.children != null) {
                    parent.children?.remove(item)
                }
                item.setParent(null)
            }
            if (!TemplateCache.documentItems.contains(item)) {
                TemplateCache.documentItems.add(item)
            }
        }
        saveDocumentList()
        return 0
    }

    /**
     * Detaches the item from its parent or the root, marks it and every descendant removed, and
     * appends a ParentInfoItem built from it. The item's parent reference is not cleared here.
     * With commit false nothing is written, which lets trashItems save once for a batch.
     */
    @JvmStatic
    fun moveToTrash(fileItemKey: String, commit: Boolean): Boolean {
        val findItemRecursive = findItemRecursive(fileItemKey) ?: return false
        val parent = findItemRecursive.parent?.get() as? FileItem

        if (parent != null) {
            parent.children?.remove(findItemRecursive)
        } else {
            TemplateCache.documentItems.remove(findItemRecursive)
        }
        findItemRecursive.setStateRecursive(FileItemValidity.removed)
        trashedItems.add(ParentInfoItem(findItemRecursive))
        if (commit) {
            saveDocumentList()
            saveTrashList()
        }
        return true
    }

    /**
     * Recreates one backup folder level as a new folder under parentKey and collects the .smdoc
     * files to restore, recursing into subdirectories with the new folder as their parent.
     * Metadata comes from .itemInfo: its bytes are inflated, URL-decoded as UTF-8 and parsed as a
     * BackupNote. Without usable metadata the folder is called 'backup' with color index 0. The
     * returned list only pairs files with target folder keys; restoreBackup does the document
     * work.
     */
    @JvmStatic
    fun restoreBackupItems(backupDir: File, parentKey: String?): ArrayList<RestoreInfo> {
        val backupInfoPath = String.format("%s/%s", backupDir.absolutePath, ".itemInfo")
        val backupInfo = File(backupInfoPath)
        // The buffer is sized from the file length, which is 0 for a missing file; the open then
        // fails, the error is printed, and decoding goes on with the empty buffer.
        val buffer = ByteArray(backupInfo.length().toInt())
        var inputStream: FileInputStream? = null

        try {
            inputStream = FileInputStream(backupInfo)
            inputStream.read(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }

        val encodedInfo = AppUtils.inflateString(buffer)
        val itemInfo: BackupNote? = if (encodedInfo != null) {
            val decoded = URLDecoder.decode(encodedInfo, "UTF-8")
            if (decoded != null) {
                val gson = Gson()
                try {
                    gson.fromJson(StringReader(decoded), BackupNote::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        } else {
            null
        }

        var colorIndex = 0
        var itemName: String? = null

        if (itemInfo != null) {
            val colorValue = itemInfo.getColor()
            val colors = AppResources.folderColorEntries
            // The stored color is a name; its index is found by matching each entry's third
            // component, and stays 0 when nothing matches.
            for ((index, namedColor) in colors.withIndex()) {
                if (namedColor != null && namedColor.third == colorValue) {
                    colorIndex = index
                    break
                }
            }
            // A missing name falls back to the backup directory's own name.
            itemName = itemInfo.getName() ?: backupDir.absolutePath.substringAfterLast("/")
        }
        // createItemEntry makes the name unique among sibling folders and saves the list.
        val newFolderKey = createItemEntry(colorIndex, parentKey, itemName ?: "backup")
        val currentFolder = findItemRecursive(newFolderKey)

        if (itemInfo != null) {
            currentFolder?.setFavorite(itemInfo.isFavorite())
            currentFolder?.setDates(itemInfo.getCreateDate(), itemInfo.getModifiedDate())
        }

        val restoredList = ArrayList<RestoreInfo>()
        // listFiles returns null for an unreadable directory, which restores an empty folder.
        backupDir.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                restoredList.addAll(restoreBackupItems(file, newFolderKey))
            } else {
                val path = file.path
                // Only names whose text after the last dot is exactly 'smdoc' are collected; a
                // name with no dot compares as a whole and does not match.
                if (path.substringAfterLast("/").substringAfterLast(".") == "smdoc") {
                    restoredList.add(RestoreInfo(file, newFolderKey))
                }
            }
        }
        return restoredList
    }

    /**
     * Copies a bundled asset out with copyTemplateAsset and imports the copy as a document under
     * parentKey with an empty password. A cover bitmap is loaded only when the cover item is set
     * to use one. Returns the new key, or null when the copy or the import fails.
     */
    @JvmStatic
    fun addTemplateDocument(
        context: Context, copyright: String?, parentKey: String?,
        assetFolderName: String?, filename: String, kind: DocumentType?, name: String?, coverItem: CoverItem?
    ): String? {
        val copyTemplateAsset =
            FileUtilsKt.copyTemplateAsset(context, assetFolderName, filename, null, null) ?: return null
        val cover = if (coverItem != null && coverItem.getUseCover())
            AppResources.loadDrawableBitmap(context, coverItem.getThumbnailRes())
        else null

        return addNewDocument(copyTemplateAsset, "", kind, name, parentKey, cover, copyright, null)
    }

    /**
     * Adds the bundled sample PDFs when their asset folder lists any entries. The login type
     * stored in preferences chooses the set: type 1, which is also the default and the value used
     * when reading fails, adds three samples with fixed titles; any other type adds two whose
     * titles come from string resources.
     */
    @JvmStatic
    fun addSampleDocuments(context: Context) {
        val listItems = context.assets.list(String.format("%s/", "Sample PDF Norrilor"))
        if (listItems != null && listItems.isNotEmpty()) {
            val loginType: Int = try {
                val prefs: SharedPreferences = context.getSharedPreferences("dmc_pref", 0)
                prefs.getInt("dmc_user_login_type", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
            if (loginType == 1) {
                addTemplateDocument(
                    context, null, null,
                    "Sample PDF Norrilor", "StudyminiSample.pdf", DocumentType.type_pdf,
                    "[\uc0d8\ud50c] 1\u110b\u1175\u11af\u110e\u1161\u1106\u1161\u11ab \u1103\u116e\u11af\u1105\u1165\u1107\u1169\u1100\u1175",
                    null)
                addTemplateDocument(
                    context, null, null,
                    "Sample PDF Norrilor", "StudyminiTheNote3.pdf", DocumentType.type_pdf,
                    "[필독] 3분 가이드 - 모바일편", null)
                addTemplateDocument(
                    context, null, null,
                    "Sample PDF Norrilor", "StudyminiTheNote2.pdf", DocumentType.type_pdf,
                    "[필독] 3분 가이드 - 태블릿편", null)
            } else {
                addTemplateDocument(
                    context, null, null, "Sample PDF Norrilor", "StudyminiTheNote3_global_ver.pdf",
                    DocumentType.type_pdf, context.getString(R.string.dmc_sample_doc_3_minute_doc_mobile), null)
                addTemplateDocument(
                    context, null, null, "Sample PDF Norrilor", "StudyminiTheNote2_global_ver.pdf",
                    DocumentType.type_pdf, context.getString(R.string.dmc_sample_doc_3_minute_doc_tablet), null)
            }
        }
    }

    @JvmStatic
    fun createUntitledNote(context: Context): String? {
        // The note is created at the root from the default template, or from a fixed template file
        // name when no default exists, using the most recent cover item.
        val titleUntitledNote = context.resources.getString(R.string.untitled_note)
        val defaultItem = TemplateDataController.getDefaultItem()
        val fileName = defaultItem?.getFileName() ?: "StandardPortraitYellowCornell.pdf"
        // The default folder is the root (a null parent key).
        val path = addTemplateDocument(
            context, null, null,
            "Template", fileName, DocumentType.type_note, titleUntitledNote,
            CoverDataController.getRecentItem()) ?: return null
        // Stored as the recent popup note only on success; a failed creation returns null before
        // this.
        AppSettings.viewSettings.setRecentPopupNoteDocumentKey(path)
        return path
    }

    /**
     * The chosen cover and template file name are stored as recents before creation, even if
     * creation then fails. A template counts as a planner when it says so or its file name
     * contains 'Planner' in any case, so 'Weekly_PLANNER.pdf' goes through createPlannerDocument;
     * everything else becomes a note from the Template assets.
     */
    @JvmStatic
    fun createFromTemplate(
        context: Context,
        parentKey: String?,
        title: String?,
        cover: CoverItem?,
        templateItem: TemplateItem
    ): String? {
        val fileName = templateItem.getFileName()
        AppSettings.viewSettings.setRecentCoverKey(cover)
        AppSettings.viewSettings.setRecentCreateNoteFileName(fileName)

        if (!templateItem.isPlanner() && !fileName.contains("Planner", ignoreCase = true)) {
            return addTemplateDocument(
                context,
                templateItem.getCopyright(),
                parentKey,
                "Template",
                fileName,
                DocumentType.type_note,
                title,
                cover) ?: return null
        }
        return createPlannerDocument(
            context,
            parentKey,
            fileName,
            title,
            cover,
            templateItem.getCopyright(),
            null) ?: return null
    }

    @JvmStatic
    fun createPlannerDocument(
        context: Context, parentKey: String?,
        templateName: String, title: String?, coverItem: CoverItem?, copyrightKey: String?, listener: ImportListener?
    ): String? {
        val documentKind = DocumentType.type_planner
        val assetFilePath = AppResources.copyAssetToCache(context, "Planner/$templateName", templateName).path
        val coverBitmap = if (coverItem != null && coverItem.getUseCover())
            AppResources.loadDrawableBitmap(context, coverItem.getThumbnailRes())
        else null
        val copyrightCode = if (copyrightKey != null) (CopyrightRegistry.findCopyright(copyrightKey)?.aesKey ?: "") else ""
        return addNewDocument(assetFilePath, copyrightCode, documentKind, title, parentKey, coverBitmap, copyrightKey, listener)
    }

    /**
     * Moves each key to the trash without saving and optionally deletes its files right away, then
     * writes both lists once. deleteTrashedItem writes the trash list on each of its calls, so
     * with deleteFiles that file is also written once per item.
     */
    @JvmStatic
    fun trashItems(fileItemKeys: List<String>, deleteFiles: Boolean) {
        for (key in fileItemKeys) {
            moveToTrash(key, false)
            if (deleteFiles) {
                deleteTrashedItem(key)
            }
        }
        saveDocumentList()
        saveTrashList()
    }

    /**
     * Drops what is cached for a document: each attachment is closed in PdfiumManager, the cached
     * model evicted, files in the document's cache directory deleted and its page bitmaps cleared.
     * When the model lists no attachments, the names of the files in its attachment folder are
     * closed instead.
     */
    @JvmStatic
    fun clearDocumentCache(documentKey: String) {
        val documentData = TemplateCache.getOrCreateItem(documentKey)
        // Null when no model is available, in which case no attachment is closed.
        val attachmentKeys = documentData?.document?.attachments?.keys?.let { ArrayList(it) }
        if (attachmentKeys != null) {
            if (attachmentKeys.isEmpty()) {
                val attachmentPath = TemplateCache.findSource(documentKey)?.getDocumentObject()?.attachmentPath
                if (attachmentPath != null) {
                    File(attachmentPath).list()?.forEach {
                        attachmentKeys.add(it)
                    }
                }
            }
            for (key in attachmentKeys) {
                PdfiumManager.closeDocument(key)
            }
        }
        TemplateCache.itemCache.remove(documentKey)
        val dirPath = String.format("%s/%s", String.format("%s/%s", CacheUtils.cacheDirPath, "Belvirix/Documents"), documentKey)
        val dir = File(dirPath)
        if (dir.exists() && dir.isDirectory) {
            val names = dir.list()
            if (names != null) {
                for (fileName in names) {
                    val path = String.format("%s/%s", dirPath, fileName)
                    if (ViewSizeUtils.isLegacySdk) {
                        // Example on a legacy SDK: '.../P1_a' is kept, while '.../P1_a2' and
                        // '.../P1' are deleted.
                        var end = path.lastIndexOf("_a")
                        if (end > 0) {
                            end += 2
                            // Cover layer files ending in "_a" are kept
                            if (end >= path.length) {
                                continue
                            }
                        }
                    }
                    File(path).delete()
                }
            }
        }
        val cache = PageBitmapCache.documentCache
        // The shared cache map is locked while its entry's pages are cleared and the entry
        // removed.
        synchronized(cache) {
            val entry = cache[documentKey]
            if (entry != null) {
                entry.pages.clear()
                cache.remove(documentKey)
            }
        }
    }

    /**
     * Removes the listed pages from a document. Each deleted page with an entry in PageRegistry is
     * loaded and saved with saveObjects before being dropped. References whose source page, and
     * note references whose destination page, was deleted are removed; their keys and .references
     * files go too unless keepReferenceFiles is set. Linked document keys are appended to
     * referLinks. Remaining pages are saved and the document invalidated, and a document left with
     * no pages is removed from the tree with its files.
     */
    @JvmStatic
    fun deletePages(documentKey: String, delPageKeys: List<String>, referLinks: ArrayList<String>, keepReferenceFiles: Boolean): Boolean {
        val entry = findDocumentModel(documentKey) ?: return false
        val pages = entry.pages ?: return false
        val keptPages = ArrayList<AnnotationContext>()
        val contentStore = PageRegistry.getDocumentPages(documentKey)
        for (page in pages) {
            if (delPageKeys.contains(page.key)) {
                if (contentStore != null) {
                    // A deleted page with no entry in the store also hits continue, so it is still
                    // left out of keptPages.
                    val targetContent = contentStore[page.key] ?: continue
                    targetContent.loadPage(entry.document!!.objectsPath, page.key, false)
                    targetContent.saveObjects(setOf(1), true, true)
                }
                continue
            }
            keptPages.add(page)
        }

        val removeSerials = ArrayList<String>()
        val removeReferences = ArrayList<ReferenceModel>()
        val removeNotes = ArrayList<ReferenceModel>()

        val references = entry.pageReferences
        if (references != null) {
            for (refSerial in references) {
                // References are matched through the page key taken from the source URI;
                // references from surviving pages are kept.
                val pageKey = CacheUtils.pageKeyFromPath(refSerial.source.uri)
                if (pageKey != null && delPageKeys.contains(pageKey)) {
                    removeReferences.add(refSerial)
                    // removeSerials collects each reference key once across both passes, so a key
                    // met as both page and note reference is handled once.
                    if (!removeSerials.contains(refSerial.key)) {
                        removeSerials.add(refSerial.key)
                        val linkedDocument = refSerial.destination.documentKey
                        // referLinks is an in-out list of other documents touched by the removal;
                        // documents already listed are not added again.
                        if (linkedDocument != null && !referLinks.contains(linkedDocument)) {
                            referLinks.add(linkedDocument)
                        }
                    }
                }
            }
            for (reference in removeReferences) {
                entry.pageReferences?.remove(reference)
            }
        }
        val noteReferences = entry.noteReferences
        if (noteReferences != null) {
            for (noteSerial in noteReferences) {
                val pageKey = CacheUtils.pageKeyFromPath(noteSerial.destination.uri)
                if (pageKey != null && delPageKeys.contains(pageKey)) {
                    removeNotes.add(noteSerial)
                    if (!removeSerials.contains(noteSerial.key)) {
                        removeSerials.add(noteSerial.key)
                        val linkedDocument = noteSerial.source.documentKey
                        if (linkedDocument != null && !referLinks.contains(linkedDocument)) {
                            referLinks.add(linkedDocument)
                        }
                    }
                }
            }
            for (note in removeNotes) {
                entry.noteReferences?.remove(note)
            }
        }

        if (removeSerials.isNotEmpty()) {
            for (i in 0 until removeSerials.size) {
                val removeSerial = removeSerials.getOrNull(i)
                // With keepReferenceFiles set, the model's reference keys and files stay, although
                // the page and note reference entries were removed above and the model is still
                // saved.
                if (removeSerial != null && !keepReferenceFiles) {
                    entry.document?.references?.remove(removeSerial)
                    val referenceDirBase = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Reference")
                    val referencePath = String.format("%s/%s", referenceDirBase, "$removeSerial.references")
                    val file = File(referencePath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
            entry.document?.let { model ->
                model.saveToFile(model.infoPath)
            }
        }

        val model = entry.document
        if (model != null) {
            // The shortened page list is saved and the document invalidated before the empty
            // check, so an emptied page list is written even when the document is then deleted.
            AnnotationContext.save(model.documentFolder, keptPages)
            invalidateDocument(documentKey)

            // A document without pages is removed entirely
            if (keptPages.isEmpty()) {
                // The item is looked up again by key, and its current parent or the root list is
                // where it is detached from before its files are deleted.
                val fi = findItemRecursive(entry.fileItem?.key ?: "")
                if (fi != null) {
                    val parentObj = fi.parent?.get() as? FileItem
                    if (parentObj != null) {
                        parentObj.children?.remove(fi)
                    } else {
                        TemplateCache.documentItems.remove(fi)
                    }
                    deleteItemFiles(fi)
                    saveDocumentList()
                }
            }
            return true
        }
        return false
    }

    /**
     * Resolves name against baseDir through canonical paths, which follow '..' and symlinks, and
     * requires the result to lie strictly inside the base. With base /x, '../y' gives /y and
     * fails, '.' gives /x itself and fails, 'a/b' gives /x/a/b and passes. An I/O error yields
     * false.
     */
    private fun isWithinDir(baseDir: String, name: String): Boolean {
        return try {
            val base = File(baseDir).canonicalFile
            val target = File(base, name).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Replaces each of / \ | : * ? < > with an underscore and leaves every other character, such
     * as leading dots or spaces, unchanged; 'a/b:c?' becomes 'a_b_c_'.
     */
    @JvmStatic
    fun sanitizeFileName(_originalName: String): String {
        var name = _originalName
        name = name.replace("/", "_")
        name = name.replace("\\", "_")
        name = name.replace("|", "_")
        name = name.replace(":", "_")
        name = name.replace("*", "_")
        name = name.replace("?", "_")
        name = name.replace("<", "_")
        name = name.replace(">", "_")
        return name
    }

    /**
     * Copies one page's object files from one document folder to another under dstPageKey, giving
     * every drawing, annotation, text, image and hyperlink a new key. pageChangeMap gathers
     * old-to-new object keys and is used at the end to rewrite the page's object list; text and
     * image changes also go into referenceKeyMap, and the whole map is stored in linkRef under
     * srcPageKey when linkRef is given. Each file type is handled only when its copy succeeds, so
     * a page without images simply skips that step.
     */
    @JvmStatic
    fun copyPageContents(
        sourceDocumentFolder: String,
        srcPageKey: String,
        destinationDocumentFolder: String,
        dstPageKey: String,
        pageKeyMappings: Map<String, String>,
        referenceKeyMap: ArrayMap<String, String>,
        linkRef: ArrayMap<String, ArrayMap<String, String>>?
    ) {
        val src = FileUtilsKt.joinPath(sourceDocumentFolder, "objects")
        val dest = FileUtilsKt.joinPath(destinationDocumentFolder, "objects")

        val destFile = File(dest)
        if (!destFile.exists()) {
            destFile.mkdirs()
        }

        val pageChangeMap = ArrayMap<String, String>()

        // Drawings
        if (AppUtils.copyFile(
                FileUtilsKt.joinPath(src, "$srcPageKey.drawings"),
                FileUtilsKt.joinPath(dest, "$dstPageKey.drawings"),
                "__copyAnnotationFiles_dra", true)
        ) {
            val drawings = PageFileStorage.readDrawings(dest, dstPageKey)
            for (item in drawings) {
                // The old key is captured before regenerateKey replaces it; the same pattern
                // repeats for every object type below.
                val oldKey = String(item.key.toCharArray())
                item.regenerateKey()
                pageChangeMap[oldKey] = String(item.key.toCharArray())
            }
            PageFileStorage.writeDrawings(dest, dstPageKey, drawings)
        }

        // Annotations
        val srcAnnotations = "$src/$srcPageKey.annotations"
        val dstAnnotations = "$dest/$dstPageKey.annotations"
        if (AppUtils.copyFile(srcAnnotations, dstAnnotations, "__copyAnnotationFiles_anno", true)) {
            val annotations = PageFileStorage.readAnnotations(dest, dstPageKey)
            for (item in annotations) {
                val oldKey = String(item.key.toCharArray())
                item.regenerateKey()
                pageChangeMap[oldKey] = String(item.key.toCharArray())
            }
            PageFileStorage.writeAnnotations(dest, dstPageKey, annotations)
        }

        // Texts
        val srcTexts = "$src/$srcPageKey.texts"
        val dstTexts = "$dest/$dstPageKey.texts"
        if (AppUtils.copyFile(srcTexts, dstTexts, "__copyAnnotationFiles_txt", true)) {
            val texts = PageFileStorage.readTexts(dest, dstPageKey)
            for (item in texts) {
                val oldKey = String(item.key.toCharArray())
                item.regenerateKey()
                val newKey = String(item.key.toCharArray())
                // Texts and images also feed referenceKeyMap, which copyPageReferences uses to
                // point copied references at the new objects.
                referenceKeyMap[oldKey] = newKey
                pageChangeMap[oldKey] = newKey
            }
            PageFileStorage.writeTexts(dest, dstPageKey, texts)
        }

        // Images
        val srcImages = "$src/$srcPageKey.images"
        val dstImages = "$dest/$dstPageKey.images"
        val imageMap = ArrayMap<String, String>()
        if (AppUtils.copyFile(srcImages, dstImages, "__copyAnnotationFiles_imgs", true)) {
            val images = PageFileStorage.readImages(dest, dstPageKey)
            for (item in images) {
                val oldKey = String(item.key.toCharArray())
                item.regenerateKey()
                val newKey = String(item.key.toCharArray())
                imageMap[oldKey] = newKey
                referenceKeyMap[oldKey] = newKey
                pageChangeMap[oldKey] = newKey
            }
            PageFileStorage.writeImages(dest, dstPageKey, images)
        }

        // Hyperlinks; page links to pages outside the mapping are dropped when copying between documents
        val srcHTEntry = "$src/$srcPageKey.hyperlinks"
        val dstHTEntry = "$dest/$dstPageKey.hyperlinks"
        if (AppUtils.copyFile(srcHTEntry, dstHTEntry, "__copyAnnotationFiles_hyp", true)) {
            val htEntries = Hyperlink.HyperlinkStore.load(dest, dstPageKey)
            val removePendingEntries = ArrayList<Hyperlink>()
            for (htEntry in htEntries) {
                // Links with actionType 1 carry a page key. Within the same document folder an
                // unmapped page link keeps its target; a mapped one is pointed at the new page
                // key. Links of other action types only get a new key.
                if (htEntry.actionType == 1) {
                    if (sourceDocumentFolder != destinationDocumentFolder && !pageKeyMappings.containsKey(htEntry.link)) {
                        removePendingEntries.add(htEntry)
                        continue
                    }
                    val oldKey = String(htEntry.key.toCharArray())
                    htEntry.regenerateKey()
                    pageChangeMap[oldKey] = String(htEntry.key.toCharArray())
                    val link = pageKeyMappings[htEntry.link]
                    if (link != null) {
                        htEntry.setLink(link)
                    }
                } else {
                    val oldKey = String(htEntry.key.toCharArray())
                    htEntry.regenerateKey()
                    pageChangeMap[oldKey] = String(htEntry.key.toCharArray())
                }
            }
            // Dropped links are removed after the loop, so the list is not changed while it is
            // iterated.
            htEntries.removeAll(removePendingEntries)
            Hyperlink.HyperlinkStore.save(dest, dstPageKey, htEntries)
        }

        // Image attachments
        val srcAtt = "$sourceDocumentFolder/attachment/image"
        val dstAtt = "$destinationDocumentFolder/attachment/image"
        // Image files are copied under their new keys; a key that would resolve outside
        // attachment/image, such as '../x', is skipped.
        for ((oldImgKey, newImgKey) in imageMap) {
            if (!isWithinDir(srcAtt, oldImgKey)) {
                continue
            }
            AppUtils.copyFile("$srcAtt/$oldImgKey", "$dstAtt/$newImgKey", "__copyAnnotationFiles_imgatt", true)
        }

        // Page object list
        val srcObjectsDescriptor = "$src/$srcPageKey.objects"
        val dstObjectsDescriptor = "$dest/$dstPageKey.objects"
        if (AppUtils.copyFile(srcObjectsDescriptor, dstObjectsDescriptor, "__copyAnnotationFiles_objlist", true)) {
            val objectKeys = PageFileStorage.readObjects(dest, dstPageKey)
            val updatedObjectKeys = ArrayList<TypedKey>()
            for (ref in objectKeys) {
                // Each entry is rewritten through pageChangeMap; keys without a mapping, such as
                // objects whose file was not copied, keep their old value.
                val newKey = pageChangeMap.getOrDefault(ref.key, ref.key)
                updatedObjectKeys.add(TypedKey(ref.type, newKey))
            }
            PageFileStorage.writeObjects(dest, dstPageKey, updatedObjectKeys)
        }

        linkRef?.put(srcPageKey, pageChangeMap)
    }

    @JvmStatic
    fun restoreBackup(restoreInfo: RestoreInfo, keyMap: DocumentIndex) {
        val existingDirPath = FileUtilsKt.joinPath(FileUtilsKt.joinPath(CacheUtils.cacheDirPath, "restore/flexcilbackup"), "Documents")
        val existingDir = File(existingDirPath)
        // Leftovers from an earlier extraction are removed, so their files cannot mix into this
        // restore.
        if (existingDir.exists()) {
            existingDir.deleteRecursively()
        }

        val restoreBaseDir = FileUtilsKt.joinPath(FileUtilsKt.joinPath(CacheUtils.cacheDirPath, "restore/flexcilbackup"), "Documents")
        val restoreBaseFile = File(restoreBaseDir)
        if (!restoreBaseFile.exists()) {
            restoreBaseFile.mkdirs()
        }

        // A failed unzip stops here without changing restoreInfo.
        if (!ZipUtilsKt.unzipFile(restoreInfo.fileItem.absolutePath, restoreBaseDir)) {
            return
        }

        val parentKey = restoreInfo.parentKey
        val destinationFolder = if (parentKey != null) findItemRecursive(parentKey) else null

        val loadedInfo = DocumentModel.DocumentLoader.load(FileUtilsKt.joinPath(restoreBaseDir, "info")) ?: return
        // References are not carried over from a backup; the list is cleared before anything is
        // saved.
        loadedInfo.references?.clear()

        val copyright = loadedInfo.getCopyright()
        // Course documents whose copyright forbids restoring from a backup are left out too.
        if (!CopyrightRegistry.isRegistered(copyright) || CopyrightRegistry.settingsFor(copyright)?.disableRestoreBackup == true) {
            restoreInfo.dirty = true
            restoreInfo.title = loadedInfo.name
            return
        }

        // The name is made unique in the destination before any key changes; renameDocument gets
        // false as its second argument.
        loadedInfo.renameDocument(makeUniqueFileName(loadedInfo.name, true, destinationFolder), false)

        val oldDocKey = String(loadedInfo.key.toCharArray())
        loadedInfo.regenerateKey()
        val newDocKey = String(loadedInfo.key.toCharArray())
        // keyMap.entries maps the old document key to the new one; children is keyed by the new
        // key.
        keyMap.entries[oldDocKey] = newDocKey

        val nextBuckets = DocumentIndex.Buckets()
        keyMap.children[String(loadedInfo.key.toCharArray())] = nextBuckets
        val documentFolderDir = loadedInfo.documentFolder
        val documentFolderFile = File(documentFolderDir)
        if (!documentFolderFile.exists()) {
            documentFolderFile.mkdirs()
        }

        // Attachments get new keys; the old-to-new mapping is kept for the pages
        val oldAttachmentDir = FileUtilsKt.joinPath(restoreBaseDir, "attachment/.PDF".replace(".", ""))
        val newAttachmentDir = FileUtilsKt.joinPath(loadedInfo.documentFolder, "attachment/.PDF")
        val backupAttachments = ArrayMap<String, String>()

        // unknownKeys starts as every file name in the backup's attachment folder; names listed in
        // storedAttachments are removed as they are copied, and the leftovers are copied too, with
        // empty passwords.
        val unknownKeys = ArrayList<String>()
        val oldFileList = File(oldAttachmentDir)
        if (oldFileList.exists() && oldFileList.isDirectory) {
            oldFileList.list()?.let { listArray ->
                unknownKeys.addAll(listArray.asList())
            }
        }

        val attachmentKeys = nextBuckets.byKey
        for ((attachmentId, attachmentPassword) in loadedInfo.storedAttachments.entries) {
            // An attachment id that would resolve outside the backup's attachment folder is
            // skipped and not copied.
            if (!isWithinDir(oldAttachmentDir, attachmentId)) {
                Log.w("Restore", "wrong Attachment Key")
                continue
            }
            val newAttachmentId = FileUtilsKt.randomUuid()
            backupAttachments[newAttachmentId] = String(attachmentPassword.toCharArray())
            attachmentKeys[String(attachmentId.toCharArray())] = String(newAttachmentId.toCharArray())
            AppUtils.copyFile(
                FileUtilsKt.joinPath(oldAttachmentDir, attachmentId),
                FileUtilsKt.joinPath(newAttachmentDir, newAttachmentId),
                "restoreBackupFile", true
            )
            unknownKeys.remove(attachmentId)
        }

        if (unknownKeys.isNotEmpty()) {
            for (keyId in unknownKeys) {
                val oldId = String(keyId.toCharArray())
                val newId = FileUtilsKt.randomUuid()
                backupAttachments[newId] = ""
                attachmentKeys[oldId] = String(newId.toCharArray())
                AppUtils.copyFile(
                    FileUtilsKt.joinPath(oldAttachmentDir, oldId),
                    FileUtilsKt.joinPath(newAttachmentDir, newId),
                    "restoreBackupFile_1", true
                )
            }
        }

        // storedAttachments is replaced by the new-key map, so no old attachment id remains in the
        // model.
        loadedInfo.storedAttachments.clear()
        for ((k, v) in backupAttachments) {
            loadedInfo.storedAttachments[k] = v
        }

        val oldAudioRef = FileUtilsKt.joinPath(restoreBaseDir, "audiorecord.refs")
        val audioRefFile = File(oldAudioRef)
        if (audioRefFile.exists() && audioRefFile.isFile) {
            AppUtils.copyFile(oldAudioRef, FileUtilsKt.joinPath(loadedInfo.documentFolder, "audiorecord.refs"),
                "restoreBackupFile_2", true)
        }

        // The three thumbnail sizes are copied; a missing one only fails its own copy.
        AppUtils.copyFile(
            FileUtilsKt.joinPath(restoreBaseDir, "thumbnail"),
            FileUtilsKt.joinPath(documentFolderDir, "thumbnail"),
            "restoreBackupFile_thum1", true
        )
        AppUtils.copyFile(
            FileUtilsKt.joinPath(restoreBaseDir, "thumbnail@2x"),
            FileUtilsKt.joinPath(documentFolderDir, "thumbnail@2x"),
            "restoreBackupFile_thum2", true
        )
        AppUtils.copyFile(
            FileUtilsKt.joinPath(restoreBaseDir, "thumbnail@3x"),
            FileUtilsKt.joinPath(documentFolderDir, "thumbnail@3x"),
            "restoreBackupFile_thum3", true
        )

        // A backup without a page list removes the partly built document folder and stops; no item
        // is added.
        val records = AnnotationContext.fromFolder(restoreBaseDir)
        if (records == null) {
            documentFolderFile.deleteRecursively()
            Log.w("Restore", "Fail Restore Because page is Empty.")
            return
        }

        val mapKey = nextBuckets.byParent
        for (record in records) {
            val oldPageKey = String(record.key.toCharArray())
            record.regenerateKey()
            // The current page follows its page to the new key.
            if (loadedInfo.currentPage == oldPageKey) {
                loadedInfo.setCurrentPage(String(record.key.toCharArray()))
            }
            if (record.fileIndex != null) {
                // A file-backed page is pointed at its attachment's new id with the same page
                // index; an id missing from the map keeps the old one and logs a warning.
                val newAttachmentKey = attachmentKeys[record.fileIndex!!.file]
                if (newAttachmentKey != null) {
                    record.fileIndex!!.setFileAndIndex(record.fileIndex!!.index, newAttachmentKey)
                } else {
                    Log.w("Restore", "wrong Attachment Key")
                }
            }
            mapKey[oldPageKey] = String(record.key.toCharArray())
        }

        AnnotationContext.save(loadedInfo.documentFolder, records)

        val savedOutlines = OutlineNode.load(FileUtilsKt.joinPath(restoreBaseDir, "outlines"))
        if (savedOutlines != null) {
            // Outline nodes get new keys and their page destinations follow mapKey before the
            // outlines are saved in the new folder.
            remapOutlineDestinations(savedOutlines, mapKey)
            OutlineNode.save(FileUtilsKt.joinPath(loadedInfo.documentFolder, "outlines"), savedOutlines)
        }

        val restoredBookmarkList = DocumentEntry.load(FileUtilsKt.joinPath(restoreBaseDir, "bookmark"))
        if (restoredBookmarkList != null) {
            for (r in restoredBookmarkList) {
                // A bookmark's key is the key of its page.
                val translatedKey = mapKey[r.key]
                if (translatedKey != null) {
                    r.key = String(translatedKey.toCharArray())
                }
            }

            val bookmarkFilePath = String.format("%s/%s", loadedInfo.documentFolder, "bookmark")
            // This Gson writes only fields marked with @Expose.
            val gsonBuilder = GsonBuilder()
            gsonBuilder.excludeFieldsWithoutExposeAnnotation()
            val builderGson = gsonBuilder.create()
            try {
                val writer: Writer = FileWriter(bookmarkFilePath)
                builderGson.toJson(restoredBookmarkList, writer)
                writer.flush()
                writer.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        for ((oldPageKey, newPageKey) in mapKey) {
            // Page contents are copied per old and new page key; an old key that would escape the
            // backup's objects folder is skipped.
            if (!isWithinDir(FileUtilsKt.joinPath(restoreBaseDir, "objects"), oldPageKey)) {
                Log.w("Restore", "wrong Page Key")
                continue
            }
            copyPageContents(
                restoreBaseDir,
                oldPageKey,
                loadedInfo.documentFolder,
                newPageKey,
                mapKey,
                nextBuckets.byName,
                nextBuckets.byDate
            )
        }

        // The item is added to the tree only after all files are written, and the info file is
        // saved before the list.
        val newFileItem = FileItem(loadedInfo)
        if (destinationFolder != null) {
            newFileItem.setParent(WeakReference(destinationFolder))
            destinationFolder.addChild(newFileItem)
        } else {
            TemplateCache.documentItems.add(newFileItem)
        }
        loadedInfo.saveToFile(loadedInfo.infoPath)
        saveDocumentList()
    }

    /**
     * Copies object files, and references when syncReferences is set, from each source page to its
     * new key in nDocument. The new page records are then inserted into pages at offset, or
     * appended when offset is negative or not less than the size, saved under nDocument's folder,
     * and documentId is invalidated and recorded. Example: with 5 pages, offset 2 puts the new
     * pages before the old third page, while offset 5 appends. Returns false only when nDocument
     * has no model, after the copying has happened.
     */
    @JvmStatic
    fun mergeDocumentItems(
        source: PdfDocumentModel,
        nDocument: PdfDocumentModel,
        documentId: String,
        sourceRecordedPages: List<AnnotationContext>,
        pages: MutableList<AnnotationContext>,
        newPageKeyMap: Map<String, String>,
        offset: Int,
        syncReferences: Boolean,
        modifiedDocumentIDs: MutableList<String>
    ): Boolean {
        for ((sourcePageKey, newPageKey) in newPageKeyMap) {
            copyPageReferences(
                source, sourcePageKey, nDocument, newPageKey, syncReferences, newPageKeyMap, modifiedDocumentIDs)
        }
        if (offset >= 0 && offset < pages.size) {
            pages.addAll(offset, sourceRecordedPages)
        } else {
            pages.addAll(sourceRecordedPages)
        }
        val model = nDocument.document ?: return false
        AnnotationContext.save(model.documentFolder, pages)
        invalidateDocument(documentId)
        modifiedDocumentIDs.add(documentId)
        return true
    }

    /**
     * Every node, at every depth, gets a new key. Nodes with linkType 1 have their destination
     * translated through mapping; an unmapped destination is kept as it was and a warning is
     * logged.
     */
    @JvmStatic
    fun remapOutlineDestinations(nodes: List<OutlineNode>, mapping: ArrayMap<String, String>) {
        for (node in nodes) {
            node.regenerateKey()
            val kind = node.linkType
            if (kind != null && kind == 1) {
                val translatedId = mapping[node.destination]
                if (translatedId != null) {
                    node.destination = (translatedId)
                } else {
                    Log.w("Restore", "wrong link Key")
                }
            }

            if (node.children.isNotEmpty()) {
                remapOutlineDestinations(node.children, mapping)
            }
        }
    }

    /**
     * Deletes an item's data on disk. A folder recurses into its children. A document has its
     * .references files deleted, is removed from each of its recordings' sync info, has its cache
     * directory deleted, and then its document directory. The tree and the saved lists are not
     * changed here.
     */
    @JvmStatic
    fun deleteItemFiles(item: FileItem) {
        if (item.isFolder()) {
            item.children?.forEach { child ->
                deleteItemFiles(child)
            }
        } else {
            val documentModel = DocumentModel.DocumentLoader.load(item.getInfoFilePath())
            if (documentModel?.references != null) {
                val dir = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Reference")
                for (ref in documentModel.references!!) {
                    val file = File(String.format("%s/%s", dir, "$ref.references"))
                    if (file.exists() && file.isFile) {
                        file.delete()
                    }
                }
            }
            val documentKey = documentModel?.key
            if (documentKey != null) {
                val playlist = AudioPlaylist.load(documentKey)
                playlist?.refs?.forEach { infoHash ->
                    val aInfo = RecordingSyncInfo.SyncFiles.loadInfo(infoHash, false) ?: return@forEach
                    aInfo.removeDocument(documentKey)
                    // A recording is deleted once no page bookmarks remain after this document's
                    // removal.
                    if (aInfo.pageBookmarks.isEmpty()) {
                        AudioLibrary.deleteRecording(infoHash)
                    }
                }
            }
            if (documentModel != null) {
                val directoryPath = String.format(
                    "%s/%s",
                    String.format("%s/%s", CacheUtils.cacheDirPath, "Belvirix/Documents"),
                    documentModel.key
                )
                val finalDir = File(directoryPath)
                if (finalDir.exists() && finalDir.isDirectory) {
                    finalDir.deleteRecursively()
                }
            }

            val itemDirFile = File(item.getDocumentDir())
            if (itemDirFile.exists() && itemDirFile.isDirectory) {
                itemDirFile.deleteRecursively()
            }
        }
    }

    /**
     * Takes an item out of the trash, marks it and its descendants valid, and renames it to a
     * unique name among the children of its remembered parent, or at root when it has none. It is
     * attached to the last parentInfo key that still resolves in the tree, or to the root when
     * none does. Example: parentInfo [A, B] with B deleted and A present attaches it to A.
     */
    @JvmStatic
    fun restoreTrashedItem(fileItemKey: String) {
        val findTrashedItem = findTrashedItem(fileItemKey) ?: return
        trashedItems.remove(findTrashedItem)
        findTrashedItem.item.setStateRecursive(FileItemValidity.valid)
        val name = findTrashedItem.item.name
        val isDocument = findTrashedItem.item.isDocument()
        val parent = findTrashedItem.item.parent?.get() as? FileItem
        val uniqueFileName = makeUniqueFileName(name, isDocument, parent)

        findTrashedItem.item.setName(uniqueFileName, false)
        var lastOrNull: FileItem? = null
        for (parentKey in findTrashedItem.parentInfo) {
            val findItemRecursive = findItemRecursive(parentKey)
            if (findItemRecursive != null) {
                lastOrNull = findItemRecursive
            }
        }
        if (lastOrNull != null) {
            lastOrNull.addChild(findTrashedItem.item)
        } else {
            findTrashedItem.item.setParent(null)
            TemplateCache.documentItems.add(findTrashedItem.item)
        }
        saveDocumentList()
        saveTrashList()
    }

    /**
     * Inserts a copy of a neighboring page at index and returns the copy's key. The source is the
     * page at index-1, or page 0 when index is 0, or the last page when inserting at or past the
     * end. Example: pages [P0, P1, P2] with index 2 copies P1 and gives [P0, P1, P1', P2]; index 0
     * gives [P0', P0, P1, P2].
     */
    @JvmStatic
    fun insertPage(index: Int, documentKey: String): String? {
        val documentData = findDocumentModel(documentKey) ?: return null
        val pages = documentData.pages ?: return null

        val insertingAtEnd = index >= documentData.pageCount
        var duplicateBase = pages.getOrNull(maxOf(0, index - 1))
        if (duplicateBase == null && insertingAtEnd) {
            duplicateBase = pages.lastOrNull()
        }
        if (duplicateBase == null) {
            return null
        }

        val duplicateItem = duplicateBase.copy()
        val documentItem = documentData.fileItem

        // Container and special-type documents get a page without a backing file.
        if (documentItem != null && documentItem.isContainer() || documentItem != null && documentItem.isSpecialType()) {
            duplicateItem.fileIndex = null
        } else if (documentItem != null && documentItem.isPinned()) {
            // Reuse the attachment whose file size matches a known template
            var attachmentKey: String? = null
            val docModel = documentData.document
            if (docModel != null) {
                val attachmentPath = docModel.attachmentPath
                // The first existing attachment file whose byte length equals some template note's
                // fileLength is used, keeping the copied page's index, or 0 when it had none. With
                // no match the copy keeps the source page's backing.
                search@ for (entry in documentData.document!!.attachments.entries) {
                    val file = File(String.format("%s/%s", attachmentPath, entry.key))
                    if (file.exists() && file.isFile) {
                        val length = file.length()
                        for (template in TemplateCache.templateNotes) {
                            if (template.fileLength == length) {
                                attachmentKey = String(entry.key.toCharArray())
                                break@search
                            }
                        }
                    }
                }
            }
            if (attachmentKey != null) {
                duplicateItem.fileIndex = FileIndex(attachmentKey, duplicateItem.fileIndex?.index ?: 0)
            }
        }

        if (insertingAtEnd) {
            pages.add(duplicateItem)
        } else {
            pages.add(index, duplicateItem)
        }

        val model = documentData.document ?: return null
        // Saving the page list and invalidating the document come before the new page's key is
        // returned.
        AnnotationContext.save(model.documentFolder, pages)
        invalidateDocument(documentKey)
        return duplicateItem.key
    }

    /**
     * Serializes the root list in memory first and writes nothing when the result is empty.
     * documents.list is overwritten only when documents.list_back exists with nonzero length after
     * writing, and then documentListStamp takes the new modification time so reloadIfChanged
     * ignores this write. Any error is printed and leaves the stamp as it was.
     */
    @JvmStatic
    fun saveDocumentList() {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(FileItemList::class.java, JBelvirixDocumentListAdapter())
        val builderGson = gsonBuilder.create()

        try {
            val baseDir = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents")
            val filePath = String.format("%s/%s", baseDir, "documents.list")
            val writer = StringWriter()
            builderGson.toJson(FileItemList(TemplateCache.documentItems), writer)
            writer.flush()
            writer.close()
            val finalJson = writer.toString()
            if (finalJson.isNotEmpty()) {
                // The list is written to a backup file first and only then to the main file
                val backupPath = String.format("%s_back", filePath)
                // A failed backup write throws into the catch, leaving documents.list untouched.
                val tempWriter = FileWriter(backupPath)
                tempWriter.write(finalJson)
                tempWriter.flush()
                tempWriter.close()
                val temp = File(backupPath)
                if (temp.exists() && temp.length() > 0L) {
                    val mainWriter = FileWriter(filePath)
                    mainWriter.write(finalJson)
                    mainWriter.flush()
                    mainWriter.close()
                    documentListStamp = File(filePath).lastModified()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Imports a file as a document under parentKey, or at the root when the key is null or does
     * not resolve. The title, or else the file name without its extension, is made unique among
     * sibling documents, createDocument does the import, and the item is linked into the tree and
     * the list saved. Example: '/x/Lecture 3.pdf' with no title becomes 'Lecture 3', or 'Lecture 3
     * (1)' when that name is taken. Returns the new key, or null when createDocument returns null.
     */
    @JvmStatic
    fun addNewDocument(
        attachmentPath: String,
        password: String?,
        kind: DocumentType?,
        title: String?,
        parentKey: String?,
        cover: Bitmap?,
        color: String?,
        listener: ImportListener?
    ): String? {
        val parentItem = if (parentKey != null) findItemRecursive(parentKey) else null
        val baseName = attachmentPath.substringAfterLast("/").substringBeforeLast(".")
        val fileItem = createDocument(
            attachmentPath, password, makeUniqueFileName(title ?: baseName, true, parentItem),
            kind, cover, color, ImportListenerWrapper(listener)
        ) ?: return null
        if (parentItem != null) {
            fileItem.setParent(WeakReference(parentItem))
            parentItem.addChild(fileItem)
        } else {
            TemplateCache.documentItems.add(fileItem)
        }
        saveDocumentList()
        // Told once the document is in the list, which its listener may reload at once.
        listener?.onFinish()
        return fileItem.key
    }

    /**
     * Writes trashedItems directly to .trash.list; unlike saveDocumentList there is no backup copy
     * and no stamp update.
     */
    @JvmStatic
    fun saveTrashList() {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(ParentInfoItemList::class.java, JBelvirixDocumentTrashListAdapter())
        val gson = gsonBuilder.create()

        try {
            val baseDir = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents")
            val trashPath = String.format("%s/%s", baseDir, ".trash.list")
            val writer = FileWriter(trashPath)
            gson.toJson(ParentInfoItemList(trashedItems), writer)
            writer.flush()
            writer.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Same flow as addNewDocument for a PDF with no cover. The caller's listener goes to
     * createDocument directly, so its onFinish fires inside createDocument, before the item joins
     * the tree and the list is saved.
     */
    @JvmStatic
    fun importDocument(
        path: String?,
        password: String?,
        name: String,
        parent: String?,
        color: String?,
        listener: ImportListener
    ) {
        val fileItem = if (parent != null) findItemRecursive(parent) else null
        val createDocument = createDocument(
            path, password, makeUniqueFileName(name, true, fileItem), DocumentType.type_pdf, null, color, listener
        ) ?: return
        if (fileItem != null) {
            createDocument.setParent(WeakReference(fileItem))
            fileItem.addChild(createDocument)
        } else {
            TemplateCache.documentItems.add(createDocument)
        }
        saveDocumentList()
    }

    /**
     * Mirrors a PDF bookmark's children under node recursively with the root-level rules of
     * renderDocumentPages: a destination page index maps to that page record's key. A bookmark
     * with no children leaves node.children as it was.
     */
    @JvmStatic
    fun buildBookmarkTree(node: OutlineNode, bookmark: PdfBookmark, pages: ArrayList<AnnotationContext>) {
        val children = bookmark.children
        if (children.size <= 0) {
            return
        }
        node.children = ArrayList()
        for (child in children) {
            val name = child.name ?: ""
            val pageIndex = child.destination?.pageIndex
            var dest = ""
            val kind = if (pageIndex == null) {
                OutlineLinkType.none
            } else {
                pages.getOrNull(pageIndex)?.key?.let { dest = it }
                OutlineLinkType.page
            }
            val childNode = OutlineNode(name, dest, kind.value, pageIndex)
            buildBookmarkTree(childNode, child, pages)
            node.children.add(childNode)
        }
    }

    /**
     * Opens the attachment with the password under the loadingKeys lock and rebuilds the page
     * data. Only on success is the password stored and saved. Any error returns false and removes
     * the loadingKeys entry.
     */
    @JvmStatic
    fun verifyPassword(
        fileItemKey: String,
        attachmentKey: String,
        password: String?
    ): Boolean {
        val record = findItemRecursive(fileItemKey) ?: return false
        val documentModel = record.getDocumentObject() ?: return false
        val formatted = String.format("%s/%s", documentModel.attachmentPath, attachmentKey)
        // The attachment path must pass the b_2.E check before any loading is attempted.
        if (!android.support.v4.media.session.b_2.E(formatted)) return false

        try {
            // The whole open-and-render runs while the loadingKeys lock is held, so other code
            // synchronizing on it waits for the full page rebuild.
            synchronized(PdfiumManager.loadingKeys) {
                PdfiumManager.beginLoading(formatted)
                Log.d("##T Pdfium", String.format("checkPasswordDocument!!! file name in -  %s", formatted))

                val document = PdfDocument(formatted, password ?: "", true)
                // Passing false turns the cover flag off and makes renderDocumentPages render page
                // 0 as the new thumbnail.
                renderDocumentPages(documentModel, document, false, null)
                record.touchModifiedDate()
                document.close()

                Log.d("##T Pdfium", String.format("checkPasswordDocument!!!  file name out, %s,", formatted))
                PdfiumManager.loadingKeys.remove(formatted)
            }
        } catch (error: PdfError) {
            PdfiumManager.loadingKeys.remove(formatted)
            error.printStackTrace()
            return false
        } catch (error: Exception) {
            PdfiumManager.loadingKeys.remove(formatted)
            error.printStackTrace()
            return false
        }

        // Reached only after a successful open. The item's type is replaced with the model's type,
        // which covers a type 99 set earlier on placeholders by createDocument.
        documentModel.putAttachment(attachmentKey, password, false)
        record.setType(documentModel.getType())
        documentModel.saveToFile(documentModel.infoPath)
        saveDocumentList()
        return true
    }

    /**
     * Splits items into folders and documents, sorts each list by the setting's sort-type ordinal,
     * and returns folders first. Ordinals 0 and 1 use SortComparatorAsc and SortComparatorDesc
     * with argument 0; 2 and 3 sort by modified date, 4 and 5 by creation date, 6 and 7 by size,
     * ascending then descending. A comparator error in 0 or 1 is printed and that list keeps its
     * order.
     */
    @JvmStatic
    fun sortItems(items: List<FileItem>): ArrayList<FileItem> {
        var folders = ArrayList<FileItem>()
        var documents = ArrayList<FileItem>()
        for (item in items) {
            if (item.isFolder()) {
                folders.add(item)
                continue
            }
            documents.add(item)
        }

        val result = ArrayList<FileItem>()
        when (AppAnalytics.documentSettings.getSortType().ordinal) {
            0 -> {
                try {
                    Collections.sort(folders, SortComparatorAsc(0))
                    Collections.sort(documents, SortComparatorAsc(0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                try {
                    Collections.sort(folders, SortComparatorDesc(0))
                    Collections.sort(documents, SortComparatorDesc(0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                // sortedWith is stable, so items with equal dates or sizes keep their input order.
                folders = ArrayList(folders.sortedWith(compareBy { it.modifiedDate }))
                documents = ArrayList(documents.sortedWith(compareBy { it.modifiedDate }))
            }
            3 -> {
                folders = ArrayList(folders.sortedWith(compareByDescending { it.modifiedDate }))
                documents = ArrayList(documents.sortedWith(compareByDescending { it.modifiedDate }))
            }
            4 -> {
                folders = ArrayList(folders.sortedWith(compareBy { it.createDate }))
                documents = ArrayList(documents.sortedWith(compareBy { it.createDate }))
            }
            5 -> {
                folders = ArrayList(folders.sortedWith(compareByDescending { it.createDate }))
                documents = ArrayList(documents.sortedWith(compareByDescending { it.createDate }))
            }
            6 -> {
                folders = ArrayList(folders.sortedWith(compareBy { it.size }))
                documents = ArrayList(documents.sortedWith(compareBy { it.size }))
            }
            7 -> {
                folders = ArrayList(folders.sortedWith(compareByDescending { it.size }))
                documents = ArrayList(documents.sortedWith(compareByDescending { it.size }))
            }
            else -> {
                folders = ArrayList()
                documents = ArrayList()
            }
        }

        result.addAll(folders)
        result.addAll(documents)
        return result
    }

    /**
     * True when every page reference and note reference of the given items stays inside the
     * selection: the other end's document key must belong to one of the selected document items. A
     * null set counts as mergeable. Example: selecting A and B while A links to C gives false.
     */
    @JvmStatic
    fun canMergeItems(keys: ArraySet<String?>?): Boolean {
        if (keys == null) {
            return true
        }
        // Document keys of the selection, collected first so both reference passes can test
        // against them.
        val documentKeys = androidx.collection.ArraySet<String?>(0)
        for (key in keys) {
            if (key != null) {
                val findItemRecursive = findItemRecursive(key)
                if (findItemRecursive == null || !findItemRecursive.isDocument() || findItemRecursive.document == null) {
                    continue
                }
                documentKeys.add(String(findItemRecursive.document!!.toCharArray()))
            }
        }
        for (key in keys) {
            if (key != null) {
                val findItemRecursive = findItemRecursive(key) ?: continue
                val pdfDocumentModel = PdfDocumentModel(findItemRecursive)
                val references = pdfDocumentModel.pageReferences
                if (references != null) {
                    for (reference in references) {
                        if (!documentKeys.contains(reference.destination.documentKey)) {
                            return false
                        }
                    }
                }
                val noteReferences = pdfDocumentModel.noteReferences
                if (noteReferences != null) {
                    for (reference in noteReferences) {
                        if (!documentKeys.contains(reference.source.documentKey)) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Evicts the cached model and refreshes the document name and page index stored in every
     * reference touching this document's pages. Page-list changes in this object save first and
     * then call it.
     */
    @JvmStatic
    fun invalidateDocument(documentKey: String) {
        TemplateCache.itemCache.remove(documentKey)
        updateReferenceLinks(documentKey)
    }

    /**
     * Empties the tree, trash, recent list and favorites in memory only and tells the favorites
     * listener; nothing is written to disk.
     */
    @JvmStatic
    fun resetStore() {
        TemplateCache.documentItems.clear()
        trashedItems.clear()
        openDocuments.clear(false)
        documentListStore.items.clear()
        documentListStore.listener?.onChanged()
    }

    /**
     * Each page reference gets its source's document name and page index refreshed from the
     * current page order and is saved; note references get the same on their destination.
     * References whose URI yields no page key are skipped. Example: after page 1 of 5 is deleted,
     * a reference from the old page 3 records that page's index from getPageIndex.
     */
    @JvmStatic
    fun updateReferenceLinks(documentKey: String) {
        val documentItem = TemplateCache.findSource(documentKey) ?: return
        val documentItem2 = PdfDocumentModel(documentItem)
        documentItem2.pageReferences?.forEach {
            val pageKey = CacheUtils.pageKeyFromPath(it.source.uri)
            if (pageKey != null) {
                if (documentItem2.document != null) {
                    it.source.setDocumentName(documentItem2.document!!.name)
                }
                it.source.setPageIndex(documentItem2.getPageIndex(pageKey))
                it.save()
            }
        }
        documentItem2.noteReferences?.forEach {
            val pageKey = CacheUtils.pageKeyFromPath(it.destination.uri)
            if (pageKey != null) {
                if (documentItem2.document != null) {
                    it.destination.setDocumentName(documentItem2.document!!.name)
                }
                it.destination.setPageIndex(documentItem2.getPageIndex(pageKey))
                it.save()
            }
        }
    }

    /**
     * Rebuilds outline children under parent as new nodes, translating each destination through
     * mapping and keeping unmapped ones; a null linkType becomes 0. A null items list leaves
     * parent.children unchanged, while an empty one gives an empty list.
     */
    @JvmStatic
    fun copyBookmarkTree(
        items: List<OutlineNode>?,
        parent: OutlineNode,
        mapping: ArrayMap<String, String>
    ) {
        if (items == null) return

        parent.children = ArrayList()

        for (node in items) {
            val finalKey = mapping[node.destination] ?: node.destination
            val bookmarkData = OutlineNode(
                node.title,
                finalKey,
                node.linkType ?: 0,
                node.pageIndex
            )

            copyBookmarkTree(node.children, bookmarkData, mapping)
            parent.children.add(bookmarkData)
        }
    }

    /**
     * Copies one page's object files to dstPageKey and, when syncReferences is set, duplicates the
     * references tied to that page: page references whose source is the page, and note references
     * pointing at an object copied from it. Copies get new keys, are saved and registered on the
     * destination model. Documents at the other end have those old keys replaced with the new ones
     * in their reference list and are added to needUpdateDocList. The page's cache thumbnails are
     * copied last in both modes.
     */
    @JvmStatic
    fun copyPageReferences(
        srcDocItem: PdfDocumentModel,
        srcPageKey: String,
        dstDocItem: PdfDocumentModel,
        dstPageKey: String,
        syncReferences: Boolean,
        pageKeyMappings: Map<String, String>,
        needUpdateDocList: MutableList<String>
    ) {
        val sourceDocumentPath = srcDocItem.document?.documentFolder ?: return
        val destinationDocumentPath = dstDocItem.document?.documentFolder ?: return

        val srcModel = srcDocItem.document ?: return
        val destDocModel = dstDocItem.document ?: return

        val assetKeysMap = ArrayMap<String, String>()
        // assetKeysMap receives the old-to-new keys of the page's texts and images, which drive
        // the retargeting below.
        copyPageContents(sourceDocumentPath, srcPageKey, destinationDocumentPath, dstPageKey, pageKeyMappings, assetKeysMap, null)

        if (syncReferences) {
            val outgoingReferenceMap = ArrayMap<String, String>()
            val updatedDocuments = ArrayList<String>()
            var hasChanges = false

            srcDocItem.pageReferences?.forEach { ref ->
                val sourcePageKey = ref.source.pageKey
                if (sourcePageKey == null || sourcePageKey != srcPageKey) {
                    return@forEach
                }
                val referenceCopy = ref.copy()
                referenceCopy.source.setDocumentAndPageKeys(destDocModel.key, dstPageKey)

                val destinationKey = referenceCopy.destination.itemKey
                // A page reference whose destination object was on the copied page follows the
                // copy: its destination becomes the new object on dstPageKey.
                if (destinationKey != null && assetKeysMap.containsKey(destinationKey)) {
                    val remappedKey = assetKeysMap.getOrDefault(destinationKey, destinationKey)
                    referenceCopy.destination.setKeys(destDocModel.key, dstPageKey, remappedKey)
                }

                referenceCopy.save()
                outgoingReferenceMap[ref.key] = referenceCopy.key

                val linkedDocument = referenceCopy.destination.documentKey
                if (linkedDocument != null && !updatedDocuments.contains(linkedDocument)) {
                    updatedDocuments.add(linkedDocument)
                }
                destDocModel.addReference(referenceCopy.key)
                hasChanges = true
            }

            // Note references are chosen by their destination object lying on the copied page;
            // their source moves as well only when it was that same page.
            srcDocItem.noteReferences?.forEach { ref ->
                val destinationKey = ref.destination.itemKey
                if (destinationKey == null || !assetKeysMap.containsKey(destinationKey)) {
                    return@forEach
                }
                val remappedKey = assetKeysMap.getOrDefault(destinationKey, destinationKey)
                val referenceCopy = ref.copy()
                referenceCopy.destination.setKeys(destDocModel.key, dstPageKey, remappedKey)

                val sourcePageKey = referenceCopy.source.pageKey
                if (sourcePageKey != null && sourcePageKey == srcPageKey) {
                    referenceCopy.source.setDocumentAndPageKeys(destDocModel.key, dstPageKey)
                }

                referenceCopy.save()
                outgoingReferenceMap[ref.key] = referenceCopy.key

                val linkedDocument = referenceCopy.source.documentKey
                if (linkedDocument != null && !updatedDocuments.contains(linkedDocument)) {
                    updatedDocuments.add(linkedDocument)
                }
                destDocModel.addReference(referenceCopy.key)
                hasChanges = true
            }

            // Documents linked to the copied references get the new reference keys
            if (hasChanges) {
                // The destination model is saved only when at least one reference was copied.
                destDocModel.saveToFile(destDocModel.infoPath)

                for (modifiedDocId in updatedDocuments) {
                    val targetDocItem = findItemByKey(modifiedDocId) ?: continue
                    val targetDocModel = DocumentModel.DocumentLoader.load(targetDocItem.getInfoFilePath()) ?: continue
                    if (targetDocModel.references == null) continue

                    val referenceKeysToRemove = ArrayList<String>()
                    val referenceKeysToAppend = ArrayList<String>()
                    var needsSave = false

                    // The keys to swap are gathered first and applied after the loop, so the list
                    // is not changed while it is iterated.
                    for (linkedRefKey in targetDocModel.references!!) {
                        if (outgoingReferenceMap.containsKey(linkedRefKey)) {
                            val updatedKey = outgoingReferenceMap[linkedRefKey] ?: linkedRefKey
                            referenceKeysToAppend.add(updatedKey)
                            referenceKeysToRemove.add(linkedRefKey)
                            needsSave = true
                        }
                    }

                    if (needsSave) {
                        targetDocModel.references?.removeAll(referenceKeysToRemove)
                        targetDocModel.references?.addAll(referenceKeysToAppend)
                        // Collects the keys of documents whose info file was rewritten.
                        needUpdateDocList.add(String(targetDocModel.key.toCharArray()))
                        targetDocModel.saveToFile(targetDocModel.infoPath)
                    }
                }
            }
        }

        CacheUtils.copyCacheThumbFiles(srcModel.key, srcPageKey, destDocModel.key, dstPageKey, false)
    }

    /**
     * Copies the listed pages from one document into another at insertIndex; each selected page
     * gets a copy with a new key, and arrayMap records old to new. Between different documents a
     * PDF of the selected pages is built by mergePagesIntoDocument and DocumentSaveTask receives
     * all the collected state. Within one document mergeDocumentItems runs at once, and
     * dragCallback gets onReset on success and onConfirm on failure. A missing document or page
     * list calls onConfirm and returns false; with no selected page between two documents, nothing
     * happens and true is returned.
     */
    @JvmStatic
    fun copyPagesToDocument(
        context: Context,
        srcDocumentKey: String,
        copyPageKeys: List<String>,
        dstDocumnetKey: String,
        insertIndex: Int,
        list: ArrayList<String>,
        dragCallback: EditCallback
    ): Boolean {
        val findDocumentItem = findDocumentModel(srcDocumentKey)
        val findDocumentItem2 = findDocumentModel(dstDocumnetKey)
        val pages = findDocumentItem?.pages
        val mutableTargetPageList = findDocumentItem2?.pages
        if (findDocumentItem != null && findDocumentItem2 != null && pages != null && mutableTargetPageList != null) {
            val arrayList = ArrayList<AnnotationContext>()
            val selectedAnnotationContext = ArrayList<AnnotationContext>()
            val arrayMap = ArrayMap<String, String>()
            // The selection follows the source's page order, not the order of copyPageKeys.
            for (i in 0 until pages.size) {
                val annotation = pages.getOrNull(i)
                if (annotation != null && copyPageKeys.contains(annotation.key)) {
                    val copiedPage = annotation.copy()
                    arrayList.add(copiedPage)
                    arrayMap[annotation.key] = copiedPage.key
                    selectedAnnotationContext.add(annotation)
                }
            }
            if (srcDocumentKey != dstDocumnetKey) {
                if (selectedAnnotationContext.isNotEmpty()) {
                    mergePagesIntoDocument(
                        findDocumentItem, selectedAnnotationContext, false,
                        DocumentSaveTask(
                            dstDocumnetKey,
                            context,
                            arrayList,
                            arrayMap,
                            selectedAnnotationContext,
                            findDocumentItem2,
                            findDocumentItem,
                            mutableTargetPageList,
                            insertIndex,
                            list,
                            dragCallback))
                }
            } else if (mergeDocumentItems(
                    findDocumentItem,
                    findDocumentItem2,
                    dstDocumnetKey,
                    arrayList, mutableTargetPageList,
                    arrayMap,
                    insertIndex,
                    false,
                    list)) {
                dragCallback.onReset()
            } else {
                dragCallback.onConfirm()
            }
            return true
        }
        dragCallback.onConfirm()
        return false
    }

    /**
     * Creates a folder with a name unique among sibling folders and a color from
     * folderColorEntries, or the default name for an out-of-range index. It is added under
     * parentKey, or at the root when the key is null or does not resolve; the list is saved and
     * the new key returned.
     */
    @JvmStatic
    fun createItemEntry(colorIndex: Int, parentKey: String?, name: String): String {
        val parent = if (parentKey != null) findItemRecursive(parentKey) else null
        val uniqueName = makeUniqueFileName(name, false, parent)
        val namedColor = AppResources.folderColorEntries.getOrNull(colorIndex)
        val color = namedColor?.third ?: AppResources.defaultFolderColorName
        val folder = FileItem(uniqueName, parent, color)
        if (parent == null) {
            TemplateCache.documentItems.add(folder)
        } else {
            parent.addChild(folder)
        }
        saveDocumentList()
        return folder.key
    }

    /**
     * Permanently removes a trash entry: it leaves trashedItems, its files and its descendants'
     * files are deleted, and the trash list is saved. documents.list is not written. An unknown
     * key does nothing.
     */
    @JvmStatic
    fun deleteTrashedItem(fileItemKey: String) {
        val trashedItem = findTrashedItem(fileItemKey) ?: return
        trashedItems.remove(trashedItem)
        deleteItemFiles(trashedItem.item)
        saveTrashList()
    }

    @JvmStatic
    fun duplicateItem(srcItemKey: String, atItemPos: String?): Boolean {
        var findItemRecursive: FileItem? = null
        if (atItemPos != null) {
            findItemRecursive = findItemRecursive(atItemPos)
        }
        val findItemRecursive2 = findItemRecursive(srcItemKey) ?: return false
        val documentKey = findItemRecursive2.getDocumentObject()?.key ?: return false
        val documentItem = findDocumentModel(documentKey) ?: return false
        val documentModel = documentItem.document ?: return false
        val documents = documentItem.pages ?: return false
        val type = documentModel.getType()
        val uniqueFileName = makeUniqueFileName(
            findItemRecursive2.name, findItemRecursive2.isDocument(),
            findItemRecursive
        )
        val useCover = documentModel.isUseCover()
        val modifiedDocuments = ArrayList<String>()
        val documentModel2 = DocumentModel(uniqueFileName, DocumentType.fromValue(type), useCover)
        val sourceFolder = documentModel.documentFolder
        val targetFolder = documentModel2.documentFolder
        val attachmentMap = ArrayMap<String, String>()
        // Attachments listed in the model are taken with their passwords; files in the attachment
        // folder that the model does not list are added with empty passwords.
        for ((key, value) in documentModel.attachments.entries) {
            attachmentMap[String(key.toCharArray())] = String(value.toCharArray())
        }
        val file = File(documentModel.attachmentPath)
        if (file.exists()) {
            file.list()?.forEach {
                if (!attachmentMap.containsKey(it)) {
                    attachmentMap[it] = ""
                }
            }
        }
        val attachmentKeyMap = ArrayMap<String, String>()
        for ((sourceKey, attachmentName) in attachmentMap) {
            // The attachment named by the source document key takes the new document key, keeping
            // that pairing from createDocument; other attachments get a fresh upper-case random
            // UUID.
            val uuid: String = if (sourceKey == documentModel.key) {
                documentModel2.key
            } else {
                UUID.randomUUID().toString().uppercase(Locale.ROOT)
            }

            val sourcePath = String.format("%s/%s", documentModel.attachmentPath, sourceKey)
            val targetPath = String.format("%s/%s", documentModel2.attachmentPath, uuid)
            AppUtils.copyFile(sourcePath, targetPath, "duplicateFileItem", true)
            documentModel2.putAttachment(uuid, attachmentName, true)
            attachmentKeyMap[sourceKey] = uuid
        }
        AppUtils.copyFile(
            String.format("%s/%s", sourceFolder, "thumbnail"),
            String.format("%s/%s", targetFolder, "thumbnail"),
            "duplicateFileItem", true
        )
        val fileItem2 = FileItem(documentModel2)
        val pdfDocumentModel = PdfDocumentModel(fileItem2, documentModel2)
        // The new item joins the tree before its page files are written.
        if (findItemRecursive != null) {
            findItemRecursive.addChild(fileItem2)
        } else {
            TemplateCache.documentItems.add(fileItem2)
        }
        val arrayList = ArrayList<AnnotationContext>()
        val pageKeyMap = ArrayMap<String, String>()
        for (annotation in documents) {
            // Frames keep only width and height; the origin is set to 0,0.
            val frame = Frame(0.0f, 0.0f, annotation.frame.width, annotation.frame.height)
            val index = annotation.fileIndex?.index
            val attachmentKey = attachmentKeyMap[annotation.fileIndex?.file]
            // A page without a file index, or whose attachment was not mapped, becomes a blank
            // page of the same size.
            val newPage = if (index != null && attachmentKey != null) {
                AnnotationContext(FileIndex(attachmentKey, index), frame, annotation.annotationSubTypes?.toSet())
            } else {
                AnnotationContext(frame)
            }
            arrayList.add(newPage)
            pageKeyMap[annotation.key] = newPage.key
        }
        pdfDocumentModel.pages = arrayList
        for ((sourcePageKey, newPageKey) in pageKeyMap) {
            copyPageReferences(documentItem, sourcePageKey, pdfDocumentModel, newPageKey, false, pageKeyMap, modifiedDocuments)
        }
        val bookmarks = documentItem.outlines

        var arrayList2: ArrayList<OutlineNode>? = null
        if (bookmarks != null) {
            arrayList2 = ArrayList()
            for (documentItem3 in bookmarks) {
                // Outline destinations follow the page map, and unmapped ones are kept.
                val key = pageKeyMap[documentItem3.destination] ?: documentItem3.destination
                val kind = documentItem3.linkType ?: 0
                val bookmarkData = OutlineNode(documentItem3.title, key, kind, documentItem3.pageIndex)
                copyBookmarkTree(documentItem3.children, bookmarkData, pageKeyMap)
                arrayList2.add(bookmarkData)
            }
        }
        if (arrayList2 != null) {
            OutlineNode.save(documentModel2.outlinesPath, arrayList2)
        }
        AnnotationContext.save(targetFolder, arrayList)
        val copyright = documentModel.getCopyright()
        if (copyright != null) {
            documentModel2.setCopyright(copyright)
        }
        documentModel2.saveToFile(documentModel2.infoPath)
        saveDocumentList()
        return true
    }

    @JvmStatic
    fun findItemByKey(docKey: String): FileItem? {
        // Resolves through TemplateCache.findSource, the same lookup findDocumentModel uses.
        return TemplateCache.findSource(docKey)
    }

    @JvmStatic
    fun findDocumentItem(documentKey: String): PdfDocumentModel? {
        // Returns TemplateCache's item for the key, where findDocumentModel builds a new model on
        // each call.
        return TemplateCache.getOrCreateItem(documentKey)
    }

    @JvmStatic
    fun getSortedChildren(program: FileItem?): ArrayList<FileItem> {
        // Both the children and the root list go through sortItems, which builds new lists, so
        // neither source list is reordered.
        return if (program != null) {
            val children = ArrayList<FileItem>()
            program.children?.forEach {
                children.add(it)
            }
            sortItems(children)
        } else {
            sortItems(TemplateCache.documentItems)
        }
    }

    /**
     * Counts every folder below the item at any depth, not the item itself; A holding folders B
     * and C, with B holding D, gives 3. A document gives 0.
     */
    @JvmStatic
    fun countNestedFolders(program: FileItem): Int {
        var total = 0
        if (program.isFolder()) {
            program.children?.forEach {
                if (it.isFolder()) {
                    total++
                    total += countNestedFolders(it)
                }
            }
        }
        return total
    }

    @JvmStatic
    fun findDocumentModel(documentKey: String): PdfDocumentModel? {
        val documentItem = TemplateCache.findSource(documentKey) ?: return null
        return PdfDocumentModel(documentItem)
    }

    /**
     * Walks root items in sorted order, adding each favorite root item and, for folders, the
     * favorites that collectFavorites gathers inside them.
     */
    @JvmStatic
    fun getFlaggedItems(): ArrayList<FileItem> {
        val sortedRoot = getSortedChildren(null)
        val result = ArrayList<FileItem>()
        sortedRoot.forEach {
            if (it.isFavorite()) {
                result.add(it)
            }
            if (it.isFolder()) {
                val flaggedItems = it.collectFavorites()
                if (flaggedItems.isNotEmpty()) {
                    result.addAll(flaggedItems)
                }
            }
        }
        return result
    }

    /**
     * Searches root items in order, checking each one and then its subtree through findByKey
     * before moving to the next. Trashed items are detached, so they are never found here.
     */
    @JvmStatic
    fun findItemRecursive(fileItemKey: String): FileItem? {
        for (program in TemplateCache.documentItems) {
            if (program.key == fileItemKey) {
                return program
            }
            val findByKey = program.findByKey(fileItemKey)
            if (findByKey != null) {
                return findByKey
            }
        }
        return null
    }

    /**
     * Returns the first root-level document, or the first document findFirstDocument finds inside
     * a root folder, whichever comes first in root order; favorite flags are not consulted.
     */
    @JvmStatic
    fun findFirstFlaggedItem(): FileItem? {
        TemplateCache.documentItems.forEach {
            if (it.isDocument()) {
                return it
            }
            if (it.isFolder()) {
                val program = it.findFirstDocument()
                if (program != null) {
                    return program
                }
            }
        }
        return null
    }

    /**
     * Returns the first root item that is pinned or of special type, or the first document inside
     * a root folder, in root order; a plain root document is passed over.
     */
    @JvmStatic
    fun findFirstRootDocument(): FileItem? {
        TemplateCache.documentItems.forEach {
            if (it.isPinned() || it.isSpecialType()) {
                return it
            }
            if (it.isFolder()) {
                val first = it.findFirstDocument()
                if (first != null) return first
            }
        }
        return null
    }

    /**
     * Counts folders at every depth: each root folder plus all folders nested inside it.
     */
    @JvmStatic
    fun countAllFolders(): Int {
        var total = 0
        TemplateCache.documentItems.forEach {
            if (it.isFolder()) {
                total++
                total += countNestedFolders(it)
            }
        }
        return total
    }

    @JvmStatic
    fun getOpenDocuments(): ArrayList<FileItem> {
        val openProgramsList = ArrayList<FileItem>()
        // Keys that no longer resolve, such as trashed documents, are left out.
        openDocuments.getKeys().forEach {
            findItemRecursive(it)?.let { program ->
                openProgramsList.add(program)
            }
        }
        return openProgramsList
    }

    /**
     * Runs once on first use of the object; the favorites store starts empty until initialize
     * reads its file.
     */
    init {
        untitledNotePath = null
        documentListStore = FavoritesStore().apply {
            items = ArrayList()
        }
    }

    /** Forwards to the listener given, when there is one (onFinish aside); with none, nothing is cancelled. */
    class ImportListenerWrapper(private val listener: ImportListener?) : ImportListener {
        override fun onStart() {
            listener?.onStart()
        }

        override fun isCancelled(): Boolean = listener?.isCancelled() ?: false

        override fun onStatus(s: String?) {
            listener?.onStatus(s)
        }

        override fun onPageProgress(current: Int, total: Int) {
            listener?.onPageProgress(current, total)
        }

        // addNewDocument tells the listener once the document is in the list.
        override fun onFinish() {
        }
    }

    /**
     * Import callbacks. In this object onStart is also the call made on cancellation and failure
     * paths, onPageProgress gets a page index and the last index, and onFinish marks the end of
     * createDocument's work.
     */
    interface ImportListener {
        fun onStart()

        fun isCancelled(): Boolean

        fun onStatus(s: String?)

        fun onPageProgress(current: Int, total: Int)

        fun onFinish()
    }

    /**
     * A run of consecutive export pages sharing one attachment key, or null for pages without a
     * backing file, built by mergePagesIntoDocument.
     */
    class PageGroup(val key: String?) {
        val pages = ArrayList<ExportPageInfo>()

        /**
         * Value type for one exported page: its index inside the attachment, its frame and its
         * page key. equals compares all three fields.
         */
        class ExportPageInfo(val pageIndexInFile: Int, val frame: Frame, val exportPageKey: String) {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is ExportPageInfo) {
                    return false
                }
                if (exportPageKey != other.exportPageKey) {
                    return false
                }
                if (pageIndexInFile != other.pageIndexInFile) {
                    return false
                }
                return frame == other.frame
            }

            // Starts from the key's hash times 31, passes it with the page index through b_2.i,
            // then adds the frame's hash.
            override fun hashCode(): Int {
                val result = exportPageKey.hashCode() * 31
                val combined = android.support.v4.media.session.b_2.i(pageIndexInFile, result, 31)
                return frame.hashCode() + combined
            }

            override fun toString(): String {
                return "ExportPageInfo(exportPageKey=$exportPageKey, pageIndexInFile=$pageIndexInFile, frame=$frame)"
            }
        }
    }
}

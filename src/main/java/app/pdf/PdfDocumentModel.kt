/*
 * Holds one document's in-memory state: its page list, outlines, bookmarks, note and page
 * references and audio playlist, all loaded from paths that a DocumentModel supplies. It also maps
 * page indices to pages inside open PDF files so they can be sized, opened and rendered. Each page
 * operation follows pages[index].fileIndex to a file and an index within that file, then looks up
 * the open document through PdfiumManager. If any link in that chain is missing, it returns null,
 * a zero size or does nothing. Outline and audio additions save at once, while corrected page
 * frames are only flagged and are written the next time pageSizes is read. close releases the open
 * documents and the cache, and drops the page list.
 */
package app.pdf

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import app.analytics.CacheUtils
import app.audio.model.AnnotationContext
import app.audio.model.AudioPlaylist
import app.fileitem.FileItem
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfPage
import com.belvirix.androidpdfium.PdfPageRenderFlags
import com.belvirix.androidpdfium.util.Size
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel
import com.belvirix.flexciljsonmodel.jsonmodel.document.JReferenceTypeAdapter
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel
import com.google.gson.GsonBuilder
import outline.DocumentEntry
import outline.OutlineNode
import document.store.DocumentHandle
import render.PdfRenderException
import pdfcache.PdfPageCache
import java.io.File
import java.io.FileReader

class PdfDocumentModel {
    /**
     * Set to true by close and never reset in this class.
     */
    var closed = false
    /**
     * close passes each key here to PdfiumManager.closeDocument and then clears the list; nothing
     * in this class adds to it.
     */
    var pendingPageKeys: MutableList<String> = mutableListOf()
    /**
     * Null only through the second constructor; loadReferences dereferences it with !!, so that
     * method needs a non-null fileItem.
     */
    val fileItem: FileItem?
    @JvmField
    var document: DocumentModel? = null
    @JvmField
    var pages: MutableList<AnnotationContext>? = null
    @JvmField
    var outlines: MutableList<OutlineNode>? = null
    @JvmField
    var bookmarks: MutableList<DocumentEntry>? = null
    @JvmField
    var noteReferences: MutableList<ReferenceModel>? = null
    @JvmField
    var pageReferences: MutableList<ReferenceModel>? = null
    var audioState: AudioPlaylist? = null
    /**
     * Set by getPageSize when it overwrites a stored frame with the PDF's size, and cleared by the
     * pageSizes getter once it saves the pages.
     */
    var pageSizesChanged = false
    /**
     * Keyed by documentKey at construction time, so a model built without a document gets the
     * empty key even if a document is loaded later.
     */
    val pageCache: DocumentHandle

    constructor(fileItem: FileItem) {
        this.fileItem = fileItem
        // If loading fails, pages, outlines and bookmarks stay null, so pageCount is 0 and most
        // page methods return early.
        this.document = DocumentModel.DocumentLoader.load(fileItem.infoFilePath)

        if (this.document != null) {
            this.pages = AnnotationContext.fromFolder(this.document!!.documentFolder)
            // loadReferences loads the document again from the same info path, replacing the
            // instance just set, and it also loads the audio playlist.
            loadReferences()
            this.outlines = OutlineNode.load(this.document!!.outlinesPath)
            this.bookmarks = DocumentEntry.load(this.document!!.bookmarkPath)
        }

        // Created only after the document is loaded, so the cache key reflects it.
        this.pageCache = DocumentHandle(this.documentKey)
    }

    constructor(fileItem: FileItem?, document: DocumentModel?) {
        this.fileItem = fileItem
        this.document = document
        this.pageCache = DocumentHandle(this.documentKey)
        loadAudio()
    }

    val documentKey: String
        get() {
            // The empty string stands in when there is no document; AudioPlaylist storage and the
            // page cache are both keyed by this value.
            return document?.key ?: ""
        }

    val pageCount: Int
        get() {
            return pages?.size ?: 0
        }

    val currentPageIndex: Int
        get() {
            // A linear scan for the page whose key equals document.currentPage. The result is 0
            // for no match, for a null list, or when the current page really is the first, and
            // callers cannot tell these cases apart.
            val pageList = pages ?: return 0
            for (index in pageList.indices) {
                val pageItem = pageList[index]
                if (pageItem.pageKey == document?.currentPage) {
                    return index
                }
            }
            return 0
        }

    /**
     * Reading this property has a side effect: getPageSize may correct frames, and the check runs
     * after the loop so that all corrections from one pass are written to documentFolder in a
     * single save.
     */
    val pageSizes: ArrayList<Size>
        get() {
            val sizes = ArrayList<Size>()
            val total = pageCount
            for (i in 0 until total) {
                sizes.add(getPageSize(i))
            }
            if (pageSizesChanged) {
                pageSizesChanged = false
                val docFolder = document?.documentFolder ?: return sizes
                val existingPages = pages ?: return sizes
                AnnotationContext.save(docFolder, existingPages)
            }
            return sizes
        }

    fun getPageLocation(pageIndex: Int): Pair<PdfPageCache, Int>? {
        // pageIndex must lie in 0 until pageCount, because get is used here rather than getOrNull.
        if (pages == null || pages?.isEmpty() == true) return null
        val pageItem = pages?.get(pageIndex) ?: return null
        val fileIndex = pageItem.fileIndex ?: return null
        val file = fileIndex.file ?: return null
        val index = fileIndex.index ?: return null

        // Returns the open file together with the page's index inside it, without opening the
        // page.
        val pdfDocument = PdfiumManager.getOpenDocument(file) ?: return null
        return Pair(pdfDocument, index)
    }

    companion object {
        /**
         * Maps numeric codes to enum values in their order through getByValue, and toInt
         * truncates, so [1, 3.7] becomes getByValue(1), getByValue(3); null input gives null and
         * an empty list gives an empty list.
         */
        fun toAnnotationSubTypes(list: List<Number>?): List<PdfAnnotationSubTypes>? {
            if (list == null) {
                return null
            }
            val list1 = ArrayList<PdfAnnotationSubTypes>()
            for (number in list) {
                val intValue = number.toInt()
                val enum = PdfAnnotationSubTypes.getByValue(intValue)
                list1.add(enum)
            }
            return list1.toList()
        }

        /**
         * A depth-first search that returns the list directly containing outline, paired with the
         * title of the node owning that list; at the top level it pairs with currentParentId
         * instead. For example, a node under "Chapter 2" yields (that node's children, "Chapter
         * 2"). Matching relies on contains, and so on OutlineNode equality.
         */
        fun findOutlineParent(
            outline: OutlineNode,
            currentParentId: String?,
            list: MutableList<OutlineNode>?
        ): Pair<MutableList<OutlineNode>, String?>? {
            if (list == null) {
                return null
            }
            if (list.contains(outline)) {
                return Pair(list, currentParentId)
            }
            for (node in list) {
                val found = findOutlineParent(outline, node.title, node.children)
                if (found != null) {
                    return found
                }
            }
            return null
        }
    }

    fun saveOutlines() {
        val path = document?.outlinesPath ?: return
        val list = outlines ?: return
        OutlineNode.save(path, list)
    }

    /**
     * The playlist is created lazily. A key that is already present returns false without saving;
     * otherwise the key is appended, the playlist is saved under documentKey and true is returned.
     */
    fun addAudio(audioKey: String): Boolean {
        if (audioState == null) {
            audioState = AudioPlaylist()
        }
        val list = audioState
        if (list != null) {
            val audios = list.refs
            if (audios != null && audios.contains(audioKey)) {
                return false
            }
        }
        audioState?.addRef(audioKey)
        AudioPlaylist.save(documentKey, audioState)
        return true
    }

    /**
     * Returns null when outlines are not loaded or pageIndex is out of range; otherwise the new
     * node is appended at the top level and the whole outline list is saved.
     */
    fun addOutline(pageIndex: Int, text: String): OutlineNode? {
        val node = outlines ?: return null
        val pageKey = getPageKey(pageIndex)
        if (pageKey == null) {
            return null
        }
        val outlineNode = OutlineNode(text,
            pageKey, 1, pageIndex)
        node.add(outlineNode)
        saveOutlines()
        return outlineNode
    }

    /**
     * References are deduplicated by key. When fetchDocument is true, this also loads the document
     * if it is missing, then records the key and writes the document's info file.
     */
    fun addPageReference(reference: ReferenceModel, fetchDocument: Boolean) {
        var document: DocumentModel? = null
        if (this.pageReferences == null) {
            this.pageReferences = mutableListOf()
        }
        val refList1 = this.pageReferences
        var contains = false
        // The scan does not stop at the first match; its only effect is to decide whether to
        // append.
        for (item in refList1!!) {
            if (item.key == reference.key) {
                contains = true
            }
        }
        if (!contains) {
            this.pageReferences?.add(reference)
        }
        if (fetchDocument) {
            if (this.document == null) {
                fileItem?.let { this.document = DocumentModel.DocumentLoader.load(it.infoFilePath) }
            }
            document = this.document
            document?.addReference(reference.key)
            document?.saveToFile(document.infoPath)
        }
    }

    /**
     * Same as addPageReference, except that it never loads a missing document, so with a null
     * document only the in-memory list changes.
     */
    fun addNoteReference(reference: ReferenceModel, fetchDocument: Boolean) {
        var document: DocumentModel? = null
        if (this.noteReferences == null) {
            this.noteReferences = mutableListOf()
        }
        val refList1 = this.noteReferences
        var contains = false
        for (item in refList1!!) {
            if (item.key == reference.key) {
                contains = true
            }
        }
        if (!contains) {
            this.noteReferences?.add(reference)
        }
        if (fetchDocument) {
            document = this.document
            document?.addReference(reference.key)
            document?.saveToFile(document.infoPath)
        }
    }

    /**
     * Only top-level nodes with linkType 1 are checked, treating destination as a page key. When
     * pages is null, every such node counts as an orphan. The list is saved only if something was
     * removed.
     */
    fun removeOrphanOutlines() {
        val list = outlines ?: return
        var orphanOutlines: MutableList<OutlineNode> = mutableListOf()
        for (range in list) {
            val type = range.linkType
            if (type != null && type == 1) {
                val pageKey = range.destination
                var pageInfo: AnnotationContext? = null
                val pagesList = pages
                if (pagesList != null) {
                    for (item in pagesList) {
                        if (item.pageKey == pageKey) {
                            pageInfo = item
                            break
                        }
                    }
                }
                if (pageInfo == null) {
                    orphanOutlines.add(range)
                }
            }
        }
        if (orphanOutlines.isNotEmpty()) {
            list.removeAll(orphanOutlines)
            saveOutlines()
        }
    }

    /**
     * The documents are closed and the cache cleared before the flag is set; the per-page
     * unbinding is skipped when pages is already null. Afterwards pageCount is 0.
     */
    fun close() {
        for (key in pendingPageKeys) {
            PdfiumManager.closeDocument(key)
        }
        pendingPageKeys.clear()
        pageCache.pageCache.clear()
        closed = true

        val pageList = pages ?: return
        for (page in pageList) {
            page.bindCache(null)
        }
        pages?.clear()
        pages = null
    }

    /**
     * With pageCount 10, -3 becomes 0 and 12 becomes 9; with pageCount 0, any positive index gives
     * -1.
     */
    fun clampPageIndex(pageIndex: Int): Int {
        if (pageIndex <= 0) return 0
        return if (pageIndex >= pageCount) pageCount - 1 else pageIndex
    }

    /**
     * Returns the first bookmark whose key equals pageKey, or null when there is none or bookmarks
     * are not loaded.
     */
    fun findBookmark(pageKey: String): DocumentEntry? {
        for (bookmark in bookmarks ?: return null) {
            if (bookmark.key == pageKey) {
                return bookmark
            }
        }
        return null
    }

    fun getPage(pageKey: String): AnnotationContext? {
        // An unknown key gives -1 here, and getOrNull then returns null.
        val index = getPageIndex(pageKey)
        return pages?.getOrNull(index)
    }

    /**
     * An out-of-range index gives null rather than throwing, and a page object is returned only
     * after openPage reports success; the string argument is passed to openPage as a tag.
     */
    fun openPdfPage(pageIndex: Int): PdfPage? {
        val pageList = pages ?: return null
        val pageItem = pageList.getOrNull(pageIndex) as AnnotationContext? ?: return null
        val fileIndex = pageItem.fileIndex ?: return null
        val file = fileIndex.file ?: return null
        val index = fileIndex.index ?: return null

        val pdfDocument = PdfiumManager.getOpenDocument(file) ?: return null
        if (!pdfDocument.openPage(index, "getOpenedPagePtr")) {
            return null
        }
        return pdfDocument.getLoadedPage(index)
    }

    /**
     * The index is clamped first. If the file is not open, the stored frame is returned. If the
     * cached PDF size equals the frame exactly, the frame is returned. Otherwise the PDF is asked
     * for the size: a 0x0 answer is replaced by the frame, while any other answer overwrites the
     * frame and sets pageSizesChanged. For example, a 600x800 frame with a PDF size of 612x792
     * becomes 612x792.
     */
    fun getPageSize(pageIndex: Int): Size {
        val index = clampPageIndex(pageIndex)
        if (pages == null || pages?.isEmpty() == true) {
            return Size(0.0f, 0.0f)
        }

        val pageList = pages ?: return Size(0.0f, 0.0f)
        val pageItem = pageList.getOrNull(index) as AnnotationContext? ?: return Size(0.0f, 0.0f)
        val filePath = pageItem.fileIndex?.file
        val pdfiumDocument = filePath?.let { PdfiumManager.getOpenDocument(it) }
        if (pdfiumDocument == null) {
            return Size(pageItem.frame.width, pageItem.frame.height)
        }

        // A page without an index inside its file gives a zero size, even though its frame is
        // known.
        val realIndex = pageItem.fileIndex?.index ?: return Size(0.0f, 0.0f)
        val pdfSizes = pdfiumDocument.pageSizes
        var pdfPageSize: Size?

        if (pdfSizes.containsKey(realIndex)) {
            pdfPageSize = pdfSizes[realIndex]
        } else {
            pdfPageSize = null
        }

        if (pdfPageSize != null && pageItem.frame.width == pdfPageSize.width && pageItem.frame.height == pdfPageSize.height) {
            return Size(pageItem.frame.width, pageItem.frame.height)
        }
        else {
            val pdfDoc = pdfiumDocument.getPageSize(realIndex)
            if (pdfDoc.width == 0.0f && pdfDoc.height == 0.0f) {
                pdfDoc.width = pages?.get(index)?.run { frame.width } ?: 0.0f
                pdfDoc.height = pages?.get(index)?.run { frame.height } ?: 0.0f
                Log.w("pdfDoc Error", "check Pdfium Document")
            } else {
                Log.w("Pdf Page Error", "fixed page Size")
                pageItem.frame.setSize(pdfDoc.width, pdfDoc.height)
                pageSizesChanged = true
            }
            return pdfDoc
        }
    }

    /**
     * Gives 0 when pages is null and -1 for an unknown key, as findPageIndex does.
     */
    fun getPageIndex(pageKey: String): Int =
        findPageIndex(pageKey) ?: 0

    fun findPageIndex(pageKey: String): Int? {
        var index = 0
        val list = pages ?: return null
        for (p in list) {
            if (p.pageKey == pageKey) return index
            index++
        }
        return -1
    }

    fun getPageKey(pageIndex: Int): String? {
        if (pageIndex in 0 until pageCount) {
            // Returns a new String built from the key's characters, or null for an index outside
            // the list.
            return pages?.get(pageIndex)?.pageKey?.let { String(it.toCharArray()) }
        }
        return null
    }

    @Throws(PdfRenderException::class)
    fun prepareOpenPage(pageIndex: Int) {
        val pageList = pages ?: return
        val page = pageList.getOrNull(pageIndex) as AnnotationContext? ?: return
        val fileIndex = page.fileIndex ?: return
        val file = fileIndex.file ?: return
        val index = fileIndex.index ?: return

        val pdfDocument = PdfiumManager.getOpenDocument(file) ?: return
        pdfDocument.openPage(index, "prepareOpenPage")
    }

    fun loadAudio() {
        val loadedAudio = AudioPlaylist.load(documentKey)
        audioState = loadedAudio

        val audioKeys = loadedAudio?.refs
        if (audioKeys != null && audioKeys.isNotEmpty()) {
            for (audioKey in audioKeys) {
            }
        }
    }

    /**
     * Reloads the document from fileItem's info path and resets both reference lists. For each
     * reference key it reads the JSON file with a Gson configured with JReferenceTypeAdapter, and
     * a missing file or a parse failure skips that key. A reference can land in both lists. The
     * method ends by reloading audio.
     */
    fun loadReferences() {
        this.document = DocumentModel.DocumentLoader.load(fileItem!!.infoFilePath)
        this.noteReferences = null
        this.pageReferences = null

        val refKeys = this.document?.references
        if (refKeys != null) {
            for (referenceKey in refKeys) {
                // Each reference is stored as JSON in "<root>/Belvirix/Reference/<key>.references"
                val referencePath = String.format(
                    "%s/%s",
                    String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Reference"),
                    referenceKey + ".references"
                )
                val referenceFile = File(referencePath)
                val reference: ReferenceModel?
                if (referenceFile.isFile && referenceFile.exists()) {
                    val gson = GsonBuilder()
                        .registerTypeAdapter(ReferenceModel::class.java, JReferenceTypeAdapter())
                        .create()
                    val reader = FileReader(referencePath)
                    reference = try {
                        gson.fromJson(reader, ReferenceModel::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    reference = null
                }
                if (reference != null) {
                    // document is non-null here, because refKeys came from it; a source URI
                    // containing the document key makes this a note reference.
                    val contains = reference.source.uri.contains(this.document!!.key, false)
                    if (contains) {
                        // fetchDocument is false, so loading does not write the document info file
                        // back.
                        this.addNoteReference(reference, false)
                    }
                    val contains2 = reference.destination.uri.contains(this.document!!.key, false)
                    if (contains2) {
                        addPageReference(reference, false)
                    }
                }
            }
        }
        this.loadAudio()
    }

    /**
     * Returns the parent node's title, or null for a top-level node or one that is not found;
     * these two cases look the same to the caller. The file is written only when saveFile is true.
     */
    fun removeOutline(removeOutline: OutlineNode, saveFile: Boolean): String? {
        val pair = findOutlineParent(removeOutline, null, outlines) ?: return null
        val ranges = pair.first ?: return null
        val key = pair.second

        if (ranges.contains(removeOutline)) {
            ranges.remove(removeOutline)
        }
        if (saveFile) {
            saveOutlines()
        }
        return key
    }

    /**
     * Removes by equality from both lists and drops the key from the document in memory; nothing
     * is saved here.
     */
    fun removeReference(reference: ReferenceModel) {
        noteReferences?.remove(reference)
        pageReferences?.remove(reference)
        document?.removeReference(reference.key)
    }

    @Throws(PdfRenderException::class)
    fun renderPageBitmap(bitmap: Bitmap, pageIndex: Int, bounds: Rect, withAnnotation: Boolean) {
        val pageList = pages ?: return
        val page = pageList[pageIndex]
        val fileIndex = page.fileIndex ?: return
        val file = fileIndex.file ?: return
        val index = fileIndex.index ?: return

        val pdfDocument = PdfiumManager.getOpenDocument(file) ?: return
        if (!pdfDocument.openPage(index, "renderPageBitmap")) {
            Log.w("##T Pdfium", "OpenPage Fail in renderPageBitmap")
            return
        }

        // Annotations are drawn only when withAnnotation is true; the subtype filter is passed
        // when the page defines one.
        val flags = if (withAnnotation) PdfPageRenderFlags.ANNOT.value else 0
        val subTypes = toAnnotationSubTypes(page.annotationSubTypes?.toList())
        val left = -bounds.left
        val top = -bounds.top
        val width = bounds.width()
        val height = bounds.height()

        if (!PdfiumManager.isLoading) {
            val pdfPage = pdfDocument.renderPage(index)
            if (pdfPage != null) {
                // Drawing happens under PdfPageCache.LOCK, with pendingLoads raised for the
                // duration of the call so that other code can see a render in progress.
                synchronized(PdfPageCache.LOCK) {
                    Log.d("##T Pdfium", String.format("renderPageBitmap!!!  in page %d", index))
                    PdfiumManager.pendingLoads++
                    if (subTypes != null) {
                        pdfPage.renderPageWithBitmap(bitmap, left, top, width, height, 0, flags, subTypes)
                    } else {
                        pdfPage.renderPageWithBitmap(bitmap, left, top, width, height, 0, flags)
                    }
                    PdfiumManager.pendingLoads--
                    Log.d("##T Pdfium", String.format("renderPageBitmap!!!  out page %d", index))
                }
            }
        }
    }
}

package app.audio.model

import app.richtext.FileIndex
import app.richtext.Frame
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import entries.KeyedItem
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Locale
import java.util.UUID

/**
 * One page of a document: its key, the page of an attached PDF it shows (null for a blank page),
 * its frame, and the PDF annotation subtypes kept on it. A document's pages are saved in order as
 * a JSON array in the file "pages" of the document's folder.
 */
class AnnotationContext(
    @Expose @SerializedName("fileIndex") var fileIndex: FileIndex?,
    @Expose @SerializedName("frame") var frame: Frame,
    annotationSubTypes: Collection<Int>?
) : KeyedItem {
    @Expose
    @SerializedName("key")
    override var key: String = newKey()
        private set

    @Expose
    @SerializedName("annotationSubTypes")
    var annotationSubTypes: ArrayList<Int>? = annotationSubTypes?.let { ArrayList(it) }

    /**
     * A blank page of the given frame.
     */
    constructor(frame: Frame) : this(null, frame, null)

    /**
     * Gives the page a new key, as a page restored or imported next to its original needs.
     */
    fun regenerateKey() {
        key = newKey()
    }

    /**
     * Same key, with its own file index, frame and subtype list.
     */
    fun copy(): AnnotationContext {
        val page = AnnotationContext(fileIndex?.copy(), Frame(frame), annotationSubTypes)
        page.key = String(key.toCharArray())
        return page
    }

    companion object {
        private const val PAGES_FILE = "pages"

        private fun newKey(): String = UUID.randomUUID().toString().uppercase(Locale.ROOT)

        @JvmStatic
        fun filePath(folder: String): String = String.format("%s/%s", folder, PAGES_FILE)

        /**
         * The pages saved in the folder, in order; null when there is no page list or it can't be
         * read.
         */
        @JvmStatic
        fun load(folder: String): ArrayList<AnnotationContext>? {
            val file = File(filePath(folder))
            if (!file.isFile) {
                return null
            }
            return try {
                FileReader(file).use {
                    Gson().fromJson<ArrayList<AnnotationContext>>(it, object : TypeToken<ArrayList<AnnotationContext>>() {}.type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun save(folder: String, pages: List<AnnotationContext>) {
            val dir = File(folder)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            try {
                FileWriter(filePath(folder)).use { Gson().toJson(pages, it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

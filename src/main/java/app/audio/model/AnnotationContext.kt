/*
 * Holds one document page together with static helpers that store the page list as JSON in the
 * document's folder. The Gson used for this keeps only @Expose fields, so the key, the version,
 * fileIndex, frame and annotationSubTypes are written, while the cache and the parent are not.
 * save replaces the whole file and fromFolder reads it back in order. Both report errors only by
 * printing them.
 */
package app.audio.model

import app.annotation.AnnotationRecord
import app.richtext.FileIndex
import app.richtext.Frame
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileReader
import java.io.FileWriter

/**
 * One page of a document: its key, the page of an attached PDF it shows (none for a blank page),
 * its frame in PDF points, and the PDF annotation subtypes of that source page which were not
 * converted into page objects (the PDF renderer still draws those). The pages of a document are
 * kept, in order, in the "pages" file of its folder.
 */
class AnnotationContext(
    @Expose @SerializedName("fileIndex") var fileIndex: FileIndex?,
    @Expose @SerializedName("frame") var frame: Frame,
    annotationSubTypes: Set<Int>?
) : AnnotationRecord() {

    @Expose
    @SerializedName("annotationSubTypes")
    var annotationSubTypes: MutableSet<Int>? = annotationSubTypes?.toMutableSet()

    /** A blank page of the given frame. */
    constructor(frame: Frame) : this(null, frame, null)

    /**
     * Another name for the record key.
     */
    val pageKey: String
        get() = key

    /** The page's rendering cache while its document is open; not stored. */
    var cache: Any? = null
        private set

    fun bindCache(cache: Any?) {
        this.cache = cache
    }

    /** A copy with a new key, its own frame and the same source page. */
    override fun copy(): AnnotationContext {
        // Constructing the copy creates a new UUID key. Passing annotationSubTypes through the
        // constructor gives the copy its own set.
        return AnnotationContext(fileIndex?.copy(), Frame(frame), annotationSubTypes)
    }

    companion object {
        private fun pagesPath(folder: String): String = String.format("%s/%s", folder, "pages")

        /** Writes the pages of the document whose folder is given, replacing the stored list. */
        @JvmStatic
        fun save(folder: String, pages: List<AnnotationContext>) {
            val dir = File(folder)
            if (!dir.exists()) {
                // The folder is created first, because FileWriter cannot open a file in a folder
                // that does not exist.
                dir.mkdirs()
            }
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            try {
                // The file is overwritten, and use closes the writer even when writing throws.
                FileWriter(pagesPath(folder)).use { gson.toJson(pages, it) }
            } catch (e: Exception) {
                // Errors are printed and swallowed, so callers cannot tell whether the save
                // worked.
                e.printStackTrace()
            }
        }

        /** The stored pages of the document whose folder is given; null when none are stored. */
        @JvmStatic
        fun fromFolder(folder: String): MutableList<AnnotationContext>? {
            val file = File(pagesPath(folder))
            // A missing file, or a path that is a directory, gives null.
            if (!file.isFile) {
                return null
            }
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            return try {
                FileReader(file).use {
                    // The TypeToken keeps the element type that erasure would lose, so Gson builds
                    // AnnotationContext objects rather than maps.
                    gson.fromJson<ArrayList<AnnotationContext>>(it, object : TypeToken<ArrayList<AnnotationContext>>() {}.type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // An unreadable or malformed file also gives null, the same result as no file at
                // all.
                null
            }
        }
    }
}

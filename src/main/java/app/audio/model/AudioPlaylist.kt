/*
 * Keeps a document's recording keys in order and moves them to and from a file in that document's
 * folder. Both reading and writing go through a Gson with the registered references adapter, so
 * the file's shape is whatever that adapter reads and writes. Failures are printed and swallowed.
 */
package app.audio.model

import app.analytics.CacheUtils
import com.belvirix.flexciljsonmodel.jsonmodel.document.JBelvirixAudioRecordingReferencesAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileReader
import java.io.FileWriter

/**
 * The recordings of one document, as their keys in play order. It is saved as {"refs": [...]}
 * in the file audiorecord.refs of the document's folder.
 */
class AudioPlaylist {
    @JvmField
    var refs: ArrayList<String>? = ArrayList()

    fun addRef(ref: String) {
        // refs may be null after loading, so the list is created and stored before the first key
        // is added.
        val list = refs ?: ArrayList<String>().also { refs = it }
        list.add(ref)
    }

    companion object {
        private fun gson(): Gson =
            GsonBuilder().registerTypeAdapter(AudioPlaylist::class.java, JBelvirixAudioRecordingReferencesAdapter()).create()

        @JvmStatic
        fun filePath(documentKey: String): String =
            String.format("%s/%s/%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents", documentKey, "audiorecord.refs")

        /**
         * Null when the document has no playlist file or it can't be read.
         */
        @JvmStatic
        fun load(documentKey: String): AudioPlaylist? {
            val file = File(filePath(documentKey))
            if (!file.isFile) {
                return null
            }
            return try {
                FileReader(file).use { gson().fromJson(it, AudioPlaylist::class.java) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun save(documentKey: String, playlist: AudioPlaylist?) {
            // A null playlist writes nothing and leaves any existing file as it was.
            if (playlist == null) {
                return
            }
            val file = File(filePath(documentKey))
            // The document's folder is created when missing; the file itself is then overwritten.
            file.parentFile?.mkdirs()
            try {
                FileWriter(file).use { gson().toJson(playlist, AudioPlaylist::class.java, it) }
            } catch (e: Exception) {
                // A failed write is printed only, so callers cannot tell it happened.
                e.printStackTrace()
            }
        }
    }
}

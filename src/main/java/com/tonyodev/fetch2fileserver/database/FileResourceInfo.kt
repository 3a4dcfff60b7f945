/*
 * Holds the text fields of a served file resource, all fixed to empty strings, and compares by
 * value over file, name, extras and md5.
 */
package com.tonyodev.fetch2fileserver.database

class FileResourceInfo {
    val file: String = ""
    val name: String = ""
    val extras: String = ""
    val md5: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FileResourceInfo
        if (file != other.file) return false
        if (name != other.name) return false
        if (extras != other.extras) return false
        return md5 == other.md5
    }

    override fun hashCode(): Int {
        // The hash folds in two constant seed terms before the four string fields, using the usual
        // multiply-by-31 chain, so equal objects hash alike.
        var result = 0L.hashCode()
        result = 31 * result + 0L.hashCode()
        result = 31 * result + file.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + extras.hashCode()
        result = 31 * result + md5.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileResourceInfo(id=0, length=0, file='$file', name='$name', extras='$extras', md5='$md5')"
    }
}

/*
 * There is only one constant, so every file in the list has this kind.
 */
package app.util2;

/**
 * Kind of a file in the device file list (PdfListCache keys its lists by it); the list holds PDF
 * documents only.
 */
public enum FileType {
    FILETYPE_PDFDOCUMENT
}

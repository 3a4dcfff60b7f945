/*
 * Each constant carries its stored number explicitly, so saved settings keep the same option if
 * the constants are reordered; 1 and 2 are the only values.
 */
package app.settings.shared;

/**
 * How documents are exported as PDF (PdfSettings.exportType): the original pages with their
 * annotations kept editable, or pages flattened with the annotations drawn in. value is what the
 * settings file stores; PDFExportOptionLayout reads 1 as the original option, PdfSaveCallback 2 as
 * flatten.
 */
public enum ExportType {
    EXPORT_ORIGNAL(1),
    EXPORT_FLATTEN(2);

    public final int value;

    ExportType(int value) {
        this.value = value;
    }
}

/*
 * Base for a single document edit; apply performs it on the given PdfDocument and reports success
 * as a boolean.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfDocument;

public abstract class Modification {
    public abstract boolean apply(PdfDocument document);
}

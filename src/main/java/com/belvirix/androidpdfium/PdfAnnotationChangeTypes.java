/*
 * Two constants with no attached codes; their ordinals are 0 for FlATTEN and 1 for PRINT.
 */
package com.belvirix.androidpdfium;

public enum PdfAnnotationChangeTypes
{
    FlATTEN, 
    PRINT
}

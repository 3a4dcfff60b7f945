/*
 * Collects optional text styling values and turns them into a CSS-style declaration string. Each
 * field starts null and changes only through its setter. toStyleString reads every field and emits
 * one "property:value;" pair for each non-null one, in a fixed order that does not depend on the
 * order the setters were called. Enum-typed fields contribute their getValue text, and the color
 * contributes whatever Color.toCSS returns.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Color;

public final class PdfTextAttributes {
    private Color color;
    private PdfTextDecoration fontDecoration;
    private String fontName;
    /**
     * Integer rather than int so that an unset size can be told apart from zero; a size of 0 still
     * produces "font-size:0pt;".
     */
    private Integer fontSize;
    private PdfFontStretch fontStretch;
    private PdfFontStyle fontStyle;
    private PdfFontWeight fontWeight;
    private PdfTextAlign textAlign;
    private Integer verticalAlign;

    public final Color getColor() {
        return this.color;
    }

    public final PdfTextDecoration getFontDecoration() {
        return this.fontDecoration;
    }

    public final String getFontName() {
        return this.fontName;
    }

    public final Integer getFontSize() {
        return this.fontSize;
    }

    public final PdfFontStretch getFontStretch() {
        return this.fontStretch;
    }

    public final PdfFontStyle getFontStyle() {
        return this.fontStyle;
    }

    public final PdfFontWeight getFontWeight() {
        return this.fontWeight;
    }

    public final PdfTextAlign getTextAlign() {
        return this.textAlign;
    }

    public final Integer getVerticalAlign() {
        return this.verticalAlign;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    public final void setFontDecoration(PdfTextDecoration pdfTextDecoration) {
        this.fontDecoration = pdfTextDecoration;
    }

    public final void setFontName(String str) {
        this.fontName = str;
    }

    public final void setFontSize(Integer num) {
        this.fontSize = num;
    }

    public final void setFontStretch(PdfFontStretch pdfFontStretch) {
        this.fontStretch = pdfFontStretch;
    }

    public final void setFontStyle(PdfFontStyle pdfFontStyle) {
        this.fontStyle = pdfFontStyle;
    }

    public final void setFontWeight(PdfFontWeight pdfFontWeight) {
        this.fontWeight = pdfFontWeight;
    }

    public final void setTextAlign(PdfTextAlign pdfTextAlign) {
        this.textAlign = pdfTextAlign;
    }

    public final void setVerticalAlign(Integer num) {
        this.verticalAlign = num;
    }

    public final String toStyleString() {
        // Output order is textAlign, verticalAlign, fontSize, fontStyle, fontWeight, fontName,
        // color, fontDecoration, fontStretch. With only fontSize 12 and fontName "Arial" set, the
        // result is "font-size:12pt;font-family:Arial;". With nothing set, it is the empty string.
        StringBuilder style = new StringBuilder();
        PdfTextAlign valign = this.textAlign;
        if (valign != null) {
            style.append("text-align:" + valign.getValue() + ';');
        }
        Integer valign2 = this.verticalAlign;
        if (valign2 != null) {
            // Only the two numeric properties get a "pt" unit, so verticalAlign 3 becomes
            // "vertical-align:3pt;"; the enum, color and name properties carry no unit.
            style.append("vertical-align:" + valign2.intValue() + "pt;");
        }
        Integer fSize = this.fontSize;
        if (fSize != null) {
            style.append("font-size:" + fSize.intValue() + "pt;");
        }
        PdfFontStyle fStyle = this.fontStyle;
        if (fStyle != null) {
            style.append("font-style:" + fStyle.getValue() + ';');
        }
        PdfFontWeight fWeight = this.fontWeight;
        if (fWeight != null) {
            style.append("font-weight:" + fWeight.getValue() + ';');
        }
        String fName = this.fontName;
        if (fName != null) {
            // The font name is inserted exactly as stored, with no quoting or escaping.
            style.append("font-family:" + fName + ';');
        }
        Color color = this.color;
        if (color != null) {
            style.append("color:" + color.toCSS() + ';');
        }
        PdfTextDecoration fDec = this.fontDecoration;
        if (fDec != null) {
            style.append("text-decoration:" + fDec.getValue() + ';');
        }
        PdfFontStretch fStretch = this.fontStretch;
        if (fStretch != null) {
            style.append("font-stretch:" + fStretch.getValue() + ';');
        }
        String sb = style.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "style.toString()");
        return sb;
    }
}

/*
 * Wraps one native annotation handle (annotPtr) together with its owning PdfDocument and forwards
 * each read and write to a native function on PdfLibrary.Companion. Getters that receive another
 * native handle wrap a nonzero result in a Java object such as PdfAction, PdfDestination, PdfFont,
 * PdfAnnotation or a PdfPageObject subclass, and turn zero into null. Geometry travels to and from
 * the native side as flat float arrays of x, y pairs, which this class converts to and from PointF
 * lists. Many setters call regenerateAPIfNeeded after a successful native write, so the normal
 * appearance is rebuilt only while updateAPOnFieldChange is true. close releases the handle and
 * zeroes annotPtr, so it must be the last call on an instance.
 */
package com.belvirix.androidpdfium;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Color;
import com.belvirix.androidpdfium.util.PointF;
import com.belvirix.androidpdfium.util.QuadPoints;
import com.belvirix.androidpdfium.util.Rect;
import com.belvirix.androidpdfium.util.StringSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;

public final class PdfAnnotation {
    public static final Companion Companion = new Companion(null);
    /**
     * Owning document; its pointer is passed alongside annotPtr by the calls that need document
     * context: getDestination, removeValue, setAction and setBinaryValue.
     */
    private final PdfDocument document;
    /**
     * Native annotation handle passed to every native call; close sets it to 0.
     */
    private long annotPtr;
    private boolean created;
    /**
     * When true, setters that report success also regenerate the normal appearance; it can be
     * changed later through setUpdateAPOnFieldChange.
     */
    private boolean updateAPOnFieldChange;

    public PdfAnnotation(final PdfDocument document, final long annotPtr, final boolean created, final boolean updateAPOnFieldChange) {
        // Rejects a null document before any field is assigned, so document is never null
        // afterwards.
        Intrinsics.checkNotNullParameter(document, "document");
        this.document = document;
        this.annotPtr = annotPtr;
        this.created = created;
        this.updateAPOnFieldChange = updateAPOnFieldChange;
    }

    // Bits of defaultsMask select the defaults: 4 -> created = false, 8 -> updateAPOnFieldChange = true.
    public PdfAnnotation(final PdfDocument document, final long annotPtr, final boolean created, final boolean updateAPOnFieldChange, final int defaultsMask, final DefaultConstructorMarker marker) {
        this(document, annotPtr, (defaultsMask & 4) != 0 ? false : created, (defaultsMask & 8) != 0 ? true : updateAPOnFieldChange);
    }

    /**
     * Shared tail of most geometry and style setters; with the flag off, the stored appearance is
     * left unchanged until regenerateNormalAP is called directly.
     */
    private final void regenerateAPIfNeeded() {
        if (this.updateAPOnFieldChange) {
            this.regenerateNormalAP();
        }
    }

    /**
     * Adds a quad-point set to the annotation; the appearance is regenerated only when the native
     * append reports success, so a failed append leaves the drawing as it was.
     */
    public final boolean appendAttachmentPoints(final QuadPoints quad_points) {
        Intrinsics.checkNotNullParameter(quad_points, "quad_points");
        final boolean nativeAnnotAppendAttachmentPoints = PdfLibrary.Companion.nativeAnnotAppendAttachmentPoints(this.annotPtr, quad_points);
        if (nativeAnnotAppendAttachmentPoints) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotAppendAttachmentPoints;
    }

    /**
     * Adds a page object to the annotation's content; no appearance regeneration follows, unlike
     * the geometry setters.
     */
    public final boolean appendObject(final PdfPageObject pageObject) {
        Intrinsics.checkNotNullParameter(pageObject, "pageObject");
        return PdfLibrary.Companion.nativeAnnotAppendObject(this.annotPtr, pageObject);
    }

    public final void close() {
        // The native handle is released first and annotPtr is then zeroed, so any later method
        // call on this instance passes 0 as the handle.
        PdfLibrary.Companion.nativeCloseAnnot(this.annotPtr);
        this.annotPtr = 0L;
    }

    public final String getAP(final PdfAnnotationAppearanceModes appearanceMode) {
        Intrinsics.checkNotNullParameter(appearanceMode, "appearanceMode");
        // The enum constant is passed as its int code, 0 for NORMAL, 1 for ROLLOVER or 2 for DOWN.
        return PdfLibrary.Companion.nativeAnnotGetAP(this.annotPtr, appearanceMode.getValue());
    }

    public final PdfAction getAction() {
        final long nativeAnnotGetAction = PdfLibrary.Companion.nativeAnnotGetAction(this.annotPtr);
        if (nativeAnnotGetAction != 0L) {
            // A nonzero handle is wrapped by PdfAction's factory; getURL depends on the runtime
            // type of the object that comes back.
            return PdfAction.Companion.createAction$app_release(this.document, nativeAnnotGetAction);
        }
        return null;
    }

    public final int getAlpha() {
        // Reads the CA number and scales it to 0..255, truncating the fraction: a stored 0.5 gives
        // 127.5, which becomes 127.
        return (int)(this.getNumberValue("CA") * 255);
    }

    public final QuadPoints getAttachmentPoints(final long index) {
        return PdfLibrary.Companion.nativeAnnotGetAttachmentPoints(this.annotPtr, index);
    }

    public final long getAttachmentPointsCount() {
        return PdfLibrary.Companion.nativeAnnotCountAttachmentPoints(this.annotPtr);
    }

    public final byte[] getBinaryValue(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotGetBinaryValue(this.annotPtr, key);
    }

    /**
     * The native blend mode code is mapped back to an enum constant through PdfBlendMode's lookup.
     */
    public final PdfBlendMode getBlendMode() {
        return PdfBlendMode.Companion.getByValue(PdfLibrary.Companion.nativeAnnotGetBlendModeType(this.annotPtr));
    }

    public final boolean getBoolValue(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotGetBoolValue(this.annotPtr, key);
    }

    public final Color getColor(final PdfAnnotationColorTypes type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // The type picks which of the two colours is read: the Color code 0 or the InteriorColor
        // code 1.
        return PdfLibrary.Companion.nativeAnnotGetColor(this.annotPtr, type.getValue());
    }

    public final String getContents() {
        return this.getStringValue("Contents");
    }

    public final PdfDestination getDestination() {
        // This lookup needs the document pointer as well as the annotation handle; a zero result
        // becomes null rather than a destination object.
        final long nativeAnnotGetDest = PdfLibrary.Companion.nativeAnnotGetDest(this.document.getPointer$app_release(), this.annotPtr);
        if (nativeAnnotGetDest != 0L) {
            return new PdfDestination(this.document, nativeAnnotGetDest);
        }
        return null;
    }

    public final int getFlags() {
        return PdfLibrary.Companion.nativeAnnotGetFlags(this.annotPtr);
    }

    public final PdfFont getFont() {
        final long nativeAnnotGetFont = PdfLibrary.Companion.nativeAnnotGetFont(this.annotPtr);
        if (nativeAnnotGetFont == 0L) {
            return null;
        }
        return new PdfFont(nativeAnnotGetFont);
    }

    /**
     * Converts the native stroke arrays to one PointF list per stroke, keeping stroke order; a
     * null array from the native side gives null rather than an empty list.
     */
    public final List<List<PointF>> getInkList() {
        final float[][] nativeAnnotGetInkList = PdfLibrary.Companion.nativeAnnotGetInkList(this.annotPtr);
        if (nativeAnnotGetInkList == null) {
            return null;
        }
        final List<List<PointF>> inkList = new ArrayList<>();
        for (final float[] coordinates : nativeAnnotGetInkList) {
            // Each stroke is stored as consecutive x, y pairs.
            final List<PointF> points = new ArrayList<>();
            // Finds the start index of the last full x, y pair: a stroke of 6 floats has end 5,
            // last 4, and the loop reads indices 0, 2 and 4, giving 3 points. An empty stroke
            // gives end -1 and last -1, so the loop is skipped and an empty point list is still
            // added.
            final int last = ProgressionUtilKt.getProgressionLastElement(0, coordinates.length - 1, 2);
            if (last >= 0) {
                int index = 0;
                while (true) {
                    final int next = index + 2;
                    points.add(new PointF(coordinates[index], coordinates[index + 1]));
                    if (index == last) {
                        break;
                    }
                    index = next;
                }
            }
            inkList.add(points);
        }
        return inkList;
    }

    public final int getIntValue(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotGetIntValue(this.annotPtr, key);
    }

    /**
     * Returns the start and end points read from the first four floats of the native array, in the
     * same order setLineCoordinates writes them.
     */
    public final List<PointF> getLineCoordinates() {
        final float[] nativeAnnotGetLineCoordinates = PdfLibrary.Companion.nativeAnnotGetLineCoordinates(this.annotPtr);
        if (nativeAnnotGetLineCoordinates == null) {
            return null;
        }
        return CollectionsKt.listOf(new PointF[] { new PointF(nativeAnnotGetLineCoordinates[0], nativeAnnotGetLineCoordinates[1]), new PointF(nativeAnnotGetLineCoordinates[2], nativeAnnotGetLineCoordinates[3]) });
    }

    public final float getLineWidth() {
        return PdfLibrary.Companion.nativeAnnotGetLineWidth(this.annotPtr);
    }

    public final PdfAnnotation getLinkedAnnot(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        final long nativeAnnotGetLinkedAnnot = PdfLibrary.Companion.nativeAnnotGetLinkedAnnot(this.annotPtr, key);
        if (nativeAnnotGetLinkedAnnot != 0L) {
            // Mask 12 sets bits 4 and 8, so the wrapper gets created = false and
            // updateAPOnFieldChange = true; the two false arguments are ignored.
            return new PdfAnnotation(this.document, nativeAnnotGetLinkedAnnot, false, false, 12, null);
        }
        return null;
    }

    public final float getNumberValue(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotGetNumberValue(this.annotPtr, key);
    }

    /**
     * Wraps the indexed content object in the subclass matching its native type, for example TEXT
     * gives a PdfTextObject and FORM a PdfFormObject; a zero handle gives null.
     */
    public final PdfPageObject getObject(final int index) {
        final PdfLibrary.Companion companion = PdfLibrary.Companion;
        final long nativeAnnotGetObject = companion.nativeAnnotGetObject(this.annotPtr, index);
        if (nativeAnnotGetObject != 0L) {
            final PdfPageObjectTypes byValue = PdfPageObjectTypes.Companion.getByValue(companion.nativePageObjectGetType(nativeAnnotGetObject));
            PdfPageObject pdfPageObject;
            switch (byValue) {
                case UNKNOWN:
                    pdfPageObject = new PdfPageObject(nativeAnnotGetObject);
                    break;
                case TEXT:
                    pdfPageObject = new PdfTextObject(nativeAnnotGetObject);
                    break;
                case PATH:
                    pdfPageObject = new PdfPathObject(nativeAnnotGetObject);
                    break;
                case IMAGE:
                    pdfPageObject = new PdfImageObject(nativeAnnotGetObject);
                    break;
                case SHADING:
                    pdfPageObject = new PdfShadingObject(nativeAnnotGetObject);
                    break;
                case FORM:
                    pdfPageObject = new PdfFormObject(nativeAnnotGetObject);
                    break;
                default:
                    // Reached only for an enum constant not listed above; no wrapper is built in
                    // that case.
                    throw new NoWhenBranchMatchedException();
            }
            return pdfPageObject;
        }
        return null;
    }

    public final int getObjectCount() {
        return PdfLibrary.Companion.nativeAnnotGetObjectCount(this.annotPtr);
    }

    public final PdfAnnotation getPopup() {
        final long nativeAnnotGetPopup = PdfLibrary.Companion.nativeAnnotGetPopup(this.annotPtr);
        if (nativeAnnotGetPopup != 0L) {
            // Popups are wrapped the same way as linked annotations, so by default they also
            // regenerate their appearance after their own setters succeed.
            return new PdfAnnotation(this.document, nativeAnnotGetPopup, false, false, 12, null);
        }
        return null;
    }

    /**
     * Fills the caller's Rect in place and returns whether the native read succeeded; on false the
     * contents of rect should not be used.
     */
    public final boolean getRect(final Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        return PdfLibrary.Companion.nativeAnnotGetRect(this.annotPtr, rect);
    }

    public final String getStringValue(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotGetStringValue(this.annotPtr, key);
    }

    public final PdfAnnotationSubTypes getSubtype() {
        return PdfAnnotationSubTypes.Companion.getByValue(PdfLibrary.Companion.nativeAnnotGetSubtype(this.annotPtr));
    }

    /**
     * Maps the Q number to an alignment: 1 gives CENTER, 2 gives RIGHT, and any other value,
     * including 0, gives LEFT.
     */
    public final PdfTextAlign getTextAlignment() {
        final float numberValue = this.getNumberValue("Q");
        PdfTextAlign pdfTextAlign;
        if (numberValue == 1.0f) {
            pdfTextAlign = PdfTextAlign.CENTER;
        }
        else if (numberValue == 2.0f) {
            pdfTextAlign = PdfTextAlign.RIGHT;
        }
        else {
            pdfTextAlign = PdfTextAlign.LEFT;
        }
        return pdfTextAlign;
    }

    public final Color getTextColor() {
        return PdfLibrary.Companion.nativeAnnotGetTextColor(this.annotPtr);
    }

    public final float getTextFontSize() {
        return PdfLibrary.Companion.nativeAnnotGetTextFontSize(this.annotPtr);
    }

    /**
     * Returns the URL only when the annotation's action is a PdfUrlAction; no action, or any other
     * action type, gives null.
     */
    public final String getURL() {
        final PdfAction action = this.getAction();
        String url;
        if (action instanceof PdfUrlAction) {
            url = ((PdfUrlAction)action).getUrl();
        }
        else {
            url = null;
        }
        return url;
    }

    public final boolean getUpdateAPOnFieldChange() {
        return this.updateAPOnFieldChange;
    }

    public final PdfObjectTypes getValueType(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfObjectTypes.Companion.getByValue(PdfLibrary.Companion.nativeAnnotGetValueType(this.annotPtr, key));
    }

    /**
     * Flattened x, y pairs become PointF vertices; for example 4 floats give end 3, last 2, and
     * two points read from indices 0 and 2.
     */
    public final List<PointF> getVertices() {
        final float[] nativeAnnotGetVertices = PdfLibrary.Companion.nativeAnnotGetVertices(this.annotPtr);
        if (nativeAnnotGetVertices == null) {
            return null;
        }
        // Vertices are stored as consecutive x, y pairs.
        final List<PointF> vertices = new ArrayList<>();
        final int last = ProgressionUtilKt.getProgressionLastElement(0, nativeAnnotGetVertices.length - 1, 2);
        if (last >= 0) {
            int index = 0;
            while (true) {
                final int next = index + 2;
                vertices.add(new PointF(nativeAnnotGetVertices[index], nativeAnnotGetVertices[index + 1]));
                if (index == last) {
                    return vertices;
                }
                index = next;
            }
        }
        return vertices;
    }

    public final boolean hasAttachmentPoints() {
        return PdfLibrary.Companion.nativeAnnotHasAttachmentPoints(this.annotPtr);
    }

    public final boolean hasKey(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotHasKey(this.annotPtr, key);
    }

    /**
     * Regenerates the normal appearance regardless of updateAPOnFieldChange; regenerateAPIfNeeded
     * routes through here.
     */
    public final boolean regenerateNormalAP() {
        return PdfLibrary.Companion.nativeAnnotRegenerateAP(this.annotPtr);
    }

    public final boolean removeObject(final int index) {
        return PdfLibrary.Companion.nativeAnnotRemoveObject(this.annotPtr, index);
    }

    public final boolean removePopup() {
        return PdfLibrary.Companion.nativeAnnotRemovePopup(this.annotPtr);
    }

    /**
     * Removes a dictionary entry using the document pointer; unlike the setters, no appearance
     * regeneration follows.
     */
    public final boolean removeValue(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotRemoveValue(this.document.getPointer$app_release(), this.annotPtr, key);
    }

    public final boolean setAP(final PdfAnnotationAppearanceModes appearanceMode, final String value) {
        Intrinsics.checkNotNullParameter(appearanceMode, "appearanceMode");
        Intrinsics.checkNotNullParameter(value, "value");
        // The appearance string is converted to null-terminated UTF-16 before it crosses to native
        // code, as in setStringValue.
        return PdfLibrary.Companion.nativeAnnotSetAP(this.annotPtr, appearanceMode.getValue(), StringSupport.Companion.toUTF16NullTerminated(value));
    }

    public final boolean setAction(final PdfAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Passes the annotation, document and action handles together, so the action must carry a
        // valid native pointer.
        return PdfLibrary.Companion.nativeAnnotSetAction(this.annotPtr, this.document.getPointer$app_release(), action.getPointer$app_release());
    }

    public final boolean setAlpha(final int alpha) {
        // Stores alpha as a fraction under CA, for example 255 becomes 1.0 and 51 becomes 0.2; it
        // goes through setNumberValue, so it regenerates when the flag is on.
        return this.setNumberValue("CA", alpha / 255.0f);
    }

    /**
     * Replaces the quad points at an existing index rather than appending; regeneration follows
     * only on success.
     */
    public final boolean setAttachmentPoints(final long index, final QuadPoints quad_points) {
        Intrinsics.checkNotNullParameter(quad_points, "quad_points");
        final boolean nativeAnnotSetAttachmentPoints = PdfLibrary.Companion.nativeAnnotSetAttachmentPoints(this.annotPtr, index, quad_points);
        if (nativeAnnotSetAttachmentPoints) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetAttachmentPoints;
    }

    public final boolean setBinaryValue(final String key, final byte[] value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Binary entries need the document pointer and, like setBoolValue and setIntValue, are
        // stored without appearance regeneration.
        return PdfLibrary.Companion.nativeAnnotSetBinaryValue(this.document.getPointer$app_release(), this.annotPtr, key, value);
    }

    public final boolean setBlendMode(final PdfBlendMode blendMode) {
        Intrinsics.checkNotNullParameter(blendMode, "blendMode");
        final boolean nativeAnnotSetBlendModeType = PdfLibrary.Companion.nativeAnnotSetBlendModeType(this.annotPtr, blendMode.getValue());
        if (nativeAnnotSetBlendModeType) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetBlendModeType;
    }

    public final boolean setBoolValue(final String key, final boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotSetBoolValue(this.annotPtr, key, value);
    }

    public final boolean setBorderStyle(final PdfAnnotationBorderStyle style) {
        Intrinsics.checkNotNullParameter(style, "style");
        final boolean nativeAnnotSetBorderStyle = PdfLibrary.Companion.nativeAnnotSetBorderStyle(this.annotPtr, style.getValue());
        if (nativeAnnotSetBorderStyle) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetBorderStyle;
    }

    public final boolean setColor(final PdfAnnotationColorTypes type, final Color color) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(color, "color");
        // Colour is sent as four separate components including alpha, while setTextColor sends
        // only three.
        final boolean nativeAnnotSetColor = PdfLibrary.Companion.nativeAnnotSetColor(this.annotPtr, type.getValue(), color.getR(), color.getG(), color.getB(), color.getA());
        if (nativeAnnotSetColor) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetColor;
    }

    public final boolean setContents(final String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        // Goes through setStringValue, so the Contents text is UTF-16 encoded and may trigger
        // regeneration.
        return this.setStringValue("Contents", content);
    }

    public final boolean setDashArray(final int[] dashArray) {
        Intrinsics.checkNotNullParameter(dashArray, "dashArray");
        final boolean nativeAnnotSetDashArray = PdfLibrary.Companion.nativeAnnotSetDashArray(this.annotPtr, dashArray);
        if (nativeAnnotSetDashArray) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetDashArray;
    }

    /**
     * Writes the raw flag bit mask, for example PRINT plus LOCKED is 4 | 128 = 132; no
     * regeneration follows.
     */
    public final boolean setFlags(final int flags) {
        return PdfLibrary.Companion.nativeAnnotSetFlags(this.annotPtr, flags);
    }

    /**
     * Passes the font's native pointer, so the PdfFont must still hold a valid handle.
     */
    public final boolean setFont(final PdfFont font) {
        Intrinsics.checkNotNullParameter(font, "font");
        final boolean nativeAnnotSetFont = PdfLibrary.Companion.nativeAnnotSetFont(this.annotPtr, font.getFontPtr$app_release());
        if (nativeAnnotSetFont) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetFont;
    }

    /**
     * Wraps the text in a styled span and stores it as RC; content "Hi" with style "color:red"
     * becomes <span style="color:red">Hi</span>. Both strings are inserted as given.
     */
    public final boolean setFormattedContents(final String content, final String styleString) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(styleString, "styleString");
        final StringBuilder sb = new StringBuilder();
        sb.append("<span style=\"");
        sb.append(styleString);
        sb.append("\">");
        sb.append(content);
        sb.append("</span>");
        return this.setStringValue("RC", sb.toString());
    }

    /**
     * Flattens each stroke into x, y floats, one inner array per stroke: points (1,2) and (3,4)
     * become [1, 2, 3, 4]. An empty list gives an outer array of length 0.
     */
    public final boolean setInkList(final List<? extends List<PointF>> inkList) {
        Intrinsics.checkNotNullParameter(inkList, "inkList");
        final float[][] inkArray = new float[inkList.size()][];
        for (int i = 0; i < inkList.size(); ++i) {
            final List<PointF> points = inkList.get(i);
            final ArrayList<Float> coordinates = new ArrayList<Float>();
            for (final PointF pointF : points) {
                coordinates.add(pointF.getX());
                coordinates.add(pointF.getY());
            }
            inkArray[i] = CollectionsKt.toFloatArray(coordinates);
        }
        final boolean nativeAnnotSetInkList = PdfLibrary.Companion.nativeAnnotSetInkList(this.annotPtr, inkArray);
        if (nativeAnnotSetInkList) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetInkList;
    }

    public final boolean setIntValue(final String key, final int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        return PdfLibrary.Companion.nativeAnnotSetIntValue(this.annotPtr, key, value);
    }

    public final boolean setLineCap(final PdfLineCaps lineCap) {
        Intrinsics.checkNotNullParameter(lineCap, "lineCap");
        final boolean nativeAnnotSetLineCap = PdfLibrary.Companion.nativeAnnotSetLineCap(this.annotPtr, lineCap.getValue());
        if (nativeAnnotSetLineCap) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetLineCap;
    }

    /**
     * Packs the two points into four floats in from then to order, which getLineCoordinates reads
     * back as two points.
     */
    public final boolean setLineCoordinates(final PointF from, final PointF to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        final boolean nativeAnnotSetLineCoordinates = PdfLibrary.Companion.nativeAnnotSetLineCoordinates(this.annotPtr, new float[] { from.getX(), from.getY(), to.getX(), to.getY() });
        if (nativeAnnotSetLineCoordinates) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetLineCoordinates;
    }

    public final boolean setLineJoin(final PdfLineJoins lineJoin) {
        Intrinsics.checkNotNullParameter(lineJoin, "lineJoin");
        final boolean nativeAnnotSetLineJoin = PdfLibrary.Companion.nativeAnnotSetLineJoin(this.annotPtr, lineJoin.getValue());
        if (nativeAnnotSetLineJoin) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetLineJoin;
    }

    public final boolean setLineLeading(final float lineLeading) {
        final boolean nativeAnnotSetLineLeading = PdfLibrary.Companion.nativeAnnotSetLineLeading(this.annotPtr, lineLeading);
        if (nativeAnnotSetLineLeading) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetLineLeading;
    }

    public final boolean setLineWidth(final float lineWidth) {
        final boolean nativeAnnotSetLineWidth = PdfLibrary.Companion.nativeAnnotSetLineWidth(this.annotPtr, lineWidth);
        if (nativeAnnotSetLineWidth) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetLineWidth;
    }

    public final boolean setNumberValue(final String key, final float value) {
        Intrinsics.checkNotNullParameter(key, "key");
        final boolean nativeAnnotSetNumberValue = PdfLibrary.Companion.nativeAnnotSetNumberValue(this.annotPtr, key, value);
        if (nativeAnnotSetNumberValue) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetNumberValue;
    }

    /**
     * Links the popup by its raw handle, so the popup must not be closed before this call.
     */
    public final boolean setPopup(final PdfAnnotation popup) {
        Intrinsics.checkNotNullParameter(popup, "popup");
        return PdfLibrary.Companion.nativeAnnotSetPopup(this.annotPtr, popup.annotPtr);
    }

    public final boolean setRect(final Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        final boolean nativeAnnotSetRect = PdfLibrary.Companion.nativeAnnotSetRect(this.annotPtr, rect);
        if (nativeAnnotSetRect) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetRect;
    }

    /**
     * Selects a font by name instead of by a PdfFont handle; regeneration follows on success.
     */
    public final boolean setStandardFont(final String fontName) {
        Intrinsics.checkNotNullParameter(fontName, "fontName");
        final boolean nativeAnnotSetStandardFont = PdfLibrary.Companion.nativeAnnotSetStandardFont(this.annotPtr, fontName);
        if (nativeAnnotSetStandardFont) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetStandardFont;
    }

    public final boolean setStringValue(final String key, final String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Values are converted to null-terminated UTF-16 before the native call; every string
        // written through this class goes through here or through setAP.
        final boolean nativeAnnotSetStringValue = PdfLibrary.Companion.nativeAnnotSetStringValue(this.annotPtr, key, StringSupport.Companion.toUTF16NullTerminated(value));
        if (nativeAnnotSetStringValue) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetStringValue;
    }

    public final boolean setTextAlignment(final PdfTextAlign alignment) {
        Intrinsics.checkNotNullParameter(alignment, "alignment");
        // Sends the alignment's number, which getTextAlignment later reads back from the Q entry.
        final boolean nativeAnnotSetTextAlignment = PdfLibrary.Companion.nativeAnnotSetTextAlignment(this.annotPtr, alignment.getNumber());
        if (nativeAnnotSetTextAlignment) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetTextAlignment;
    }

    public final boolean setTextColor(final Color color) {
        Intrinsics.checkNotNullParameter(color, "color");
        // Only red, green and blue are passed; the colour's alpha is not used.
        final boolean nativeAnnotSetTextColor = PdfLibrary.Companion.nativeAnnotSetTextColor(this.annotPtr, color.getR(), color.getG(), color.getB());
        if (nativeAnnotSetTextColor) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetTextColor;
    }

    public final boolean setTextFontSize(final float fontSize) {
        final boolean nativeAnnotSetTextFontSize = PdfLibrary.Companion.nativeAnnotSetTextFontSize(this.annotPtr, fontSize);
        if (nativeAnnotSetTextFontSize) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetTextFontSize;
    }

    /**
     * Affects only later setter calls; the existing appearance is not regenerated when the flag is
     * switched on.
     */
    public final void setUpdateAPOnFieldChange(final boolean updateAPOnFieldChange) {
        this.updateAPOnFieldChange = updateAPOnFieldChange;
    }

    /**
     * Vertices are flattened in list order into alternating x and y floats before one native call;
     * an empty list sends an empty array.
     */
    public final boolean setVertices(final List<PointF> vertices) {
        Intrinsics.checkNotNullParameter(vertices, "vertices");
        final ArrayList<Float> coordinates = new ArrayList<Float>();
        final Iterator<PointF> iterator = vertices.iterator();
        while (iterator.hasNext()) {
            final PointF pointF = iterator.next();
            coordinates.add(pointF.getX());
            coordinates.add(pointF.getY());
        }
        final boolean nativeAnnotSetVertices = PdfLibrary.Companion.nativeAnnotSetVertices(this.annotPtr, CollectionsKt.toFloatArray(coordinates));
        if (nativeAnnotSetVertices) {
            this.regenerateAPIfNeeded();
        }
        return nativeAnnotSetVertices;
    }

    /**
     * Pushes changes in an already attached page object back to the annotation; no appearance
     * regeneration follows.
     */
    public final boolean updateObject(final PdfPageObject pageObject) {
        Intrinsics.checkNotNullParameter(pageObject, "pageObject");
        return PdfLibrary.Companion.nativeAnnotUpdateObject(this.annotPtr, pageObject);
    }

    /**
     * Static helpers that ask the native library whether a subtype code is supported, without
     * needing an annotation handle.
     */
    public static final class Companion
    {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Checks whether annotations of this subtype can hold page objects, the kind managed by
         * appendObject and getObject.
         */
        public final boolean isObjectSupportedSubtype(final PdfAnnotationSubTypes subtype) {
            Intrinsics.checkNotNullParameter(subtype, "subtype");
            return PdfLibrary.Companion.nativeAnnotIsObjectSupportedSubtype(subtype.getValue());
        }

        public final boolean isSupportedSubtype(final PdfAnnotationSubTypes subtype) {
            Intrinsics.checkNotNullParameter(subtype, "subtype");
            return PdfLibrary.Companion.nativeAnnotIsSupportedSubtype(subtype.getValue());
        }
    }
}

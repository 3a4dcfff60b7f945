/*
 * Represents a text box on a page: a frame, columns of rich text blocks, plain text and optional
 * line annotations, serialized through @Expose fields. The page-size constructor converts a stored
 * box into page units, and copy duplicates a live box. getBounds, hitTest and move let the page
 * handle it like other PageObject items. Font lookups and getTextLines read through the columns'
 * paragraphs.
 */
package app.pagemodel;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import kotlin.jvm.internal.Intrinsics;

import app.annotation.AnnotationRecord;

import app.copyright.ItemKind;

import app.richtext.Frame;
import app.richtext.LineShape;
import app.richtext.Paragraph;
import app.richtext.TextBlock;
import app.richtext.TextSpan;
import app.richtext.TextStyle;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TextBox extends PageObject {

    @Expose
    @SerializedName("frame")
    private Frame frame = new Frame();

    @Expose
    @SerializedName("columns")
    private List<TextBlock> columns;

    /**
     * Starts empty, and the constructor keeps this value when given null text.
     */
    @Expose
    @SerializedName("text")
    private String text = "";

    @Expose
    @SerializedName("annotations")
    private List<LineShape> annotations;

    /**
     * Editing state for the UI only; Gson never writes or reads it.
     */
    @Expose(deserialize = false, serialize = false)
    public boolean editing;

    public TextBox(Frame frame, List<TextBlock> columns, String text, List<LineShape> annotations) {
        super(ItemKind.textbox);
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(columns, "columns");
        new ArrayList();
        this.frame = frame;
        this.columns = columns;
        if (text != null) {
            this.text = text;
        }
        this.annotations = annotations;
    }

    public TextBox(TextBox rawObject, SizeF pageSize) {
        super(ItemKind.textbox);
        this.columns = new ArrayList();
        String dstId = rawObject.getKey();
        char[] charArray = dstId.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        setKey(new String(charArray));
        Frame srcRect = rawObject.frame;
        // All four values are multiplied by the page width, so a stored frame (0.1, 0.2, 0.5,
        // 0.05) on a 1000-wide page becomes (100, 200, 500, 50).
        float scale = pageSize.getWidth();
        Intrinsics.checkNotNullParameter(srcRect, "rc");
        float left = srcRect.getX() * scale;
        float top = srcRect.getY() * scale;
        float width = srcRect.getWidth() * scale;
        float height = srcRect.getHeight() * scale;
        this.frame = new Frame(left, top, width, height);
        this.text = rawObject.text;
        ArrayList<TextBlock> arrayList = new ArrayList<>();
        // Columns are copied block by block, so editing this box's blocks leaves rawObject's
        // untouched.
        for (TextBlock textBlock : rawObject.columns) {
            arrayList.add(textBlock.copy());
        }
        this.columns = arrayList;
        // The annotations list itself is shared with rawObject, not copied.
        this.annotations = rawObject.annotations;
    }

    @Override
    public final AnnotationRecord copy() {
        ArrayList<LineShape> arrayList;
        List<TextBlock> arrayList2 = new ArrayList<>();
        Iterator<TextBlock> it = this.columns.iterator();
        while (it.hasNext()) {
            arrayList2.add(it.next().copy());
        }
        // A null annotation list stays null. Otherwise a new list holds the same LineShape
        // objects, and getClass() throws NullPointerException on a null element.
        if (this.annotations != null) {
            arrayList = new ArrayList<>();
            List<LineShape> list = this.annotations;
            Intrinsics.checkNotNull(list);
            for (LineShape lineShape : list) {
                lineShape.getClass();
                arrayList.add(lineShape);
            }
        } else {
            arrayList = null;
        }
        Frame frame = this.frame;
        Frame frame2 = new Frame(frame);
        String str = this.text;
        char[] charArray = str.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        // The result gets no key from this box, since the four-argument constructor never calls
        // setKey.
        return new TextBox(frame2, arrayList2, new String(charArray), arrayList);
    }

    @Override
    public final RectF getBounds(float zoom) {
        RectF frame = this.frame.toRectF();
        float left = frame.left * zoom;
        float top = frame.top * zoom;
        float width = frame.width() * zoom;
        float height = frame.height() * zoom;
        // A frame with left 10, top 20, width 100 and height 50 at zoom 2 gives RectF(20, 40, 220,
        // 140).
        return new RectF(left, top, width + left, height + top);
    }

    @Override
    public final boolean hitTest(PointF pt) {
        // No zoom is applied here, so pt must be in the frame's own unzoomed units. RectF.contains
        // includes the left and top edges but not the right and bottom.
        if (this.frame.toRectF().contains(pt.x, pt.y)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isPageItem() {
        return true;
    }

    @Override
    public final void move(float dx, float dy) {
        // Shifts the existing Frame in place, so anyone holding getFrame's result sees the move.
        this.frame.translate(dx, dy);
    }

    public final List<TextBlock> getColumns() {
        return this.columns;
    }

    public final TextStyle getFont() {
        TextSpan textSpanY;
        Paragraph paragraph;
        List<TextSpan> spans;
        // The style comes from the first span of the first column's paragraph; a missing column,
        // paragraph or span falls back to the default style.
        TextBlock textBlockY = CollectionsKt.firstOrNull(this.columns);
        if (textBlockY != null && (paragraph = textBlockY.getParagraph()) != null && (spans = paragraph.getSpans()) != null) {
            textSpanY = CollectionsKt.firstOrNull(spans);
        } else {
            textSpanY = null;
        }
        if (textSpanY != null) {
            return textSpanY.getStyle();
        }
        return TextStyle.Companion.defaultTextStyle();
    }

    public final float getFontSize() {
        TextSpan textSpanY;
        Paragraph paragraph;
        List<TextSpan> spans;
        // Follows the same lookup as getFont, so both read the same span.
        TextBlock textBlockY = CollectionsKt.firstOrNull(this.columns);
        if (textBlockY != null && (paragraph = textBlockY.getParagraph()) != null && (spans = paragraph.getSpans()) != null) {
            textSpanY = CollectionsKt.firstOrNull(spans);
        } else {
            textSpanY = null;
        }
        if (textSpanY != null) {
            return (float) textSpanY.getStyle().getFontSize();
        }
        // Returned when no column or span exists.
        return 0.029947916f;
    }

    public final Frame getFrame() {
        return this.frame;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Collects the non-empty lines of every column in order. When annot is set, lines for which
     * StringsKt.contains(line, "\n", false) is false get a trailing newline.
     */
    public final ArrayList getTextLines(boolean annot) {
        ArrayList arrayList = new ArrayList();
        int size = this.columns.size();
        for (int i = 0; i < size; i++) {
            // Because i stays below size, getOrNull returns null here only for a null element.
            TextBlock textBlockZ = (TextBlock) CollectionsKt.getOrNull(this.columns, i);
            if (textBlockZ != null) {
                Iterator<String> it = textBlockZ.getParagraph().reflowText().iterator();
                while (it.hasNext()) {
                    String line = it.next();
                    // With annot set, reflowed lines "Hello", "" and "World\n" give "Hello\n" and
                    // "World\n": the empty line is dropped and only the first gains a newline.
                    if (line.length() > 0) {
                        if (annot && !StringsKt.contains(line, "\n", false)) {
                            line = line.concat("\n");
                        }
                        arrayList.add(line);
                    }
                }
            }
        }
        return arrayList;
    }

    public final void setFrame(RectF rc) {
        this.frame = new Frame(rc);
    }

    public final void update(Frame frame, List<TextBlock> columns, String text) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(columns, "columns");
        Intrinsics.checkNotNullParameter(text, "text");
        // The given objects are stored as they are; annotations and the key stay unchanged.
        this.frame = frame;
        this.columns = columns;
        this.text = text;
    }
}

/*
 * Turns a PDF free-text annotation into a TextBox. The frame comes from a stored "BelvirixFrame"
 * string when it parses, and otherwise from the annotation rectangle mapped to view coordinates.
 * Frame and font size are kept as fractions of the page width. The contents are word-wrapped by
 * measuring with the shared static Paint, and the lines go to TextBlock.BlockSplitter. The method
 * returns null when the rectangle can't be mapped or the contents are empty.
 */
package app.pdf.annotation;

import app.audio.model.AnnotationContext;
import app.constants.FontConfigurer;
import app.pagemodel.TextBox;
import app.richtext.TextBlock;
import app.richtext.Frame;
import app.richtext.TextStyle;
import app.richtext.Paragraph;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.media.session.b_2;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfFont;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FreeTextConverter {

    /**
     * Shared by every call, which sets its text size again before measuring, so each measurement
     * uses the current annotation's size.
     */
    public static final Paint paint = new Paint();

    public static final double defaultFontSize = TextStyle.Companion.defaultTextStyle().getFontSize();

    public static final String defaultFontFamily;

    public static final String defaultFontName;

    static {
        Color.argb(0, 0, 0, 0);
        defaultFontFamily = TextStyle.Companion.defaultTextStyle().getFontFamily();
        defaultFontName = "ArialMT";
        paint.setAntiAlias(true);
        paint.setLinearText(true);
        FontConfigurer.applyTo(paint);
    }

    /**
     * Frame edges and font size come out in page-width units, so a 600-wide page with a 12-point
     * annotation font gives a style size of 0.02.
     */
    public static TextBox convertFreeText(ArrayList annotations, AnnotationContext context, PdfPageInfo pageInfo, Rect renderArea, PdfAnnotation annotation) {
        String finalLine;
        Rect annotationRect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
        annotation.getRect(annotationRect);
        Rect viewRect = TransformationHelper.Companion.convertPDFRectToViewRect(annotationRect, pageInfo, renderArea);
        if (viewRect == null) {
            return null;
        }
        float width = pageInfo.getWidth();
        RectF frameRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        boolean hasFrame = false;
        boolean hasFrameKey = annotation.hasKey("BelvirixFrame");
        String stringValue = hasFrameKey ? annotation.getStringValue("BelvirixFrame") : null;
        // If the string fails to parse or gives no rectangle, hasFrame stays false and the derived
        // frame below is used.
        if (stringValue != null) {
            Frame parsedFrame = Frame.FrameParser.parse(stringValue);
            RectF parsedRect = null;
            if (parsedFrame != null) {
                parsedRect = parsedFrame.toRectF();
            }
            if (parsedRect != null) {
                hasFrame = true;
                frameRect = parsedRect;
            }
        }
        if (!hasFrame) {
            // No stored frame: derive it from the annotation rectangle relative to the page width
            float pageWidth = width >= 0.0f ? width : 1024.0f;
            float left = viewRect.getLeft() / pageWidth;
            float top = viewRect.getTop() / pageWidth;
            float right = viewRect.getRight() / pageWidth;
            float bottom = viewRect.getBottom() / pageWidth;
            frameRect = new RectF(left, top, right, bottom);
            frameRect.inset(-0.02f, -0.0f);
        }
        String content = annotation.getContents();
        if (content == null) {
            content = "";
        }
        PdfFont font = annotation.getFont();
        if (font != null) {
            font.close();
        }
        double widthValue = width;
        double fontSize = defaultFontSize / widthValue;
        float textFontSize = annotation.getTextFontSize();
        // A size of 0 means the annotation has none, so the default divided by the page width is
        // kept.
        if (textFontSize != 0.0f) {
            fontSize = textFontSize / width;
        }
        com.belvirix.androidpdfium.util.Color textColor = annotation.getTextColor();
        // With no text colour, the text is opaque black.
        int argb = textColor != null ? Color.argb(textColor.getA(), textColor.getR(), textColor.getG(), textColor.getB()) : Color.BLACK;
        String.format("%s, %s", Arrays.copyOf(new Object[]{defaultFontFamily, defaultFontName}, 2));
        TextStyle style = TextStyle.Companion.defaultTextStyle();
        style.setColorValue(argb);
        style.setFontSize((float) fontSize);
        Frame frame = new Frame(frameRect);
        // The style and frame are already built, but an empty text still yields no box.
        if (content.length() == 0) {
            return null;
        }
        ArrayList lines = new ArrayList();
        // The paint size and line limit are turned back into page units: 0.02 × 600 = 12, and a
        // frame 0.4 wide allows 240 per line.
        paint.setTextSize((float) (style.getFontSize() * widthValue));
        float maxLineWidth = frame.getWidth() * width;
        // Splitting keeps empty pieces, so each blank line in the contents becomes a "\n" entry.
        List paragraphs = StringsKt.split(content, new String[]{"\n"}, false, 0);
        int size = paragraphs.size();
        for (int lineIndex = 0; lineIndex < size; lineIndex++) {
            String paragraph = (String) CollectionsKt.getOrNull(paragraphs, lineIndex);
            if (paragraph != null) {
                if (paragraph.length() == 0) {
                    lines.add("\n");
                } else {
                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> words = Paragraph.WordSplitter.splitWords(paragraph);
                    float lineWidth = 0.0f;
                    boolean isBreakable = false;
                    // With a limit of 100, "Hello"(40), " "(5) and "world"(60) give "Hello " and
                    // then "world" on a new line at width 60. A blank word that overflows stays on
                    // the old line, and the new line starts at width 0.
                    for (String word : words) {
                        isBreakable = StringsKt.isBlank(word);
                        float measuredWidth = paint.measureText(word) + lineWidth;
                        if (measuredWidth <= maxLineWidth) {
                            lineWidth = measuredWidth;
                            sb.append(word);
                        } else {
                            // Wrap: a breakable word ends the current line, otherwise it starts the next one
                            if (isBreakable) {
                                sb.append(word);
                            }
                            lines.add(sb.toString());
                            sb = new StringBuilder();
                            if (!isBreakable) {
                                sb.append(word);
                            }
                            lineWidth = isBreakable ? 0.0f : paint.measureText(word);
                        }
                    }
                    // isBreakable still refers to the paragraph's last word. Leftover text gets
                    // "\n" through b_2.t only when more paragraphs follow and that word isn't
                    // blank.
                    if (sb.length() > 0) {
                        if (lineIndex < size - 1 && !isBreakable) {
                            finalLine = b_2.t(sb.toString(), "\n");
                        } else {
                            finalLine = sb.toString();
                        }
                        lines.add(finalLine);
                    }
                }
            }
        }
        // The raw contents are kept next to the wrapped blocks.
        return new TextBox(frame, TextBlock.BlockSplitter.calculateBlocks(style, lines), content, null);
    }
}

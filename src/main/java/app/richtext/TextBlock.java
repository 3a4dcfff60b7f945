/*
 * Wraps one Paragraph, and BlockSplitter builds one block per line from a list of text pieces.
 * Each piece gets its own span with a copy of the style, and each non-empty piece adds a reflow
 * index equal to the running count of WordSplitter entries. This lets Paragraph.reflowText rebuild
 * one display line per piece.
 */
package app.richtext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonWriter;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TextBlock {
    @Expose
    @SerializedName("paragraph")
    private Paragraph paragraph;

    public static final class BlockSplitter {
        /**
         * Groups the pieces into lines (a piece containing a line break ends a line)
         * and builds one block per line, numbering the blocks from 1.
         */
        public static ArrayList<TextBlock> calculateBlocks(TextStyle textStyle, List<? extends CharSequence> pieces) {
            ArrayList<TextBlock> blocks = new ArrayList<>();
            ArrayList<List<String>> lines = new ArrayList<>();
            ArrayList<String> line = new ArrayList<>();
            for (CharSequence sequence : pieces) {
                line.add(sequence.toString());
                // A break anywhere in a piece ends the line, and that piece stays in the line it
                // ends.
                if (StringsKt.contains(sequence, "\n", false)) {
                    lines.add(line);
                    line = new ArrayList<>();
                }
            }
            // Pieces after the last break form a final line; an empty piece list gives no blocks.
            if (!line.isEmpty()) {
                lines.add(line);
            }
            int offset = 1;
            for (List<String> lineParts : lines) {
                ArrayList<Integer> reflow = new ArrayList<>();
                ArrayList<TextSpan> spans = new ArrayList<>();
                int size = ((Collection) lineParts).size();
                int wordCount = 0;
                for (int i = 0; i < size; i++) {
                    String text = (String) CollectionsKt.getOrNull(lineParts, i);
                    if (text != null) {
                        // Empty pieces get a span but no index. Example: the pieces "Hi there" and
                        // "\n" form one line with reflow [3, 5] (entries "Hi", " ", "there", "",
                        // "\n"), which reflowText rejoins as "Hi there" and "\n".
                        if (text.length() != 0) {
                            wordCount += Paragraph.WordSplitter.splitWords(text).size();
                            reflow.add(Integer.valueOf(wordCount));
                        }
                        // A separate style copy for each span keeps edits to one span from
                        // reaching the others or the caller; textStyle must be non-null.
                        spans.add(new TextSpan(text, new TextStyle(textStyle)));
                    }
                }
                Paragraph paragraph = new Paragraph(spans, reflow, offset);
                blocks.add(new TextBlock(paragraph));
                offset++;
            }
            return blocks;
        }
    }

    public TextBlock(Paragraph paragraph) {
        this.paragraph = paragraph;
    }

    public final Paragraph getParagraph() {
        return this.paragraph;
    }

    public final TextBlock copy() {
        return new TextBlock(this.paragraph.copy());
    }

    public final void writeJson(JsonWriter jsonWriter) throws IOException {
        if (jsonWriter == null) {
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("p");
        this.paragraph.writeJson(jsonWriter);
        jsonWriter.endObject();
    }
}

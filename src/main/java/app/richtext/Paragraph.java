/*
 * Holds a paragraph as styled text spans, a list of word indices where display lines end, and an
 * offset number. WordSplitter cuts text into word, space-run and line-break entries that
 * concatenate back to the input. reflowText splits each span that way and joins the entries
 * between indices into lines, which matches how TextBlock.BlockSplitter counts entries per piece
 * when it builds the indices.
 */
package app.richtext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Paragraph {
    @Expose
    @SerializedName("spans")
    private List<TextSpan> spans;

    @Expose
    @SerializedName("reflow")
    private List<Integer> reflow;

    @Expose
    @SerializedName("offset")
    private int offset;

    public static final class WordSplitter {
        /**
         * Splits the text into words and runs of spaces; each line break or tab
         * becomes an entry of its own.
         */
        public static ArrayList<String> splitWords(String text) {
            ArrayList<String> words = new ArrayList<>();
            char[] chars = text.toCharArray();
            Character first;
            if (chars.length == 0) {
                first = null;
            } else {
                first = chars[0];
            }
            // Starting in space mode when the text begins with a space avoids an empty first
            // entry; an empty text gives an empty list.
            boolean inSpaces = first != null && first.charValue() == ' ';
            StringBuilder sb = new StringBuilder();
            for (char ch : chars) {
                if (ch == ' ') {
                    if (inSpaces) {
                        sb.append(String.valueOf(ch));
                    } else {
                        // Right after a line break the pending text is empty, so "\n " gives ["",
                        // "\n", "", " "].
                        words.add(sb.toString());
                        sb.setLength(0);
                        sb.append(String.valueOf(ch));
                        inSpaces = true;
                    }
                } else {
                    if (inSpaces) {
                        words.add(sb.toString());
                        sb.setLength(0);
                    }
                    if (ch != '\n' && ch != '\t' && ch != '\r') {
                        sb.append(String.valueOf(ch));
                    } else {
                        // A break flushes the pending word even when it is empty. For example, "ab
                        // c\nd" gives ["ab", "  ", "c", "\n", "d"], and "\n\n" gives ["", "\n",
                        // "", "\n"]; the empty entries still count toward reflow indices.
                        words.add(sb.toString());
                        words.add(String.valueOf(ch));
                        sb.setLength(0);
                    }
                    inSpaces = false;
                }
            }
            if (sb.length() > 0) {
                words.add(sb.toString());
            }
            return words;
        }
    }

    /**
     * Stores the given lists themselves, not copies, so later changes by the caller show up here;
     * copy() gives an independent paragraph.
     */
    public Paragraph(ArrayList<TextSpan> spans, ArrayList<Integer> reflow, int offset) {
        this.spans = spans;
        this.reflow = reflow;
        this.offset = offset;
    }

    public final List<TextSpan> getSpans() {
        return this.spans;
    }

    public final String getText() {
        StringBuilder sb = new StringBuilder();
        for (TextSpan textSpan : this.spans) {
            sb.append(textSpan.getText());
        }
        return sb.toString();
    }

    /** Joins the words into lines, each reflow entry giving the word index where a line ends. */
    public final ArrayList<String> reflowText() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (this.reflow.isEmpty()) {
            arrayList.add(getText());
        } else {
            List<TextSpan> list = this.spans;
            ArrayList<String> words = new ArrayList<>();
            for (TextSpan textSpan : list) {
                words.addAll(WordSplitter.splitWords(textSpan.getText()));
            }
            int wordCount = words.size();
            int i = 0;
            // Indices should rise. Each line takes words from the previous index up to this one,
            // capped at the word count, and then jumps to this index. A repeated or smaller index
            // therefore gives an empty line, and words past the last index belong to no line.
            // Example: ["a", " ", "b", " ", "c"] with reflow [2, 5] gives "a " and "b c".
            for (Number number : this.reflow) {
                int lineEnd = number.intValue();
                int end = Math.min(lineEnd, wordCount);
                StringBuilder sb = new StringBuilder();
                for (; i < end; i++) {
                    sb.append(words.get(i));
                }
                arrayList.add(sb.toString());
                i = lineEnd;
            }
        }
        return arrayList;
    }

    /**
     * Writes the span list under the key "span", not the Gson name "spans", so this output is a
     * format of its own; a null writer writes nothing.
     */
    public final void writeJson(JsonWriter jsonWriter) throws IOException {
        if (jsonWriter == null) {
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("span");
        jsonWriter.beginArray();
        for (TextSpan textSpan : this.spans) {
            textSpan.writeJson(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.name("reflow");
        jsonWriter.beginArray();
        for (Number number : this.reflow) {
            jsonWriter.value(number.intValue());
        }
        jsonWriter.endArray();
        jsonWriter.name("offset");
        jsonWriter.value(this.offset);
        jsonWriter.endObject();
    }

    /**
     * Makes a deep copy: each span goes through TextSpan.copy, and the reflow values go into a new
     * list.
     */
    public final Paragraph copy() {
        ArrayList<TextSpan> arrayList = new ArrayList<>();
        for (TextSpan textSpan : this.spans) {
            arrayList.add(textSpan.copy());
        }
        ArrayList<Integer> arrayList2 = new ArrayList<>();
        for (Number number : this.reflow) {
            arrayList2.add(Integer.valueOf(number.intValue()));
        }
        return new Paragraph(arrayList, arrayList2, this.offset);
    }
}

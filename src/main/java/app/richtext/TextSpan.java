/*
 * Pairs a text with its TextStyle. copy duplicates the text and, through TextStyle.copy, the
 * style, so style edits on the copy leave the original alone; it needs both fields to be non-null.
 * writeJson emits {"text": ..., "style": {...}}, lets TextStyle write the inner object, and writes
 * nothing for a null writer.
 */
package app.richtext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TextSpan {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("style")
    private TextStyle style;

    public TextSpan(String text, TextStyle style) {
        this.text = text;
        this.style = style;
    }

    public final String getText() {
        return this.text;
    }

    public final TextStyle getStyle() {
        return this.style;
    }

    public final TextSpan copy() {
        TextStyle textStyle = this.style.copy();
        String textCopy = new String(this.text.toCharArray());
        return new TextSpan(textCopy, textStyle);
    }

    public final void writeJson(JsonWriter jsonWriter) throws IOException {
        if (jsonWriter == null) {
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("text");
        jsonWriter.value(this.text);
        jsonWriter.name("style");
        this.style.writeJson(jsonWriter);
        jsonWriter.endObject();
    }
}

/*
 * Holds the source end of a reference and writes it to JSON. The page fields come from
 * RecordedPage; the type, the two frames, the paths and the text are fixed at construction. copy
 * builds a new instance with fresh frames and a fresh path list. writeSource emits one named
 * object into a writer that the caller has already placed inside an open object.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.document;

import app.audio.model.RecordedPage;
import app.files.PathJsonIo;
import app.richtext.Frame;
import app.richtext.Polyline;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Source end of a reference: the page place a scrap was taken from (uri, document name, page
 * index, as for the destination), what it holds (an image or text), the frame of its marker on
 * the source page, the scrapped frame, the outline paths and the text.
 */
public final class ReferenceSource extends RecordedPage {
    /**
     * Each type's code is the number writeSource stores under "type": text is 0 and image is 1.
     */
    public enum DocumentSourceType {
        text(0),
        image(1);

        public final int code;

        DocumentSourceType(int code) {
            this.code = code;
        }
    }

    private final DocumentSourceType sourceType;
    private final Frame markerFrame;
    private final Frame scrapFrame;
    private final List<Polyline> paths;
    private final String text;

    /**
     * The constructor takes uri before pageIndex, while RecordedPage's constructor takes pageIndex
     * first; the super call reorders them.
     */
    public ReferenceSource(String uri, String documentName, int pageIndex, DocumentSourceType sourceType, Frame markerFrame, Frame scrapFrame, List<Polyline> paths, String text) {
        super(pageIndex, uri, documentName);
        this.sourceType = sourceType;
        this.markerFrame = markerFrame;
        this.scrapFrame = scrapFrame;
        this.paths = paths;
        this.text = text;
    }

    public final DocumentSourceType getSourceType() {
        return this.sourceType;
    }

    public final Frame getMarkerFrame() {
        return this.markerFrame;
    }

    public final Frame getScrapFrame() {
        return this.scrapFrame;
    }

    public final List<Polyline> getPaths() {
        return this.paths;
    }

    public final String getText() {
        return this.text;
    }

    /** A copy with its own frames and path list, so changes to either never reach the other. */
    @Override
    public ReferenceSource copy() {
        // The new ArrayList copies only the list, so both instances still share the same Polyline
        // objects; a null path list stays null in the copy.
        return new ReferenceSource(getUri(), getDocumentName(), getPageIndex(), this.sourceType, new Frame(this.markerFrame), new Frame(this.scrapFrame),
                this.paths != null ? new ArrayList<>(this.paths) : null, this.text);
    }

    /**
     * Writes a "source" object with the names JReferenceTypeAdapter reads back; paths and text are
     * left out when absent.
     */
    public final void writeSource(JsonWriter writer) throws IOException {
        // A name is written first, so the writer must already be inside an open object; that
        // enclosing object belongs to the caller, who also closes it.
        writer.name("source");
        writer.beginObject();
        writer.name("uri");
        writer.value(getUri());
        writer.name("recordedPageIndex");
        writer.value(getPageIndex());
        writer.name("recordedDocumentName");
        writer.value(getDocumentName());
        writer.name("type");
        // The enum's code is written, not its name, so a reader must map 0 and 1 back to text and
        // image.
        writer.value(this.sourceType.code);
        writer.name("markerFrame");
        PathJsonIo.writeRect(writer, this.markerFrame);
        writer.name("scrapFrame");
        PathJsonIo.writeRect(writer, this.scrapFrame);
        // A null list writes no "paths" key at all, rather than a JSON null. An empty list still
        // writes the key with no paths in it.
        if (this.paths != null) {
            writer.name("paths");
            PathJsonIo.writePaths(writer, this.paths);
        }
        if (this.text != null) {
            writer.name("text");
            writer.value(this.text);
        }
        // Closes only the "source" object opened above; any enclosing object stays open for the
        // caller.
        writer.endObject();
    }
}

/*
 * Gson type adapter that turns a reference JSON object into a ReferenceModel and back. read walks
 * the top-level keys: "key" is a string, "destination" is parsed into a RecordedPage, "source"
 * into a ReferenceSource, and unknown keys are skipped. A model is returned only when all three
 * were present; otherwise read yields null. write puts the key first, then lets the destination
 * and source write their own members into the same object.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.document;

import app.audio.model.RecordedPage;
import app.files.PathJsonIo;
import app.richtext.Frame;
import app.richtext.Polyline;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JReferenceTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        if (jsonInputReader == null) {
            return null;
        }
        // Each matched branch consumes exactly one value and continues. A key that matches nothing
        // falls out of the switch to skipValue, which leaves the reader on the next name.
        jsonInputReader.beginObject();
        String key = null;
        ReferenceSource referenceSource = null;
        RecordedPage recordedPage = null;
        while (jsonInputReader.hasNext()) {
            String nextName = jsonInputReader.nextName();
            if (nextName != null) {
                // The hash code only narrows the candidates; equals confirms the exact key,
                // because different strings can share a hash.
                switch (nextName.hashCode()) {
                    case -1429847026:
                        if (nextName.equals("destination")) {
                            jsonInputReader.beginObject();
                            // Defaults used when a key is absent: empty uri and name, and page
                            // index 0.
                            String uri = "";
                            String documentName = "";
                            int pageIndex = 0;
                            while (jsonInputReader.hasNext()) {
                                String nextName2 = jsonInputReader.nextName();
                                if (nextName2 != null) {
                                    int hashCode = nextName2.hashCode();
                                    // Applies the same hash-then-equals test as nested ifs; only
                                    // uri, recordedDocumentName and recordedPageIndex are read,
                                    // and every other key is skipped.
                                    if (hashCode != -1496951629) {
                                        if (hashCode != -827445482) {
                                            if (hashCode == 116076 && nextName2.equals("uri")) {
                                                uri = jsonInputReader.nextString();
                                                continue;
                                            }
                                        } else if (nextName2.equals("recordedDocumentName")) {
                                            documentName = jsonInputReader.nextString();
                                            continue;
                                        }
                                    } else if (nextName2.equals("recordedPageIndex")) {
                                        pageIndex = jsonInputReader.nextInt();
                                        continue;
                                    }
                                }
                                jsonInputReader.skipValue();
                            }
                            // If "destination" appears twice, the later RecordedPage replaces the
                            // earlier one.
                            recordedPage = new RecordedPage(pageIndex, uri, documentName);
                            jsonInputReader.endObject();
                            continue;
                        } else {
                            break;
                        }
                    case -896505829:
                        if (nextName.equals("source")) {
                            jsonInputReader.beginObject();
                            // Defaults: empty frames, image type, empty uri and name, and page 0.
                            // paths and text stay null when their keys are absent.
                            Frame scrapFrame = new Frame();
                            Frame markerFrame = new Frame();
                            ReferenceSource.DocumentSourceType documentSourceType = ReferenceSource.DocumentSourceType.image;
                            String sourceDocumentName = "";
                            String sourceUri = "";
                            int sourcePageIndex = 0;
                            ArrayList paths = null;
                            String text = null;
                            while (jsonInputReader.hasNext()) {
                                String nextName3 = jsonInputReader.nextName();
                                if (nextName3 != null) {
                                    switch (nextName3.hashCode()) {
                                        case -1496951629:
                                            if (!nextName3.equals("recordedPageIndex")) {
                                                break;
                                            } else {
                                                sourcePageIndex = jsonInputReader.nextInt();
                                                continue;
                                            }
                                        case -827445482:
                                            if (!nextName3.equals("recordedDocumentName")) {
                                                break;
                                            } else {
                                                sourceDocumentName = jsonInputReader.nextString();
                                                continue;
                                            }
                                        case 116076:
                                            if (!nextName3.equals("uri")) {
                                                break;
                                            } else {
                                                sourceUri = jsonInputReader.nextString();
                                                continue;
                                            }
                                        case 3556653:
                                            if (!nextName3.equals("text")) {
                                                break;
                                            } else {
                                                text = jsonInputReader.nextString();
                                                continue;
                                            }
                                        case 3575610:
                                            if (!nextName3.equals("type")) {
                                                break;
                                            } else {
                                                int nextInt = jsonInputReader.nextInt();
                                                // Unknown type codes keep the previous type.
                                                ReferenceSource.DocumentSourceType matchedType = null;
                                                // Linear search over values(); the first constant
                                                // whose code equals the number wins.
                                                for (ReferenceSource.DocumentSourceType candidate : ReferenceSource.DocumentSourceType.values()) {
                                                    if (candidate.code == nextInt) {
                                                        matchedType = candidate;
                                                        break;
                                                    }
                                                }
                                                if (matchedType != null) {
                                                    documentSourceType = matchedType;
                                                }
                                                continue;
                                            }
                                        case 106438894:
                                            if (!nextName3.equals("paths")) {
                                                break;
                                            } else {
                                                jsonInputReader.beginArray();
                                                paths = new ArrayList();
                                                while (jsonInputReader.hasNext()) {
                                                    // readPath consumes one array element; null results
                                                    // are dropped, so the list can be shorter than the
                                                    // array.
                                                    Polyline readPath = PathJsonIo.readPath(jsonInputReader);
                                                    if (readPath != null) {
                                                        paths.add(readPath);
                                                    }
                                                }
                                                jsonInputReader.endArray();
                                                continue;
                                            }
                                        case 205044051:
                                            if (!nextName3.equals("markerFrame")) {
                                                break;
                                            } else {
                                                // readRect fills the given Frame in place rather
                                                // than returning a new one.
                                                PathJsonIo.readRect(jsonInputReader, markerFrame);
                                                continue;
                                            }
                                        case 606448668:
                                            if (!nextName3.equals("scrapFrame")) {
                                                break;
                                            } else {
                                                PathJsonIo.readRect(jsonInputReader, scrapFrame);
                                                continue;
                                            }
                                        default:
                                            break;
                                    }
                                }
                                jsonInputReader.skipValue();
                            }
                            // paths reaches the constructor as null, not an empty list, when no
                            // "paths" array was given.
                            referenceSource = new ReferenceSource(sourceUri, sourceDocumentName, sourcePageIndex, documentSourceType, markerFrame, scrapFrame, paths, text);
                            jsonInputReader.endObject();
                            continue;
                        } else {
                            break;
                        }
                    case 106079:
                        if (!nextName.equals("key")) {
                            break;
                        } else {
                            key = jsonInputReader.nextString();
                            continue;
                        }
                    default:
                        break;
                }
            }
            jsonInputReader.skipValue();
        }
        jsonInputReader.endObject();
        // A record missing key, source or destination reads as null, which ReferenceLoader.load
        // and renameDocument treat as no reference.
        if (key != null && referenceSource != null && recordedPage != null) {
            ReferenceModel referenceModel = new ReferenceModel(referenceSource, recordedPage);
            referenceModel.setKey(key);
            return referenceModel;
        }
        return null;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object value) throws IOException {
        ReferenceModel referenceModel = (ReferenceModel) value;
        if (jsonOutputWriter == null || referenceModel == null) {
            return;
        }
        // Destination and source members go to the top level next to "key"; read recognises them
        // only under "destination" and "source" object keys.
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("key");
        jsonOutputWriter.value(referenceModel.getKey());
        referenceModel.getDestination().writeJson(jsonOutputWriter);
        referenceModel.getSource().writeSource(jsonOutputWriter);
        jsonOutputWriter.endObject();
    }
}

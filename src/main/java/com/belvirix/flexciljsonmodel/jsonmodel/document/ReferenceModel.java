/*
 * Pairs a ReferenceSource with the RecordedPage it points to, and stores each pair as its own
 * file, named after the record key, under the Reference folder. ReferenceLoader.load reads the
 * whole file, inflates it with AppUtils.inflateString and parses it with JReferenceTypeAdapter.
 * save writes through the same adapter. getPreviewType picks an image-file or textbox preview from
 * the source type.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.document;

import app.analytics.CacheUtils;
import app.audio.model.RecordedPage;
import app.copyright.ItemKind;
import app.files2.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.annotation.AnnotationRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringReader;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ReferenceModel extends AnnotationRecord {
    public static final class ReferenceLoader {
        public static ReferenceModel load(String path) {
            try {
                File file = new File(path);
                // The buffer is sized from file.length before opening. One read call fills it, and
                // read errors are printed, not thrown.
                byte[] bytes = new byte[(int) file.length()];

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    fis.read(bytes);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }

                // A null result from inflateString, or a parse failure, makes load return null.
                String json = AppUtils.inflateString(bytes);
                ReferenceModel reference = null;
                if (json != null) {
                    Gson gson = new GsonBuilder().registerTypeAdapter(ReferenceModel.class, new JReferenceTypeAdapter()).create();
                    StringReader reader = new StringReader(json);
                    try {
                        reference = gson.fromJson(reader, ReferenceModel.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return reference;
            } catch (Throwable thrown) {
                throw ReferenceModel.rethrow(thrown);
            }
        }
    }

    // Switch table for the preview type: the source type with ordinal 1 previews as an image file.
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Indexed by ordinal; every entry other than index 1 stays 0, so getPreviewType
            // returns textbox for those types.
            int[] mapping = new int[ReferenceSource.DocumentSourceType.values().length];
            try {
                mapping[1] = 1;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$0 = mapping;
        }
    }

    @Expose
    @SerializedName("destination")
    private RecordedPage destination;

    @Expose
    @SerializedName("source")
    private ReferenceSource source;

    /**
     * Same path that renameDocument builds from a reference key; for example key "r1" gives
     * ".../Belvirix/Reference/r1.references".
     */
    public final String getReferenceFilePath() {
        return String.format("%s/%s", String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Reference"), (getKey() + ".references"));
    }

    public ReferenceModel(ReferenceSource source, RecordedPage destination) {
        super();
        this.source = source;
        this.destination = destination;
    }

    public final RecordedPage getDestination() {
        return destination;
    }

    public final ItemKind getPreviewType() {
        return WhenMappings.$EnumSwitchMapping$0[source.getSourceType().ordinal()] == 1 ? ItemKind.imageFile : ItemKind.textbox;
    }

    public final ReferenceSource getSource() {
        return source;
    }

    /**
     * Copies both ends through their own copy methods, but does not call setKey, so the copy keeps
     * whatever key AnnotationRecord gives a new record.
     */
    public final ReferenceModel copy() {
        return new ReferenceModel(source.copy(), destination.copy());
    }

    public final void save() {
        try {
            String format = String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Reference");
            File dir = new File(format);
            // Creates the Reference folder on the first save.
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            Gson gson = new GsonBuilder().registerTypeAdapter(ReferenceModel.class, new JReferenceTypeAdapter()).create();
            FileWriter fileWriter = new FileWriter(getReferenceFilePath());
            try {
                // Serialization errors are printed, while a FileWriter failure before this point
                // is rethrown unchecked.
                gson.toJson(this, fileWriter);
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package com.belvirix.flexciljsonmodel.jsonmodel.document;

import android.util.ArrayMap;
import android.util.Log;

import app.analytics.CacheUtils;
import types.DocumentType;
import app.files.TimeUtils;
import kotlin.collections.CollectionsKt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import security.PenSettings;

import app.annotation.AnnotationRecord;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Key and version come from AnnotationRecord; getKey names this document's folder under the files
 * directory and is the text searched for in reference uris.
 */
public final class DocumentModel extends AnnotationRecord {

    @Expose
    @SerializedName("name")
    private String name = "";

    /**
     * Read from TimeUtils.currentTimeSeconds at construction; nothing in this class changes it
     * afterwards.
     */
    @Expose
    @SerializedName("createDate")
    private double createDate;

    @Expose
    @SerializedName("modifiedDate")
    private double modifiedDate;

    /**
     * Numeric code of a DocumentType; load treats codes 4 and 5 as cover-using when upgrading old
     * files.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("currentPage")
    private String currentPage;

    /**
     * Keys of reference files; null until addReference creates the list or the JSON supplies one,
     * so every user checks for null first.
     */
    @Expose
    @SerializedName("references")
    private List<String> references;

    @Expose
    @SerializedName("attachments")
    private Map<String, String> attachments;

    @Expose
    @SerializedName("useCover")
    private boolean useCover;

    /**
     * Serves as the encryption key for attachment values; setCopyright sets it at most once.
     */
    @Expose
    @SerializedName("copyright")
    private String copyright;

    public static final class DocumentLoader {
        /**
         * Returns null when path is not an existing regular file, or when both the main file and
         * its backup fail to parse; other I/O failures are rethrown unchecked through rethrow.
         */
        public static DocumentModel load(String path) {
            try {
                Gson gson = new Gson();
                File f = new File(path);
                if (!f.isFile() || !f.exists()) return null;

                FileReader reader = new FileReader(path);
                DocumentModel model;
                try {
                    model = gson.fromJson(reader, DocumentModel.class);
                } catch (Exception ex) {
                    // The main file could not be parsed; fall back to the backup copy.
                    ex.printStackTrace();
                    try {
                        // For example "/x/info" becomes "/x/info_back", the same name saveToFile
                        // writes first.
                        String backup = String.format("%s_back", path);
                        reader = new FileReader(backup);
                        model = gson.fromJson(reader, DocumentModel.class);
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                        model = null;
                    }
                }
                if (model != null && model.getVersion() != null) {
                    String ver = model.getVersion();
                    // For example "0.0.3" splits into 0, 0 and 3; missing parts count as 0, so "1"
                    // reads as 1.0.0. A non-numeric part makes parseInt throw, and the outer catch
                    // rethrows it.
                    List<String> str = StringsKt.split(ver, new String[]{"."}, false, 0);
                    String majorPart = (String) CollectionsKt.getOrNull(str, 0);
                    int major = majorPart != null ? Integer.parseInt(majorPart) : 0;
                    String minorPart = (String) CollectionsKt.getOrNull(str, 1);
                    int minor = minorPart != null ? Integer.parseInt(minorPart) : 0;
                    String patchPart = (String) CollectionsKt.getOrNull(str, 2);
                    int patch = patchPart != null ? Integer.parseInt(patchPart) : 0;
                    // Files from version 0.0.3 or older get useCover derived from the document type.
                    if (major <= 0 && minor <= 0 && patch <= 3) {
                        // Passing false keeps setUseCover from saving; the explicit saveToFile
                        // then stamps 0.0.4, so the upgrade runs only once per file.
                        model.setUseCover(model.getType() == 4 || model.getType() == 5, false);
                        model.saveToFile(path);
                    }
                }
                return model;
            } catch (Throwable thrown) {
                throw DocumentModel.rethrow(thrown);
            }
        }
    }

    /**
     * A null name throws at toCharArray. Each date is read separately from TimeUtils, and useCover
     * follows isNote directly.
     */
    public DocumentModel(String name, DocumentType type, boolean isNote) {
        super();
        attachments = new ArrayMap();
        this.name = new String(name.toCharArray());
        createDate = TimeUtils.currentTimeSeconds();
        modifiedDate = TimeUtils.currentTimeSeconds();
        this.type = type.code;
        useCover = isNote;
    }

    /**
     * A null name becomes an empty name, and useCover is true only for type_note.
     */
    public DocumentModel(String key, String name, DocumentType type) {
        super();
        attachments = new ArrayMap();
        setKey(new String(key.toCharArray()));
        char[] chars = name != null ? name.toCharArray() : new char[0];
        this.name = new String(chars);

        createDate = TimeUtils.currentTimeSeconds();
        modifiedDate = TimeUtils.currentTimeSeconds();
        this.type = type.code;
        useCover = (type == DocumentType.type_note);
    }

    public DocumentModel(String name, DocumentType type, String bookmark, String password) {
        this(name, type, true);
        useCover = (type == DocumentType.type_note);
        copyright = password;

        String value = password != null ? PenSettings.encrypt(bookmark, password) : bookmark;
        attachments.put(new String((getKey()).toCharArray()), value);
    }

    /**
     * For example, filesDirPath "/data/f" and key "abc" give "/data/f/Belvirix/Documents/abc";
     * each path getter below appends one segment to this folder.
     */
    public final String getDocumentFolder() {
        return String.format("%s/%s", String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents"), getKey());
    }

    public final String getInfoPath() {
        return String.format("%s/%s", getDocumentFolder(), "info");
    }

    public final String getBookmarkPath() {
        return String.format("%s/%s", getDocumentFolder(), "bookmark");
    }

    public final String getObjectsPath() {
        return String.format("%s/%s", getDocumentFolder(), "objects");
    }

    public final String getOutlinesPath() {
        return String.format("%s/%s", getDocumentFolder(), "outlines");
    }

    public final String getAttachmentPath() {
        return String.format("%s/%s", getDocumentFolder(), "attachment/.PDF");
    }

    /**
     * Stamps version 0.0.4 on this object before serializing, so the next load skips the old-file
     * upgrade. Exceptions are printed and swallowed, so the caller gets no signal that a write
     * failed.
     */
    public final void saveToFile(String path) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            setVersion(new String("0.0.4".toCharArray()));
            StringWriter writer = new StringWriter();
            gson.toJson(this, writer);
            writer.flush();
            writer.close();
            String content = writer.toString();

            // The backup is written first; the target is overwritten only once the backup is non-empty.
            if (content.length() > 0) {
                String backPath = String.format("%s_back", path);
                FileWriter wr = new FileWriter(backPath);
                wr.write(content);
                wr.flush();
                wr.close();

                File backFile = new File(backPath);
                // If the backup write left an absent or empty file, the main file keeps its
                // previous content, which load can still read.
                if (backFile.exists() && backFile.length() > 0) {
                    wr = new FileWriter(path);
                    wr.write(content);
                    wr.flush();
                    wr.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only sets the field; nothing reaches disk until saveToFile runs.
     */
    public final void touchModifiedDate(double time) {
        modifiedDate = time;
    }

    /**
     * Changes the in-memory name first and rewrites matching reference files through
     * ReferenceModel.save. The info file is saved only when changeModifiedDate is true, and
     * modifiedDate itself is not touched here.
     */
    public final void renameDocument(String name, boolean changeModifiedDate) {
        try {
            this.name = name;

            if (references != null) {
                Iterator<String> iterator = references.iterator();
                while (iterator.hasNext()) {
                    String refKey = iterator.next();
                    // Builds the same path as ReferenceModel.getReferenceFilePath for refKey.
                    String referencePath = String.format("%s/%s", String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Reference"), refKey.concat(".references"));
                    File referenceFile = new File(referencePath);
                    ReferenceModel reference = null;
                    // Missing files and parse failures leave reference null, and that key is
                    // skipped.
                    if (referenceFile.isFile() && referenceFile.exists()) {
                        Gson gson = new GsonBuilder().registerTypeAdapter(ReferenceModel.class, new JReferenceTypeAdapter()).create();
                        FileReader reader = new FileReader(referencePath);
                        try {
                            reference = gson.fromJson(reader, ReferenceModel.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (reference == null) continue;

                    // Source and destination are updated independently; the reference is saved if either matched.
                    boolean isSource = true;
                    // An end matches when its uri contains this document's key as a case-sensitive
                    // substring, since ignoreCase is false.
                    if (StringsKt.contains(reference.getSource().getUri(), getKey(), false)) {
                        reference.getSource().setDocumentName(new String(name.toCharArray()));
                    } else {
                        isSource = false;
                    }
                    if (StringsKt.contains(reference.getDestination().getUri(), getKey(), false)) {
                        reference.getDestination().setDocumentName(new String(name.toCharArray()));
                    } else if (!isSource) {
                        // Neither end matched, so this reference file is left unwritten.
                        continue;
                    }
                    reference.save();
                }
            }
            if (changeModifiedDate) {
                saveToFile(getInfoPath());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Removes key if it is present and saves the info file on every call, even when the list is
     * null.
     */
    public final void removeReference(String key) {
        Log.d("TraceRef", "remove ref");
        if (references != null) references.remove(key);
        saveToFile(getInfoPath());
    }

    /**
     * Adds a copy of key once and ignores duplicates. Nothing is saved here, so the change
     * persists only through a later saveToFile.
     */
    public final void addReference(String key) {
        if (references == null) {
            references = new ArrayList();
        }
        if (references != null && !references.contains(key)) {
            if (references != null) {
                references.add(new String(key.toCharArray()));
            }
        }
    }

    public final String getCurrentPage() {
        return currentPage;
    }

    public final void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public final List<String> getReferences() {
        return references;
    }

    public final double getModifiedDate() {
        return modifiedDate;
    }

    public final void setModifiedDate(double modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public final String getName() {
        return name;
    }

    public final double getCreateDate() {
        return createDate;
    }

    // Attachment values as stored, encrypted when a copyright key is set.
    public final Map<String, String> getStoredAttachments() {
        return attachments;
    }

    public final Map<String, String> getAttachments() {
        if (copyright == null) return attachments;
        Map<String, String> decryptedAttachments = new ArrayMap();
        Iterator<Map.Entry<String, String>> entries = attachments.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            decryptedAttachments.put(entry.getKey(), PenSettings.decrypt(entry.getValue(), copyright));
        }
        return decryptedAttachments;
    }

    /**
     * Replaces any earlier entry for key, and saves only when changeModifiedDate is true.
     */
    public final void putAttachment(String key, String plainPassword, boolean changeModifiedDate) {
        String pic = copyright != null ? PenSettings.encrypt(plainPassword, copyright) : plainPassword;
        attachments.put(key, pic);
        if (changeModifiedDate) {
            saveToFile(getInfoPath());
        }
    }

    public final void setUseCover(boolean useCover, boolean changeModifiedDate) {
        this.useCover = useCover;
        if (changeModifiedDate) {
            saveToFile(getInfoPath());
        }
    }

    public final boolean isUseCover() {
        return useCover;
    }

    public final int getType() {
        return type;
    }

    public final String getCopyright() {
        return copyright;
    }

    /**
     * Takes effect only once; later calls return without changes. Existing non-empty values are
     * encrypted in place with the new key, and empty values stay as they are. Nothing is saved
     * here.
     */
    public final void setCopyright(String copyright) {
        if (this.copyright != null) return;
        this.copyright = new String(copyright.toCharArray());

        for (Map.Entry<String, String> entry : attachments.entrySet()) {
            String value = entry.getValue();
            if (value.length() > 0) {
                String encrypted = PenSettings.encrypt(value, copyright);
                entry.setValue(encrypted);
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site, so the original exception propagates unchanged; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}

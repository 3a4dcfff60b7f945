/*
 * Models one node of a tree of folders and documents. Each item carries a key, a numeric type
 * tested by the is* predicates, dates in seconds, a color, a favorite flag and child items that
 * point back to their parent through weak references. writeJson and the JsonReader constructor
 * form a matching recursive JSON pair, and saveToDirectory writes a length-prefixed, deflated
 * .itemInfo file for one item. Document items load a DocumentModel from their info file under the
 * Documents directory when first asked and keep it in documentObject; loadReferences can instead
 * build that model from the saved reference files. Search helpers walk the children depth-first.
 */
package app.fileitem;

import androidx.activity.h_2;

import app.analytics.CacheUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import app.copyright.FileItemValidity;
import types.DocumentType;
import app.files.FileUtilsKt;
import app.files.TimeUtils;

import backup.BackupNote;
import backup.FavoriteRecord;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.JReferenceTypeAdapter;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;


import app.annotation.AnnotationRecord;



import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;

public final class FileItem extends AnnotationRecord {

    /**
     * Key of the backing document; it also forms the last segment of the document directory, and a
     * null value makes that segment empty and turns loadReferences into a no-op.
     */
    @Expose
    @SerializedName("document")
    private String document;
    @Expose
    @SerializedName("name")
    private String name = "";
    /**
     * Kind code read by the is* predicates: 1 is a folder, 99 the root, 4 pinned, 5 special, and
     * 0, 4, 5 and 99 all count as documents; the no-argument constructor sets 0.
     */
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * Starts as valid; setStateRecursive changes it for a whole subtree at once.
     */
    @Expose
    @SerializedName("state")
    private FileItemValidity state;
    /**
     * Seconds from TimeUtils.currentTimeSeconds; null when never set, in which case writeJson
     * leaves the key out.
     */
    @Expose
    @SerializedName("createDate")
    private Double createDate;
    @Expose
    @SerializedName("modifiedDate")
    private Double modifiedDate;
    @Expose
    @SerializedName("color")
    private String color;
    /**
     * Null until the first addChild, which also gives each child a weak link back to this item.
     */
    @Expose
    @SerializedName("children")
    private List<FileItem> children;
    @Expose
    @SerializedName("favorite")
    private boolean favorite;
    /**
     * Filled by getDocumentObject or loadReferences; the Expose flags exclude it from Gson in both
     * directions.
     */
    @Expose(serialize = false, deserialize = false)
    public DocumentModel documentObject;

    /**
     * Holds the result of getSize until it is set back to null; also excluded from Gson.
     */
    @Expose(serialize = false, deserialize = false)
    public Long cachedSize;


    /**
     * Defaults shared by the other constructors through this(): type 0, which counts as a
     * document, and a valid state.
     */
    public FileItem() {
        super();
        this.type = 0;
        this.state = FileItemValidity.valid;
    }

    public FileItem(String itemName, FileItem parent, String color) {
        this();
        // Only color is null-checked here; itemName is stored as given.
        Intrinsics.checkNotNullParameter(color, "color");
        this.name = itemName;
        this.type = 1;
        FileItem parentItem = null;
        // parent is declared as FileItem, which extends AnnotationRecord, so this test fails only
        // for null, and a parent link is set whenever a parent is passed.
        if (parent instanceof AnnotationRecord) {
            parentItem = parent;
        }
        if (parentItem != null) {
            this.setParent(new WeakReference(parent));
        }
        this.color = color;
        // Each date reads the clock on its own, so the two values may differ slightly.
        this.createDate = TimeUtils.currentTimeSeconds();
        this.modifiedDate = TimeUtils.currentTimeSeconds();
    }

    /**
     * Copies key, name, type and dates from the model but does not keep the model; documentObject
     * stays null until getDocumentObject loads it, and color and favorite keep their defaults.
     */
    public FileItem(DocumentModel docModel) {
        this();
        this.document = docModel.getKey();
        this.name = docModel.getName();
        this.type = docModel.getType();
        this.createDate = docModel.getCreateDate();
        this.modifiedDate = docModel.getModifiedDate();
    }

    /**
     * Reads one object written by writeJson or writeJsonSummary. Keys may come in any order,
     * missing keys keep the defaults set below, unknown keys are skipped, and a null reader yields
     * a default item.
     */
    public FileItem(JsonReader reader) throws IOException {
        super();
        // Repeats the defaults of the no-argument constructor by hand, since this constructor does
        // not call this().
        this.type = 0;
        this.state = FileItemValidity.valid;
        if (reader == null) {
            return;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String nextKey = reader.nextName();
            if (nextKey != null) {
                switch (nextKey) {
                    case "version":
                        this.setVersion(reader.nextString());
                        break;
                    case "key":
                        String nextKey2 = reader.nextString();
                        Intrinsics.checkNotNullExpressionValue(nextKey2, "nextString(...)");
                        this.setKey(nextKey2);
                        break;
                    case "document":
                        this.document = reader.nextString();
                        break;
                    case "name":
                        String nextString2 = reader.nextString();
                        Intrinsics.checkNotNullExpressionValue(nextString2, "nextString(...)");
                        this.name = nextString2;
                        break;
                    case "type":
                        this.type = reader.nextInt();
                        break;
                    case "state":
                        String nextString = reader.nextString();
                        Intrinsics.checkNotNullExpressionValue(nextString, "nextString(...)");
                        // valueOf needs the exact enum constant name; any other text throws
                        // IllegalArgumentException and aborts the whole read.
                        this.state = FileItemValidity.valueOf(nextString);
                        break;
                    case "createDate":
                        this.createDate = reader.nextDouble();
                        break;
                    case "modifiedDate":
                        this.modifiedDate = reader.nextDouble();
                        break;
                    case "color":
                        this.color = reader.nextString();
                        break;
                    case "children":
                        if (this.children != null) {
                            this.children = new ArrayList();
                        }
                        // Each element is read by this same constructor, so nesting can go to any
                        // depth, and addChild links every child back to this item.
                        reader.beginArray();
                        while (reader.hasNext()) {
                            this.addChild(new FileItem(reader));
                        }
                        reader.endArray();
                        break;
                    case "favorite":
                        this.favorite = reader.nextBoolean();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Writes ".itemInfo" into the directory: an 8-byte little-endian length of the JSON
     * followed by the raw-deflated JSON. Missing @2x/@3x thumbnails are copied from the base one.
     */
    public final void saveToDirectory(String dirPath) throws IOException {
        // The dirPath directory is created if missing; if mkdirs fails, nothing is reported until
        // the FileOutputStream below throws.
        Intrinsics.checkNotNullParameter(dirPath, "dirPath");
        File itemDir1 = new File(dirPath);
        boolean dirExists = itemDir1.exists();
        if (!dirExists) {
            itemDir1.mkdirs();
        }
        String outFilePath = h_2.m(new Object[]{dirPath, ".itemInfo"}, 2, "%s/%s", "format(...)");
        // Folders are saved as a BackupNote and document types as a FavoriteRecord, and the two
        // branches are otherwise identical. An item that is neither writes no info file but still
        // goes through the thumbnail step.
        if (isFolder()) {
            BackupNote backupNote = new BackupNote(this);
            Gson gson = new Gson();
            StringWriter writer = new StringWriter();
            // A Gson failure is only printed; whatever the writer holds by then is still
            // compressed and saved.
            try {
                gson.toJson(backupNote, writer);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String jsonString = writer.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
            // getBytes uses the platform charset, so the stored length counts bytes, not
            // characters.
            byte[] storeByte = jsonString.getBytes();
            // The buffer is sixteen times the input so that a single deflate call can take the
            // whole compressed output.
            byte[] outByte = new byte[storeByte.length * 16];
            // Level -1 is the default compression level, and true selects raw deflate with no zlib
            // header or checksum, so a reader must inflate with nowrap as well.
            Deflater deflater = new Deflater(-1, true);
            deflater.setInput(storeByte);
            deflater.finish();
            int compressCount = deflater.deflate(outByte);

            long jsonLen = (long) storeByte.length;
            // Example: a 300-byte JSON gives the header 2C 01 00 00 00 00 00 00, followed by
            // compressCount deflated bytes.
            byte[] lenBytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(jsonLen).array();

            byte[] finalData = new byte[lenBytes.length + compressCount];
            System.arraycopy(lenBytes, 0, finalData, 0, lenBytes.length);
            System.arraycopy(outByte, 0, finalData, lenBytes.length, compressCount);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(finalData.length);

            // The data goes to the file in one write; fos is closed in finally even when the write
            // fails, and the failure is rethrown after printing.
            FileOutputStream fos = new FileOutputStream(outFilePath);
            try {
                byteArrayOutputStream.write(finalData, 0, finalData.length);
                byteArrayOutputStream.writeTo(fos);
                byteArrayOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                fos.close();
            }
        } else if (isDocument()) {
            FavoriteRecord record = new FavoriteRecord(this);
            Gson gson = new Gson();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(record, writer);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String jsonString = writer.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
            byte[] storeByte = jsonString.getBytes();
            byte[] outByte = new byte[storeByte.length * 16];
            Deflater deflater = new Deflater(-1, true);
            deflater.setInput(storeByte);
            deflater.finish();
            int compressCount = deflater.deflate(outByte);

            long jsonLen = (long) storeByte.length;
            byte[] lenBytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(jsonLen).array();

            byte[] finalData = new byte[lenBytes.length + compressCount];
            System.arraycopy(lenBytes, 0, finalData, 0, lenBytes.length);
            System.arraycopy(outByte, 0, finalData, lenBytes.length, compressCount);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(finalData.length);

            FileOutputStream fos = new FileOutputStream(outFilePath);
            try {
                byteArrayOutputStream.write(finalData, 0, finalData.length);
                byteArrayOutputStream.writeTo(fos);
                byteArrayOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                fos.close();
            }
        }
        // Thumbnail variants are checked and copied inside getDocumentDir, not inside dirPath, and
        // an existing variant is left untouched.
        String thumbPath2x = h_2.m(new Object[]{this.getDocumentDir(), "thumbnail@2x"}, 2, "%s/%s", "format(...)");
        File file2x = new File(thumbPath2x);
        boolean exists2x = file2x.exists();
        if (!exists2x) {
            // The base thumbnail path is passed to copyFile without checking that the file exists.
            String thumbPath = this.getThumbnailPath();
            String thumbPath2xx = String.format("%s/%s", Arrays.copyOf(new Object[]{this.getDocumentDir(), "thumbnail@2x"}, 2));
            Intrinsics.checkNotNullExpressionValue(thumbPath2xx, "format(...)");
            FileUtilsKt.copyFile(thumbPath, thumbPath2xx);
        }
        // Same step for the @3x variant.
        String thumbPath3x = h_2.m(new Object[]{this.getDocumentDir(), "thumbnail@3x"}, 2, "%s/%s", "format(...)");
        File file3x = new File(thumbPath3x);
        boolean exists3x = file3x.exists();
        if (!exists3x) {
            String thumbPath = this.getThumbnailPath();
            String thumbPath3xx = String.format("%s/%s", Arrays.copyOf(new Object[]{this.getDocumentDir(), "thumbnail@3x"}, 2));
            Intrinsics.checkNotNullExpressionValue(thumbPath3xx, "format(...)");
            FileUtilsKt.copyFile(thumbPath, thumbPath3xx);
        }
    }

    /**
     * Builds a document model whose reference list holds the key of every saved reference that
     * starts or ends at this document, writes it to its info path and keeps it in documentObject.
     */
    public final void loadReferences() {
        try {
            String tDocId = this.document;
            // getDocumentObject first tries the info file on disk, so a document item is rebuilt
            // only when its model is neither held nor loadable. For non-document types the getter
            // returns null, so they are rebuilt whenever a document key is present.
            if (this.getDocumentObject() != null || tDocId == null) {
                return;
            }
            // The stored type code is mapped to a DocumentType through
            // DocumentType.Companion.fromValue.
            DocumentModel doc = new DocumentModel(tDocId, this.name, DocumentType.Companion.fromValue(this.type));
            String refDetailDirPath = h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Reference"}, 2, "%s/%s", "format(...)");
            File refDir = new File(refDetailDirPath);
            // A missing reference directory leaves the reference list empty, but the model is
            // still saved.
            if (refDir.isDirectory() && refDir.exists()) {
                String[] refFiles = refDir.list();
                if (refFiles != null) {
                    int length = refFiles.length;
                    for (int i = 0; i < length; i++) {
                        String refName = refFiles[i];
                        StringBuilder sb = new StringBuilder();
                        sb.append(refDetailDirPath);
                        sb.append("/");
                        String refPath = sb.toString() + refName;
                        Intrinsics.checkNotNullParameter(refPath, "referenceItemPath");
                        File file = new File(refPath);
                        boolean isFile = file.isFile();
                        boolean isExist = file.exists();
                        ReferenceModel itemModel = null;
                        if (isFile && isExist) {
                            // A Gson instance with JReferenceTypeAdapter is built for each file; a
                            // parse failure is printed and that file is skipped.
                            GsonBuilder builder = new GsonBuilder();
                            Class clazz = ReferenceModel.class;
                            builder.registerTypeAdapter(clazz, new JReferenceTypeAdapter());
                            Gson gson1 = builder.create();
                            FileReader freader = new FileReader(refPath);
                            try {
                                itemModel = (ReferenceModel) gson1.fromJson(freader, clazz);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                freader.close();
                            }
                        }
                        // A reference is added once when either end names this document. The
                        // continue skips the source check, so a reference whose destination and
                        // source are both this document is not added twice.
                        if (itemModel != null) {
                            String destDocId = itemModel.getDestination().getDocumentKey();
                            if (Intrinsics.areEqual(destDocId, tDocId)) {
                                String refKey = itemModel.getKey();
                                doc.addReference(refKey);
                                continue;
                            }
                            String sourceDocId = itemModel.getSource().getDocumentKey();
                            if (Intrinsics.areEqual(sourceDocId, tDocId)) {
                                String refKey2 = itemModel.getKey();
                                doc.addReference(refKey2);
                            }
                        }
                    }
                }
            }
            scanDocumentDir();
            String docXmlPath = doc.getInfoPath();
            // Saving to the model's own info path lets later getDocumentObject calls load this
            // model instead of rebuilding it.
            doc.saveToFile(docXmlPath);
            this.documentObject = doc;
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through sneakyThrow, so callers can receive an
            // IOException this method does not declare.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Full recursive form, which the JsonReader constructor reads back. Null optional fields
     * are left out rather than written as null.
     */
    public final void writeJson(JsonWriter writer) throws IOException {
        if (writer == null) {
            return;
        }

        writer.beginObject();
        if (this.document != null) {
            writer.name("document");
            writer.value(this.document);
        }

        // key, state, name, type and favorite are always written. The key order differs from
        // nothing the reader needs, since the JsonReader constructor accepts any order.
        writer.name("key");
        writer.value(getKey());

        writer.name("state");
        // Writes state.value, while the JsonReader constructor resolves the state with valueOf, so
        // a round trip needs value to equal the constant's name.
        writer.value(this.state.value);

        writer.name("name");
        writer.value(this.name);

        writer.name("type");
        writer.value(this.type);

        writer.name("favorite");
        writer.value(this.favorite);

        if (getVersion() != null) {
            writer.name("version");
            writer.value(getVersion());
        }

        if (this.color != null) {
            writer.name("color");
            writer.value(this.color);
        }

        if (this.modifiedDate != null) {
            writer.name("modifiedDate");
            Double modified = this.modifiedDate;
            Intrinsics.checkNotNull(modified);
            writer.value(modified);
        }

        if (this.createDate != null) {
            writer.name("createDate");
            Double created = this.createDate;
            Intrinsics.checkNotNull(created);
            writer.value(created);
        }

        // Children are written recursively in list order; an empty list still gives an empty
        // array, while a null list leaves the key out.
        if (this.children != null) {
            writer.name("children");
            writer.beginArray();
            List<FileItem> list = this.children;
            Intrinsics.checkNotNull(list);
            for (FileItem fileItem : list) {
                fileItem.writeJson(writer);
            }
            writer.endArray();
        }
        writer.endObject();
    }

    /**
     * Writes only the fields that writeJson always writes, with no version, color, dates or
     * children; when the JsonReader constructor reads it back, the rest keep their defaults.
     */
    public final void writeJsonSummary(JsonWriter writer) throws IOException {
        if (writer == null) {
            return;
        }

        writer.beginObject();
        if (this.document != null) {
            writer.name("document");
            writer.value(this.document);
        }

        writer.name("key");
        writer.value(getKey());

        writer.name("state");
        writer.value(this.state.value);

        writer.name("name");
        writer.value(this.name);

        writer.name("type");
        writer.value(this.type);

        writer.name("favorite");
        writer.value(this.favorite);

        writer.endObject();
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setDates(Double create, Double modify) {
        this.createDate = create;
        this.modifiedDate = modify;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * For documents the backing model is renamed too, and it is loaded from disk first if needed;
     * for other types only the field changes. saveInfoFile is passed straight to renameDocument.
     */
    public final void setName(String name, boolean saveInfoFile) {
        this.name = name;
        if (isDocument()) {
            DocumentModel dm = this.getDocumentObject();
            if (dm != null) {
                // The char array round trip produces an equal string.
                char[] nameArray = this.name.toCharArray();
                Intrinsics.checkNotNullExpressionValue(nameArray, "toCharArray(...)");
                String newName = new String(nameArray);
                dm.renameDocument(newName, saveInfoFile);
            }
        }
    }

    /**
     * Applies the state to this item and then to its whole subtree, each parent before its
     * children.
     */
    public final void setStateRecursive(FileItemValidity state) {
        this.state = state;
        List<FileItem> list = this.children;
        if (list != null) {
            Iterator<FileItem> it = list.iterator();
            while (it.hasNext()) {
                it.next().setStateRecursive(state);
            }
        }
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * One timestamp serves both this item and the model. The model is updated only if already
     * held, because the field is read directly rather than through getDocumentObject.
     */
    public final void touchModifiedDate() {
        double time = TimeUtils.currentTimeSeconds();
        this.modifiedDate = time;
        DocumentModel dm = this.documentObject;
        if (dm != null) {
            dm.touchModifiedDate(time);
        }
    }

    /**
     * Children are compared with equals, so an equal item is not added twice, but its parent link
     * is still pointed at this item.
     */
    public final void addChild(FileItem child) {
        Intrinsics.checkNotNullParameter(child, "child");
        if (this.children == null) {
            this.children = new ArrayList();
        }

        List<FileItem> list = this.children;
        if (list != null && !list.contains(child)) {
            List<FileItem> list2 = this.children;
            if (list2 != null) {
                list2.add(child);
            }
        }

        FileItem parent = this;
        child.setParent(new WeakReference(parent));
    }

    public final void scanDocumentDir() {
        DocumentModel doc = this.getDocumentObject();
        if (doc == null) {
            return;
        }
        String attachmentPath = doc.getAttachmentPath();
        File attachmentDir = new File(attachmentPath);
        boolean exist = attachmentDir.exists();
        if (exist) {
            String[] dirFiles = attachmentDir.list();
            if (dirFiles != null) {
                for (String fileName : dirFiles) {
                }
            }
        }
    }

    /**
     * Searches the descendants only, not this item, depth-first: each child is compared before its
     * own subtree. Returns null when no key matches.
     */
    public final FileItem findByKey(String fileItemKey) {
        Intrinsics.checkNotNullParameter(fileItemKey, "fileItemKey");
        List<FileItem> subItems = this.children;
        if (subItems != null) {
            Iterator<FileItem> it = subItems.iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                if (Intrinsics.areEqual(item.getKey(), fileItemKey)) {
                    return item;
                }
                FileItem findByKey = item.findByKey(fileItemKey);
                if (findByKey != null) {
                    return findByKey;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findByKey, this tests the item itself first and matches on the DocumentModel key,
     * which getDocumentObject may load from disk for each document item it visits.
     */
    public final FileItem findDocument(String documentKey) {
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        DocumentModel doc = getDocumentObject();
        if (doc != null && isDocument() && doc.getKey().equals(documentKey)) {
            return this;
        }
        List<FileItem> subItems = this.children;
        if (subItems != null) {
            for (FileItem it : subItems) {
                FileItem findByKey = it.findDocument(documentKey);
                if (findByKey != null) {
                    return findByKey;
                }
            }
        }
        return null;
    }

    /**
     * Collects favorites among the descendants in depth-first order. This item is never included,
     * and only folder children are searched further. Example: a root with a favorite document D
     * and a folder F that holds a favorite E gives [D, E].
     */
    public final ArrayList<FileItem> collectFavorites() {
        ArrayList<FileItem> array = new ArrayList();
        List<FileItem> subItems = this.children;
        if (subItems != null) {
            for (FileItem item : subItems) {
                if (item.favorite) {
                    array.add(item);
                }
                if (item.isFolder()) {
                    List<FileItem> subFavs = item.collectFavorites();
                    if (!subFavs.isEmpty()) {
                        array.addAll(subFavs);
                    }
                }
            }
        }
        return array;
    }

    public final Double getCreateDate() {
        return this.createDate;
    }

    /**
     * Folders report their own date or 0. Other items fall back to the model's date when theirs is
     * null and copy it into modifiedDate, so later calls skip the model. Example: a document with
     * a null date whose model holds 12.5 returns 12.5 and keeps it.
     */
    public final double getModifiedDateValue() {
        boolean isFolder = this.isFolder();
        double defaultValue = 0.0;
        if (isFolder) {
            Double tsec = this.modifiedDate;
            return tsec != null ? tsec.doubleValue() : defaultValue;
        }
        Double tsec = this.modifiedDate;
        if (tsec != null) {
            Intrinsics.checkNotNull(tsec);
            return tsec;
        }
        DocumentModel documentModel = this.getDocumentObject();
        if (documentModel == null) {
            return 0.0d;
        }
        this.modifiedDate = documentModel.getModifiedDate();
        return documentModel.getModifiedDate();
    }

    public final int getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    public final boolean isFolder() {
        int type = this.type;
        return type == 1;
    }

    /**
     * True for 0, 4, 5 and 99, so root, pinned and special items also count as documents.
     */
    public final boolean isDocument() {
        int type = this.type;
        if (type != 0 && type != 99) {
            if (type != 4) {
                if (type == 5) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return true;
    }

    public final boolean isRootFolder() {
        int type = this.type;
        return type == 99;
    }

    public final boolean isPinned() {
        int type = this.type;
        return type == 4;
    }

    /**
     * True only for 0 and 99.
     */
    public final boolean isContainer() {
        int type = this.type;
        if (type != 0 && type != 99) {
            return false;
        }
        return true;
    }

    public final boolean isSpecialType() {
        int type = this.type;
        return type == 5;
    }

    public final FileItemValidity getState() {
        return this.state;
    }

    public final List<FileItem> getChildren() {
        return this.children;
    }

    public final String getDocument() {
        return this.document;
    }

    public final String getColor() {
        return this.color;
    }

    public final Double getModifiedDate() {
        return this.modifiedDate;
    }

    /**
     * Formats CacheUtils.filesDirPath, "Belvirix/Documents" and the document key with the "%s/%s"
     * pattern; a null key gives an empty last segment.
     */
    public final String getDocumentDir() {
        String docId = this.document;
        Object[] rootFormatArr = new Object[2];
        String basePath = CacheUtils.filesDirPath;
        rootFormatArr[0] = basePath;
        rootFormatArr[1] = "Belvirix/Documents";
        Intrinsics.checkNotNullParameter(basePath, "basePath");
        return h_2.m(new Object[]{h_2.m(rootFormatArr, 2, "%s/%s", "format(...)"), docId == null ? "" : docId}, 2, "%s/%s", "format(...)");
    }

    /**
     * Measured once from the document directory and then served from cachedSize; set the field to
     * null to measure again.
     */
    public final long getSize() {
        Long cached = this.cachedSize;
        if (cached != null) {
            return cached.longValue();
        }
        String folderPath = getDocumentDir();
        File folder = new File(folderPath);
        long size = FileUtilsKt.folderSize(folder);
        this.cachedSize = size;
        return size;
    }

    public final String getThumbnailPath() {
        return h_2.m(new Object[]{this.getDocumentDir(), "thumbnail"}, 2, "%s/%s", "format(...)");
    }

    /**
     * Returns the first document in child order, searching depth-first. Only folder children are
     * searched further, and this item itself is not tested.
     */
    public final FileItem findFirstDocument() {
        List<FileItem> list = this.children;
        if (list != null) {
            Intrinsics.checkNotNull(list);
            for (FileItem c : list) {
                if (c.isDocument()) {
                    return c;
                }
                if (c.isFolder()) {
                    FileItem folderDoc = c.findFirstDocument();
                    if (folderDoc != null) {
                        return folderDoc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null unless this is a document whose model can be obtained; otherwise the model's attachment
     * path is formatted with its key as the last segment.
     */
    public final String getSubPath() {
        String result = null;
        if (isDocument()) {
            DocumentModel dm = this.getDocumentObject();
            if (dm != null) {
                Object[] pathParts = new Object[2];
                pathParts[0] = dm.getAttachmentPath();
                String docKey = dm.getKey();
                pathParts[1] = docKey;
                Intrinsics.checkNotNullParameter(docKey, "subPath");
                result = h_2.m(pathParts, 2, "%s/%s", "format(...)");
            }
        }
        return result;
    }

    /**
     * Same search as findFirstDocument, but for type 4.
     */
    public final FileItem findFirstPinned() {
        List<FileItem> list = this.children;
        if (list != null) {
            Intrinsics.checkNotNull(list);
            for (FileItem c : list) {
                if (c.isPinned()) {
                    return c;
                }
                if (c.isFolder()) {
                    FileItem folderDoc = c.findFirstPinned();
                    if (folderDoc != null) {
                        return folderDoc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Built the same way as getDocumentDir with "info" as one more segment; getDocumentObject
     * loads the model from this path.
     */
    public final String getInfoFilePath() {
        String docId = this.document;
        Object[] fileFormatArr = new Object[2];
        String basePath = CacheUtils.filesDirPath;
        fileFormatArr[0] = basePath;
        fileFormatArr[1] = "Belvirix/Documents";
        Intrinsics.checkNotNullParameter(basePath, "basePath");
        String filePathDocPrefix = h_2.m(new Object[]{h_2.m(fileFormatArr, 2, "%s/%s", "format(...)"), docId == null ? "" : docId}, 2, "%s/%s", "format(...)");
        return h_2.m(new Object[]{filePathDocPrefix, "info"}, 2, "%s/%s", "format(...)");
    }

    /** Keys of the ancestors, nearest parent first. */
    public final List<String> getAncestorKeys() {
        // Each step reads the parent's own parent link. The walk ends at an item with no parent or
        // one whose weakly held parent has been collected. Ancestors with a null key are skipped,
        // but the walk goes on past them. Example: an item in folder B inside root A gives [B, A].
        ArrayList<String> tempKeys = new ArrayList<>();
        Reference parentRef = this.getParent();
        while (parentRef != null) {
            AnnotationRecord parentItem = (AnnotationRecord) parentRef.get();
            String fileItemKey;
            if (parentItem != null) {
                fileItemKey = parentItem.getKey();
            } else {
                fileItemKey = null;
            }
            if (fileItemKey != null) {
                tempKeys.add(fileItemKey);
            }
            AnnotationRecord parentLink = (AnnotationRecord) parentRef.get();
            Reference grandParentRef;
            AnnotationRecord grandParent;
            if (parentLink != null && (grandParentRef = parentLink.getParent()) != null) {
                grandParent = (AnnotationRecord) grandParentRef.get();
            } else {
                grandParent = null;
            }
            if (grandParent != null) {
                // The grandparent is wrapped again only so the loop can keep working on one
                // Reference variable.
                parentRef = new WeakReference<>(grandParent);
                continue;
            }
            parentRef = null;
        }
        return tempKeys;
    }

    /**
     * Null for non-document types. Otherwise returns the held model, or loads one from the info
     * file and keeps it; a null result is not kept, so the next call reads the disk again.
     */
    public final DocumentModel getDocumentObject() {
        if (!this.isDocument()) {
            return null;
        }

        DocumentModel docModel = this.documentObject;
        if (docModel != null) {
            return docModel;
        }

        String infoPath = this.getInfoFilePath();
        docModel = DocumentModel.DocumentLoader.load(infoPath);
        this.documentObject = docModel;
        return docModel;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged. Callers
        // write throw sneakyThrow(...) only to satisfy the compiler, and that throw never runs.
        throw (T) thrown;
    }
}

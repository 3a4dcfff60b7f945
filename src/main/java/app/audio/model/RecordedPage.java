/*
 * Holds one recorded page (a uri, a document name and a page index) that Gson serializes under the
 * names in its annotations and that writeJson writes by hand under the same names. The key getters
 * split the uri on "/" and read the segments after the first three. The key setters instead have
 * CacheUtils parse the uri into a flag and a key list, replace the leading keys, and rebuild the
 * uri. Document name strings are copied on the way in, and copy builds an independent instance
 * through the constructor.
 */
package app.audio.model;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;

import android.util.Pair;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.google.gson.stream.JsonWriter;

public class RecordedPage {
    /**
     * Exposed to Gson as "uri"; the key setters replace the whole string rather than editing it.
     */
    @Expose
    @SerializedName("uri")
    private String uri;

    @Expose
    @SerializedName("recordedDocumentName")
    private String documentName;

    @Expose
    @SerializedName("recordedPageIndex")
    private int pageIndex;

    /**
     * A null document name fails the intrinsics check, but uri is stored without a null check, so
     * a null uri surfaces later in copy or the key getters.
     */
    public RecordedPage(int pageIndex, String uri, String documentName) {
        this.documentName = "";
        this.uri = uri;
        Intrinsics.checkNotNullParameter(documentName, "recordedDocumentName");
        char[] charArray = documentName.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        this.documentName = new String(charArray);
        this.pageIndex = pageIndex;
    }

    /**
     * Both strings are rebuilt from char arrays so the copy shares no String instance with this
     * one; the constructor then copies the document name once more.
     */
    public RecordedPage copy() {
        String uri = this.uri;
        char[] charArray = uri.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        String uriCopy = new String(charArray);

        String documentName = this.documentName;
        char[] charArray2 = documentName.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray2, "toCharArray(...)");
        String documentNameCopy = new String(charArray2);

        return new RecordedPage(this.pageIndex, uriCopy, documentNameCopy);
    }

    /**
     * Document key is the fourth "/" segment of the uri; when the uri has fewer segments, the
     * result comes from CollectionsKt.getOrNull at index 0 of an empty list.
     */
    public final String getDocumentKey() {
        String uri = this.uri;
        Intrinsics.checkNotNullParameter(uri, "uri");
        List parts = StringsKt.split(uri, new String[]{"/"}, false, 0);
        // the keys are the path segments after the first three
        ArrayList keys = new ArrayList<>();
        int size = parts.size();
        for (int i = 3; i < size; i++) {
            keys.add(parts.get(i));
        }
        return (String) CollectionsKt.getOrNull(keys, 0);
    }

    public final String getItemKey() {
        String uri = this.uri;
        Intrinsics.checkNotNullParameter(uri, "uri");
        List parts = StringsKt.split(uri, new String[]{"/"}, false, 0);
        // the keys are the path segments after the first three
        ArrayList keys = new ArrayList<>();
        int size = parts.size();
        for (int i = 3; i < size; i++) {
            keys.add(parts.get(i));
        }
        // The third key is the item key; in the example above it is z, and it is null when fewer
        // than three segments follow the first three.
        return (String) CollectionsKt.getOrNull(keys, 2);
    }

    public final String getPageKey() {
        String uri = this.uri;
        Intrinsics.checkNotNullParameter(uri, "uri");
        List parts = StringsKt.split(uri, new String[]{"/"}, false, 0);
        // the keys are the path segments after the first three
        ArrayList keys = new ArrayList<>();
        int size = parts.size();
        for (int i = 3; i < size; i++) {
            keys.add(parts.get(i));
        }
        // The second key is the page key; in the example above it is y, and it is null when fewer
        // than two segments follow the first three.
        return (String) CollectionsKt.getOrNull(keys, 1);
    }

    public final String getDocumentName() {
        return this.documentName;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final String getUri() {
        return this.uri;
    }

    /**
     * Writes a "destination" name and then an object, so the writer must already be inside an open
     * JSON object; a null writer writes nothing.
     */
    public final void writeJson(JsonWriter jsonOutputWriter) throws IOException {

        if (jsonOutputWriter != null) {
            jsonOutputWriter.name("destination");
            jsonOutputWriter.beginObject();

            jsonOutputWriter.name("uri");
            jsonOutputWriter.value(this.uri);

            jsonOutputWriter.name("recordedPageIndex");
            jsonOutputWriter.value(this.pageIndex);

            jsonOutputWriter.name("recordedDocumentName");
            jsonOutputWriter.value(this.documentName);

            jsonOutputWriter.endObject();
        }

    }

    public final void setDocumentKey(String newDocumentKey) {
        // The parsed pair carries a Boolean flag in first and the key list in second; the flag
        // goes back unchanged into the rebuild.
        Pair parsed = CacheUtils.parseBelvirixUri(this.uri);
        List keys = (List) parsed.second;
        Intrinsics.checkNotNullExpressionValue(keys, "second");
        // With no keys the uri stays as it was.
        if (keys.size() <= 0) {
            return;
        }
        // The parsed list is changed in place and then handed to buildBelvirixUri, so the set must
        // come before the rebuild.
        keys.set(0, newDocumentKey);
        Boolean isBelvirixUri = (Boolean) parsed.first;
        Intrinsics.checkNotNullExpressionValue(isBelvirixUri, "first");
        this.uri = CacheUtils.buildBelvirixUri(keys, isBelvirixUri);
    }

    /**
     * Stores a fresh copy of the string, as the constructor does.
     */
    public final void setDocumentName(String newDocName) {
        Intrinsics.checkNotNullParameter(newDocName, "newDocName");
        char[] charArray = newDocName.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        this.documentName = new String(charArray);
    }

    public final void setPageIndex(int newPageIndex) {
        this.pageIndex = newPageIndex;
    }

    public final void setDocumentAndPageKeys(String newDocumentKey, String newPageKey) {
        Intrinsics.checkNotNullParameter(newDocumentKey, "newDocumentKey");
        Intrinsics.checkNotNullParameter(newPageKey, "newPageKey");
        Pair parsed = CacheUtils.parseBelvirixUri(this.uri);
        List keys = (List) parsed.second;
        Intrinsics.checkNotNullExpressionValue(keys, "second");
        // Both keys must exist; with one key or none nothing changes, not even the document key.
        if (keys.size() <= 1) {
            return;
        }
        keys.set(0, newDocumentKey);
        keys.set(1, newPageKey);
        Boolean isBelvirixUri = (Boolean) parsed.first;
        Intrinsics.checkNotNullExpressionValue(isBelvirixUri, "first");
        this.uri = CacheUtils.buildBelvirixUri(keys, isBelvirixUri);
    }

    public final void setKeys(String newDocumentKey, String newPageKey, String newItemKey) {
        Intrinsics.checkNotNullParameter(newDocumentKey, "newDocumentKey");
        Intrinsics.checkNotNullParameter(newPageKey, "newPageKey");
        Intrinsics.checkNotNullParameter(newItemKey, "newItemKey");

        Pair parsed = CacheUtils.parseBelvirixUri(this.uri);
        List keys = (List) parsed.second;
        Intrinsics.checkNotNullExpressionValue(keys, "second");
        // All three keys must exist; a uri with two keys keeps its old document and page keys.
        if (keys.size() <= 2) {
            return;
        }
        keys.set(0, newDocumentKey);
        keys.set(1, newPageKey);
        keys.set(2, newItemKey);

        Boolean isBelvirixUri = (Boolean) parsed.first;
        Intrinsics.checkNotNullExpressionValue(isBelvirixUri, "first");
        this.uri = CacheUtils.buildBelvirixUri(keys, isBelvirixUri);
    }

}

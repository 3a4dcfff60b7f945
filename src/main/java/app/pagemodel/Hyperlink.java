/*
 * Models a page hyperlink as a frame, an action number and an optional link string, and keeps a
 * page's hyperlinks as a JSON array in one file per page. The page-size constructor converts a
 * stored object's frame into page units. HyperlinkStore.save writes only @Expose fields, and
 * HyperlinkStore.load reads that file back into a list. Both methods build the path from the
 * folder, the page key and "hyperlinks" with identical calls, so changing one without the other
 * leaves saved links unfound.
 */
package app.pagemodel;

import android.util.SizeF;

import kotlin.jvm.internal.Intrinsics;

import app.copyright.BlendMode;
import app.copyright.ItemKind;

import app.richtext.Frame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import kotlin.collections.ArraysKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Hyperlink extends PageObject {

    @Expose
    @SerializedName("frame")
    private Frame frame;

    @Expose
    @SerializedName("actionType")
    private int actionType;

    @Expose
    @SerializedName("link")
    private String link;

    public Hyperlink(Frame frame, BlendMode actionType, String link) {
        super(ItemKind.hyperlink);
        BlendMode actionType2 = BlendMode.none;
        this.frame = frame;
        // Only the BlendMode's raw number is kept, since that int is what Gson writes under
        // "actionType".
        this.actionType = actionType.rawValue;
        this.link = link;
    }

    public Hyperlink(Hyperlink rawObject, SizeF pageSize) {
        super(ItemKind.hyperlink);
        Intrinsics.checkNotNullParameter(rawObject, "rawObject");
        BlendMode actionType = BlendMode.none;
        this.actionType = 1;
        String dstId = rawObject.getKey();
        char[] charArray = dstId.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        // The key is rebuilt from its characters, so this object holds an equal but separate
        // String.
        setKey(new String(charArray));
        Frame srcRect = rawObject.frame;
        // All four frame values are multiplied by the page width, heights included. On an 800-wide
        // page, a stored frame (0.25, 0.1, 0.5, 0.05) becomes (200, 80, 400, 40), whatever the
        // page height.
        float scale = pageSize.getWidth();
        Intrinsics.checkNotNullParameter(srcRect, "rc");
        float left = srcRect.getX() * scale;
        float top = srcRect.getY() * scale;
        float width = srcRect.getWidth() * scale;
        float height = srcRect.getHeight() * scale;
        this.frame = new Frame(left, top, width, height);
        this.actionType = rawObject.actionType;
        String weblink = rawObject.link;
        // A null link stays null; otherwise it is copied the same way as the key.
        this.link = weblink != null ? new String(weblink.toCharArray()) : null;
    }

    public final int getActionType() {
        return this.actionType;
    }

    public final Frame getFrame() {
        return this.frame;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(String str) {
        this.link = str;
    }

    public static final class HyperlinkStore {
        public static ArrayList<Hyperlink> load(String folderPath, String pageKey) {
            try {
                Intrinsics.checkNotNullParameter(pageKey, "pageKey");
                String strFormat = androidx.activity.h_2.m(new Object[]{pageKey, "hyperlinks"}, 2, "%s.%s", "format(...)");
                String filePath = androidx.activity.h_2.m(new Object[]{folderPath, strFormat}, 2, "%s/%s", "format(...)");

                File file = new File(filePath);

                // A missing path or a directory yields an empty list rather than an error.
                if (file.isFile() && file.exists()) {
                    Gson gson = new Gson();
                    FileReader reader = new FileReader(filePath);

                    ArrayList<Hyperlink> arrayList = null;
                    try {
                        Hyperlink[] objFromJson = gson.fromJson(reader, Hyperlink[].class);
                        Intrinsics.checkNotNullExpressionValue(objFromJson, "fromJson(...)");
                        arrayList = ArraysKt.toCollection(objFromJson, new ArrayList<Hyperlink>());
                    } catch (Exception e) {
                        // JSON that fails to parse is printed and swallowed, leaving arrayList
                        // null, so the caller still gets an empty list.
                        e.printStackTrace();
                    } finally {
                        reader.close();
                    }

                    return arrayList == null ? new ArrayList<>() : arrayList;
                }
                return new ArrayList<>();
            } catch (IOException e) {
                // Failures to open or close the file propagate as the original IOException,
                // undeclared.
                throw sneakyThrow(e);
            }
        }

        public static void save(String folderPath, String pageKey, ArrayList hyperlinks) {
            try {
                Intrinsics.checkNotNullParameter(pageKey, "pageKey");
                File file = new File(folderPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                GsonBuilder builder = new GsonBuilder();
                // Only @Expose fields are written, so highlighted and selected, whose @Expose
                // turns both directions off, never reach the file.
                builder.excludeFieldsWithoutExposeAnnotation();
                Gson gson = builder.create();
                String strFormat = androidx.activity.h_2.m(new Object[]{pageKey, "hyperlinks"}, 2, "%s.%s", "format(...)");
                String filePath = androidx.activity.h_2.m(new Object[]{folderPath, strFormat}, 2, "%s/%s", "format(...)");

                Writer writer = new FileWriter(filePath);

                try {
                    gson.toJson(hyperlinks, writer);
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                    // Errors while writing are printed rather than rethrown; only a failure to
                    // open the file reaches the caller.
                    e.printStackTrace();
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original exception is thrown unchanged; the
            // RuntimeException return type only lets callers write throw sneakyThrow(e).
            throw (T) thrown;
        }
    }
}

package app.cache.page;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.util.ArrayMap;

import app.analytics.CacheUtils;
import kotlin.collections.CollectionsKt;
import app.constants.LockedList;
import app.copyright.ItemKind;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TypedKey;
import app.annotation.AnnotationRecord;
import app.richtext.Coordinate;
import app.richtext.StrokePoint;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.google.gson.Gson;
import crop.cache.BitmapCache;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Clipboard page store: holds copies of selected page objects, their image files under
 * cacheRoot/clipboard, and the union boundary of what was copied.
 */
public final class ClipboardCache extends PageContentStore {

    public static final class UriClipHelper {
        /**
         * Path is cacheRoot/uriclip/<authority>_clip, so every URI from the same authority maps to
         * one file and a later clip overwrites an earlier one. Creates the uriclip directory if
         * absent.
         */
        public static String getUriClipPath(Uri uri) {
            String strM = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "uriclip"}, 2, "%s/%s", "format(...)");
            File file = new File(strM);
            if (!file.exists()) {
                file.mkdirs();
            }
            String obj = uri.getAuthority() + "_clip";
            Intrinsics.checkNotNullParameter(obj, "subPath");
            return androidx.activity.h_2.m(new Object[]{strM, obj}, 2, "%s/%s", "format(...)");
        }

        /**
         * Decode failures are only logged and give null; a save failure still returns the decoded
         * bitmap. Nothing is written when decoding yields null or a recycled bitmap.
         */
        public static Bitmap decodeAndCache(Uri uri, InputStream inputStream) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                String uriClipPath = getUriClipPath(uri);
                try {
                    BitmapCache.saveBitmap(bitmap, uriClipPath);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return bitmap;
        }
    }

    public static void deleteClipboardDir() {
        String strM = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)");
        File file = new File(strM);
        if (file.exists()) {
            CacheUtils.deleteRecursively(file);
        }
    }

    /**
     * Gives cacheRoot/clipboard/attachment/image/<key>; callers must create the directory before
     * writing there.
     */
    public static String getClipImagePath(String str) {
        Intrinsics.checkNotNullParameter(str, "clipImageKey");
        return androidx.activity.h_2.m(new Object[]{androidx.activity.h_2.m(new Object[]{androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)"), "attachment/image"}, 2, "%s/%s", "format(...)"), str}, 2, "%s/%s", "format(...)");
    }

    public PageClipInfo pageInfo;

    public ClipboardCache(String str, float f) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "_fromDocKey");
        this.pageInfo = new PageClipInfo(str, f);
    }

    // Stores the copy of each item and widens the clip boundary to cover it.
    public final void cacheItems(ArrayList records) {
        Object obj;
        ImagePage imgPage;
        TextBox textBox;
        RectF minimumBound = null;
        ArrayMap<String, String> resMap = new ArrayMap<>();
        for (Object item : records) {
            AnnotationRecord rec = (PageObject) item;
            AnnotationRecord copied = rec.copy();
            PageObject pageObj;
            if (copied instanceof PageObject) {
                pageObj = (PageObject) copied;
            } else {
                pageObj = null;
            }
            if (pageObj == null) continue;
            char[] dupKey = rec.getKey().toCharArray();
            Intrinsics.checkNotNullExpressionValue(dupKey, "toCharArray(...)");
            String myKey = String.valueOf(new String(dupKey));
            char[] dupVal = pageObj.getKey().toCharArray();
            Intrinsics.checkNotNullExpressionValue(dupVal, "toCharArray(...)");
            String myVal = String.valueOf(new String(dupVal));
            resMap.put(myKey, myVal);
            int objType = pageObj.getType();
            ItemKind.Companion _lastkind = ItemKind.Companion;
            if (objType == 1 || objType == 2) {
                if (!(pageObj instanceof ShapeFigure)) {
                    obj = null;
                } else {
                    obj = pageObj;
                }
                ShapeFigure it = (ShapeFigure) obj;
                // A shape with no points is skipped entirely, so it is neither stored nor listed
                // in objects.
                if (it == null || ((java.util.Collection) it.getPoints()).size() <= 0) continue;
                // Seed min and max with the first point so the scan needs no sentinel values; e.g.
                // points (3,5),(1,8) give left 1, top 5, right 3, bottom 8.
                float fMinPx = CollectionsKt.first(it.getPoints()).getX();
                float fMinPy = CollectionsKt.first(it.getPoints()).getY();
                float fMaxPx = CollectionsKt.first(it.getPoints()).getX();
                float fMaxPy = CollectionsKt.first(it.getPoints()).getY();
                Iterator<StrokePoint> it2 = it.getPoints().iterator();
                while (it2.hasNext()) {
                    Coordinate point = (StrokePoint) it2.next();
                    if (fMinPx > point.getX()) {
                        fMinPx = point.getX();
                    }
                    if (fMinPy > point.getY()) {
                        fMinPy = point.getY();
                    }
                    if (fMaxPx < point.getX()) {
                        fMaxPx = point.getX();
                    }
                    if (fMaxPy < point.getY()) {
                        fMaxPy = point.getY();
                    }
                }
                // Widen the running boundary by hand; same effect as RectF.union but without its
                // empty-rect checks, which would drop a zero-size stroke bound.
                if (minimumBound != null) {
                    if (minimumBound.left > fMinPx) {
                        minimumBound.left = fMinPx;
                    }
                    if (minimumBound.top > fMinPy) {
                        minimumBound.top = fMinPy;
                    }
                    if (minimumBound.right < fMaxPx) {
                        minimumBound.right = fMaxPx;
                    }
                    if (minimumBound.bottom < fMaxPy) {
                        minimumBound.bottom = fMaxPy;
                    }
                } else {
                    RectF rect = new RectF();
                    rect.left = fMinPx;
                    rect.top = fMinPy;
                    rect.right = fMaxPx;
                    rect.bottom = fMaxPy;
                    minimumBound = rect;
                }
                this.drawings.put(it.getKey(), it);
            } else if (objType == 20) {
                if (!(pageObj instanceof ImagePage)) {
                    imgPage = null;
                } else {
                    imgPage = (ImagePage) pageObj;
                }
                if (imgPage == null) continue;
                String source_key = this.pageInfo.getFromDocKey();
                // The bitmap is read from the source document's cache under the original key but
                // saved under the copy's key, so pasting can find it by the new key. An image
                // without a cached bitmap is skipped.
                Bitmap needImg = BitmapCache.loadBitmap(source_key, rec.getKey());
                if (needImg == null) continue;
                String cloneImageKey = pageObj.getKey();
                Intrinsics.checkNotNullParameter(cloneImageKey, "cloneImageKey");
                String strM = androidx.activity.h_2.m(new Object[]{androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)"), "attachment/image"}, 2, "%s/%s", "format(...)");
                File file = new File(strM);
                // The attachment directory must exist before saving or the PNG write fails.
                if (!file.exists()) {
                    file.mkdirs();
                }
                BitmapCache.saveBitmap(needImg, getClipImagePath(cloneImageKey));
                if (minimumBound != null) {
                    widenBound(minimumBound, imgPage.getFrame().toRectF());
                } else {
                    minimumBound = imgPage.getFrame().toRectF();
                }
                this.images.put(imgPage.getKey(), imgPage);
            } else if (objType == 30) {
                if (!(pageObj instanceof TextBox)) {
                    textBox = null;
                } else {
                    textBox = (TextBox) pageObj;
                }
                if (textBox == null) continue;
                if (minimumBound != null) {
                    widenBound(minimumBound, textBox.getFrame().toRectF());
                } else {
                    minimumBound = textBox.getFrame().toRectF();
                }
                this.textboxes.put(textBox.getKey(), textBox);
            }
            LockedList lockedList = this.objects;
            int type = pageObj.getType();
            String key = pageObj.getKey();
            TypedKey typedKey = new TypedKey(type, key);
            // Flag a pending access and wait for current readers to finish before taking the lock,
            // so the add does not overlap a reader walking items.
            lockedList.writing = true;
            lockedList.awaitReadingEnd();
            synchronized (lockedList.lock) {
                lockedList.list.add(typedKey);
            }
            lockedList.writing = false;
        }
        // With nothing usable copied the previous boundary is left as it was.
        if (minimumBound != null) {
            this.pageInfo.getBoundary().set(minimumBound);
        }
    }

    // Like RectF.union for a non-empty rect, but keeps a zero-size running bound instead of replacing it.
    private static void widenBound(RectF bound, RectF r) {
        if (r.left < r.right && r.top < r.bottom) {
            bound.left = Math.min(bound.left, r.left);
            bound.top = Math.min(bound.top, r.top);
            bound.right = Math.max(bound.right, r.right);
            bound.bottom = Math.max(bound.bottom, r.bottom);
        }
    }

    public final void saveCache() {
        // The clipboard directory is resolved twice with the same path; both point to
        // cacheRoot/clipboard.
        String strM = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)");
        File cacheDirFolder = new File(strM);
        if (!cacheDirFolder.exists()) {
            cacheDirFolder.mkdirs();
        }
        String strM2 = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)");
        File cacheFolder = new File(strM2);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        String strM3 = androidx.activity.h_2.m(new Object[]{strM2, "clip.data"}, 2, "%s/%s", "format(...)");
        Gson gson = new Gson();
        // clip.data holds the JSON of pageInfo; a write failure is logged and the object save
        // below still runs.
        try {
            FileWriter myWriter = new FileWriter(strM3);
            gson.toJson(this.pageInfo, myWriter);
            myWriter.flush();
            myWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveAll(strM, "clipboard_cache", Collections.<Integer>emptySet(), true);
    }
}

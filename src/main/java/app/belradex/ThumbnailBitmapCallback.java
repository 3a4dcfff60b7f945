/*
 * Shows a finished page thumbnail in an AnnotatedThumbnailImageView, or falls back to a saved
 * thumbnail file when rendering gave no bitmap. The result is applied only if the page key the
 * view expects matches the delivered key; the comparison is case-sensitive. Either way the view's
 * page size is updated from the shown bitmap when the view fits its shadow to the image size.
 */
package app.belradex;

import app.analytics.CacheUtils;
import app.document.PageBitmapCache;
import app.files.FileUtilsKt;
import app.render.tasks.ThumbnailReadyListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.ArrayMap;

import androidx.activity.h_2;

import com.belvirix.androidpdfium.util.Size;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView;

import kotlin.text.StringsKt;

import java.io.File;

/**
 * Applies a rendered page thumbnail to an annotated thumbnail view.
 */
public final class ThumbnailBitmapCallback implements ThumbnailReadyListener {

    /** Thumbnail view that will receive the image. */
    public final AnnotatedThumbnailImageView view;

    /** Owning document key. */
    public final String docKey;

    public ThumbnailBitmapCallback(AnnotatedThumbnailImageView view, String docKey) {
        this.view = view;
        this.docKey = docKey;
    }

    @Override
    public final void onThumbnailReady(Bitmap bitmap, String pageKey) {
        /* Make sure the view is still expecting this page before
           applying the result. */
        if (StringsKt.equals(this.view.getThumbnailPageKey(), pageKey, false)) {
            // The view is given the result of PageBitmapCache.overlayCachedPage for this document
            // and page, not the raw bitmap. The page size still comes from the raw bitmap's
            // dimensions.
            if (bitmap != null) {
                AnnotatedThumbnailImageView annotatedThumbnailImageView = this.view;
                annotatedThumbnailImageView.setImageBitmap(PageBitmapCache.overlayCachedPage(bitmap, this.docKey, pageKey));
                if (annotatedThumbnailImageView.getShadowFitToImageSize()) {
                    annotatedThumbnailImageView.setPageSize(new Size(bitmap.getWidth(), bitmap.getHeight()));
                }
            } else {
                /* Fall back to a previously cached file thumbnail if one
                   exists. */
                ArrayMap<String, PageBitmapCache.DocumentPages> arrayMap = PageBitmapCache.documentCache;
                String documentKey = this.docKey;
                // The fallback looks in a per-document folder under the cache directory's
                // NoteApp/Documents folder, keyed by docKey.
                String documentsRoot = CacheUtils.cacheDirPath + "/NoteApp/Documents";
                Object[] args = {documentsRoot, documentKey};
                String docDirPath = h_2.m(args, 2, "%s/%s", "format(...)");
                File file = new File(docDirPath);
                if (!file.exists()) {
                    // The folder is created if it is missing, even though only a read follows.
                    file.mkdirs();
                }
                Bitmap cachedBitmap = null;
                try {
                    // The saved thumbnail for a page is the file named with the page key plus
                    // "_a", for example "p3_a" for key "p3".
                    String cachedPath = FileUtilsKt.joinPath(docDirPath, pageKey + "_a");
                    File cachedFile = new File(cachedPath);
                    if (cachedFile.exists()) {
                        cachedBitmap = FileUtilsKt.resizeBitmap(BitmapFactory.decodeFile(cachedPath));
                    }
                } catch (Exception e) {
                    // A failed decode or resize is only logged, and cachedBitmap stays null.
                    e.printStackTrace();
                }
                if (cachedBitmap == null) {
                    // With no saved file, the view keeps whatever image it already had.
                    return;
                }

                AnnotatedThumbnailImageView annotatedThumbnailImageView2 = this.view;
                annotatedThumbnailImageView2.setImageBitmap(cachedBitmap);
                if (annotatedThumbnailImageView2.getShadowFitToImageSize()) {
                    annotatedThumbnailImageView2.setPageSize(new Size(cachedBitmap.getWidth(), cachedBitmap.getHeight()));
                }
            }
        }
    }
}

/*
 * Handles drops onto the writing screen by pasting the dropped content onto the PDF page under the
 * drop point. Only ACTION_DROP does work; any other action that has a clip description returns
 * true so the view keeps receiving the drag's events, and an event without one returns false. On a
 * drop the point is mapped through the PDF container, the PDF view and the page rect into page
 * coordinates. Then the clip's mime types decide the content: the first image or uri-list type
 * leads to a URI that is decoded into a downsampled, EXIF-rotated bitmap and pasted as an image,
 * and only when no such type exists is the first non-empty item text pasted. Drag-and-drop
 * permissions requested for the event are released once the drop has been handled.
 */
package app.mivevia.listeners;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.View;

import app.analytics.CacheUtils;
import app.files2.AppUtils;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WritingDragListener implements View.OnDragListener {

    /**
     * Activity whose writing fragment supplies the PDF views, and whose dialog and permission
     * calls the drop uses.
     */
    public final MiveViaActivity activity;

    public WritingDragListener(MiveViaActivity miveViaActivity) {
        this.activity = miveViaActivity;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        int requestCode = MiveViaActivity.navRequestCode;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNull(v);
        // Stays false when the event or its clip description is null; it is set true for every
        // other case, and the upsell path below is the only early return.
        boolean handled = false;
        if (event != null) {
            ClipDescription clipDescription = event.getClipDescription();
            if (clipDescription != null) {
                // 3 is DragEvent.ACTION_DROP
                if (event.getAction() == 3) {
                    // While this flag is set, a drop is refused: the upsell dialog is shown and
                    // false is returned before any permission is requested, so nothing needs
                    // releasing.
                    if (CacheUtils.enabled) {
                        this.activity.showStoreUpsellDialog(new AppUtils());
                        return false;
                    }

                    // Requested before the clip is read, so that content URIs offered by the drag
                    // source can be opened; it is released after the whole lookup below, whether
                    // or not anything was pasted.
                    DragAndDropPermissions requestDragAndDropPermissions = this.activity.requestDragAndDropPermissions(event);
                    // Starts in the drag event's coordinates and is shifted step by step. For
                    // example, a drop at (500, 800) over a PDF view whose visible rect starts at
                    // (100, 200) becomes (400, 600), and a page rect starting at (20, 50) turns
                    // that into the page point (380, 550).
                    PointF point = new PointF(event.getX(), event.getY());
                    ClipData clipData = event.getClipData();
                    if (clipData != null) {
                        WritingFragment writingFragment = this.activity.writingFragment;
                        if (writingFragment != null) {
                            Rect rect = new Rect();
                            View view = writingFragment.pdfContainer;
                            if (view != null) {
                                // If the container is null, the rect stays all zero and the point
                                // reaches findPdfViewAt unshifted.
                                view.getGlobalVisibleRect(rect);
                            }

                            // findPdfViewAt takes container-relative coordinates and returns a
                            // pair whose first element is the PDF view at that spot; a null view
                            // ends the drop with nothing pasted.
                            AnnotationPDFView pdfView = (AnnotationPDFView) writingFragment.findPdfViewAt(new PointF(point.x - rect.left, point.y - rect.top)).first;

                            if (pdfView != null) {
                                Rect rect2 = new Rect();
                                pdfView.getGlobalVisibleRect(rect2);
                                point.offset(-rect2.left, -rect2.top);
                                // A negative index means no page lies under the point, and the
                                // drop then pastes nothing.
                                if (pdfView.getPageIndexAt(point) >= 0) {
                                    int pageIndex = pdfView.getPageIndexAt(point);
                                    if (pageIndex >= 0) {
                                        RectF pageRect = pdfView.getPageRect(pageIndex);
                                        PointF pagePoint = new PointF(point.x - pageRect.left, point.y - pageRect.top);
                                        int mimeTypeCount = clipDescription.getMimeTypeCount();
                                        int mimeIndex = 0;
                                        while (true) {
                                            if (mimeIndex >= mimeTypeCount) {
                                                // No image or uri list was offered, fall back to text
                                                int mimeTypeCount2 = clipDescription.getMimeTypeCount();
                                                int textMimeIndex = 0;
                                                while (true) {
                                                    if (textMimeIndex >= mimeTypeCount2) {
                                                        break;
                                                    }

                                                    String mimeType = clipDescription.getMimeType(textMimeIndex);
                                                    // Matched exactly, so only the bare types text/html
                                                    // and text/plain qualify; the first such type
                                                    // triggers one paste attempt and ends the pass.
                                                    if (mimeType != null && mimeType.compareTo("text/html") == 0 || mimeType != null && mimeType.compareTo("text/plain") == 0) {
                                                        String str = null;
                                                        int itemCount = clipData.getItemCount();
                                                        // Takes the first item with non-empty text,
                                                        // whichever item the matched mime type belongs to;
                                                        // if every item is empty, nothing is pasted and the
                                                        // pass still ends.
                                                        for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                                                            CharSequence text = clipData.getItemAt(itemIndex).getText();
                                                            if (text != null && text.length() > 0) {
                                                                str = text.toString();
                                                                break;
                                                            }
                                                        }
                                                        if (str != null) {
                                                            pdfView.pasteText(pageIndex, pagePoint, str, false);
                                                            break;
                                                        } else {
                                                            break;
                                                        }

                                                    } else {
                                                        textMimeIndex++;
                                                    }
                                                }
                                                break;
                                            } else {
                                                String mimeType2 = clipDescription.getMimeType(mimeIndex);
                                                if (mimeType2 != null && StringsKt.startsWith(mimeType2, "image/", false) || mimeType2 != null && StringsKt.startsWith(mimeType2, "text/uri-list", false)) {
                                                    Bitmap loadBmpFromUri = null;
                                                    int mimeTypeCount3 = clipDescription.getMimeTypeCount();
                                                    int itemIndex = 0;
                                                    Uri uri;
                                                    while (true) {
                                                        if (itemIndex < mimeTypeCount3 && clipData.getItemCount() > itemIndex) {
                                                            String mimeType3 = clipDescription.getMimeType(itemIndex);
                                                            if (mimeType3 != null && StringsKt.startsWith(mimeType3, "image/", false)) {
                                                                try {
                                                                    ClipData.Item itemAt = clipData.getItemAt(itemIndex);
                                                                    if (itemAt != null) {
                                                                        uri = itemAt.getUri();
                                                                        break;
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                if (mimeType3 == null || !StringsKt.startsWith(mimeType3, "text/uri-list", false)) {
                                                                    itemIndex++;
                                                                    continue;
                                                                }
                                                                try {
                                                                    ClipData.Item itemAt2 = clipData.getItemAt(itemIndex);
                                                                    if (itemAt2 != null) {
                                                                        uri = itemAt2.getUri();
                                                                        break;
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                        // Reached when the indices run out or when a
                                                        // matching item gave no URI.
                                                        uri = null;
                                                        break;
                                                    }
                                                    if (uri != null) {
                                                        Context context = pdfView.getContext();
                                                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                                                        try {
                                                            ContentResolver contentResolver = context.getContentResolver();
                                                            InputStream inputStream = contentResolver != null ? contentResolver.openInputStream(uri) : null;
                                                            if (inputStream != null) {
                                                                // First pass only reads the image bounds
                                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                                options.inJustDecodeBounds = true;
                                                                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                                                                options.inPreferredConfig = config;
                                                                // With inJustDecodeBounds set, no pixels are
                                                                // allocated; outWidth and outHeight report the size,
                                                                // or -1 when the stream could not be decoded.
                                                                BitmapFactory.decodeStream(inputStream, null, options);
                                                                // Each pass closes its stream and opens a new one
                                                                // from the URI, because the decode has already
                                                                // consumed the earlier stream.
                                                                inputStream.close();
                                                                if (options.outWidth != -1 && options.outHeight != -1) {
                                                                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                                                                    options2.inPreferredConfig = config;
                                                                    // The sample size doubles until both reduced sides
                                                                    // fit within the longer screen side. A 4000x3000
                                                                    // image on a 1080x2400 screen fails at 1 because
                                                                    // 4000 > 2400, then gives 2000 and 1500 at 2, so it
                                                                    // decodes at 2000x1500. The maxDim > 0 guard keeps
                                                                    // the size at 1 when the display metrics report
                                                                    // zero.
                                                                    int maxDim = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
                                                                    int sampleSize = 1;
                                                                    while (maxDim > 0 && (options.outWidth / sampleSize > maxDim || options.outHeight / sampleSize > maxDim)) {
                                                                        sampleSize *= 2;
                                                                    }
                                                                    options2.inSampleSize = sampleSize;
                                                                    ContentResolver contentResolver2 = context.getContentResolver();
                                                                    InputStream inputStream2 = contentResolver2 != null ? contentResolver2.openInputStream(uri) : null;
                                                                    if (inputStream2 != null) {
                                                                        // Full decode, sampled down by powers of two so
                                                                        // neither side exceeds the larger screen side.
                                                                        Bitmap decodeStream = BitmapFactory.decodeStream(inputStream2, null, options2);
                                                                        inputStream2.close();
                                                                        // A null decode leaves the bitmap null, and the size
                                                                        // check below then skips the paste.
                                                                        if (decodeStream != null) {
                                                                            ContentResolver contentResolver3 = context.getContentResolver();
                                                                            InputStream inputStream3 = contentResolver3 != null ? contentResolver3.openInputStream(uri) : null;
                                                                            if (inputStream3 != null) {
                                                                                // Apply the EXIF orientation as a rotation
                                                                                int attributeInt = new ExifInterface(inputStream3).getAttributeInt("Orientation", 1);
                                                                                // EXIF values 3, 6 and 8 map to 180, 90 and 270
                                                                                // degrees; 1, the default when the tag is absent,
                                                                                // and every other value mean no rotation.
                                                                                int rotation = attributeInt != 3 ? attributeInt != 6 ? attributeInt != 8 ? 0 : 270 : 90 : 180;
                                                                                inputStream3.close();
                                                                                if (rotation != 0) {
                                                                                    Matrix matrix = new Matrix();
                                                                                    matrix.preRotate((float) rotation);
                                                                                    int width = decodeStream.getWidth();
                                                                                    int height = decodeStream.getHeight();
                                                                                    if (attributeInt == 90 || attributeInt == 270) {
                                                                                        width = decodeStream.getHeight();
                                                                                        height = decodeStream.getWidth();
                                                                                    }

                                                                                    // Builds a new bitmap from the decoded pixels
                                                                                    // transformed by the rotation matrix, with filtering
                                                                                    // on.
                                                                                    Bitmap createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, width, height, matrix, true);
                                                                                    Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
                                                                                    loadBmpFromUri = createBitmap;
                                                                                } else {
                                                                                    loadBmpFromUri = decodeStream;
                                                                                }

                                                                            } else {
                                                                                loadBmpFromUri = decodeStream;
                                                                            }

                                                                        } else {
                                                                            loadBmpFromUri = decodeStream;
                                                                        }

                                                                    }

                                                                }

                                                            }

                                                        } catch (Exception e) {
                                                            // Any failure while opening, decoding, reading EXIF
                                                            // or rotating is logged here. The bitmap is assigned
                                                            // only after those calls, so it stays null and
                                                            // nothing is pasted.
                                                            e.printStackTrace();
                                                        }

                                                        // Pastes only a bitmap with positive width and
                                                        // height; the break ends the mime-type pass either
                                                        // way.
                                                        if (loadBmpFromUri != null && loadBmpFromUri.getWidth() > 0 && loadBmpFromUri.getHeight() > 0) {
                                                            pdfView.pasteImage(pageIndex, pagePoint, loadBmpFromUri, false);
                                                            break;
                                                        } else {
                                                            break;
                                                        }

                                                    } else {
                                                        // A null URI ends the drop without trying the text
                                                        // fallback.
                                                        break;
                                                    }

                                                } else {
                                                    mimeIndex++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached after every drop that got past the upsell check, whether or not
                    // anything was pasted.
                    if (requestDragAndDropPermissions != null) {
                        requestDragAndDropPermissions.release();
                    }
                }

                // True for every action once a clip description exists, so the view keeps getting
                // drag events and a finished drop counts as consumed.
                handled = true;
            }

        }

        return handled;
    }

}

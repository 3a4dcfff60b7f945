/*
 * Sends a save of one page's annotation bitmaps to the shared file worker, and handles what
 * follows once the save is done. run checks the cancel flag and that none of the page's bitmaps is
 * recycled, then queues a save task that carries the inner SaveCallback. On finish, the callback
 * notifies the page index listeners on the main thread when the page's document is still current.
 * It also queues a cached document thumbnail when the saved page is the document's first page.
 */
package app.render.tasks;

import app.audio.model.AnnotationContext;
import app.cache.page.PageRenderer;
import kotlin.jvm.internal.Intrinsics;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import kotlin.collections.CollectionsKt;
import app.pdf.PdfDocumentModel;
import app.pdf.TemplateCache;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageCallback;
import app.writing.callbacks.SelectionCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.util.Arrays;
import java.util.List;

/// 페이지 썸네일 저장 작업을 워커에 전달하는 Runnable.
public final class ThumbnailSaveRunnable implements Runnable {
    /**
     * Comes from the context's bookmark store when the context is of the expected activity class;
     * otherwise it is null, and onFinish skips the listener refresh.
     */
    public final AnnotationPageIndex database;
    public final SaveCallback callback;
    /**
     * Both callback paths set this to null, so a repeated finish finds nothing to refresh or
     * queue.
     */
    public PageRenderer pageItem;
    /**
     * Checked only at the start of run; setting it after the task is queued does not stop the
     * save.
     */
    public boolean cancelled;

    public ThumbnailSaveRunnable(Context context, PageRenderer pageItem) {
        this.pageItem = pageItem;

        MiveViaActivity writingActivity = null;
        if (context instanceof MiveViaActivity) {
            writingActivity = (MiveViaActivity) context;
        }
        database = writingActivity != null ? writingActivity.bookmarkStore : null;

        callback = new SaveCallback();
    }

    public final class SaveCallback implements TaskCallback {
        @Override
        public final void onFinish() {
            if (pageItem != null && database != null) {

                // Listeners are refreshed only while the page index still points at this page's
                // document, so a save that finishes after the document changes stays silent.
                String currentBookKey = database.getCurrentKey();
                boolean isMatchBook = Intrinsics.areEqual(currentBookKey, pageItem.documentKey);
                if (isMatchBook) {
                    PageRenderer itemToPost = pageItem;
                    Intrinsics.checkNotNull(itemToPost);
                    // The key is captured before posting because pageItem is set to null at the
                    // end of onFinish, which can happen before the posted block runs.
                    String savedPageKey = itemToPost.pageKey;
                    // The page list and the annotation list redraw their rows with the new thumbnail,
                    // on the main thread (the save ends on the file task thread).
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Both listener fields are read when the block runs on the main thread,
                        // not when it is posted.
                        PageCallback pageCallback = database.selectionListener;
                        if (pageCallback != null) {
                            pageCallback.onEnd();
                        }
                        SelectionCallback selectionCallback = database.pageListener;
                        if (selectionCallback != null) {
                            selectionCallback.onRename(savedPageKey);
                        }
                    });
                }
            }

            String bookKey = pageItem != null ? pageItem.documentKey : null;
            if (bookKey != null) {
                char[] vpChars = bookKey.toCharArray();
                Intrinsics.checkNotNullExpressionValue(vpChars, "toCharArray(...)");
                // vpString holds the same characters as the document key and is the key for every
                // lookup below.
                String vpString = new String(vpChars);
                List<ParentInfoItem> trashItemList = DocumentManager.trashedItems;

                String pageKey = pageItem != null ? pageItem.pageKey : null;
                if (pageKey != null) {
                    FileItem bookItemObject = TemplateCache.findSource(vpString);
                    if (bookItemObject != null) {
                        DocumentModel documentModel = bookItemObject.getDocumentObject();
                        // Locked documents never get a cached thumbnail queued.
                        // A protected document (one with a copyright key) keeps its cover thumbnail.
                        if (documentModel == null || documentModel.getCopyright() == null) {
                            PdfDocumentModel docInfo = TemplateCache.getOrCreateItem(vpString);
                            // When the cache has no model, one is built from the source item only
                            // to read its page list.
                            if (docInfo == null) {
                                docInfo = new PdfDocumentModel(bookItemObject);
                            }
                            List<AnnotationContext> pages = docInfo.pages;
                            String pageKeyInArray = null;
                            // With a null page list, pageKeyInArray stays null; since pageKey is
                            // non-null here, the comparison below then fails and nothing is
                            // queued.
                            if (pages != null) {
                                AnnotationContext firstPage = (AnnotationContext) CollectionsKt.first(pages);
                                if (firstPage != null) {
                                    pageKeyInArray = firstPage.getPageKey();
                                }
                            }
                            // 문서의 첫 페이지가 저장된 경우에만 캐시 썸네일 저장을 요청한다.
                            if (Intrinsics.areEqual(pageKeyInArray, pageKey)) {
                                FileTaskHandler worker = ThumbnailState.worker;
                                if (worker != null) {
                                    worker.queueCachedThumbnailSave(vpString);
                                }
                            }
                        }
                    }
                }
            }

            // Runs at the end of every path through onFinish, dropping the page reference whether
            // or not anything was posted or queued.
            pageItem = null;
        }

        @Override
        public final void onCancel() {
            pageItem = null;
        }
    }

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }

        // Any present bitmap that is already recycled marks the page as not ready, and the save is
        // skipped; null bitmaps do not block it.
        boolean isReady = true;
        if (pageItem != null) {
            if (pageItem.drawingBitmap != null) {
                Bitmap vpDrawBitmap = pageItem.drawingBitmap;
                if (vpDrawBitmap != null && vpDrawBitmap.isRecycled()) {
                    isReady = false;
                }
            }

            Intrinsics.checkNotNull(pageItem);
            if (isReady && pageItem.thumbnail != null) {
                Bitmap thumbnailBitmap = pageItem.thumbnail;
                if (thumbnailBitmap.isRecycled()) {
                    isReady = false;
                }
            }

            Intrinsics.checkNotNull(pageItem);
            if (isReady && pageItem.imageBitmap != null) {
                Bitmap imageBitmap = pageItem.imageBitmap;
                if (imageBitmap.isRecycled()) {
                    isReady = false;
                }
            }

            if (isReady) {
                // Without a worker, no task is made and the callback never runs, so pageItem stays
                // set.
                FileTaskHandler waker = ThumbnailState.worker;
                if (waker != null) {
                    Intrinsics.checkNotNull(pageItem);
                    String docKey = pageItem.documentKey;
                    Intrinsics.checkNotNull(pageItem);
                    String pageKey = pageItem.pageKey;
                    Intrinsics.checkNotNull(pageItem);
                    Bitmap drawBitmap = pageItem.drawingBitmap;
                    Intrinsics.checkNotNull(pageItem);
                    Bitmap thumbnailBitmap = pageItem.thumbnail;
                    Intrinsics.checkNotNull(pageItem);
                    Bitmap imageBitmap = pageItem.imageBitmap;
                    TaskCallback taskCallback = callback;


                    // Both keys must be non-null or these checks throw before the task is created;
                    // the bitmaps may be null.
                    Intrinsics.checkNotNullParameter(docKey, "docKey");
                    Intrinsics.checkNotNullParameter(pageKey, "pageKey");
                    FileTaskHandler.AnnotationThumbnailsSaveFileTask task = waker.new AnnotationThumbnailsSaveFileTask(docKey, pageKey, drawBitmap, thumbnailBitmap, imageBitmap, taskCallback);
                    // When a message with code 3 is already waiting, no second message is sent;
                    // instead the task is parked in annotationSaveTasks under its page key.
                    if (waker.hasMessages(3)) {
                        // Reads and writes of the map hold its lock. Example: two saves of page p1
                        // while a message is waiting leave only the second task in the map and log
                        // "cancel Task pagekey: p1".
                        synchronized (waker.annotationSaveTasks) {
                            if (waker.annotationSaveTasks.containsKey(pageKey)) {
                                String msg = String.format(
                                        "cancel Task pagekey: %s",
                                        Arrays.copyOf(new Object[]{pageKey}, 1)
                                );
                                Intrinsics.checkNotNullExpressionValue(msg, "format(...)");
                                Log.d("thumbnailsave", msg);

                                waker.annotationSaveTasks.remove(pageKey);
                            }


                            waker.annotationSaveTasks.put(pageKey, task);
                        }
                    } else {
                        // Otherwise the task is sent as the message object under code 3.
                        Message message = waker.obtainMessage(3, task);
                        Intrinsics.checkNotNullExpressionValue(message, "obtainMessage(...)");
                        waker.sendMessage(message);
                    }

                }
            }
        }
    }

}

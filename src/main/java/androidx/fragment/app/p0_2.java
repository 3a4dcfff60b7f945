/*
 * Runs one deferred action picked by kind, mostly UI work that must happen after something else
 * has finished, such as a merge, a move, a list reload or a delay. Each case casts first and
 * second to the types it needs, and the pairs differ per kind: usually first is the target and
 * second the data, but kind 5 reads only second. Kinds without a case fall through the switch and
 * do nothing.
 */
package androidx.fragment.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.audio.more.DocumentsFragment;
import app.render.tasks.FileTaskHandler;
import app.writing.callbacks.OutlineOpenTask;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.gesture.GestureConnectorView;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;

import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineRecyclerView;
import com.belvirix.flexcilnote.miveVia.belradex.outline.SideOutlineLayout;

import java.util.Set;

import outline.OutlineNode;
import pdf.decode.PdfTaskHandler;
import render.PdfRenderException;

/**
 * One Runnable class for several deferred actions with two captured values; kind picks the action
 * and first and second must be of the types that kind casts them to.
 */
public final class p0_2 implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public p0_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                // The parent folder is shown again once the merge has ended.
                ((DocumentsFragment) first).loadFolder((String) second, false);
                return;
            case 15: {
                // The loaded thumbnail (null when skipped) goes into the task's view.
                View view = ((FileTaskHandler.ThumbnailLoadToViewTask) first).getView();
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap((Bitmap) second);
                }
                return;
            }
            case 13: {
                // A page was selected in the editor: the annotation list shows that page's rows.
                SideAnnotationLayout layout = (SideAnnotationLayout) first;
                AnnotationListAdapter adapter = layout.adapter;
                // The position is -1 when there is no adapter. Any negative position, or a missing
                // layout manager, leaves the list where it is. Offset 0 puts the page's first row
                // at the top of the list.
                int position = adapter != null ? adapter.positionOfPage((String) second) : -1;
                if (position >= 0 && layout.layoutManager != null) {
                    layout.layoutManager.scrollToPositionWithOffset(position, 0);
                }
                return;
            }
            case 14: {
                // After an outline change the list is scrolled to the given outline entry (none
                // when a top-level entry was removed: it had no parent).
                OutlineRecyclerView recyclerView = ((SideOutlineLayout) first).outlineRecyclerView;
                // A null key means there is no entry to go to, so the list stays where it is.
                if (recyclerView != null && second != null) {
                    recyclerView.scrollToOutlineKey((String) second);
                }
                return;
            }
            case 2:
                // A backup file was picked for restore (request 4502).
                ((MainActivity) first).onRestoreFromUri((Uri) second);
                return;
            case 3:
                // A PDF another app opened or shared with the app (MainActivityStartupTask step
                // 0): it is imported like a picked PDF.
                ((MainActivity) first).onUriChosen((Uri) second);
                return;
            case 4:
                // The documents picked in the backup settings are backed up.
                ((MainActivity) first).onBackupFiles((Set<String>) second);
                return;
            case 5:
                // A shared PDF could not be saved from the editor: its progress is cleared.
                ((MiveViaActivity) second).dismissProgressAndContent();
                return;
            case 6: {
                // The items were moved into another folder: the folder shown is reloaded, which
                // drops them and clears the checks.
                DocumentsFragment fragment = (DocumentsFragment) first;
                // The key reloaded is the static DocumentsFragment.currentFolderKey, read when
                // this runs rather than captured. If another folder was opened meanwhile, that
                // folder is the one reloaded.
                fragment.loadFolder(DocumentsFragment.currentFolderKey, false);
                // The toolbar is refreshed only when the fragment is attached to MainActivity;
                // otherwise getActivity is null or another class.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).updateToolbar();
                }
                return;
            }
            case 8: {
                // The navigation's processing message changes while the progress stays shown.
                DefaultProcessingProgressLayout progress = ((PDFFilesNavigationContainerMain) first).processingProgressLayout;
                // Without a panel the new message is dropped.
                if (progress != null) {
                    progress.setMessage((String) second);
                }
                return;
            }
            case 11: {
                // An outline was added to the main view: the outline panel shows it, as after an
                // edit.
                OutlineNode added = (OutlineNode) first;
                // A null node opens nothing. The task runs at once on this thread through run();
                // it is not posted.
                if (added != null) {
                    new OutlineOpenTask((WritingFragment) second, added.getKey()).run();
                }
                return;
            }
            case 12: {
                // The delayed long press fires unless the finger moved or lifted meanwhile, which
                // clears longPressDelaying; it is handled as the undelayed one is.
                GestureConnectorView view = (GestureConnectorView) first;
                // The flag is cleared before the listener is called, so running this Runnable a
                // second time does nothing. The listener gets a new PointF, so any change it makes
                // leaves ptLongPressedPointF as it was.
                if (view.longPressDelaying) {
                    view.longPressDelaying = false;
                    if (view.dragPinchGestureListener != null) {
                        view.dragPinchGestureListener.onPointDown(new android.graphics.PointF(view.ptLongPressedPointF.x, view.ptLongPressedPointF.y));
                    }
                }
                return;
            }
            case 16: {
                // A task that could not run yet is queued again as its fresh copy.
                PdfTaskHandler handler = (PdfTaskHandler) first;
                PdfTaskHandler.TaskBase task = (PdfTaskHandler.TaskBase) second;
                // The message's what is the task type and its obj the task itself, so
                // handleMessage dispatches it by type.
                handler.sendMessage(handler.obtainMessage(task.getTaskType(), task));
                return;
            }
            case 17:
                ((PdfTaskHandler) first).getPdfView().showRenderError((PdfRenderException) second);
                return;
        }
    }
}

package androidx.fragment.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.audio.more.DocumentsFragment;
import app.render.tasks.FileTaskHandler;

import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineRecyclerView;
import com.belvirix.flexcilnote.miveVia.belradex.outline.SideOutlineLayout;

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
                int position = adapter != null ? adapter.positionOfPage((String) second) : -1;
                if (position >= 0 && layout.layoutManager != null) {
                    layout.layoutManager.scrollToPositionWithOffset(position, 0);
                }
                return;
            }
            case 14: {
                // After an outline change the list is scrolled to the given outline entry.
                OutlineRecyclerView recyclerView = ((SideOutlineLayout) first).outlineRecyclerView;
                if (recyclerView != null) {
                    recyclerView.scrollToOutlineKey((String) second);
                }
                return;
            }
            default:
                // Kinds 2, 4, 5, 6, 8, 11, 12, 16 and 17 (file picked for import, backup of files,
                // PDF import failed in the editor, file moved, processing message, outline added,
                // delayed long press, page task requeue and error): their bodies are not known.
        }
    }
}

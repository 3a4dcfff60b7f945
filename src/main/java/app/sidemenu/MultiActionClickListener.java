/*
 * Routes clicks from several unrelated views through one listener: actionIndex picks a branch, and
 * target and payload are cast to the types that branch expects, so constructor arguments that do
 * not match the index make onClick throw ClassCastException. Branches open a URL, forward
 * select-all, toggle or select an audio item, show the annotation popup, toggle an annotation
 * item, press a pen button, or pick a pen color. Intrinsics checks throw where a branch needs a
 * value, and listeners that are null are skipped.
 */
package app.sidemenu;

import app.audio.model.RecordedPage;
import app.audio.ui.AudioPlayerListener;
import androidx.collection.ArraySet;
import app.brivatec.BrivaTecAdapter;
import app.writing.callbacks.AnnotationPopupCallback;
import app.writing.callbacks.WritingTabCallback;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonView;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPenColorEditMenuLayout;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ui.belradex.listeners.HyperLinkCallback;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Indices 0 through 5 have their own cases; any other value, negatives included, runs the pen
     * color branch.
     */
    public final int actionIndex;
    /**
     * Its type and meaning depend on actionIndex, as do payload's; see the casts at the top of
     * each case.
     */
    public final Object target;
    public final Object payload;

    @Override
    public void onClick(View v) {
        Object payload = this.payload;
        Object target = this.target;

        switch (this.actionIndex) {
            case 0:
                SideMenuLayout sideMenuLayout = (SideMenuLayout) target;
                Ref.ObjectRef urlHolder = (Ref.ObjectRef) payload;

                Intrinsics.checkNotNullParameter(sideMenuLayout, "this$0");
                Intrinsics.checkNotNullParameter(urlHolder, "$channeltalkUrl");
                // The URL is read from the holder at click time, so a value stored in it after
                // construction is the one opened.
                String url = (String) urlHolder.element;
                Intrinsics.checkNotNullParameter(url, "url");
                // ACTION_VIEW lets the system choose an app for the URI; startActivity is not
                // wrapped in a catch here, so ActivityNotFoundException would propagate.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                sideMenuLayout.getContext().startActivity(intent);
                return;
            case 1:
                ImageButton imageButton = (ImageButton) target;
                PDFPagesNavigationLayout navigationLayout = (PDFPagesNavigationLayout) payload;
                Intrinsics.checkNotNullParameter(navigationLayout, "this$0");

                // Select-all only fires while the button is shown.
                if (imageButton.getVisibility() == View.VISIBLE) {
                    PDFPagesNavigationLayout.PageActionListener pageActionListener = navigationLayout.listener;
                    if (pageActionListener != null) {
                        pageActionListener.onAllSelected();
                    }
                }
                return;
            case 2:
                AudioItemAdapter audioItemAdapter = (AudioItemAdapter) target;
                AudioItemAdapter.AudioItemViewHolder audioItemViewHolder = (AudioItemAdapter.AudioItemViewHolder) payload;

                Intrinsics.checkNotNullParameter(audioItemAdapter, "this$0");
                Intrinsics.checkNotNullParameter(audioItemViewHolder, "this$1");

                // With a null path the selection and select steps are skipped, but playingItem
                // below still receives null.
                String path = audioItemViewHolder.boundPath;
                if (path != null) {
                    AudioPlayerListener audioPlayerListener;
                    // In selection mode a click toggles the path in selectedPaths, removing it if
                    // present and adding it otherwise, then calls onDismiss and redraws; outside
                    // it, the path goes to onSelect.
                    if (audioItemAdapter.isSelectionMode) {
                        ArraySet selectedPaths = audioItemAdapter.selectedPaths;
                        if (selectedPaths.contains(path)) {
                            selectedPaths.remove(path);
                        } else {
                            selectedPaths.add(path);
                        }
                        audioPlayerListener = audioItemAdapter.itemListener;
                        if (audioPlayerListener != null) {
                            audioPlayerListener.onDismiss();
                        }
                        audioItemAdapter.refreshViews();
                    } else {
                        audioPlayerListener = audioItemAdapter.itemListener;
                        if (audioPlayerListener != null) {
                            audioPlayerListener.onSelect(path);
                        }
                    }
                }

                // Runs after either branch, so every click also reaches this listener.
                AudioItemAdapter.ItemActionListener itemActionListener = audioItemAdapter.playingItem;
                if (itemActionListener != null) {
                    itemActionListener.onItemClick(path);
                }
                return;
            case 3:
                WritingFragment writingFragment = (WritingFragment) target;
                Button button = (Button) payload;

                Intrinsics.checkNotNullParameter(writingFragment, "this$0");
                // The rect stays all zeros when the button is null, so showDialog then receives
                // empty bounds.
                Rect rect = new Rect();

                if (button != null) {
                    button.getGlobalVisibleRect(rect);
                }
                AnnotationPopupCallback annotationPopupCallback = writingFragment.popupCallback;
                if (annotationPopupCallback != null) {
                    annotationPopupCallback.showDialog(rect, true, new WritingTabCallback(writingFragment, button));
                }
                return;
            case 4:
                AnnotationListAdapter annotationListAdapter = (AnnotationListAdapter) target;
                RecordedPage recordedPage = (RecordedPage) payload;

                Intrinsics.checkNotNullParameter(annotationListAdapter, "this$0");
                HyperLinkCallback hyperLinkCallback = annotationListAdapter.hyperLinkCallback;
                if (hyperLinkCallback != null) {
                    // The toggle flag is always true; recordedPage is passed on without a null
                    // check.
                    hyperLinkCallback.onItemToggled(recordedPage, true);
                }
                return;
            case 5:
                BrivaTecAdapter.BrivaTecViewHolder brivaTecViewHolder = (BrivaTecAdapter.BrivaTecViewHolder) target;
                BrivaTecAdapter brivaTecAdapter = (BrivaTecAdapter) payload;

                Intrinsics.checkNotNullParameter(brivaTecViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(brivaTecAdapter, "this$0");

                PenButtonView penButtonView = brivaTecViewHolder.colorButton;
                if (penButtonView != null) {
                    // The index comes from the button view, so a holder without colorButton does
                    // nothing.
                    brivaTecAdapter.onPenButtonClicked(penButtonView.getBrivatecIndex(), brivaTecViewHolder.selectionLayout);
                }
                return;
            default:
                PopupPenColorEditMenuLayout popupPenColorEditMenuLayout = (PopupPenColorEditMenuLayout) target;
                List list = (List) payload;
                Intrinsics.checkNotNullParameter(popupPenColorEditMenuLayout, "this$0");
                Intrinsics.checkNotNullParameter(list, "$colorList");
                PopupPenColorEditMenuLayout.ColorEditListener colorEditListener = popupPenColorEditMenuLayout.colorListener;
                if (colorEditListener != null) {
                    // Takes the entry at index 3 as an int through Number; a list with fewer than
                    // four entries throws IndexOutOfBoundsException.
                    colorEditListener.onPenColorSelected(((Number) list.get(3)).intValue());
                }
                return;
        }
    }

    public MultiActionClickListener(Object target, int actionIndex, Object payload) {
        this.actionIndex = actionIndex;
        this.target = target;
        this.payload = payload;
    }
}

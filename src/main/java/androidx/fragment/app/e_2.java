/*
 * Each instance holds two values and a kind, and run() casts first and second to the types its
 * kind expects; several kinds read only one of them. Kinds 1 to 5, 7 to 10, 15 and 16 have
 * actions; any other kind falls out of the switch and does nothing. Several cases pass work to
 * listeners or callbacks carried in the values, and a null listener or view along the way skips
 * that step.
 */
package androidx.fragment.app;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Toast;

import app.audio.more.DocumentsFragment;
import app.billing.StoreBillingManager;
import app.document.RestoreInfo;
import app.audio.AudioLibrary;
import app.popup.EditCallback;
import app.popup.PickerCallback;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.NavigationAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.SideNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

import app.pdf.layout.PdfPageParser;
import pdf.decode.PdfTaskHandler;

/**
 * One Runnable class for several deferred actions with two captured values; kind picks the action
 * and first and second must be of the types that kind casts them to.
 */
public final class e_2 implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public e_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The document import has finished: the picker opened in onStart is closed.
                PickerCallback pickerCallback = (PickerCallback) second;
                // second may be null; then nothing is closed.
                if (pickerCallback != null) {
                    pickerCallback.onClose();
                }
                return;
            }
            case 7: {
                PDFFilesNavigationLayout layout = (PDFFilesNavigationLayout) first;
                PDFFilesNavigationLayout.ActionListener actionListener = layout.actionListener;
                if (actionListener != null) {
                    // With no action listener, the selection is not reported.
                    actionListener.onItemSelected((String) second);
                }
                return;
            }
            case 8: {
                // Continuous play goes on with the next item's key.
                AudioLibrary.play(0L, (String) second, true);
                return;
            }
            case 9: {
                StoreBillingManager manager = (StoreBillingManager) first;
                Ref.ObjectRef errorMessage = (Ref.ObjectRef) second;
                // The message is read from the Ref's element when this runs, not when the task was
                // posted, so a later change made before then is what shows.
                Toast.makeText(manager.context, (String) errorMessage.element, Toast.LENGTH_SHORT).show();
                return;
            }
            case 10: {
                // The slide-up has left the screen: hidden, and its listener told it is closed
                // (setDimmed(false): the pen editor, colour picker and viewer settings commit there).
                ((SlideUpContainerLayout) first).setDimmed(false);
                EditCallback callback = (EditCallback) second;
                // With a null callback, the slide-up is still undimmed but nothing is reset.
                if (callback != null) {
                    callback.onReset();
                }
                return;
            }
            case 15: {
                // The page shown in the editor changed: its thumbnail row is selected and brought
                // into view.
                SideNavigationLayout layout = (SideNavigationLayout) first;
                String pageKey = (String) second;
                Context context = layout.getContext();
                // The index comes from the hosting MiveViaActivity; in any other context, or with
                // a null key, the index stays null and the case returns.
                MiveViaActivity activity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                Integer index = activity != null && pageKey != null ? activity.bookmarkStore.getPageIndex(pageKey) : null;
                // A negative index also returns, so neither the selection nor the scroll moves.
                // Example: getPageIndex giving 3 selects row 3 and scrolls to it, while -1 does
                // nothing.
                if (index == null || index < 0) {
                    return;
                }
                NavigationAdapter adapter = layout.adapter;
                if (adapter != null) {
                    adapter.setSelectedPosition(index);
                }
                RecyclerView recyclerView = layout.recyclerView;
                if (recyclerView != null) {
                    // scrollToPosition jumps to the row without animation.
                    recyclerView.scrollToPosition(index);
                }
                return;
            }
            case 1: {
                // The restore has finished: the names of the documents left out because their
                // copyright is not registered go to the listener, which shows them.
                ArrayList<String> names = new ArrayList<>();
                for (Object item : (List) first) {
                    RestoreInfo info = (RestoreInfo) item;
                    // Only infos marked dirty are named; an empty list still reaches onCompleted,
                    // so the callback always runs.
                    if (info.dirty) {
                        names.add(info.title);
                    }
                }
                ((MainActivity.RestoreCallback) second).onCompleted(names);
                return;
            }
            case 3:
                // A shared PDF was saved from the editor: its progress is cleared.
                ((MiveViaActivity) second).dismissProgressAndContent();
                return;
            case 4: {
                // The merge progress's cancel button gets its listener.
                DocumentsFragment fragment = (DocumentsFragment) first;
                // A fragment with no MainActivity at that moment leaves the cancel button's
                // listener as it was.
                MainActivity activity = fragment.getActivity() instanceof MainActivity ? (MainActivity) fragment.getActivity() : null;
                DefaultProcessingProgressLayout progress = activity != null ? activity.processingProgressLayout : null;
                if (progress != null) {
                    progress.setCancelActionListener((View.OnClickListener) second);
                }
                return;
            }
            case 5: {
                // A folder was created in the navigation: the new folder is marked and scrolled to.
                PDFFilesNavigationLayout layout = ((PDFFilesNavigationContainerMain) first).fileNavigationLayout;
                // Without a navigation layout, the new folder is neither marked nor scrolled to.
                if (layout != null) {
                    layout.selectItemKey((String) second, true, true);
                }
                return;
            }
            case 16: {
                // A page's text layout has been analysed: the view keeps it for text selection.
                PdfPageParser.PageResult result = (PdfPageParser.PageResult) second;
                // A result with no page is dropped, and the view is not told about that page.
                if (result.page != null) {
                    ((PdfTaskHandler) first).getPdfView().onPageAnalyzed(result.page);
                }
                return;
            }
        }
    }
}

/*
 * Interface through which the navigation views hand requests back to their host, such as showing
 * pickers, menus, dialogs, a selection and template options.
 */
package app.braronor;

import android.graphics.Rect;
import android.util.SizeF;

import app.popup.EditCallback;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.RemoveListCallback;
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout;

import java.util.ArrayList;

public interface NavigationCallbacks {
    /**
     * Receives the list of moved items; its element type is not declared.
     */
    void onItemsMoved(ArrayList arrayList);

    void showCoverPicker(Rect rect, ForwardingCallback forwardingCallback);

    void showFileInfo(String str, String str2, String str3, Integer num, SizeF sizeF, RemoveListCallback removeListCallback);

    void showPageMenu(int first, int second, int third, Integer num, EditCallback editCallback);

    void showRenameDialog(Rect rect, PDFFilesNavigationContainerMain.SlideUpCallbacks slideUpCallbacks);

    void showSelection(ArrayList arrayList, boolean enabled, String str, String str2);

    /**
     * The boolean returned here is what NoteEditCallback.onBackPressed returns when a template is
     * selected.
     */
    boolean showOptions(NoteEditOptionLayout.TemplateActionListener templateActionListener);
}

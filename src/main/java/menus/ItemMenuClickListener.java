package menus;

import app.pdf.PdfDocumentModel;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageStateCallback;

import android.content.Context;

import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.pagemodel.PageObject;
import app.settings.AppSettings;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationItem;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationPage;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;

import java.util.Collections;
import java.util.Map;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineAdapter;
import com.belvirix.flexcilnote.pdfNavigation.FileNavAdapter;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.outline.SideOutlineLayout;
import app.audio.more.NavBarCheckListener;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.OnItemMenuClickListener;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuBridge;

import outline.OutlineNode;
import ui.tree.OutlineUtils;

/**
 * Swipe menu buttons of list rows; kind picks the list. Kind 1 is the annotation list's delete
 * button. Kind 2 is the file navigator's remove
 * button. Kind 3 is the outline's edit button (its edit popup) and delete button: the
 * entry (with its children) is removed from the document's outline, the outline file is written
 * again and the panel reloads.
 */
public final class ItemMenuClickListener implements OnItemMenuClickListener {
    public final int kind;
    public final Object target;

    public ItemMenuClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        menuBridge.closeMenu();
        if (this.kind == 1) {
            // a row of the annotation list: its object is taken off its page and the page saved;
            // the list then reloads that page
            SideAnnotationLayout annotationLayout = (SideAnnotationLayout) this.target;
            AnnotationListAdapter annotationAdapter = annotationLayout.adapter;
            AnnotationPageIndex annotationIndex = annotationAdapter != null ? annotationAdapter.getPageIndex() : null;
            Object[] row = annotationAdapter != null ? annotationAdapter.rowAt(adapterPosition) : null;
            if (annotationIndex == null || row == null || (Integer) row[1] < 0) {
                return;
            }
            AnnotationPage page = (AnnotationPage) row[0];
            AnnotationItem item = page.getItem((Integer) row[1], AppSettings.uiSettings.getSideAnnofilterType());
            PageObject object = item != null ? annotationIndex.getAnnotationsForPage(page.pageKey, item) : null;
            String documentKey = annotationIndex.getCurrentKey();
            Map<String, PageRenderer> pages = documentKey != null ? PageRegistry.getDocumentPages(documentKey) : null;
            PageRenderer renderer = pages != null ? pages.get(page.pageKey) : null;
            if (object != null && renderer != null) {
                renderer.removeObjects(Collections.singletonList(object), true);
                annotationIndex.reloadPage(page.pageKey);
            }
            return;
        }
        if (this.kind == 2) {
            // the file navigator's remove button: the row's item goes to the trash once confirmed
            PDFFilesNavigationLayout filesLayout = (PDFFilesNavigationLayout) this.target;
            FileNavAdapter filesAdapter = filesLayout.adapter;
            int index = filesAdapter != null ? adapterPosition - filesAdapter.headerCount : -1;
            if (index >= 0 && index < filesAdapter.items.size()) {
                filesLayout.confirmRemoveItems(Collections.singletonList(filesAdapter.items.get(index).getKey()));
            }
            return;
        }
        SideOutlineLayout layout = (SideOutlineLayout) this.target;
        if (menuBridge.getPosition() == 0) {
            // an outline row's edit button: its edit popup (title and page)
            layout.post(new NavBarCheckListener(adapterPosition, 1, layout));
            return;
        }
        OutlineAdapter adapter = layout.outlineAdapter;
        OutlineUtils.OutlineItem item = adapter != null ? adapter.tree.getItem(adapterPosition) : null;
        OutlineNode node = item != null && item.data instanceof OutlineNode ? (OutlineNode) item.data : null;
        Context context = layout.getContext();
        AnnotationPageIndex pageIndex = context instanceof MiveViaActivity ? ((MiveViaActivity) context).bookmarkStore : null;
        PdfDocumentModel document = pageIndex != null && pageIndex.pdfRef != null ? pageIndex.pdfRef.get() : null;
        if (node == null || document == null) {
            return;
        }
        String parentKey = document.removeOutline(node, true);
        PageStateCallback state = pageIndex.state;
        if (state != null) {
            state.onRemoved(parentKey);
        }
    }
}

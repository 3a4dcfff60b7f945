package androidx.emoji2.text;

import android.widget.Toast;

import app.document.DocumentManager;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.ui.publicdata.CoverItem;
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;

/**
 * One Runnable class for several deferred actions with three captured values (the shrinker placed
 * this app class in a library package); kind picks the action and first, second and third must be
 * of the types that kind casts them to.
 */
public final class h_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public h_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The file navigator's new-note panel was confirmed: the note is made from the
                // chosen cover and template in the folder the list shows, the list reloads and the
                // progress message goes away. Without a cover or template no note is made.
                NoteEditLayout layout = (NoteEditLayout) first;
                PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain) second;
                String name = (String) third;
                CoverItem cover = layout.getSelectedCover();
                TemplateItem template = layout.getSelectedTemplate();
                PDFFilesNavigationLayout fileLayout = container.fileNavigationLayout;
                String folderKey = fileLayout != null ? fileLayout.getCurrentDocumentListRootKey() : null;
                if (cover != null && template != null) {
                    DocumentManager.createFromTemplate(container.getContext(), folderKey, name, cover, template);
                    container.setFileNavListRootKey(folderKey);
                } else {
                    Toast.makeText(container.getContext(), R.string.msg_cannot_find_document, Toast.LENGTH_SHORT).show();
                }
                container.onComplete();
                return;
            }
            default:
                // Kind 1 (ShareRunnable mode 1: an audio file copied to the media folder) belongs
                // to the audio area.
        }
    }
}

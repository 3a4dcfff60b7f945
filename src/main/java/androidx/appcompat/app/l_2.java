package androidx.appcompat.app;

import android.view.View;
import android.view.ViewGroup;

import app.audio.more.DiamondResult;
import app.audio.more.DocumentsFragment;
import app.audio.more.RenameFileCallback;
import app.copyright.CopyrightAction;
import app.copyright.CopyrightCheckResult;
import app.copyright.CopyrightRegistry;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

/**
 * One Runnable class for several deferred actions with two captured values; kind picks the action
 * and first and second must be of the types that kind casts them to.
 */
public final class l_2 implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public l_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                // The player's width animation was cancelled: the player takes the width the
                // animation was heading for, as each animation frame sets it.
                View view = (View) first;
                AudioPlayController.AnimatorListener listener = (AudioPlayController.AnimatorListener) second;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // A view without layout params yet keeps its width unchanged.
                if (layoutParams != null) {
                    layoutParams.width = listener.finalWidth;
                    // setLayoutParams is called again so the view lays itself out with the new
                    // width; changing the field alone does not trigger a layout pass.
                    view.setLayoutParams(layoutParams);
                }
                return;
            }
            case 6: {
                // An item's duplicate (DocumentsFragment.onRename, progress already shown): its
                // copyright is asked for DUPLICATE as for a selection (LineResult kind 1), then
                // RenameFileCallback copies it into its folder.
                String fileItemKey = (String) first;
                DocumentsFragment fragment = (DocumentsFragment) second;
                FileItem item = DocumentManager.findItemRecursive(fileItemKey);
                // An item no longer found under the key gets only DiamondResult kind 1, and no
                // copy is made.
                if (item == null) {
                    new DiamondResult(fragment, 1).run();
                    return;
                }
                CopyrightCheckResult permission = CopyrightCheckResult.NONE;
                DocumentModel document = item.getDocumentObject();
                String copyright = document != null ? document.getCopyright() : null;
                if (copyright != null) {
                    if (!CopyrightRegistry.isRegistered(copyright)) {
                        new DiamondResult(fragment, 0).run();
                        new DiamondResult(fragment, 1).run();
                        return;
                    }
                    permission = CopyrightRegistry.consumeToast(copyright, CopyrightAction.DUPLICATE);
                }
                // Both the NONE path and the registered path end here; the callback gets the key,
                // the item found above and the fragment.
                fragment.checkCopyrightPermission(permission, new RenameFileCallback(fileItemKey, item, fragment));
                return;
            }
            case 4: {
                // A paid cover or template of MainActivity's note edit sheet was tapped
                // (NoteEditLayout.isAvailable -> ActionListener.onApply): the store is offered.
                ((MainActivity) first).showLimitedActionPopup(null);
                return;
            }
            case 5:
                // Shared audio could not be saved from the editor: its progress is cleared, as
                // when it was saved (q0_2 kind 5).
                ((MiveViaActivity) second).dismissProgressAndContent();
                return;
            // Any kind other than 4, 5, 6 and 8 ends here and does nothing.
            default:
                // Kinds 4 (MainActivity) and 5 (AudioSaveCallback) are
                // written by the areas that post them.
        }
    }
}

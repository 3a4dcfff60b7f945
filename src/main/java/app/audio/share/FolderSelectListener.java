/*
 * Applies the result of a folder selector to the course list. On confirm, the first path in the
 * chosen set is shown as the folder select button's selected folder and saved under
 * DMCDestFolderKey in the DMCDestFolder shared preferences. Cancel does nothing, no layout options
 * are supplied, and every selection is accepted.
 */
package app.audio.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArraySet;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.FolderSelectButtonLayout;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class FolderSelectListener implements com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout.ActionListener {
    public final DMCCourseListLayout courseListLayout;

    public FolderSelectListener(DMCCourseListLayout courseListLayout) {
        this.courseListLayout = courseListLayout;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm(Set<String> setOfPaths) {
        Set<String> setOfPaths2 = setOfPaths;
        // A null or empty set gives null, which is then both shown and stored. With several paths,
        // only the first in the set's iteration order is kept.
        String firstPath = setOfPaths2 != null ? CollectionsKt.firstOrNull(setOfPaths2) : null;

        DMCCourseListLayout courseListLayout = this.courseListLayout;
        FolderSelectButtonLayout folderSelectButtonLayout = courseListLayout.folderSelectButtonLayout;
        // The button update is skipped when the layout has no folder select button, but the
        // preference is still written.
        if (folderSelectButtonLayout != null) {
            folderSelectButtonLayout.setSelectedFolder(firstPath);
        }

        Context context = courseListLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Mode 0 is MODE_PRIVATE. apply writes to disk asynchronously, and putString with a null
        // value removes the key.
        SharedPreferences.Editor edit = context.getSharedPreferences("DMCDestFolder", 0).edit();
        edit.putString("DMCDestFolderKey", firstPath);
        edit.apply();
    }

    @Override
    public final com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout.LayoutOptions getOptions() {
        return null;
    }

    @Override
    public final boolean canSelect(ArraySet paths) {
        // Returns true for any set, so no selection is ever refused here.
        return true;
    }
}

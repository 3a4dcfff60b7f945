/*
 * Dispatches taps for several screens by an int action code, casting the two captured objects and
 * forwarding to the owning component's listener: toggling a file's favorite, importing a grid
 * item's PDF into the current folder, selecting a trash item, binding an audio play button,
 * picking a color, a recent-list last-label tap and choosing a pen color. Codes 4 and any above 7
 * return at once. In most branches first is the owning adapter or layout and second the payload.
 */
package app.audio.more;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.DeferredActionRunnable;
import app.util2.FileType;
import app.util2.FilesFragment;
import app.util2.GridListAdapter;
import app.popup.GridViewItem;
import app.fileitem.FileItem;
import app.trash.DocsGridAdapter;
import app.audio.ui.AudioPlayerListener2;
import color.picker.ColorGridAdapter;
import com.belvirix.flexcilnote.activities.FilesActivity;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemSettingListLayout;
import com.belvirix.flexcilnote.ui.GridListItemLayoutView;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorItemButton;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPenColorEditMenuLayout;
import com.google.android.material.snackbar.Snackbar;

import recent.RecentListAdapter;
import callbacks2.TextCallbacks;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MultiActionClickListener implements View.OnClickListener {

    // Selects which captured pair of objects this listener works on.
    public final int action;

    /**
     * Owner in most branches; for action 1 it is the tapped item view and for action 5 the color
     * listener itself.
     */
    public final Object first;

    /**
     * Payload: a FileItem, the grid adapter, a play button, a color button, a document key or a
     * color list, depending on action.
     */
    public final Object second;

    /**
     * Order is first, action, second, unlike ClickActionListener's second, action, first; a
     * mismatch shows up as a ClassCastException on click.
     */
    public MultiActionClickListener(Object first, int action, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 4 and any above 7 reach branches that only return.
        switch (this.action) {
            case 0:
                FileListAdapter fileListAdapter = (FileListAdapter) this.first;
                FileItem item = (FileItem) this.second;
                Intrinsics.checkNotNullParameter(fileListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                // Without a listener the favorite tap is dropped; only the item key is passed on.
                FileListAdapter.FileItemListener fileItemListener = fileListAdapter.listener;
                if (fileItemListener != null) {
                    fileItemListener.toggleFavorite(item.getKey());
                    return;
                }
                return;
            case 1:
                View itemView = (View) this.first;
                GridListAdapter gridAdapter = (GridListAdapter) this.second;
                Intrinsics.checkNotNullParameter(itemView, "$view");
                Intrinsics.checkNotNullParameter(gridAdapter, "this$0");
                // Only GridListItemLayoutView rows carry a position, so a tap on any other view
                // does nothing.
                if (itemView instanceof GridListItemLayoutView) {
                    int pos = ((GridListItemLayoutView) itemView).getPos();
                    List<GridViewItem> items = gridAdapter.items;
                    // get throws IndexOutOfBoundsException if pos is outside the list, while a
                    // null list or null entry ends the tap quietly.
                    GridViewItem gridItem = items != null ? items.get(pos) : null;
                    if (gridItem == null) {
                        return;
                    }
                    FileType fileType = FileType.FILETYPE_PDFDOCUMENT;
                    // Type 0 is the only type imported here; every other type gets the snackbar
                    // below.
                    if (gridItem.type == 0) {
                        Context context = gridAdapter.context;
                        FilesActivity filesActivity = context instanceof FilesActivity ? (FilesActivity) context : null;
                        if (filesActivity != null) {
                            char[] charArray = gridItem.filePath.toCharArray();
                            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                            String filePath = new String(charArray);
                            // The destination folder is read from DocumentsFragment's static
                            // currentFolderKey at tap time.
                            String folderKey = DocumentsFragment.currentFolderKey;
                            // An empty path fails early with a toast and never shows the loading
                            // indicator.
                            if (filePath.length() <= 0) {
                                Toast.makeText(filesActivity, "Register Failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            FilesFragment filesFragment = filesActivity.filesFragment;
                            if (filesFragment != null) {
                                filesFragment.showLoading();
                            }
                            // showLoading runs first, and the import is posted to the decor view
                            // so it runs on a later pass of the UI thread, with the path, folder
                            // key, activity and code 4.
                            filesActivity.getWindow().getDecorView().post(new DeferredActionRunnable(filePath, folderKey, filesActivity, 4));
                            return;
                        }
                        return;
                    }
                    // Items of other types are not opened; they only get a short snackbar anchored
                    // to the tapped view.
                    Snackbar snackbar = Snackbar.make(itemView, "can't open image or text file", Snackbar.LENGTH_SHORT);
                    snackbar.setAction("Not implement", null);
                    snackbar.show();
                    return;
                }
                return;
            case 2:
                DocsGridAdapter trashAdapter = (DocsGridAdapter) this.first;
                FileItem trashItem = (FileItem) this.second;
                Intrinsics.checkNotNullParameter(trashAdapter, "this$0");
                Intrinsics.checkNotNullParameter(trashItem, "$item");
                DocsGridAdapter.ItemActionListener trashListener = trashAdapter.listener;
                if (trashListener != null) {
                    // Only the item key reaches the trash listener, not the FileItem.
                    trashListener.onItemSelected(trashItem.getKey());
                    return;
                }
                return;
            case 3:
                AudioItemSettingListLayout audioLayout = (AudioItemSettingListLayout) this.first;
                ImageButton btnPlay = (ImageButton) this.second;
                int audioInit = AudioItemSettingListLayout.STATIC_INIT;
                Intrinsics.checkNotNullParameter(audioLayout, "this$0");
                AudioPlayerListener2 audioListener = audioLayout.listener;
                if (audioListener != null) {
                    // The play button captured at construction, not the clicked view argument, is
                    // what the listener receives.
                    audioListener.bindPlayButton(btnPlay);
                    return;
                }
                return;
            case 4:
                // A store list row's purchase tap; the store's list (storelist.StoreItemAdapter)
                // binds that click itself, so nothing posts this kind.
                return;
            case 5:
                ColorGridAdapter.ColorViewHolder.ColorSelectListener colorListener = (ColorGridAdapter.ColorViewHolder.ColorSelectListener) this.first;
                ColorItemButton btnColor = (ColorItemButton) this.second;
                Intrinsics.checkNotNullParameter(colorListener, "$listener");
                Intrinsics.checkNotNullParameter(btnColor, "$btnColor");
                // The color is read from the button at click time, so a button recolored after
                // binding reports its new color.
                colorListener.onColorSelected(btnColor.getColor());
                return;
            case 6:
                RecentListAdapter holder = (RecentListAdapter) this.first;
                String docKey = (String) this.second;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(docKey, "$docKey");
                TextCallbacks textCallbacks = holder.listener;
                if (textCallbacks != null) {
                    // Pairs with ClickActionListener's action 3, which sends the same adapter's
                    // key to onFirstLabel.
                    textCallbacks.onLastLabel(docKey);
                    return;
                }
                return;
            case 7:
                PopupPenColorEditMenuLayout penColorLayout = (PopupPenColorEditMenuLayout) this.first;
                List colorList = (List) this.second;
                int penColorInit = PopupPenColorEditMenuLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(penColorLayout, "this$0");
                Intrinsics.checkNotNullParameter(colorList, "$colorList");
                PopupPenColorEditMenuLayout.ColorEditListener colorEditListener = penColorLayout.colorListener;
                if (colorEditListener != null) {
                    // Reads index 1 of the captured list, so the list needs at least two entries
                    // or get throws; e.g. a list of 10, 20, 30 sends 20.
                    colorEditListener.onPenColorSelected(((Number) colorList.get(1)).intValue());
                    return;
                }
                return;
            default:
                // Material's own Snackbar action click (merged here by the shrinker); Snackbar
                // .setAction binds it in the library, so nothing posts this kind.
                return;
        }
    }
}

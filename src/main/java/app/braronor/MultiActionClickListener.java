/*
 * Click handler whose three untyped fields are cast according to actionType. With 0 they are a
 * file navigation adapter, a file item and its view holder: in edit mode the click toggles the
 * item's key in the adapter's selection and reports the change, and otherwise it reports an item
 * click. Any other value treats them as a feedback layout and two Kotlin ObjectRef holders of an
 * address and a text, and opens a send intent to mail them.
 */
package app.braronor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.fileitem.FileItem;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.belvirix.flexcilnote.pdfNavigation.FileNavAdapter;
import com.belvirix.flexcilnote.ui.slideup.SettingFeedbackLayout;

import java.util.ArrayList;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int actionType;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * The order and types of the three objects must match the branch that actionType selects.
     */
    public MultiActionClickListener(Object first, Object second, Object third, int actionType) {
        this.actionType = actionType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                FileNavAdapter adapter = (FileNavAdapter) this.first;
                FileItem item = (FileItem) this.second;
                FileNavAdapter.ItemViewHolder holder = (FileNavAdapter.ItemViewHolder) this.third;
                FileNavAdapter.FileNavAdapterCallbacks callbacks = adapter.callbacks;
                // With no callbacks object, neither the selection change nor the item click
                // happens.
                if (callbacks != null && callbacks.isEditMode()) {
                    ArrayList<String> selectedKeys = adapter.selectedItems;
                    // The selection holds keys, so a second tap on the same item removes it. For
                    // example, tapping item A twice leaves the selection as before, and the view's
                    // selected state follows each tap.
                    if (selectedKeys.contains(item.getKey())) {
                        View itemView = holder.itemView;
                        if (itemView != null) {
                            itemView.setSelected(false);
                        }
                        selectedKeys.remove(item.getKey());
                    } else {
                        View itemView = holder.itemView;
                        if (itemView != null) {
                            itemView.setSelected(true);
                        }
                        selectedKeys.add(item.getKey());
                    }
                    FileNavAdapter.FileNavAdapterCallbacks selectionCallbacks = adapter.callbacks;
                    if (selectionCallbacks != null) {
                        selectionCallbacks.onSelectionChanged();
                    }
                } else {
                    FileNavAdapter.FileNavAdapterCallbacks clickCallbacks = adapter.callbacks;
                    if (clickCallbacks != null) {
                        clickCallbacks.onItemClick(item.getKey());
                    }
                }
                break;
            default:
                SettingFeedbackLayout feedbackLayout = (SettingFeedbackLayout) this.first;
                ObjectRef emailAddress = (ObjectRef) this.second;
                ObjectRef emailText = (ObjectRef) this.third;
                // ObjectRef.element is read at click time, so values written to the holders after
                // construction are the ones used.
                String address = (String) emailAddress.element;
                String text = (String) emailText.element;
                Intent intent = new Intent("android.intent.action.SEND");
                // The same text serves as the subject and, after ten leading newlines, as the
                // body.
                intent.putExtra("android.intent.extra.SUBJECT", text);
                intent.putExtra("android.intent.extra.EMAIL", new String[]{address});
                intent.putExtra("android.intent.extra.TEXT", "\n\n\n\n\n\n\n\n\n\n".concat(text));
                // This MIME type asks for a mail app to handle the send intent; with no such app,
                // the user is told so.
                intent.setType("message/rfc822");
                try {
                    feedbackLayout.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(feedbackLayout.getContext(), "No email app found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

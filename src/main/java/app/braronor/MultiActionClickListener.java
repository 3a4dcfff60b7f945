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

/**
 * One click listener for two uses chosen by actionType; first, second and third are cast to the
 * types each case expects.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int actionType;

    public final Object first;

    public final Object second;

    public final Object third;

    public MultiActionClickListener(Object first, Object second, Object third, int actionType) {
        this.actionType = actionType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionType = this.actionType;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (actionType) {
            // Type 0: first is the file adapter, second the file item, third its view holder.
            case 0:
                FileNavAdapter this$0 = (FileNavAdapter) obj3;
                FileItem item = (FileItem) obj2;
                FileNavAdapter.ItemViewHolder holder = (FileNavAdapter.ItemViewHolder) obj;
                FileNavAdapter.FileNavAdapterCallbacks fileNavAdapterCallbacks = this$0.callbacks;
                // In multi-select, a click toggles the key in selectedKeys and the view's selected
                // state together, then reports the change; otherwise it is a plain item click.
                if (fileNavAdapterCallbacks != null && fileNavAdapterCallbacks.isEditMode()) {
                    ArrayList<String> arrayList = this$0.selectedItems;
                    if (arrayList.contains(item.getKey())) {
                        View view2 = holder.itemView;
                        if (view2 != null) {
                            view2.setSelected(false);
                        }
                        arrayList.remove(item.getKey());
                    } else {
                        View view3 = holder.itemView;
                        if (view3 != null) {
                            view3.setSelected(true);
                        }
                        arrayList.add(item.getKey());
                    }
                    FileNavAdapter.FileNavAdapterCallbacks fileNavAdapterCallbacks2 = this$0.callbacks;
                    if (fileNavAdapterCallbacks2 != null) {
                        fileNavAdapterCallbacks2.onSelectionChanged();
                    }
                } else {
                    FileNavAdapter.FileNavAdapterCallbacks fileNavAdapterCallbacks3 = this$0.callbacks;
                    if (fileNavAdapterCallbacks3 != null) {
                        fileNavAdapterCallbacks3.onItemClick(item.getKey());
                    }
                }
                break;
            // Every other type: first is the feedback layout, second and third hold the address
            // and the text.
            default:
                SettingFeedbackLayout this$02 = (SettingFeedbackLayout) obj3;
                ObjectRef emailAddress = (ObjectRef) obj2;
                ObjectRef emailText = (ObjectRef) obj;
                String str = (String) emailAddress.element;
                Object element = emailText.element;
                String emailText2 = (String) element;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", emailText2);
                intent.putExtra("android.intent.extra.EMAIL", new String[]{str});
                // The body leads with ten blank lines before the text, and the same text also
                // serves as the subject.
                intent.putExtra("android.intent.extra.TEXT", "\n\n\n\n\n\n\n\n\n\n".concat(emailText2));
                // This MIME type asks for a mail app to handle the send intent; with no such app,
                // the user is told so.
                intent.setType("message/rfc822");
                try {
                    this$02.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this$02.getContext(), "No email app found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

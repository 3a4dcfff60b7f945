/*
 * Lists the opened document keys held in the static OpenedDocumentStore, one row per key by
 * position. Each row shows the name of the FileItem that TemplateCache finds for its key. The row
 * count and each key are read from the store at the moment of each call. So when the store
 * changes, the adapter must be notified before rows are rebound, or positions and count disagree.
 */
package recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.document.OpenedDocumentStore;
import app.fileitem.FileItem;
import app.pdf.TemplateCache;
import callbacks2.TextCallbacks;
import com.belvirix.flexcilnote.dmc.R;

/**
 * The open documents listed in the document tab menu, one row each; tapping a row hands its
 * document key to listener.onFirstLabel.
 */
public final class RecentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public TextCallbacks listener;

    @Override
    public int getItemCount() {
        return OpenedDocumentStore.openedKeys.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popupnote_recent_listitem, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
        // holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String docKey = OpenedDocumentStore.keyAt(position);
        // With no key, or no file found for it, item stays null and the title is set to an empty
        // string.
        FileItem item = docKey != null ? TemplateCache.findSource(docKey) : null;
        View title = holder.itemView.findViewById(R.id.id_doctitle_view);
        // The instanceof check leaves the row untitled, rather than failing, if the id is missing
        // or names some other kind of view.
        if (title instanceof TextView) {
            ((TextView) title).setText(item != null ? item.getName() : "");
        }
        holder.itemView.setOnClickListener(v -> {
            // listener is read when the row is tapped, not when it is bound, so a listener set or
            // cleared later takes effect; a null key makes the tap do nothing.
            TextCallbacks callbacks = listener;
            if (callbacks != null && docKey != null) {
                callbacks.onFirstLabel(docKey);
            }
        });
    }
}

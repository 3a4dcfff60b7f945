/*
 * Items carry only a type and an int, and binding reads that int either as a number to print or as
 * a string resource id, depending on the type. View types are enum ordinals: HAEDER gets the
 * header layout and every other type gets the item layout. Each layout's root must itself be a
 * TextView, because binding casts itemView directly.
 */
package storelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of products no longer on sale: a header row per year (value = the year) followed by
 * that year's products (value = the product's title string resource).
 */
public final class StoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        HAEDER,
        ITEM
    }

    public static final class StoreItem {
        public final ItemType type;
        public final int value;

        public StoreItem(ItemType type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    public interface Listener {
        void onItemClick(ItemType type, int position);
    }

    public Listener listener;
    public List<StoreItem> items = new ArrayList<>();

    public static final class RowViewHolder extends RecyclerView.ViewHolder {
        public RowViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ItemType.HAEDER.ordinal() ? R.layout.viewholder_endsale_header : R.layout.viewholder_endsale_item;
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreItem item = items.get(position);
        TextView text = (TextView) holder.itemView;
        if (item.type == ItemType.HAEDER) {
            // Headers print the int as text, so value 7 shows "7"; setText(int) here would instead
            // look it up as a resource.
            text.setText(String.valueOf(item.value));
        } else {
            // setText(int) resolves a string resource, so an item value that is not a valid id
            // throws Resources.NotFoundException.
            text.setText(item.value);
            // Holders are kept per view type, so a header never inherits a listener set here; only
            // product rows report clicks, always as ITEM with the position read at click time.
            text.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(ItemType.ITEM, holder.getAdapterPosition());
                }
            });
        }
    }
}

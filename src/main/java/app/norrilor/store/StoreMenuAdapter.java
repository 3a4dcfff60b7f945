/*
 * RecyclerView adapter for the store's side menu. It binds each StoreMenuItem to a row with a name
 * string, an icon, a vertical marker line and a background colour. Selection lives in the items'
 * isSelected flags: binding reads them to style rows, and a click hands the row's position to
 * MenuItemClickListener, which rewrites every flag and reports the position to selectionListener.
 * The EndSalePurchase entry also gets a 20 dp top margin to set it apart.
 */
package app.norrilor.store;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ProgressListener;
import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class StoreMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public list supplied by the caller; getItemCount and each bind index into it directly.
     */
    public List<StoreMenuItem> items = new ArrayList<>();
    /**
     * Receives the clicked position after the flags are rewritten; it may be null, in which case
     * clicks only change flags.
     */
    public ProgressListener selectionListener;

    /**
     * Value holder for one menu row. prodName and imageResId are resource ids, and only isSelected
     * can change after construction.
     */
    public static final class StoreMenuItem {
        public final int imageResId;
        public boolean isSelected;
        public final String prodType;
        public final int prodName;

        public StoreMenuItem(String prodType, int prodName, int imageResId, boolean isSelected) {
            this.prodType = prodType;
            this.prodName = prodName;
            this.imageResId = imageResId;
            this.isSelected = isSelected;
        }

        /**
         * All four fields are compared, isSelected included, so the same item before and after
         * selection is unequal.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StoreMenuItem)) {
                return false;
            }
            StoreMenuItem storeMenuItem = (StoreMenuItem) obj;
            if (!Intrinsics.areEqual(this.prodType, storeMenuItem.prodType)) {
                return false;
            }
            if (this.prodName != storeMenuItem.prodName) {
                return false;
            }
            if (this.imageResId != storeMenuItem.imageResId) {
                return false;
            }
            return this.isSelected == storeMenuItem.isSelected;
        }

        /**
         * Combines the same four fields that equals compares. prodType's hashCode is called
         * directly, so prodType must not be null here.
         */
        public final int hashCode() {
            return Boolean.hashCode(this.isSelected) + android.support.v4.media.session.b_2.i(this.imageResId, android.support.v4.media.session.b_2.i(this.prodName, this.prodType.hashCode() * 31, 31), 31);
        }

        public final String toString() {
            boolean selected = this.isSelected;
            StringBuilder sb2 = new StringBuilder("StoreMenuItem(prodType=");
            sb2.append(this.prodType);
            sb2.append(", prodName=");
            sb2.append(this.prodName);
            sb2.append(", imageResId=");
            sb2.append(this.imageResId);
            sb2.append(", isSelected=");
            sb2.append(selected);
            sb2.append(")");
            return sb2.toString();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        Intrinsics.checkNotNullParameter(vh, "holder");
        View v = vh.itemView;
        List<StoreMenuItem> cur_items = items;
        StoreMenuItem cur_item = (StoreMenuItem) cur_items.get(position);
        boolean selected = false;

        // Intrinsics.areEqual accepts nulls, so an item with a null prodType simply skips this
        // branch.
        if (Intrinsics.areEqual(cur_item.prodType, "EndSalePurchase")) {
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.rl_store_menu
            );

            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 20 dp becomes 20 × density pixels; at
            // density 3.0 that is 60 px, and the int cast drops any fraction.
            float topMargin = TypedValue.applyDimension(
                    1, 20.0f, v.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            // The margin is applied only when the params support margins.
            ViewGroup.MarginLayoutParams layoutParams2 = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (layoutParams2 != null) {
                layoutParams2.setMargins(0, (int) topMargin, 0, 0);
            }
            v.setLayoutParams(layoutParams2);
        }

        TextView tvMenuName = (TextView) v.findViewById(R.id.tv_menu_name);
        Context context = v.getContext();
        // prodName is a string resource id, resolved against the row's context, and it belongs to
        // the same item as cur_item.
        tvMenuName.setText(context.getString(items.get(position).prodName));

        ImageView iv_menu_icon = (ImageView) v.findViewById(R.id.iv_menu_icon);
        iv_menu_icon.setImageResource(cur_item.imageResId);

        View viewVerticalLine = v.findViewById(R.id.view_vertical_line);
        // All styling depends on the marker line: if the inflated row has no view_vertical_line,
        // neither the line nor the background colour is set.
        if (viewVerticalLine != null) {
            // Only the selected entry shows the line.
            viewVerticalLine.setVisibility(!cur_item.isSelected ? View.GONE : View.VISIBLE);
            if (cur_item.isSelected) {
                selected = true;
            }
            // Both branches set a colour, because a recycled row otherwise keeps the background of
            // the item it showed before.
            if (selected) {
                Context context2 = v.getContext();
                v.setBackgroundColor(ContextCompat.getColor(context2,
                        R.color.color_store_menu_list_bg_select));
            } else {
                Context context3 = v.getContext();
                v.setBackgroundColor(ContextCompat.getColor(context3,
                        R.color.color_store_menu_list_bg));
            }
        }

        // A new listener is attached on every bind and captures the position from that bind.
        v.setOnClickListener(new MenuItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated from viewholder_store_menu_list. The holder caches no views, so every
        // bind repeats the findViewById lookups.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = android.support.v4.media.session.b_2.n(viewGroup,
                R.layout.viewholder_store_menu_list,
                viewGroup, false);
        return new MenuViewHolder(view);
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public MenuViewHolder(View view) {
            super(view);
        }
    }

}

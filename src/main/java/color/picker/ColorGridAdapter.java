/*
 * Shows a grid of color swatches drawn from a ColorSet, one ColorItemButton per position.
 * onBindViewHolder sets each button's color and marks it selected when it equals the host's
 * selected color. It also attaches a new ColorSelectionHandler, so a tap reports to the host and
 * then calls updateSelection. updateSelection re-marks only the items on screen without rebinding.
 * The host in listener is assigned by the owner after construction and is read afresh on every
 * bind and refresh.
 */
package color.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.more.MultiActionClickListener;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorItemButton;

public class ColorGridAdapter extends RecyclerView.Adapter {

    public final ColorSet colorSet;
    /**
     * Set by the owner after construction; while it is null, no color counts as selected and taps
     * reach no host.
     */
    public ColorPickerHost listener;
    /**
     * Used both to lay out the grid and, in updateSelection, to find the item views currently
     * attached.
     */
    public final GridLayoutManager layoutManager;

    public ColorGridAdapter(Context context, GridLayoutManager layoutManager, ColorSet colorSet) {
        super();
        this.layoutManager = layoutManager;
        this.colorSet = colorSet;
    }

    /**
     * Factory hook used by onCreateViewHolder; CustomColorGridAdapter overrides it to inflate a
     * different layout and holder.
     */
    public ColorViewHolder createColorViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_picker_item, parent, false);
        return new ColorItemViewHolder(v);
    }

    // Refreshes the selected state of the visible color buttons.
    public void updateSelection() {
        LinearLayoutManager layoutManager = this.layoutManager;
        // Walks the inclusive range of visible positions and toggles each button in place, so a
        // tap changes the marks without rebinding; items off screen get their mark at their next
        // bind.
        int i = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if(i <= last){
            while(true){
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    View found = view.findViewById(R.id.id_color_btn);
                    ColorItemButton itemButton = found instanceof ColorItemButton ? (ColorItemButton) found : null;
                    if (itemButton != null) {
                        int color = itemButton.getColor();
                        ColorPickerHost listener = this.listener;
                        Integer therColor = listener != null ? listener.getSelectedColor() : null;
                        itemButton.setSelected(therColor != null && color == therColor);
                    }
                }
                if ( i == last ) break;
                ++i;
            }
        }
    }

    @Override
    public int getItemCount() {
        return colorSet.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        int color = colorSet.getColor(position);
        ColorPickerHost listener = this.listener;
        Integer therColor = listener != null ? listener.getSelectedColor() : null;
        // Comparing the int with the unboxed host color means a null selection marks nothing; each
        // bind creates a new handler tied to this adapter.
        holder.bind(color, therColor != null && color == therColor, new ColorSelectionHandler(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object holder = createColorViewHolder(parent);
        return (RecyclerView.ViewHolder) holder;
    }

    public static final class ColorItemViewHolder extends ColorViewHolder {

        public final ColorItemButton button;

        public ColorItemViewHolder(View view) {
            super(view);
            View vi = view.findViewById(R.id.id_color_btn);
            // Null when the inflated layout has no ColorItemButton under that id; bind then leaves
            // the item untouched.
            this.button = vi instanceof ColorItemButton ? (ColorItemButton) vi : null;
        }

        @Override
        public final void bind(int color, boolean isSelected, ColorSelectionHandler listener) {
            ColorItemButton view = this.button;
            if (view == null) {
                return;
            }
            view.setColor(color);
            view.setSelected(isSelected);
            // Set on every bind, replacing the listener left from the holder's earlier use by a
            // recycled position.
            view.setOnClickListener(new MultiActionClickListener(listener, 5, view));
        }
    }

    /**
     * Base holder whose bind does nothing; onBindViewHolder casts every holder to this type, so
     * createColorViewHolder must return a subclass of it.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public ColorViewHolder(View view) {
            super(view);
        }

        public void bind(int color, boolean isSelected, ColorSelectionHandler listener) { }

        /**
         * Implemented by ColorSelectionHandler, which every holder receives on each bind.
         */
        public interface ColorSelectListener {
            void onColorSelected(int color);
        }
    }
}

/*
 * Turns the color grid into a single editor item for the host's selected color. bind copies that
 * color into a ColorCustomItemLayout, paints its origin view, and connects the editor's changes to
 * a ColorSelectionForwarder. The forwarder passes each change to the base ColorSelectionHandler,
 * which tells the host and calls the overridden updateSelection. updateSelection then pushes the
 * host's color back into the visible editor.
 */
package color.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorCustomItemLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorRoundView;

public final class CustomColorGridAdapter extends ColorGridAdapter {

    public CustomColorGridAdapter(Context context, GridLayoutManager layoutManager, ColorSet colorSet) {
        super(context, layoutManager, colorSet);
    }

    @Override
    public final ColorGridAdapter.ColorViewHolder createColorViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_picker_customitem, parent, false);
        return new CustomColorViewHolder(v);
    }

    // Pushes the currently selected color into the visible custom color editors.
    @Override
    public final void updateSelection() {
        // Same visible-range walk as the base class, but it copies the host's color into each
        // editor instead of toggling a mark; with no host color, the editors keep their values.
        LinearLayoutManager layoutManager = this.layoutManager;
        int i = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if(i <= last){
            while(true){
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    View found = view.findViewById(R.id.id_custom_color_container);
                    ColorCustomItemLayout itemLayout = found instanceof ColorCustomItemLayout ? (ColorCustomItemLayout) found : null;
                    if (itemLayout != null) {
                        ColorPickerHost listener = this.listener;
                        Integer therColor = listener != null ? listener.getSelectedColor() : null;
                        if (therColor != null) {
                            itemLayout.setColorValueToUI(therColor);
                        }
                    }
                }
                if ( i == last ) break;
                ++i;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Always one editor item, whatever the color set holds.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object holder = createColorViewHolder(parent);
        return (RecyclerView.ViewHolder) holder;
    }

    /**
     * An inner rather than static class, so bind can read the enclosing adapter's host.
     */
    public final class CustomColorViewHolder extends ColorGridAdapter.ColorViewHolder {

        public final ColorCustomItemLayout layout;

        public CustomColorViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.id_custom_color_container);
            this.layout = found instanceof ColorCustomItemLayout ? (ColorCustomItemLayout) found : null;
        }

        @Override
        public final void bind(int color, boolean isSelected, ColorSelectionHandler listener) {
            ColorCustomItemLayout colorCustomItemLayout = this.layout;
            if (colorCustomItemLayout == null) {
                return;
            }
            ColorPickerHost pickerListener = CustomColorGridAdapter.this.listener;
            // The values come from the host, not from the bound color or selected flag; with no
            // host color, the editor keeps its current values.
            Integer therColor = pickerListener != null ? pickerListener.getSelectedColor() : null;
            if (therColor != null) {
                int tcolor = therColor;
                colorCustomItemLayout.setColorValueToUI(tcolor);
                // The origin view is painted only here, so it keeps the color from the last bind
                // while updateSelection changes the editor values.
                CustomColorRoundView originView = colorCustomItemLayout.originColorView;
                if (originView != null) {
                    originView.roundedLeft = true;
                    originView.cornerRadius = colorCustomItemLayout.cornerRadius;
                    originView.fillPaint.setColor(tcolor);
                    originView.invalidate();
                }
            }
            // Edits in the layout reach this forwarder and then the handler, which notifies the
            // host and runs updateSelection above.
            ColorSelectionForwarder listener2 = new ColorSelectionForwarder(listener);
            colorCustomItemLayout.setColorChangedListener(listener2);
        }
    }
}

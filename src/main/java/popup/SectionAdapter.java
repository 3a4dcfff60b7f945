/*
 * Fills a RecyclerView with section rows. The outer list adapter diffs the sections it is given.
 * Each bind puts a fresh TemplateAdapter on the row's inner horizontal list and submits that
 * section's items to it. Taps travel from the inner adapter through a TemplateSelectionHandler,
 * which is given this adapter, the section and the row's holder. The outer list must be filled
 * through submitList, since onBindViewHolder reads sections by position with getItem.
 */
package popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.Purchasable;
import app.popup.SectionDiffCallback;
import app.popup.TemplateAdapter;
import app.popup.TemplateSection;
import app.popup.TemplateSelectionHandler;

import com.belvirix.flexcilnote.dmc.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cover or template sections of the note editor: one row per section, its title above a
 * horizontal list of its items. A tap on an item of an available section selects it in the
 * section and hands the section to onSectionClick.
 */
public final class SectionAdapter extends ListAdapter<TemplateSection, SectionAdapter.SectionViewHolder> {
    public enum SectionType {
        SECTION_COVER,
        SECTION_TEMPLATE
    }

    public final SectionType templateType;
    /** The layout showing the sections. */
    public final Purchasable listener;
    /**
     * Called with the section whose item was picked; the same function is also handed to every
     * holder that onCreateViewHolder makes.
     */
    public final Function1<TemplateSection, Unit> onSectionClick;

    public SectionAdapter(SectionType templateType, Purchasable listener, Function1<TemplateSection, Unit> onSectionClick) {
        // submitList diffs a new section list against the old one with SectionDiffCallback and
        // rebinds only the rows it reports as changed.
        super(SectionDiffCallback.INSTANCE);
        this.templateType = templateType;
        this.listener = listener;
        this.onSectionClick = onSectionClick;
    }

    @Override
    public final SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so the view takes the parent's layout params but
        // is not attached here; attaching it twice would fail.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filem_template_section_item, parent, false);
        return new SectionViewHolder(view, this.onSectionClick);
    }

    @Override
    public final void onBindViewHolder(SectionViewHolder holder, int position) {
        TemplateSection section = getItem(position);
        holder.titleView.setText(section.name);
        // A new inner adapter is built on every bind, so a recycled row never keeps the previous
        // section's items or selection handler.
        TemplateAdapter adapter = new TemplateAdapter(new TemplateSelectionHandler(this, section, holder));
        holder.listView.setAdapter(adapter);
        adapter.submitList(section.items);
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RecyclerView listView;
        public final Function1<TemplateSection, Unit> onSectionClick;

        public SectionViewHolder(View view, Function1<TemplateSection, Unit> onSectionClick) {
            super(view);
            this.onSectionClick = onSectionClick;
            this.titleView = view.findViewById(R.id.id_section_title);
            this.listView = view.findViewById(R.id.id_section_listview);
            // The horizontal layout manager is set once, when the holder is made; later binds
            // replace only the adapter.
            this.listView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}

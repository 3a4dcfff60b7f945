/*
 * Supplies the three pages of a color picker pager, each a 12-column grid sharing one
 * ColorPickerHost. Page 0 shows StandardColorSet, page 1 shows ColorPalette swatches, and page 2
 * shows a custom color editor over ColorPalette. When CacheUtils.enabled is set, the grid sits
 * inside a StandardColorTrialLayout whose banner and check callback route trial requests to the
 * host. Each returned page view is also the pager's key object for that page.
 */
package color.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.analytics.CacheUtils;
import app.billing2.Purchasable;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.trial.StandardColorTrialLayout;

import java.util.Objects;

public final class ColorPagerAdapter extends PagerAdapter {

    public final ColorPickerHost listener;
    /**
     * Each field holds the adapter from the latest instantiateItem call for that page; re-creating
     * a page replaces it.
     */
    public ColorGridAdapter basicAdapter;
    public ColorGridAdapter standardAdapter;
    public CustomColorGridAdapter customAdapter;

    public ColorPagerAdapter(ColorPickerHost listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        // Positions 0 and 1 get preset grids and 2 gets the custom editor; instantiateItem treats
        // any other position like 2.
        return 3;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int i) {
        Object defaultPage;
        container.getContext();
        // A new manager per page, since one layout manager can only serve a single RecyclerView.
        GridLayoutManager manager = new GridLayoutManager(container.getContext(), 12);
        ColorGridAdapter colorGridAdapter = null;
        if (i == 0) {
            ColorGridAdapter adapter = new ColorGridAdapter(container.getContext(), manager, StandardColorSet.instance);
            basicAdapter = adapter;
            adapter.listener = listener;
            colorGridAdapter = adapter;
        }
        else if (i == 1) {
            ColorGridAdapter adapter = new ColorGridAdapter(container.getContext(), manager, ColorPalette.instance);
            standardAdapter = adapter;
            adapter.listener = listener;
            colorGridAdapter = adapter;
        }
        else {
            ColorPalette palette = ColorPalette.instance;
            CustomColorGridAdapter adapter = new CustomColorGridAdapter(container.getContext(), manager, palette);
            customAdapter = adapter;
            adapter.listener = listener;
            colorGridAdapter = adapter;
        }
        // With the flag set, the grid is hosted inside the trial layout instead of a bare RecyclerView.
        if (CacheUtils.enabled) {
            defaultPage = LayoutInflater.from(container.getContext()).inflate(R.layout.goto_trial_layout_small, container, false);
            StandardColorTrialLayout trial = defaultPage instanceof StandardColorTrialLayout ? (StandardColorTrialLayout)defaultPage : null;
            if (trial != null) {
                // When the trial layout runs its check, this forwards a new TrialRequestEvent to
                // the host and always reports true.
                trial.setCheckListener(new Purchasable() {
                    @Override
                    public final boolean isAvailable() {
                        ColorPickerHost host = ColorPagerAdapter.this.listener;
                        if (host != null) {
                            host.onTrialRequested(new TrialRequestEvent());
                        }
                        return true;
                    }
                });
                // -1 is MATCH_PARENT, so the page fills the pager in both branches.
                trial.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                // The banner is hidden on page 0 and shown on pages 1 and 2.
                if (i == 0) {
                    View view = trial.trialBanner;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                else {
                    View view = trial.trialBanner;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                RecyclerView recyclerView = trial.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(manager);
                }
                RecyclerView recyclerView2 = trial.recyclerView;
                if (recyclerView2 != null) {
                    recyclerView2.setAdapter(colorGridAdapter);
                }
                container.addView(trial);
                // Returning the view itself lets isViewFromObject match by equality and
                // destroyItem remove it directly.
                return trial;
            }
        }
        // Reached when the flag is off or the inflated root is not a StandardColorTrialLayout; in
        // that case the inflated view is discarded without being added.
        defaultPage = new RecyclerView(container.getContext());
        RecyclerView recyclerView = (RecyclerView)defaultPage;
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(colorGridAdapter);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        container.addView(recyclerView);
        return defaultPage;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return Objects.equals(view, obj);
    }
}

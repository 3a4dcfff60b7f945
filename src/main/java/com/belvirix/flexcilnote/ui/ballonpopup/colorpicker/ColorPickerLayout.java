/*
 * A color picker panel that combines paged color grids (basic, standard, custom) and their tabs
 * with a grid of recent colors, all sharing one selection in pendingColor. onFinishInflate builds
 * a ColorPickerHost callback that both the pager adapter and the recent grid receive. When a color
 * is picked, the callback stores it, marks the edit, reports it to colorPickerListener and
 * refreshes every grid's selection. getSelectedColor exposes pendingColor back to the grids.
 * Changing page swaps the title and animates the pager height to that page's size. Owners seed the
 * selection with setPendingColor and receive picks through setColorPickerListener.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.colorpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvirix.flexcilnote.dmc.R;
import com.google.android.material.tabs.TabLayout;

import color.picker.ColorGridAdapter;
import color.picker.ColorLayoutListener;
import color.picker.ColorPagerAdapter;
import color.picker.ColorPickerHost;
import color.picker.RecentColorSet;
import color.picker.TrialRequestEvent;


public final class ColorPickerLayout extends LinearLayout {

    @NonNull
    public final String basicTitle;
    @NonNull
    public final String standardTitle;
    @NonNull
    public final String customTitle;
    /**
     * Pixel heights read from dimension resources in the constructor, one for each pager page. The
     * cast to int truncates them.
     */
    public final int basicHeight;
    public final int standardHeight;
    public final int customHeight;
    @Nullable
    public ColorGridAdapter recentColorsAdapter;

    @Nullable
    public ColorPagerAdapter colorCollectionAdapter;
    @Nullable
    public RecyclerView recentColorsView;

    @Nullable
    public TextView titleView;
    @Nullable
    public ViewPager pager;

    @Nullable
    public TabLayout tabLayout;
    @Nullable
    public ColorPickerHost callback;
    @Nullable
    public ColorLayoutListener colorPickerListener;
    /**
     * The single current selection, read by every grid through the callback's getSelectedColor.
     * Null means nothing is selected.
     */
    @Nullable
    public Integer pendingColor;
    /**
     * Set by a pick made through the callback and cleared by setPendingColor. It separates user
     * edits from programmatic seeding.
     */
    public boolean colorChanged;

    /**
     * A static helper so the anonymous callback can reach the private setter.
     */
    public static final void markColorChanged(ColorPickerLayout layout) {
        layout.setEditedColorFlag(true);
    }

    private final void setEditedColorFlag(boolean edited) {
        this.colorChanged = edited;
    }

    /**
     * Seeding a color resets the edit flag to false. It does not refresh the grids;
     * refreshColorViews must be called for that.
     */
    public final void setPendingColor(@Nullable Integer color) {
        this.pendingColor = color;
        setEditedColorFlag(false);
    }

    /**
     * Asks each adapter that exists to update its selection, so all grids agree on the one shared
     * color. Adapters that are null are skipped.
     */
    public final void refreshColorViews() {
        if (colorCollectionAdapter != null) {
            if (colorCollectionAdapter.basicAdapter != null) {
                colorCollectionAdapter.basicAdapter.updateSelection();
            }
            if (colorCollectionAdapter.standardAdapter != null) {
                colorCollectionAdapter.standardAdapter.updateSelection();
            }
            if (colorCollectionAdapter.customAdapter != null) {
                colorCollectionAdapter.customAdapter.updateSelection();
            }
        }
        if (recentColorsAdapter != null) {
            recentColorsAdapter.updateSelection();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The callback has to exist before the adapters are created, because ColorPagerAdapter and
        // the recent grid both take it.
        callback = new ColorPickerHost() {
            @Override
            public void onColorChanged(@Nullable Integer color) {
                // pendingColor is stored before the listener is notified, so a listener that reads
                // getSelectedColor sees the new value.
                pendingColor = color;
                markColorChanged(ColorPickerLayout.this);
                // A null pick still updates pendingColor and refreshes the grids, but it is not
                // reported to the listener.
                if (color != null && colorPickerListener != null) {
                    colorPickerListener.onColorChosen(color);
                }
                refreshColorViews();
            }

            @Override
            @Nullable
            public Integer getSelectedColor() {
                return pendingColor;
            }

            @Override
            public void onTrialRequested(@NonNull TrialRequestEvent event) {
                if (colorPickerListener != null) {
                    colorPickerListener.onTrialRequested(event);
                }
            }
        };
        TextView titleTextView = findViewById(R.id.id_color_colection_title);
        this.titleView = titleTextView;
        this.pager = findViewById(R.id.id_color_colection_pager);
        colorCollectionAdapter = new ColorPagerAdapter(callback);
        // The pager may be missing from the layout. The adapter is still created so
        // refreshColorViews has something to update.
        if (this.pager != null) {
            this.pager.setAdapter(colorCollectionAdapter);
        }
        if (this.pager != null) {
            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    String title;
                    int height;
                    // Positions 0 and 1 map to basic and standard. Every other position, including
                    // any past 2, uses the custom title and height.
                    if (position == 0) {
                        title = basicTitle;
                        height = basicHeight;
                    } else if (position == 1) {
                        title = standardTitle;
                        height = standardHeight;
                    } else {
                        title = customTitle;
                        height = customHeight;
                    }
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                    refreshColorViews();
                    if (pager != null) {
                        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                        // Animates from the pager's current layout height to the page's height
                        // over 300 ms. Each frame writes the animated value into the layout params
                        // and requests a new layout.
                        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.height, height);
                        // Captured in a final local, so the lambda keeps resizing this pager even
                        // if the field is later reassigned.
                        final ViewPager animatedPager = pager;
                        animator.addUpdateListener(animation -> {
                            ViewGroup.LayoutParams params = animatedPager.getLayoutParams();
                            if (params != null) {
                                params.height = (Integer) animation.getAnimatedValue();
                            }
                            animatedPager.requestLayout();
                        });
                        animator.setDuration(300L);
                        animator.start();
                    }
                }
            });
        }
        TabLayout tabLayout = findViewById(R.id.id_color_collection_indicator);
        this.tabLayout = tabLayout;
        if (this.tabLayout != null) {
            // With autoRefresh set to false, the tabs are built from the adapter once and are not
            // rebuilt when the adapter's data changes.
            this.tabLayout.setupWithViewPager(this.pager, false);
        }
        if (this.tabLayout != null) {
            this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        this.recentColorsView = findViewById(R.id.id_recent_color_selector);
        GridLayoutManager layoutManager =
                new GridLayoutManager(getContext(), 12);
        if (recentColorsView != null) {
            recentColorsView.setLayoutManager(layoutManager);
        }
        // The adapter takes the same layout manager that is set on the view. It reads its colors
        // from the shared RecentColorSet.instance, which CustomColorChangeLayout adds to when it
        // commits.
        recentColorsAdapter = new ColorGridAdapter(getContext(), layoutManager, RecentColorSet.instance);
        // Picks from the recent grid go through the same callback as the pager grids, so they
        // update the one shared selection.
        recentColorsAdapter.listener = callback;
        if (recentColorsView != null) {
            recentColorsView.setAdapter(recentColorsAdapter);
        }
    }

    public final void setColorPickerListener(@Nullable ColorLayoutListener listener) {
        this.colorPickerListener = listener;
    }

    public ColorPickerLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Titles and heights are resolved once. getDimension returns pixels as a float, which the
        // int casts below truncate.
        this.basicTitle = context.getResources().getString(R.string.color_picker_title_basic);
        this.standardTitle = context.getResources().getString(R.string.color_picker_title_standard);
        this.customTitle = context.getResources().getString(R.string.color_picker_title_custom);
        int height = (int) context.getResources().getDimension(R.dimen.colorpicker_basicset_height);
        this.basicHeight = height;
        int height2 = (int) context.getResources().getDimension(R.dimen.colorpicker_standardset_height);
        this.standardHeight = height2;
        int height3 = (int) context.getResources().getDimension(R.dimen.colorpicker_customset_height);
        this.customHeight = height3;
    }
}

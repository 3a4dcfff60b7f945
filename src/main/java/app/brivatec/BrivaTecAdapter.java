/*
 * Feeds a RecyclerView grid of pen buttons, one per pen from PenManager, for either the docked
 * toolbar or the floating toolbar. loadItems snapshots the pens as (index, PenItem) pairs.
 * onBindViewHolder builds each button image from the pen's color, a type mask and a background,
 * and shows the stroke width. It also lifts the selected pen's selection layout to Y 0, while the
 * others sit at selectedOffsetY. selectedViewRef holds the one lifted layout, so bind and
 * updateSelection can drop the previous one when the selection moves. Clicks come back through the
 * view holder to onPenButtonClicked, which selects a pen or acts on the already selected one.
 */
package app.brivatec;

import app.analytics.CacheUtils;
import kotlin.collections.CollectionsKt;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.copyright.PenType;
import kotlin.Pair;
import app.draglist.DraggableItemAdapter;
import app.drawing2.PenManager;
import app.drawing2.PenSettings;
import app.files2.AppUtils;
import app.pen.PenItem;
import app.settings.AppSettings;
import app.sidemenu.MultiActionClickListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.DimmedPenButtonFreeVersion;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public final class BrivaTecAdapter extends DraggableItemAdapter {

    /**
     * Clicks do anything only when this is a MiveViaActivity; onPenButtonClicked returns early
     * otherwise.
     */
    public final Context context;

    /**
     * Used by updateSelection to find the visible positions and their item views.
     */
    public final GridLayoutManager layoutManager;
    /**
     * True for the floating toolbar, which picks the large item layout, the floating button size
     * and backgrounds, a one-density top padding and the floating dim color for the overlay.
     */
    public final boolean floating;

    /**
     * The selection layout currently lifted to Y 0. It is held weakly so a recycled or detached
     * view is not kept alive. It may be null, or hold null, when no selected item is visible.
     */
    public WeakReference<View> selectedViewRef;
    /**
     * Twice the pencollection_margin_horz dimension, used as the gap between buttons in
     * getItemOffset.
     */
    public final float horizontalMargin;
    public final float buttonSize;
    /**
     * Top padding applied to each item view on bind. When floating it is (int)
     * LayoutMetrics.density, so a density of 2.75 gives 2 px; otherwise it is 0.
     */
    public int topPadding;
    /**
     * Passed to every view holder to enable dragging; the constructor always sets it to true.
     */
    public final boolean dragEnabled;
    /**
     * Y of an unselected selection layout. The selected pen's layout sits at 0 and all others sit
     * here. It is set from LayoutMetrics.cSpacingLarge in the constructor, so the -20 default is
     * overwritten.
     */
    public float selectedOffsetY;
    /**
     * Applied to each width label on bind; nothing in this class assigns it, so it stays 0 unless
     * set from outside.
     */
    public float rotationX;

    /**
     * Looks up the four child views of an item. Each field is null when its id is missing or the
     * view has another type, and every user of these fields checks for null.
     */
    public final class BrivaTecViewHolder extends DraggableItemAdapter.ItemViewHolder {

        public final TextView widthLabel;

        public final PenButtonView colorButton;

        public final DimmedPenButtonFreeVersion dimmedOverlay;

        public final FrameLayout selectionLayout;

        public BrivaTecViewHolder(View view) {
            super(view, R.id.id_brivatec_itemview, BrivaTecAdapter.this.dragEnabled);

            View selectionView = view.findViewById(R.id.id_brivatec_sel_layout);
            this.selectionLayout = selectionView instanceof FrameLayout ? (FrameLayout) selectionView : null;
            View colorView = view.findViewById(R.id.id_pen_color_button);
            this.colorButton = colorView instanceof PenButtonView ? (PenButtonView) colorView : null;
            View widthView = view.findViewById(R.id.id_pen_width_textview);
            this.widthLabel = widthView instanceof TextView ? (TextView) widthView : null;
            View dimmedView = view.findViewById(R.id.id_dimmed_for_freeversion);
            this.dimmedOverlay = dimmedView instanceof DimmedPenButtonFreeVersion ? (DimmedPenButtonFreeVersion) dimmedView : null;
        }

        @Override // DraggableItemAdapter.ItemViewHolder
        public boolean onItemLongClicked(View view) {
            // Returns true to report the long click as handled.
            return true;
        }

        @Override // DraggableItemAdapter.ItemViewHolder
        public void onItemClicked(View view) {
            // The pen index comes from the button, which bind fills in, not from the adapter
            // position. A tap before the first bind, or on an item without a color button, is
            // ignored.
            Integer brivaTecIndex;
            PenButtonView penButtonView = this.colorButton;
            if (penButtonView == null || (brivaTecIndex = penButtonView.getBrivatecIndex()) == null) {
                return;
            }
            onPenButtonClicked(brivaTecIndex.intValue(), view);
        }
    }

    /**
     * Reads dimensions from the context's resources, then calls loadItems last so the items exist
     * before the first getItemCount.
     */
    public BrivaTecAdapter(Context context, GridLayoutManager layoutManager, boolean floating) {
        this.dragEnabled = true;
        this.selectedOffsetY = -20.0f;
        this.context = context;
        this.layoutManager = layoutManager;
        this.floating = floating;
        if (floating) {
            this.buttonSize = context.getResources().getDimension(R.dimen.floatingtoolbar_penbtn_size);
        } else {
            this.buttonSize = context.getResources().getDimension(R.dimen.toolbar_penbtn_size);
        }
        this.horizontalMargin = context.getResources().getDimension(R.dimen.pencollection_margin_horz) * 2.0f;
        this.selectedOffsetY = -LayoutMetrics.cSpacingLarge;
        int padding = floating ? (int) LayoutMetrics.density : 0;
        this.topPadding = padding;
        loadItems();
    }

    @Override // DraggableItemAdapter
    public long getStableItemId(int position) {
        // A position out of range gives 0 rather than throwing; otherwise the id is the PenItem's
        // hashCode, not the pen index.
        Pair pair2 = (Pair) CollectionsKt.getOrNull(itemList, position);
        if (pair2 == null) {
            return 0L;
        }
        return pair2.getSecond().hashCode();
    }

    @Override // DraggableItemAdapter
    public void onBindViewHolder(DraggableItemAdapter.ItemViewHolder holder, int position) {
        onBindViewHolder((BrivaTecViewHolder) holder, position);
    }

    /**
     * Width the row of buttons needs, capped at maxOffset: n buttons plus n - 1 gaps. With
     * buttonSize 40, horizontalMargin 16 and 5 items that is 200 + 64 = 264, so a maxOffset of 250
     * returns 250. With no items the gap term is negative, giving -16.
     */
    public final int getItemOffset(int maxOffset) {
        int itemCount = getItemCount();
        return Math.min((int) ((this.buttonSize * itemCount) + ((itemCount - 1) * this.horizontalMargin)), maxOffset);
    }

    public void onBindViewHolder(BrivaTecViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A missing pair means the position is stale, and the holder keeps only what the super
        // bind set.
        Pair pair2 = (Pair) CollectionsKt.getOrNull(itemList, position);
        if (pair2 == null) {
            return;
        }
        // The pen index is read from the pair because loadItems skips null pens, so positions can
        // differ from pen indices.
        int penIndex = (int) ((Number) pair2.getFirst()).longValue();
        PenItem penItem = PenManager.getPen(penIndex);
        if (penItem == null) {
            return;
        }
        // At most one decimal place: 3.0 prints as 3, and 1.25 prints as 1.2 under DecimalFormat's
        // default half-even rounding.
        String str = new DecimalFormat("#.#").format(Float.valueOf(penItem.getStrokeWidth()));
        holder.itemView.setPadding(0, this.topPadding, 0, 0);
        TextView textView = holder.widthLabel;
        if (textView != null) {
            textView.setText(str);
        }
        if (textView != null) {
            textView.setRotationX(this.rotationX);
        }
        boolean toolbar = !this.floating;
        PenButtonView penButtonView = holder.colorButton;
        if (penButtonView != null) {
            PenType penType = penItem.getType();
            int dashType = penItem.getDashType();
            float strokeWidth = penItem.getStrokeWidth();
            int color = penItem.getColor();
            boolean usesRuler = penItem.isStraightLine();
            // The button keeps its own copy of the pen state, including the index that
            // onItemClicked reads.
            penButtonView.brivatecIndex = penIndex;
            penButtonView.mode = penType;
            penButtonView.dashType = dashType;
            penButtonView.penStrokeWidth = strokeWidth;
            penButtonView.penStrokeColor = color;
            Bitmap ballpenMask = AppResources.toolbarBallpenMask;
            Bitmap ballpenOverlay;
            Bitmap ballpenBg;
            // starts as the vector pen ruler background; the pen type below picks the final overlay
            Bitmap overlay;
            Bitmap vectorpenBg;
            Bitmap highlightpenRulerBg;
            Bitmap highlightpenBg;
            Bitmap squareHighlightpenRulerBg;
            Bitmap squareHighlightpenBg;
            // Backgrounds come from the toolbar set or the floating set; the masks chosen below
            // are the toolbar ones in both cases.
            if (toolbar) {
                ballpenOverlay = AppResources.toolbarBallpenRulerBg;
                ballpenBg = AppResources.toolbarBallpenBg;
                overlay = AppResources.toolbarVectorpenRulerBg;
                vectorpenBg = AppResources.toolbarVectorpenBg;
                highlightpenRulerBg = AppResources.toolbarHighlightpenRulerBg;
                highlightpenBg = AppResources.toolbarHighlightpenBg;
                squareHighlightpenRulerBg = AppResources.toolbarSquareHighlightpenRulerBg;
                squareHighlightpenBg = AppResources.toolbarSquareHighlightpenBg;
            } else {
                ballpenOverlay = AppResources.floatingBallpenRulerBg;
                ballpenBg = AppResources.floatingBallpenBg;
                overlay = AppResources.floatingVectorpenRulerBg;
                vectorpenBg = AppResources.floatingVectorpenBg;
                highlightpenRulerBg = AppResources.floatingHighlightpenRulerBg;
                highlightpenBg = AppResources.floatingHighlightpenBg;
                squareHighlightpenRulerBg = AppResources.floatingSquareHighlightpenRulerBg;
                squareHighlightpenBg = AppResources.floatingSquareHighlightpenBg;
            }
            Paint paint = new Paint();
            Bitmap mask;
            // Each pen type picks a mask, and picks the ruler or the plain background from
            // isStraightLine. Any type not matched here is drawn as a ball pen.
            if (penType == PenType.vectorPen) {
                if (!usesRuler) {
                    overlay = vectorpenBg;
                }
                mask = AppResources.toolbarVectorpenMask;
            } else if (penType == PenType.highlighter) {
                overlay = !usesRuler ? highlightpenBg : highlightpenRulerBg;
                mask = AppResources.toolbarHighlightpenMask;
            } else if (penType == PenType.highlighter_squre) {
                overlay = !usesRuler ? squareHighlightpenBg : squareHighlightpenRulerBg;
                mask = AppResources.toolbarSquareHighlightpenMask;
            } else {
                if (!usesRuler) {
                    ballpenOverlay = ballpenBg;
                }
                Bitmap dashOverlay;
                // Dash type 1 adds the dash pattern and 2 adds the dot pattern to the ball pen
                // mask; any other value keeps the plain mask.
                if (dashType == 1) {
                    dashOverlay = AppResources.penDashLine;
                } else if (dashType == 2) {
                    dashOverlay = AppResources.penDotLine;
                } else {
                    dashOverlay = null;
                }
                Bitmap baseMask = AppResources.toolbarBallpenMask;
                if (baseMask != null && dashOverlay != null) {
                    // The combined mask is a new bitmap, with the base mask drawn first and the
                    // dash pattern over it, so the shared resource bitmaps stay unchanged.
                    mask = Bitmap.createBitmap(baseMask.getWidth(), baseMask.getHeight(), Bitmap.Config.ARGB_8888);
                    if (mask != null) {
                        Canvas canvas = new Canvas(mask);
                        canvas.drawBitmap(baseMask, 0.0f, 0.0f, paint);
                        canvas.drawBitmap(dashOverlay, 0.0f, 0.0f, paint);
                    }
                    overlay = ballpenOverlay;
                } else {
                    overlay = ballpenOverlay;
                    mask = baseMask;
                }
            }
            Bitmap penImage;
            if (mask == null) {
                penImage = null;
            } else {
                // fill with the pen color, cut it to the mask, then draw the background on top
                int width = mask.getWidth();
                int height = mask.getHeight();
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                Bitmap colorBitmap = Bitmap.createBitmap(width, height, config);
                Canvas colorCanvas = new Canvas(colorBitmap);
                // The fill is LayoutMetrics.lightenColor of the pen color, while the no-mask
                // fallback below uses the raw stroke color.
                colorCanvas.drawColor(LayoutMetrics.lightenColor(color));
                penImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), config);
                Canvas canvas = new Canvas(penImage);
                paint.setAntiAlias(true);
                canvas.drawBitmap(colorBitmap, 0.0f, 0.0f, paint);
                // DST_IN keeps the fill only where the mask has alpha, scaled by it, which cuts
                // the pen shape from the solid color. The xfermode is cleared before the
                // background is drawn with normal blending.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
                paint.setXfermode(null);
                if (overlay != null) {
                    canvas.drawBitmap(overlay, 0.0f, 0.0f, paint);
                }
            }
            if (penImage == null) {
                // With no mask available, the button falls back to a flat fill of the stroke
                // color.
                penButtonView.setBackgroundColor(penButtonView.penStrokeColor);
            } else {
                penButtonView.setImageBitmap(penImage);
            }
        }
        if (penButtonView != null) {
            // Marked selected only in drawing mode, and only for the pen at
            // PenManager.selectedIndex.
            penButtonView.setSelected(PenManager.isDrawingMode() && penIndex == PenManager.selectedIndex);
        }
        FrameLayout frameLayout = holder.selectionLayout;
        if (frameLayout != null) {
            // Only one layout is lifted at a time, so for the selected pen the previously tracked
            // layout is pushed back to the offset first. A recycled holder rebound to another pen
            // takes the first branch, so it never keeps a stale lift.
            if (!PenManager.isDrawingMode() || penIndex != PenManager.selectedIndex) {
                frameLayout.setY(this.selectedOffsetY);
            } else {
                View view = this.selectedViewRef != null ? this.selectedViewRef.get() : null;
                if (view != null) {
                    view.setY(this.selectedOffsetY);
                }
                frameLayout.setY(0.0f);
                this.selectedViewRef = new WeakReference<>(frameLayout);
            }
        }
        // A new listener is set on every bind, tying clicks on the whole item to this holder and
        // adapter.
        holder.itemView.setOnClickListener(new MultiActionClickListener(holder, 5, this));
        DimmedPenButtonFreeVersion dimmedPenButtonFreeVersion = holder.dimmedOverlay;
        // Under single-finger panning the overlay gets a color that depends on the toolbar kind.
        // The CacheUtils check below then sets the visibility again whenever the overlay exists,
        // so that check decides whether the overlay shows.
        if (AppSettings.viewSettings.getSingleFingerPanning()) {
            if (this.floating) {
                if (dimmedPenButtonFreeVersion != null) {
                    dimmedPenButtonFreeVersion.setBackgroundResource(R.color.colorDimmedFreeVersion);
                }
            } else if (dimmedPenButtonFreeVersion != null) {
                dimmedPenButtonFreeVersion.setBackgroundResource(R.color.colorDimmedToolbarBg);
            }
            if (dimmedPenButtonFreeVersion != null) {
                dimmedPenButtonFreeVersion.setVisibility(View.VISIBLE);
            }
        } else if (dimmedPenButtonFreeVersion != null) {
            dimmedPenButtonFreeVersion.setVisibility(View.GONE);
        }
        // While CacheUtils.enabled is set, pens at index 4 and above are dimmed, matching the
        // click check in onPenButtonClicked.
        if (CacheUtils.enabled && penIndex >= 4) {
            if (dimmedPenButtonFreeVersion != null) {
                dimmedPenButtonFreeVersion.setVisibility(View.VISIBLE);
            }
        } else if (dimmedPenButtonFreeVersion != null) {
            dimmedPenButtonFreeVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order, and each one ends the call: a context that is not a MiveViaActivity;
     * single-finger panning, which shows the annotation confirm; and CacheUtils.enabled with an
     * index of 4 or more, which shows the store upsell. A tap on another pen, or any tap outside
     * drawing mode, selects that pen. A tap on the already selected pen passes its on-screen rect
     * to moveTo.
     */
    public final void onPenButtonClicked(int penIndex, View view) {
        Context context = this.context;
        MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
        if (miveViaActivity == null) {
            return;
        }
        if (AppSettings.viewSettings.getSingleFingerPanning()) {
            miveViaActivity.showHideAnnotationConfirm(true);
            return;
        }
        if (CacheUtils.enabled) {
            PenSettings penSettings = PenManager.settings;
            if (penIndex >= 4) {
                miveViaActivity.showStoreUpsellDialog(new AppUtils());
                return;
            }
        }
        if (penIndex != PenManager.selectedIndex || !PenManager.isDrawingMode()) {
            PenManager.selectPenAt(penIndex, true);
            return;
        }
        // A null view skips moveTo, so a tap on the selected pen then does nothing.
        Rect rect = new Rect();
        if (view != null) {
            view.getGlobalVisibleRect(rect);
            miveViaActivity.moveTo(penIndex, rect);
        }
    }

    /**
     * Replaces the list instead of clearing it and does not notify the adapter itself. Indices are
     * stored as Long and null pens are skipped, so the list can be shorter than getPenCount.
     */
    public final void loadItems() {
        itemList = new ArrayList<>();
        int penCount = PenManager.getPenCount();
        for (int index = 0; index < penCount; index++) {
            PenItem penItem = PenManager.getPen(index);
            if (penItem != null) {
                itemList.add(new Pair<>(Long.valueOf(index), penItem));
            }
        }
    }

    @Override // DraggableItemAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Counts the loaded pairs, not PenManager's current pen count.
        return itemList.size();
    }

    /**
     * Walks the visible range and animates each selection layout to its target Y over 200 ms. As in
     * bind, the stored pen index at each position is compared with selectedIndex. Layouts already
     * at their target are left alone.
     */
    public final void updateSelection(boolean animated) {
        int position = this.layoutManager.findFirstVisibleItemPosition();
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        FrameLayout frameLayout = null;
        // Cleared when the previously lifted layout turns up among the visible unselected items
        // and is moved in the loop, so it is not reset again after the loop.
        boolean resetPrevious = true;
        if (position <= lastPosition) {
            while (true) {
                View itemView = this.layoutManager.findViewByPosition(position);
                if (itemView != null) {
                    Pair pair2 = (Pair) CollectionsKt.getOrNull(itemList, position);
                    // An item counts as unselected when not in drawing mode, when its pair is
                    // missing, or when its pen index differs from selectedIndex.
                    if (!PenManager.isDrawingMode() || pair2 == null || PenManager.selectedIndex != (int) ((Number) pair2.getFirst()).longValue()) {
                        View selectionView = itemView.findViewById(R.id.id_brivatec_sel_layout);
                        FrameLayout otherLayout = selectionView instanceof FrameLayout ? (FrameLayout) selectionView : null;
                        if (otherLayout != null && otherLayout.getY() != this.selectedOffsetY) {
                            if (Objects.equals(otherLayout, this.selectedViewRef != null ? this.selectedViewRef.get() : null)) {
                                resetPrevious = false;
                            }
                            if (animated) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(otherLayout, "translationY", this.selectedOffsetY);
                                animator.setDuration(200L);
                                animator.start();
                            } else {
                                otherLayout.setY(this.selectedOffsetY);
                            }
                        }
                    } else {
                        View selectionView = itemView.findViewById(R.id.id_brivatec_sel_layout);
                        frameLayout = selectionView instanceof FrameLayout ? (FrameLayout) selectionView : null;
                        if (frameLayout != null && frameLayout.getY() != 0.0f) {
                            if (animated) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(frameLayout, "translationY", 0.0f);
                                animator.setDuration(200L);
                                animator.start();
                            } else {
                                frameLayout.setY(0.0f);
                            }
                        }
                    }
                }
                // The walk covers first to last visible position, both inclusive.
                if (position == lastPosition) {
                    break;
                } else {
                    position++;
                }
            }
        }
        // When the old lifted layout was not handled in the loop, for example because it is off
        // screen, it snaps to the offset without animation, unless it is also the new selected
        // layout.
        if (resetPrevious && !Objects.equals(frameLayout, this.selectedViewRef != null ? this.selectedViewRef.get() : null)) {
            View view = this.selectedViewRef != null ? this.selectedViewRef.get() : null;
            if (view != null) {
                view.setY(this.selectedOffsetY);
            }
        }
        // Holds null when no selected item is visible, so the next bind or update has nothing to
        // reset.
        this.selectedViewRef = new WeakReference<>(frameLayout);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BrivaTecViewHolder) holder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Floating mode inflates the large grid item. Both layouts need the ids the holder looks
        // up, or those fields become null.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.floating ? R.layout.floating_pentoolbar_griditem_large : R.layout.pentoolbar_griditem, parent, false);
        return new BrivaTecViewHolder(view);
    }
}

/*
 * Click handler that opens one of two fixed products in the details dialog, chosen by the variant
 * passed at construction.
 */
package app.store.clicklisteners;

import android.view.View;

import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment;

public final class ProductSelectClickListener implements View.OnClickListener {

    public final int variant;

    public final ProductDetailsDialogFragment fragment;

    public ProductSelectClickListener(ProductDetailsDialogFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        ProductDetailsDialogFragment fragment = this.fragment;
        // Variant 0 picks the first id; every other value, including negative ones, picks the
        // second.
        switch (variant) {
            case 0:
                fragment.showProduct("planner.sanrio.mymelody_kuromi2022");
                return;
            default:
                fragment.showProduct("planner.sanrio.cinnamorollundated");
        }
    }

}

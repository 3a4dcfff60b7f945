/*
 * Click handler whose variant chooses between closing the details dialog and opening one of two
 * fixed products.
 */
package app.store.clicklisteners;

import android.view.View;

import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment;

public final class SanrioProductClickListener implements View.OnClickListener {

    public final int variant;

    public final ProductDetailsDialogFragment fragment;

    public SanrioProductClickListener(ProductDetailsDialogFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        ProductDetailsDialogFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                // Dismissing with state loss allowed lets this work even after the fragment's
                // state has been saved.
                fragment.dismissAllowingStateLoss();
                return;
            case 1:
                fragment.showProduct("planner.sanrio.cinnamoroll2022");
                return;
            // Every variant other than 0 and 1 opens this product.
            default:
                fragment.showProduct("planner.sanrio.mymelody_kuromiundated");
        }
    }

}

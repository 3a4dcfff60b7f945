/*
 * Click handler for a product details dialog whose action is fixed by the variant passed at
 * construction. Variant 0 starts the product details coroutine in the background, and any other
 * value opens one fixed product.
 */
package app.store.clicklisteners;

import android.view.View;

import com.belvirix.flexcilnote.store.fragment.ProductDetailsCoroutine;
import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {

    public final int variant;

    public final ProductDetailsDialogFragment fragment;

    public ActionClickListener(ProductDetailsDialogFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        ProductDetailsDialogFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                // Runs on the IO dispatcher in a fresh scope whose job is not kept, so nothing
                // here can cancel it once it has started.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProductDetailsCoroutine(fragment, null));
                return;
            default:
                // Every non-zero variant, including negative ones, lands here.
                fragment.showProduct("planner.belvirix.business2022");
        }
    }

}

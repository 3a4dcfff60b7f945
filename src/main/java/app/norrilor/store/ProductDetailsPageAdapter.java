/*
 * RecyclerView adapter that shows one page image per entry in items, where each entry is an image
 * resource id loaded with Glide. Each row is inflated from viewholder_product_details_page. Its
 * iv_details_page view is looked up again on every bind, because the holder class keeps no
 * references to its views.
 */
package app.norrilor.store;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ProductDetailsPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and replaceable from outside; getItemCount and binding both read whatever list is
     * present at that moment.
     */
    public ArrayList<Integer> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        Intrinsics.checkNotNullParameter(vh, "holder");
        View v = vh.itemView;

        ImageView iv_details_page = (ImageView) v.findViewById(R.id.iv_details_page);
        RequestManager requestManager = Glide.with(v.getContext());
        Integer imageRes = items.get(position);
        // The Integer is passed to Glide as a resource id, and position must be within items or
        // get throws.
        RequestBuilder<Drawable> imageRequest = requestManager.as(Drawable.class).load(imageRes);
        imageRequest.getClass();
        // dontAnimate shows each page without Glide's transition, and DiskCacheStrategy.ALL caches
        // both the source and the transformed image.
        imageRequest.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_details_page);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = android.support.v4.media.session.b_2.n(viewGroup, R.layout.viewholder_product_details_page,
                viewGroup, false);
        return new PageViewHolder(view);
    }

    public final class PageViewHolder extends RecyclerView.ViewHolder {
        public PageViewHolder(View view) {
            super(view);
        }
    }

}

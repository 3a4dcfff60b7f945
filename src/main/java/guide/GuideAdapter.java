/*
 * Feeds a list of guide items to a RecyclerView-backed pager, one page per item: each holder gets
 * the same inflated page layout, and binding fills that page's image view and website link from
 * the item at its position.
 */
package guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.dmc.R;

import app.audio.share.CheckClickListener;

import java.util.List;

/**
 * Pages of the login guide's pager (DMCGuideLayout): one background medium a page. Images are set
 * here; a video or GIF page is started when it is selected (app.backup.UiUpdateRunnable).
 */
public final class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.PageHolder> {
    public final List<GuideItem> items;
    public final Context context;
    public ImageView guideImageView;
    public VideoView guideVideoView;

    public enum MediaType { IMAGE, VIDEO, GIF }

    public static final class GuideItem {
        public final int mediaResId;
        public final int titleResId;
        /** Whether this is the first page. */
        public final boolean first;
        public final MediaType type;

        public GuideItem(int mediaResId, int titleResId, boolean first) {
            this.mediaResId = mediaResId;
            this.titleResId = titleResId;
            this.first = first;
            // Items built by this constructor are always images, so binding always puts their
            // media resource into the page's image view.
            this.type = MediaType.IMAGE;
        }
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public PageHolder(View view) {
            super(view);
        }
    }

    public GuideAdapter(List<GuideItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params while attachToRoot is false, because RecyclerView
        // attaches the page itself.
        return new PageHolder(LayoutInflater.from(this.context).inflate(R.layout.product_norrilor_guide_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(PageHolder holder, int position) {
        GuideItem item = this.items.get(position);
        ImageView image = holder.itemView.findViewById(R.id.prod_bg_guide_image_item);
        // Both lookups tolerate a layout that lacks the view; a missing image view or a non-image
        // item leaves the image untouched.
        if (image != null && item.type == MediaType.IMAGE) {
            image.setImageResource(item.mediaResId);
        }
        View website = holder.itemView.findViewById(R.id.id_guide_website_link);
        if (website != null) {
            // The page's website link opens the portal (OpenWebsiteCoroutine).
            website.setOnClickListener(new CheckClickListener(2, this));
        }
    }

    @Override
    public final int getItemCount() {
        // The page count follows the list directly, so adding or removing items needs an adapter
        // notification for the pager to match.
        return this.items.size();
    }
}

/*
 * Binds a list of TemplateItem2 to image cells in a RecyclerView, with DiffUtil deciding updates.
 * Each cell shows an image from the first source the item provides: a drawable resource id, then a
 * resource looked up by name, then a PDF asset rendered to a thumbnail. Asset thumbnails are
 * cached as JPEG files in a thumbnail folder under the cache directory and reused on later binds.
 * The view holder keeps its bound item and the click function handed to the adapter, and puts a
 * CheckClickListener on its root view.
 */
package app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CacheUtils;
import app.audio.share.CheckClickListener;
import app.constants.AppResources;
import app.files.FileUtilsKt;
import app.text.StringFormatter;

import com.belvirix.flexcilnote.dmc.R;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class TemplateAdapter extends ListAdapter<TemplateItem2, RecyclerView.ViewHolder> {
    public final Function1<TemplateItem2, Unit> itemClickListener;

    /**
     * The handler is stored as a plain Function1 and handed to every view holder this adapter
     * creates.
     */
    public TemplateAdapter(TemplateSelectionHandler onClick) {
        super(TemplateDiffCallback.INSTANCE);
        this.itemClickListener = onClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder below, which only makes
        // TemplateViewHolder.
        TemplateViewHolder holder2 = (TemplateViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        TemplateItem2 item = getItem(position);
        Intrinsics.checkNotNull(item);
        // The item is stored before any image work. If none of the three sources is set, nothing
        // is written to the image view, so it keeps whatever it showed before.
        holder2.item = item;
        ImageView imageView = holder2.imageView;
        Integer num = item.image;
        // An explicit resource id wins over a name or an asset. Each branch returns, so only one
        // source is used.
        if (num != null) {
            imageView.setImageResource(num.intValue());
            return;
        }
        String str = item.resourceName;
        if (str != null) {
            Context context = holder2.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            AppResources.setImageByName(context, str, imageView);
            return;
        }
        String str2 = item.assetFilename;
        if (str2 != null) {
            String str3 = "Template/";
            // Planner assets are read from Planner/ and others from Template/. The name check
            // ignores case, so a file name containing planner in any case goes to Planner/ even
            // without the isPlanner flag.
            if (item.isPlanner || StringsKt.contains(str2, "Planner", true)) {
                str3 = "Planner/";
            }
            Context context2 = holder2.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            // The asset is copied into the cache under its bare file name on every bind, before
            // the thumbnail check. The copy is only used when a thumbnail has to be rendered.
            File file = AppResources.copyAssetToCache(context2, str3 + str2, str2);
            // Each side of the render size is raised to at least 256. For example, a 200 by 300
            // template renders at 256 by 300.
            float max = Math.max(256.0f, AppResources.noteEditTemplateSize.getWidth());
            float max2 = Math.max(256.0f, AppResources.noteEditTemplateSize.getHeight());
            String str4 = item.assetCopyrighter;
            String copyrightString = "";
            if (str4 != null && str4.length() > 0) {
                copyrightString = StringFormatter.format(null, str4);
            }
            String format = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)");
            String format2 = androidx.activity.h_2.m(new Object[]{format, "TemplateThumb_v2"}, 2, "%s/%s", "format(...)");
            java.io.File file2 = new java.io.File(format2);
            // The thumbnail folder is created when missing, and mkdirs also makes any missing
            // parent folders.
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // reuse the cached thumbnail if present, otherwise render it from the asset and cache it
            String joinPath = FileUtilsKt.joinPath(format2, str2.concat("_thumb"));
            Bitmap bitmap = null;
            if (android.support.v4.media.session.b_2.E(joinPath)) {
                try {
                    bitmap = BitmapFactory.decodeFile(joinPath);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    bitmap = AppResources.renderPdfThumbnail(file, copyrightString, max, max2);
                    if (bitmap != null) {
                        FileUtilsKt.saveBitmap(bitmap, joinPath, Bitmap.CompressFormat.JPEG, 100);
                    }
                }
            } else {
                bitmap = AppResources.renderPdfThumbnail(file, copyrightString, max, max2);
                if (bitmap != null) {
                    FileUtilsKt.saveBitmap(bitmap, joinPath, Bitmap.CompressFormat.JPEG, 100);
                }
            }
            // A null bitmap from a failed render clears the image view.
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with attachToRoot false because the RecyclerView attaches the view itself.
        // viewType is ignored, so every cell uses the same layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filem_template_item, parent, false);
        Intrinsics.checkNotNull(itemView);
        return new TemplateViewHolder(itemView, this.itemClickListener);
    }

    /**
     * Holds the cell's image view, the item last bound to it and the click function. The item
     * field stays null until the first bind.
     */
    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VIEW_TYPE = 0;

        public final Function1<TemplateItem2, Unit> clickListener;

        public final ImageView imageView;

        public TemplateItem2 item;

        public TemplateViewHolder(View view, Function1<? super TemplateItem2, Unit> clickListener) {
            super(view);
            // The wildcard function type is narrowed by an unchecked cast so it fits the field's
            // type.
            this.clickListener = (Function1<TemplateItem2, Unit>) clickListener;
            View imageView = view.findViewById(R.id.template_image);
            Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(...)");
            this.imageView = (ImageView) imageView;
            view.setOnClickListener(new CheckClickListener(9, this));
        }
    }
}

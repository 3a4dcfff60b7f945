/*
 * Binds one side-menu row: after inflation it looks up the thumbnail image and title views by id,
 * giving the thumbnail a 1dp shadow and 1px padding. Callers then fill the row through
 * setThumbnailAndTitle and toggle the shadow with setUseShadow. Both views stay null until
 * onFinishInflate runs, or if the layout lacks a matching view, and both setters skip a null view.
 */
package com.belvirix.flexcilnote.filemanager.sidemenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ShadowImageView;

import app.constants.LayoutMetrics;

public final class RecentFavItemLayout extends LinearLayout {
    public ShadowImageView thumbnailView;
    public TextView titleView;

    public RecentFavItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bitmap must be non-null, since it is read before any check. A recycled or zero-sized
     * bitmap leaves the previous image in place, while the title is still set.
     */
    public final void setThumbnailAndTitle(Bitmap bitmap, String title) {
        ShadowImageView shadowImageView;
        if (!bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && (shadowImageView = this.thumbnailView) != null) {
            shadowImageView.setImageBitmap(bitmap);
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // This is 1dp in pixels, e.g. 2.0 at density 2.0; the padding set below is in raw pixels,
        // not dp.
        float shadowSize = 1.0f * LayoutMetrics.density;
        View view = findViewById(R.id.id_thumb_imageview);
        this.thumbnailView = view instanceof ShadowImageView ? (ShadowImageView) view : null;
        View view2 = findViewById(R.id.id_title);
        this.titleView = view2 instanceof TextView ? (TextView) view2 : null;
        ShadowImageView shadowImageView2 = this.thumbnailView;
        if (shadowImageView2 != null) {
            shadowImageView2.setShadowSize(shadowSize);
        }
        ShadowImageView shadowImageView3 = this.thumbnailView;
        if (shadowImageView3 != null) {
            shadowImageView3.setPadding(1, 1, 1, 1);
        }
    }

    public final void setUseShadow(boolean bVal) {
        if (this.thumbnailView != null) {
            this.thumbnailView.setUseShadow(bVal);
        }
    }
}

/*
 * Holds the four side content panels (navigation, outline, bookmark, annotation) and shows only
 * the one matching the side-menu type stored in AppSettings.uiSettings. setContentType writes that
 * shared setting before reapplying visibility. SideContainerLayout reads the same setting to mark
 * its tab buttons, so the two stay in step through the setting rather than through each other.
 */
package com.belvirix.flexcilnote.miveVia.belradex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.settings.AppSettings;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.SideBookmarkLayout;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.SideNavigationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.outline.SideOutlineLayout;

import app.belradex.SideContentType;

public final class SideContentContainerLayout extends LinearLayout {
    public SideNavigationLayout navigationLayout;
    public SideOutlineLayout outlineLayout;
    public SideBookmarkLayout bookmarkLayout;
    public SideAnnotationLayout annotationLayout;

    public SideContentContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        // The parent hook runs first, then the panels are looked up. A missing id leaves its field
        // null, and updateVisibility skips that panel.
        super.onFinishInflate();
        this.navigationLayout = (SideNavigationLayout)this.findViewById(R.id.id_side_navigation_layout);
        this.outlineLayout = (SideOutlineLayout)this.findViewById(R.id.id_side_outline_layout);
        this.bookmarkLayout = (SideBookmarkLayout)this.findViewById(R.id.id_side_bookmark_layout);
        this.annotationLayout =(SideAnnotationLayout)this.findViewById(R.id.id_side_annotation_layout);
        // Applies the stored type at inflation, so the panels reflect it from the first layout.
        this.updateVisibility();
    }

    public final void setContentType(SideContentType typeSideMenu) {
        // Written before updateVisibility, which reads the value back from the setting rather than
        // from this argument.
        AppSettings.uiSettings.setSideMenuContentType(typeSideMenu);
        this.updateVisibility();
    }

    /**
     * Each panel is VISIBLE when the stored type equals its own constant and GONE otherwise, so
     * unselected panels take no space in the linear layout. Example: BOOKMARK leaves only
     * bookmarkLayout visible, and a type matching none hides all four.
     */
    public final void updateVisibility() {
        View navgationLayout = (View)this.navigationLayout;
        if(navgationLayout != null) {
            int visibility = AppSettings.uiSettings.getSideMenuContentType() == SideContentType.NAVIGATION ? View.VISIBLE : View.GONE;
            navgationLayout.setVisibility(visibility);
        }

        View outlineLayout = (View)this.outlineLayout;
        if(outlineLayout != null) {
            int visibility = AppSettings.uiSettings.getSideMenuContentType() == SideContentType.OUTLINE ? View.VISIBLE : View.GONE;
            outlineLayout.setVisibility(visibility);
        }

        View bookmarkLayout = (View)this.bookmarkLayout;
        if(bookmarkLayout != null) {
            int visibility = AppSettings.uiSettings.getSideMenuContentType() == SideContentType.BOOKMARK ? View.VISIBLE : View.GONE;
            bookmarkLayout.setVisibility(visibility);
        }

        View annotationLayout = (View)this.annotationLayout;
        if(annotationLayout != null) {
            int visibility = AppSettings.uiSettings.getSideMenuContentType() == SideContentType.ANNOTATION ? View.VISIBLE : View.GONE;
            annotationLayout.setVisibility(visibility);
        }

    }
}

/*
 * Pages the pens of PenManager into a ViewPager for the text-highlight popup, seven pen buttons
 * per page. instantiateItem builds a PenPopup row for a page, fills it with one PenItemView per
 * pen in that page's range, and gives it the pager's action listener. destroyItem removes the page
 * view, and isViewFromObject compares the view with the returned object, because each page object
 * is the view itself. getItemPosition returns POSITION_NONE, so a data change rebuilds every page
 * from the current pen list.
 */
package app.writing.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.copyright.ItemKind;
import app.copyright.PenType;
import app.drawing2.PenManager;
import app.files.ViewSizeUtils;
import app.pen.PenItem;
import app.settings.ui.MultiActionClickListener;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextHighlightMenuPagerView;
import kotlin.jvm.internal.Intrinsics;


public final class TextHighlightPagerAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) obj);
    }

    @Override
    public int getCount() {
        // Seven pens per page
        int penCount = PenManager.getPenCount() / 7;
        return PenManager.getPenCount() % 7 == 0 ? penCount : penCount + 1;
    }

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // Marks every existing page as stale, so notifyDataSetChanged recreates pages instead of
        // reusing them.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        PenPopup pageView = new PenPopup(context);
        Context containerContext = container.getContext();
        float horzPaddingPx = 0.0f;
        // Each dimension comes from resources when the context has them, and otherwise falls back
        // to a fixed dp value converted to pixels. The same pattern repeats below for button
        // width, height and padding.
        Resources containerResources = containerContext == null ? null : containerContext.getResources();
        if (containerResources != null) {
            horzPaddingPx = containerResources.getDimension(R.dimen.popupmenu_padding_horz);
        } else {
            Context fallbackContext = container.getContext();
            Intrinsics.checkNotNullExpressionValue(fallbackContext, "getContext(...)");
            horzPaddingPx = ViewSizeUtils.dpToPixels(fallbackContext, 5);
        }
        // The cast truncates, e.g. 12.75 px becomes 12.
        int horzPadding = (int) horzPaddingPx;
        pageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pageView.setPadding(horzPadding, 0, horzPadding, 0);
        pageView.removeAllViews();
        int perPage = 7;
        // Index of this page's first pen: page 2 starts at pen 14.
        int penIndex = position * perPage;
        Context widthContext = pageView.getContext();
        float buttonWidthPx = 0.0f;
        Resources widthResources = widthContext == null ? null : widthContext.getResources();
        if (widthResources != null) {
            buttonWidthPx = widthResources.getDimension(R.dimen.popup_textmenu_button_width);
        } else {
            Context fallbackContext = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(fallbackContext, "getContext(...)");
            buttonWidthPx = ViewSizeUtils.dpToPixels(fallbackContext, 42);
        }
        int buttonWidth = (int) buttonWidthPx;
        Context heightContext = pageView.getContext();
        float buttonHeightPx = 0.0f;
        Resources heightResources = heightContext == null ? null : heightContext.getResources();
        if (heightResources != null) {
            buttonHeightPx = heightResources.getDimension(R.dimen.popup_textmenu_button_height);
        } else {
            Context fallbackContext = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(fallbackContext, "getContext(...)");
            buttonHeightPx = ViewSizeUtils.dpToPixels(fallbackContext, 32);
        }
        int buttonHeight = (int) buttonHeightPx;
        Context paddingVertContext = pageView.getContext();
        float buttonPaddingVertPx = 0.0f;
        Resources paddingVertResources = paddingVertContext == null ? null : paddingVertContext.getResources();
        if (paddingVertResources != null) {
            buttonPaddingVertPx = paddingVertResources.getDimension(R.dimen.popup_textmenu_button_padding_vert);
        } else {
            Context fallbackContext = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(fallbackContext, "getContext(...)");
            buttonPaddingVertPx = ViewSizeUtils.dpToPixels(fallbackContext, 4);
        }
        int buttonPaddingVert = (int) buttonPaddingVertPx;
        Context paddingHorzContext = pageView.getContext();
        float buttonPaddingHorzPx = 0.0f;
        Resources paddingHorzResources = paddingHorzContext == null ? null : paddingHorzContext.getResources();
        if (paddingHorzResources != null) {
            buttonPaddingHorzPx = paddingHorzResources.getDimension(R.dimen.popup_textmenu_button_padding_horz);
        } else {
            Context fallbackContext = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(fallbackContext, "getContext(...)");
            buttonPaddingHorzPx = ViewSizeUtils.dpToPixels(fallbackContext, 8);
        }
        int buttonPaddingHorz = (int) buttonPaddingHorzPx;
        // A single layout params object is shared by every button on the page.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(buttonWidth, buttonHeight);
        marginLayoutParams.setMargins(0, 0, 0, 0);
        // The last page is cut at the pen count; with 15 pens, page 2 covers only index 14.
        int end = Math.min(penIndex + 7, PenManager.getPenCount());
        while (penIndex < end) {
            PenItem penItem = PenManager.getPen(penIndex);
            // A null pen ends the page early, so pens after it on this page are not shown.
            if (penItem == null) {
                break;
            }
            Context buttonContext = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(buttonContext, "getContext(...)");
            PenItemView penItemView = new PenItemView(buttonContext);
            penItemView.setBackgroundColor(Color.TRANSPARENT);
            penItemView.setPadding(0, 0, 0, 0);
            penItemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Both highlighter pen types map to the highlighter kind; every other type is shown as
            // a ballpen.
            ItemKind itemKind = (penItem.getType() == PenType.highlighter || penItem.getType() == PenType.highlighter_squre) ? ItemKind.annotationHighlighter : ItemKind.annotationBallPen;
            // Highlighters are bound with colour 0, and ballpen widths are capped at 4. A ballpen
            // of width 6 is therefore drawn as 4, while a highlighter keeps its full width.
            penItemView.bindPen(penIndex, itemKind, (penItem.getType() == PenType.highlighter || penItem.getType() == PenType.highlighter_squre) ? 0 : penItem.getColor(), itemKind == ItemKind.annotationBallPen ? Math.min(4.0f, penItem.getStrokeWidth()) : penItem.getStrokeWidth(), penItem.getDashType());
            penItemView.setLayoutParams(marginLayoutParams);
            penItemView.setPadding(buttonPaddingHorz, buttonPaddingVert, buttonPaddingHorz, buttonPaddingVert);
            penItemView.setOnClickListener(new MultiActionClickListener(perPage, pageView));
            pageView.addView(penItemView);
            penIndex++;
            perPage = 7;
        }
        // Only a PopupTextHighlightMenuPagerView container supplies an action listener; in any
        // other container the page gets none.
        PopupTextHighlightMenuPagerView popupTextHighlightMenuPagerView = container instanceof PopupTextHighlightMenuPagerView ? (PopupTextHighlightMenuPagerView) container : null;
        if (popupTextHighlightMenuPagerView != null) {
            pageView.setActionListener(popupTextHighlightMenuPagerView.getActionListener());
        }
        container.addView(pageView);
        // The returned view is the key object the pager later passes to destroyItem and
        // isViewFromObject.
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "obj");
        return Intrinsics.areEqual(view, obj);
    }
}

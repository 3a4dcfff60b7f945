package app.writing.popup;

import android.content.Context;
import android.content.res.Resources;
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


/**
 * Pages pen buttons for the text highlight popup, seven per page.
 */
public final class TextHighlightPagerAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(obj, "obj");
        container.removeView((View) obj);
    }

    @Override
    public int getCount() {
        // Seven pens per page
        int penCount = PenManager.getPenCount() / 7;
        // Ceiling division: for example 15 pens give 2 full pages plus 1 partial, so 3 pages; 14
        // pens give exactly 2.
        return PenManager.getPenCount() % 7 == 0 ? penCount : penCount + 1;
    }

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // POSITION_NONE, so after every notifyDataSetChanged all pages are rebuilt and pen changes
        // show.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        PenPopup pageView = new PenPopup(context);
        Context context2 = container.getContext();
        float dimension = 0.0f;
        // Each dimension falls back to a fixed dp value when no resources are available.
        Resources resources = context2 == null ? null : context2.getResources();
        if (resources != null) {
            dimension = resources.getDimension(R.dimen.popupmenu_padding_horz);
        } else {
            Context context3 = container.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            dimension = ViewSizeUtils.dpToPixels(context3, 5);
        }
        int horzPadding = (int) dimension;
        pageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        pageView.setPadding(horzPadding, 0, horzPadding, 0);
        pageView.removeAllViews();
        int perPage = 7;
        // Index of the first pen on this page; for example page 2 starts at pen 14.
        int size = position * perPage;
        Context context4 = pageView.getContext();
        float dimension2 = 0.0f;
        Resources resources2 = context4 == null ? null : context4.getResources();
        if (resources2 != null) {
            dimension2 = resources2.getDimension(R.dimen.popup_textmenu_button_width);
        } else {
            Context context5 = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
            dimension2 = ViewSizeUtils.dpToPixels(context5, 42);
        }
        int buttonWidth = (int) dimension2;
        Context context6 = pageView.getContext();
        float dimension3 = 0.0f;
        Resources resources3 = context6 == null ? null : context6.getResources();
        if (resources3 != null) {
            dimension3 = resources3.getDimension(R.dimen.popup_textmenu_button_height);
        } else {
            Context context7 = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            dimension3 = ViewSizeUtils.dpToPixels(context7, 32);
        }
        int buttonHeight = (int) dimension3;
        Context context8 = pageView.getContext();
        float dimension4 = 0.0f;
        Resources resources4 = context8 == null ? null : context8.getResources();
        if (resources4 != null) {
            dimension4 = resources4.getDimension(R.dimen.popup_textmenu_button_padding_vert);
        } else {
            Context context9 = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
            dimension4 = ViewSizeUtils.dpToPixels(context9, 4);
        }
        int buttonPaddingVert = (int) dimension4;
        Context context10 = pageView.getContext();
        float dimension5 = 0.0f;
        Resources resources5 = context10 == null ? null : context10.getResources();
        if (resources5 != null) {
            dimension5 = resources5.getDimension(R.dimen.popup_textmenu_button_padding_horz);
        } else {
            Context context11 = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
            dimension5 = ViewSizeUtils.dpToPixels(context11, 8);
        }
        int buttonPaddingHorz = (int) dimension5;
        // One layout params object is shared by every button on the page.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(buttonWidth, buttonHeight);
        marginLayoutParams.setMargins(0, 0, 0, 0);
        // The end index is clipped to the pen store size, so the last page may hold fewer than
        // seven buttons.
        int min = Math.min(size + 7, PenManager.getPenCount());
        while (size < min) {
            PenItem penItem = PenManager.getPen(size);
            // A missing pen ends the page early rather than leaving a gap.
            if (penItem == null) {
                break;
            }
            Context context12 = pageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
            PenItemView penItemView = new PenItemView(context12);
            penItemView.setBackgroundColor(0);
            penItemView.setPadding(0, 0, 0, 0);
            penItemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Highlighter pens, both round and square, are drawn with color 0, while the other
            // pens keep their color and have width capped at 4.
            ItemKind itemKind = (penItem.getType() == PenType.highlighter || penItem.getType() == PenType.highlighter_squre) ? ItemKind.annotationHighlighter : ItemKind.annotationBallPen;
            penItemView.bindPen(size, itemKind, (penItem.getType() == PenType.highlighter || penItem.getType() == PenType.highlighter_squre) ? 0 : penItem.getColor(), itemKind == ItemKind.annotationBallPen ? Math.min(4.0f, penItem.getStrokeWidth()) : penItem.getStrokeWidth(), penItem.getDashType());
            penItemView.setLayoutParams(marginLayoutParams);
            penItemView.setPadding(buttonPaddingHorz, buttonPaddingVert, buttonPaddingHorz, buttonPaddingVert);
            // Each button gets a click listener created with 7 and this page view.
            penItemView.setOnClickListener(new MultiActionClickListener(perPage, pageView));
            pageView.addView(penItemView);
            size++;
            perPage = 7;
        }
        // The page only gets an action listener when its container is a
        // PopupTextHighlightMenuPagerView.
        PopupTextHighlightMenuPagerView popupTextHighlightMenuPagerView = container instanceof PopupTextHighlightMenuPagerView ? (PopupTextHighlightMenuPagerView) container : null;
        if (popupTextHighlightMenuPagerView != null) {
            pageView.setActionListener(popupTextHighlightMenuPagerView.getActionListener());
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // Each page object is its own view, so identity decides the match.
        return Intrinsics.areEqual(view, obj);
    }
}

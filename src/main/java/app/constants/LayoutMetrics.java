/*
 * Holds process-wide, mutable static layout sizes, colors and view-geometry helpers for the
 * writing screen. Fields start with fixed defaults, and loadResources replaces them by reading
 * dimension and color resources, deriving pixel sizes from density and calling
 * updateScreenMetrics. updateScreenMetrics can also be called on its own to refresh orientation,
 * screen size and the large-screen flag. Readers such as getUsableScreenHeight, isCompactLayout
 * and createHandleRect see the defaults until loadResources has run. The rect helpers turn a
 * view's position into an ancestor's coordinates by summing each level's getX and getY.
 */
package app.constants;

import app.files.ViewSizeUtils;

import app.settings.AppSettings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewParent;

import com.belvirix.flexcilnote.dmc.R;

public final class LayoutMetrics {

    public static float ballonMinTop = 50.0f;
    public static int inset = 16;
    public static float cPenToolbarHeight;
    public static float sidebarWidth = 60 * 2.0f;
    /**
     * Pixels per dp once loaded, taken from ViewSizeUtils.dpToPixels(context, 1). loadResources
     * derives cStrokeWidth, inset, minTextBoxSize, sidebarWidth, cScaleRatio and other sizes from
     * it.
     */
    public static float density = 2.0f;
    public static boolean isLargeScreen = true;
    public static Size screenSize = new Size(2048, 1492);
    /**
     * Uses the Configuration orientation values, where 1 is portrait and 2 is landscape, which
     * isPortrait and isLandscape test.
     */
    public static int orientation = 2; /* LANDSCAPE */

    public static float cOneMilli = 1.2f;
    /**
     * Stays zero until loadResources reads the layout_checker dimension, so isCompactLayout
     * reports true before loading.
     */
    public static int layoutCheckerWidth;
    public static int popupLayoutCheckerWidth;
    public static float cMarginToolBtn = 12.0f;
    public static float cToolBtnSpacing = 12.0f;
    public static float cMarginSmall = 4 * 2.0f;
    public static float cMarginTiny = 2 * 2.0f;
    public static float cMarginMedium = 10 * 2.0f;
    public static float cStrokeWidth = 2.0f;
    public static float cPaddingSmall = 10.0f;

    public static float cFoldingWidth = 144.0f;
    public static int cMinDocTabWidth = 200;

    public static float cDotRadius = 6.0f;
    public static float cBalloonOffset = 6.0f;
    public static float cSpacingLarge = 8 * 2.5f;

    public static int statusBarHeight = 24;
    public static int navigationBarHeight = 42;
    public static int leftPanelOpenWidth = 400;
    public static int sideMenuOpenWidth = 400;
    public static int annoItemHeight = 192;
    public static float rectHandleSize = 6.0f;

    /**
     * Replaced by density * 4 / 768 at load, for example about 0.0104 at density 2.
     * createHandleRect shifts its rectangle left by this amount.
     */
    public static float cScaleRatio = 12.0f;

    /** Scale of stroke widths on screen (pixels per dp); set with density. */
    public static float strokeWidthScale = 2.0f;
    /** Whether the editor's side panel lists get the custom vertical scrollbar. */
    public static boolean smoothPenEnabled = true;
    /** Minimum width and height of the text box editor, in pixels (24 dp). */
    public static int minTextBoxSize = 48;
    /** Gap between the object menu's right edge and the selection's right edge, in pixels. */
    public static float menuInset = 16.0f;
    /** Gap beside a text selection's box, as a fraction of the page width (4/768). */
    public static final float marginRatio = 0.0052083335f;

    public static final float cHandleRectSize = 0.029947916f;
    public static final float cUnitRatio = 0.00390625f;
    /** Line-spacing multiplier of text boxes (line advance = (descent - ascent) * unitOne). */
    public static final float unitOne = 1.0f;
    public static final float cDefaultScale = 1.0f;
    public static final float cMinScale = 1.0f;
    public static final float cMaxScale = 9.0f;
    public static final float cPageWidthPixels = 2048.0f;
    public static final float cPageHeightPixels = 2048.0f;
    public static final int cOverlayAlpha = 230;
    public static final long cBlinkDurationMillis = 1200L;

    public static final int gesturePenAlpha = 153;
    public static final int opaqueAlpha = 255;
    public static int gesturePenStrokeColor = Color.argb(153, 71, 147, 239);

    public static int blinkStrokeColor = Color.argb(1.0f, 0.7f, 0.2f, 0.2f);
    public static int blinkFillColor = Color.argb(0.3f, 0.8f, 0.1f, 0.0f);

    public static final int cDimColor = Color.argb(0.3f, 0.1f, 0.1f, 0.1f);

    public static final boolean enableGradation = true;

    public static int selectionTextColor = Color.argb(0.2f, 0.04f, 0.325f, 0.91f);
    public static int selectionMultipleTextColor = Color.argb(0.3f, 0.5f, 0.5f, 0.9f);

    public static int captureAreaFillColor = Color.argb(0.3f, 0.3f, 0.3f, 0.9f);
    public static int captureAreaStrokeColor = Color.argb(1.0f, 0.2f, 0.2f, 0.9f);

    public static int selectionObjStrokeColor = Color.argb(0.8f, 0.2f, 0.4f, 0.9f);
    public static int selectionCornerHandleColor = Color.argb(1.0f, 0.0f, 0.47f, 1.0f);
    public static int cropCornerHandleColor = Color.argb(0.9f, 0.1f, 0.1f, 0.1f);

    public static float toolbarTransparencyAreaHeight;

    public static int toOpaqueColor(int color) {
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns the color's alpha channel for lightenColor to use as the blend fraction.
     */
    public static int clampAlpha(int color) {
        if (color >> 24 == 255) {
            return 255;
        }
        // Color.alpha yields the top byte as 0..255, and the min/max keeps the result inside that
        // range.
        return Math.max(0, Math.min(255, Color.alpha(color)));
    }

    /**
     * Composites the color over white and returns it opaque: each channel becomes 255 * (1 - a) +
     * a * channel, where a is the alpha as a fraction. For example, pure red at alpha about 128
     * gives roughly (255, 127, 127), and a fully transparent color gives white.
     */
    public static int lightenColor(int c) {
        float a = (float) clampAlpha(c) / 255.0f;
        int gray = (int) Math.max(0.0f, 255.0f * (1.0f - a));
        int r = (int) (gray + a * Color.red(c));
        int g = (int) (gray + a * Color.green(c));
        int b = (int) (gray + a * Color.blue(c));
        return Color.argb(255, Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));
    }

    public static final float cEpsilon = 0.1f;

    public static final float mSmoothingFactor = 0.02f;

    /**
     * Any exception, such as one from a missing resource, is printed and swallowed. Fields
     * assigned before the failing call keep their new values, and the rest keep their previous
     * ones.
     */
    public static void loadResources(Context context) {
        try {
            isLargeScreen = (context.getResources().getConfiguration().screenLayout & 0xF) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            layoutCheckerWidth = (int) context.getResources().getDimension(R.dimen.layout_checker);
            popupLayoutCheckerWidth = (int) context.getResources().getDimension(R.dimen.popupnote_layoutchecker);
            cPenToolbarHeight = context.getResources().getDimension(R.dimen.writing_pentoolbar_height);
            cMinDocTabWidth = (int) context.getResources().getDimension(R.dimen.min_doctab_width);
            cFoldingWidth = context.getResources().getDimension(R.dimen.floatingtoolbar_inner_container_foldingWidth);
            ballonMinTop = context.getResources().getDimension(R.dimen.ballon_pos_min_top);
            toolbarTransparencyAreaHeight = context.getResources().getDimension(R.dimen.toolbar_transparency_area_height);
            // density must be read before the lines below that multiply by it. If it were moved
            // later, those sizes would be computed from the default 2.0.
            density = ViewSizeUtils.dpToPixels(context, 1);
            cOneMilli = context.getResources().getDimension(R.dimen.onemilli);
            cStrokeWidth = 4.0f * density;
            inset = (int) (10 * density);
            strokeWidthScale = density;
            minTextBoxSize = (int) (24 * density);
            // Copies inset, so it must follow the inset assignment above.
            menuInset = inset;
            cToolBtnSpacing = cMarginToolBtn = density * 8.0f;
            cPaddingSmall = ViewSizeUtils.dpToPixels(context, 4);
            cMarginSmall = ViewSizeUtils.dpToPixels(context, 4);
            cMarginTiny = ViewSizeUtils.dpToPixels(context, 2);
            cMarginMedium = ViewSizeUtils.dpToPixels(context, 10);
            cDotRadius = density * 3;
            cBalloonOffset = ViewSizeUtils.dpToPixels(context, -8);
            cSpacingLarge = density * 8;
            // Refreshes orientation, screenSize and isLargeScreen from the current configuration
            // and display metrics.
            updateScreenMetrics(context);
            // Starts from a 24 dp fallback and is replaced by the platform's status_bar_height
            // dimension when that resource exists (identifier above zero).
            statusBarHeight = (int) ViewSizeUtils.dpToPixels(context, 24);
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
            }
            navigationBarHeight = getNavigationBarHeight(context);
            leftPanelOpenWidth = (int) context.getResources().getDimension(R.dimen.writing_leftpannel_open_width);
            sideMenuOpenWidth = (int) context.getResources().getDimension(R.dimen.writing_sidemenu_open_width);
            annoItemHeight = (int) context.getResources().getDimension(R.dimen.writing_sidemenu_anno_item_height);
            rectHandleSize = 3 * density;
            sidebarWidth = 60.0f * density;
            cScaleRatio = density * 4 / 768.0f;
            gesturePenStrokeColor = context.getResources().getColor(R.color.color_gesturepen_stroke_color, null);
            blinkStrokeColor = context.getResources().getColor(R.color.color_blink_stroke_color, null);
            blinkFillColor = context.getResources().getColor(R.color.color_blink_fill_color, null);
            selectionTextColor = context.getResources().getColor(R.color.color_writing_selection_pdftext, null);
            selectionMultipleTextColor = context.getResources().getColor(R.color.color_writing_selection_pdfmultipletext, null);
            captureAreaFillColor = context.getResources().getColor(R.color.color_writing_selection_capture_area_fill, null);
            captureAreaStrokeColor = context.getResources().getColor(R.color.color_writing_selection_capture_area_stroke, null);
            selectionCornerHandleColor = context.getResources().getColor(R.color.color_writing_selection_obj_cornerhandle, null);
            selectionObjStrokeColor = context.getResources().getColor(R.color.color_writing_selection_obj_stroke, null);
            cropCornerHandleColor = context.getResources().getColor(R.color.color_writing_selection_obj_cropCornerHandle, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True on screens below the large size class, or when the layout_checker dimension resolved to
     * 1 pixel or less, which includes the unloaded value 0.
     */
    public static boolean isCompactLayout() {
        return !isLargeScreen || layoutCheckerWidth <= 1;
    }

    /**
     * Uses the platform navigation_bar_height dimension when present, otherwise 42 dp converted by
     * ViewSizeUtils.
     */
    public static int getNavigationBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return (int) ViewSizeUtils.dpToPixels(context, 42);
    }

    /**
     * Reads the live configuration each time, so calling it after a rotation or size change
     * updates isLandscape, isPortrait, getScreenSize and getUsableScreenHeight.
     */
    public static void updateScreenMetrics(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenSize = new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
        isLargeScreen = (context.getResources().getConfiguration().screenLayout & 0xF) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape() {
        return orientation == 2;
    }

    public static boolean isPortrait() {
        return orientation == 1;
    }

    public static Size getScreenSize() {
        return screenSize;
    }

    /**
     * Subtracts each bar's height only when the view settings say that bar is shown. For example,
     * a 1492 px screen with a shown 48 px status bar and a shown 84 px navigation bar leaves 1360.
     */
    public static int getUsableScreenHeight() {
        int height = screenSize.getHeight();
        if (AppSettings.viewSettings.isShowStatusBar()) {
            height -= statusBarHeight;
        }
        return AppSettings.viewSettings.isShowNavigationBar() ? height - navigationBarHeight : height;
    }

    /**
     * Builds a square of side cHandleRectSize whose top-right corner sits on the anchor, then
     * moves it left by cScaleRatio. With clamping, a negative left or top is shifted back to zero.
     * For example, anchor (0.02, 0.5) at density 2 gives left ≈ 0.02 - 0.0299 - 0.0104 = -0.0204,
     * so the rect moves right by 0.0204. Right and bottom are never clamped.
     */
    public static RectF createHandleRect(PointF anchorPoint, boolean clampToBounds) {
        RectF handleRect = new RectF(
                anchorPoint.x - cHandleRectSize,
                anchorPoint.y,
                anchorPoint.x,
                cHandleRectSize + anchorPoint.y);
        handleRect.offset(-cScaleRatio, -0.0f);
        if (clampToBounds) {
            float leftOvershoot = handleRect.left;
            if (leftOvershoot < 0.0f) {
                handleRect.offset(-leftOvershoot, 0.0f);
            }
            float topOvershoot = handleRect.top;
            if (topOvershoot < 0.0f) {
                handleRect.offset(0.0f, -topOvershoot);
            }
        }
        return handleRect;
    }

    /**
     * String.format without a locale uses the default locale, so the decimal separator may be a
     * comma.
     */
    public static String formatPixels(float x) {
        return String.format("%.1fpx", x);
    }

    /**
     * The "%%" emits a literal percent sign, so 75 becomes "75%".
     */
    public static String formatPercent(int percent) {
        return String.format("%d%%", percent);
    }

    /**
     * For example, center (100, 50) and size 40 x 20 give top-left (80, 40).
     */
    public static PointF getTopLeftForCenter(PointF pt, SizeF size) {
        return new PointF(pt.x - (size.getWidth() / 2.0f), pt.y - (size.getHeight() / 2.0f));
    }

    /**
     * Walks up the parents, adding each one's getX and getY, and stops at the view whose parent
     * has the id id_writing_fragment_contentviewlayout, so the result is in that layout's
     * coordinates. Without such an ancestor it sums up to the topmost View, like getAbsoluteRect.
     * A null view yields an empty rect at the origin.
     */
    public static Rect getRectInContentLayout(View view) {
        if (view == null) {
            return new Rect();
        }
        // getX and getY include translation, and the int casts truncate fractional positions at
        // each level.
        int left = (int) view.getX();
        int top = (int) view.getY();
        int right = view.getWidth() + left;
        int bottom = view.getHeight() + top;
        Rect absRect = new Rect();
        absRect.set(left, top, right, bottom);
        ViewParent parent = view.getParent();
        View parentView = parent instanceof View ? (View) parent : null;
        if (parentView != null) {
            // The content layout itself is not added, because this view's position is already
            // relative to it.
            if (parentView.getId() == R.id.id_writing_fragment_contentviewlayout) {
                return absRect;
            }
            Rect parentRect = getRectInContentLayout(parentView);
            absRect.offset(parentRect.left, parentRect.top);
        }
        return absRect;
    }

    /**
     * Uses the same summation as getRectInContentLayout but never stops early, so the rect is
     * relative to the topmost View ancestor. A null view yields an empty rect.
     */
    public static Rect getAbsoluteRect(View view) {
        if (view == null) {
            return new Rect();
        }
        int left = (int) view.getX();
        int top = (int) view.getY();
        int right = view.getWidth() + left;
        int bottom = view.getHeight() + top;
        Rect absRect = new Rect();
        absRect.set(left, top, right, bottom);
        ViewParent parent = view.getParent();
        View parentView = parent instanceof View ? (View) parent : null;
        if (parentView != null) {
            Rect parentRect = getAbsoluteRect(parentView);
            absRect.offset(parentRect.left, parentRect.top);
        }
        return absRect;
    }
}

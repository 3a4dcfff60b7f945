/*
 * Holds the writing screen's UI settings: pen mode, toolbar visibility and placement, popup note
 * size and one note position per orientation, and side menu state. saveConfig writes them to
 * writinguisetting.list.nosync through Gson with a custom type adapter. Methods that place or
 * reset the note write one orientation's point and derive the other with computePortraitNotePos or
 * computeLandscapeNotePos, which scale between the screen axes and clamp against the note size.
 * Before writing, saveConfig replaces the -1 sentinels of the floating toolbar ratio and of the
 * note size with computed values.
 */
package app.settings;

import app.analytics.CacheUtils;

import kotlin.jvm.internal.Intrinsics;

import app.constants.LayoutMetrics;

import android.graphics.PointF;
import android.util.SizeF;

import com.belvirix.flexcilnote.activities.configs.writing.JBelvirixUIConfigAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import app.writing.PenMode;
import app.belradex.SideAnnoFilterType;
import app.belradex.SideContentType;
import app.writing.ToolbarVisibleMode;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public final class WritingUiConfig {
    @Expose
    @SerializedName("mode")
    private PenMode mode = PenMode.GESTURE;

    @Expose
    @SerializedName("toolbarVisibleMode")
    private ToolbarVisibleMode toolbarVisibleMode = ToolbarVisibleMode.FULL;

    @Expose
    @SerializedName("isVerticalPenTools")
    private boolean isVerticalPenTools;

    @Expose
    @SerializedName("isFloatingBrivaTec")
    private boolean isFloatingBrivaTec = true;

    /**
     * Holds ratio values such as 0.33 rather than pixels; the (-1, -1) default means unset, as
     * hasFloatingPenToolbarPos tests. The field is final and updated in place.
     */
    @Expose
    @SerializedName("floatingPenToolbarPosRatio")
    private final PointF floatingPenToolbarPosRatio = new PointF(-1.0f, -1.0f);

    @Expose
    @SerializedName("isShowPopupNote")
    private boolean isShowPopupNote;

    /**
     * The (-1, -1) default means no size yet; hasPopupNoteSize treats any non-positive dimension
     * as unset, and saveConfig then calls resetPopupNote.
     */
    @Expose
    @SerializedName("popupNoteSize")
    private SizeF popupNoteSize = new SizeF(-1.0f, -1.0f);

    /**
     * Both orientation positions are final PointF objects updated in place with set, so the
     * objects returned by the getters stay live and edits to them change this config.
     */
    @Expose
    @SerializedName("popupNotePosLandScape")
    private final PointF popupNotePosLandScape = new PointF(0.0f, 0.0f);

    @Expose
    @SerializedName("popupNotePosPortrait")
    private final PointF popupNotePosPortrait = new PointF(0.0f, 0.0f);

    @Expose
    @SerializedName("sideMenuContentType")
    private SideContentType sideMenuContentType = SideContentType.NAVIGATION;

    @Expose
    @SerializedName("sideAnnofilterType")
    private SideAnnoFilterType sideAnnofilterType = SideAnnoFilterType.ALL;

    /**
     * A null content type throws before the field changes, as does a null filter in
     * setSideAnnofilterType; setToolbarVisibleMode and setMode take null without a check.
     */
    public final void setSideMenuContentType(SideContentType sidemenuSideMenuContentType) {
        Intrinsics.checkNotNullParameter(sidemenuSideMenuContentType, "sidemenuSideMenuContentType");
        sideMenuContentType = sidemenuSideMenuContentType;
    }

    public final void setSideAnnofilterType(SideAnnoFilterType filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        sideAnnofilterType = filter;
    }

    public final void setToolbarVisibleMode(ToolbarVisibleMode mode) {
        toolbarVisibleMode = mode;
    }

    /**
     * Writes the given point into the field of the orientation other than the current one, then
     * recomputes the current orientation's point from it. In portrait, (x, y) go to
     * popupNotePosLandScape and popupNotePosPortrait is derived with computePortraitNotePos; in
     * landscape the roles are reversed.
     */
    public final void placePopupNote(float x, float y) {
        PointF portraitPos;
        PointF landscapePos;
        PointF computedPos;
        boolean isPortrait = !LayoutMetrics.isLandscape();
        if (isPortrait) {
            landscapePos = popupNotePosLandScape;
            landscapePos.x = x;
            landscapePos.y = y;
            computedPos = computePortraitNotePos();
            popupNotePosPortrait.set(computedPos);
            return;
        }
        portraitPos = popupNotePosPortrait;
        portraitPos.x = x;
        portraitPos.y = y;
        computedPos = computeLandscapeNotePos();
        popupNotePosLandScape.set(computedPos);
    }

    public final void resetFloatingPenToolbarPos() {
        // Large screens place the toolbar at ratio (0.33, 0.075) and other screens at (0.05,
        // 0.078); both overwrite the existing object in place.
        boolean isLargeScreen = LayoutMetrics.isLargeScreen;
        if (isLargeScreen) {
            floatingPenToolbarPosRatio.x = 0.33f;
            floatingPenToolbarPosRatio.y = 0.075f;
        } else {
            floatingPenToolbarPosRatio.x = 0.05f;
            floatingPenToolbarPosRatio.y = 0.078f;
        }
    }

    // Derives the landscape note position from the portrait one.
    public final PointF computeLandscapeNotePos() {
        int width = LayoutMetrics.screenSize.getWidth();
        int height = LayoutMetrics.screenSize.getHeight();
        float penToolbarHeight = LayoutMetrics.cPenToolbarHeight;
        // Vertical space left after the pen toolbar. The source x is mapped from screen width onto
        // this height, and the source y from this height onto screen width.
        float availableHeight = height - penToolbarHeight;
        PointF ppos = new PointF(popupNotePosLandScape.x, popupNotePosLandScape.y);
        float maxX = availableHeight - (popupNoteSize.getWidth() / 2);
        // The x limit keeps at least half the note width inside availableHeight. If the note is
        // too wide for that, the limit falls back to the scaled x itself, so the min below does
        // not clamp.
        float limitX = maxX < 0.0f ? (popupNotePosPortrait.x / width) * availableHeight : maxX;
        float maxY = ((float) width) - (popupNoteSize.getHeight() / 2);
        float limitY = maxY < 0.0f ? (popupNotePosPortrait.y / availableHeight) * width : maxY;
        // A negative source x is copied unscaled but floored at minus half the note width; a
        // non-negative one is scaled and clamped to the range 0 to limitX.
        if (popupNotePosPortrait.x < 0.0f) {
            ppos.x = Math.max(-(popupNoteSize.getWidth() / 2), popupNotePosPortrait.x);
        } else {
            ppos.x = Math.max(0.0f, Math.min((popupNotePosPortrait.x / width) * availableHeight, limitX));
        }
        // Example with a 1000 x 2000 screen, toolbar height 100, density 2 and a 600 x 800 note:
        // availableHeight is 1900, limitX is 1600 and limitY is 600. A portrait point (500, 950)
        // maps to x = 500 / 1000 * 1900 = 950 and y = 950 / 1900 * 1000 = 500. That y lies above
        // the 20 px floor, so it is kept; sources below the floor snap straight to it.
        float minY = 10.0f * LayoutMetrics.density;
        float sourceY = popupNotePosPortrait.y;
        if (sourceY < minY) {
            ppos.y = minY;
        } else {
            ppos.y = Math.max(minY, Math.min((sourceY / availableHeight) * width, limitY));
        }
        return ppos;
    }

    /**
     * Sizes the note from the shorter screen side s as s / 1.385 - 32 dp wide and s - 32 dp tall,
     * then places it at 90% of the free width and half the free height, with y never less than the
     * pen toolbar height. Example: a 1000 x 2000 screen at density 2 gives a margin of 64, a size
     * of about 658 x 936 and a position of (307.8, 532).
     */
    public final void resetPopupNote() {
        // Despite its name, height holds the shorter screen dimension.
        int height = LayoutMetrics.screenSize.getWidth() > LayoutMetrics.screenSize.getHeight()
                ? LayoutMetrics.screenSize.getHeight()
                : LayoutMetrics.screenSize.getWidth();
        float density = LayoutMetrics.density;
        float margin = 32.0f * density;
        setPopupNoteSize(new SizeF(((float) height / 1.385f) - margin, (float) height - margin));
        float penToolbarHeight = LayoutMetrics.cPenToolbarHeight;
        PointF notePos = new PointF(
                Math.max(0.0f, 0.9f * (LayoutMetrics.screenSize.getWidth() - popupNoteSize.getWidth())),
                Math.max(penToolbarHeight, 0.5f * (LayoutMetrics.screenSize.getHeight() - popupNoteSize.getHeight()))
        );
        // As in placePopupNote, the computed point goes into the other orientation's field, and
        // the current orientation's point is then derived from it.
        boolean isPortrait = !LayoutMetrics.isLandscape();
        if (isPortrait) {
            popupNotePosLandScape.set(notePos);
            PointF portrait = computePortraitNotePos();
            popupNotePosPortrait.set(portrait);
            return;
        }
        popupNotePosPortrait.set(notePos);
        PointF landscape = computeLandscapeNotePos();
        popupNotePosLandScape.set(landscape);
    }

    // Derives the portrait note position from the landscape one.
    public final PointF computePortraitNotePos() {
        int width = LayoutMetrics.screenSize.getWidth();
        int height = LayoutMetrics.screenSize.getHeight();
        float penToolbarHeight = LayoutMetrics.cPenToolbarHeight;
        // Mirrors computeLandscapeNotePos with the two position fields swapped and reads the
        // screen size the same way; it differs only in using a 25 dp minimum y instead of 10 dp.
        float availableHeight = height - penToolbarHeight;
        PointF ppos = new PointF(popupNotePosPortrait.x, popupNotePosPortrait.y);
        float maxX = availableHeight - (popupNoteSize.getWidth() / 2);
        float limitX = maxX < 0.0f ? (popupNotePosLandScape.x / width) * availableHeight : maxX;
        float maxY = ((float) width) - (popupNoteSize.getHeight() / 2);
        float limitY = maxY < 0.0f ? (popupNotePosLandScape.y / availableHeight) * width : maxY;
        if (popupNotePosLandScape.x < 0.0f) {
            ppos.x = Math.max(-(popupNoteSize.getWidth() / 2), popupNotePosLandScape.x);
        } else {
            ppos.x = Math.max(0.0f, Math.min((popupNotePosLandScape.x / width) * availableHeight, limitX));
        }
        float minY = 25.0f * LayoutMetrics.density;
        float sourceY = popupNotePosLandScape.y;
        if (sourceY < minY) {
            ppos.y = minY;
        } else {
            ppos.y = Math.max(minY, Math.min((sourceY / availableHeight) * width, limitY));
        }
        return ppos;
    }

    public final PointF getFloatingPenToolbarPosRatio() {
        return floatingPenToolbarPosRatio;
    }

    public final PenMode getMode() {
        return mode;
    }

    public final PointF getPopupNotePosLandScape() {
        return popupNotePosLandScape;
    }

    public final PointF getPopupNotePosPortrait() {
        return popupNotePosPortrait;
    }

    public final SizeF getPopupNoteSize() {
        return popupNoteSize;
    }

    public final SideAnnoFilterType getSideAnnofilterType() {
        return sideAnnofilterType;
    }

    public final SideContentType getSideMenuContentType() {
        return sideMenuContentType;
    }

    public final ToolbarVisibleMode getToolbarVisibleMode() {
        return toolbarVisibleMode;
    }

    public final boolean isFloatingBrivaTec() {
        return isFloatingBrivaTec;
    }

    /**
     * The -0.5 threshold separates the -1 sentinel from real ratios, so a coordinate below it
     * counts as unset.
     */
    public final boolean hasFloatingPenToolbarPos() {
        return !(floatingPenToolbarPosRatio.x < -0.5f) && !(floatingPenToolbarPosRatio.y < -0.5f);
    }

    public final boolean hasPopupNoteSize() {
        return !(popupNoteSize.getWidth() <= 0.0f) && !(popupNoteSize.getHeight() <= 0.0f);
    }

    public final boolean isShowPopupNote() {
        return isShowPopupNote;
    }

    public final boolean isVerticalPenTools() {
        return isVerticalPenTools;
    }

    /**
     * Fills the sentinels before writing: an unset toolbar ratio is reset by screen class, and an
     * unset note size triggers resetPopupNote, which also rewrites both note positions. Opening
     * the file can throw, and that exception escapes unchecked through sneakyThrow; serialisation,
     * flush and close failures are only printed.
     */
    public final void saveConfig() {
        try {
            if (!hasFloatingPenToolbarPos()) {
                resetFloatingPenToolbarPos();
            }
            if (!hasPopupNoteSize()) {
                resetPopupNote();
            }
            String resolveFilesPath = CacheUtils.resolveFilesPath("platformSetting/Android");
            File file = new File(resolveFilesPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The output path is h_2.m given the settings directory and
            // writinguisetting.list.nosync with the %s/%s pattern.
            final String filePath = androidx.activity.h_2.m(
                    new Object[]{
                            CacheUtils.resolveFilesPath("platformSetting/Android"),
                            "writinguisetting.list.nosync"
                    },
                    2,
                    "%s/%s",
                    "format(...)"
            );
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Gson is given JBelvirixUIConfigAdapter for this exact class, so the JSON written may
            // follow that adapter rather than the field annotations.
            gsonBuilder.registerTypeAdapter(
                    WritingUiConfig.class,
                    new JBelvirixUIConfigAdapter()
            );
            Gson gson = gsonBuilder.create();
            Writer writer = new FileWriter(filePath);
            try {
                gson.toJson(this, writer);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the coordinates into the existing object, so the caller's PointF itself is not kept.
     */
    public final void setFloatingPenToolbarPosRatio(PointF pointF) {
        floatingPenToolbarPosRatio.set(pointF);
    }

    public final void setFloatingBrivaTec(boolean floatingBrivaTec) {
        isFloatingBrivaTec = floatingBrivaTec;
    }

    public final void setVerticalPenTools(boolean verticalPenTools) {
        isVerticalPenTools = verticalPenTools;
    }

    /**
     * This method is overloaded: setMode(boolean) below sets a separate flag and leaves the pen
     * mode unchanged.
     */
    public final void setMode(PenMode penMode) {
        mode = penMode;
    }

    public final void setPopupNotePosLandScape(PointF pointF) {
        popupNotePosLandScape.set(pointF);
    }

    public final void setPopupNotePosPortrait(PointF pointF) {
        popupNotePosPortrait.set(pointF);
    }

    public final void setShowPopupNote(boolean showPopupNote) {
        isShowPopupNote = showPopupNote;
    }

    /*
     * First-run flags, set by DocumentManager.initialize when an account starts with no documents
     * (newDocument for an updated install, the others for a fresh one). They live for this run
     * only and nothing reads them yet.
     */
    private boolean newDocumentFlag = true;
    private boolean firstRunFlag = true;
    private boolean readyFlag;
    private boolean otherFlag = true;
    private boolean modeFlag = true;

    public final void setNewDocument(boolean newDocument) {
        newDocumentFlag = newDocument;
    }

    public final void setFlag(boolean flag) {
        firstRunFlag = flag;
    }

    public final void setReady(boolean ready) {
        readyFlag = ready;
    }

    public final void setOther(boolean other) {
        otherFlag = other;
    }

    public final void setMode(boolean mode) {
        modeFlag = mode;
    }

    public final void setPopupNoteSize(SizeF sizeF) {
        popupNoteSize = new SizeF(sizeF.getWidth(), sizeF.getHeight());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

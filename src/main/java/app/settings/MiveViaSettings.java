/*
 * A persisted record of viewer and input preferences, written as JSON to
 * writingviewsetting.list.nosync in the platformSetting/Android directory, the same file
 * AppSettings parses into AppSettings.viewSettings at class load. Almost every setter updates one
 * field and then calls saveSettings, which rewrites the whole file from the current state. Only
 * fields marked with a plain @Expose are written. The two temporaryOverride fields are never saved
 * and act as a runtime switch over what the status bar and navigation bar getters report. A few
 * getters combine stored flags with state held elsewhere, such as the pen mode in AppSettings.
 */
package app.settings;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.publicdata.CoverItem;
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Arrays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MiveViaSettings {
    @Expose
    @SerializedName("hideAllAnnotations")
    private boolean hideAllAnnotations;
    @Expose
    @SerializedName("useOnePageFlipMode")
    private boolean useOnePageFlipMode;
    @Expose(deserialize = false, serialize = false)
    public boolean temporaryOverride;
    @Expose(deserialize = false, serialize = false)
    public boolean temporaryOverrideValue;
    @Expose
    @SerializedName("showStatusBar")
    private boolean showStatusBar;
    @Expose
    @SerializedName("showNavigationBar")
    private boolean showNavigationBar;
    @Expose
    @SerializedName("singleFingerPanning")
    private boolean singleFingerPanning;
    @Expose
    @SerializedName("useStylus")
    private boolean useStylus;
    @Expose
    @SerializedName("recentPopupNoteDocumentKey")
    private String recentPopupNoteDocumentKey;
    /**
     * The only string field with a non-null default; the other two recent-item strings stay null
     * until set.
     */
    @Expose
    @SerializedName("recentCoverKey")
    private String recentCoverKey = "";
    @Expose
    @SerializedName("recentCreateNoteFileName")
    private String recentCreateNoteFileName;
    @Expose
    @SerializedName("useLockScaleMain")
    private boolean useLockScaleMain;
    @Expose
    @SerializedName("useLockScalePopupNote")
    private boolean useLockScalePopupNote;
    @Expose
    @SerializedName("hideDocumentTabBar")
    private boolean hideDocumentTabBar;
    /**
     * The JSON key has an is prefix that the field name lacks; Gson matches on the annotation
     * name, so renaming the field keeps stored values readable, while changing the key does not.
     */
    @Expose
    @SerializedName("isHorzScroll")
    private boolean horzScroll;
    @Expose
    @SerializedName("isPopupHorzScroll")
    private boolean popupHorzScroll;
    @Expose
    @SerializedName("pageViewMode")
    private EraserEditorState pageViewMode;
    /**
     * Holds the raw int from ViewerColorMode.value rather than the enum, and getColorFilterMode
     * returns that int unchanged.
     */
    @Expose
    @SerializedName("pdfColorFilterMode")
    private int pdfColorFilterMode;
    @Expose
    @SerializedName("showReferenceLink")
    private boolean showReferenceLink;
    @Expose
    @SerializedName("showAnnotationMarker")
    private boolean showAnnotationMarker;
    @Expose
    @SerializedName("useFinerPenThickness")
    private boolean useFinerPenThickness;
    @Expose
    @SerializedName("useStraightAngleCorrection")
    private boolean useStraightAngleCorrection;
    @Expose
    @SerializedName("captureWithAnnotations")
    private boolean captureWithAnnotations;
    @Expose
    @SerializedName("ignoreBackButton")
    private boolean ignoreBackButton;
    @Expose
    @SerializedName("singleFingerPanningInGesture")
    private boolean singleFingerPanningInGesture;
    @Expose
    @SerializedName("useStylusPressure")
    private boolean useStylusPressure;
    @Expose
    @SerializedName("useLongPressInPenMode")
    private boolean useLongPressInPenMode;
    @Expose
    @SerializedName("useLongStayStraightLineAction")
    private boolean useLongStayStraightLineAction;

    /**
     * Gson creates instances through this no-argument constructor, so any key missing from a
     * stored file keeps the default set here; fields not set here, such as showStatusBar, start
     * false.
     */
    public MiveViaSettings() {
        this.horzScroll = true;
        this.popupHorzScroll = true;
        this.pageViewMode = EraserEditorState.TWO_PAGE;
        // ViewerColorMode.NORMAL
        this.pdfColorFilterMode = 0;
        this.showReferenceLink = true;
        this.showAnnotationMarker = true;
        this.useFinerPenThickness = true;
        this.useStraightAngleCorrection = true;
        this.captureWithAnnotations = true;
        this.ignoreBackButton = true;
        this.singleFingerPanningInGesture = true;
        this.useStylusPressure = true;
        this.useLongPressInPenMode = true;
        this.useLongStayStraightLineAction = true;
    }

    /**
     * Each setter like this one changes one field and rewrites the whole file at once, so several
     * changes in a row mean one full write per call.
     */
    public final void setShowStatusBar(final boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
        this.saveSettings();
    }

    public final void setShowNavigationBar(final boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
        this.saveSettings();
    }

    public final void setShowReferenceLink(final boolean showReferenceLink) {
        this.showReferenceLink = showReferenceLink;
        this.saveSettings();
    }

    public final void setShowAnnotationMarker(final boolean showAnnotationMarker) {
        this.showAnnotationMarker = showAnnotationMarker;
        this.saveSettings();
    }

    public final void setHideAllAnnotations(final boolean hideAllAnnotations) {
        this.hideAllAnnotations = hideAllAnnotations;
        this.saveSettings();
    }

    public final void setUseOnePageFlipMode(final boolean useOnePageFlipMode) {
        this.useOnePageFlipMode = useOnePageFlipMode;
        this.saveSettings();
    }

    public final void setSingleFingerPanning(final boolean singleFingerPanning) {
        this.singleFingerPanning = singleFingerPanning;
        this.saveSettings();
    }

    public final void setSingleFingerPanningInGesture(final boolean singleFingerPanningInGesture) {
        this.singleFingerPanningInGesture = singleFingerPanningInGesture;
        this.saveSettings();
    }

    public final void setPageViewMode(final EraserEditorState pageViewMode) {
        this.pageViewMode = pageViewMode;
        this.saveSettings();
    }

    /**
     * Stores only the enum's numeric value; a null mode throws before anything changes or is
     * saved.
     */
    public final void setColorFilterMode(final ViewerColorMode viewerColorMode) {
        this.pdfColorFilterMode = viewerColorMode.value;
        this.saveSettings();
    }

    public final void setUseStylus(final boolean useStylus) {
        this.useStylus = useStylus;
        this.saveSettings();
    }

    public final void setUseStylusPressure(final boolean useStylusPressure) {
        this.useStylusPressure = useStylusPressure;
        this.saveSettings();
    }

    public final void setUseLongPressInPenMode(final boolean useLongPressInPenMode) {
        this.useLongPressInPenMode = useLongPressInPenMode;
        this.saveSettings();
    }

    public final void setUseFinerPenThickness(final boolean useFinerPenThickness) {
        this.useFinerPenThickness = useFinerPenThickness;
        this.saveSettings();
    }

    public final void setUseStraightAngleCorrection(final boolean useStraightAngleCorrection) {
        this.useStraightAngleCorrection = useStraightAngleCorrection;
        this.saveSettings();
    }

    public final void setCaptureWithAnnotations(final boolean captureWithAnnotations) {
        this.captureWithAnnotations = captureWithAnnotations;
        this.saveSettings();
    }

    public final void setIgnoreBackButton(final boolean ignoreBackButton) {
        this.ignoreBackButton = ignoreBackButton;
        this.saveSettings();
    }

    public final void setRecentPopupNoteDocumentKey(final String recentPopupNoteDocumentKey) {
        // A null key throws NullPointerException naming docKey, and nothing is stored or saved.
        Intrinsics.checkNotNullParameter(recentPopupNoteDocumentKey, "docKey");
        this.recentPopupNoteDocumentKey = recentPopupNoteDocumentKey;
        this.saveSettings();
    }

    public final void setRecentCoverKey(final CoverItem coverItem) {
        // The key is stored as a new String built from its characters; a null coverItem or null
        // key throws before any change.
        final String key = coverItem.getKey();
        final char[] charArray = key.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        this.recentCoverKey = new String(charArray);
        this.saveSettings();
    }

    public final void setRecentCreateNoteFileName(final String recentCreateNoteFileName) {
        // A null name is stored, clearing the value. A name that TemplateDataController reports as
        // a planner file is ignored without a save, so the previous name remains.
        if (recentCreateNoteFileName == null || TemplateDataController.INSTANCE.isPlannerFileName(recentCreateNoteFileName) == false) {
            this.recentCreateNoteFileName = recentCreateNoteFileName;
            this.saveSettings();
        }
    }

    /**
     * b picks the target: true sets the popup note lock, false the main lock; isLockScale reads
     * them with the same meaning of b.
     */
    public final void setLockScale(final boolean b, final boolean b2) {
        if (b) {
            this.useLockScalePopupNote = b2;
        }
        else {
            this.useLockScaleMain = b2;
        }
        this.saveSettings();
    }

    public final void setHideDocumentTabBar(final boolean hideDocumentTabBar) {
        // This setter does not call saveSettings, so the value reaches the file only when another
        // setter or a direct saveSettings call rewrites it.
        this.hideDocumentTabBar = hideDocumentTabBar;
    }

    public final void setHorzScroll(final boolean horzScroll) {
        this.horzScroll = horzScroll;
        this.saveSettings();
    }

    public final void setPopupHorzScroll(final boolean popupHorzScroll) {
        this.popupHorzScroll = popupHorzScroll;
        this.saveSettings();
    }

    public final void saveSettings() {
        try {
            final File file = new File(CacheUtils.resolveFilesPath("platformSetting/Android"));
            if (file.exists() == false) {
                file.mkdirs();
            }
            final String format = String.format("%s/%s", Arrays.copyOf(new Object[] { CacheUtils.resolveFilesPath("platformSetting/Android"), "writingviewsetting.list.nosync" }, 2));
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            final Writer writer = new FileWriter(format);
            // Serialization and close errors are printed and not rethrown; a failure to open the
            // writer on the line above is outside this try and is rethrown by the outer catch.
            try {
                gson.toJson(this, writer);
                writer.flush();
                writer.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final boolean isShowNavigationBar() {
        // While temporaryOverride is on, the navigation bar is reported hidden whatever is stored;
        // getShowNavigationBarValue returns the stored flag without this check.
        if (this.temporaryOverride) {
            return false;
        }
        return this.showNavigationBar;
    }

    public final boolean isShowStatusBar() {
        // The override inverts temporaryOverrideValue: with value true the status bar is reported
        // hidden, with value false it is reported shown; getShowStatusBarValue skips this.
        if (this.temporaryOverride) {
            return !this.temporaryOverrideValue;
        }
        return this.showStatusBar;
    }

    public final boolean isLongPressPenEnabled() {
        // Needs both long-press flags on and CacheUtils.enabled off; any one of the three can turn
        // the feature off by itself.
        return this.useLongPressInPenMode && this.useLongStayStraightLineAction && CacheUtils.enabled == false;
    }

    public final boolean getCaptureWithAnnotations() {
        return this.captureWithAnnotations;
    }

    public final boolean getHideAllAnnotations() {
        return this.hideAllAnnotations;
    }

    public final boolean getHideDocumentTabBar() {
        return this.hideDocumentTabBar;
    }

    public final boolean getIgnoreBackButton() {
        return this.ignoreBackButton;
    }

    public final EraserEditorState getPageViewMode() {
        return this.pageViewMode;
    }

    public final int getColorFilterMode() {
        return this.pdfColorFilterMode;
    }

    public final boolean getShowNavigationBarValue() {
        return this.showNavigationBar;
    }

    public final boolean getShowStatusBarValue() {
        return this.showStatusBar;
    }

    public final String getRecentCoverKey() {
        return this.recentCoverKey;
    }

    public final String getRecentCreateNoteFileName() {
        return this.recentCreateNoteFileName;
    }

    public final String getRecentPopupNoteDocumentKey() {
        return this.recentPopupNoteDocumentKey;
    }

    public final boolean getShowAnnotationMarker() {
        return this.showAnnotationMarker;
    }

    public final boolean getShowReferenceLink() {
        return this.showReferenceLink;
    }

    public final boolean isSingleFingerPanningActive() {
        // The gesture-mode flag and the general flag are kept apart, and the current pen mode in
        // AppSettings decides which one answers; the plain getters below return each flag without
        // that choice.
        if (AppSettings.isGestureMode()) {
            return this.singleFingerPanningInGesture;
        }
        return this.singleFingerPanning;
    }

    public final boolean getSingleFingerPanningInGesture() {
        return this.singleFingerPanningInGesture;
    }

    public final boolean getSingleFingerPanning() {
        return this.singleFingerPanning;
    }

    public final boolean getUseFinerPenThickness() {
        return this.useFinerPenThickness;
    }

    public final boolean getUseLongPressInPenMode() {
        return this.useLongPressInPenMode;
    }

    public final boolean getUseOnePageFlipMode() {
        return this.useOnePageFlipMode;
    }

    public final boolean getUseStraightAngleCorrection() {
        return this.useStraightAngleCorrection;
    }

    public final boolean getUseStylus() {
        return this.useStylus;
    }

    public final boolean getUseStylusPressure() {
        return this.useStylusPressure;
    }

    public final boolean getHorzScroll() {
        return this.horzScroll;
    }

    public final boolean getPopupHorzScroll() {
        return this.popupHorzScroll;
    }

    public final boolean isLockScale(final boolean b) {
        final boolean useLockScalePopupNote = this.useLockScalePopupNote;
        if (b) {
            return useLockScalePopupNote;
        }
        return this.useLockScaleMain;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

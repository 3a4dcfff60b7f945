/*
 * Holds the app-wide pen and tool state in static fields: the pen list in settings, the active
 * mode, and the selected pen's width, color and dash type. loadPens reads the list from a JSON
 * file under the app files directory, seeding that file from a bundled asset, and savePens writes
 * it back through the same Gson type adapter. Each tool switch updates currentMode and the
 * previous and current tool in DebugFlags, then notifies every live registered page view through
 * PenViewListener. Views are held through weak references, so a collected view gets no callbacks.
 */
package app.drawing2;

import app.analytics.CacheUtils;
import app.constants.LayoutMetrics;
import app.copyright.PenType;
import app.files.FileUtilsKt;
import app.settings.AppSettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;

import color.picker.RecentColorSet;

import com.belvirix.flexcilnote.miveVia.writingContent.handwriting.PenListTypeAdapterForSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.pen.PenItem;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import app.writing.PenMode;

public final class PenManager {
    /**
     * While true, getCurrentMode reports the eraser whatever currentMode holds, so the pen state
     * underneath is kept.
     */
    public static boolean eraserActive;
    /**
     * Every tool switch in this class clears it, and nothing in this class sets it.
     */
    public static boolean modeLocked;
    /**
     * Replaced wholesale by loadPens on a successful parse; all pen lookups go through its list.
     */
    public static PenSettings settings = new PenSettings();
    public static PenType currentMode;
    public static int currentDashType;
    /**
     * Unscaled width of the selected pen; the recent-info getters multiply it by
     * LayoutMetrics.density when they fall back to it.
     */
    public static float currentStrokeWidth = 1.5F;
    public static int currentColor;
    /**
     * Copied from the selected pen's isStraightLine value in selectPenAt.
     */
    public static boolean penFlag;
    /**
     * Set only by selectPenAt for an in-range index, separately from DebugFlags.selectedPenIndex,
     * which applyPenSelection sets.
     */
    public static int selectedIndex;
    public static Bitmap cursorBitmap;
    /**
     * Set to keep the eraser on after the next erase stroke even when the pens auto-deselect it.
     */
    public static boolean skipNextCommit;
    /**
     * The image picked for the add-image tool (camera or gallery shortcut); the page view places it
     * at the next tap and clears it.
     */
    public static Bitmap pendingImage;
    /**
     * Keys are WeakReference wrappers around views, and WeakReference compares by identity, so
     * finding a view means scanning the entries and comparing referents.
     */
    public static final ArrayMap viewListeners;

    /**
     * Records the pen at index as the last used pen of its kind and, when updateTool is true,
     * makes Pen the current tool while keeping the old one for restoreLastTool. It does not touch
     * currentMode; selectPenAt sets that before calling it.
     */
    public static void applyPenSelection(int index, boolean updateTool) {
        if (updateTool) {
            int prevIndex = DebugFlags.selectedPenIndex;
            DebugFlags.previousTool = DebugFlags.currentTool;
            DebugFlags.currentTool = DebugFlags.GridUtil.Pen;
        }

        DebugFlags.selectedPenIndex = index;
        // getOrNull gives null for an out-of-range index, so an invalid index skips the
        // recent-color update instead of throwing.
        PenItem penItem = (PenItem) CollectionsKt.getOrNull(settings.getPens(), index);
        Integer color;
        if (penItem != null) {
            color = penItem.getColor();
        } else {
            color = null;
        }

        if (color != null) {
            // The color is added with full opacity, so a translucent pen contributes its opaque
            // version to the recent colors.
            RecentColorSet.instance.addColor(LayoutMetrics.toOpaqueColor(color));
        }

        if (index >= 0 && index < getPenCount()) {
            // Ordinal 0 sets the ball-pen index and its dash type, ordinal 4 sets the ball-pen
            // index only, and every other ordinal sets the highlighter index.
            int ordinal = ((PenItem) settings.getPens().get(index)).getType().ordinal();
            if (ordinal != 0) {
                if (ordinal != 4) {
                    DebugFlags.highlighterIndex = index;
                } else {
                    DebugFlags.ballPenIndex = index;
                }
            } else {
                DebugFlags.ballPenIndex = index;
                DebugFlags.ballPenDashType = ((PenItem) settings.getPens().get(index)).getDashType();
            }
        }

    }

    /**
     * Appends five built-in pens without clearing the list, and without saving or selecting;
     * callers save afterwards when needed.
     */
    public static void resetDefaultPens() {
        PenType ballPen = PenType.ballPen;
        addPen(ballPen, 1.0F, Color.argb(1.0F, 0.0F, 0.0F, 0.0F), false, 0, 0L, false, false, false);
        addPen(ballPen, 1.5F, Color.argb(1.0F, 0.9F, 0.2F, 0.2F), false, 0, 0L, false, false, false);
        addPen(PenType.vectorPen, 2.0F, Color.argb(1.0F, 0.9F, 0.6F, 0.2F), false, 0, 0L, false, false, false);
        addPen(PenType.highlighter, 10.0F, Color.argb(1.0F, 0.9F, 0.2F, 0.2F), false, 0, 0L, false, false, false);
        addPen(PenType.highlighter_squre, 20.0F, Color.argb(1.0F, 0.9F, 0.2F, 0.2F), false, 0, 0L, false, false, false);
    }

    /**
     * Appends the pen at the end of the list, so its index is the new last index, e.g. with five
     * pens it becomes 5.
     */
    public static void addPen(PenType mode, float strokeWidth, int color, boolean fill, int dashType, long timestamp, boolean autoSelect, boolean notifyAdded, boolean save) {
        PenItem penItem = new PenItem(mode.value, color, strokeWidth, fill, dashType, timestamp);
        settings.getPens().add(penItem);
        int index = CollectionsKt.getLastIndex(settings.getPens());
        if (autoSelect) {
            // When notifyAdded is set, selection skips its mode-change broadcast, because the
            // views are told through onPenUpdated below.
            selectPenAt(index, !notifyAdded);
        }

        if (notifyAdded) {
            // Entries whose view was collected are skipped here but stay in the map until
            // registerListener prunes them.
            Iterator iterator = viewListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                WeakReference reference = (WeakReference) entry.getKey();
                View registered = reference != null ? (View) reference.get() : null;
                if (registered != null) {
                    PenViewListener listener = (PenViewListener) entry.getValue();
                    if (listener != null) {
                        listener.onPenUpdated(index);
                    }
                }
            }
        }

        if (save) {
            savePens();
        }

    }

    /**
     * Creates the configuration directory and copies the bundled default list in when pen.list is
     * missing, then parses the file with the serialize adapter. A parse failure or an empty pen
     * list leads to appending the built-in pens and saving. Afterwards it recomputes the
     * remembered ball-pen and highlighter indices and, in reading mode, moves to the laser.
     * Checked I/O errors escape unwrapped through sneakyThrow.
     */
    public static void loadPens(Context context) {
        try {
            String dirPath = CacheUtils.resolveFilesPath("Belvirix/Configures");
            String filePath = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.resolveFilesPath("Belvirix/Configures"), "pen.list"}, 2));
            File dir = new File(dirPath);
            File penFile = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (!penFile.exists()) {
                String templatePath = String.format("Defaults/MiveVia", Arrays.copyOf(new Object[0], 0));
                FileUtilsKt.copyTemplateAsset(context, templatePath, "DefaultPens.json", dirPath, filePath);
            }

            // The read path is built from CacheUtils.filesDirPath in the same way savePens builds
            // its write path.
            String mainPath = String.format("%s/%s", Arrays.copyOf(new Object[]{String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Configures"}, 2)), "pen.list"}, 2));
            File mainFile = new File(mainPath);
            // If no file is found here, built-in pens are used for this session but are not
            // written to disk.
            if (mainFile.isFile() && mainFile.exists()) {
                FileReader reader = new FileReader(mainPath);
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(PenSettings.class, new PenListTypeAdapterForSerialize());
                Gson gson = builder.create();
                try {
                    // an empty file yields null, which is handled like a parse failure
                    settings = Objects.requireNonNull(gson.fromJson(reader, PenSettings.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    resetDefaultPens();
                    savePens();
                }

                // Also runs after a parse failure; by then resetDefaultPens has already added
                // pens, so this check does not add them a second time.
                if (getPenCount() <= 0) {
                    resetDefaultPens();
                    savePens();
                }

                // Restores the stored selection without broadcasting; an out-of-range stored index
                // leaves the current pen fields unchanged.
                selectPenAt(DebugFlags.selectedPenIndex, false);
            } else {
                resetDefaultPens();
            }

            PenItem firstBallPen = null;
            Integer firstBallIdx = null;
            Integer firstHiliteIdx = null;
            int idx = 0;

            // Stops once both a ball pen and a highlighter are found; vectorPen and
            // highlighter_squre pens are never picked here.
            for (int size = settings.getPens().size(); idx < size; ++idx) {
                PenItem pen = (PenItem) settings.getPens().get(idx);
                if (firstBallIdx == null && pen.getType() == PenType.ballPen) {
                    firstBallPen = pen;
                    firstBallIdx = idx;
                }

                if (firstHiliteIdx == null && pen.getType() == PenType.highlighter) {
                    firstHiliteIdx = idx;
                }

                if (firstBallIdx != null && firstHiliteIdx != null) {
                    break;
                }
            }

            int prevIndex = DebugFlags.selectedPenIndex;
            // Missing kinds fall back to index 0, e.g. a list with no highlighter makes pen 0 the
            // remembered highlighter.
            DebugFlags.ballPenIndex = firstBallIdx != null ? firstBallIdx : 0;
            DebugFlags.ballPenDashType = firstBallPen != null ? firstBallPen.getDashType() : 0;
            DebugFlags.highlighterIndex = firstHiliteIdx != null ? firstHiliteIdx : 0;
            // Done last so the laser replaces the mode that selectPenAt just took from the stored
            // pen.
            if ((AppSettings.uiSettings.getMode() == PenMode.READING)) {
                switchToLaser(false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * True only for the two placement tools, text box and image.
     */
    public static boolean isAddingObject() {
        return getCurrentMode() == PenType.addTextbox || getCurrentMode() == PenType.addImage;
    }

    public static boolean isEraserActive() {
        if (eraserActive) {
            return true;
        }
        return getCurrentMode() == PenType.eraser;
    }

    public static boolean isLaserMode() {
        return getCurrentMode() == PenType.laser;
    }

    public static boolean isLasoMode() {
        PenType mode = getCurrentMode();
        return mode == PenType.laso;
    }

    /**
     * The four stroke-drawing pen types; eraser, laser, lasso and placement modes give false.
     */
    public static boolean isDrawingMode() {
        return getCurrentMode() == PenType.ballPen || getCurrentMode() == PenType.highlighter || getCurrentMode() == PenType.vectorPen || getCurrentMode() == PenType.highlighter_squre;
    }

    /**
     * Asks each live registered view to redraw, as switchToLaser does after changing the UI mode
     * without changing the tool.
     */
    public static void notifyViewsReset() {
        Iterator iterator = viewListeners.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WeakReference reference = (WeakReference) entry.getKey();
            View registered = reference != null ? (View) reference.get() : null;
            if (registered != null) {
                PenViewListener listener = (PenViewListener) entry.getValue();
                if (listener != null) {
                    listener.onViewRedraw();
                }
            }
        }

    }

    /**
     * Writes settings to pen.list through the type adapter loadPens reads with, overwriting the
     * file. Exceptions while writing are printed and swallowed, while a failure to open the file
     * propagates through sneakyThrow.
     */
    public static void savePens() {
        try {
            String filePath = String.format("%s/%s", Arrays.copyOf(new Object[]{String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Configures"}, 2)), "pen.list"}, 2));
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(PenSettings.class, new PenListTypeAdapterForSerialize());
            Gson gson = builder.create();
            FileWriter writer = new FileWriter(filePath);

            try {
                gson.toJson(settings, (Appendable) writer);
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
     * Switches to image placement unless it is already active or the UI is in reading mode; in
     * those cases neither the state nor the views change.
     */
    public static void switchToImageMode() {
        PenType mode = getCurrentMode();
        if (mode != PenType.addImage) {
            if ((AppSettings.uiSettings.getMode() == PenMode.READING)) {
                return;
            }

            currentMode = PenType.addImage;
            modeLocked = false;
            int prevIndex = DebugFlags.selectedPenIndex;
            DebugFlags.previousTool = DebugFlags.currentTool;
            DebugFlags.currentTool = DebugFlags.GridUtil.Image;
            Iterator iterator = viewListeners.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                WeakReference reference = (WeakReference) entry.getKey();
                View registered = reference != null ? (View) reference.get() : null;
                if (registered != null) {
                    PenViewListener listener = (PenViewListener) entry.getValue();
                    if (listener != null) {
                        listener.onModeChanged();
                    }
                }
            }
        }
    }

    public static void switchToEraser() {
        // Also returns early when eraserActive is set, whatever currentMode holds.
        if (isEraserActive()) {
            return;
        }

        if ((AppSettings.uiSettings.getMode() == PenMode.READING)) {
            return;
        }

        currentMode = PenType.eraser;
        modeLocked = false;
        int prevIndex = DebugFlags.selectedPenIndex;
        DebugFlags.previousTool = DebugFlags.currentTool;
        DebugFlags.currentTool = DebugFlags.GridUtil.Eraser;
        Iterator iterator = viewListeners.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WeakReference reference = (WeakReference) entry.getKey();
            View registered = reference != null ? (View) reference.get() : null;
            if (registered != null) {
                PenViewListener listener = (PenViewListener) entry.getValue();
                if (listener != null) {
                    listener.onModeChanged();
                }
            }
        }
    }

    /**
     * When CacheUtils.enabled is set, the tool is left alone and the UI moves to gesture mode with
     * a redraw broadcast; otherwise the laser tool is selected.
     */
    public static void switchToLaser(boolean notifyViews) {
        if (CacheUtils.enabled) {
            AppSettings.uiSettings.setMode(PenMode.GESTURE);
            notifyViewsReset();
        } else {
            setLaserMode(notifyViews);
        }

    }

    /**
     * Returns false without side effects when the laser is already the current mode, and true
     * after switching. Unlike the other switches it has no reading-mode guard.
     */
    public static boolean setLaserMode(boolean notifyViews) {
        if (isLaserMode()) {
            return false;
        }

        currentMode = PenType.laser;
        modeLocked = false;
        int prevIndex = DebugFlags.selectedPenIndex;
        DebugFlags.previousTool = DebugFlags.currentTool;
        DebugFlags.currentTool = DebugFlags.GridUtil.Laser;
        if (notifyViews) {
            Iterator iterator = viewListeners.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                WeakReference reference = (WeakReference) entry.getKey();
                View registered = reference != null ? (View) reference.get() : null;
                if (registered != null) {
                    PenViewListener listener = (PenViewListener) entry.getValue();
                    if (listener != null) {
                        listener.onModeChanged();
                    }
                }
            }
        }
        return true;
    }

    public static void switchToLaso() {
        if (isLasoMode()) {
            return;
        }

        if ((AppSettings.uiSettings.getMode() == PenMode.READING)) {
            return;
        }

        currentMode = PenType.laso;
        modeLocked = false;
        int prevIndex = DebugFlags.selectedPenIndex;
        DebugFlags.previousTool = DebugFlags.currentTool;
        DebugFlags.currentTool = DebugFlags.GridUtil.Laso;
        Iterator iterator = viewListeners.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WeakReference reference = (WeakReference) entry.getKey();
            View registered = reference != null ? (View) reference.get() : null;
            if (registered != null) {
                PenViewListener listener = (PenViewListener) entry.getValue();
                if (listener != null) {
                    listener.onModeChanged();
                }
            }
        }

    }

    /**
     * In reading mode it first moves to the laser, and then, if index is in range, still
     * overwrites currentMode with the chosen pen's type. An out-of-range index changes nothing
     * further and notifies nobody.
     */
    public static void selectPenAt(int index, boolean notifyListeners) {
        if ((AppSettings.uiSettings.getMode() == PenMode.READING)) {
            switchToLaser(false);
        }

        if (index >= 0 && index < getPenCount()) {
            selectedIndex = index;
            PenType penType = ((PenItem) settings.getPens().get(index)).getType();
            int dashType = ((PenItem) settings.getPens().get(index)).getDashType();
            float strokeWidth = ((PenItem) settings.getPens().get(index)).getStrokeWidth();
            int color = ((PenItem) settings.getPens().get(index)).getColor();
            boolean fill = ((PenItem) settings.getPens().get(index)).isStraightLine();
            currentMode = penType;
            currentDashType = dashType;
            currentStrokeWidth = strokeWidth;
            currentColor = color;
            penFlag = fill;
            // Runs after currentMode and the style fields are set, and marks Pen as the current
            // tool so that restoreLastTool can return to it.
            applyPenSelection(index, true);
            if (notifyListeners) {
                Iterator iterator = viewListeners.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    WeakReference reference = (WeakReference) entry.getKey();
                    View registered = reference != null ? (View) reference.get() : null;
                    if (registered != null) {
                        PenViewListener listener = (PenViewListener) entry.getValue();
                        if (listener != null) {
                            listener.onModeChanged();
                        }
                    }
                }
            }
        }

    }

    /**
     * The view's old entry is removed before the put, so a view that registers again ends up with
     * one entry holding the new listener.
     */
    public static void registerListener(View view, PenViewListener listener) {
        List clearList = new ArrayList();
        Iterator iterator = viewListeners.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WeakReference reference = (WeakReference) entry.getKey();
            View registered = reference != null ? (View) reference.get() : null;
            // entries whose view was collected are dropped along with the view's previous entry
            if (registered == null || Objects.equals(registered, view)) {
                clearList.add(entry.getKey());
            }
        }

        Iterator clearIterator = clearList.iterator();

        while (clearIterator.hasNext()) {
            WeakReference key = (WeakReference) clearIterator.next();
            // Removal happens after the scan so that the map is not changed while its entry
            // iterator is in use.
            viewListeners.remove(key);
        }

        viewListeners.put(new WeakReference(view), listener);
    }

    /**
     * Removes only the first matching entry; a null view matches an entry whose view was
     * collected, because that referent is null too.
     */
    public static void unregisterListener(View view) {
        Iterator iterator = viewListeners.entrySet().iterator();
        WeakReference found = null;

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WeakReference reference = (WeakReference) entry.getKey();
            View registered = reference != null ? (View) reference.get() : null;
            if (Objects.equals(registered, view)) {
                found = (WeakReference) entry.getKey();
                break;
            }
        }

        if (found != null) {
            viewListeners.remove(found);
        }
    }

    /**
     * Reapplies the tool stored in previousTool: ordinals 0 and 3 both reselect the pen at
     * DebugFlags.selectedPenIndex with a broadcast, and ordinals above 5 do nothing. Each switch
     * it calls, when it does not return early, stores the current tool as previousTool in turn.
     */
    public static void restoreLastTool() {
        switch (DebugFlags.previousTool.ordinal()) {
            case 0:
                selectPenAt(DebugFlags.selectedPenIndex, true);
                break;
            case 1:
                switchToEraser();
                break;
            case 2:
                switchToTextbox();
                break;
            case 3:
                selectPenAt(DebugFlags.selectedPenIndex, true);
                break;
            case 4:
                switchToLaso();
                break;
            case 5:
                setLaserMode(true);
                break;
        }

    }

    /**
     * eraserActive overrides currentMode; every mode check in this class reads the mode through
     * here.
     */
    public static PenType getCurrentMode() {
        return eraserActive ? PenType.eraser : currentMode;
    }

    public static void switchToTextbox() {
        PenType mode = getCurrentMode();
        if (mode != PenType.addTextbox) {
            if ((AppSettings.uiSettings.getMode() == PenMode.READING)) {
                return;
            }

            currentMode = PenType.addTextbox;
            modeLocked = false;
            int prevIndex = DebugFlags.selectedPenIndex;
            DebugFlags.previousTool = DebugFlags.currentTool;
            DebugFlags.currentTool = DebugFlags.GridUtil.TextBox;
            Iterator iterator = viewListeners.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                WeakReference reference = (WeakReference) entry.getKey();
                View registered = reference != null ? (View) reference.get() : null;
                if (registered != null) {
                    PenViewListener listener = (PenViewListener) entry.getValue();
                    if (listener != null) {
                        listener.onModeChanged();
                    }
                }
            }
        }
    }

    /**
     * Eraser width from settings times screen density, e.g. 30 at density 2.0 gives 60.
     */
    public static float getScaledEraserWidth() {
        return settings.getEraserWidth() * LayoutMetrics.density;
    }

    public static PenItem getPen(int index) {
        if (index < 0) {
            return null;
        }

        // Out-of-range indices give null instead of throwing, e.g. index 5 with five pens: 4 < 5,
        // so null.
        return getPenCount() - 1 < index ? null : (PenItem) settings.getPens().get(index);
    }

    public static int getPenCount() {
        return settings.getPens().size();
    }

    /**
     * Uses the remembered highlighter when its index is valid, otherwise the selected pen's
     * values. The pen branch passes the stored width as is, while the fallback multiplies
     * currentStrokeWidth by density, e.g. 1.5 at density 2.0 gives 3.0. Dash type is 0 in both
     * branches.
     */
    public static RecentBrivaTecInfo getRecentHighlighterInfo() {
        RecentBrivaTecInfo info;
        if (DebugFlags.highlighterIndex >= 0 && DebugFlags.highlighterIndex < getPenCount()) {
            int penIndex = DebugFlags.highlighterIndex;
            float strokeWidth = ((PenItem) settings.getPens().get(DebugFlags.highlighterIndex)).getStrokeWidth();
            int color = ((PenItem) settings.getPens().get(DebugFlags.highlighterIndex)).getColor();
            info = new RecentBrivaTecInfo(strokeWidth, penIndex, 0, color);
        } else {
            info = new RecentBrivaTecInfo(currentStrokeWidth * LayoutMetrics.density, selectedIndex, 0, currentColor);
        }

        return info;
    }

    /**
     * Same scheme as the highlighter getter, but the dash type comes from
     * DebugFlags.ballPenDashType in both branches rather than from the pen.
     */
    public static RecentBrivaTecInfo getRecentBallPenInfo() {
        RecentBrivaTecInfo info;
        if (DebugFlags.ballPenIndex >= 0 && DebugFlags.ballPenIndex < getPenCount()) {
            int penIndex = DebugFlags.ballPenIndex;
            int dashType = DebugFlags.ballPenDashType;
            float strokeWidth = ((PenItem) settings.getPens().get(DebugFlags.ballPenIndex)).getStrokeWidth();
            int color = ((PenItem) settings.getPens().get(DebugFlags.ballPenIndex)).getColor();
            info = new RecentBrivaTecInfo(strokeWidth, penIndex, dashType, color);
        } else {
            info = new RecentBrivaTecInfo(currentStrokeWidth * LayoutMetrics.density, selectedIndex, DebugFlags.ballPenDashType, currentColor);
        }

        return info;
    }

    // rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // State before loadPens: ball-pen mode in opaque black, dash type 0, and an empty listener
        // map.
        currentMode = PenType.ballPen;
        currentDashType = 0;
        currentColor = Color.argb(1.0F, 0.0F, 0.0F, 0.0F);
        viewListeners = new ArrayMap();
    }
}

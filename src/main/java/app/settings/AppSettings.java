/*
 * Holds the app-wide settings objects as shared static fields and fills them once, when the class
 * is first loaded, from JSON files under the platformSetting/Android files directory. Each of the
 * six configs starts from a default instance, is replaced by the parsed file when that file exists
 * and parses, and is then published through its static field. The static helpers read those shared
 * instances to answer layout and mode questions, such as the popup note position and size or
 * whether page flipping is allowed. setClampedPointer normalizes a position, writes it into the UI
 * config and asks that config to save.
 */
package app.settings;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SizeF;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;
import app.constants.LayoutMetrics;

import com.belvirix.flexcilnote.activities.configs.writing.JBelvirixUIConfigAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.writing.PenMode;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

public final class AppSettings {
    public static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Shared, mutable instances read by the helpers below; the static block replaces each of them,
     * in this order, with either a fresh default or the parsed file contents.
     */
    public static MiveViaSettings viewSettings = new MiveViaSettings();
    public static WritingUiConfig uiSettings = new WritingUiConfig();
    public static LassoConfig lassoConfig = new LassoConfig();
    public static LaserConfig laserConfig = new LaserConfig();
    public static EraserConfig eraserConfig = new EraserConfig();
    public static AudioConfig globalConfig = new AudioConfig();

    // Loads the stored configs, keeping the defaults when a file is missing or unreadable.
    static {
        // Each config is loaded the same way: create a default, make sure the settings directory
        // exists, build the file path, parse if the path is a regular file, then assign the static
        // field. Each static is assigned only after its own parse finishes.
        WritingUiConfig obj;
        MiveViaSettings obj2;
        LassoConfig obj3;
        LaserConfig obj4;
        EraserConfig obj5;
        AudioConfig obj6;
        try {
            obj = new WritingUiConfig();
            File dir = new File(CacheUtils.resolveFilesPath("platformSetting/Android"));
            if (dir.exists() == false) {
                dir.mkdirs();
            }
            // Joins the settings directory and the file name with a slash, giving
            // <dir>/writinguisetting.list.nosync; the Arrays.copyOf call only copies the
            // two-element argument array.
            String path = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "writinguisetting.list.nosync"}, 2));
            final File file = new File(path);
            if (file.isFile() && file.exists()) {
                final GsonBuilder registerTypeAdapter = new GsonBuilder();
                // Only the UI config is read with a custom type adapter; the other five use a
                // plain Gson, which honors @SerializedName names but ignores @Expose flags.
                registerTypeAdapter.registerTypeAdapter(WritingUiConfig.class, new JBelvirixUIConfigAdapter());
                Gson gson = registerTypeAdapter.create();
                // Opening the reader is outside the inner try, so an exception here skips the
                // inner catch and reaches the outer one, which rethrows it out of class
                // initialization.
                FileReader reader = new FileReader(path);
                try {
                    WritingUiConfig parsed = gson.fromJson(reader, WritingUiConfig.class);
                    // fromJson returns null for an empty file; this check then throws
                    // NullPointerException, which the catch below handles, so the default stays in
                    // place.
                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                    obj = parsed;
                } catch (Exception ex) {
                    // Parse failures are only printed; obj still holds the default, so a corrupt
                    // file yields default settings.
                    ex.printStackTrace();
                }
            }
            uiSettings = obj;
            obj2 = new MiveViaSettings();
            File dir2 = new File(CacheUtils.resolveFilesPath("platformSetting/Android"));
            if (dir2.exists() == false) {
                dir2.mkdirs();
            }
            String path2 = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "writingviewsetting.list.nosync"}, 2));
            final File file2 = new File(path2);
            if (file2.isFile() && file2.exists()) {
                Gson gson = new Gson();
                FileReader reader = new FileReader(path2);
                try {
                    MiveViaSettings parsed = gson.fromJson(reader, MiveViaSettings.class);
                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                    obj2 = parsed;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            viewSettings = obj2;
            obj3 = new LassoConfig();
            File dir3 = new File(CacheUtils.resolveFilesPath("platformSetting/Android"));
            if (dir3.exists() == false) {
                dir3.mkdirs();
            }
            String path3 = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "lasso.config.nosync"}, 2));
            final File file3 = new File(path3);
            if (file3.isFile() && file3.exists()) {
                Gson gson = new Gson();
                FileReader reader = new FileReader(path3);
                try {
                    LassoConfig parsed = gson.fromJson(reader, LassoConfig.class);
                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                    obj3 = parsed;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            lassoConfig = obj3;
            obj4 = new LaserConfig();
            File dir4 = new File(CacheUtils.resolveFilesPath("platformSetting/Android"));
            if (dir4.exists() == false) {
                dir4.mkdirs();
            }
            String path4 = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "laser.config.nosync"}, 2));
            final File file4 = new File(path4);
            if (file4.isFile() && file4.exists()) {
                Gson gson = new Gson();
                FileReader reader = new FileReader(path4);
                try {
                    LaserConfig parsed = gson.fromJson(reader, LaserConfig.class);
                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                    obj4 = parsed;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            laserConfig = obj4;
            obj5 = new EraserConfig();
            File dir5 = new File(CacheUtils.resolveFilesPath("platformSetting/Android"));
            if (dir5.exists() == false) {
                dir5.mkdirs();
            }
            String path5 = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "eraser.config.nosync"}, 2));
            final File file5 = new File(path5);
            if (file5.isFile() && file5.exists()) {
                Gson gson = new Gson();
                FileReader reader = new FileReader(path5);
                try {
                    EraserConfig parsed = gson.fromJson(reader, EraserConfig.class);
                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                    obj5 = parsed;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            eraserConfig = obj5;
            obj6 = new AudioConfig();
            File dir6 = new File(CacheUtils.resolveFilesPath("platformSetting/Android"));
            if (dir6.exists() == false) {
                dir6.mkdirs();
            }
            // The audio config comes from its own path supplied by CacheUtils rather than from the
            // settings directory, although that directory is still created above.
            String path6 = CacheUtils.getNoSyncConfigPath();
            final File file6 = new File(path6);
            if (file6.isFile() && file6.exists()) {
                Gson gson = new Gson();
                FileReader reader = new FileReader(path6);
                try {
                    AudioConfig parsed = gson.fromJson(reader, AudioConfig.class);
                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                    obj6 = parsed;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            globalConfig = obj6;
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable itself, unwrapped, so this outer throw is
            // never reached.
            throw rethrow(thrown);
        }
    }

    /**
     * Resets the popup note settings when no size is stored, so even a plain read can change
     * uiSettings; then returns the position for the current orientation.
     */
    public static PointF getPointerPosition() {
        if (uiSettings.hasPopupNoteSize() == false) {
            uiSettings.resetPopupNote();
        }
        return LayoutMetrics.isLandscape() ? uiSettings.getPopupNotePosLandScape() : uiSettings.getPopupNotePosPortrait();
    }

    public static SizeF getPageSize() {
        if (uiSettings.hasPopupNoteSize() == false) {
            uiSettings.resetPopupNote();
        }
        // A new SizeF is built, so the scaling below never alters the stored size.
        SizeF sizeF = new SizeF(uiSettings.getPopupNoteSize().getWidth(), uiSettings.getPopupNoteSize().getHeight());
        final float width2 = LayoutMetrics.screenSize.getWidth();
        // Shrink to the screen width, keeping the aspect ratio.
        if (sizeF.getWidth() > width2 && sizeF.getWidth() > 1.0f) {
            // Example: a stored 1200x900 on an 800-wide screen gives ratio 0.75 and a result of
            // 800x600. Sizes no wider than the screen, or at most 1 wide, are returned as stored.
            final float ratio = sizeF.getHeight() / sizeF.getWidth();
            sizeF = new SizeF(width2, ratio * width2);
        }
        return sizeF;
    }

    public static float getLeftMarginLimit() {
        final float scale = LayoutMetrics.density;
        // Returns -17 times the density, e.g. -34 at density 2.0; being negative, it lets
        // setClampedPointer accept positions slightly past the left screen edge.
        return -(10 * scale + 6 * scale + scale * 1);
    }

    public static boolean isSingleFingerPanningAllowed() {
        // Only large screens outside the compact layout consult the UI config flag; every other
        // screen allows single-finger panning.
        if (LayoutMetrics.isLargeScreen && LayoutMetrics.isCompactLayout() == false) {
            return AppSettings.uiSettings.isFloatingBrivaTec();
        }
        return true;
    }

    public static boolean isPageFlipAllowed() {
        // True only when annotations are not hidden, the mode is GESTURE, and reference links or
        // annotation markers are shown.
        return viewSettings.getHideAllAnnotations() == false && isGestureMode() != false && (viewSettings.getShowReferenceLink() != false || viewSettings.getShowAnnotationMarker());
    }

    public static boolean isGestureMode() {
        return uiSettings.getMode() == PenMode.GESTURE;
    }

    public static boolean isPenMode() {
        return uiSettings.getMode() == PenMode.PEN;
    }

    public static void setClampedPointer(float x, float y) {
        // n is the left margin limit as a fraction of screen width, e.g. -34 / 1000 = -0.034 at
        // density 2 on a 1000-wide screen.
        final float n = getLeftMarginLimit() / LayoutMetrics.screenSize.getWidth();
        // Converts pixels to fractions of the screen; e.g. (-100, 2400) on a 1000x2000 screen
        // becomes (-0.1, 1.2), and the checks below clamp it to (-0.034, 1.0).
        PointF clampedPoint = new PointF(x / LayoutMetrics.screenSize.getWidth(), y / LayoutMetrics.screenSize.getHeight());
        if (clampedPoint.x < n) {
            clampedPoint.x = n;
        }
        if (clampedPoint.y < 0.0f) {
            clampedPoint.y = 0.0f;
        }
        if (clampedPoint.x > 1.0f) {
            clampedPoint.x = 1.0f;
        }
        if (clampedPoint.y > 1.0f) {
            clampedPoint.y = 1.0f;
        }

        uiSettings.setFloatingPenToolbarPosRatio(clampedPoint);
        uiSettings.saveConfig();
    }

    public static void setOffsetPosition(float x, float y) {
        // Passes the raw coordinates straight through; unlike setClampedPointer, there is no
        // clamping and no saveConfig call here.
        uiSettings.placePopupNote(x, y);
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Follows the laser from the floating toolbar, through its settings balloon, to a press on the
 * page. The colour chosen in the balloon is checked twice: in AppSettings.laserConfig right after
 * the tap, and in the paint of a circle the drawing surface draws at the press point, captured
 * with a recording canvas. A last drag checks that the laser adds no page objects. Teardown writes
 * back the colour captured at construction, restores the pen and stops the stub server.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorItemButton;
import com.belvirix.flexcilnote.ui.ballonpopup.laser.LaserEdtingLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.page.PageRenderer;
import app.drawing2.DrawingView;
import app.drawing2.PenManager;
import app.settings.AppSettings;
import stub.platform.CoursePlatformServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The laser pointer, in a PDF opened from the main screen: the floating toolbar shows its
 * laser button (gesture mode, the compact screen's laser mode), hides it in pen mode and shows it
 * again back in gesture mode; a tap picks the laser, a tap on the active laser opens its settings
 * balloon, whose colour grid sets the laser's colour; a stylus held on the page shows the laser's
 * point there in that colour, on the drawing surface over the pages, and writes nothing on the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserPointerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
    // AppSettings loads once per process: the colour chosen here would stay for the next tests.
    private final int colourBefore = AppSettings.laserConfig.getSelectingLaserColor();

    @After
    public void tearDown() {
        AppSettings.laserConfig.setSelectingLaserColor(colourBefore);
        EditorTestSupport.restorePen();
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void laserButtonPicksTheLaserItsSettingsAndItPoints() throws Exception {
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Laser", 1));
        View laser = activity.findViewById(R.id.id_floating_laser);
        // isShown can be true for a view of width 0, so the width is checked as well.
        assertTrue(laser.isShown() && laser.getWidth() > 0);
        // Pen mode gives the compact screen's room to the pen tools; gesture mode shows the laser again.
        View modeIcon = activity.findViewById(R.id.id_mode_btn);
        PenModeTest.tap(activity, modeIcon);
        assertFalse(laser.isShown());
        PenModeTest.tap(activity, modeIcon);
        assertTrue(laser.isShown() && laser.getWidth() > 0);
        PenModeTest.tap(activity, laser);
        assertTrue(PenManager.isLaserMode());

        PenModeTest.tap(activity, laser);
        BallonPopupContainer balloons = activity.findViewById(R.id.id_ballon_popup_container);
        assertEquals(View.VISIBLE, balloons.getVisibility());
        LaserEdtingLayout settings = (LaserEdtingLayout) balloons.content;
        // Child index 3 is the fourth laid-out colour cell; the assertions compare against that
        // button's own colour, not against a fixed value.
        ColorItemButton green = settings.colorRecycler.getChildAt(3).findViewById(R.id.id_color_btn);
        PenModeTest.tap(activity, green);
        assertEquals(green.getColor(), AppSettings.laserConfig.getSelectingLaserColor());
        // Back closes the balloon before the page is touched.
        activity.onBackPressed();
        EditorTestSupport.idle(activity);

        DrawingView page = activity.writingFragment.pdfView.pageViews.get(0);
        float x = page.getX() + page.getWidth() * 0.5f;
        float y = page.getY() + page.getHeight() * 0.5f;
        View gestures = activity.findViewById(R.id.id_writing_gesture_view);
        // A one-point touch goes down and up at the page centre; the surface is drawn only
        // afterwards, so the point must still be shown then.
        EditorTestSupport.touches(gestures, MotionEvent.TOOL_TYPE_STYLUS, new float[][]{{x, y}});
        List<String> circles = new ArrayList<>();
        View surface = activity.findViewById(R.id.id_writing_drawing_surface);
        // The recorder gets a surface-sized bitmap and overrides drawCircle, so each circle the
        // surface draws is logged as "cx,cy colour" for an exact string match below.
        surface.draw(new ViewPdfPageTest.Recorder(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(cx + "," + cy + " " + paint.getColor());
            }
        });
        // The float text must match exactly, so the circle's centre must be the touch point
        // itself, unshifted. The recorded list serves as the failure message.
        assertTrue(circles.toString(), circles.contains(x + "," + y + " " + green.getColor()));
        EditorTestSupport.touches(gestures, MotionEvent.TOOL_TYPE_STYLUS, new float[][]{{x, y}, {x + 20f, y}, {x + 40f, y}});
        EditorTestSupport.idle(activity);
        PageRenderer objects = activity.writingFragment.pdfView.getPageRenderer(0);
        // A page that never got a renderer also counts as having no objects written.
        assertTrue(objects == null || objects.objects.list.isEmpty());
    }
}

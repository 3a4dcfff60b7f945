/*
 * Launches the app in Robolectric the way a launcher would, then prints what each activity shows.
 * start() resolves the package's MAIN/LAUNCHER intent to an activity and builds it through
 * setup(). It drains the main looper, prints the decor view tree through print() and, under native
 * graphics, draws it to a PNG through screenshot(). When that activity finishes itself, the
 * activity it started becomes the next hop, for at most four hops. The Runner's static block sets
 * the graphics-mode system property before Robolectric reads it, and screenshot() reads the same
 * property back to decide whether real pixels can be drawn.
 */
package com.belvirix.flexcilnote;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does: the manifest's Application, then the activity that the
 * manifest's MAIN/LAUNCHER intent resolves to, through its lifecycle, following the activities it
 * starts in its place. Prints each activity and its view tree; where native graphics loads
 * (Linux x86_64), saves a screenshot under target/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(AppStart.Runner.class)
public class AppStart {

    /** Native graphics ships for Linux x86_64 only; elsewhere the start runs in legacy graphics. */
    public static class Runner extends RobolectricTestRunner {
        static {
            // Runs once when the runner class loads, before any test environment exists, so the
            // property is already set when Robolectric chooses its graphics mode; any other
            // architecture leaves it unset and the default mode applies.
            String arch = System.getProperty("os.arch");
            if ("amd64".equals(arch) || "x86_64".equals(arch)) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // setPackage keeps resolution to this app's own activities, so no other installed package
        // can answer the launcher intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Caps the chain of activities at four. For example, a first screen that finishes and
        // starts a second, which finishes and starts a third, uses three hops. A null intent ends
        // the loop early.
        for (int hop = 0; intent != null && hop < 4; hop++) {
            // resolveActivity gives null when nothing in the package matches; the run then ends
            // with a message rather than a failed assertion.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("No activity resolves " + intent);
                return;
            }
            String name = info.activityInfo.name;
            Class<? extends Activity> type;
            try {
                // asSubclass throws ClassCastException if the resolved name is not an Activity,
                // which fails the test.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Activity " + name + " is not built yet (see README: sources left out)");
                return;
            }
            // setup() runs create, start, postCreate, resume and visible, so the view tree is
            // attached and measured before it is printed or drawn.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Runs main-thread work the activity posted during its start, such as a delayed
            // finish() or startActivity(), so isFinishing below reflects it.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            System.out.println("Activity: " + name + (activity.isFinishing() ? " (finishing)" : ""));
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            screenshot(root, activity.getClass().getSimpleName());
            // getNextStartedActivity takes the intent the shadow recorded and returns null if the
            // finishing activity started nothing; a null intent, or an activity that stays, ends
            // the loop.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }

    /**
     * Depth-first, one line per view, each child indented two spaces more than its parent. A line
     * holds the class name, the id's resource entry name, the quoted text of a non-empty TextView
     * and a tag when the view is not visible.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // VISIBLE adds nothing, GONE adds [gone], and every other value is reported as
        // [invisible].
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View root, String name) throws Exception {
        // Legacy graphics draws no real pixels, and a root that was never laid out has width 0,
        // which Bitmap.createBitmap would reject.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode")) || root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, resolved against the working directory; a later run for the same activity
        // class overwrites the same file.
        File file = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}

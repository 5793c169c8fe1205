/*
 * Boots the app inside Robolectric the way the launcher would. It finds the launcher activity
 * through the package manager rather than by class name, and setup() runs that activity through
 * create, start and resume. Once the main looper is drained, it writes the decor view's hierarchy
 * as indented text and draws the same view into a PNG. Both files go under an output directory
 * that the start.out system property can override. The recursive dump helper is the only writer of
 * the tree file after its header line.
 */
package com.alreno.arplan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric as the Android host would: the manifest's application,
 * then its launcher activity, created and resumed. Writes the view tree and a PNG of the screen
 * to target/start/. Run it with: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; if the manifest declares no launcher activity the list is
        // empty and the run fails here with IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // The class is loaded by the name the manifest gives, so the cast is unchecked and nothing
        // at this point verifies it is an Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Runs the work posted to the main looper during startup, so the dump and the drawing see
        // the settled layout.
        shadowOf(Looper.getMainLooper()).idle();

        // Defaults to target/start relative to the working directory; mkdirs reports failure only
        // by its return value, so an unwritable path shows up when the files are opened.
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        try (PrintWriter tree = new PrintWriter(new File(out, "view-tree.txt"), "UTF-8")) {
            tree.println(app.getClass().getName() + " / " + activity.getClass().getName());
            dump(root, "", tree);
        }
        // A view that has not been laid out reports 0 for width or height, and createBitmap
        // rejects zero sizes, so each side is clamped to at least 1 pixel.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Started " + activity.getClass().getName() + "; wrote " + out.getAbsolutePath());
    }

    /**
     * Writes one line per view, depth first, with each child indented two spaces deeper than its
     * parent; a line reads like android.widget.TextView #title "Hi" [0,24 400x48], the bracket
     * holding left,top relative to the parent and then width x height, with " hidden" added for
     * INVISIBLE or GONE views.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry, such as ones assigned at runtime, make
                // getResourceEntryName throw Resources.NotFoundException, so the raw number is
                // printed instead.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getName() + id + text + " [" + view.getLeft() + "," + view.getTop()
                + " " + view.getWidth() + "x" + view.getHeight() + "]" + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}

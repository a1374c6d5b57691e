/*
 * Starts the app's launcher activity in a single Robolectric test, lets it settle, then gathers
 * the activity's decor view and every other window root from the window manager. Each shown root
 * has its visible texts printed and is drawn, in order, onto one bitmap sized to the first shown
 * root, and that bitmap is saved as a PNG.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Does the host's part for the start: Robolectric creates the Application that the manifest names;
 * this launches the manifest's launcher activity (or the activity that the setting start.activity
 * names), lets the main looper run until the screen has settled, prints the texts of the visible
 * views of every window and writes the screen to target/start-screen.png (or the file that
 * start.png names).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When start.activity is set, the launch intent is pointed at that class with setClassName
        // and keeps the launcher intent's other contents.
        String activityName = System.getProperty("start.activity", launch.getComponent().getClassName());
        Class<? extends Activity> launcher = Class.forName(activityName).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(context, activityName)).setup().get();
        // Fifty rounds of idling, each with a 20 ms sleep, give about a second of real time for
        // work on other threads to post its results to the main looper.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View first = null;
        Bitmap screen = null;
        Canvas canvas = null;
        java.util.List<View> roots = new java.util.ArrayList<>();
        // The decor view goes first, so that a shown activity sets the bitmap size; contains keeps
        // it from being added again if the window manager lists it too.
        roots.add(activity.getWindow().getDecorView());
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && !roots.contains(root)) {
                roots.add(root);
            }
        }
        for (View root : roots) {
            // Hidden roots are skipped, so the first shown root decides the bitmap size even when
            // it is not the activity's.
            if (root == null || !root.isShown()) {
                continue;
            }
            System.out.println("== window " + root.getContext().getClass().getSimpleName());
            printTexts(root);
            if (first == null) {
                first = root;
                screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(screen);
                canvas.drawColor(Color.WHITE);
            } else {
                // Each later window first gets a black wash with alpha 0x99, about 60 percent,
                // over what is already drawn, dimming it the way a dialog dims the screen.
                canvas.drawColor(0x99000000);
            }
            int[] at = new int[2];
            // The root's screen position shifts the canvas, so a window such as a dialog is drawn
            // where it sits; restore undoes the shift before the next root.
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        // screen stays null when no root is shown, and then no file is written.
        if (screen != null) {
            File png = new File(System.getProperty("start.png", "target/start-screen.png"));
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + png.getAbsolutePath());
        }
    }

    /**
     * The walk is depth first and stops at any view that is not shown, since isShown also checks
     * its ancestors; a TextView with empty text prints its hint in brackets instead, and
     * subclasses such as buttons and edit texts are printed too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            } else if (((TextView) view).getHint() != null) {
                System.out.println("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

/*
 * Walks the app's first two screens in one Robolectric run against a local stub server. run starts
 * the server process, takes its address from the first line it prints, and drives the launcher
 * activity and then the activity that its enter button starts. It calls show on each screen, which
 * renders the window to a PNG and hands the root view to printTexts for a depth-first walk. The
 * server process lives for the whole run and is destroyed in the finally block, even when a step
 * throws.
 */
package com.evviria.osmanmir;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evviria.osmanmir.apipath.Api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app, not a test: `mvn -q test -Dtest=Launcher` (README). Runs stubs/server.py on
 * 127.0.0.1, points Api.baseurl at it, starts the launcher activity as Android does, taps into
 * gotoMain, and for each screen saves a screenshot under target/screens/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void run() throws Exception {
        // Port 0 is passed so that the operating system picks a free port; the actual address
        // therefore has to be read back from the server's output.
        Process server = new ProcessBuilder("python3", "stubs/server.py", "--port", "0").start();
        try {
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            Api.baseurl = line.replace("listening on ", "") + "php/main/api/";

            Context context = RuntimeEnvironment.getApplication();
            // The launch intent is resolved from the package's manifest, so the first activity is
            // chosen the way Android would choose it rather than by a fixed class.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity home = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(home, "1-home");

            home.findViewById(R.id.btnenter).performClick();
            // Robolectric records an activity start but does not perform it, so the recorded
            // intent is used to build and set up the next activity by hand.
            Intent next = shadowOf(home).getNextStartedActivity();
            ActivityController<? extends Activity> main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            TextView details = main.get().findViewById(R.id.lbldetails);
            // Both the screenshot and the printed texts depend on the biography text having
            // arrived from the server.
            ContentServer.await("the biography", () -> details.length() > 0);
            // Twenty rounds advance the paused main looper by 100 ms each, two seconds of
            // simulated time in all, while the real sleeps give background replies time to post
            // their results.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            show(main.get(), "2-" + main.get().getClass().getSimpleName());
            // Pausing lets the activity stop its own work before the server goes away; in
            // SectionsTest, a pause cancels the biography slideshow timer.
            main.pause();
        } finally {
            server.destroy();
        }
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap is as large as the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The PNG format is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextView subclasses, so their labels are printed too, while empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

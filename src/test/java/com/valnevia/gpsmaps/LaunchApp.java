/*
 * Runs the app once as a start command, without asserting anything. It serves places.tsv over HTTP
 * on a free loopback port, points gpsmaps.places.base at it, and launches whichever activity the
 * package's launch intent names. Once the main looper is idle, it draws the window into a PNG and
 * prints the visible non-empty texts, depth first. The server stops in finally, so a failed launch
 * does not leave the port open.
 */
package com.valnevia.gpsmaps;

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

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import placesstub.PlacesServer;

/**
 * The start command (see README): starts the Places stand-in server on a loopback port, points
 * the app at it, launches the manifest's launcher activity as the Android launcher would, then
 * saves a screenshot of the first screen to target/screenshot.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        HttpServer server = PlacesServer.start(0, Paths.get("stubs/server/places.tsv"));
        // Set before the activity is built, since PlacesConstants.baseUrl reads the property on
        // every call.
        System.setProperty("gpsmaps.places.base", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the launch intent's component, not a fixed name, so the
            // manifest decides what starts. asSubclass throws ClassCastException if that class is
            // not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs the posted tasks so the first screen is complete before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. Native graphics mode gives it real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the file lands in target under the working directory, which must
            // already exist for the stream to open.
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
            printTexts(root);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Stops at any view that is not VISIBLE, so hidden subtrees print nothing, and skips empty
     * texts.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

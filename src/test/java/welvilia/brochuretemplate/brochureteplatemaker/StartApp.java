/*
 * Runs the app under Robolectric with native graphics, starting from its launcher intent and
 * taking one activity at a time. The system property brochure.api.url is set to the local
 * TemplateServer's URL first. Each activity is built from its intent, and the main looper is idled
 * until the app starts another activity or the wait runs out. The screen is then printed, drawn to
 * a PNG, and the next started intent is followed. The run ends after 10 screens or when no
 * activity was started, and the server is stopped in every case.
 */
package welvilia.brochuretemplate.brochureteplatemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import templateserver.TemplateServer;

/**
 * The host of the README's start command: starts the template server stand-in, launches the
 * manifest's launcher activity in Robolectric, follows each activity the app itself starts, saves
 * a PNG of every screen under target/screens/ and prints the activity names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TemplateServer server = TemplateServer.start();
        // The property is set before any activity is built, so the launched activities can read
        // the local server's URL.
        System.setProperty("brochure.api.url", server.apiUrl());
        File screens = new File("target/screens");
        screens.mkdirs();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The run is capped at 10 screens, even if activities keep starting one another.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
                // Waits up to 12 rounds, each 500 ms of looper time plus 100 ms of real sleep, so
                // background work can finish. peek leaves the started intent in the queue.
                for (int i = 0; i < 12 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(100);
                }
                String name = activity.getClass().getSimpleName();
                System.out.println("screen " + screen + ": " + activity.getClass().getName());
                // Each file is named with a two-digit screen number and the simple class name, for
                // example 03-Name.png for screen 3.
                save(activity.getWindow().getDecorView(), new File(screens, String.format("%02d-%s.png", screen, name)));
                // This call takes the intent off the queue, and null ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view that was never laid out has a width or height of 0. max(1, …) keeps createBitmap,
        // which rejects a size of 0, from getting one.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Runs the app's launcher activity under Robolectric against a local RecruiterServer and reports
 * what the first screen shows. start() starts the server with argument 0 and publishes its base
 * URL in the "recruiter.server" system property before the activity is built. It then drives
 * TutorialsActivity through setup and drains the main looper. After that it prints the visible
 * texts with printTexts and renders the decor view into a PNG. The finally block stops the server
 * whether or not any of these steps throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrifen.recruiter.Activity.TutorialsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import recruiterstub.RecruiterServer;

/**
 * The app's start in its host: Robolectric plays the device. It starts the stand-in server on
 * loopback, points the app at it, launches the launcher activity as a new user's first launch,
 * prints the screen's title and visible texts and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RecruiterServer server = RecruiterServer.start(0);
        // Set before buildActivity so that anything reading "recruiter.server" during launch
        // already sees this server's URL.
        System.setProperty("recruiter.server", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(TutorialsActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Runs everything queued on the main looper, so work posted during setup has finished
            // before the view tree is read.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            System.out.println("Server: " + server.baseUrl());
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.println("Title: " + activity.getTitle());
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws
            // IllegalArgumentException if either size is zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk of the view tree. A view that is not shown is skipped with its whole
     * subtree, because isShown is false for its descendants too. Every shown TextView subclass
     * with non-empty text is printed, including buttons and edit boxes.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

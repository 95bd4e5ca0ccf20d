/*
 * Builds the activity that the launch intent names under Robolectric with native graphics. It runs
 * the pending main-looper work, prints the title and every visible non-empty text in the view
 * tree, then draws the window's decor view into a bitmap and writes it as a PNG.
 */
package org.selnolin.poultrymanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a launcher does (README: "Start the app"): prints the first screen's title and
 * visible text and saves it as target/launch.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Background tasks run at once on the calling thread, so the work the first screen starts
        // is finished before the screen is captured.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by the name the launch intent carries, so whichever activity the
        // manifest marks as the launcher is the one built.
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, main).setup().get();
        // Running the queued main-looper work lets posted results reach the views before they are
        // printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + screen.getTitle());
        View root = screen.getWindow().getDecorView();
        print(root);
        // The bitmap takes the size the decor view got from layout during setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target directory makes
        // FileOutputStream throw.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/launch.png");
    }

    private static void print(View view) {
        // A view that is not shown is skipped along with all its children, so text inside a hidden
        // layout is never printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

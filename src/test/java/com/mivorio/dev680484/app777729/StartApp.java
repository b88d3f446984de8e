/*
 * Launches the manifest's launcher activity from the package manager's launch intent, just as the
 * launcher would. It idles the main looper until the grid's thumbnails have loaded, then draws the
 * window's decor view into a bitmap and writes it to target/screen.png. Native graphics mode makes
 * the drawing render real pixels.
 */
package com.mivorio.dev680484.app777729;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would, on a phone-sized screen: the manifest's launcher activity,
 * once its images have loaded, is drawn to target/screen.png. Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher component, so the test needs no fixed activity
        // class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Waits at most 100 rounds of 50 ms, about 5 seconds. Unlike Idle.until it does not fail
        // on timeout, and it draws whatever has loaded by then.
        for (int i = 0; i < 100 && !imagesLoaded(screen); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The qualifiers give a 360 by 640 dp screen, which at xhdpi's scale of 2 is 720 by 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    /**
     * Counts as loaded only when the grid has children and none of their thumbnails carries a tag.
     * An empty grid never counts as loaded.
     */
    private static boolean imagesLoaded(View screen) {
        RecyclerView grid = screen.findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }
}

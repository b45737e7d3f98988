/*
 * Launches whichever activity the manifest declares for the launcher intent, just as the home
 * screen would. It then polls the main looper until every grid cell shows a thumbnail or the wait
 * runs out. After that it prints the action bar title and the number of grid cells, and renders
 * the window's decor view into a PNG file.
 */
package com.mivorio.dev648448.app796156;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, from the launcher intent of its manifest, prints what the
 * screen shows and saves a picture of it to target/start.png. Run it with
 * mvn -q test -Dtest=StartApp (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is loaded by name and cast with asSubclass, so a launcher activity
        // that does not extend AppCompatActivity fails here with ClassCastException.
        Class<? extends AppCompatActivity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        // setup() drives create, start, postCreate, resume and visible, so the grid is laid out
        // before polling begins.
        AppCompatActivity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // The thumbnails decode on the AsyncTask threads; their results arrive on the main looper.
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
        // Waits at most 50 rounds of 50 ms, about 2.5 s, then goes on even if some thumbnails are
        // still empty.
        for (int i = 0; i < 50 && !thumbnailsDrawn(grid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + screen.getSupportActionBar().getTitle());
        System.out.println("Grid cells: " + grid.getChildCount());

        View window = screen.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi (twice the density), so the screen is
        // 720x1280 pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        FileOutputStream out = new FileOutputStream("target/start.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: target/start.png");
    }

    private static boolean thumbnailsDrawn(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell without a drawable counts as not yet loaded. A grid with no cells counts as
            // done, so the wait ends at once.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}

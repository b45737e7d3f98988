/*
 * Checks what happens when the root layout is drawn on a hardware-accelerated canvas. The test
 * expects the canvas's maximum bitmap size to be copied into the static fields of TextureLimits.
 * It expects the root to stop drawing afterwards. It also expects the thumbnails decoded later in
 * the activity's lifecycle to be scaled down to those limits. Order matters: the draw happens
 * after create but before start and resume, so the limits are already set when decoding begins.
 */
package com.mivorio.dev648448.app796156;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureLimitsTest {

    /** A canvas as a hardware-accelerated draw hands it, with small texture limits. */
    private static final class SmallTextureCanvas extends Canvas {
        SmallTextureCanvas() {
            // The backing bitmap only makes this a working Canvas. The reported limits come from
            // the overrides below, not from its size.
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public boolean isHardwareAccelerated() {
            return true;
        }

        @Override
        public int getMaximumBitmapWidth() {
            return 40;
        }

        @Override
        public int getMaximumBitmapHeight() {
            return 20;
        }
    }

    @After
    public void restoreLimits() {
        // The limits are static and shared by every test in the same process, so they go back to
        // 2048 to keep other tests decoding at full size.
        TextureLimits.maxBitmapWidth = 2048;
        TextureLimits.maxBitmapHeight = 2048;
    }

    @Test
    public void aHardwareDrawOfTheRootLimitsTheDecodedPhotos() {
        // AsyncTasks run inline on the posting thread, so each decode ends inside the looper idle
        // below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only create() runs here, so no thumbnail has been decoded before the hardware draw sets
        // the limits.
        ActivityController<Gallery150852> controller = Robolectric.buildActivity(Gallery150852.class).create();
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) content.getChildAt(0);
        root.draw(new SmallTextureCanvas());
        assertEquals(40, TextureLimits.maxBitmapWidth);
        assertEquals(20, TextureLimits.maxBitmapHeight);
        // After recording the limits, the root has set itself to skip drawing.
        assertTrue(root.willNotDraw());

        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // The 96x64 photos are halved until they fit: 24x16.
            assertEquals(24, bitmap.getWidth());
            assertEquals(16, bitmap.getHeight());
        }
    }
}

package com.mivorio.dev648448.app796156;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {
    private static final int[] PHOTO_COLORS = {0xD32F2F, 0x388E3C, 0x1976D2, 0xFBC02D};

    private Gallery150852 index;
    private RecyclerView grid;

    @Before
    public void launchFromLauncher() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        index = (Gallery150852) Robolectric.buildActivity(Gallery150852.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) index.findViewById(R.id.recycler);
    }

    @Test
    public void opensOnTheGridOfPhotoThumbnails() {
        assertEquals("Gallery", index.getSupportActionBar().getTitle().toString());
        int entries = index.getResources().getStringArray(R.array.Gallery150852_photo_index_files).length;
        assertEquals(entries, grid.getAdapter().getItemCount());
        assertEquals(entries, grid.getChildCount());
        for (int i = 0; i < entries; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            assertNear(PHOTO_COLORS[i], pixel);
        }
    }

    static void assertNear(int rgb, int pixel) {
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - (rgb >> 16)) < 8
                && Math.abs(Color.green(pixel) - ((rgb >> 8) & 0xff)) < 8
                && Math.abs(Color.blue(pixel) - (rgb & 0xff)) < 8);
    }
}

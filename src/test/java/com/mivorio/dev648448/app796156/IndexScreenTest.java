/*
 * Drives the index activity in Robolectric as a launcher would start it, with async tasks run
 * inline so thumbnails are decoded before any assertion. The tests check the grid's title, count
 * and thumbnail colours, and that a tap opens the viewer at that position. They also check that
 * the long-press menu shares a provider uri. Finally they cover the wallpaper flow: permission
 * request, grant, copy of the asset to a numbered file, the attach chooser, and a single toast per
 * set. Native graphics mode produces real decoded pixels, so centre colours can be compared.
 */
package com.mivorio.dev648448.app796156;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {
    /**
     * Expected centre colour of each grid entry in order, as 0xRRGGBB without alpha; assertNear
     * compares them channel by channel.
     */
    private static final int[] PHOTO_COLORS = {0xD32F2F, 0x388E3C, 0x1976D2, 0xFBC02D};

    private Gallery150852 index;
    private RecyclerView grid;

    @Before
    public void launchFromLauncher() {
        // Runs every AsyncTask on the calling thread, so ImageLoadTask completes within setup and
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Uses the launcher's own intent, so the activity sees the same action and categories as a
        // real launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        index = (Gallery150852) Robolectric.buildActivity(Gallery150852.class, launch).setup().get();
        // Idling the main looper delivers posted work, including the onPostExecute calls that draw
        // the thumbnails.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) index.findViewById(R.id.recycler);
    }

    @Test
    public void opensOnTheGridOfPhotoThumbnails() {
        assertEquals("Gallery", index.getSupportActionBar().getTitle().toString());
        int entries = index.getResources().getStringArray(R.array.Gallery150852_photo_index_files).length;
        assertEquals(entries, grid.getAdapter().getItemCount());
        // A child count equal to the item count means every cell was bound and laid out, so
        // getChildAt(i) below reaches entry i.
        assertEquals(entries, grid.getChildCount());
        for (int i = 0; i < entries; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            assertNear(PHOTO_COLORS[i], pixel);
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() {
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(new ComponentName(index, Gallery150852_Content.class), started.getComponent());
        // The viewer receives the tapped position in the index_position extra, and CLEAR_TOP
        // reuses a viewer already in the task instead of stacking another one.
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void sharingFromTheLongPressMenuSendsTheAssetUri() {
        Screens.chooseFromLongPressMenu(grid.getChildAt(1), "Share");

        Intent send = Screens.innerIntent(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Grid entry 1 maps to photo2.jpg, so entry positions and file numbers are one apart.
        assertEquals(Uri.parse("content://com.mivorio.dev648448.app796156.provider.FileAssetProvider/"
                + Screens.PHOTOS + "photo2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void settingAsWallpaperAfterTheGrantCopiesThePhotoAndOffersTheChooser() throws Exception {
        // A wallpaper change from elsewhere shows no toast.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        Screens.chooseFromLongPressMenu(grid.getChildAt(3), "Set as wallpaper");
        // Without the grant, choosing the action only requests WRITE_EXTERNAL_STORAGE, and the
        // request appears as a started permission activity.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 2 is the code the activity uses for this permission, as the rationale test
        // also asserts.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        File copy = Screens.named("wallpaper.jpg");
        // Entry 3's asset is copied byte for byte to wallpaper.jpg.
        assertArrayEquals(Screens.asset(Screens.PHOTOS + "photo4.jpg"), Screens.read(copy));
        Screens.assertAttachChooser(shadowOf(index).getNextStartedActivity(), copy);

        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first change after a set shows a toast; the second broadcast leaves the count
        // at one.
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // With the permission held, a second set leaves a new file, and a MediaStore row already
        // holding that path is reused.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        // A single row with _ID 42 answers the MediaStore lookup, so the attach intent must carry
        // the uri ending in 42.
        row.setResults(new Object[][]{{42}});
        shadowOf(index.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Screens.chooseFromLongPressMenu(grid.getChildAt(0), "Set as wallpaper");
        // The second copy takes the next name, wallpaper1.jpg, so the first copy is not
        // overwritten.
        assertArrayEquals(Screens.asset(Screens.PHOTOS + "photo1.jpg"), Screens.read(Screens.named("wallpaper1.jpg")));
        Intent attach = Screens.innerIntent(shadowOf(index).getNextStartedActivity());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attach.getData());
    }

    @Test
    public void theRationaleLeadsToTheRequestAndADenialSetsNothing() {
        // Forcing the rationale makes the activity show its dialog before any request.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Screens.chooseFromLongPressMenu(grid.getChildAt(0), "Set as wallpaper");
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // No request has been made yet; it waits for the dialog's positive button.
        assertNull(shadowOf(index).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial nothing starts and Screens.count() stays at zero.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertEquals(0, Screens.count());
    }

    static void assertNear(int rgb, int pixel) {
        // Each channel must be within 7 of the expected value: for 0x388E3C, green 142 accepts 135
        // to 149. The pixel's alpha is ignored.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - (rgb >> 16)) < 8
                && Math.abs(Color.green(pixel) - ((rgb >> 8) & 0xff)) < 8
                && Math.abs(Color.blue(pixel) - (rgb & 0xff)) < 8);
    }
}

/*
 * Opens the photo viewer activity with or without a start position and checks its pages through
 * the fragments the pager adapter keeps references to. The tests cover the theme and page margin,
 * and each page's title, caption and photo. They also cover caption toggling across live pages and
 * through recreation, and sharing and wallpaper setting from both the options menu and the
 * long-press menu.
 */
package com.mivorio.dev648448.app796156;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private ActivityController<Gallery150852_Content> controller;
    private Gallery150852_Content viewer;

    @Before
    public void overrideExecutor() {
        // Async decodes run inline, so a page's photo is drawn by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void open(Integer position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery150852_Content.class);
        // A null position leaves the extra out, so the default start page is tested.
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        controller = Robolectric.buildActivity(Gallery150852_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        viewer = controller.get();
    }

    private View page(int position) {
        // Reads the live view of the fragment the adapter recorded for this position.
        PhotoViewerFragment fragment = (PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void opensOnTheChosenPhotoWithItsTitleAndCaption() {
        open(2);
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, viewer.getThemeResId());
        // There are four pages, one per photo, and the position from the extra is shown first.
        assertEquals(4, viewer.pager.getAdapter().getCount());
        assertEquals(2, viewer.pager.getCurrentItem());
        // The page margin is 16 dp converted to pixels, truncated the same way.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                viewer.getResources().getDisplayMetrics()), viewer.pager.getPageMargin());
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page(2).findViewById(R.id.photo_caption)).getText().toString());
        // A drawable is present because the inline decode finished during setup.
        assertNotNull(((ImageView) page(2).findViewById(R.id.photo)).getDrawable());

        // Opening again without the extra starts at page 0.
        open(null);
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Red", ((TextView) page(0).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        open(2);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // One toggle hides captions on the current page and on both neighbours, since all three
        // pages are alive.
        assertEquals(View.GONE, captionVisibility(2));
        assertEquals(View.GONE, captionVisibility(1));
        assertEquals(View.GONE, captionVisibility(3));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(2));
        assertEquals(View.VISIBLE, captionVisibility(3));

        // A third toggle, so captions are hidden going into the recreation.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        viewer = controller.get();
        // The restored page reads the hidden state from its saved arguments.
        assertEquals(View.GONE, captionVisibility(viewer.pager.getCurrentItem()));
        // A page made after the recreation starts hidden too.
        viewer.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(0));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The toggle still reaches page 0 after the recreation.
        assertEquals(View.VISIBLE, captionVisibility(0));
    }

    @Test
    public void sharesTheCurrentPhotoFromTheOptionsAndTheLongPressMenu() {
        open(2);
        // Position 2 is photo3.jpg, because page positions and file numbers are one apart.
        Uri expected = Uri.parse("content://com.mivorio.dev648448.app796156.provider.FileAssetProvider/"
                + Screens.PHOTOS + "photo3.jpg");
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = Screens.innerIntent(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The long-press menu on the photo must give the same uri as the options menu.
        Screens.chooseFromLongPressMenu(page(2).findViewById(R.id.photo), "Share");
        send = Screens.innerIntent(shadowOf(viewer).getNextStartedActivity());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setsTheCurrentPhotoAsWallpaperFromTheOptionsAndTheLongPressMenu() throws Exception {
        // The grant is given before opening, so setting the wallpaper copies the photo at once
        // with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        java.io.File copy = Screens.named("wallpaper.jpg");
        assertArrayEquals(Screens.asset(Screens.PHOTOS + "photo2.jpg"), Screens.read(copy));
        Screens.assertAttachChooser(shadowOf(viewer).getNextStartedActivity(), copy);

        Screens.chooseFromLongPressMenu(page(1).findViewById(R.id.photo), "Set as wallpaper");
        // The second set writes wallpaper1.jpg and keeps the first copy.
        Screens.assertAttachChooser(shadowOf(viewer).getNextStartedActivity(), Screens.named("wallpaper1.jpg"));
    }
}

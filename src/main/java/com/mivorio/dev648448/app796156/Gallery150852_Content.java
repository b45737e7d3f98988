/*
 * Full-screen photo viewer that pages through images stored as assets, using parallel string
 * arrays for file names, titles and captions. PhotoPagerAdapter builds a PhotoViewerFragment for
 * each entry and keeps weak references to them, so caption visibility can be pushed to pages that
 * already exist; that visibility is held in captionsShown and saved across recreation. The options
 * and context menus lead either to sharing through a chooser with a content URI, or to setting the
 * current photo as wallpaper. Wallpaper first asks for storage permission, then streams the asset
 * to WallpaperManager or copies it to the public Pictures folder and offers it through an
 * attach-data chooser. A receiver registered in onCreate and unregistered in onDestroy confirms a
 * wallpaper change only while wallpaperPending is set.
 */
package com.mivorio.dev648448.app796156;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery150852_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this screen, and whatever it keeps
     * outlives a single activity.
     */
    private static MivorioActivity.ActivityHelper adManager = new MivorioActivity.ActivityHelper();

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int currentIndex = -1;

    private boolean restorePosition = true;

    /**
     * Read once when the activity object is built. When false, the wallpaper item is removed from
     * the options menu and left out of the context menu, and setPhotoAsWallpaper does nothing.
     */
    private boolean wallpaperSupported = !FeatureChecker.isRestrictedDevice();

    private boolean shareEnabled = true;

    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before a wallpaper attempt and cleared by WallpaperSetReceiver after it shows its
     * confirmation, or cleared on an IOException. Wallpaper changes made from elsewhere therefore
     * produce no toast here.
     */
    private boolean wallpaperPending = false;

    /**
     * Caption visibility for all pages. It starts from captionsEnabled, is restored from the
     * CaptionState key and is flipped by the captions menu item.
     */
    private boolean captionsShown = captionsEnabled;

    private ImageLoader imageLoader = null;

    @Override
    protected final boolean shouldShowAds() {
        return adManager.shouldShow(this, "none");
    }

    @Override
    protected final boolean isAdsEnabled() {
        return true;
    }

    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        // Swaps the two unpinned detail themes for their pinned counterparts; any other theme from
        // the superclass passes through unchanged.
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage)
            themeResId = R.style.DetailOverrides_PinnedNoImage;

        return themeResId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery150852_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // A saved state wins over the default. When the key is missing from the bundle, the
        // fallback is true rather than captionsEnabled.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        // Assigned before the adapter is attached, because getItem passes this loader to each new
        // fragment and would otherwise hand out null.
        imageLoader = ImageLoader.getInstance(this);

        // Listen for wallpaper changes to confirm a wallpaper set from this screen
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages: at density 2.0 this is 32 px, and the
        // int cast drops any fraction.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            // Restore the position from the intent
            Bundle extras = getIntent().getExtras();
            int savedIndex = -1;
            if (extras != null) {
                savedIndex = extras.getInt("index_position", -1);
            }

            // -1 means no extra was given. Any other value goes to setCurrentItem without
            // animation, and ViewPager clamps it to the adapter's range.
            if (savedIndex != -1) {
                pager.setCurrentItem(savedIndex, false);
            }
        }

        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. The receiver stays registered for the
        // activity's whole life, so a confirmation can still arrive after the chooser returns.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND image/jpeg intent, or null when sharing is off or
     * the index has no photo. Its EXTRA_STREAM is a content URI under the app's file asset
     * provider authority, with the asset path from getPhotoPath appended.
     */
    private Intent createShareIntent(int index) {

        Intent resultIntent = null;

        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(index);
            if (photoPath != "") {

                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev648448.app796156.provider.FileAssetProvider/" + photoPath));

            } else {
                shareIntent = null;
            }

            if (shareIntent != null) {
                resultIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return resultIntent;
    }

    /**
     * Maps a pager index to its asset path by prefixing the gallery folder to the entry in the
     * file name array. It returns an empty string when the index is out of range or the entry is
     * empty; for example, index 5 in a five-entry array gives an empty string.
     */
    private String getPhotoPath(int currentItem) {
        String filePath = "";

        String[] photoFileNames = getResources().getStringArray(R.array.Gallery150852_photo_files);
        if (currentItem >= 0 && currentItem < photoFileNames.length && !"".equals(photoFileNames[currentItem]))
            filePath = "Gallery150852/gallery_796156_648448_150852/" + photoFileNames[currentItem];

        return filePath;
    }

    /**
     * instantiateItem returns the fragment already attached for that position, or creates one, so
     * this reaches the page even before it is drawn. Indexes outside the adapter range are
     * ignored.
     */
    private void applyCaptionState(int index, boolean show, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(show, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one to its right are both on screen, so
        // both get the current caption state. On the last page, position+1 equals getCount and the
        // range check drops it.
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position+1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Removes this activity as page listener after the first selection. From then on neither
        // scrolling nor selection re-applies caption state through these callbacks, but newly
        // built pages still take captionsShown from getItem.
        pager.setOnPageChangeListener(null);
        applyCaptionState(position, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The inflated menu holds the captions and wallpaper items, which are removed when
            // their feature is off. Share is added in code so it can appear as an action with its
            // own icon.
            if (!captionsEnabled) menu.removeItem(R.id.captions);
            if (!wallpaperSupported) menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.share:
                    Intent intent = createShareIntent(pager.getCurrentItem());
                    startActivity(intent);
                break;
            case R.id.set_as_wallpaper:
                // Goes through the permission check, which calls setPhotoAsWallpaper either at
                // once or later from onRequestPermissionsResult.
                requestStoragePermission();
                break;
            case R.id.captions:
                // The shared state is flipped first so that pages created later by getItem also
                // use the new value.
                captionsShown = !captionsShown;
                int currentIndex = pager.getCurrentItem();
                applyCaptionState(currentIndex, captionsShown, true);
                // The current page was animated above. Every other page still reachable through
                // fragmentRefs is switched without animation, and pages already released pick up
                // the value from getItem when rebuilt.
                for (int f = 0; f < pagerAdapter.getCount(); f++) {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(f);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (fragmentRef != null ? fragmentRef.get() : null);
                    if (f != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Always set to 2 before a request; onRequestPermissionsResult matches that same literal.
     */
    private int permissionRequestCode;

    private void requestStoragePermission() {
        permissionRequestCode = 2;
        // Three paths. If permission is already granted, the wallpaper is set now. If a rationale
        // should be shown, a yes/no dialog appears whose yes button makes the request. Otherwise
        // the system prompt is shown directly.
        int permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            setPhotoAsWallpaper(pager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String msg = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button requests the permission; the negative button just
                    // closes the dialog.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery150852_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            break;
                        default:
                            break;
                    }
                }
            };
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.yes, dialogListener)
                    .setNegativeButton(android.R.string.no, dialogListener).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults, which the platform returns when the request is
                // interrupted, counts as denied, and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Used as group ids, not item ids, when adding context menu entries; onContextItemSelected
     * switches on getGroupId.
     */
    private static final int SET_AS_WALLPAPER_ID = 1;
    private static final int SHARE_ID = 3;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            menu.add(SET_AS_WALLPAPER_ID, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(SHARE_ID, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {
            switch (item.getGroupId()) {
                case SET_AS_WALLPAPER_ID:
                    if (wallpaperSupported) {
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case SHARE_ID:
                    if (shareEnabled) {
                        Intent resultIntent = createShareIntent(currentPosition);
                        if (resultIntent != null) {
                            startActivity(resultIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }


    /**
     * Sets the photo at index as wallpaper by one of two routes, chosen by platform level and
     * FallbackHelper.isChooserSupported. One route streams the asset directly into
     * WallpaperManager. The other copies it to the public Pictures folder and offers it to other
     * apps through an ACTION_ATTACH_DATA chooser.
     */
    @SuppressLint("NewApi")
    private void setPhotoAsWallpaper(int index) {
        Uri uri = null;
        if (wallpaperSupported) {
            // Direct route: below Gingerbread, with no chooser support, the asset bytes go
            // straight to WallpaperManager.setStream. The finally block closes the stream even if
            // setStream throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isChooserSupported()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before the call so that the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows is confirmed. It is reset on IOException so that a later,
                        // unrelated change is not confirmed.
                        wallpaperPending = true;

                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(is);
                        } finally {
                            is.close();
                        }

                        Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException exception) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperSupported) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // Copies the asset to a file named wallpaper plus its original extension in
                    // the Pictures subfolder. The path of the returned file URI is then used for
                    // the MediaStore lookup.
                    Uri imageUri = copyPhotoToGallery(index, true);

                    String filePath = new File(imageUri.getPath()).getAbsolutePath();

                    // Find the file URI
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] {filePath}, null );

                    // An existing MediaStore row with this DATA path gives a content URI built
                    // from its _ID. Otherwise, if the copied file exists, a new row is inserted
                    // holding only the DATA column.
                    if(c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (new File(imageUri.getPath()).exists()) {
                        // Add the image to the gallery
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) {
                        c.close();
                    }

                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the receiving app open the content URI;
                        // NEW_TASK on the chooser starts the chosen app in its own task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (photoPath != "") {
                            Analytics.trackEvent("Photo", "Set picture as", photoPath);
                        }
                        Analytics.trackEvent("Photo", "Set picture as");

                        // Set before starting the chooser because any wallpaper change is made
                        // later by the chosen app, and its broadcast must find the flag set.
                        wallpaperPending = true;
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the chooser, FallbackHelper.open is used if
                            // available; otherwise the asset is streamed to WallpaperManager as in
                            // the older-platform branch.
                            if (FallbackHelper.isAvailable()) {
                                FallbackHelper.open(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            wallpaperPending = true;

                                            InputStream is = getResources().getAssets().open(photoPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try {
                                                manager.setStream(is);
                                            } finally {
                                                is.close();
                                            }

                                            Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                                            Analytics.trackEvent("Photo", "Set as wallpaper");
                                        } catch (IOException exception) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ne) {

                                }
                            }

                        }

                    }
                }

            }
        }

    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate. As an inner class it reads and clears
     * the activity's wallpaperPending, so each attempt yields at most one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // Confirm only wallpaper changes requested from this screen
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset at currentItem into a subfolder of the public Pictures directory and
     * returns its file URI, or null when there is no photo at that index. With wallpaper true, the
     * base name becomes wallpaper and the extension is kept: beach.png becomes wallpaper.png, or
     * wallpaper1.png if that file already exists.
     */
    private Uri copyPhotoToGallery(int currentItem, boolean wallpaper) {
        Uri resultUri = null;
        File imageFile = null;

        String photoPath = getPhotoPath(currentItem);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String filename = uri.getLastPathSegment();

                String extension = filename.substring(filename.lastIndexOf("."));

                if (wallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File picturesFolder;

                // Froyo and later use the platform's public Pictures directory; older versions
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    // to this path add a new directory path, and create the folder if it doesn't exist
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Spider Verse Wallpaper");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Spider Verse Wallpaper");
                }
                // Creates the folder and any missing parents on first use.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }

                String picturesFolderPath = picturesFolder.getAbsolutePath();
                String targetFileUri = null;
                if (picturesFolderPath != null) {
                    targetFileUri = uniqueFileUri(picturesFolderPath, filename, extension);
                }

                if (targetFileUri != null) {
                    resultUri = Uri.parse(targetFileUri);
                    if (resultUri != null) {
                        imageFile = new File(resultUri.getPath());
                    }
                }

                // imageFile stays null, and nothing is copied, when no target URI could be built.
                if (imageFile != null) {
                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(fd, imageFile);
                        // Asks the media scanner to index the new file so that gallery apps pick
                        // it up.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // A failed copy deletes the partial file; resultUri is still returned to
                        // the caller.
                        imageFile.delete();
                    }
                }
            }
        }

        return resultUri;
    }

    /**
     * Finds the first free file name in targetFolder by trying name+extension, then name1, name2
     * and so on. For example, with wallpaper.jpg and wallpaper1.jpg present, it returns a file URI
     * string ending in wallpaper2.jpg.
     */
    private static String uniqueFileUri(String targetFolder, String preferredFilenameNoExt, String extension) {
        File checkFile;

        String nextTry = preferredFilenameNoExt + extension;
        checkFile = new File(targetFolder, nextTry);
        int i = 0;
        while (checkFile.exists()) {
            i++;

            nextTry = preferredFilenameNoExt + i + extension;
            checkFile = new File(targetFolder, nextTry);
        }

        return "file://" + targetFolder + File.separator + nextTry;
    }

    /**
     * Streams an asset into targetFile in 8 KB chunks until read returns -1. FileOutputStream
     * creates or truncates the file, the finally block closes the streams, and any IOException is
     * logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            int length;

            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(targetFile));

            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Repeats the read done in onCreate; the default true applies only when the key is absent.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The title and caption arrays are indexed by the same position as the file array and must be
     * at least as long. As a state adapter, it destroys fragments that move out of range and
     * rebuilds them from saved state, so fragmentRefs only reaches fragments that currently exist.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by position. Entries are cleared rather than removed when a page
         * is destroyed, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Page count is the length of the file name array, reread on every call.
            return getResources().getStringArray(R.array.Gallery150852_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment result = null;
            Resources resources = getResources();
            if (resources != null) {
                String photoFileNames[] = resources.getStringArray(R.array.Gallery150852_photo_files);
                String photoTitles[] = resources.getStringArray(R.array.Gallery150852_photo_titles);
                String photoCaptions[] = resources.getStringArray(R.array.Gallery150852_photo_captions);
                // Each new fragment gets the asset path with the same folder prefix getPhotoPath
                // uses, plus the caption state at the moment of creation.
                if (photoFileNames != null && photoTitles != null && photoCaptions != null)
                    result = PhotoViewerFragment.newInstance(
                            "Gallery150852/gallery_796156_648448_150852/" + photoFileNames[position], photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment restored or created for this position. Its reference
            // replaces any older one so that caption updates reach the live instance.
            Object returnObj = super.instantiateItem(container, position);

            if (returnObj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) returnObj;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return returnObj;
        }
    }
}

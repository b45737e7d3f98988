/*
 * Shows the bundled gallery photos as a grid of square thumbnails and lets the user open, share or
 * set a photo as wallpaper. onCreate sizes the cells from the display and hands them to
 * PhotoAdapter, whose view holders send taps back through onPhotoClick and build context menus
 * that carry the adapter position as the item id. onContextItemSelected routes by group id: the
 * wallpaper action stores the position in pendingItemId, asks for storage write permission if
 * needed and reaches setPhotoAs directly or through onRequestPermissionsResult. setPhotoAs either
 * streams the asset to WallpaperManager or copies it to public storage through createPhotoUri and
 * offers an attach-data chooser. wallpaperPending is raised before a change and cleared by
 * WallpaperReceiver, which shows the success toast.
 */
package com.mivorio.dev648448.app796156;

import android.Manifest;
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery150852 extends MivorioActivity implements PhotoClickListener{

	/**
	 * Computed once when the class loads; it gates the wallpaper menu item and the whole of
	 * setPhotoAs.
	 */
	private static boolean hasWallpaperSupport = !FeatureChecker.isRestrictedDevice();
	/**
	 * Together with hasWallpaperSupport this decides whether view holders register a context menu
	 * at all; with both false a long press shows nothing.
	 */
	private static boolean shareEnabled = true;
	
	/**
	 * Set to 2 just before permission is requested, which is the only request code
	 * onRequestPermissionsResult handles itself.
	 */
	int permissionRequestCode;	
	/**
	 * Keeps the chosen position across the rationale dialog and the system permission prompt,
	 * since both return asynchronously.
	 */
	private int pendingItemId;

	/**
	 * -1 means not fetched yet; onCreate asks AppIdProvider only in that case.
	 */
	int appId = -1;

	@Override
	public final String[] getActivityClasses() {
      return getResources().getStringArray(R.array.activity_000_classes);
   }

	@Override
	protected final String getAnalyticsName() {
		return "Photo Index";
	}	
	@Override
   protected final boolean isAdsEnabled() {
      return false;
   }	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery150852_activity_title);
	}

	private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

	@Override
    protected final boolean shouldShowAds() {
	      // Asks the shared static helper with the placement name "none"; the helper makes the
	      // decision.
	      return helper.shouldShow(this, "none");
   }
	
	/**
	 * Declared as an inner class so it can read and clear the activity's wallpaperPending flag; it
	 * is registered in onCreate and unregistered in onDestroy.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes not started from this screen leave the flag false, so the toast
			// appears only for changes this activity began, and only once per change.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
		
	}
	
	private int layoutIndex = -1;
	
	/**
	 * Raised just before a wallpaper change is attempted; cleared by the receiver or when writing
	 * the stream fails.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private int columnWidth = 0;
	private int spanCount = 0;
	/**
	 * Read once in onCreate: 0 gives a list, 1 gives a grid with spacing decoration, any other
	 * value a list.
	 */
	private int layoutType = 1;
	
	@Override
   protected final void setContentLayout() {
      setContentView(R.layout.photo_index_main);   
   }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered before any view setup so every change started here during the activity's
		// lifetime can reach the receiver.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);

		if (appId == -1) {
			appId = AppIdProvider.getAppId(this);
		}
        

		initActivity();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (null != recyclerView) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The cell starts as a third of the shorter side, e.g. a 1000 x 1920 display gives
			// min(333, 640) = 333.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Integer division floors the column count: 1000 / 333 = 3.
			spanCount = display.getWidth() / columnWidth;
			// Rounds the count up when the width is not an exact multiple: 3 < 1000 / 333.0 (about
			// 3.003), so spanCount becomes 4.
			if (spanCount < (double)display.getWidth() / columnWidth) {
				spanCount++;
			}
			// Recomputes the width so the columns fill the display exactly: 1000 / 4 = 250; on
			// 1080 x 1920 the result stays 3 columns of 360.
			columnWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity is both context and PhotoClickListener, so taps come back to
			// onPhotoClick.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutType == 1) {
				// Spacing is added only for the grid layout, matching the case-1 layout manager.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));			
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		// The banner goes into the contentAdLayout container of photo_index_main.
		AdBannerLoader.loadBanner(this, contentAdLayout, AdConfig.AdPlacement.CONTENT);

	}
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * Static, so it sees the activity only through constructor arguments and the static feature
	 * flags.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
						
			/**
			 * Forces each thumbnail to a columnWidth square so the grid cells line up with the
			 * span count computed in onCreate.
			 */
			public PhotoViewHolder(View view, int columnWidth, PhotoClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				if (hasWallpaperSupport || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (null != thumbnail) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
				}
				
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item's
					// position is not settled; the listener gets that value unchanged.
					final int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (hasWallpaperSupport) {
					// Group id encodes the action (1 wallpaper, 3 share) and item id the adapter
					// position; onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {		
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}	
		}
	
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		Resources resources;
		String[] photoPaths;
		/**
		 * Thumbnail file names come from this array; getPhotoPath reads a different array for
		 * sharing and wallpaper.
		 */
		int photoFilesArrayId = R.array.Gallery150852_photo_index_files;
		private int columnWidth;
		private PhotoClickListener clickListener;
		
		public PhotoAdapter(Context context, int columnWidth, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoPaths = resources.getStringArray(photoFilesArrayId);
			
			this.columnWidth = columnWidth;
			this.clickListener = clickListener;
		}
		
		@Override
		public final int getItemCount() {
			return photoPaths.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder pvh = (PhotoViewHolder) holder;
			if (null != pvh) {
				if (pvh.thumbnail != null) {				
					// The asset path is the fixed gallery folder plus the array entry, the same
					// prefix getPhotoPath uses.
					String photoPath = "Gallery150852/gallery_796156_648448_150852/" + photoPaths[position];
					ImageLoadTask imageLoadTask = new ImageLoadTask(pvh.thumbnail, photoPath);
					// The tag is set before loading and cleared only when a cached drawable is
					// applied here, so a tag left in place means the image comes later through
					// imageLoadTask.
					pvh.thumbnail.setTag(photoPath);
					BitmapDrawable cachedImage = imageLoader.load(photoPath, imageLoadTask);
					if (cachedImage != null) {
						pvh.thumbnail.setImageDrawable(cachedImage);
						pvh.thumbnail.setTag(null);
					}				
				}
			}
			
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int viewType) {
			
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(view, columnWidth, clickListener);
		}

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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// The item id was set to the adapter position when the menu was built.
		final int position = item.getItemId();
		// A -1 position (no settled adapter position) skips all custom handling and goes to the
		// superclass.
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1: {
				if (hasWallpaperSupport) {
					// Stored before the check because the granted result arrives later in
					// onRequestPermissionsResult, which reads both fields.
					permissionRequestCode = 2;
					pendingItemId = position;
					// check for permission
					final int permissionCheck = ContextCompat.checkSelfPermission(this, 
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						// When the system says a rationale is due, a yes/no dialog explains it
						// first; only the positive button goes on to request, and no leaves the
						// action unfinished.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							final String requestMessage = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
									    case DialogInterface.BUTTON_POSITIVE:
									        //Yes button clicked
								            ActivityCompat.requestPermissions(Gallery150852.this, 
       		               	    				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
       		               	    				permissionRequestCode);				        	
									        break;
									
									    case DialogInterface.BUTTON_NEGATIVE:
									        //No button clicked
									        break;
									}						
								}
								
							};
							final AlertDialog permissionDialog = new AlertDialog.Builder(this).
									setMessage(requestMessage).setPositiveButton(android.R.string.yes, listener).
									setNegativeButton(android.R.string.no, listener).create();
							permissionDialog.show();		
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}	
					} else {
						// Permission already held, so the wallpaper action runs immediately.
						setPhotoAs(pendingItemId);
					}
				}
				// Reported as handled even when wallpaper support is off, so the superclass never
				// sees group 1.
				handled = true;
				break;
			}
			// Group 2 is never added by PhotoViewHolder; such items are consumed without action.
			case 2: {
				handled = true;
				break;
			}
				
			case 3: {
				if (shareEnabled) {
					// buildShareIntent returns null when the photo has no file entry, and then
					// nothing is started.
					Intent shareIntent = buildShareIntent(position);
					if (shareIntent != null) {					
						startActivity(shareIntent);
					}
				}
				handled = true;
				break;
			}
			// Any other group belongs to menus outside this screen.
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
			
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
		switch (requestCode) {
		case 2: {
			// grantResults is empty when the prompt is cancelled, so the length check keeps that
			// case from reaching setPhotoAs.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setPhotoAs(pendingItemId);
			}
			break;
		}
		default: {
	       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            
		}
		}
	}
	
	private Intent buildShareIntent(final int position) {
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			// The type is always image/jpeg, whatever the asset's extension.
			shareIntent.setType("image/jpeg");
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				// The stream URI is the provider authority with the asset path appended; the
				// intent is then wrapped in a chooser titled by share_using.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app796156.provider.FileAssetProvider/" + photoPath));
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));			
			} else {
				shareIntent = null;
			}
			
		}
		return shareIntent;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
   	
	/**
	 * Returns "" when the array entry at this position is empty; callers treat that as "no file"
	 * and do nothing.
	 */
	private String getPhotoPath(int position) {
		String path = "";
		String[] paths = getResources().getStringArray(R.array.Gallery150852_photo_files);
		if (!"".equals(paths[position])) {
			path = "Gallery150852/gallery_796156_648448_150852/" + paths[position];
		}
		return path;
	}
	
	private void setPhotoAs(final int position) {
		if (hasWallpaperSupport) {
			// Below Gingerbread, when FallbackHelper reports no chooser support, the asset is
			// streamed straight into WallpaperManager.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !FallbackHelper.isChooserSupported()) {
				final String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast that follows
						// is recognised by the receiver.
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(photoPath);
						WallpaperManager wallpaperManager =  WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(inputStream);
						} finally {
							// Closes the asset stream even when setStream throws; an IOException
							// from either is caught below.
							inputStream.close();
						}
						
						Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
						Analytics.trackEvent("Photo", "Set as wallpaper");					
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						
					} 		
				}			
			} else if (hasWallpaperSupport) {
				final String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// Copies the asset to a public pictures file so other apps can read it through
					// MediaStore.
					Uri sharedUri = createPhotoUri(position, hasWallpaperSupport);
					File wallpaperFile = new File(sharedUri.getPath());		
					Uri photoContentUri = null;
					String filePath = wallpaperFile.getAbsolutePath();
					// Looks up an existing MediaStore row for the copied file path so the same
					// file is not inserted twice.
					Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ", new String[]{filePath}, null);
			        if (cursor != null && cursor.moveToFirst()) {
		               int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		               photoContentUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			        } else if (wallpaperFile.exists()) {
		              ContentValues values = new ContentValues();
		              values.put(Media.DATA, filePath);
		              photoContentUri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
			        }
			        if (cursor != null) {
			        	cursor.close();
			        }
					if (photoContentUri != null) {
						Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(photoContentUri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						// Grants the receiving app access to the content URI.
						setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
						// Starts the chooser in a new task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						Analytics.trackEvent("Photo", "Set picture as", photoPath);
						Analytics.trackEvent("Photo", "Set picture as");
						// Raised before the chooser because the wallpaper may be set by the chosen
						// app, whose broadcast the receiver still catches.
						wallpaperPending = true;
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// With no activity for the chooser, FallbackHelper is used when
							// available, otherwise the asset is streamed to WallpaperManager as in
							// the old-platform branch.
							if (FallbackHelper.isAvailable()) {
								FallbackHelper.open(this);
							} else {
								try {
									if (photoPath != "") {
										try {
											wallpaperPending = true;
											InputStream inputStream = getResources().getAssets().open(photoPath);
											WallpaperManager wallpaperManager =  WallpaperManager.getInstance(this);
											try {
												wallpaperManager.setStream(inputStream);
											} finally {
												inputStream.close();
											}
											
											Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
											Analytics.trackEvent("Photo", "Set as wallpaper");					
										} catch (IOException e1) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											
										} 		
									}			
									
								} catch (NullPointerException e2) {
									
								}								
							}
						}						
					}
				}				
			}
		}
		
	}

	private Uri createPhotoUri(final int position, final boolean isWallpaper) {
		Uri wallpaperFileUri = null;
		File wallpaperFile = null;
		final String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			Uri sourceUri = Uri.parse(photoPath);
			if (sourceUri != null) {
				final String sourceFileName = sourceUri.getLastPathSegment();
				
				String fileName = "image";
				// The extension runs from the last dot, e.g. "folder/sky.jpg" gives ".jpg".
				String fileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
				
				// Wallpaper copies use the base name "wallpaper", so repeated saves become
				// wallpaper.jpg, wallpaper1.jpg and so on.
				if (isWallpaper) {
					fileName = "wallpaper";
					if (sourceFileName != null && !"".equals(sourceFileName)) {			
						fileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
					} else {
						fileExt = ".jpg";
					}
				} else if (sourceFileName != null && !"".equals(sourceFileName)) {
					fileName = sourceFileName;
				} else {
					fileExt = ".jpg";
				}
				File mediaStorageDir = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					mediaStorageDir = new File(Environment.
							getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator + "Spider Verse Wallpaper");
				} else {
					mediaStorageDir = new File(Environment.
		   	     			getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Spider Verse Wallpaper");
				}			
				// mkdirs creates any missing parent directories as well.
				if (! mediaStorageDir.exists()){
		     		mediaStorageDir.mkdirs();
		 		}
				final String absolutePath = mediaStorageDir.getAbsolutePath();
				if (absolutePath != null) {
					final String name = buildUniqueFileUri(absolutePath, fileName, fileExt);
					if (name != null) {
						final Uri downloadUri = Uri.parse(name);
						if (downloadUri != null) {
							 wallpaperFileUri = downloadUri;
							 wallpaperFile = new File(wallpaperFileUri.getPath());
						}
					}		
				}
								
				// On a failed copy the partial file is deleted but the URI is still returned;
				// setPhotoAs then finds no MediaStore row and no file, so no chooser opens.
				if (wallpaperFile != null) {
						AssetManager assetManager = getResources().getAssets();
						try {
				    		AssetFileDescriptor afd = assetManager.openFd(photoPath);
				    		copyAssetToFile(afd, wallpaperFile);
				    		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperFileUri);
				    		sendBroadcast(mediaScanIntent);
				    	} catch (IOException e) {
				    		e.printStackTrace();
				    		wallpaperFile.delete();
				    	}
				}		
			}
		}
		return wallpaperFileUri;
	}
	
	private static String buildUniqueFileUri(final String root, final String filename, final String ext) {
		String name = filename + ext;
		File file = new File(root, name);
		int i = 0;
		while ( file.exists() ) {
			name = filename + ++i + ext;
			file = new File(root, name); 
		}
		return "file://" + root + File.separator + name;
	}
	
	/**
	 * Streams the asset into the file through an 8 KB buffer, closing both streams in finally and
	 * rethrowing any IOException to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File destination) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(assetFd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destination));
			int n = 0;
			// read returns -1 at end of stream; each chunk writes only the n bytes actually read.
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);				
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public final void onPhotoClick(final int position) {
		try {
			// The display activity is looked up by name at run time; if the class is absent the
			// exception is swallowed and the tap does nothing.
			Class contentDisplay = Class.forName("com.mivorio.dev648448.app796156.Gallery150852_Content");
			Intent photoViewIntent = new Intent(this, contentDisplay);
			// CLEAR_TOP reuses an existing display activity on the back stack instead of stacking
			// another, and index_position tells it which photo to show.
			photoViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			photoViewIntent.putExtra("index_position", position);
			ActivityLauncher.launch(this, photoViewIntent);
		} catch (ClassNotFoundException e) {
			
		}
	}
}

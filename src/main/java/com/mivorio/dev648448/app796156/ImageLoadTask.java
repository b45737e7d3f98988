/*
 * Decodes one asset photo off the main thread, stores it in the shared ImageLoader cache, and
 * draws it into one ImageView if that view still wants it. The view's tag acts as the claim:
 * onPostExecute draws only while the tag equals this task's path, and clearing the tag marks the
 * load done.
 */
package com.mivorio.dev648448.app796156;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread, scaled down to TextureLimits, and caches it. The
 * photo is drawn only if the view still waits for this path (its tag), which is then cleared.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        // Only the first loader is read; ImageLoader.load passes itself as the only argument.
        ImageLoader loader = loaders[0];
        try {
            Bitmap bitmap = decode(loader.context.getAssets(), path);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(loader.context.getResources(), bitmap);
            // Cached on the worker thread, before any view check, so the photo is kept even when
            // no view still wants it.
            loader.put(path, drawable);
            return drawable;
        } catch (IOException e) {
            Log.e("ImageLoadTask", "Cannot read " + path, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }

    /**
     * Halves the photo until it fits within TextureLimits.
     */
    static Bitmap decode(AssetManager assets, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = assets.open(path);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit: for a 5000 by 3000 photo with 2048 limits
        // it tries 1 and 2, stops at 4, and decodes at about 1250 by 750.
        while (options.outWidth > TextureLimits.maxBitmapWidth * options.inSampleSize
                || options.outHeight > TextureLimits.maxBitmapHeight * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        // The bounds pass has used up the first stream, so a second one is opened for the pixels.
        options.inJustDecodeBounds = false;
        in = assets.open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}

/*
 * A process-wide LRU cache of decoded photos, keyed by asset path and sized in kilobytes against
 * an eighth of the heap. load answers from the cache or starts the given ImageLoadTask, which
 * calls put from its worker once a decode succeeds.
 */
package com.mivorio.dev648448.app796156;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Keeps the decoded photos of the app in memory. One loader serves the whole app.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        this.context = context;
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are counted in KB, the same unit as the limit: a 256 MB heap gives a 32768
                // KB budget, about eight 1024 by 1024 ARGB bitmaps of 4096 KB each.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeps the application context, not the caller's; a different application context
        // replaces the whole loader and so empties the cache.
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Returns the cached photo, or starts the task that decodes and caches it and returns null.
     */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(path);
        if (cached == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return cached;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}

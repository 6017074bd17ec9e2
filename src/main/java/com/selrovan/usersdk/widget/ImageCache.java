/*
 * Backs Volley's ImageLoader with an LruCache keyed by URL, measuring entries in kilobytes.
 */
package com.selrovan.usersdk.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the images Volley's ImageLoader loads, at most an eighth of the heap.
 */
public class ImageCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache;

    public ImageCache() {
        // sizes in kilobytes
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 100x100 ARGB_8888 bitmap has 400 row bytes, so 40000 / 1024 = 39 KB; bitmaps
                // under 1 KB count as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}

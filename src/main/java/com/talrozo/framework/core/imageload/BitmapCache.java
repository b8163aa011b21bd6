/*
 * Volley image cache that keeps bitmaps in an in-memory LRU keyed by the MD5-based hash of each
 * URL. It also opens a disk cache directory. It carries a pause flag and a lock, which
 * ImageLoader's lock and unlock set and clear.
 */
package com.talrozo.framework.core.imageload;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.talrozo.framework.core.cache.DiskLruCache;
import com.talrozo.framework.core.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class BitmapCache implements ImageCache {
    private static final String DEFAULT_CACHE_DIR = "bnbimageload";
    private LruCache<String, Bitmap> mMemoryCache;
    private DiskLruCache mDiskLruCache;

    ExecutorService threadPool = Executors.newFixedThreadPool(3);
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final Object pauseLock = new Object();

    public BitmapCache(String diskCacheDir, int maxMemSize, int maxDiskSize, int version) {
        mMemoryCache = new LruCache<String, Bitmap>(maxMemSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entries are weighed in bytes, so maxMemSize is a byte budget. A 100x100
                // ARGB_8888 bitmap has 400 row bytes times 100 rows, so it counts 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        try {
            final File diskCacheDirFile = new File(diskCacheDir);
            if (!diskCacheDirFile.exists()) {
                diskCacheDirFile.mkdirs();
            }
            // If the directory cannot be opened, the exception is printed and mDiskLruCache stays
            // null.
            mDiskLruCache = DiskLruCache.open(diskCacheDirFile, version, 1, maxDiskSize);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public BitmapCache() {
        this(getDefaultCacheDir(), getDefaultMemorySize(), 1024 * 1024 * 50, 1);
    }

    public static String getDefaultCacheDir() {
        String mLocalExternalPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
       return mLocalExternalPath.concat(File.separator)
                .concat(DEFAULT_CACHE_DIR);
    }

    public static int getDefaultMemorySize() {
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory >> 3;
        return cacheSize;
    }

    @Override
    public Bitmap getBitmap(String url) {
        final String key = MD5Util.hashKeyForDisk(url);
        Bitmap bitmap = null;
        // Returns null on a miss, which makes Volley fetch the URL and later call putBitmap.
        if (getBitmapFromMemoryCache(key) != null) {
            bitmap = getBitmapFromMemoryCache(key);
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        final String key = MD5Util.hashKeyForDisk(url);
        addBitmapToMemoryCache(key,bitmap);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An entry already stored under the key is kept, not replaced.
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    void pause() {
        paused.set(true);
    }

    /**
     * The flag is cleared before notifyAll, so any thread waiting on pauseLock sees false when it
     * wakes.
     */
    void resume() {
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    AtomicBoolean getPause() {
        return paused;
    }

    Object getPauseLock() {
        return pauseLock;
    }


}

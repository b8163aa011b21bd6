/*
 * Process-wide wrapper around Volley's ImageLoader that fills NetImageView instances using the
 * shared HttpClient request queue and a BitmapCache. getInstance first builds a default cache. One
 * later init call may swap in a cache built from an ImageLoaderConfiguration, together with a new
 * Volley loader. lock and unlock forward to the pause flag of whichever cache is current.
 */
package com.talrozo.framework.core.imageload;

import com.talrozo.framework.core.network.HttpClient;

public class ImageLoader {

    private final static String ERROR_INIT_CONFIG_WITH_NULL = "ImageLoader configuration can not be initialized with null";

    private volatile static ImageLoader instance = null;
    private com.android.volley.toolbox.ImageLoader imageLoader = null;

    private ImageLoaderConfiguration configuration = null;

    private BitmapCache bitmapCache = null;

    /**
     * Singleton
     */
    private ImageLoader() {
        bitmapCache = new BitmapCache();
        imageLoader = new com.android.volley.toolbox.ImageLoader(
                HttpClient.getInstance().getRequestQueue(), bitmapCache);
    }

    public static ImageLoader getInstance() {
        // Double-checked locking. The volatile instance field makes the fully built object visible
        // to other threads.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(
                    ERROR_INIT_CONFIG_WITH_NULL);
        }
        // Only the first configuration takes effect, and later calls are ignored. A lock made
        // before init applies to the replaced cache, not the new one.
        if (this.configuration == null) {
            this.configuration = configuration;
            createImageLoaderWithUserConfiguration();
        }
    }

    private void createImageLoaderWithUserConfiguration() {
        bitmapCache = new BitmapCache(configuration.diskCacheDir, configuration.maxMemSize,
                configuration.maxDiskSize, configuration.version);
        imageLoader = new com.android.volley.toolbox.ImageLoader(
                HttpClient.getInstance().getRequestQueue(), bitmapCache);
    }

    public void loadImage(String imageUrl, NetImageView imageView, int resId) {
        imageView.calcelPreRequest();
        imageView.setImageContainer(imageLoader.get(imageUrl,
                com.android.volley.toolbox.ImageLoader.getImageListener(imageView, resId, resId)));
    }

    /**
     * As loadImage, then runs loaded once the picture itself, not resId, is on the view; it does not
     * run when the picture fails to load.
     */
    public void loadImage(String imageUrl, NetImageView imageView, int resId, final Runnable loaded) {
        imageView.calcelPreRequest();
        final com.android.volley.toolbox.ImageLoader.ImageListener shown =
                com.android.volley.toolbox.ImageLoader.getImageListener(imageView, resId, resId);
        imageView.setImageContainer(imageLoader.get(imageUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                shown.onResponse(response, isImmediate);
                // On a cache miss, Volley first responds at once with a null bitmap while the
                // placeholder shows. This check keeps loaded from running until the real bitmap
                // arrives.
                if (response.getBitmap() != null) {
                    loaded.run();
                }
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                shown.onErrorResponse(error);
            }
        }));
    }

    public void lock() {
        bitmapCache.pause();
    }
    public void unlock() {
        bitmapCache.resume();
    }
}

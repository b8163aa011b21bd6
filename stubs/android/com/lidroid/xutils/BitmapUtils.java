/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (xUtils is not served by a registry): display()
 * hands the loading on to Universal Image Loader (a real jar on the class path), showing the configured
 * loading image until the picture arrives and the failed image if it cannot be had.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

    private final Context context;
    private Bitmap loadingImage;
    private Bitmap loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
        }
    }

    public BitmapUtils configDefaultLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Bitmap bitmap) {
        loadFailedImage = bitmap;
        return this;
    }

    public void display(ImageView container, String uri) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (loadingImage != null) {
            builder.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingImage));
        }
        if (loadFailedImage != null) {
            builder.showImageOnFail(new BitmapDrawable(context.getResources(), loadFailedImage));
        }
        ImageLoader.getInstance().displayImage(uri, container, builder.build());
    }
}

/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage: the picture of a share, from a
 * bitmap or an image URL (kept, never uploaded).
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private Bitmap bitmap;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}

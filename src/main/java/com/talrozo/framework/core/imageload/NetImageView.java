package com.talrozo.framework.core.imageload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

/**
 * An ImageView that keeps its current Volley image request, so a reused view can cancel the
 * request of the picture it showed before.
 */
public class NetImageView extends ImageView {
    private ImageContainer imageContainer;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageContainer(ImageContainer imageContainer) {
        this.imageContainer = imageContainer;
    }

    /** Cancels the request held from the last loadImage, if any. */
    public void calcelPreRequest() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
    }
}

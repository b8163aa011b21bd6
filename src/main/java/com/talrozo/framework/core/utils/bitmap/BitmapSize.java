package com.talrozo.framework.core.utils.bitmap;

/**
 * Largest width and height, in pixels, that a decoded bitmap needs.
 */
public class BitmapSize {
    /**
     * Zero, the default, in either field means BitmapDecoder does no shrinking.
     */
    private int width;
    private int height;

    public BitmapSize() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

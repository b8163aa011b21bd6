/*
 * Keeps one blurred snapshot of the activity's window on top of it while a dialog shows. onResume
 * builds the snapshot when none exists or the instance is retained, and onDismiss and onDestroy
 * take it off. blur draws the decor view small, runs a row pass and a column pass of averaging,
 * and adds the result as a full-size ImageView.
 */
package com.talrozo.framework.core.widget.blurdialogfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrozo.framework.core.utils.TLog;

/**
 * Blurs the activity behind a dialog: the decor view is drawn into a bitmap shrunk by the
 * down-scale factor, box-blurred in plain Java (the FastBlur idea) and laid over the activity's
 * content as an ImageView until the dialog goes away.
 */
public class BlurDialogEngine {
    private final Activity mHoldingActivity;
    /**
     * The overlay currently added, or null; removeBlurredView clears it so the next onResume
     * builds a fresh one.
     */
    private ImageView mBlurredBackgroundView;
    private int mBlurRadius = 8;
    private float mDownScaleFactor = 4.0f;
    private boolean mDebugEnable = false;

    public BlurDialogEngine(Activity holdingActivity) {
        mHoldingActivity = holdingActivity;
    }

    public void setBlurRadius(int radius) {
        // Negative radii are ignored; 0 is accepted and makes boxBlur return without blurring.
        if (radius >= 0) {
            mBlurRadius = radius;
        }
    }

    public void setDownScaleFactor(float factor) {
        // Factors below 1 are ignored, so the snapshot is never larger than the window.
        if (factor >= 1.0f) {
            mDownScaleFactor = factor;
        }
    }

    /** RenderScript is not used; the blur is always done in Java. */
    public void setUseRenderScript(boolean useRenderScript) {
    }

    public void debug(boolean enable) {
        mDebugEnable = enable;
    }

    /** The action bar is part of the decor view, so it is always blurred. */
    public void setBlurActionBar(boolean blurActionBar) {
    }

    public void onResume(boolean retainedInstance) {
        // With a retained instance the overlay is rebuilt even if one exists; removing it first
        // keeps at most one overlay on the decor view.
        if (mBlurredBackgroundView == null || retainedInstance) {
            removeBlurredView();
            blur();
        }
    }

    public void onDismiss() {
        removeBlurredView();
    }

    public void onDestroy() {
        removeBlurredView();
    }

    private void blur() {
        View decorView = mHoldingActivity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        // Before layout the decor view has zero size, and a zero-sized bitmap cannot be created,
        // so nothing is drawn; the cast below also needs a ViewGroup.
        if (width == 0 || height == 0 || !(decorView instanceof ViewGroup)) {
            return;
        }
        long start = System.currentTimeMillis();
        // A 1080x1920 window at factor 4 gives a 270x480 bitmap; Math.max keeps each side at least
        // 1 pixel.
        int scaledWidth = Math.max(1, (int) (width / mDownScaleFactor));
        int scaledHeight = Math.max(1, (int) (height / mDownScaleFactor));
        Bitmap overlay = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by the inverse factor makes the full-size decor view fit the small
        // bitmap.
        canvas.scale(1f / mDownScaleFactor, 1f / mDownScaleFactor);
        decorView.draw(canvas);
        boxBlur(overlay, mBlurRadius);

        mBlurredBackgroundView = new ImageView(mHoldingActivity);
        // FIT_XY stretches the small blurred bitmap back over the whole window.
        mBlurredBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurredBackgroundView.setImageBitmap(overlay);
        ((ViewGroup) decorView).addView(mBlurredBackgroundView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mDebugEnable) {
            TLog.d("BlurDialogEngine", "blurred in " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    private void removeBlurredView() {
        if (mBlurredBackgroundView != null) {
            ViewGroup parent = (ViewGroup) mBlurredBackgroundView.getParent();
            if (parent != null) {
                parent.removeView(mBlurredBackgroundView);
            }
            mBlurredBackgroundView = null;
        }
    }

    /** One horizontal and one vertical box-blur pass over the pixels. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The row pass reads pix into tmp and the column pass writes tmp back into pix, so pix
        // holds the result for setPixels.
        blurPass(pix, tmp, w, h, radius, 1, w);
        // Swapping len and lines and the two steps turns the row pass into a column pass: len is
        // the height, step w walks down a column, and lineStep 1 moves to the next column.
        blurPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours within radius along one direction (step). */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so with radius 8 pixel 0 averages only
                // pixels 0 to 8, and n counts the pixels actually taken.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit makes c
                    // negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}

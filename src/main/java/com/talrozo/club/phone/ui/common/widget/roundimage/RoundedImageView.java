/*
 * Clips the image NetImageView draws to a shape rebuilt on each onDraw from the view's current
 * size. The shape is an oval when the view is square and a rounded rectangle otherwise.
 */
package com.talrozo.club.phone.ui.common.widget.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talrozo.framework.core.imageload.NetImageView;

/**
 * Network image drawn inside a round shape: a circle when the view is square (avatars), else a
 * rectangle with rounded corners.
 */
public class RoundedImageView extends NetImageView {

    /**
     * Reused between draws and reset before each one, so onDraw allocates no new path.
     */
    private Path clipPath = new Path();
    private RectF rect = new RectF();
    /**
     * Set once from 6dp in pixels, for example 12px at a density of 2.
     */
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A zero-sized view has no shape to clip, so it is drawn unclipped.
        if (width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        rect.set(0, 0, width, height);
        if (width == height) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Restoring to the saved count keeps the clip from reaching whatever is drawn on this
        // canvas after onDraw returns.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

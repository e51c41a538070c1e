/*
 * A pinch gesture scales the image about the point between the fingers, and the scale builds up
 * over successive pinches. On the first scale step, the matrix the current scale type produced is
 * copied, and the view switches to MATRIX so that the copy becomes the starting point. Each later
 * step multiplies onto it, and every touch event goes only to the ScaleGestureDetector.
 */
package com.telvirio;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image a pinch scales about the fingers' focus point.
 */
public class ZoomableImageView extends ImageView {

    /**
     * Holds the accumulated transform between pinches. It is reset only when the view leaves a
     * non-MATRIX scale type.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch starts from the matrix the layout's scale type gave the image.
                if (getScaleType() != ScaleType.MATRIX) {
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // postScale applies after the existing transform, so the focus is in view
                // coordinates. With a factor of 1.1 at (100, 200), that point stays put and
                // everything else moves 10% away from it.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Returning true for every event keeps the rest of each gesture coming to this view, and
        // super's touch handling never runs.
        return true;
    }
}

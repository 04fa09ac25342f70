/*
 * Feeds every touch to a ScaleGestureDetector whose onScale zooms the matrix around the pinch
 * point, and moves the matrix on one-finger drags; showMatrix then switches the view to matrix
 * scaling. scale holds the total zoom, which keeps pinches within the bounds and allows drags only
 * above 1x.
 */
package com.quametec.app;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can pinch to zoom (between 1x and 4x) and drag while zoomed.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = MIN_SCALE;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                // Recomputing the factor from the clamped value lands the matrix exactly on the
                // bound: at 3.5x a pinch of 1.5 gives 5.25, clamped to 4, so the matrix scales by
                // 4/3.5, about 1.14.
                factor = next / scale;
                scale = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                showMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The fitted picture becomes the starting matrix of the gesture.
                if (getScaleType() != ScaleType.MATRIX) {
                    // Skipped once the type is MATRIX, so later gestures build on the kept matrix
                    // and the zoom carries over.
                    matrix.set(getImageMatrix());
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    showMatrix();
                }
                // The last point is updated even when no drag happens, so the next move is
                // measured from here and the picture does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    private void showMatrix() {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}

/*
 * The drawn transform is baseMatrix, which fits and centres the drawable, followed by suppMatrix,
 * which holds the user's zoom and pan; applyMatrix writes their product to the image matrix. Pinch
 * zoom goes through zoomTo and drags through panBy, and each is followed by center, which pulls
 * back any gap at an edge while the image is larger than the view. getScale reads suppMatrix
 * alone, so 1 is the fitted size. Animated zoom, flings and a bitmap set before layout go to
 * runnables from app.widget.callbacks posted to the view.
 */
package com.garnevio.xiangyue.commoncomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.widget.callbacks.ZoomBitmapTask;
import app.widget.callbacks.ZoomFlingRunnable;
import app.widget.callbacks.ZoomScaleAnimator;

/**
 * An image that fits the view and can be zoomed by pinching or double tapping, and panned and
 * flung while zoomed. The image is kept centred while it is smaller than the view.
 */
public class BaseZoomableImageView extends AppCompatImageView {

    /**
     * zoomTo clamps the zoom to 1 to 3 times the fitted size.
     */
    public static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float ANIMATION_MS = 300f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations go in, so its MSCALE_X is the zoom.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix for baseMatrix followed by suppMatrix.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private Bitmap bitmap;
    /**
     * Whether a fling runnable was queued.
     */
    private boolean flinging;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private app.widget.callbacks.BannerEventCallback imageGestureListener;

    /** Told of taps and long presses on the picture (the photo viewer). */
    public void setImageGestureListener(app.widget.callbacks.BannerEventCallback listener) {
        imageGestureListener = listener;
    }

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix takes effect only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, zoom 1.5 with a factor of 1.2 asks for 1.8.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (imageGestureListener != null) {
                    imageGestureListener.onSelected();
                    // performClick afterwards still runs any OnClickListener, such as the one the
                    // banner sets on its pages.
                    imageGestureListener.onClick();
                }
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (imageGestureListener != null) {
                    imageGestureListener.onLongClick();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 animates back to the fitted size; otherwise it goes to 2 around
                // the tap.
                float target = getScale() > 1f ? 1f : DOUBLE_TAP_SCALE;
                zoomTo(target, e.getX(), e.getY(), ANIMATION_MS);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    // Scroll distances are the previous minus the current position, so negating
                    // them makes the image follow the finger.
                    panBy(-dx, -dy);
                    center(true, true, false);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (getScale() > 1f) {
                    // The velocity is quartered; flinging records whether post queued the
                    // runnable.
                    flinging = post(new ZoomFlingRunnable(BaseZoomableImageView.this, ANIMATION_MS,
                            System.currentTimeMillis(), vx / 4f, vy / 4f));
                }
                return true;
            }
        });
    }

    /** Shows [bitmap] fitted to the view; [animate] is kept for callers that ask for it. */
    public void setBitmap(Bitmap bitmap, boolean animate) {
        // Before layout fitBase would scale by 0, so the arguments go to a posted ZoomBitmapTask
        // and nothing is shown yet.
        if (getWidth() <= 0) {
            post(new ZoomBitmapTask(this, bitmap, animate));
            return;
        }
        this.bitmap = bitmap;
        // This is the super call, because this class's setImageBitmap leads back here.
        super.setImageBitmap(bitmap);
        fitBase();
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Bitmaps set from outside get fitted too.
        setBitmap(bm, shouldAnimate());
    }

    public boolean shouldAnimate() {
        return false;
    }

    /** Quadratic ease-out of [c] over [d] ms at time [t], starting at [b]. */
    public static float easeOut(BaseZoomableImageView view, float t, float b, float c, float d) {
        t /= d;
        // At t = 0 this gives b and at t = d it gives b + c; with b 1, c 1, d 300 and t 150 it
        // gives 1.75.
        return -c * t * (t - 2) + b;
    }

    public static boolean setFlinging(BaseZoomableImageView view, boolean flinging) {
        view.flinging = flinging;
        return flinging;
    }

    public void onFlingFinished() {
        flinging = false;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void panBy(float dx, float dy) {
        // This is unbounded; onScroll follows it with center.
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // postScale is relative: going from 2 to 3 scales by 1.5 around the focus.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, focusX, focusY);
        center(true, true, false);
    }

    public void zoomTo(float scale, float focusX, float focusY, float durationMs) {
        float start = getScale();
        // No clamp here; the animator gets the start and the change per ms, so 1 to 2 over 300 ms
        // is 1/300 per ms.
        post(new ZoomScaleAnimator(this, durationMs, System.currentTimeMillis(), start, (scale - start) / durationMs, focusX, focusY));
    }

    /** Moves the image back so that it fills, or is centred in, the view on each asked axis. */
    public void center(boolean horizontal, boolean vertical, boolean animate) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable's bounds as they lie on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        displayMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (vertical) {
            dy = offset(rect.top, rect.bottom, getHeight());
        }
        if (horizontal) {
            dx = offset(rect.left, rect.right, getWidth());
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /**
     * For example, in a 1000 view a length of 600 at 100 gives 100, centring it at 200..800; start
     * 50 with end 1250 gives -50; start -500 with end 700 gives 300.
     */
    private static float offset(float start, float end, int size) {
        float length = end - start;
        if (length < size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void fitBase() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio fits all of the drawable: 2000×1000 in 1000×1000 scales by 0.5 and
        // moves down 250.
        float scale = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The user's zoom and pan in suppMatrix are kept.
        fitBase();
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}

/*
 * Draws a circular progress ring. The filled part runs clockwise from twelve o'clock and blends
 * from the start color toward a color interpolated toward the end color, and the rest of the ring
 * is drawn in the default color. onMeasure places a stroke-sized square at the top of the view,
 * and onDraw uses it for two half-disc caps: a head in the start color and a foot, in the
 * interpolated color, rotated to the current percent. Setters update the color arrays, channel
 * deltas and footColor, which onDraw reads. Animated changes go through a SmoothPercentHandler
 * that is created when first needed and holds this view only through a weak reference.
 */
package com.garnevio.xiangyue.videochat.chat.widget.redpacket.progress;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.videochat.R;

import app.core.lib.video.chat.widget.redpacket.progress.PercentView;
import app.core.lib.video.chat.widget.redpacket.progress.SmoothPercentHandler;

import java.lang.ref.WeakReference;

public class MagicProgressCircle extends View implements PercentView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int startColor;
    public int endColor;
    public int footColor;
    public int defaultColor;
    public int strokeWidth;
    public float percent;
    public boolean footOverHead;

    public Paint fillPaint;
    public Paint footPaint;
    public Paint arcPaint;
    public final RectF arcBounds = new RectF();
    /**
     * Gradient arrays reused by onDraw: sweepColors with sweepPositions for a partial ring,
     * endSweepColors for a full ring and defaultSweepColors for an empty ring. The setters change
     * them in place.
     */
    public int[] sweepColors;
    public int[] endSweepColors;
    public int[] defaultSweepColors;
    public float[] sweepPositions;
    public float[] defaultSweepPositions;
    public SmoothPercentHandler smoothHandler;

    /**
     * RGB channels of startColor and their end-minus-start differences, stored by
     * updateColorDeltas so updateFootColor can interpolate without reading the colors again.
     */
    public int startRed, startGreen, startBlue;
    public int redDelta, greenDelta, blueDelta;

    public MagicProgressCircle(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicProgressCircle(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(PatchProxy.proxy(new Object[]{context,attrs},this,changeQuickRedirect,false,3,new Class[]{Context.class, AttributeSet.class}, Void.class).isSupported) {
            return;
        }
        // In the layout editor the preview shows 60%. Otherwise the value is -1, which onDraw
        // treats like zero, drawing only the default ring with no caps.
        final float DEFAULT_PERCENT = isInEditMode() ? 0.6f : -1;
        // 18 dp rounded to whole pixels, e.g. density 2.0 gives 36.5, truncated to 36.
        final int DEFAULT_WIDTH = (int) (getResources().getDisplayMetrics().density * 18 + 0.5f);

        // Without attributes, footOverHead keeps its field default of false.
        if (null != context && null != attrs) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressCircle);
                percent = a.getFloat(R.styleable.MagicProgressCircle_mpc_percent, DEFAULT_PERCENT);
                strokeWidth = (int) a.getDimension(R.styleable.MagicProgressCircle_mpc_stroke_width, DEFAULT_WIDTH);
                startColor = a.getColor(R.styleable.MagicProgressCircle_mpc_start_color, getResources().getColor(R.color.color_main));
                endColor = a.getColor(R.styleable.MagicProgressCircle_mpc_end_color, getResources().getColor(R.color.color_main));
                defaultColor = a.getColor(R.styleable.MagicProgressCircle_mpc_default_color, getResources().getColor(R.color.color_D9D9D9));
                footOverHead = a.getBoolean(R.styleable.MagicProgressCircle_mpc_foot_over_head, false);
            } finally {
                if (null != a) a.recycle();
            }
        } else {
            strokeWidth = DEFAULT_WIDTH;
            percent = DEFAULT_PERCENT;
            startColor = getResources().getColor(R.color.color_main);
            endColor = getResources().getColor(R.color.color_main);
            defaultColor = getResources().getColor(R.color.color_D9D9D9);
        }

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setColor(startColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        footPaint = new Paint();
        footPaint.setAntiAlias(true);
        footPaint.setStyle(Paint.Style.FILL);

        // footColor is still 0 here, so sweepColors[1] holds a placeholder until onDraw sets it.
        updateColorDeltas();

        sweepColors = new int[]{startColor, footColor, defaultColor, defaultColor};
        endSweepColors = new int[]{startColor, endColor};
        defaultSweepColors = new int[]{defaultColor, defaultColor};

        // Slots 1 and 2 are left empty here, and onDraw writes the drawn percent into both.
        sweepPositions = new float[4];
        sweepPositions[0] = 0.0f;
        sweepPositions[3] = 1.0f;

        defaultSweepPositions = new float[]{0.0f, 1.0f};
    }

    private void updateColorDeltas() {
        // Alpha is dropped, e.g. 0xFF3366CC gives red 51, green 102 and blue 204. The deltas may
        // be negative.
        startRed = (startColor & 0x00ff0000) >> 16;
        startGreen = (startColor & 0x0000ff00) >> 8;
        startBlue = (startColor & 0x000000ff);

        int endRed = (endColor & 0x00ff0000) >> 16;
        int endGreen = (endColor & 0x0000ff00) >> 8;
        int endBlue = (endColor & 0x000000ff);
        redDelta = endRed - startRed;
        greenDelta = endGreen - startGreen;
        blueDelta = endBlue - startBlue;
    }

    private SmoothPercentHandler getSmoothHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,7,new Class[]{}, SmoothPercentHandler.class);
        if(result.isSupported) {
            return (SmoothPercentHandler) result.result;
        }
        // Created on first use only, and setPercent passes values to the handler only once this
        // has happened.
        if (null == smoothHandler) {
            smoothHandler = new SmoothPercentHandler(new WeakReference<PercentView>(this));
        }
        return smoothHandler;
    }

    private void updateFootColor(float percent) {
        // Linear interpolation per channel, e.g. startRed 40, redDelta 200 and percent 0.5 give
        // red 140. For percent in [0,1] each channel stays within 0..255, so adding the shifted
        // parts works like OR-ing them, and the result is fully opaque.
        int red = (int) (redDelta * percent + startRed);
        int green = (int) (greenDelta * percent + startGreen);
        int blue = (int) (blueDelta * percent + startBlue);

        footColor = 0xff000000 + (red << 16) + (green << 8) + blue;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getEndColor() {
        return endColor;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas},this,changeQuickRedirect,false,14,new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);
        int restoreTo = canvas.save();
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        // The radius keeps half the stroke inside the width, so the outer edge touches the left
        // and right sides. The height plays no part.
        int r = getMeasuredWidth() / 2 - strokeWidth / 2;

        float drawPercent = percent;
        // Values just below full are drawn as 97%, e.g. 0.99 shows as 0.97, so the ring looks
        // complete only at exactly 1.
        if (percent > 0.97 && percent < 1.0f) {
            drawPercent = 0.97f;
        }

        canvas.save();
        // SweepGradient starts at three o'clock, and turning the canvas by -90 degrees moves the
        // gradient's zero to twelve o'clock.
        canvas.rotate(-90, cx, cy);

        SweepGradient gradient;
        // Partial ring: the colors start, foot, default and default sit at positions 0, p, p and
        // 1, so the color blends over [0, p] and switches sharply to the default at p. For p =
        // 0.25 the first quarter of the circle is shaded.
        if (drawPercent < 1.0f && drawPercent > 0.0f) {
            updateFootColor(drawPercent);
            sweepColors[1] = footColor;
            sweepPositions[1] = drawPercent;
            sweepPositions[2] = drawPercent;
            gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, sweepColors, sweepPositions);
        } else if (drawPercent == 1.0f) {
            // Full ring: footColor is set to endColor, so a foot cap drawn at the head matches the
            // end of the gradient.
            footColor = endColor;
            gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, endSweepColors, defaultSweepPositions);
        } else {
            gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, defaultSweepColors, defaultSweepPositions);
        }

        arcPaint.setShader(gradient);
        canvas.drawCircle(cx, cy, r, arcPaint);
        // Undoes the rotation so the caps are placed on the upright canvas.
        canvas.restore();

        if (drawPercent > 0.0f) {
            if (drawPercent < 1.0f || (footOverHead && drawPercent == 1.0f)) {
                canvas.save();
                footPaint.setColor(footColor);
                // The square from onMeasure sits at the top, and drawArc starting at -90 and
                // sweeping 180 fills its right half. Rotating by floor(p*360)-1 degrees carries
                // that half disc to the end of the filled arc, e.g. p = 0.5 rotates by 179.
                canvas.rotate((int) Math.floor(drawPercent * 360) - 1, cx, cy);
                canvas.drawArc(arcBounds, -90, 180, true, footPaint);
                canvas.restore();
            }

            // The head is the left half of the same square, painted in startColor. When
            // footOverHead is set and the ring is full the head is skipped, so only the foot cap
            // in endColor is drawn there.
            if (!footOverHead || drawPercent < 1) {
                canvas.save();
                canvas.drawArc(arcBounds, 90, 180, true, fillPaint);
                canvas.restore();
            }
        }
        canvas.restoreToCount(restoreTo);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)},this,changeQuickRedirect,false,13,new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A strokeWidth square centered horizontally at the top edge. It covers the ring's stroke
        // at twelve o'clock when width equals height, because the stroke then spans 0 to
        // strokeWidth vertically.
        arcBounds.left = getMeasuredWidth() / 2 - strokeWidth / 2;
        arcBounds.top = 0;
        arcBounds.right = getMeasuredWidth() / 2 + strokeWidth / 2;
        arcBounds.bottom = strokeWidth;
    }

    public void setDefaultColor(int defaultColor) {
        if(PatchProxy.proxy(new Object[]{new Integer(defaultColor)},this,changeQuickRedirect,false,10,new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (this.defaultColor != defaultColor) {
            this.defaultColor = defaultColor;
            // Changes the shared arrays in place so the next onDraw uses the color without
            // rebuilding them.
            sweepColors[2] = defaultColor;
            sweepColors[3] = defaultColor;
            defaultSweepColors[0] = defaultColor;
            defaultSweepColors[1] = defaultColor;
            invalidate();
        }
    }

    public void setEndColor(int endColor) {
        if(PatchProxy.proxy(new Object[]{new Integer(endColor)},this,changeQuickRedirect,false,9,new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (this.endColor != endColor) {
            this.endColor = endColor;
            // footColor itself is recomputed from the new deltas on the next draw.
            updateColorDeltas();
            endSweepColors[1] = endColor;
            invalidate();
        }
    }

    public boolean isFootOverHead() {
        return footOverHead;
    }

    public void setFootOverHead(boolean footOverHead) {
        if(PatchProxy.proxy(new Object[]{new Boolean(footOverHead)},this,changeQuickRedirect,false,12,new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (this.footOverHead != footOverHead) {
            this.footOverHead = footOverHead;
            invalidate();
        }
    }

    @Override
    public void setPercent(float percent) {
        if(PatchProxy.proxy(new Object[]{new Float(percent)},this,changeQuickRedirect,false,4,new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // Clamped to [0,1], e.g. 1.4 becomes 1 and -0.2 becomes 0. An existing smooth handler is
        // passed the clamped value.
        float newPercent = Math.max(0, Math.min(1, percent));
        if (null != smoothHandler) {
            smoothHandler.resetPercent(newPercent);
        }
        if (this.percent != newPercent) {
            this.percent = newPercent;
            invalidate();
        }
    }

    @Override
    public void setSmoothPercent(float percent) {
        if(PatchProxy.proxy(new Object[]{new Float(percent)},this,changeQuickRedirect,false,5,new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        getSmoothHandler().smoothPercent(percent);
    }

    public void setStartColor(int startColor) {
        if(PatchProxy.proxy(new Object[]{new Integer(startColor)},this,changeQuickRedirect,false,8,new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (this.startColor != startColor) {
            this.startColor = startColor;
            updateColorDeltas();
            sweepColors[0] = startColor;
            // The head cap is painted with fillPaint, so it follows the new start color too.
            fillPaint.setColor(startColor);
            endSweepColors[0] = startColor;
            invalidate();
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        if(PatchProxy.proxy(new Object[]{new Integer(strokeWidth)},this,changeQuickRedirect,false,11,new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            arcPaint.setStrokeWidth(strokeWidth);
            // onMeasure computes arcBounds from strokeWidth, so a new width needs a layout pass
            // and not just a redraw.
            requestLayout();
        }
    }

    @Override
    public void animateToPercent(float newPercent, long duration) {
        if(PatchProxy.proxy(new Object[]{new Float(newPercent),new Long(duration)},this,changeQuickRedirect,false,6,new Class[]{Float.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // Goes through the same handler as setSmoothPercent, which is created here if it does not
        // exist yet.
        getSmoothHandler().animatePercent(newPercent, duration);
    }
}

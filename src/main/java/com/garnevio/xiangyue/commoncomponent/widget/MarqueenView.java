/*
 * Draws one line of text at x = width − offsetX, so offsetX 0 places the text just past the right
 * edge and a larger offset moves it left. Setting the text or attaching the view clears this
 * view's pending handler messages and sends message 0 to the MarqueeHandler after `delay` ms;
 * detaching clears them. The static accessors expose the offset, step, delay, text bounds and
 * handler to code outside the class. The text's measured height keeps the line centred vertically.
 */
package com.garnevio.xiangyue.commoncomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.widget.callbacks.MarqueeHandler;

/**
 * One line of text that scrolls from right to left without end while the view is shown.
 */
public class MarqueenView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textRect = new Rect();
    /**
     * Built with this view; each start first clears its pending messages, so at most one message 0
     * is queued at a time.
     */
    private final Handler scrollHandler = new MarqueeHandler(this);
    private String text = "";
    private int offsetX;
    private int step = 2;
    private long delay = 16;

    public MarqueenView(Context context) {
        this(context, null);
    }

    public MarqueenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF333333);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public static Rect getTextRect(MarqueenView view) {
        return view.textRect;
    }

    public static int getOffsetX(MarqueenView view) {
        return view.offsetX;
    }

    public static void setOffsetX(MarqueenView view, int offsetX) {
        view.offsetX = offsetX;
    }

    public static int getStep(MarqueenView view) {
        return view.step;
    }

    public static long getDelay(MarqueenView view) {
        return view.delay;
    }

    public static Handler getScrollHandler(MarqueenView view) {
        return view.scrollHandler;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // textRect is measured only here, with the paint's size at that moment; an empty string
        // gives an empty rect.
        paint.getTextBounds(this.text, 0, this.text.length(), textRect);
        // A new text starts again at the right edge.
        offsetX = 0;
        scrollHandler.removeCallbacksAndMessages(null);
        scrollHandler.sendEmptyMessageDelayed(0, delay);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollHandler.removeCallbacksAndMessages(null);
        scrollHandler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing before super means no queued message is left waiting once the view is off
        // screen.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Puts the baseline half a text height below the centre: a height of 40 and a text height
        // of 14 give y = 27.
        float y = (getHeight() + textRect.height()) / 2f;
        // With a width of 300, offsetX 0 draws from x = 300, outside the view, and offsetX 300
        // draws from the left edge.
        canvas.drawText(text, getWidth() - offsetX, y, paint);
    }
}

/*
 * Hides the EditText's own text, cursor and background, and limits input to `length` (6)
 * characters; onDraw paints the boxes and characters itself. On each change, onTextChanged zeroes
 * the progress of empty boxes and starts an animator from 0 to 1. The animator carries one
 * VerifyCharAnimUpdater per new character index, and onDraw scales each character's text size by
 * that index's charAnimProgress. The caller's click listener is only stored, while
 * VerifyClickListener is the one the view actually calls.
 */
package com.garnevio.xiangyue.commoncomponent.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.widget.callbacks.VerifyAlphaUpdater;
import app.widget.callbacks.VerifyCharAnimUpdater;
import app.widget.callbacks.VerifyClickListener;
import app.widget.callbacks.VerifyFocusAnimListener;
import app.widget.callbacks.VerifyLongClickListener;

/**
 * A code input drawn as a row of boxes, one character in each; each typed character grows into
 * its box, and once every box is filled the input complete listener gets the code. The caret
 * stays at the end: taps and long presses only move it there.
 */
public class VerifyEditText extends AppCompatEditText {

    /** Told the code once every box is filled. */
    public interface InputCompleteListener {
        void onInputComplete(Editable text);
    }

    public static final int DEFAULT_LENGTH = 6;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int length;
    /**
     * One entry per box; onDraw multiplies the text size by it, so 0 draws nothing and 1 draws
     * full size.
     */
    public final float[] charAnimProgress;
    public View.OnClickListener clickListener;
    public InputCompleteListener inputCompleteListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        length = DEFAULT_LENGTH;
        charAnimProgress = new float[length];
        // Keeps input within `length` characters, which the count <= length check in onTextChanged
        // relies on.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        // Transparent, so only the characters drawn in onDraw are visible.
        setTextColor(Color.TRANSPARENT);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2f);
        boxPaint.setColor(0xFFDDDDDD);
        // Goes to super because this class's own setOnClickListener only stores the listener.
        super.setOnClickListener(new VerifyClickListener(this));
        setOnLongClickListener(new VerifyLongClickListener(this));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // charAnimProgress is null while the super constructor sets the first text
        if (charAnimProgress == null) {
            return;
        }
        int count = text.length();
        // Deleting "456" from "123456" zeroes entries 3 to 5, so those characters grow again when
        // they are retyped.
        for (int i = count; i < length; i++) {
            charAnimProgress[i] = 0f;
        }
        // Animates only when characters were added and some text remains.
        if (after > 0 && count > 0 && count <= length) {
            ValueAnimator grow = ValueAnimator.ofFloat(0f, 1f);
            // Indexes from start up to the second-to-last character get updaters, and the last one
            // is added below. Typing "3" after "12" gives start 2, after 1 and count 3: the loop
            // is skipped, and only index 2 animates. Pasting "123456" into an empty box animates 0
            // to 4 here and 5 below.
            for (int i = start; i < start + after && i < count - 1; i++) {
                grow.addUpdateListener(new VerifyCharAnimUpdater(this, i));
            }
            grow.addUpdateListener(new VerifyCharAnimUpdater(this, count - 1));
            // Added only when the last box is filled and a listener was set.
            if (count == length && inputCompleteListener != null) {
                grow.addListener(new VerifyFocusAnimListener(this));
            }
            grow.start();
        }
        invalidate();
    }

    /** Fades the characters back in, e.g. after an error was shown. */
    public void fadeIn() {
        // Runs from 0 to 255, the range of a paint alpha, and feeds each value to
        // VerifyAlphaUpdater.
        ValueAnimator fade = ValueAnimator.ofInt(0, 255);
        fade.addUpdateListener(new VerifyAlphaUpdater(this));
        fade.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 600 gives six 100 px boxes, each drawn 4 px inside its slot.
        float box = getWidth() / (float) length;
        Editable text = getText();
        for (int i = 0; i < length; i++) {
            float left = i * box;
            canvas.drawRect(left + 4, 4, left + box - 4, getHeight() - 4, boxPaint);
            if (text != null && i < text.length()) {
                float scale = charAnimProgress[i];
                float size = textPaint.getTextSize();
                // The paint is shared by every box, so its size is scaled for this character and
                // restored right after drawing.
                textPaint.setTextSize(size * scale);
                canvas.drawText(String.valueOf(text.charAt(i)), left + box / 2, getHeight() / 2f + size / 3, textPaint);
                textPaint.setTextSize(size);
            }
        }
    }
}

/*
 * Keeps an optional colour, an underline flag and a click action, all set through setters. Drawing
 * applies the colour and underline, and a tap runs the action if one is set.
 */
package com.garnevio.xiangyue.base.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable piece of text with its own colour and underline.
 */
class ClickSpan : ClickableSpan() {
    private var color: Int? = null
    private var underline = true
    private var onClick: ((View) -> Unit)? = null

    fun setColor(color: Int) {
        this.color = color
    }

    fun setUnderline(underline: Boolean) {
        this.underline = underline
    }

    fun setOnClick(onClick: (View) -> Unit) {
        this.onClick = onClick
    }

    override fun onClick(widget: View) {
        onClick?.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Without a colour of its own, the link colour that the base class gave the paint stays.
        color?.let { ds.color = it }
        ds.isUnderlineText = underline
    }
}

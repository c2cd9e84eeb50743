package com.garnevio.xiangyue.finance.view.shadow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame whose child sits on a shadow (the homepage's "next person" button); here the frame draws no shadow of its own. */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

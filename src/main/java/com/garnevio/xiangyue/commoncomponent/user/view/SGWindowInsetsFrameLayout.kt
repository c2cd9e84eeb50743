package com.garnevio.xiangyue.commoncomponent.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import app.ui.insets.InsetsChangeListener

/**
 * A FrameLayout that hands the window insets to every child, not only the first that consumes
 * them, and again whenever a child is added.
 */
class SGWindowInsetsFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        setOnHierarchyChangeListener(InsetsChangeListener(this))
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        for (i in 0 until childCount) {
            getChildAt(i).dispatchApplyWindowInsets(WindowInsets(insets))
        }
        return insets
    }
}

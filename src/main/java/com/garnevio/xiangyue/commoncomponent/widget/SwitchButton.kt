/*
 * A Switch whose checked-change listener can be silenced for one change made in code. The listener
 * a caller sets is only stored, while a fixed internal listener installed in init forwards to it
 * unless the one-shot flag is set, and clears that flag after every callback.
 */
package com.garnevio.xiangyue.commoncomponent.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

class SwitchButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Switch(context, attrs, defStyleAttr) {
    // When set, the next checked-change callback is swallowed once
    private var interceptCallbackOnce = false

    private var checkedChangeListener: OnCheckedChangeListener? = null

    init {
        super.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!interceptCallbackOnce) {
                checkedChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
            // Cleared after every callback, so only one change is swallowed.
            interceptCallbackOnce = false
        }
        isClickable = true
        // Empty on and off labels, so the switch shows no text.
        textOff = ""
        textOn = ""
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // Only stores the listener, so the internal wrapper stays installed on the super class.
        checkedChangeListener = listener
    }

    fun setChecked(checked: Boolean, shouldInterceptCallback: Boolean = false) {
        // Returning early when the state does not change keeps the flag from being set with no
        // callback to clear it, which would swallow the next real change.
        if (isChecked == checked) {
            return
        }
        interceptCallbackOnce = shouldInterceptCallback
        super.setChecked(checked)
    }

    /** Sets the state; with [skipCallback] the listener is not told of this change. */
    fun setCheckedSkipCallback(checked: Boolean, skipCallback: Boolean) = setChecked(checked, skipCallback)
}

/*
 * Inflates a layout with this group supplying layout params, without attaching it, and casts the
 * root unchecked to the caller's T.
 */
package app.flow.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 专门为泛型设置的快速inflate的方法，区别与Android提供的LayoutInflater.from(context).inflate
 */
fun <T : View> ViewGroup.inflate2(layoutId: Int): T {
    return LayoutInflater.from(context).inflate(layoutId, this, false) as T
}

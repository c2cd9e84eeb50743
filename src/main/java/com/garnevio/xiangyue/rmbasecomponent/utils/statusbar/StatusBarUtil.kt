package com.garnevio.xiangyue.rmbasecomponent.utils.statusbar

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window

/**
 * The status bar of the app's windows: its height, and light (dark icons) or dark content.
 */
object StatusBarUtil {
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val id = context?.resources?.getIdentifier("status_bar_height", "dimen", "android") ?: 0
        return if (id > 0) context!!.resources.getDimensionPixelSize(id) else 0
    }

    /** Light status bar: dark icons on a light background. */
    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun setLightMode(window: Window, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun setStatusBarLightMode(window: Window, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun setStatusBarMode(window: Window, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun applyStyle(window: Window, light: Boolean) = setLightStatusBar(window, light)

    /** Dark status bar content, i.e. dark icons: the same as a light status bar. */
    @JvmStatic
    fun setDarkMode(window: Window, dark: Boolean) = setLightStatusBar(window, dark)

    @JvmStatic
    fun setStatusBar(window: Window, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun setStatusBar(window: Window, light: Boolean, transparent: Boolean) {
        setLightStatusBar(window, light)
        setStatusBarTransparent(window, transparent)
    }

    /** Content drawn below a transparent status bar. */
    @JvmStatic
    fun setStatusBarTransparent(window: Window, transparent: Boolean) {
        if (!transparent) {
            return
        }
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = android.graphics.Color.TRANSPARENT
    }

    @JvmStatic
    fun setImmersive(window: Window, immersive: Boolean) = setStatusBarTransparent(window, immersive)
}

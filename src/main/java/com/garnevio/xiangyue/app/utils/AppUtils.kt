package com.garnevio.xiangyue.app.utils

import android.content.Context
import android.view.WindowManager
import d.app.core.base.utils.AppContext

/** The application's system services as the screens ask for them. */
object AppUtils {
    fun getWindowManager(): WindowManager =
        AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
}

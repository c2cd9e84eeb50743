package app.ui.listener

import android.view.Window
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil

/**
 * The status bar of a dialog's window.
 */
object WindowStyler {
    /** Dark status bar icons when [light]; nothing without a window. */
    @JvmStatic
    fun setLightStatusBar(window: Window?, light: Boolean) {
        window ?: return
        StatusBarUtil.setLightStatusBar(window, light)
    }
}

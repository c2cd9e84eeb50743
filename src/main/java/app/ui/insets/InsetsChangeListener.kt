/*
 * Makes the window-insets frame layout request insets again whenever a child is added, so the new
 * child takes part in inset dispatch. Removing a child triggers nothing.
 */
package app.ui.insets

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.garnevio.xiangyue.commoncomponent.user.view.SGWindowInsetsFrameLayout

class InsetsChangeListener(private val layout: SGWindowInsetsFrameLayout) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View, child: View) {
        // requestApplyInsets exists from API 20, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            layout.requestApplyInsets()
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}

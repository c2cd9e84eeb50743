/*
 * Runnable that passes its activity to MainActivity.logout when run.
 */
package app.core

import com.garnevio.xiangyue.MainActivity

class MainLogoutRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        MainActivity.logout(activity)
    }
}

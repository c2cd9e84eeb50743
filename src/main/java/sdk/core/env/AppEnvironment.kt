package sdk.core.env

import app.atom.AtomManager

/**
 * The app's environment as the login page reads it: the install channel, from the device
 * parameters.
 */
class AppEnvironment private constructor() {

    class AppInfo(val channel: String?)

    val appInfo: AppInfo
        get() = AppInfo(AtomManager.getInstance().deviceInfo.getChannel())

    companion object {
        private val INSTANCE = AppEnvironment()

        @JvmStatic
        fun getInstance(): AppEnvironment = INSTANCE
    }
}

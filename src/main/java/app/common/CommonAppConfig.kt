package app.common

/** The app's fixed settings that the shared components read. */
object CommonAppConfig {
    /** The app's id at the video SDK's console (ZegoStreamManager's engine profile); the sign beside it is a placeholder too. */
    const val ZEGO_APP_ID: Long = 0L

    /** The app's id at the one-click phone login SDK (FenroniaSdk.init); a placeholder like the others. */
    const val FLASH_APP_ID = "YOUR_FLASH_APP_ID"
}

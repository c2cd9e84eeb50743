package app.device.permission

/**
 * The outcome of one permission request: [granted] when every permission was granted;
 * [shouldShowRationale] when a refused one may still be asked for again.
 */
data class PermissionResult(val granted: Boolean, val shouldShowRationale: Boolean)

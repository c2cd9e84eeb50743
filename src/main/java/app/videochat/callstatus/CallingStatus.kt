/*
 * Source-retained marker for String fields or parameters that hold one of the three call status
 * values below. The compiler drops it, so nothing of it exists at runtime.
 */
package app.videochat.callstatus

@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class CallingStatus {
    companion object {
        /**
         * 初始状态
         */
        const val STATUS_DEFAULT = "default"

        /**
         * 视频通话中
         */
        const val STATUS_CALLING = "calling"

        /**
         * 视频通话停止
         */
        const val STATUS_STOPPED = "stopped"
    }
}

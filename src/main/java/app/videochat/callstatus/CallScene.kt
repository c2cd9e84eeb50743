/*
 * Source-retained marker for Int fields or parameters that hold one of the three scene codes, 1 to
 * 3.
 */
package app.videochat.callstatus

@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class CallScene {
    companion object {
        const val SCENE_PRIMARY = 1

        const val SCENE_SECONDARY = 2

        const val SCENE_TERTIARY = 3
    }
}

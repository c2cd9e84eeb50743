/*
 * Keeps the probe mode names as string constants in the companion of a marker annotation. With
 * SOURCE retention the annotation is not kept in compiled code, while the constants, such as
 * HTTP_PING, are used as mode names.
 */
package app.radar.util

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class PingMode {
    companion object {
        const val EMPTY = ""

        //ping
        const val ICMP_PING = "icmpping"

        //tcp
        const val TCP_PING = "tcpping"

        //HTTP
        const val HTTP_PING = "httpping"

        //TRACERT
        const val TRACERT = "tracert"
    }
}

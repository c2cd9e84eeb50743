/*
 * String constants naming the two chat types, im and login.
 */
package app.common.util

object ChatTypes {
    const val IM = "im"
    const val LOGIN = "login"
}

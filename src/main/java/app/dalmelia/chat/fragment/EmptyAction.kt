/*
 * No-argument lambda whose empty body does nothing when invoked.
 */
package app.dalmelia.chat.fragment

internal val EmptyAction = {
}

/*
 * Both handlers have empty bodies, so debug and info calls reaching this listener are ignored.
 */
package app.core

import app.log.Logger2

/**
 * Desc 丢弃所有日志
 */
internal class SilentLogListener : Logger2.LogListener {
     override fun onDebug(level: Int, tag: String?, vararg args: Any?) {
    }

     override fun onInfo(level: Int, tag: String?, vararg args: Any?) {}
}

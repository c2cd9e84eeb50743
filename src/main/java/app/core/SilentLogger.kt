/*
 * Both callbacks discard their type, level and arguments without producing any output.
 */
package app.core

import app.log.Logger2

/**
 * 消除日志库打印日志,避免在 Logcat 输出日志信息
 */
class SilentLogger : Logger2.Callback {
    override fun print(type: Int, level: String?, vararg args: Any) {
    }

    override fun log(type: Int, level: String?, vararg args: Any) {
    }
}

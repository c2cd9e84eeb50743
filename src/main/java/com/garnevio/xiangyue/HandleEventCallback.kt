/*
 * A no-argument function object that can be passed wherever a () -> Unit callback is required.
 */
package com.garnevio.xiangyue

/**
 * 空回调，不执行任何操作
 */
internal object HandleEventCallback : () -> Unit {
    override fun invoke() {}
}

/*
 * A single shared do-nothing callback for places that need a () -> Unit.
 */
package com.garnevio.xiangyue.splash

object RealNameNoOpCallback : () -> Unit {
    override fun invoke() {
    }
}

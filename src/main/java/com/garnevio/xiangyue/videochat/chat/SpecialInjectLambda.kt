/*
 * Holds a ComponentCallbacks, an optional qualifier and an optional parameters factory, and on
 * each invoke resolves a JumpService from them.
 */
package com.garnevio.xiangyue.videochat.chat

import android.content.ComponentCallbacks
import app.jump.service.JumpService

class SpecialInjectLambda(
    private val thisInject: ComponentCallbacks,
    private val qualifier: j.e.c.g.a_2?,
    private val parameters: (() -> Any?)?,
) : () -> JumpService {
    override fun invoke() = j.e.a.a.a.a_2.a(thisInject).l().d()
        .a(JumpService::class, qualifier, parameters)
}

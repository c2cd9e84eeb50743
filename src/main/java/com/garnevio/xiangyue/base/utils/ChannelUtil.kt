package com.garnevio.xiangyue.base.utils

/**
 * Install channels whose store asks that nothing is sent before the user agrees to the policies.
 */
object ChannelUtil {
    private val POLICY_CHANNELS = setOf("aqpg")

    @JvmStatic
    fun isPolicyChannel(channel: String?): Boolean = channel != null && channel in POLICY_CHANNELS
}

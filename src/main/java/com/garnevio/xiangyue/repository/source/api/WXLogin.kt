package com.garnevio.xiangyue.repository.source.api

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo

/**
 * The outcome of a WeChat login: state 0 with the user, else the error code with its message.
 */
data class WXLogin(val state: Int, val info: GSUserInfo?, val message: String)

package com.garnevio.xiangyue.repository.source.api

/** Why this device's account was logged out or barred, as the server words it; empty when it was not. */
data class UserLogoutReason(val reason: String? = null)

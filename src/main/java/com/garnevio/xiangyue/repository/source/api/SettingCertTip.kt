package com.garnevio.xiangyue.repository.source.api

/** The hint shown over the charge settings, such as what certification unlocks; empty when none. */
data class SettingCertTip(val msg: String? = null)

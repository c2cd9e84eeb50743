package com.garnevio.xiangyue.commoncomponent

import androidx.annotation.Keep

/** The money rule of the user's switches, kept as JSON in the common prefs: its text and its page. */
@Keep
data class ModelMoneyRule(
    val title: String? = null,
    val link_url: String? = null,
)

package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The invite entrance of the user's switches, kept as JSON in the common prefs: its title, icon and page. */
@Keep
data class ModelInviteEntrance(
    val title: String? = null,
    val icon: String? = null,
    val link_url: String? = null,
)

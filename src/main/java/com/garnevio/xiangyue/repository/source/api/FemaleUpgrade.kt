package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The female user's upgrade H5 entrance of the user's switches, kept as JSON in the common prefs. */
@Keep
data class FemaleUpgrade(
    val title: String? = null,
    val icon: String? = null,
    val link_url: String? = null,
)

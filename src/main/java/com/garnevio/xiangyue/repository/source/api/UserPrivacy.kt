package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * The privacy policy as the server has it for the user: its current version, whether that version still waits
 * for the user's consent (is_update), and the title and HTML text of the update to show.
 */
@Keep
data class UserPrivacy(
    val version: Long = 0,
    val is_update: Boolean = false,
    val title: String? = null,
    val content: String? = null,
)

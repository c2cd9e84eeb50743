package com.garnevio.xiangyue.repository.source.api

/** Whether the pairing (match) entry is offered to the user, with the avatars it shows. */
data class PairButtonInfo(
    val show: Boolean = false,
    val avatars: List<String>? = null
)

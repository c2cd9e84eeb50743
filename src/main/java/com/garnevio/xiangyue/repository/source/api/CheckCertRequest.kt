package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * The face verification's result sent for the real-name certification: the order it ran under, the id card (encrypted
 * in [id_card], [cert_type] "01" is the id card), the name, and what the face SDK measured.
 */
@Keep
data class CheckCertRequest(
    val uid: Long,
    val photo_type: Int,
    val order_no: String,
    val id_card: String,
    val cert_type: String,
    val name: String,
    val live_rate: String,
    val similarity: String,
    val occurred_time: String,
    val image: String,
    val video: String
)

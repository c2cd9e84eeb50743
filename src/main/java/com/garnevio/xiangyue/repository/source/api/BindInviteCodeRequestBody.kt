/*
 * Request body whose only field is the invite code to bind.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
data class BindInviteCodeRequestBody(val invite_code: String)

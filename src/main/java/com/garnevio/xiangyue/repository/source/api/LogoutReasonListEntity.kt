package com.garnevio.xiangyue.repository.source.api

/** The reasons a user may give for deleting the account, as the server lists them. */
data class LogoutReasonListEntity(val reasons: List<String> = emptyList())

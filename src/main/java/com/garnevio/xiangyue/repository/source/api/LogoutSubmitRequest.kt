package com.garnevio.xiangyue.repository.source.api

/** A request to delete the account, with the reasons the user chose. */
data class LogoutSubmitRequest(val reasons: List<String>)

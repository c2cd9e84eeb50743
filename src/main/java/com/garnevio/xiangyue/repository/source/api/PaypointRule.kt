package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The text of the chat's pay rules (what a message, a call and a gift cost). */
@Keep
class PaypointRule(val text: String?)

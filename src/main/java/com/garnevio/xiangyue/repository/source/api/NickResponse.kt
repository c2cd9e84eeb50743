package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The nick a user shows to the asking user (a remark when one is set). */
@Keep
class NickResponse(val nick: String?)

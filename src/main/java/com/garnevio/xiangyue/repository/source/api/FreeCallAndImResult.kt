package com.garnevio.xiangyue.repository.source.api

/** What the chat shows of the user's free messages and free calls (either may be missing when its query failed). */
class FreeCallAndImResult(val im: FreeImResult?, val call: FreeCallResult?)

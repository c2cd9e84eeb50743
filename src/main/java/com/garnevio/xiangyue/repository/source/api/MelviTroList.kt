package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the user's ingot changes in one month; [cursor] asks for the next page. */
@Keep
class MelviTroList(val list: List<MelviTroItem>?, val has_more: Boolean?, val cursor: Int?)

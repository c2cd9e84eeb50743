package com.garnevio.xiangyue.repository.source.api

/** One price to choose: its id and its value in gold coins. */
data class ItemPic(val id: Int = 0, val value: String = "")

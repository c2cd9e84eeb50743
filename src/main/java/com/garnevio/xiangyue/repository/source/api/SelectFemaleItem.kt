package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A say-hi filter: its [key] in the filter conditions, its title and its options. */
@Keep
class SelectFemaleItem(val key: String, val title: String?, val input: MutableList<Input>)

package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The hall's filters (age, city, ...) that the filter dialog offers. */
@Keep
class SelectFemaleListEntity(val list: List<SelectFemaleItem>?)

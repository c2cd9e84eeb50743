package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The answer of the finance service's export query. */
@Keep
class ExportData

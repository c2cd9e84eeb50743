package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.garnevio.xiangyue.commoncomponent.api.useraction.Report

/** The report reasons the report screen offers (XIANGYUE_USER_REPORT_LIST). */
@Keep
data class ReportList(val list: List<Report>? = null)

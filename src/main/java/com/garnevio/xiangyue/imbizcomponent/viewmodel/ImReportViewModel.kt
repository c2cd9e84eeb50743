package com.garnevio.xiangyue.imbizcomponent.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.ReportList
import com.garnevio.xiangyue.repository.source.api.ReportRequest
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent.inject

/**
 * The report screens' model (ImReportActivity, ImReportDetailActivity): the report reasons to choose from, and the
 * report of a user with the chosen reason ids, the text and whether the chat may be shown to the reviewers.
 */
class ImReportViewModel : GSBaseViewModel() {
    private val userApi: GSUserApi by inject(GSUserApi::class.java)
    private val reportData = MutableLiveData<ReportList>()
    private val reportResult = MutableLiveData<Boolean>()
    private val toastMessage = MutableLiveData<String>()

    fun reportData(): LiveData<ReportList> = reportData
    fun reportResult(): LiveData<Boolean> = reportResult
    fun toastMessage(): LiveData<String> = toastMessage

    fun loadReportList() = launchUI({
        val response = userApi.getReportList()
        if (response.dm_error == 0) reportData.value = response.data else toastMessage.value = response.error_msg
    }, { toastMessage.value = it.message })

    /** [grant] is the consent dialog's choice: 1 the chat may be shown, 2 not. */
    fun submitReport(targetId: Long, typeIds: String, content: String, grant: Int) = launchUI({
        val response = userApi.report(ReportRequest(targetId, typeIds, content, grant))
        if (response.dm_error != 0) toastMessage.value = response.error_msg
        reportResult.value = response.dm_error == 0
    }, {
        toastMessage.value = it.message
        reportResult.value = false
    })
}

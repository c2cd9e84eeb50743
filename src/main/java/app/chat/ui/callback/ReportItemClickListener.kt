/*
 * Long-pressing a report row flips that report's chosen flag, redraws the whole list, and then has
 * ImReportActivity refresh its submit button.
 */
package app.chat.ui.callback

import com.garnevio.xiangyue.commoncomponent.api.useraction.Report
import com.garnevio.xiangyue.imbizcomponent.activity.ImReportActivity
import app.gift.wall.ReportAdapter

class ReportItemClickListener(private val activity: ImReportActivity) : ReportAdapter.ReportItemLongClickListener {

    override fun onItemLongClick(position: Int) {

        val report = ImReportActivity.getReportList(activity)[position] as Report
        report.isChoose = !report.isChoose
        ImReportActivity.getAdapter(activity)?.notifyDataSetChanged()
        ImReportActivity.refreshSubmitButton(activity)
    }

}

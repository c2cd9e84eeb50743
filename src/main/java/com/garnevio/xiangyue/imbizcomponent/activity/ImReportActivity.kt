/*
 * Shows a multiple-choice list of report reasons for a target and passes the chosen ones to a
 * detail screen. start puts the target id and conversation type into the launch intent, and
 * initActivity reads them back, closing at once if the id is absent. subscribe registers for
 * EventBus events and wires the list: the view model loads the reasons and its LiveData refills
 * reportList. The row listener is given this activity and reaches the list, adapter and
 * submit-button refresh through the Navigator accessors. Submit joins the ids of the chosen
 * reasons into one string and opens ImReportDetailActivity.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.api.useraction.Report
import app.common.event.EventMessage as GSEventBusBean
import app.rx.view.RxViews
import com.garnevio.xiangyue.imbizcomponent.R
import app.gift.wall.ReportAdapter
import com.garnevio.xiangyue.imbizcomponent.viewmodel.ImReportViewModel
import app.device.ToastUtils
import app.device.startActivitySafely
import app.chat.ui.callback.ReportItemClickListener
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc:举报
 */
@Route(path = "/im/report")
class ImReportActivity: BaseMvvmActivity<ImReportViewModel>(), View.OnClickListener {

    companion object Navigator {
        /** 目标ID */
        const val TARGET_ID_EXTRA = "targetId"
        /**
         * The conversation type is passed through unchanged, and initActivity reads it back with a
         * default of -1.
         */
        fun start(context: Context, targetId: Long, conversationType: Int) {
            val intent = Intent(context, ImReportActivity::class.java)
            intent.putExtra(TARGET_ID_EXTRA, targetId)
            intent.putExtra("conversationType", conversationType)
            context.startActivitySafely(intent)
        }

        /** The screen's reasons, list adapter and submit button, for its row listener (ReportItemClickListener). */
        fun getReportList(activity: ImReportActivity): MutableList<Report> = activity.reportList
        fun getAdapter(activity: ImReportActivity): ReportAdapter? = activity.adapter
        fun refreshSubmitButton(activity: ImReportActivity) = activity.refreshSubmitButton()
    }
    /**
     * Owned by this screen and shared by reference with ReportAdapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private val reportList = mutableListOf<Report>()
    private var adapter: ReportAdapter? = null
    var targetId: Long = -1
    var conversationType: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_im_report_layout
    }

    override fun initActivity() {
        ARouter.getInstance().inject(this)
        val title = findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.include_tv_title)
        title.text = getString(R.string.report)
        targetId = intent.getLongExtra(TARGET_ID_EXTRA, -1)
        conversationType = intent.getIntExtra("conversationType", -1)
        // A missing targetId extra falls back to -1, so the screen closes without loading
        // anything.
        if (-1 == targetId.toInt()) {
            removeFromStack()
            finish()
            return
        }
        RxViews.clicks(findViewById<TextView>(R.id.submit)).subscribe {
            val builder = getChooseReport()
            // The check is repeated here because refreshSubmitButton only changes how the button
            // looks and never disables it.
            if (builder.toString().isBlank()) {
                ToastUtils.show(getString(R.string.please_select_the_type_report))
                return@subscribe
            }
            ImReportDetailActivity.start(this, targetId, builder.toString(),conversationType)
        }
        RxViews.clicks(findViewById<View>(R.id.include_title).findViewById<View>(R.id.include_iv_back)).subscribe {
            removeFromStack()
            finish()
        }
    }

    override fun subscribe() {
        EventBus.getDefault().register(this)
        initRecycleView()
    }

    private fun initRecycleView() {
        // The load is requested before the observer below is registered, which still works because
        // LiveData hands its latest value to an observer once it becomes active.
        viewModel.loadReportList()
        adapter = ReportAdapter(this, reportList)
        findViewById<RecyclerView>(R.id.recycler_content).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_content)?.itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recycler_content).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.des).text = Html.fromHtml(getString(R.string.please_tell_me_report) + "<font color=\"#999999\">(" + getString(R.string.multiple_choices) + ")</font>")
        adapter?.setClickListener(ReportItemClickListener(this@ImReportActivity))
        // Each response clears the current reasons and adds the ones from its list, then redraws
        // the rows.
        viewModel.reportData().observe(this, Observer {
            it?.let {
                reportList.clear()
                it.list?.let {
                    reportList.addAll(it)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        viewModel.toastMessage().observe(this, Observer {
            ToastUtils.show(it)
        })
    }

    override fun onClick(v: View?) {
    }

    override fun createViewModel(): Class<ImReportViewModel> {
        return ImReportViewModel::class.java
    }

    /**
     * White text on bg_rm_button means at least one reason is chosen, and grey text on the light
     * shape means none is.
     */
    internal fun refreshSubmitButton() {
        val report = getChooseReport()
        if (report.toString().isNotBlank()) {
            findViewById<TextView>(R.id.submit).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.submit).setBackgroundResource(R.drawable.bg_rm_button)
        } else {
            findViewById<TextView>(R.id.submit).setTextColor(Color.parseColor("#B7B7B7"))
            findViewById<TextView>(R.id.submit).setBackgroundResource(R.drawable.shape_corner30_colorf5f5f5)
        }
    }

    /**
     * Builds a comma-joined list of the chosen ids in list order. For example, if ids 3 and 7 are
     * chosen, the result is "3,7". If nothing is chosen, the builder stays empty, and callers
     * treat that as no selection.
     */
    private fun getChooseReport(): StringBuilder {
        val builder = StringBuilder()
        reportList.forEach {
            if (it.isChoose) {
                // The first chosen id goes in without a leading comma, and every later one is
                // prefixed with a comma.
                if (builder.toString().isBlank()) {
                    builder.append(it.id.toString())
                } else {
                    builder.append("," + it.id)
                }
            }
        }
        return builder
    }

    /**
     * Runs on the main thread. It closes this screen only when the tag is FINISH_ACTIVITY and the
     * extra string equals this class's simple name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun evenBusMessageDel(eventBus: GSEventBusBean) {
        if (eventBus.tag == "FINISH_ACTIVITY" && eventBus.extraString == ImReportActivity::class.java.simpleName) {
            removeFromStack()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in subscribe, so no events are delivered to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}

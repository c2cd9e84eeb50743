/*
 * Shows a report-detail screen where the user adds up to 100 characters of description to a report
 * on a target, then submits it through ImReportViewModel. initActivity reads the target id, report
 * type ids and conversation type from the launching Intent, and closes at once if the target id is
 * missing. Otherwise it wires the submit and back clicks, two text-change listeners and two
 * LiveData observers. A true report result shows a toast, records the target in ContactChangeCache
 * and posts a FINISH_ACTIVITY EventBus message carrying ImReportActivity's simple name before this
 * screen finishes.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.viewmodel.ImReportViewModel
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import app.chat.cache.ContactChangeCache
import app.common.event.EventMessage
import app.device.ToastUtils
import app.device.startActivitySafely
import app.im.dialog.GrantInfoDialog
import app.rx.view.RxViews
import kotlinx.android.synthetic.main.activity_im_report_detail_layout.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/im/reportDetail")
class ImReportDetailActivity : BaseMvvmActivity<ImReportViewModel>(), View.OnClickListener {

    /**
     * Stays -1 when the Intent has no targetId extra, which initActivity treats as a reason to
     * close.
     */
    var targetId: Long = -1
    var type_ids: String = ""
    var conversationType:Int = -1
    var content: String = ""

    companion object {
        const val TARGET_ID_KEY = "targetId"
        const val TYPE_IDS_KEY = "type_ids"
        fun start(context: Context, targetId: Long, type_ids: String,conversationType:Int) {
            val inte = Intent(context, ImReportDetailActivity::class.java)
            inte.putExtra(TARGET_ID_KEY, targetId)
            inte.putExtra(TYPE_IDS_KEY, type_ids)
            // Uses a literal key rather than a constant, so initActivity must read the same
            // literal "conversationType".
            inte.putExtra("conversationType", conversationType)
            startActivitySafely(context, inte)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_im_report_detail_layout
    }

    @SuppressLint("CheckResult")
    override fun initActivity() {
        ARouter.getInstance().inject(this)
        include_title.findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.report_detail)
        targetId = intent.getLongExtra(TARGET_ID_KEY, -1)
        type_ids = intent.getStringExtra(TYPE_IDS_KEY) ?: ""
        conversationType  = intent.getIntExtra("conversationType",-1)
        // Returning here skips all listener and observer wiring below.
        if(targetId.toInt() == -1){
            removeFromStack()
            finish()
            return
        }

        //提交
        RxViews.clicks(submit).subscribe {
            //显示提示dialog
            GrantInfoDialog(this).setListener(GrantInfoDialog.ChoiceListener { grant ->
                viewModel.submitReport(targetId,type_ids,content,grant)
            }).show()
        }

        //输入框监听
        RxViews.textChanges(et_jiaoyouxuanyan_content).subscribe {
            content = it.toString()
        }

        // Only a true result acts here; a false result does nothing, and messages reach the user
        // through toastMessage instead.
        viewModel.reportResult().observe(this) {
            if (it) {
                ToastUtils.showToast("${getString(R.string.report_commit_suc)}${getString(R.string.we_will_comfirn_report)}")
                ContactChangeCache.recordContactChange(targetId, 3)
                EventBus.getDefault().post(EventMessage("FINISH_ACTIVITY", ImReportActivity::class.java.simpleName))
                removeFromStack()
                finish()
            }
        }
        viewModel.toastMessage().observe(this) {
            ToastUtils.showToast(it)
        }

        RxViews.clicks(include_title.findViewById(R.id.include_iv_back)).subscribe {
            removeFromStack()
            finish()
        }

        //输入框监听
        RxViews.textChanges(et_jiaoyouxuanyan_content).subscribe {
            //限制输字数
            if (it.length > 100) {
                ToastUtils.showToast(getString(R.string.words_exceeds_the_limit))
                // Cuts the text to its first 100 characters, so pasting 120 leaves 100. setText
                // fires this listener again, and the 100-length text then reaches the else branch,
                // which shows 100/100.
                et_jiaoyouxuanyan_content.setText(it.toString().subSequence(0, 100).toString())
                // Moves the cursor to the end of the shortened text.
                et_jiaoyouxuanyan_content.setSelection(et_jiaoyouxuanyan_content.text.length)
            } else {
                // Shows the current length against the 100 limit, for example 37/100.
                tv_max_count.text = if (it.length > 100) "100/100" else "${it.length}/100"
            }
        }

    }

    override fun subscribe() {
    }


    override fun onClick(v: View?) {

    }

    override fun createViewModel(): Class<ImReportViewModel> = ImReportViewModel::class.java
}

/*
 * Shows a list of task tabs in a RecyclerView and lets the user claim each task's reward. The list
 * comes from a TaskTabModel passed in the fragment arguments, or else from userApi.getTaskTabs()
 * run on the IO dispatcher. A claim goes through drawTask, which posts REFRESH_ME_DATA, shows the
 * reward and then reloads the list. The shared SignFlag.enabled flag is cleared on every fetch,
 * and onResume reloads only when it is true.
 */
package app.sign.mine

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.event.EventMessage
import app.device.ToastUtils
import app.finance.GSUserApi
import app.ui.base.BaseFragment
import app.ui.dialog.GetGoldCoinDialog
import com.garnevio.xiangyue.repository.source.api.DrawTaskBody
import com.garnevio.xiangyue.repository.source.api.TaskTabModel
import com.garnevio.xiangyue.torvaria.R
import kotlinx.android.synthetic.main.fragment_recyclerview.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent.inject

class TaskFragment : BaseFragment() {

    private lateinit var taskTabAdapter: TaskTabAdapter

    private val userApi: GSUserApi by inject(GSUserApi::class.java)

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initViews() {
        initView()
    }

    private fun fetchData() {
        // Clearing the flag first means onResume will not reload again until something else sets
        // it back to true.
        SignFlag.enabled = false
        // The empty handler swallows request failures, so the list keeps whatever rows it already
        // had.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val result = withContext(Dispatchers.IO) { userApi.getTaskTabs() }
            val data = result.data
            if (data != null) {
                // The rows are replaced rather than appended, so the reload after each claim does
                // not duplicate rows.
                taskTabAdapter.clear()
                taskTabAdapter.addAll(data.task_tab)
                if (taskTabAdapter.items.size == 0) {
                    EventBus.getDefault().post(EventMessage("REFRESH_TASK_STATE", ""))
                }
            }
        }
    }

    private fun initView() {
        rv_smart.setEnableLoadMore(false)
        rv_smart.setEnableRefresh(false)
        rv_fragment.layoutManager = LinearLayoutManager(requireContext())
        taskTabAdapter = TaskTabAdapter(requireContext())
        rv_fragment.adapter = taskTabAdapter
        taskTabAdapter.setOnDrawListener { taskId, position, num, type_dec ->
            // 领取任务金币
            drawTask(taskId, position, num, type_dec)

        }
        taskTabAdapter.clear()
        // Use the tab data passed in the arguments if present, otherwise load it
        arguments?.let {
            // Returning early skips fetchData, so on this path SignFlag.enabled is left as it was.
            if (it.getSerializable(TASKS_DATA_KEY) != null) {
                val data = it.getSerializable(TASKS_DATA_KEY) as TaskTabModel
                taskTabAdapter.addAll(data.task_tab)
                return
            }
        }
        fetchData()
    }

    private fun drawTask(taskId: String?, position: Int, num: Int, type_dec: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.show("领取失败，请重试") }) {
            // A null taskId is sent as an empty string rather than rejecting the claim.
            val result = withContext(Dispatchers.IO) { userApi.drawTask(DrawTaskBody(taskId ?: "")) }
            if (result.isSuccess()) {
                EventBus.getDefault().post(EventMessage("REFRESH_ME_DATA", ""))
                // Only this reward type opens GetGoldCoinDialog; other types get a toast. For
                // example, num 5 gives the text type_dec followed by 5.
                if (type_dec == "金币") {
                    GetGoldCoinDialog(
                        requireActivity(), "+${type_dec}${num}"
                    ).show()
                } else {
                    ToastUtils.show("+${type_dec}${num}")
                }
                fetchData()
            } else {
                ToastUtils.show("领取失败，请重试")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (SignFlag.enabled) {
            fetchData()
        }
    }

    companion object {
        const val TASKS_DATA_KEY = "TASKS_DATA"

        fun newInstance(data: TaskTabModel?): TaskFragment {
            return TaskFragment().apply {
                arguments = Bundle().apply {
                    // A null model is still stored, so getSerializable returns null and initView
                    // falls back to fetchData.
                    putSerializable(TASKS_DATA_KEY, data)
                }
            }
        }
    }
}

/*
 * Fragment that shows a grid of sign-in rewards from a SignListData passed in its arguments and
 * lets the user claim the current day's reward. A click on the sign button launches a coroutine
 * that calls drawTask on the IO dispatcher. On success it updates the same signData object the
 * adapter reads, refreshes the grid and re-checks the button state. Failures thrown by the call go
 * to SignExceptionHandler, while a non-success response shows the same toast inline.
 */
package app.sign.mine

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.dialog.GetGoldCoinDialog
import app.rx.view.RxViews
import app.state.StatusHolder
import com.garnevio.xiangyue.repository.source.api.DrawTaskBody
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.SignListData
import app.ui.base.BaseFragment
import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.R
import kotlinx.android.synthetic.main.fragment_sign.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent.inject

class SignFragment : BaseFragment() {
    /**
     * Read lazily from arguments, so the fragment must be created through newInstance; without
     * arguments the cast throws.
     */
    private val signData by lazy {
        arguments?.getSerializable(SIGN_DATA_KEY) as SignListData
    }
    private val userApi: GSUserApi by inject(GSUserApi::class.java)
    private lateinit var adapter: SignAdapter

    override fun getLayoutId(): Int = R.layout.fragment_sign

    override fun initViews() {
        initView()
    }

    private fun initView() {
        adapter = SignAdapter(requireContext(), signData)
        rv_sign.adapter = adapter
        val layoutManager = GridLayoutManager(context, 3)
        // The last reward spans the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 7 rewards, positions 0 to 5 take one span each and fill two rows of 3, and
                // position 6 takes all 3. The reward list must be non-null here.
                return if (position == signData.sign_tab.sign_reward_list!!.size - 1)
                    3
                else
                    1
            }
        }
        rv_sign.layoutManager = layoutManager
        // Each click starts a new claim; signBtnCheck disables the button once task_stat leaves 1.
        RxViews.clicks(tv_sign).subscribe {
            sign()
        }
        signBtnCheck()
    }

    private fun sign() {
        lifecycleScope.launch(SignExceptionHandler(CoroutineExceptionHandler)) {
            // The network call runs on IO, and the code then resumes in lifecycleScope for the UI
            // updates below.
            val response = withContext(Dispatchers.IO) { userApi.drawTask(DrawTaskBody(signData.sign_tab.task_id)) }
            if (response.isSuccess()) {
                val signTab = signData.sign_tab
                // cur_sign_day is 1-based, so day 3 reads index 2.
                GetGoldCoinDialog(requireActivity(), "+金币${signTab.sign_reward_list!![signTab.cur_sign_day - 1].reward}").show()
                signTab.sign_reward_list!![signTab.cur_sign_day - 1].is_sign = true
                adapter.notifyDataSetChanged()
                // Setting task_stat to 3 makes signBtnCheck show the disabled signed state.
                signTab.task_stat = 3
                signBtnCheck()
                SignFlag.enabled = true
                EventBus.getDefault().post(StatusHolder(1, false))
            } else {
                ToastUtils.show("领取失败，请重试")
            }
        }
    }

    private fun signBtnCheck() {
        // Only task_stat 1 counts as claimable; any other value disables the button.
        if (signData.sign_tab.task_stat == 1) {
            tv_sign.isSelected = true
            tv_sign.isEnabled = true
            tv_sign.text = "立即签到"
            tv_sign.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            tv_sign.isSelected = false
            tv_sign.isEnabled = false
            tv_sign.text = "已签到"
            tv_sign.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    companion object {
        const val SIGN_DATA_KEY = "SIGN_DATA"

        /**
         * Stores signData as a Serializable in the bundle that the lazy signData field reads back.
         */
        fun newInstance(signData: SignListData): SignFragment {
            val args = Bundle()
            args.putSerializable(SIGN_DATA_KEY, signData)
            val fragment = SignFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

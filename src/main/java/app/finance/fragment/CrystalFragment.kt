/*
 * Fetches the withdrawal amounts on the IO dispatcher when the views are set up, then fills the
 * list that the inner GoodsAdapter reads. A stub-inflated empty view shows when nothing comes back
 * or the call throws. fetchItemData opens the withdrawal page with the fragment's invite flag,
 * which holds its real value only after initViews has read the arguments.
 */
package app.finance.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtils
import app.finance.FinanceApi
import app.finance.adapter.WithdrawItemClickListener
import app.ui.base.BaseFragment
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.WithDrawGoodsItemModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * The points account's withdrawal page: the amounts on offer; a tap opens the withdrawal of that
 * amount (points, or the invite points when [isForInvite]).
 */
class CrystalFragment : BaseFragment() {
    /**
     * Both services are resolved lazily from Koin on first use.
     */
    private val financeApi: FinanceApi by KoinJavaComponent.inject(FinanceApi::class.java)
    private val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    /**
     * Read directly by the inner GoodsAdapter, and cleared and refilled after each successful
     * load.
     */
    val list: MutableList<WithDrawGoodsItemModel> = mutableListOf()
    private var isForInvite = false
    /**
     * Lazy because a ViewStub can inflate only once and then leaves the hierarchy, so every later
     * access reuses the inflated view.
     */
    private val emptyView by lazy { (requireView().findViewById<View>(R.id.viewStub) as ViewStub).inflate() }

    override fun getLayoutId(): Int = R.layout.fragment_crystal

    override fun initViews() {
        // Defaults to false when the fragment has no arguments.
        isForInvite = arguments?.getBoolean(KEY_FOR_INVITE) ?: false
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = GoodsAdapter(WithdrawClickHandler(this))
        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            // The view check keeps requireView inside emptyView from throwing when the failure
            // arrives after the view is gone.
            if (view != null) emptyView.visibility = View.VISIBLE
        }) {
            val response = withContext(Dispatchers.IO) { financeApi.getWithDrawExchangeGoodsList() }
            // A nonzero error code toasts the server's message and leaves the list and the empty
            // view as they were.
            if (response.dm_error != 0) {
                ToastUtils.show(response.error_msg ?: "")
                return@launch
            }
            list.clear()
            // Missing data or goods leave the list empty, and the empty view is then shown.
            response.data?.goods?.let { list.addAll(it) }
            recyclerView.adapter?.notifyDataSetChanged()
            emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private inner class GoodsAdapter(private val listener: WithdrawItemClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_diamond_record, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = list[position]
            // For example, to_coin_num 10 and cost_num 1000 give 10元（1000积分）.
            holder.itemView.findViewById<TextView>(R.id.tvGoodsContent).text = "${item.to_coin_num}元（${item.cost_num.toLong()}积分）"
            holder.itemView.findViewById<TextView>(R.id.tvGoodsExchange).setOnClickListener {
                // Passes the holder's position at tap time, not the position it was bound at.
                listener.onItemClick(holder.adapterPosition)
            }
        }

        override fun getItemCount() = list.size
    }

    companion object {
        private const val KEY_FOR_INVITE = "isForInvite"

        @JvmStatic
        fun newInstance(isForInvite: Boolean): CrystalFragment = CrystalFragment().apply {
            // The flag is stored in the arguments, where initViews reads it back.
            arguments = Bundle().apply { putBoolean(KEY_FOR_INVITE, isForInvite) }
        }

        /** Opens the withdrawal of [money] yuan. */
        @JvmStatic
        fun fetchItemData(fragment: CrystalFragment, money: Long) {
            // Does nothing when the fragment is not attached to an activity.
            val activity = fragment.activity ?: return
            fragment.jumpService.jumpToWithdrawPage(activity, fragment.isForInvite, money.toString(), null)
        }
    }
}

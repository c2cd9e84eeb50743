/*
 * Loads a list of exchangeable goods from FinanceApi into a RecyclerView and sends an exchange
 * request when an item is clicked. initViews builds the adapter over goodsList and then starts the
 * load, which refills that list in place and shows the empty-state stub when it ends up empty. A
 * click runs requestExchange, which shows a loading dialog, applies the exchange, then reports the
 * result in an RmTipsDialog. Both flows run in lifecycleScope, and only the API calls move to
 * Dispatchers.IO.
 */
package app.finance.fragment

import android.util.Log
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.finance.FinanceApi
import app.finance.adapter.DiamondRecordAdapter
import app.device.ToastUtils
import app.ui.base.BaseFragment
import app.ui.dialog.LoadingDialog
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.finance.MyCrystalAccountActivity
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.IntegralGoodsItemModel
import com.garnevio.xiangyue.repository.source.api.RqExchangeRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExchangeDiamondFragment: BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_exchange_diamond
    }

    override fun initViews() {
        initRecordList()
    }

    /**
     * Resolved through Koin on first access.
     */
    private val apiService: FinanceApi by org.koin.java.KoinJavaComponent.inject(FinanceApi::class.java)
    /**
     * Passed to the adapter at construction, so it is cleared and refilled in place rather than
     * reassigned.
     */
    var goodsList: MutableList<IntegralGoodsItemModel> = mutableListOf()

    // Empty-state view, inflated from the stub on first use
    private val inflatedView by lazy {
        (this.view?.findViewById<View>(R.id.viewStub) as ViewStub).inflate()
    }

    private val loadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    /**
     * Must be set before fetchMaleData runs, because the fetch coroutine calls
     * notifyDataSetChanged on it.
     */
    private lateinit var recordAdapter: DiamondRecordAdapter

    private fun initRecordList() {
        recordAdapter = DiamondRecordAdapter(requireContext(), goodsList)
        // The listener may pass a null item; requestExchange returns without a request in that
        // case.
        recordAdapter.setItemClickListener(::requestExchange)
        val view = this.view?.findViewById<View>(R.id.recyclerView) as RecyclerView
        view.layoutManager = LinearLayoutManager(requireContext())
        view.adapter = recordAdapter

        // Called only after the adapter is attached, so a loaded list has an adapter to notify.
        fetchMaleData()
    }

    private fun fetchMaleData() {
        // Failures are logged and shown to the user here; on a network error the list and the
        // empty-state view keep whatever they last showed.
        lifecycleScope.launch(CoroutineExceptionHandler{ _, e ->
            Log.e("ExchangeDiamondFragment", "fetchMaleData failed", e)
            ToastUtils.show(e.message ?: "")
        }) {
            val data = withContext(Dispatchers.IO) {
                apiService.getCoinExchangeProductList()
            }
            // A null response updates nothing, including the empty-state view.
            data?.let { response ->
                if (response.dm_error == 0) {
                    goodsList.clear()
                    val list = response.data?.goods
                    list?.let {
                        goodsList.addAll(it)
                    }
                    recordAdapter.notifyDataSetChanged()
                } else {
                    // On a non-zero dm_error the previous goods stay in the list.
                    ToastUtils.show(response.error_msg ?: "")
                }
                // Uses the list as it stands after this response. For example, an error after
                // three goods were loaded keeps the stub hidden, while a successful empty list
                // shows it.
                if (goodsList.size == 0) {
                    inflatedView.visibility = View.VISIBLE
                }else{
                    inflatedView.visibility = View.GONE
                }
            }
        }
    }

    private fun requestExchange(itemModel: IntegralGoodsItemModel?) {
        // If the request throws, this handler closes the loading dialog and shows nothing else.
        lifecycleScope.launch(CoroutineExceptionHandler{ _, e ->
            loadingDialog.dismiss()
        }) {
            if(itemModel == null){
                return@launch
            }
            loadingDialog.show()
            val data = withContext(Dispatchers.IO) {
                // Sends the current time in milliseconds as a string, along with the item's id and
                // coin_cost_num.
                apiService.coinExchangeApply(RqExchangeRequest(System.currentTimeMillis().toString(),itemModel.id, itemModel.coin_cost_num))
            }
            if(data.dm_error != 0){
                loadingDialog.dismiss()
                RmTipsDialog.show(requireContext(),"兑换失败",data.error_msg?:"",buttonConfirmText = "知道了", confirmListener = {
                    it.dismiss()
                })
            }else {
                loadingDialog.dismiss()
                (activity as MyCrystalAccountActivity).fetchIntegral()
                RmTipsDialog.show(
                    requireContext(),
                    message = "${itemModel.coin_exchange_num}金币兑换成功",
                    buttonConfirmText = "知道了",
                    confirmListener = {
                    it.dismiss()
                })
            }
        }
    }

    fun onDestroyHook() {
    }


    companion object {
        // What the item click and the exception handlers reach the fragment by.
        @JvmStatic
        fun exchange(fragment: ExchangeDiamondFragment, goods: IntegralGoodsItemModel) = fragment.requestExchange(goods)

        /**
         * Creates the dialog on first call if neither flow has created it yet.
         */
        @JvmStatic
        fun getLoadingDialog(fragment: ExchangeDiamondFragment) = fragment.loadingDialog
    }
}

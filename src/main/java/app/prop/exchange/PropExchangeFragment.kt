/*
 * Shows the prop shop in a pull-to-refresh RecyclerView. Its own view model supplies the list,
 * refresh status, errors and exchange results, and an activity-scoped MyPropViewModel is refreshed
 * after a successful exchange. initViews sets up refresh and registers the observers. A confirm
 * tap only passes the prop id to setSelectedPropId.
 */
package app.prop.exchange

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtils
import app.net.result.ExchangeFailed
import app.net.result.ExchangeLoading
import app.net.result.ExchangeSucceeded
import myprop.viewmodel.MyPropViewModel
import app.ui.base.BaseFragment
import app.ui.dialog.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.torvaria.R

class PropExchangeFragment : BaseFragment() {
    private val shopViewModel: PropExchangeViewModel by viewModels()
    private val exchangeViewModel: MyPropViewModel by activityViewModels()
    private val loadingDialog by lazy {
        LoadingDialog(requireContext())
    }
    /**
     * The adapter is built on first access and needs the fragment's view to exist. Its setup block
     * also attaches it to the RecyclerView with a linear layout manager and an empty view.
     */
    private val adapter: PropExchangeAdapter by lazy {
        PropExchangeAdapter {
            shopViewModel.setSelectedPropId(it.props.props_id)
        }.apply {
            onAttachedToRecyclerView(requireView().findViewById(R.id.rv_fragment))
            requireView().findViewById<RecyclerView>(R.id.rv_fragment).layoutManager = LinearLayoutManager(context)
            setEmptyView(R.layout.common_empty_view)
            requireView().findViewById<RecyclerView>(R.id.rv_fragment).adapter = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initViews() {
        initRefresh()
        observeData()
    }

    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.rv_smart).apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(false)
            // Pull-to-refresh only calls loadUid. The spinner stops when success emits false.
            setOnRefreshListener {
                shopViewModel.loadUid()
            }
        }
    }

    private fun observeData() {
        shopViewModel.propShopList.observe(viewLifecycleOwner) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_fragment)
            // On the first emission, the left side is read before the lazy adapter runs its setup.
            // The comparison therefore sees the previous adapter (for example null), so the layout
            // manager and adapter are set a second time. Later emissions skip this.
            if (recyclerView.adapter !== adapter) {
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = adapter
            }
            adapter.submitList(it)
        }
        shopViewModel.errorMessage.observe(viewLifecycleOwner) {
            ToastUtils.showError(it)
        }
        // true starts an automatic refresh unless a load-more is running. false ends the current
        // refresh animation.
        shopViewModel.success.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<SmartRefreshLayout>(R.id.rv_smart).apply {
                    if (!isLoading) {
                        autoRefresh()
                    }
                }
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.rv_smart).finishRefresh()
            }

        }

        shopViewModel.buyResult.observe(viewLifecycleOwner) {
            when (it.state) {
                is ExchangeFailed -> {
                    loadingDialog.dismiss()
                    ToastUtils.show(it.message)
                }
                is ExchangeSucceeded -> {
                    loadingDialog.dismiss()
                    // Both calls go to the activity-scoped model so screens sharing it can update.
                    // The shop list itself is not reloaded here.
                    exchangeViewModel.refresh()
                    exchangeViewModel.retry()
                    ToastUtils.show("兑换成功")
                }
                is ExchangeLoading -> {
                    // The lazily created dialog is reused across exchanges, and a failure or
                    // success dismisses it.
                    loadingDialog.show()
                }
            }
        }
    }
}

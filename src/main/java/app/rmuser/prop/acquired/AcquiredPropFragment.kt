/*
 * Shows the user's acquired props in a two-column grid with pull-to-refresh and manual load-more,
 * driven by a fragment-scoped PropAcquiredViewModel. initViews sets up the refresh layout,
 * subscribes to the view model's LiveData and requests the first page. Refresh and load-more
 * gestures and the activity-scoped retry trigger all lead back to refresh or loadMore. Each list
 * emission goes to PropAdapter, and hasMoreData closes whichever refresh animation is open.
 * Tapping an item's button sends its props_id to the view model, whose use status drives the
 * loading dialog and the toasts.
 */
package app.rmuser.prop.acquired

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import app.ui.base.BaseFragment
import app.net.result.ExchangeFailed
import app.net.result.ExchangeLoading
import app.net.result.ExchangeSucceeded
import app.net.result.ResState
import app.device.DensityUtil as ScreenUtil
import app.device.ToastUtils
import app.flow.ext.setHorizontalPadding
import myprop.viewmodel.MyPropViewModel
import com.garnevio.xiangyue.repository.source.api.PropItem
import com.garnevio.xiangyue.repository.source.api.UsePropResult
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.edit.myprop.acquired.PropAcquiredViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g_2
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class AcquiredPropFragment : BaseFragment() {

    private val loadingDialog by lazy { ZuoBanLoadingDialog(requireContext()) }

    private val sharedViewModel: MyPropViewModel by activityViewModels()

    // The lazy block attaches itself to rv_fragment on first read, so propAdapter must not be
    // touched before the view exists; in this code the first read happens in updateProps.
    private val propAdapter by lazy {
        PropAdapter { item ->
            acquiredViewModel.setUsePropId(item.props_id)
        }.apply {
            onAttachedToRecyclerView(rv_fragment)
            rv_fragment.layoutManager = GridLayoutManager(requireContext(), 2)
            setEmptyView(R.layout.common_empty_view)
            rv_fragment.setHorizontalPadding(ScreenUtil.dp2px(requireContext(), 10f))
            rv_fragment.adapter = this
        }
    }

    // Scoped to this fragment, whereas sharedViewModel is scoped to the hosting activity.
    private val acquiredViewModel by viewModels<PropAcquiredViewModel> { defaultViewModelProviderFactory }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initViews() {
        initSmartRefresh()
        observeViewModel()
        acquiredViewModel.refresh()
    }

    private fun initSmartRefresh() {
        // Load-more runs only when the user pulls up, never automatically on scroll, and is
        // allowed even when the list does not fill the screen.
        rv_smart.setEnableLoadMore(true)
            .setEnableAutoLoadMore(false)
            .setEnableLoadMoreWhenContentNotFull(true)
            .setOnRefreshListener(g_2(::onRefresh))
            .setOnLoadMoreListener(e_2(::onLoadMore))

    }

    override fun onPageHidden() = Unit

    private fun observeViewModel() {
        // retryTrigger carries Unit, so any emission reloads from the first page.
        sharedViewModel.retryTrigger.observe(viewLifecycleOwner, ::reloadData)
        acquiredViewModel.list.observe(viewLifecycleOwner, ::updateProps)
        acquiredViewModel.toastEvent.observe(viewLifecycleOwner, ::showToast)
        acquiredViewModel.hasMoreData.observe(viewLifecycleOwner, ::finishRefresh)
        acquiredViewModel.usePropStatus.observe(viewLifecycleOwner, ::handleUseResult)
    }

    private fun onRefresh(it: f_2) {
        acquiredViewModel.refresh()
    }

    private fun onLoadMore(it: f_2) {
        acquiredViewModel.loadMore()
    }

    private fun reloadData(it: Unit) {
        acquiredViewModel.refresh()
    }

    private fun updateProps(list: List<PropItem>) {
        // On the first list, rv_fragment.adapter is read as null before the lazy propAdapter
        // installs itself. The check is therefore true, and the grid setup runs a second time.
        if (rv_fragment.adapter !== propAdapter) {
            rv_fragment.layoutManager = GridLayoutManager(requireContext(), 2)
            rv_fragment.setHorizontalPadding(ScreenUtil.dp2px(requireContext(), 10f))
            rv_fragment.adapter = propAdapter
        }
        propAdapter.submitList(list)
    }

    private fun showToast(message: String) {
        ToastUtils.show(message)
    }

    // isRefresh tells which gesture is still open. For example, a load-more that returns hasMore
    // false calls finishLoadMoreWithNoMoreData.
    private fun finishRefresh(hasMore: Boolean) {
        //分页控制
        if (hasMore) {
            if (acquiredViewModel.isRefresh) {
                rv_smart.finishRefresh()
            } else {
                rv_smart.finishLoadMore()
            }
        } else {
            if (acquiredViewModel.isRefresh) {
                rv_smart.finishRefreshWithNoMoreData()
            } else {
                rv_smart.finishLoadMoreWithNoMoreData()
            }
        }
    }

    // Loading shows the dialog. Failure dismisses it and toasts resState.msg. Success reloads the
    // list from the first page, then toasts the result's tip.
    private fun handleUseResult(resState: ResState<UsePropResult>) {
        when (resState.state) {
            is ExchangeFailed -> {
                loadingDialog.dismiss()
                ToastUtils.showMessage(resState.msg)
            }
            is ExchangeSucceeded -> {
                acquiredViewModel.refresh()
                loadingDialog.dismiss()
                // The cast is nullable, so a missing result passes a null tip to showMessage
                // rather than throwing.
                val result = resState.data as UsePropResult?
                ToastUtils.showMessage(result?.tip)
            }
            is ExchangeLoading -> {
                loadingDialog.show()
            }
        }
    }

}

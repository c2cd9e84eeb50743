/*
 * Shows a pull-to-refresh list of banners from ActionCenterViewModel, with a stub-inflated empty
 * state when there are none. initViews builds the adapter over the banners list, wires the
 * RecyclerView and refresh layout, and sends the first request, while setupViews observes the data
 * and error LiveData. Each data emission refills banners in place, toggles the empty view and ends
 * any running refresh, and a banner tap opens its jump_url through JumpService. Each method
 * returns at once when PatchProxy reports the call as supported.
 */
package app.dalmelia.chat.fragment

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import d.app.core.base.utils.AppContext
import app.jump.service.JumpService
import app.client.core.imbiz.fragment.adapter.BannerAdapter
import app.ui.base.BaseViewModelFragment
import app.device.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garnevio.xiangyue.commoncomponent.widget.WrapContentLinearLayoutManager
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.ActionCenterViewModel
import com.garnevio.xiangyue.repository.source.api.BannerItem
import com.garnevio.xiangyue.repository.source.api.BannerModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.koin.java.KoinJavaComponent

class ActionCenterFragment : BaseViewModelFragment<ActionCenterViewModel>() {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Resolved from Koin on first use, so a JumpService binding must exist by the first banner
     * tap.
     */
    private val router: JumpService by KoinJavaComponent.inject(JumpService::class.java)

    /**
     * The adapter is built around this same list: the observer and reloadData change it in place
     * and then notify, and clicks index into it, so positions match what the adapter shows.
     */
    var banners = mutableListOf<BannerItem>()
    private lateinit var adapter: BannerAdapter

    /**
     * Inflated on first access and then cached, since a ViewStub can be inflated only once; view!!
     * throws if this runs while the fragment has no view. The first data emission always reaches
     * it, in either branch.
     */
    private val emptyView: View? by lazy {
        view!!.findViewById<ViewStub>(R.id.viewStub).inflate()
    }

    override fun getLayoutId(): Int = R.layout.fragment_action_center

    override fun initViews() {
        val patch = PatchProxy.proxy(arrayOf(),this, changeQuickRedirect,false,1187, emptyArray<Class<*>>(),Void::class.java)
        if (patch.isSupported){
            return
        }
        adapter = BannerAdapter(requireActivity(), banners, object : BannerAdapter.OnBannerClickListener {
            override fun onItemClick(position: Int) {
              val patch = PatchProxy.proxy(arrayOf(position),this, changeQuickRedirect,false,1183, arrayOf<Class<*>>(Int::class.javaObjectType),Void::class.java)
                if (patch.isSupported){
                    return
                }
                // position indexes banners directly, so it must be within the current list.
                router.jumpToUrl(requireActivity(), banners[position].jump_url)
            }
        })

        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = WrapContentLinearLayoutManager(this@ActionCenterFragment.context)
            adapter = this@ActionCenterFragment.adapter
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener(OnRefreshListener {
            val patch = PatchProxy.proxy(arrayOf(this, it),null, changeQuickRedirect,true,1190, arrayOf(ActionCenterFragment::class.java, RefreshLayout::class.java),Void::class.java)
            if (patch.isSupported){
                return@OnRefreshListener
            }
            reloadData()
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.smart).setEnableLoadMore(false)

        viewModel.getActionCenterData()
    }

    override fun setupViews() {
        val patch = PatchProxy.proxy(arrayOf(),this, changeQuickRedirect,false,1189, emptyArray<Class<*>>(),Void::class.java)
        if (patch.isSupported){
            return
        }
        viewModel.actionCenterDataLiveData.observe(this) {
            val patch = PatchProxy.proxy(arrayOf(this, it),null, changeQuickRedirect,true,1191, arrayOf(ActionCenterFragment::class.java, BannerModel::class.java),Void::class.java)
            if (patch.isSupported){
                return@observe
            }
            // A null or empty list keeps the previous banners, so the empty view shows only if
            // they were already cleared: with 3 banners loaded, an empty reply outside a refresh
            // still shows 3.
            if (!it.list.isNullOrEmpty()) {
                banners.clear()
                banners.addAll(it.list)
                adapter.notifyDataSetChanged()
            }
            if (banners.size == 0) {
                emptyView?.visibility = View.VISIBLE
                emptyView?.findViewById<ImageView>(R.id.iv_empety)?.setImageResource(R.drawable.ic_hall_empty)
                emptyView?.findViewById<TextView>(R.id.textView)?.text = AppContext.getString(R.string.no_activity)
            } else {
                emptyView?.visibility = View.GONE
            }
            // Initial loads run without the refresh indicator, so finishRefresh is called only
            // while a pull-to-refresh is in progress.
            if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isRefreshing == true) {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh()
            }
        }

        viewModel.errorLiveData.observe(this) {
            val patch = PatchProxy.proxy(arrayOf(this, it),null, changeQuickRedirect,true,1192, arrayOf(ActionCenterFragment::class.java, String::class.java),Void::class.java)
            if (patch.isSupported){
                return@observe
            }
            // Banners and the empty view are left as they were, so after a failed pull-to-refresh
            // the list stays cleared and no empty view appears.
            ToastUtils.show(it)
            if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.isRefreshing == true) {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh()
            }
        }
    }

    private fun reloadData() {
        val patch = PatchProxy.proxy(arrayOf(),this, changeQuickRedirect,false,1188, emptyArray<Class<*>>(),Void::class.java)
        if (patch.isSupported){
            return
        }
        // Cleared before the request so that an empty response yields the empty view instead of
        // stale banners. The adapter is notified at once so it matches the cleared list.
        banners.clear()
        adapter.notifyDataSetChanged()
        viewModel.getActionCenterData()
    }

    override fun getViewModelClass(): Class<ActionCenterViewModel> = ActionCenterViewModel::class.java

    fun release() {

    }
}

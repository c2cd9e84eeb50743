/*
 * Shows the current user's own microblog posts as a cursor-paged list with pull-to-refresh and
 * load-more. Each request goes through the view model with the current cursor. List results come
 * back through LiveData and are appended to one mutable list that the adapter also holds, after
 * which the cursor and the no-more-data state are updated. A refresh, whether pulled by the user
 * or triggered by a matching event-bus message, clears that list and resets the cursor before
 * requesting again. Other LiveData streams remove rows, show toasts or a dialog, and pass posts to
 * the adapter.
 */
package com.garnevio.xiangyue.torvaria.view.blog

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.repository.source.api.MicroBlog
import com.garnevio.xiangyue.repository.source.api.MicroBlogListResult
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.homepage.fragment.MicroBlogVMViewModel

import app.ui.dialog.TipsDialog
import app.common.event.EventMessage as GSEventBusBean
import com.jakewharton.rxbinding3.view.clicks
import app.common.user.UserManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.moment.tabs.MicroblogAdapter
import api.response.ApiResponse
import app.blog.picadapter.MyMicroblogActionHandler
import app.device.ToastUtils

import kotlinx.android.synthetic.main.actvity_my_micblog.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * 我的动态
 */
@Route(path = "/user/my_microblog")
class MyMicroblogVMActivity : BaseMvvmActivity<MicroBlogVMViewModel>() {

	private var peer_id = 0L
	private var adapter: MicroblogAdapter? = null
	/**
	 * Read once when the activity is constructed; every request reuses this value.
	 */
	private val uid = UserManager.getInstance().uid
	/**
	 * An empty cursor asks for the first page. onDataLoaded replaces it with each result's cursor,
	 * and requestData sends it back for the next page.
	 */
	private var cursor = ""
	private val jumpService: SGJumpService by inject()
	/**
	 * The stub is inflated on first access and the inflated view is reused after that. A ViewStub
	 * can be inflated only once, so this must stay lazy and never be inflated elsewhere.
	 */
	private val emptyView by lazy {
		(findViewById(R.id.viewStub) as ViewStub).inflate()
    }

    /**
     * The adapter holds this same list object, so adding to it or clearing it changes what is
     * shown after notifyDataSetChanged.
     */
    var list: MutableList<MicroBlog> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.actvity_my_micblog

    override fun createViewModel(): Class<MicroBlogVMViewModel> = MicroBlogVMViewModel::class.java

    private fun initRecyleView() {
		adapter = MicroblogAdapter(
			this, true, UserManager.getInstance().isMale(), list
		)
		recyclerView.adapter = adapter
		val linearLayoutManager = LinearLayoutManager(
			this,
			LinearLayoutManager.VERTICAL, false
		)
		recyclerView.layoutManager = linearLayoutManager

		adapter?.microBlogClickListener = MyMicroblogActionHandler(this)
	}


    private fun requestData() {
        // The uid is passed for both user arguments, together with the current paging cursor.
        viewModel.getMicroBlogList(uid, uid, cursor)
    }

    private fun refreshData() {
        // Rows are cleared and the adapter notified first, so old rows vanish; the cursor is then
        // reset so the request fetches page one instead of the next page.
        list.clear()
        adapter?.notifyDataSetChanged()
        cursor = ""
        requestData()
    }

	override fun initActivity() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // This first access to emptyView inflates the stub during setup.
        emptyView.findViewById<TextView>(R.id.textView).text =
            "还没有动态"
        include_title.findViewById<TextView>(R.id.include_tv_title).text = "我的动态"

        include_title.findViewById<View>(R.id.include_iv_back).clicks().subscribe { onBackClicked(this, it) }

        smart.setOnLoadMoreListener(OnLoadMoreListener { onLoadMore(this, it) })
        rl_micblog_public.clicks().subscribe { openEditor(this, it) }
		smart.setOnRefreshListener(OnRefreshListener { onRefresh(this, it) })
	}

	override fun subscribe() {
		requestData()
		viewModel.insertBlogData().observe(this) { insertMicroblog(this, it) }
			viewModel.dialogData().observe(this) { showDialog(this, it) }
        // The value already held when observing starts is remembered. LiveData delivers it again
        // on observe, and the identity check below skips it so an old page is not appended a
        // second time.
        val stale = viewModel.blogListData().value
        viewModel.blogListData().observe(this) { if (it !== stale) onDataLoaded(this, it) }
			viewModel.updateBlogData().observe(this) { updateMicroblog(this, it) }
			viewModel.toastData().observe(this) { showToast(it) }
			viewModel.deleteData().observe(this) { removeItem(this, it) }

	}

    companion object {
        fun getViewModel(activity: MyMicroblogVMActivity): MicroBlogVMViewModel = activity.viewModel

        fun uidOf(activity: MyMicroblogVMActivity): Long = activity.uid

        fun jumpServiceOf(activity: MyMicroblogVMActivity): SGJumpService = activity.jumpService

        private fun onBackClicked(activity: MyMicroblogVMActivity, unit: Unit) {
            activity.onBackPressed()
        }

        private fun onLoadMore(activity: MyMicroblogVMActivity, refreshLayout: RefreshLayout) {
            activity.requestData()
        }

        private fun openEditor(activity: MyMicroblogVMActivity, unit: Unit) {
            activity.startActivity(Intent(activity, MicroblogEditVMActivity::class.java))
        }

        private fun onRefresh(activity: MyMicroblogVMActivity, refreshLayout: RefreshLayout) {
            activity.refreshData()
        }

        /**
         * For example, with an empty list, 10 posts, cursor 42 and has_more true: the list becomes
         * 10 rows, the empty view is hidden, the cursor becomes "42" and load-more stays enabled.
         */
        private fun onDataLoaded(activity: MyMicroblogVMActivity, response: ApiResponse<*>) {
            val result = response.data as MicroBlogListResult?
            result?.list?.let { activity.list.addAll(it) }
            // The adapter is created on the first delivered result, after the list has been
            // filled.
            if (activity.adapter == null) {
                activity.initRecyleView()
            }
            // Both branches store the returned cursor for the next page; when the result or its
            // cursor is null, the current cursor is kept.
            if (activity.list?.isEmpty() != false) {
                activity.emptyView.visibility = View.VISIBLE
                val microBlogListResult: MicroBlogListResult? =
                    response.data as MicroBlogListResult?
                activity.cursor = microBlogListResult?.cursor?.toString() ?: activity.cursor
            } else {
                activity.emptyView.visibility = View.GONE
                val microBlogListResult: MicroBlogListResult? =
                    response.data as MicroBlogListResult?
                activity.cursor = microBlogListResult?.cursor?.toString() ?: activity.cursor
            }
            activity.adapter?.notifyDataSetChanged()
            // Only an explicit false disables load-more; null data or a null has_more leaves it
            // enabled.
            if ((response.data as MicroBlogListResult?)?.has_more == false) {
                activity.smart.setNoMoreData(true)
            } else {
                activity.smart.setNoMoreData(false)
            }
            // Whichever of refresh or load-more started this request is ended here, so the spinner
            // stops.
            activity.smart?.run {
                if (isRefreshing) finishRefresh()
                if (isLoading) finishLoadMore()
            }
        }

        private fun removeItem(activity: MyMicroblogVMActivity, integer: Int) {
            // An index at or beyond the list size is ignored, with no toast.
            if (integer < activity.list.size) {
                activity.list.removeAt(integer)
                activity.adapter?.notifyDataSetChanged()
                ToastUtils.show("删除成功")
            }
        }

        private fun insertMicroblog(activity: MyMicroblogVMActivity, blog: MicroBlog) {
            // Passes true to the adapter; updateMicroblog passes false for the same post type.
            activity.adapter?.setAgreeAnimationPosition(blog, true)
        }

        private fun showDialog(activity: MyMicroblogVMActivity, s: String) {
            // Confirming the dialog opens the authentication screen through the jump service.
            TipsDialog.showDialog(activity, s, {
                activity.jumpService.jumpToAuthentication(activity, false, null)
            })
        }

        private fun showToast(s: String) {
            ToastUtils.show(s)
        }

        private fun updateMicroblog(activity: MyMicroblogVMActivity, blog: MicroBlog) {
            activity.adapter?.setAgreeAnimationPosition(blog, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
	fun eventMain(eventBus: GSEventBusBean) {
		// Publishing a post reloads the list from the first page.
		if (eventBus.tag.equals("public_microblog_success")){
			refreshData()
		}
	}
	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}
}

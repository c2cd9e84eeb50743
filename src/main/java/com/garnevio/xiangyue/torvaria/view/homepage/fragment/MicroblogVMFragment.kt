/*
 * Shows one user's moments as a paged RecyclerView and sends likes, unlikes and deletes through a
 * MicroBlogVMViewModel that belongs to this fragment. It must be built by newInstance, because
 * onViewCreated reads the ids and flags with requireArguments. onViewCreated connects the
 * adapter's clicks to the view model, observes its LiveData and calls reload, which empties the
 * list and asks for the first page. Each page that arrives is appended and leaves the next cursor,
 * and reaching the bottom of the list asks for the next page. A delete removes its row only when
 * the view model reports the position this fragment asked for.
 */
package com.garnevio.xiangyue.torvaria.view.homepage.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moment.tabs.MicroblogAdapter
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.repository.source.api.MicroBlog
import com.garnevio.xiangyue.torvaria.R
import kotlinx.coroutines.Job
import org.koin.java.KoinJavaComponent

/**
 * The moments tab of a home page: the owner's moments, paged; the owner may delete them, anyone may like them.
 */
class MicroblogVMFragment : Fragment() {

    /**
     * viewModels() makes the view model belong to this fragment, so it lives as long as the
     * fragment and outlasts each of its views.
     */
    private val viewModel: MicroBlogVMViewModel by viewModels()
    private val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)
    private val microBlogs = mutableListOf<MicroBlog>()
    private var adapter: MicroblogAdapter? = null
    /**
     * Cursor of the next page. It is empty before the first page arrives and after the last one,
     * which stops the scroll listener from loading more.
     */
    private var cursor = ""
    private var myUid = 0L
    private var userId = 0L
    /**
     * The page load in progress, so that a second load isn't started while it runs and reload can
     * cancel it.
     */
    private var loadJob: Job? = null
    /**
     * Position of the row whose delete this fragment sent, or -1 while none is waiting. A delete
     * result for any other position is ignored.
     */
    private var pendingDelete = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_microblog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        myUid = args.getLong(KEY_MY_UID)
        userId = args.getLong(KEY_USER_ID)
        // The adapter shares the microBlogs list itself, so every change to that list must be
        // followed by a notify call.
        adapter = MicroblogAdapter(requireContext(), args.getBoolean(KEY_IS_ME), args.getBoolean(KEY_IS_MALE), microBlogs)
        adapter?.microBlogClickListener = object : MicroblogAdapter.MicroBlogClickListener {
            override fun onItemDelete(position: Int) {
                RmTipsDialog.showDialog(requireContext(), message = "确定删除该条动态?", cancelText = "取消",
                    onCancel = { it.dismiss() }, confirmText = "确定", onConfirm = {
                        it.dismiss()
                        if (position < microBlogs.size) {
                            // The list may have changed while the dialog was open, so the position
                            // is checked again before the moment's id is read.
                            pendingDelete = position
                            viewModel.deleteMicroblog(myUid, position, microBlogs[position].moment_id)
                        }
                    })
            }

            override fun onPhotoClick(activity: Activity, params: PhotoListParams) {
                jumpService.jumpToPhotoList(activity, params)
            }

            override fun onAgreeClick(microBlog: MicroBlog) {
                // fav marks a moment this user already likes, so tapping it sends an unlike;
                // otherwise it sends a like. The result comes back through the observers below.
                if (microBlog.fav) viewModel.updateMicroblog(myUid, microBlog) else viewModel.insertMicroblog(myUid, microBlog)
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loads the next page only when the list can't scroll further down, no load is
                // running and the last page left a cursor.
                if (loadJob?.isActive != true && !recyclerView.canScrollVertically(1) && cursor.isNotEmpty()) {
                    loadJob = viewModel.getMicroBlogList(myUid, userId, cursor)
                }
            }
        })
        // LiveData hands its current value to a new observer. Remembering that value lets the
        // observer skip a page left from an earlier view instead of appending it twice.
        val stale = viewModel.blogListData().value
        viewModel.blogListData().observe(viewLifecycleOwner) { response ->
            if (response === stale) return@observe
            val page = response.data
            if (response.isSuccess() && page != null) {
                page.list?.let { microBlogs.addAll(it) }
                // Example: has_more true with cursor "abc" keeps paging from "abc". When has_more
                // is false or null, the cursor is emptied and paging stops.
                cursor = if (page.has_more == true) page.cursor ?: "" else ""
                adapter?.notifyDataSetChanged()
            }
            // This runs after failed pages too, so the empty text shows whenever nothing has been
            // loaded.
            view.findViewById<TextView>(R.id.textView).visibility = if (microBlogs.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.insertBlogData().observe(viewLifecycleOwner) { adapter?.setAgreeAnimationPosition(it, true) }
        viewModel.updateBlogData().observe(viewLifecycleOwner) { adapter?.setAgreeAnimationPosition(it, false) }
        viewModel.deleteData().observe(viewLifecycleOwner) {
            if (it == pendingDelete && it < microBlogs.size) {
                pendingDelete = -1
                microBlogs.removeAt(it)
                adapter?.notifyDataSetChanged()
            }
        }
        reload()
    }

    /** Shows the moments of [userId] (another user's page opened in place). */
    fun updateUserInfo(userId: Long) {
        this.userId = userId
        // Without a view there is nothing to reload yet; onViewCreated will load this user when
        // the view is created.
        if (view != null) reload()
    }

    /** Fades the list in as the page's header collapses. */
    fun updateAlpha(alpha: Float) {
        view?.alpha = alpha.coerceIn(0f, 1f)
    }

    private fun reload() {
        microBlogs.clear()
        adapter?.notifyDataSetChanged()
        cursor = ""
        loadJob?.cancel()
        // Cancelling the old job keeps a page of the previous user from arriving after the list
        // was cleared.
        loadJob = viewModel.getMicroBlogList(myUid, userId, "")
    }

    companion object {
        private const val KEY_MY_UID = "my_uid"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_IS_ME = "is_me"
        private const val KEY_IS_MALE = "is_male"

        fun newInstance(myUid: Long, userId: Long, isMe: Boolean, isMale: Boolean): MicroblogVMFragment =
            MicroblogVMFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_MY_UID, myUid)
                    putLong(KEY_USER_ID, userId)
                    putBoolean(KEY_IS_ME, isMe)
                    putBoolean(KEY_IS_MALE, isMale)
                }
            }
    }
}

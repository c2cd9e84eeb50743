/*
 * Shows the videos passed in the launch intent as swipeable pages, one VideoListFragment per
 * ChatVideoParams, opening at defaultPos, and can offer a delete button. onCreate runs ARouter
 * injection before setting the pager position, so defaultPos already holds the intent value when
 * it is used. Deleting calls the user API on the IO dispatcher. On success it sets the refresh
 * flag, returns RESULT_OK with "isSuc" set to true and closes with a zoom-out animation; on
 * failure it shows a toast.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.UpLoadChat
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R

import app.common.util.createExceptionHandler
import app.device.ToastUtils
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import app.core.di.ServiceLocator
import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.cache.RefreshCache as RefreshFlag
import app.rx.view.RxViews
import app.chat.video.VideoListFragment

import kotlinx.android.synthetic.main.activity_user_video_preview.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GSUserVideoPreviewActivity : BaseActivity() {
    var selectData: ChatVideoParams?=null


    /**
     * Null when the intent has no "key_video_params" extra, in which case onCreate builds no pages
     * and sets no adapter.
     */
    private var dataList: ArrayList<ChatVideoParams>? = null
    private val userApi: GSUserApi by ServiceLocator.inject(GSUserApi::class.java)

    /**
     * Public field so the generated injector can assign it directly during ARouter.inject.
     */
    @JvmField
    @Autowired(name = "key_default_pos")
    var defaultPos = 0
    var isNeedDelete:Boolean=true
    private val mFragments = ArrayList<Fragment>()
    var selectPos = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_user_video_preview
    }

    private fun deleteVideo(){

        lifecycleScope.launch(createExceptionHandler()) {
            // Exceptions thrown by the request go to the handler from createExceptionHandler, not
            // to the failure toast below.
            val result = withContext(Dispatchers.IO) {
                userApi.delete(UpLoadChat(UserManager.getCurrentUser().uid, ""))
            }

            if (result.isSuccess) {
                RefreshFlag.needRefresh = true
                val intent = Intent()
                intent.putExtra("isSuc", true)
                setResult(RESULT_OK, intent)
                overridePendingTransition(0,R.anim.anim_zoom_out)
                removeFromStack()
                finish()
            } else {
                ToastUtils.showToast("删除失败")

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(window,false)
        // Must come before setCurrentItem(defaultPos), since this call is what assigns defaultPos
        // from the intent.
        ARouter.getInstance().inject(this)
        RxViews.clicks(findViewById<ImageView>(R.id.iv_back)).subscribe {
            removeFromStack()
            finish()
            overridePendingTransition(0,R.anim.anim_zoom_out)
        }
        dataList = intent.getSerializableExtra("key_video_params") as ArrayList<ChatVideoParams>?
        isNeedDelete= intent.getBooleanExtra("isNeedDelete",true)
        if (isNeedDelete){
            tv_delete.visibility= View.VISIBLE
        }else{
            tv_delete.visibility= View.GONE
        }
        if (dataList != null) {
            for (item in dataList!!) {
                mFragments.add(VideoListFragment.newInstance(item))
            }
            vp_video.adapter = SGVideoListAdapter(supportFragmentManager, mFragments, lifecycle)
            // 默认选中项
            vp_video.setCurrentItem(defaultPos)
            vp_video.isHorizontalFadingEdgeEnabled = false
            // Equal to the page count (at least one), so every video page stays created instead of being
            // recreated as the user swipes.
            vp_video.offscreenPageLimit = maxOf(1, mFragments.size)
        }

        RxViews.clicks(tv_delete).subscribe {
            deleteVideo()
        }

    }

    /**
     * Returns the prebuilt fragment instances by position instead of creating new ones, so the
     * pages are the same objects held in mFragments.
     */
    class SGVideoListAdapter(fm: FragmentManager,
                              private val fragments: List<Fragment>, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
}

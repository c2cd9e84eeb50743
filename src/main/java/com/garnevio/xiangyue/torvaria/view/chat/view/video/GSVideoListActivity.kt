/*
 * Shows a full-screen pager of the chat videos passed in the launching intent, one
 * VideoListFragment per entry, and lets the user delete the visible video or set or clear it as
 * the default call ring. onCreate must run ARouter injection before it reads defaultPos. It then
 * builds every fragment up front and sends each page change through changeDefaultText, which keeps
 * selectPos, selectData, the title and the ring button in step. deleteVideo and fetchRing act on
 * selectData, call GSUserApi on the IO dispatcher, and on success write to the shared
 * VideoPlayState.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.video

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import com.garnevio.xiangyue.repository.source.api.ChatDel
import com.garnevio.xiangyue.repository.source.api.DefaultChatVideo
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import app.common.user.UserManager
import app.common.util.createExceptionHandler as appCoroutineContext
import app.chat.video.VideoListFragment
import app.rx.model.ChatVideoState as VideoPlayState
import app.device.ToastUtils
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.activity_video_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

@Route(path = "/user/videolistview")
class GSVideoListActivity : BaseActivity() {

    /**
     * Read from the "key_video_params" extra in onCreate; when the extra is missing this stays
     * null and no pages or page callback are set up.
     */
    private var dataList : ArrayList<ChatVideoParams>? = null

    @JvmField
    @Autowired(name = "key_default_pos")
    var defaultPos = 0


    /**
     * Only changeDefaultText writes selectPos and selectData, so both follow the page currently
     * shown.
     */
    var selectPos = 0 // 选中的数据
    var selectData: ChatVideoParams? = null

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    private fun deleteVideo() {
        // lifecycleScope ties the request to this activity's lifecycle; only the API call runs on
        // Dispatchers.IO, and the view and toast updates run after it returns.
        lifecycleScope.launch(appCoroutineContext()) {
            val requestBody = ChatDel(
                UserManager.getUserInfo().uid,
                selectData?.id ?: 0
            )
            val httpResponse = withContext(Dispatchers.IO) { userApi.deleteChatVideo(requestBody) }
            if (httpResponse.isSuccess()) {
                // Stores the page index in the shared state before the screen closes, then sets
                // changed after the closing transition.
                VideoPlayState.position = vp_video.currentItem
                removeFromStack()
                finish()
                // No enter animation and a zoom-out exit, matching the back paths in onCreate and
                // onKeyUp.
                overridePendingTransition(0, R.anim.anim_zoom_out)
                VideoPlayState.changed = true
                ToastUtils.showToast("删除成功")
            } else {
                ToastUtils.showToast("删除失败")
            }
        }
    }


    /**
     * 设置或取消默认通话彩铃
     */
    private fun fetchRing(isDefault: Int) {
        lifecycleScope.launch(appCoroutineContext()) {
            val requestBody = DefaultChatVideo(
                UserManager.getUserInfo().uid,
                selectData?.id ?: 0,
                isDefault
            )
            val httpResponse = withContext(Dispatchers.IO) { userApi.setDefaultChatVideo(requestBody) }
            if (httpResponse.isSuccess()) {
                selectData?.let {
                    // Example: isDefault 1 stores buss_type 0, and isDefault 0 stores 1. The click
                    // handler sends 1 only when buss_type is already 1, so each successful call
                    // flips the flag.
                    it.buss_type = if (isDefault == 1) {
                        0
                    } else {
                        1
                    }
                }
                if (selectData?.buss_type != 1) {
                    tv_default_ring.text = "设置为通话彩铃"
                    tv_default_ring.setBackgroundResource(R.drawable.shape_gradient_25dp_colorff86ee_df6bfb)
                } else {
                    tv_default_ring.text = "取消设置为通话彩铃"
                    tv_default_ring.setBackgroundResource(R.drawable.shape_corner18_colorff2d2d2d)
                    // 取消其他默认
                    dataList?.forEachIndexed { index, chatVideoParams ->
                        if (index != selectPos) {
                            chatVideoParams.buss_type = 0
                        }
                    }

                }

                // Set only on success; on failure the entries and the button are left as they
                // were.
                VideoPlayState.changed = true
            }else{
                ToastUtils.showToast("设置失败")
            }

        }
    }

    companion object {
        /** The page shown is now [position] (VideoPageChangeListener). */
        fun onPageChanged(activity: GSVideoListActivity, position: Int) = activity.changeDefaultText(position)
    }

    private val mFragments = arrayListOf<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(window, false)

        // Must run before defaultPos is used below, or the pager opens at the field's initial 0.
        ARouter.getInstance().inject(this)
        iv_back.clicks().subscribe {
            super.onBackPressed()
            overridePendingTransition(
                0,
                R.anim.anim_zoom_out
            )
        }
        // Unchecked cast; a value of any other type makes the cast fail.
        dataList =
            intent.getSerializableExtra("key_video_params") as ArrayList<ChatVideoParams>?
        dataList?.also { lists ->
            changeDefaultText(defaultPos)
            lists.forEach {
                mFragments.add(VideoListFragment.newInstance(it))
            }
            // The adapter is given the fragments built above, not a factory, so every position
            // maps to one prebuilt instance.
            vp_video.adapter = SGVideoListAdapter(supportFragmentManager, mFragments, lifecycle)
            vp_video.currentItem = defaultPos
            vp_video.isHorizontalFadingEdgeEnabled = false
            // 关键部分：预加载所有Fragment
            vp_video.offscreenPageLimit = mFragments.size //预加载
            vp_video.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    changeDefaultText(position)
                }
            })
        }
        tv_default_ring.clicks().subscribe {
            // buss_type 1 means this video is the default now, so the click asks to clear it; any
            // other value asks to set it.
            if (selectData?.buss_type == 1) { // 当前展示为设置状态
                fetchRing(1)
            } else {
                fetchRing(0)
            }


        }
        tv_delete.clicks().subscribe {
            deleteVideo()
        }
    }

    class SGVideoListAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        /**
         * Returns the stored instance for the position instead of creating a new fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    private fun changeDefaultText(position: Int) {

        // Example: position 2 of 5 entries shows "3/5".
        tv_title.text = "${position + 1}/${dataList?.size}"
        // dataList must be non-null and position in range, so this is only called after dataList
        // is loaded.
        selectData = dataList!![position]
        selectPos = position
        if (dataList!![position].buss_type == 1) { // 当前展示为设置状态
            tv_default_ring.text = "取消设置为通话彩铃"
            tv_default_ring.setBackgroundResource(R.drawable.shape_corner18_colorff2d2d2d)
        } else {
            tv_default_ring.text = "设置为通话彩铃"
            tv_default_ring.setBackgroundResource(R.drawable.shape_gradient_25dp_colorff86ee_df6bfb)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_list
    }

    /**
     * Handles only the back key, on release, by closing with the zoom-out exit and consuming the
     * event; every other key returns false without calling super.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed()
            overridePendingTransition(0, R.anim.anim_zoom_out)
            return true
        }
        return false
    }
}

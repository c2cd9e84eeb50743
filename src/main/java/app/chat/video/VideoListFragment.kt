/*
 * One page of a video viewer that reads its ChatVideoParams from the fragment arguments, loads the
 * URL into videoView and toggles playback from a preview icon. Playback starts in onResume and
 * stops in onPause, so only the resumed page plays. The two private state methods keep the icon
 * image, its visibility and isPlaying in step, and every playback change goes through them.
 */
package app.chat.video

import android.os.Bundle
import android.view.View
import app.flow.ext.clickWithScope
import app.rx.view.RxViews
import app.ui.base.BaseFragment
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import com.garnevio.xiangyue.torvaria.R
import kotlinx.android.synthetic.main.fragment_video_list.*

/**
 * 视频列表组件
 */
class VideoListFragment : BaseFragment() {
    /**
     * 是否正在播放，默认false,显示停止，就是true
     */
    var isPlaying: Boolean = false

    /**
     * 是否是当前可见的fragment
     */
    var isFragmentShown: Boolean = false

    /**
     * 获取上个页面传递来的参数：视频相关
     */
    private val chatVideoParams by lazy { arguments?.getSerializable(videoParamsKey) as ChatVideoParams }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_list
    }

    override fun initViews() {
        // This is the first access of the lazy params; the cast throws if the fragment was not
        // created through newInstance.
        videoView?.setVideoUrl(chatVideoParams.url)

        RxViews.clicks(iv_preview_video_state).subscribe {
            // The icon tap flips playback by isPlaying; on play the icon hides until a pause or a
            // tap on the video.
            if (!isPlaying) {
                showPlayingState()
                videoView.setPlaying(true);
            } else {
                showPausedState()
                videoView.setPlaying(false);
            }
        }

        // A tap on the video only shows the icon again and never changes playback.
        videoView.clickWithScope {
            val visibility = iv_preview_video_state?.visibility
            if (visibility ==View.GONE){
                iv_preview_video_state?.visibility = View.VISIBLE
            }
        }

    }

    override fun onDestroyView() {
        videoView?.release()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // 标记fragment已不可见
        isFragmentShown = false
        // isFragmentShown was just cleared, so this always pauses.
        videoView?.setPlaying(isFragmentShown)
        showPausedState()
    }

    override fun onResume() {
        super.onResume()
        // 当fragment变为可见时，播放视频
        videoView?.setPlaying(true)
        showPlayingState()
    }

    private fun showPlayingState() {
        // 更新图标为停止播放
        iv_preview_video_state?.setImageResource(R.drawable.icon_video_preview_stop)
        iv_preview_video_state?.visibility = View.GONE
        isPlaying = true
    }

    private fun showPausedState() {
        // 更新图标为开始播放
        iv_preview_video_state?.setImageResource(R.drawable.icon_video_preview_start)
        iv_preview_video_state?.visibility = View.VISIBLE

        isPlaying = false
    }

    companion object {
        const val videoParamsKey = "VIDEO_PARAMS"
        fun newInstance(chatVideoParams: ChatVideoParams): VideoListFragment {

            val args = Bundle()
            args.putSerializable(videoParamsKey, chatVideoParams)
            val fragment = VideoListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

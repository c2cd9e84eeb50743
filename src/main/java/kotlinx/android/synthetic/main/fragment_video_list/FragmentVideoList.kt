// The views of layout fragment_video_list, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_video_list

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.garnevio.xiangyue.commoncomponent.widget.video.HallPlayerView
import com.garnevio.xiangyue.imbizcomponent.R

val Fragment.iv_preview_video_state: ImageView? get() = view?.findViewById(R.id.iv_preview_video_state)
val Fragment.videoView: HallPlayerView get() = requireView().findViewById(R.id.videoView)

// The views of layout fragment_video_preview, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_video_preview

import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.garnevio.xiangyue.torvaria.R

val Fragment.iv_videoview: ImageView get() = requireView().findViewById(R.id.iv_videoview)
val Fragment.iv_preview_video_state: ImageView get() = requireView().findViewById(R.id.iv_preview_video_state)
val Fragment.videoview: VideoView get() = requireView().findViewById(R.id.videoview)
val Fragment.bt_reset: TextView get() = requireView().findViewById(R.id.bt_reset)
val Fragment.bt_comfirm: TextView get() = requireView().findViewById(R.id.bt_comfirm)

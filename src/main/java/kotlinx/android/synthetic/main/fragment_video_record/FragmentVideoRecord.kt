// The views of layout fragment_video_record, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_video_record

import android.view.TextureView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garnevio.xiangyue.torvaria.R

val Fragment.iv_video: ImageView get() = requireView().findViewById(R.id.iv_video)
val Fragment.tv_hint: TextView get() = requireView().findViewById(R.id.tv_hint)
val Fragment.preview: TextureView get() = requireView().findViewById(R.id.preview)

// The views of layout activity_video_list, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_video_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garnevio.xiangyue.torvaria.R

val Activity.vp_video: ViewPager2 get() = findViewById(R.id.vp_video)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_default_ring: TextView get() = findViewById(R.id.tv_default_ring)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)

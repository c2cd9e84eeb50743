// The views of layout activity_user_video_preview, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_user_video_preview

import android.app.Activity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garnevio.xiangyue.R

val Activity.vp_video: ViewPager2 get() = findViewById(R.id.vp_video)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)

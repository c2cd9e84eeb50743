// The views of layout activity_like_list, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_like_list

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.garnevio.xiangyue.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tabLayout: SlidingTabLayout get() = findViewById(R.id.tabLayout)
val Activity.view_pager_like: ViewPager get() = findViewById(R.id.view_pager_like)

// The views of layout activity_online_first_chat, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_online_first_chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.imbizcomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.layout_title: View get() = findViewById(R.id.layout_title)
val Activity.tv_online_title: TextView get() = findViewById(R.id.tv_online_title)
val Activity.rv_video_record: RecyclerView get() = findViewById(R.id.rv_video_record)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)

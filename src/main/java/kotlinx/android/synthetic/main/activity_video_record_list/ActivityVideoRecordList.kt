// The views of layout activity_video_record_list, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_video_record_list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.imbizcomponent.R

val Activity.layout_title: View get() = findViewById(R.id.layout_title)
val Activity.rv_video_record: RecyclerView get() = findViewById(R.id.rv_video_record)
val Activity.smart: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.viewStub: android.view.ViewStub get() = findViewById(R.id.viewStub)

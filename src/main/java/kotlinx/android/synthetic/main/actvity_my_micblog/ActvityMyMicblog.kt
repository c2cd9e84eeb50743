// The views of layout actvity_my_micblog, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.actvity_my_micblog

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.include_title: View get() = findViewById(R.id.include_title)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.rl_micblog_public: View get() = findViewById(R.id.rl_micblog_public)

// The views of layout dialog_video_task, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.dialog_video_task

import android.app.Dialog
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R

val Dialog.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Dialog.rv_task: RecyclerView get() = findViewById(R.id.rv_task)

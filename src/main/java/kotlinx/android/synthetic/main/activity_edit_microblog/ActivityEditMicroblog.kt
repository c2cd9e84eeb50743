// The views of layout activity_edit_microblog, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_edit_microblog

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R

val Activity.include_title: View get() = findViewById(R.id.include_title)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.rv_blog_pics: RecyclerView get() = findViewById(R.id.rv_blog_pics)
val Activity.tv_max_count: TextView get() = findViewById(R.id.tv_max_count)

// The views of layout activity_im_report_detail_layout, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_im_report_detail_layout

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garnevio.xiangyue.imbizcomponent.R

val Activity.include_title: View get() = findViewById(R.id.include_title)
val Activity.submit: TextView get() = findViewById(R.id.submit)
val Activity.tv_max_count: TextView get() = findViewById(R.id.tv_max_count)
val Activity.et_jiaoyouxuanyan_content: EditText get() = findViewById(R.id.et_jiaoyouxuanyan_content)

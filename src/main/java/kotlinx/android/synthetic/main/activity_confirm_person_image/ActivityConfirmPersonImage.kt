// The views of layout activity_confirm_person_image, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_confirm_person_image

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.R

val Activity.layout_title: View get() = findViewById(R.id.layout_title)
val Activity.cl_portraint: View get() = findViewById(R.id.cl_portraint)
val Activity.iv_portraint: ImageView get() = findViewById(R.id.iv_portraint)
val Activity.tv_portraint: TextView get() = findViewById(R.id.tv_portraint)
val Activity.cl_current_image: View get() = findViewById(R.id.cl_current_image)
val Activity.iv_current_image: ImageView get() = findViewById(R.id.iv_current_image)
val Activity.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)

// The views of layout activity_confirm_person_guide, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_confirm_person_guide

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garnevio.xiangyue.R

val Activity.layout_title: View get() = findViewById(R.id.layout_title)
val Activity.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)

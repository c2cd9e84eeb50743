// The views of layout account_binding_activity, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.account_binding_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.commoncomponent.widget.SwitchButton

val Activity.include_title: View get() = findViewById(R.id.include_title)
val Activity.cl_item: View get() = findViewById(R.id.cl_item)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.city_group: View get() = findViewById(R.id.city_group)
val Activity.sb_city: SwitchButton get() = findViewById(R.id.sb_city)

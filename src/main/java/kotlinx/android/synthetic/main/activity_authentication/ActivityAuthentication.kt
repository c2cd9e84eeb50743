// The views of layout activity_authentication, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_authentication

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.btn_confirm: TextView get() = findViewById(R.id.btn_confirm)
val Activity.tv_zhuxiao: TextView get() = findViewById(R.id.tv_zhuxiao)
val Activity.tv_authentication_des: TextView get() = findViewById(R.id.tv_authentication_des)

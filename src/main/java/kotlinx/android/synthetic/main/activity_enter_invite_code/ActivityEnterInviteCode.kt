// The views of layout activity_enter_invite_code, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_enter_invite_code

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garnevio.xiangyue.R

val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.tvPositive: TextView get() = findViewById(R.id.tvPositive)
val Activity.view_enter_code: View get() = findViewById(R.id.view_enter_code)
val Activity.view_invite_info: View get() = findViewById(R.id.view_invite_info)
val Activity.tv_invite_name: TextView get() = findViewById(R.id.tv_invite_name)
val Activity.tv_invite_uid: TextView get() = findViewById(R.id.tv_invite_uid)

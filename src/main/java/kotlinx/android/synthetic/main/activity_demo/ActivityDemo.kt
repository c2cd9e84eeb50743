// The views of layout activity_demo (the real-name check), as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_demo

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_des: TextView get() = findViewById(R.id.tv_des)
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_idNo: EditText get() = findViewById(R.id.et_idNo)
val Activity.tv_hint: TextView get() = findViewById(R.id.tv_hint)
val Activity.faceVerifyMid: TextView get() = findViewById(R.id.faceVerifyMid)
val Activity.tv_auth_male: TextView get() = findViewById(R.id.tv_auth_male)

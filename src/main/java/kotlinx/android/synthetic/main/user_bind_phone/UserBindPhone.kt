// The views of layout user_bind_phone, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.user_bind_phone

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.R

/**
 * cons, iv_back, edit_phone, edit_smscode, tv_sendcode and btn_check_code have the same names and
 * R.id fields as getters in other packages here, so each such pair finds the same view, and only
 * the import decides which declaration compiles in.
 */
val Activity.cons: View get() = findViewById(R.id.cons)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.group_onclick_bind: View get() = findViewById(R.id.group_onclick_bind)
val Activity.group_phone_bind: View get() = findViewById(R.id.group_phone_bind)
/**
 * The three one-click TextViews have separate ids, and each is found by its own window search on
 * every read.
 */
val Activity.tv_one_click_phone: TextView get() = findViewById(R.id.tv_one_click_phone)
val Activity.tv_one_click_bind: TextView get() = findViewById(R.id.tv_one_click_bind)
val Activity.tv_one_click_other: TextView get() = findViewById(R.id.tv_one_click_other)
val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)
val Activity.edit_smscode: EditText get() = findViewById(R.id.edit_smscode)
val Activity.tv_sendcode: TextView get() = findViewById(R.id.tv_sendcode)
val Activity.btn_check_code: TextView get() = findViewById(R.id.btn_check_code)

// The views of layout user_activity_perfect, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.user_activity_perfect

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garnevio.xiangyue.R

/**
 * The login_activity_login and user_bind_phone packages declare cons for the same R.id.cons, so
 * all three return the same first match in the window, and the import only picks the declaration.
 */
val Activity.cons: View get() = findViewById(R.id.cons)
val Activity.portraitView: ImageView get() = findViewById(R.id.portraitView)
val Activity.select_photo: View get() = findViewById(R.id.select_photo)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.iv_cancel: ImageView get() = findViewById(R.id.iv_cancel)
val Activity.tv_change_name: TextView get() = findViewById(R.id.tv_change_name)
val Activity.iv_male: ImageView get() = findViewById(R.id.iv_male)
val Activity.tv_male: TextView get() = findViewById(R.id.tv_male)
val Activity.iv_female: ImageView get() = findViewById(R.id.iv_female)
val Activity.tv_female: TextView get() = findViewById(R.id.tv_female)
val Activity.tv_choose_birthday: TextView get() = findViewById(R.id.tv_choose_birthday)
/**
 * ll_et_invite and ll_invite_tips are typed LinearLayout, so callers get its layout methods
 * without a cast.
 */
val Activity.ll_et_invite: LinearLayout get() = findViewById(R.id.ll_et_invite)
val Activity.et_invite_code: EditText get() = findViewById(R.id.et_invite_code)
val Activity.tv_invite_name: TextView get() = findViewById(R.id.tv_invite_name)
val Activity.iv_delete_invite: ImageView get() = findViewById(R.id.iv_delete_invite)
val Activity.ll_invite_tips: LinearLayout get() = findViewById(R.id.ll_invite_tips)
val Activity.tv_invite_tips: TextView get() = findViewById(R.id.tv_invite_tips)
val Activity.tv_invite_info: TextView get() = findViewById(R.id.tv_invite_info)
val Activity.tv_invite_bind: TextView get() = findViewById(R.id.tv_invite_bind)
/**
 * The view with id iv_go is looked up as a TextView, so the layout must give it a TextView or a
 * subclass for the cast to hold.
 */
val Activity.iv_go: TextView get() = findViewById(R.id.iv_go)
